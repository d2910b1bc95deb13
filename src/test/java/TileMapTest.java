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
        Phone.press(Phone.LEFT_SOFT);
        Phone.await("the in-game menu", () -> Phone.getInt(game, "state") == 0);
        level = Phone.get(game, "level");
        player = Phone.get(game, "player");
        tiles = (byte[][]) Phone.get(level, "tiles");
    }

    @Test
    public void playerStandsOnTheFreeTileItIsPlacedOn() {
        for (int n = 0; n < 300; n++) {
            Phone.call(level, "placeAtRandomFreeTile", player);
            int x = Phone.getInt(player, "x"), y = Phone.getInt(player, "y");
            assertTrue("top inside the map at y " + y, y >= 16);
            assertEquals("tile under (" + x + ", " + y + ")", 0, tiles[(y - 16) / 16][x / 16]);
        }
    }
}
