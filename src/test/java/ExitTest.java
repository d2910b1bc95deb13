/*
 * Boots to the main menu, where one up from start wraps the cursor to the exit item, and fires. It
 * then waits until the emulator's current MIDlet is no longer GameMIDlet and until no thread runs
 * GameMIDlet code.
 */
import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** The exit item ends the game loop and the MIDlet */
public class ExitTest {
    @Test
    public void exitItemEndsTheMidlet() {
        Phone.bootToMenu(false);
        Phone.press(Phone.key(Canvas.UP));
        Phone.press(Phone.key(Canvas.FIRE));
        Phone.await("the MIDlet destroyed",
            () -> !MIDletBridge.getCurrentMIDlet().getClass().getName().equals("GameMIDlet"));
        Phone.await("the game loop ended", () -> !gameThreadAlive());
    }

    /**
     * Scans every live thread's stack and treats any frame in GameMIDlet as the game loop still
     * running, so the check passes only once all such frames have returned.
     */
    private static boolean gameThreadAlive() {
        for (Thread t : Thread.getAllStackTraces().keySet())
            for (StackTraceElement e : t.getStackTrace())
                if (e.getClassName().equals("GameMIDlet"))
                    return true;
        return false;
    }
}
