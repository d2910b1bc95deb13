/*
 * Checks three ways into the in-game menu (game state 0 with menu state 5): the left soft key, a
 * touch near the bottom-left corner, and showing another screen in the game's place. Fire on the
 * first item each time returns to play (state 3).
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import org.junit.Test;

/** The in-game menu opens by key, by touch and when the screen is hidden */
public class InGameMenuTest {
    static Object game;

    @Test
    public void openContinueAndLeave() {
        game = Phone.bootToMenu(false);
        Phone.startGame();
        Phone.press(Phone.LEFT_SOFT);
        awaitMenu(5);
        Phone.press(Phone.key(Canvas.FIRE));
        Phone.await("play again", () -> Phone.getInt(game, "state") == 3);
        Phone.display.pointerReleased(4, 156);
        awaitMenu(5);
        Phone.press(Phone.key(Canvas.FIRE));
        Phone.await("play after touch", () -> Phone.getInt(game, "state") == 3);

        // Showing any other Displayable pauses the game into its menu. Setting the game back keeps
        // the menu up until an item is chosen.
        Phone.display.setCurrent(new Form("call"));
        awaitMenu(5);
        Phone.display.setCurrent((Displayable) game);
        Phone.await("the game shown", () -> Phone.current().equals("GameCanvas"));
        // Two downs and fire choose the third item, which leads to the main menu (menu state 2).
        Phone.press(Phone.key(Canvas.DOWN));
        Phone.press(Phone.key(Canvas.DOWN));
        Phone.press(Phone.key(Canvas.FIRE));
        awaitMenu(2);
    }

    private static void awaitMenu(int menu) {
        Phone.await("menu " + menu, () -> Phone.getInt(game, "state") == 0
                && Phone.getInt(game, "menuScreen.state") == menu);
    }
}
