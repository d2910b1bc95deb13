import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** The map rules that play rests on, on level 1 with the game paused in its menu */
public class TileMapTest {
    static Object game;
    static Object level;
    static Object player;
    static byte[][] tiles;

    @BeforeClass
    public static void pauseInStageOne() {
        game = Phone.bootToMenu(false);
        Phone.startGame();
        // The tests move the player by hand, so play is paused in the in-game menu first.
        Phone.press(Phone.LEFT_SOFT);
        Phone.await("the in-game menu", () -> Phone.getInt(game, "state") == 0);
        level = Phone.get(game, "level");
        player = Phone.get(game, "player");
        tiles = (byte[][]) Phone.get(level, "tiles");
    }

    @Test
    public void playerStandsOnTheFreeTileItIsPlacedOn() {
        // 300 draws make a rarely chosen bad tile likely to show up.
        for (int n = 0; n < 300; n++) {
            Phone.call(level, "placeAtRandomFreeTile", player);
            int x = Phone.getInt(player, "x"), y = Phone.getInt(player, "y");
            // y is the bottom edge, so y at least 16 keeps the top at or below 0.
            assertTrue("top inside the map at y " + y, y >= 16);
            // The tile row is (y - 16) / 16: y 144 is row 8.
            assertEquals("tile under (" + x + ", " + y + ")", 0, tiles[(y - 16) / 16][x / 16]);
        }
    }

    @Test
    public void tanksStopAtWallsBricksAndTheMapEdge() {
        // {x, y, direction, may move, x after, y after} on level 1 (8 x 10 tiles)
        int[][] cases = {
            {0, 144, 3, 1, 0, 144},     // open ground above
            {2, 144, 1, 0, 0, 144},     // left edge
            {110, 144, 2, 0, 112, 144}, // right edge
            {0, 18, 3, 0, 0, 16},       // top edge
            {0, 158, 4, 0, 0, 160},     // bottom edge
            {16, 30, 4, 0, 16, 32},     // wall below (row 2)
            {16, 82, 3, 0, 16, 80},     // brick above (row 3)
            {34, 80, 2, 0, 32, 80},     // crate to the right (row 4)
        };
        for (int i = 0; i < cases.length; i++) {
            int[] c = cases[i];
            Phone.place(player, c[0], c[1]);
            Phone.set(player, "direction", Integer.valueOf(c[2]));
            Object moved = Phone.call(level, "moveWithCollision", player, Integer.valueOf(3));
            assertEquals("case " + i, Boolean.valueOf(c[3] == 1), moved);
            assertEquals("case " + i + " x", c[4], Phone.getInt(player, "x"));
            assertEquals("case " + i + " y", c[5], Phone.getInt(player, "y"));
        }
    }
}
