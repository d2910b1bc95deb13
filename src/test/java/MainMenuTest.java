/*
 * Starting on start (index 0), one up wraps to exit (3) and a second up reaches high scores (2).
 * The left soft key opens the high-score table like fire would, and the right soft key returns
 * from it.
 */
import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Up and down move over the four items and wrap; fire or the left soft key opens one */
public class MainMenuTest {
    @Test
    public void cursorWrapsAndOpensTheChosenItem() {
        Object game = Phone.bootToMenu(false);
        Phone.press(Phone.key(Canvas.UP));
        Phone.await("wrap to exit", () -> Phone.getInt(game, "menuScreen.selectedIndex") == 3);
        Phone.press(Phone.key(Canvas.UP));
        Phone.await("high scores", () -> Phone.getInt(game, "menuScreen.selectedIndex") == 2);
        Phone.press(Phone.LEFT_SOFT);
        Phone.await("the high-score table", () -> Phone.getInt(game, "menuScreen.state") == 6);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.await("the main menu", () -> Phone.getInt(game, "menuScreen.state") == 2);

        // From high scores (2), the first down reaches exit (3) and the second wraps to start (0),
        // where fire opens the tank choice (menu state 8).
        Phone.press(Phone.key(Canvas.DOWN));
        Phone.press(Phone.key(Canvas.DOWN));
        Phone.await("wrap to start", () -> Phone.getInt(game, "menuScreen.selectedIndex") == 0);
        Phone.press(Phone.key(Canvas.FIRE));
        Phone.await("the tank choice", () -> Phone.getInt(game, "menuScreen.state") == 8);
    }
}
