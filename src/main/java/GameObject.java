/*
 * Base for positioned objects: x is the left edge and y the bottom edge in map pixels, so the box
 * spans x to x+width and y-height to y. All instances share the static game and map, and map must
 * be set before the screen or view methods run; the TileMap constructor sets it. Direction codes
 * drive movement: 1 left, 2 right, 3 up, 4 down. move, isAheadOf and isPathClear read these codes,
 * and isPathClearAll runs isPathClear over a Vector of objects.
 */
import java.util.Vector;

public class GameObject {
	// dirección
	public int direction;
	//posicion en px
	public int x;
	public int y;
	//tamaño en px
	public int height;
	public int width;
	//control
	public boolean active;
	
	public int timer;
	public int type;
	
	public static GameCanvas game;
	public static TileMap map;
	
	/**
	 * Counts up to limit, then the next call resets to 0. With limit 3 the values go 0, 1, 2, 3,
	 * 0, so the cycle is limit+1 calls long.
	 */
	public void tickTimer(int limit){
		if (timer >= limit){
			resetTimer();
		}else{
			timer++;
		}
	}
	
	public int getScreenX(){
		return map.toScreenX(x);
	}

	public int getScreenY(){
		// Subtracts height because y is the bottom edge, which gives the top edge on screen.
		return map.toScreenY(y - height);
	}

	/**
	 * Tests against a 128 by 160 screen. It also counts an object as out of view when its left
	 * edge is past the map's right side or its bottom is past the map's bottom.
	 */
	public boolean isOutOfView(){
		if (map.toScreenX(x + width) < 0
			|| map.toScreenX(x) > 128
			||	x > TileMap.mapWidth
			|| map.toScreenY(y) < 0
			||	map.toScreenY(y - height) > 160
			||	y > TileMap.mapHeight)
		{
			return true;
		}
		return false;
	}
	
	public void resetTimer(){
		timer = 0;
	}
	
	public void moveX(int dx){
		x += dx;
	}
	
	public void moveY(int dy)
    {
        y += dy;
    }

	/**
	 * Boxes that only touch do not collide, because the tests use <= and >=. The object itself,
	 * null or an inactive object give false.
	 */
	public boolean collidesWith(GameObject gameobject)
    {
		if (gameobject == this || gameobject == null || !gameobject.active)
		{
			return false;
		}

		if ((x + width <= gameobject.x) || (x >= gameobject.x + gameobject.width)
				|| y <= gameobject.y - gameobject.height
				|| y - height >= gameobject.y)
		{
			return false;
		}

		return true;
    }
	
	public void move(int distance)
    {
        switch (this.direction)
        {
            case 1:
                this.moveX(-distance);
                break;

            case 2:
                this.moveX(distance);
                break;

            case 3:
                this.moveY(-distance);
                break;

            case 4:
                this.moveY(distance);
        }
    }
	
	/**
	 * Rows come from each box's vertical midpoint and columns from its right edge, divided by the
	 * 16-pixel tile. The result is true when both share a column and this moves up or down toward
	 * the other, or share a row and this moves left or right toward it. For example, direction 3
	 * with this.y above the other's y means the other lies above.
	 */
	public boolean isAheadOf(GameObject gameobject)
    {
        int otherRow = (gameobject.y - gameobject.height / 2) / 16;
        int otherCol = (gameobject.x + gameobject.width) / 16;
        int row = (y - height / 2) / 16;

        if (otherCol == (x + width) / 16)
        {
            if (this.direction == 3 && this.y > gameobject.y)
            {
                return true;
            }

            if (this.direction == 4 && this.y < gameobject.y)
            {
                return true;
            }
        }

        if (otherRow == row)
        {
            if (this.direction == 1 && this.x > gameobject.x)
            {
                return true;
            }

            if (this.direction == 2 && this.x < gameobject.x)
            {
                return true;
            }
        }

        return false;
    }
	
	/**
	 * Blocks when the other box lies in a strip from 10 px inside the leading edge to distance px
	 * beyond it, with overlap on the other axis. Moving left with x 50 and distance 4, a right
	 * edge at 48 blocks (46 < 48 < 60), but one at 46 does not.
	 */
	public boolean isPathClear(GameObject gameobject, int distance)
    {
        if (gameobject == this || gameobject == null || !gameobject.active)
        {
            return true;
        }

        switch (this.direction)
        {
            case 1:
                if (this.x - distance < gameobject.x + gameobject.width && this.x + 10 > gameobject.x + gameobject.width && this.y > gameobject.y - gameobject.height && this.y - this.height < gameobject.y)
                {
                    return false;
                }

                break;

            case 2:
                if (this.x + this.width + distance > gameobject.x && this.x + this.width - 10 < gameobject.x && this.y > gameobject.y - gameobject.height && this.y - this.height < gameobject.y)
                {
                    return false;
                }

                break;

            case 3:
                if (this.x + this.width > gameobject.x && this.x < gameobject.x + gameobject.width && this.y - this.height - distance < gameobject.y && this.y - this.height + 10 > gameobject.y)
                {
                    return false;
                }

                break;

            case 4:
                if (this.x + this.width > gameobject.x && this.x < gameobject.x + gameobject.width && this.y + distance > gameobject.y - gameobject.height && this.y - 10 < gameobject.y - gameobject.height)
                {
                    return false;
                }
        }

        return true;
    }

	/**
	 * Returns false at the first blocking element. An empty Vector gives true.
	 */
	public boolean isPathClearAll(Vector gameobjects, int distance)
    {
        for (int i = 0; i < gameobjects.size(); ++i)
        {
            if (!this.isPathClear((GameObject) gameobjects.elementAt(i), distance))
            {
                return false;
            }
        }

        return true;
    }
	
	/**
	 * Reads the static camera directly, and the bottom edge must be strictly below the screen's
	 * top.
	 */
	public boolean isVisible()
    {
        return this.x + this.width - TileMap.cameraX > 0 && this.x - TileMap.cameraX < 128 && this.y - TileMap.cameraY > 0 && this.y - this.height - TileMap.cameraY < 160;
    }
}
