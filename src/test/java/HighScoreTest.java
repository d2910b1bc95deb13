/*
 * Tests the score store two ways: directly through addScore and isHighScore and a fresh instance
 * built on the same game, and through the menu, where the table is menu state 6. Both tests share
 * one game booted in the class setup.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

/** The table of the seven best, kept in the record store, shown from the main menu */
public class HighScoreTest {
    static Object game;

    @BeforeClass
    public static void boot() {
        game = Phone.bootToMenu(false);
    }

    @Test
    public void bestSevenHighestFirstAndReadBack() throws Exception {
        Object table = Phone.call(game, "getScoreStore");
        // These are nine scores with 300 given twice. Only the seven highest are kept, in
        // descending order and with both 300s, so 5 and 7 drop out.
        int[] added = {50, 300, 10, 300, 20, 5, 1000, 7, 60};
        for (int i = 0; i < added.length; i++)
            Phone.call(table, "addScore", "p" + i, added[i]);
        int[] best = {1000, 300, 300, 60, 50, 20, 10};
        assertArrayEquals(best, (int[]) Phone.get(table, "scores"));
        // The lowest kept score is 10, so 11 qualifies and a tie with 10 does not.
        assertTrue((Boolean) Phone.call(table, "isHighScore", 11));
        assertFalse((Boolean) Phone.call(table, "isHighScore", 10));

        // A new store, built with the game as its constructor argument, must read the same table
        // back from the record store.
        Object again = table.getClass().getConstructor(game.getClass()).newInstance(game);
        assertArrayEquals(best, (int[]) Phone.get(again, "scores"));
    }

    @Test
    public void shownFromTheMenuBackAndNewGame() {
        // Two ups from start reach high scores: the first wraps to exit (3) and the second moves
        // to index 2.
        Phone.press(Phone.key(Canvas.UP));
        Phone.press(Phone.key(Canvas.UP));
        Phone.press(Phone.key(Canvas.FIRE));
        Phone.await("the table", () -> Phone.getInt(game, "menuScreen.state") == 6);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.await("the main menu", () -> Phone.getInt(game, "menuScreen.state") == 2);
        // The cursor is still on high scores, so fire reopens the table, and from there the left
        // soft key starts a new game at stage 1.
        Phone.press(Phone.key(Canvas.FIRE));
        Phone.await("the table again", () -> Phone.getInt(game, "menuScreen.state") == 6);
        Phone.press(Phone.LEFT_SOFT);
        Phone.await("a new game", () -> Phone.getInt(game, "state") == 3 && Phone.getInt(game, "stage") == 1);
    }
}
