/*
 * Drives the stage logic by writing stage and kills directly and waiting for each outcome. Stage 1
 * clears (state 5) and loads stage 2 on a 96-wide map. After stage 5 the hidden crossing returns
 * to the 128-wide level-1 map with kills reset. After stage 10 the win banner (state 8) appears
 * and the score lands first in the table.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Enough kills clear a stage and load the next; after stage 10 the game is won */
public class StageClearTest {
    static Object game;

    @Test
    public void clearStagesUpToTheWin() {
        game = Phone.bootToMenu(false);
        Phone.startGame();
        Class map = Phone.cls("TileMap");

        // 21 kills clear stage 1; stages 5 and 10 are given 51 and 71 the same way.
        Phone.set(game, "kills", Integer.valueOf(21));
        Phone.await("stage 1 cleared", () -> Phone.getInt(game, "state") == 5);
        awaitPlaying(2);
        assertEquals("level 2", 96, Phone.getInt(map, "mapWidth"));

        Phone.set(game, "stage", Integer.valueOf(5));
        Phone.set(game, "kills", Integer.valueOf(51));
        Phone.await("the hidden crossing", () -> Phone.get(game, "hud.text") != null
            && ((String[]) Phone.get(game, "hud.text"))[0].equals("Hidden crossing"));
        awaitPlaying(6);
        assertEquals("level 1 again", 128, Phone.getInt(map, "mapWidth"));
        assertEquals(0, Phone.getInt(game, "kills"));

        // The score is set before the last clear so the win can be checked to have saved 4321 as
        // the top entry.
        Phone.set(game, "score", Integer.valueOf(4321));
        Phone.set(game, "stage", Integer.valueOf(10));
        Phone.set(game, "kills", Integer.valueOf(71));
        Phone.await("the win banner", () -> Phone.getInt(game, "state") == 8);
        Phone.await("the main menu", () -> Phone.getInt(game, "state") == 0
            && Phone.getInt(game, "menuScreen.state") == 2);
        assertEquals(4321, ((int[]) Phone.get(Phone.call(game, "getScoreStore"), "scores"))[0]);
    }

    /**
     * Passes only once the given stage is both the current stage and in play (state 3).
     */
    private static void awaitPlaying(int stage) {
        Phone.await("stage " + stage, () -> Phone.getInt(game, "stage") == stage && Phone.getInt(game, "state") == 3);
    }
}
