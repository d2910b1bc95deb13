import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class TileMap
{
    private Vector spawnPoints;
    public static int cameraX = 0;
    public static int cameraY = 0;
    private Image tilesImage;
    private Image lifeBarImage;
    private Image lifeImage;
    private static Image numberImage;
    private GameCanvas game;
    private byte[][] backgroundTiles;
    private byte[][] tiles;
    public static int mapWidth;
    public static int mapHeight;
    private static int hudY = 0;

    public TileMap(GameCanvas gameCanvas)
    {
        this.game = gameCanvas;
        GameObject.map = this;
    }

    public void placeAtRandomFreeTile(PlayerTank p)
    {
        int i = Util.randomRange(0, this.tiles.length - 1);
        int j = Util.randomRange(0, this.tiles[0].length - 1);
        while (this.getTile(i, j) != 0)
        {
            i = Util.randomRange(0, this.tiles.length - 1);
            j = Util.randomRange(0, this.tiles[0].length - 1);
        }
        p.x = j * 16;
        p.y = i * 16 + 16;
    }

    public void animateTiles()
    {
        int i = TileMap.cameraX;
        int j = TileMap.cameraY;
        int k = i / 16;
        int l = k + 8 + 1;
        int i1 = j / 16;
        int j1 = i1 + 10 + 1;

        for (int k1 = i1; k1 <= j1; ++k1)
        {
            if (k1 >= 0 && k1 < this.tiles.length)
            {
                for (int l1 = k; l1 <= l; ++l1)
                {
                    if (l1 >= 0 && l1 < this.tiles[0].length)
                    {
                        switch (this.tiles[k1][l1])
                        {
                            case 23:
                                this.tiles[k1][l1] = 24;
                                break;
                                
                            case 24:
                                this.tiles[k1][l1] = 33;
                                break;
                                
                            case 33:
                                this.tiles[k1][l1] = 34;
                                break;
                                
                            case 34:
                                this.tiles[k1][l1] = 23;
                                break;
                                
                            case 41:
                            case 42:
                            case 43:
                                if (this.tiles[k1][l1] == 43)
                                {
                                    this.tiles[k1][l1] = 41;
                                }
                                else
                                {
                                    ++this.tiles[k1][l1];
                                }
                                break;
                                
                            case 44:
                            case 45:
                            case 46:
                                if (this.tiles[k1][l1] == 46)
                                {
                                    this.tiles[k1][l1] = 44;
                                }
                                else
                                {
                                    ++this.tiles[k1][l1];
                                }
                            default:
                                break;
                        }
                    }
                }
            }
        }
    }

    public void releaseImages()
    {
        this.tilesImage = null;
        numberImage = null;
        this.lifeImage = null;
        this.lifeBarImage = null;
    }

    private void loadImages()
    {
        while (this.tilesImage == null)
        {
            this.tilesImage = Util.loadImage("/images/map.png");
        }

        while (numberImage == null)
        {
            numberImage = Util.loadImage("/images/number.png");
        }

        while (this.lifeBarImage == null)
        {
            this.lifeBarImage = Util.loadImage("/images/lifeBar.png");
        }

        while (this.lifeImage == null)
        {
            this.lifeImage = Util.loadImage("/images/life.png");
        }
    }

    public void loadLevel()
    {
        this.loadImages();
        this.backgroundTiles = (byte[][]) null;
        this.tiles = (byte[][]) null;
        int i = this.game.stage % 5;

        if (i == 0)
        {
            i = 5;
        }

        this.backgroundTiles = Util.loadByteGrid(new StringBuffer().append("/level").append(i).append("1").toString());
        this.tiles = Util.loadByteGrid(new StringBuffer().append("/level").append(i).append("2").toString());
        TileMap.mapWidth = this.tiles[0].length * 16;
        TileMap.mapHeight = this.tiles.length * 16;
        this.spawnPoints = this.buildSpawnPoints();
    }

    private Vector buildSpawnPoints()
    {
        Vector vector = new Vector();

        for (int i = 0; i < this.backgroundTiles.length; ++i)
        {
            for (int j = 0; j < this.backgroundTiles[0].length; ++j)
            {
                byte b0 = this.getTile(i, j);

                if (b0 == 23 || b0 == 24 || b0 == 33 || b0 == 34)
                {
                    vector.addElement(new int[] {j * 16, i * 16 + 16});
                }
            }
        }

        return vector;
    }

    public int[] getSpawnPoint(int i)
    {
        if (i > this.spawnPoints.size() - 1 || i < 0)
        {
            i = Util.randomRange(0, this.spawnPoints.size() - 1);
        }

        return (int[]) this.spawnPoints.elementAt(i);
    }

    public void updateCamera(GameObject gameobject, boolean flag)
    {
        int i = 0;
        int j = 0;

        if (128 < TileMap.mapWidth)
        {
            i = gameobject.x + gameobject.width / 2 - 64;

            if (i < 0)
            {
                i = 0;
            }
            else if (i > this.tiles[0].length * 16 - 128)
            {
                i = this.tiles[0].length * 16 - 128;
            }
        }

        if (160 < TileMap.mapHeight)
        {
            j = gameobject.y - gameobject.height / 2 - 80;

            if (j < 0)
            {
                j = 0;
            }
            else if (j > this.tiles.length * 16 - 160)
            {
                j = this.tiles.length * 16 - 160;
            }
        }

        if (flag)
        {
            TileMap.cameraX = i;
            TileMap.cameraY = j;
        }
        else
        {
            TileMap.cameraX = (TileMap.cameraX + i) / 2;
            TileMap.cameraY = (TileMap.cameraY + j) / 2;
        }
    }

    public int toScreenX(int i)
    {
        return i - TileMap.cameraX;
    }

    public int toScreenY(int i)
    {
        return i - TileMap.cameraY;
    }

    public void drawHud(Graphics g)
    {
    	if (160 < TileMap.mapHeight)
    	{
    		if (this.game.player.getScreenY() > 80)
    		{
    			TileMap.hudY = 0;
    		}
    		else
			{
				TileMap.hudY = 144;
			}
		}
        g.drawImage(this.lifeBarImage, 0, TileMap.hudY, 0);
        TileMap.drawNumber(g, this.game.lives, 1, 22, TileMap.hudY + 4);
        TileMap.drawNumber(g, this.game.score, 6, 85, TileMap.hudY + 4);

        if (this.game.player.health > 0)
        {
            for (int i = 0; i < this.game.player.health; ++i)
            {
                g.drawImage(this.lifeImage, 31 + 5 * i, TileMap.hudY + 4 + 1, 0);
            }
        }
    }

    public void drawTiles(Graphics g)
    {
        this.loadImages();
        int i = TileMap.cameraX / 16;
        int l = i + 8 + 1;
        int i1 = TileMap.cameraY / 16;
        int j1 = i1 + 10 + 1;
        int k1 = this.tilesImage.getWidth() / 16;

        for (int l1 = i1; l1 <= j1; ++l1)
        {
            if (l1 >= 0 && l1 < this.tiles.length)
            {
                for (int i2 = i; i2 <= l; ++i2)
                {
                    if (i2 >= 0 && i2 < this.tiles[0].length)
                    {
                        int j2 = i2 * 16 - TileMap.cameraX;
                        int k2 = l1 * 16 - TileMap.cameraY;
                        byte b0 = this.tiles[l1][i2];

                        if (b0 <= 0)
                        {
                            b0 = this.backgroundTiles[l1][i2];
                        }
                        else if (this.isDecoration(b0))
                        {
                            b0 = this.backgroundTiles[l1][i2];
                        }

                        if (j2 > -16 && j2 < 128 && k2 > -16 && k2 < 160)
                        {
                            int m1 = (b0 - 1) % k1 * 16;
                            int n1 = (b0 - 1) / k1 * 16;
                            ImageDrawer.drawImageClipped(g, this.tilesImage, j2, k2, m1, n1, 16, 16);
                        }
                    }
                }
            }
        }
    }

    public boolean moveWithCollision(GameObject gameobject, int i)
    {
        int j = (gameobject.y - gameobject.height + 2) / 16;
        int k = (gameobject.y - 2) / 16;
        int l = (gameobject.x + 2) / 16;
        int i1 = (gameobject.x + gameobject.width - 2) / 16;
        int j1;

        switch (gameobject.direction)
        {
            case 1:
                if (gameobject.x - i <= 0)
                {
                	if (gameobject instanceof PlayerTank || gameobject instanceof Enemy)
                	{
                		gameobject.x = 0;
                		return false;
                	}
                	return true;
                }

                j1 = (gameobject.x - i) / 16;

                if (!this.isClearColumn(gameobject, j1, j, k))
                {
                    gameobject.x = j1 * 16 + 16;
                    return false;
                }

                return true;

            case 2:
                if (gameobject.x + gameobject.width + i >= this.tiles[0].length * 16)
                {
                    if (gameobject instanceof PlayerTank || gameobject instanceof Enemy)
                    {
                    	gameobject.x = this.tiles[0].length * 16 - gameobject.width;
                    	return false;
                    }
                    return true;
                }

                j1 = (gameobject.x + gameobject.width + i) / 16;

                if (!this.isClearColumn(gameobject, j1, j, k))
                {
                	gameobject.x = j1 * 16 - gameobject.width;
                    return false;
                }

                return true;

            case 3:
                if (gameobject.y - gameobject.height - i <= 0)
                {
                	if (gameobject instanceof PlayerTank || gameobject instanceof Enemy)
                	{
                		gameobject.y = gameobject.height;
                		return false;
                	}
                    return true;
                }

                j1 = (gameobject.y - gameobject.height - i) / 16;

                if (!this.isClearRow(gameobject, j1, l, i1))
                {
                	gameobject.y = j1 * 16 + gameobject.height + 16;
                    return false;
                }

                return true;

            case 4:
                if (gameobject.y + i >= this.tiles.length * 16)
                {
                	if (gameobject instanceof PlayerTank || gameobject instanceof Enemy)
                	{
                		gameobject.y = this.tiles.length * 16;
                		return false;
                	}
                    return true;
                }

                j1 = (gameobject.y + i) / 16;

                if (!this.isClearRow(gameobject, j1, l, i1))
                {
                	gameobject.y = j1 * 16;
                    return false;
                }

                return true;
        }

        return true;
    }

    private byte getTile(int i, int j)
    {
        try
        {
            return this.tiles[i][j];
        }
        catch (Exception exception)
        {
            return 0;
        }
    }

    private void hitTile(int i, int j, Bullet bullet)
    {
        byte b0 = this.getTile(i, j);

        switch (b0)
        {
            case 25:
            case 26:
            case 35:
            case 36:
            case 44:
            case 45:
            case 46:
                this.breakTile(i, j);
                bullet.active = false;

                if (b0 >= 44 && b0 <= 46)
                {
                	int r = Util.randomRange(0, 3);
                    this.game.pickups.spawnAt(j * 16, i * 16 + 16, r);
                }

                return;

            default:
                if (this.isSolid(i, j))
                {
                    bullet.active = false;
                    this.game.effects.addPuff(bullet);
                }
        }
    }

    private boolean isSolid(int i, int j)
    {
        byte b0 = this.getTile(i, j);

        switch (b0)
        {
            case 0:
            case 21:
            case 22:
            case 23:
            case 24:
            case 28:
            case 31:
            case 32:
            case 33:
            case 34:
            case 38:
            case 39:
            case 41:
            case 42:
            case 43:
                return false;

            default:
                return true;
        }
    }

    private void breakTile(int i, int j)
    {
        this.tiles[i][j] = 0;
        int k = 16 * j + (16 - Explosion.frameWidth) / 2;
        int l = 16 * i + 16 - (16 - Explosion.frameHeight) / 2;
        this.game.effects.addAt(k, l, 1);
    }

    private boolean isClearColumn(GameObject gameobject, int i, int j, int k)
    {
        for (int l = j; l <= k; ++l)
        {
            if (this.isSolid(l, i))
            {
                if (gameobject instanceof Bullet)
                {
                    this.hitTile(l, i, (Bullet) gameobject);
                }

                return false;
            }

            switch (this.getTile(l, i))
            {
            	case 39:
            		if (gameobject instanceof PlayerTank)
            		{
            			PlayerTank tank = (PlayerTank) gameobject;
            			tank.setSlowed();
                	}
            		break;
            		
                case 41:
                case 42:
                case 43:
                    if (gameobject instanceof PlayerTank)
                    {
                        ((PlayerTank) gameobject).teleport(l, i);
                        return true;
                    }

                    break;
            }
        }

        return true;
    }

    private boolean isClearRow(GameObject gameobject, int i, int j, int k)
    {
        for (int l = j; l <= k; ++l)
        {
            if (this.isSolid(i, l))
            {
                if (gameobject instanceof Bullet)
                {
                    this.hitTile(i, l, (Bullet) gameobject);
                }

                return false;
            }

            switch (this.getTile(i, l))
            {
            case 39:
        		if (gameobject instanceof PlayerTank)
        		{
        			PlayerTank tank = (PlayerTank) gameobject;
        			tank.setSlowed();
            	}
        		break;
        		
                case 41:
                case 42:
                case 43:
                    if (gameobject instanceof PlayerTank)
                    {
                    	((PlayerTank) gameobject).teleport(i, l);
                        return true;
                    }

                    break;
            }
        }

        return true;
    }

    private static void drawDigit(Graphics g, int i, int j, int k)
    {
        Util.drawImageClipped(g, numberImage, i, j, k * 5, 0, 5, 7);
    }

    public static void drawNumber(Graphics g, int i, int j, int k, int l)
    {
        int[] aint = new int[j];
        int i1 = i;
        int j1 = 0;
        int k1;

        for (k1 = aint.length - 1; k1 >= 0; --k1)
        {
            aint[k1] = 0;
        }

        while (i1 != 0 && j1 < aint.length)
        {
            aint[j1++] = i1 % 10;
            i1 /= 10;
        }

        for (k1 = aint.length - 1; k1 >= 0; --k1)
        {
            TileMap.drawDigit(g, k + 6 * (aint.length - 1 - k1), l, aint[k1]);
        }
    }

    private boolean isDecoration(byte b0)
    {
        return b0 == 21 || b0 == 22 || b0 == 31 || b0 == 32 || b0 == 28;
    }

    public void drawForeground(Graphics g)
    {
        int i = TileMap.cameraX / 16;
        int j = i + 8 + 1;

        int l = TileMap.cameraY / 16;
        int i1 = l + 10 + 1;
        int j1 = this.tilesImage.getWidth() / 16;

        for (int k1 = l; k1 <= i1; ++k1)
        {
            int l1 = k1 * 16 - TileMap.cameraY;

            if (k1 >= 0 && k1 < this.tiles.length)
            {
                for (int i2 = i; i2 <= j; ++i2)
                {
                    if (i2 >= 0 && i2 < this.tiles[0].length)
                    {
                        int j2 = i2 * 16 - TileMap.cameraX;
                        byte b0 = this.tiles[k1][i2];

                        if (b0 > 0 && this.isDecoration(b0))
                        {
                            int k2 = (b0 - 1) % j1 * 16;
                            int l2 = (b0 - 1) / j1 * 16;
                            ImageDrawer.drawImageClipped(g, this.tilesImage, j2, l1, k2, l2, 16, 16);
                        }
                    }
                }
            }
        }
    }

    private void drawFixedTile(Graphics g, int i, int j)
    {
        this.loadImages();
        ImageDrawer.drawTransformed(g, this.tilesImage, i, j, 96, 32, 16, 16, Sprite.TRANS_NONE);
    }

    public void drawBorders(Graphics g)
    {
        int i;
        int j;
        int k;

        if (TileMap.mapHeight < 160)
        {
            i = (160 - TileMap.mapHeight) / 2;
            j = i / 16 + 1;
            k = 8;

            for (int l = 0; l < j; ++l)
            {
                for (int i1 = 0; i1 < k; ++i1)
                {
                    this.drawFixedTile(g, i1 * 16, i - 16 - l * 16);
                    this.drawFixedTile(g, i1 * 16, 160 - i + l * 16);
                }
            }
        }

        if (TileMap.mapWidth < 128)
        {
            i = (128 - TileMap.mapWidth) / 2;
            j = 10;
            k = i / 16 + 1;

            for (int j1 = 0; j1 < j; ++j1)
            {
                for (int k1 = 0; k1 < k; ++k1)
                {
                    this.drawFixedTile(g, i - 16 - k1 * 16, j1 * 16);
                    this.drawFixedTile(g, 128 - i - k1 * 16, j1 * 16);
                }
            }
        }
    }
}
