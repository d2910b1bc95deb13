/*
 * Holds the current level as two byte grids of 16-pixel tiles: a background layer, and a
 * foreground layer whose values decide solidity, animation and effects. loadLevel must run before
 * drawing or collision, because it loads images and grids, sets the static map size and collects
 * spawn points. updateCamera makes the static camera follow an object, and animateTiles cycles the
 * animated tiles near it. drawTiles paints the level with decoration replaced by background,
 * drawForeground paints the decoration alone, and drawHud and drawBorders add the bar and the
 * margins. moveWithCollision blocks tanks at walls and lets bullets break tiles.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class TileMap
{
    /**
     * Pixel positions {x, bottom y} of the cells that held animated tile 23, 24, 33 or 34 when the
     * level loaded.
     */
    private Vector spawnPoints;
    /**
     * Top-left of the view in map pixels. updateCamera aims at 0 on an axis where the map fits the
     * screen.
     */
    public static int cameraX = 0;
    public static int cameraY = 0;
    private Image tilesImage;
    private Image lifeBarImage;
    private Image lifeImage;
    private static Image numberImage;
    private GameCanvas game;
    /**
     * Shown wherever the foreground cell is 0 or less or holds a decoration tile.
     */
    private byte[][] backgroundTiles;
    /**
     * Foreground layer, where 0 marks a free cell. breakTile writes 0 when a tile is destroyed.
     */
    private byte[][] tiles;
    public static int mapWidth;
    public static int mapHeight;
    /**
     * Y of the HUD bar: 0 puts it at the top, 144 at the bottom.
     */
    private static int hudY = 0;

    public TileMap(GameCanvas gameCanvas)
    {
        this.game = gameCanvas;
        // Gives every GameObject this map for its coordinate conversions.
        GameObject.map = this;
    }

    /**
     * Picks random cells until one has foreground tile 0, so at least one such cell must exist for
     * the loop to end. The position is the cell's left edge and bottom edge, matching GameObject's
     * y convention.
     */
    public void placeAtRandomFreeTile(PlayerTank p)
    {
        int row = Util.randomRange(0, this.tiles.length - 1);
        int col = Util.randomRange(0, this.tiles[0].length - 1);
        while (this.getTile(row, col) != 0)
        {
            row = Util.randomRange(0, this.tiles.length - 1);
            col = Util.randomRange(0, this.tiles[0].length - 1);
        }
        p.x = col * 16;
        p.y = row * 16 + 16;
    }

    public void animateTiles()
    {
        // Uses a window of 10 columns by 12 rows from the camera's tile, a little larger than the
        // 8 by 10 tile screen. Tiles outside it keep their current frame.
        int firstCol = TileMap.cameraX / 16;
        int lastCol = firstCol + 8 + 1;
        int firstRow = TileMap.cameraY / 16;
        int lastRow = firstRow + 10 + 1;

        for (int row = firstRow; row <= lastRow; ++row)
        {
            if (row >= 0 && row < this.tiles.length)
            {
                for (int col = firstCol; col <= lastCol; ++col)
                {
                    if (col >= 0 && col < this.tiles[0].length)
                    {
                        // Frames advance one step per call: 23, 24, 33, 34 and back to 23. Tiles
                        // 41 to 43 and 44 to 46 each wrap to their first value.
                        switch (this.tiles[row][col])
                        {
                            case 23:
                                this.tiles[row][col] = 24;
                                break;
                                
                            case 24:
                                this.tiles[row][col] = 33;
                                break;
                                
                            case 33:
                                this.tiles[row][col] = 34;
                                break;
                                
                            case 34:
                                this.tiles[row][col] = 23;
                                break;
                                
                            case 41:
                            case 42:
                            case 43:
                                if (this.tiles[row][col] == 43)
                                {
                                    this.tiles[row][col] = 41;
                                }
                                else
                                {
                                    ++this.tiles[row][col];
                                }
                                break;
                                
                            case 44:
                            case 45:
                            case 46:
                                if (this.tiles[row][col] == 46)
                                {
                                    this.tiles[row][col] = 44;
                                }
                                else
                                {
                                    ++this.tiles[row][col];
                                }
                            default:
                                break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Images come back on demand, because drawTiles and drawFixedTile call loadImages.
     */
    public void releaseImages()
    {
        this.tilesImage = null;
        numberImage = null;
        this.lifeImage = null;
        this.lifeBarImage = null;
    }

    /**
     * Each loop retries until Util.loadImage returns a non-null image, so a resource that never
     * loads keeps the call here. Images already loaded are kept.
     */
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
        this.backgroundTiles = null;
        this.tiles = null;
        // Levels repeat in a cycle of five. Stage 6 loads level 1, and stage 10 loads level 5
        // because the remainder 0 maps to 5.
        int level = this.game.stage % 5;

        if (level == 0)
        {
            level = 5;
        }

        // Names end in 1 for the background grid and 2 for the foreground, for example /level31
        // and /level32.
        this.backgroundTiles = Util.loadByteGrid("/level" + level + "1");
        this.tiles = Util.loadByteGrid("/level" + level + "2");
        // Map size in pixels comes from the foreground grid, with row 0 giving the width.
        TileMap.mapWidth = this.tiles[0].length * 16;
        TileMap.mapHeight = this.tiles.length * 16;
        this.spawnPoints = this.buildSpawnPoints();
    }

    private Vector buildSpawnPoints()
    {
        Vector points = new Vector();

        for (int row = 0; row < this.backgroundTiles.length; ++row)
        {
            for (int col = 0; col < this.backgroundTiles[0].length; ++col)
            {
                byte tile = this.getTile(row, col);

                if (tile == 23 || tile == 24 || tile == 33 || tile == 34)
                {
                    points.addElement(new int[] {col * 16, row * 16 + 16});
                }
            }
        }

        return points;
    }

    /**
     * Any index out of range, a negative one included, is replaced by a random valid index.
     */
    public int[] getSpawnPoint(int index)
    {
        if (index > this.spawnPoints.size() - 1 || index < 0)
        {
            index = Util.randomRange(0, this.spawnPoints.size() - 1);
        }

        return (int[]) this.spawnPoints.elementAt(index);
    }

    /**
     * Centres the object by its horizontal centre and vertical midpoint, then clamps so the view
     * stays inside the map. On a 320-pixel-wide map, x 300 with width 16 gives 300 + 8 - 64 = 244,
     * which clamps to 320 - 128 = 192.
     */
    public void updateCamera(GameObject gameobject, boolean snap)
    {
        int x = 0;
        int y = 0;

        if (128 < TileMap.mapWidth)
        {
            x = gameobject.x + gameobject.width / 2 - 64;

            if (x < 0)
            {
                x = 0;
            }
            else if (x > this.tiles[0].length * 16 - 128)
            {
                x = this.tiles[0].length * 16 - 128;
            }
        }

        if (160 < TileMap.mapHeight)
        {
            y = gameobject.y - gameobject.height / 2 - 80;

            if (y < 0)
            {
                y = 0;
            }
            else if (y > this.tiles.length * 16 - 160)
            {
                y = this.tiles.length * 16 - 160;
            }
        }

        // Snap jumps straight to the target. Otherwise the camera covers half the remaining
        // distance per call with integer division, so 0 toward 100 goes 50, 75, 87.
        if (snap)
        {
            TileMap.cameraX = x;
            TileMap.cameraY = y;
        }
        else
        {
            TileMap.cameraX = (TileMap.cameraX + x) / 2;
            TileMap.cameraY = (TileMap.cameraY + y) / 2;
        }
    }

    public int toScreenX(int x)
    {
        return x - TileMap.cameraX;
    }

    public int toScreenY(int y)
    {
        return y - TileMap.cameraY;
    }

    public void drawHud(Graphics g)
    {
    	// On maps taller than the screen, the bar moves to the half away from the player, so a
    	// player below screen y 80 puts it at the top. On shorter maps hudY keeps its last value.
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
        // Lives get one digit and score six, so larger values lose their high digits in
        // drawNumber.
        TileMap.drawNumber(g, this.game.lives, 1, 22, TileMap.hudY + 4);
        TileMap.drawNumber(g, this.game.score, 6, 85, TileMap.hudY + 4);

        if (this.game.player.health > 0)
        {
            // Draws one life icon per health point, 5 pixels apart.
            for (int i = 0; i < this.game.player.health; ++i)
            {
                g.drawImage(this.lifeImage, 31 + 5 * i, TileMap.hudY + 4 + 1, 0);
            }
        }
    }

    public void drawTiles(Graphics g)
    {
        this.loadImages();
        int firstCol = TileMap.cameraX / 16;
        int lastCol = firstCol + 8 + 1;
        int firstRow = TileMap.cameraY / 16;
        int lastRow = firstRow + 10 + 1;
        // Number of 16-pixel tiles across the tileset image.
        int tilesPerRow = this.tilesImage.getWidth() / 16;

        for (int row = firstRow; row <= lastRow; ++row)
        {
            if (row >= 0 && row < this.tiles.length)
            {
                for (int col = firstCol; col <= lastCol; ++col)
                {
                    if (col >= 0 && col < this.tiles[0].length)
                    {
                        int screenX = col * 16 - TileMap.cameraX;
                        int screenY = row * 16 - TileMap.cameraY;
                        byte tile = this.tiles[row][col];

                        // Empty foreground cells and decoration tiles show the background here,
                        // and drawForeground paints the decoration on its own.
                        if (tile <= 0)
                        {
                            tile = this.backgroundTiles[row][col];
                        }
                        else if (this.isDecoration(tile))
                        {
                            tile = this.backgroundTiles[row][col];
                        }

                        if (screenX > -16 && screenX < 128 && screenY > -16 && screenY < 160)
                        {
                            // Tile values are 1-based indexes into the tileset, read row by row.
                            // With 10 tiles per row, tile 23 comes from (32, 32).
                            int srcX = (tile - 1) % tilesPerRow * 16;
                            int srcY = (tile - 1) / tilesPerRow * 16;
                            ImageDrawer.drawImageClipped(g, this.tilesImage, screenX, screenY, srcX, srcY, 16, 16);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns whether the object may move distance pixels in its direction, but does not move it.
     * When blocked, it places the object flush with the obstacle and returns false. Probe rows and
     * columns are inset 2 pixels, so an object flush with a neighbouring tile is not blocked by
     * it.
     */
    public boolean moveWithCollision(GameObject gameobject, int distance)
    {
        int topRow = (gameobject.y - gameobject.height + 2) / 16;
        int bottomRow = (gameobject.y - 2) / 16;
        int leftCol = (gameobject.x + 2) / 16;
        int rightCol = (gameobject.x + gameobject.width - 2) / 16;
        int next;

        switch (gameobject.direction)
        {
            case 1:
                // At the map edge, PlayerTank and Enemy are clamped and stopped. Any other object
                // gets true and may move past the edge.
                if (gameobject.x - distance <= 0)
                {
                	if (gameobject instanceof PlayerTank || gameobject instanceof Enemy)
                	{
                		gameobject.x = 0;
                		return false;
                	}
                	return true;
                }

                // Column of the new left edge. With x 34 and distance 4 this is 30 / 16 = 1, and a
                // block there sets x to 32.
                next = (gameobject.x - distance) / 16;

                if (!this.isClearColumn(gameobject, next, topRow, bottomRow))
                {
                    gameobject.x = next * 16 + 16;
                    return false;
                }

                return true;

            case 2:
                if (gameobject.x + gameobject.width + distance >= this.tiles[0].length * 16)
                {
                    if (gameobject instanceof PlayerTank || gameobject instanceof Enemy)
                    {
                    	gameobject.x = this.tiles[0].length * 16 - gameobject.width;
                    	return false;
                    }
                    return true;
                }

                next = (gameobject.x + gameobject.width + distance) / 16;

                if (!this.isClearColumn(gameobject, next, topRow, bottomRow))
                {
                	gameobject.x = next * 16 - gameobject.width;
                    return false;
                }

                return true;

            case 3:
                if (gameobject.y - gameobject.height - distance <= 0)
                {
                	if (gameobject instanceof PlayerTank || gameobject instanceof Enemy)
                	{
                		gameobject.y = gameobject.height;
                		return false;
                	}
                    return true;
                }

                next = (gameobject.y - gameobject.height - distance) / 16;

                if (!this.isClearRow(gameobject, next, leftCol, rightCol))
                {
                	// Puts the top edge just below the blocking row, so y becomes that line plus
                	// height.
                	gameobject.y = next * 16 + gameobject.height + 16;
                    return false;
                }

                return true;

            case 4:
                if (gameobject.y + distance >= this.tiles.length * 16)
                {
                	if (gameobject instanceof PlayerTank || gameobject instanceof Enemy)
                	{
                		gameobject.y = this.tiles.length * 16;
                		return false;
                	}
                    return true;
                }

                next = (gameobject.y + distance) / 16;

                if (!this.isClearRow(gameobject, next, leftCol, rightCol))
                {
                	// Puts the bottom edge on the top line of the blocking row.
                	gameobject.y = next * 16;
                    return false;
                }

                return true;
        }

        return true;
    }

    /**
     * Indexes outside the grid read as 0, a free cell, so off-map cells neither block nor trigger
     * effects.
     */
    private byte getTile(int row, int col)
    {
        try
        {
            return this.tiles[row][col];
        }
        catch (Exception exception)
        {
            return 0;
        }
    }

    /**
     * Reached only after isSolid found the cell solid. Breakable tiles are cleared with an
     * explosion and stop the bullet, and tiles 44 to 46 also drop a pickup of random type at the
     * cell's bottom-left corner. Any other solid tile stops the bullet with a puff.
     */
    private void hitTile(int row, int col, Bullet bullet)
    {
        byte tile = this.getTile(row, col);

        switch (tile)
        {
            case 25:
            case 26:
            case 35:
            case 36:
            case 44:
            case 45:
            case 46:
                this.breakTile(row, col);
                bullet.active = false;

                if (tile >= 44 && tile <= 46)
                {
                    this.game.pickups.spawnAt(col * 16, row * 16 + 16, Util.randomRange(0, 3));
                }

                return;

            default:
                if (this.isSolid(row, col))
                {
                    bullet.active = false;
                    this.game.effects.addPuff(bullet);
                }
        }
    }

    /**
     * Lists the passable tiles, and any other value, negative ones included, blocks.
     */
    private boolean isSolid(int row, int col)
    {
        switch (this.getTile(row, col))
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

    private void breakTile(int row, int col)
    {
        this.tiles[row][col] = 0;
        // Centres an explosion frame in the cell, with y as the bottom edge. A 12 by 12 frame
        // lands at x 16*col + 2 and y 16*row + 14.
        int x = 16 * col + (16 - Explosion.frameWidth) / 2;
        int y = 16 * row + 16 - (16 - Explosion.frameHeight) / 2;
        this.game.effects.addAt(x, y, 1);
    }

    /**
     * Scans the cells from topRow to bottomRow in one column. The first solid cell ends the scan
     * with false, after hitTile if the object is a Bullet. Tile 39 slows a PlayerTank and the scan
     * goes on, while tiles 41 to 43 teleport it and return true without checking the remaining
     * rows.
     */
    private boolean isClearColumn(GameObject gameobject, int col, int topRow, int bottomRow)
    {
        for (int row = topRow; row <= bottomRow; ++row)
        {
            if (this.isSolid(row, col))
            {
                if (gameobject instanceof Bullet)
                {
                    this.hitTile(row, col, (Bullet) gameobject);
                }

                return false;
            }

            switch (this.getTile(row, col))
            {
            	case 39:
            		if (gameobject instanceof PlayerTank)
            		{
            			((PlayerTank) gameobject).setSlowed();
                	}
            		break;
            		
                case 41:
                case 42:
                case 43:
                    if (gameobject instanceof PlayerTank)
                    {
                        ((PlayerTank) gameobject).teleport(row, col);
                        return true;
                    }

                    break;
            }
        }

        return true;
    }

    /**
     * Follows the same rules as isClearColumn, across columns leftCol to rightCol of one row.
     */
    private boolean isClearRow(GameObject gameobject, int row, int leftCol, int rightCol)
    {
        for (int col = leftCol; col <= rightCol; ++col)
        {
            if (this.isSolid(row, col))
            {
                if (gameobject instanceof Bullet)
                {
                    this.hitTile(row, col, (Bullet) gameobject);
                }

                return false;
            }

            switch (this.getTile(row, col))
            {
            case 39:
        		if (gameobject instanceof PlayerTank)
        		{
        			((PlayerTank) gameobject).setSlowed();
            	}
        		break;
        		
                case 41:
                case 42:
                case 43:
                    if (gameobject instanceof PlayerTank)
                    {
                    	((PlayerTank) gameobject).teleport(row, col);
                        return true;
                    }

                    break;
            }
        }

        return true;
    }

    private static void drawDigit(Graphics g, int x, int y, int digit)
    {
        // Digits sit side by side in the number image, 5 by 7 pixels each, so digit d starts at x
        // = 5d.
        Util.drawImageClipped(g, numberImage, x, y, digit * 5, 0, 5, 7);
    }

    /**
     * Fills digits from the least significant, keeping at most length of them, then draws the
     * highest first at 6-pixel steps. With length 6, 1234 shows 001234, 1234567 shows 234567, and
     * 0 shows all zeros.
     */
    public static void drawNumber(Graphics g, int value, int length, int x, int y)
    {
        int[] digits = new int[length];
        int rest = value;
        int count = 0;
        int i;

        for (i = digits.length - 1; i >= 0; --i)
        {
            digits[i] = 0;
        }

        while (rest != 0 && count < digits.length)
        {
            digits[count++] = rest % 10;
            rest /= 10;
        }

        for (i = digits.length - 1; i >= 0; --i)
        {
            TileMap.drawDigit(g, x + 6 * (digits.length - 1 - i), y, digits[i]);
        }
    }

    private boolean isDecoration(byte tile)
    {
        return tile == 21 || tile == 22 || tile == 31 || tile == 32 || tile == 28;
    }

    /**
     * Repaints only the decoration tiles in the same visible window, leaving other cells
     * untouched.
     */
    public void drawForeground(Graphics g)
    {
        int firstCol = TileMap.cameraX / 16;
        int lastCol = firstCol + 8 + 1;

        int firstRow = TileMap.cameraY / 16;
        int lastRow = firstRow + 10 + 1;
        int tilesPerRow = this.tilesImage.getWidth() / 16;

        for (int row = firstRow; row <= lastRow; ++row)
        {
            int screenY = row * 16 - TileMap.cameraY;

            if (row >= 0 && row < this.tiles.length)
            {
                for (int col = firstCol; col <= lastCol; ++col)
                {
                    if (col >= 0 && col < this.tiles[0].length)
                    {
                        int screenX = col * 16 - TileMap.cameraX;
                        byte tile = this.tiles[row][col];

                        if (tile > 0 && this.isDecoration(tile))
                        {
                            int srcX = (tile - 1) % tilesPerRow * 16;
                            int srcY = (tile - 1) / tilesPerRow * 16;
                            ImageDrawer.drawImageClipped(g, this.tilesImage, screenX, screenY, srcX, srcY, 16, 16);
                        }
                    }
                }
            }
        }
    }

    private void drawFixedTile(Graphics g, int x, int y)
    {
        this.loadImages();
        // Draws the tileset cell at (96, 32), untransformed.
        ImageDrawer.drawTransformed(g, this.tilesImage, x, y, 96, 32, 16, 16, Sprite.TRANS_NONE);
    }

    /**
     * Fills the space outside a map smaller than the 128 by 160 screen with the fixed tile. A
     * 128-pixel-tall map gives a border of 16 and 2 rows per side: tiles at y 0 and -16 above, and
     * 144 and 160 below.
     */
    public void drawBorders(Graphics g)
    {
        int border;
        int rows;
        int cols;

        if (TileMap.mapHeight < 160)
        {
            border = (160 - TileMap.mapHeight) / 2;
            rows = border / 16 + 1;
            cols = 8;

            for (int row = 0; row < rows; ++row)
            {
                for (int col = 0; col < cols; ++col)
                {
                    this.drawFixedTile(g, col * 16, border - 16 - row * 16);
                    this.drawFixedTile(g, col * 16, 160 - border + row * 16);
                }
            }
        }

        if (TileMap.mapWidth < 128)
        {
            border = (128 - TileMap.mapWidth) / 2;
            rows = 10;
            cols = border / 16 + 1;

            for (int row = 0; row < rows; ++row)
            {
                for (int col = 0; col < cols; ++col)
                {
                    this.drawFixedTile(g, border - 16 - col * 16, row * 16);
                    this.drawFixedTile(g, 128 - border - col * 16, row * 16);
                }
            }
        }
    }
}
