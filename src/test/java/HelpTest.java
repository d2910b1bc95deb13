/*
 * Opens help from the main menu (the item below start), turns pages with down and up, and leaves
 * with the right soft key. It then opens help again from the in-game menu to check that the same
 * key returns there instead of to the main menu.
 */
import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Paged help; down and up turn pages; the right soft key returns to the menu it came from */
public class HelpTest {
    @Test
    public void pagesTurnAndBackReturnsToEitherMenu() {
        Object game = Phone.bootToMenu(false);
        Phone.press(Phone.key(Canvas.DOWN));
        Phone.press(Phone.key(Canvas.FIRE));
        Phone.await("help", () -> Phone.getInt(game, "menuScreen.state") == 4);
        int pages = Phone.getInt(game, "menuScreen.subView.pageCount");
        // Pressing down once more than there are pages checks that paging stops at the last page
        // instead of wrapping: with 3 pages, four presses must still leave pageIndex at 2.
        for (int i = 0; i < pages + 1; i++)
            Phone.press(Phone.key(Canvas.DOWN));
        Phone.await("the last page", () -> Phone.getInt(game, "menuScreen.subView.pageIndex") == pages - 1);
        Phone.press(Phone.key(Canvas.UP));
        Phone.await("the page before", () -> Phone.getInt(game, "menuScreen.subView.pageIndex") == pages - 2);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.await("the main menu", () -> Phone.getInt(game, "menuScreen.state") == 2);

        // Back from help, the cursor still rests on help (index 1), so one up returns it to start
        // before startGame fires on the selected item.
        Phone.press(Phone.key(Canvas.UP));
        Phone.await("start", () -> Phone.getInt(game, "menuScreen.selectedIndex") == 0);
        Phone.startGame();
        Phone.press(Phone.LEFT_SOFT);
        Phone.await("the in-game menu", () -> Phone.getInt(game, "menuScreen.state") == 5);
        Phone.press(Phone.key(Canvas.DOWN));
        Phone.press(Phone.key(Canvas.FIRE));
        Phone.await("help from the game", () -> Phone.getInt(game, "menuScreen.state") == 4);
        // Help opened from the game starts again at its first page, not at the page left earlier.
        Phone.await("page one", () -> Phone.getInt(game, "menuScreen.subView.pageIndex") == 0);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.await("the in-game menu again", () -> Phone.getInt(game, "menuScreen.state") == 5);
    }
}
