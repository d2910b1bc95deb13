/*
 * Answers the splash screen's sound question with both soft keys and with touches near the bottom
 * corners, each answer setting the static soundEnabled flag on GameCanvas. The test then waits for
 * the game canvas to take over in state 0, the main menu.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The splash screen asks about sound, then the main menu */
public class StartTest {
    @Test
    public void soundQuestionThenMainMenu() {
        Phone.boot();
        Class canvas = Phone.cls("GameCanvas");
        Phone.press(Phone.RIGHT_SOFT);
        Phone.await("sound off", () -> Phone.get(canvas, "soundEnabled").equals(Boolean.FALSE));
        Phone.press(Phone.LEFT_SOFT);
        Phone.await("sound on", () -> Phone.get(canvas, "soundEnabled").equals(Boolean.TRUE));
        // A release at x 120 answers No and one at x 4 answers Yes, both at y 158 near the bottom.
        Phone.display.pointerReleased(120, 158);
        Phone.await("No touched", () -> Phone.get(canvas, "soundEnabled").equals(Boolean.FALSE));
        Phone.display.pointerReleased(4, 158);
        Phone.await("Yes touched", () -> Phone.get(canvas, "soundEnabled").equals(Boolean.TRUE));

        Phone.await("the game canvas", () -> Phone.current().equals("GameCanvas"));
        assertEquals(0, Phone.getInt(Phone.display.getCurrent(), "state"));
    }
}
