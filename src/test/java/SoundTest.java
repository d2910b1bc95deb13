/*
 * Answers yes to sound, then reads the static sound object on GameCanvas to see which tune the
 * splash, a cursor move and the stage hand over. The stage's player must reach state 400
 * (Player.STARTED in MMAPI), and opening the in-game menu must drop the player to null.
 */
import static org.junit.Assert.assertNull;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** With sound on the splash, menu moves and the stage hand their tune to the media player */
public class SoundTest {
    @Test
    public void tunesPlayOnlyWithSoundOn() {
        Object game = Phone.bootToMenu(true);
        Object sound = Phone.get(Phone.cls("GameCanvas"), "sound");
        Phone.await("the splash tune", () -> "/splash.mid".equals(Phone.get(sound, "currentSound")));
        Phone.press(Phone.key(Canvas.DOWN));
        Phone.await("the select tune", () -> "/select.mid".equals(Phone.get(sound, "currentSound")));
        Phone.press(Phone.key(Canvas.UP));
        Phone.startGame();
        Phone.await("the stage tune playing", () -> "/start.mid".equals(Phone.get(sound, "currentSound"))
            && ((javax.microedition.media.Player) Phone.get(sound, "player")).getState() == 400);
        Phone.press(Phone.LEFT_SOFT);
        Phone.await("stopped in the menu", () -> Phone.get(sound, "player") == null);

        // With soundEnabled cleared, a cursor move must leave currentSound null. The 200 ms sleep
        // gives the game time to act on the key before the check.
        Phone.set(Phone.cls("GameCanvas"), "soundEnabled", Boolean.FALSE);
        Phone.press(Phone.key(Canvas.DOWN));
        Phone.await("the cursor moved", () -> Phone.getInt(game, "menuScreen.selectedIndex") == 1);
        Phone.sleep(200);
        assertNull(Phone.get(sound, "currentSound"));
    }
}
