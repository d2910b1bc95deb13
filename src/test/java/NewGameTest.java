/*
 * Steps through the tank choice and backs out, then starts a game and checks stage 1's starting
 * values. These are three lives and a 128 by 160 map, with as many enemies as Enemy.maxCount, each
 * near a spawn point and at least one moving off it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** The tank choice cycles the four tanks; fire starts stage 1, the right soft key goes back */
public class NewGameTest {
    @Test
    public void chooseTankAndStartStageOne() {
        Object game = Phone.bootToMenu(false);
        Class tank = Phone.cls("PlayerTank");
        Phone.press(Phone.key(Canvas.FIRE));
        Phone.await("the tank choice", () -> Phone.getInt(game, "menuScreen.state") == 8);
        // skinIndex is a static field of PlayerTank, so the expected values are built modulo 4
        // from its starting value. Starting at 3, one right expects 0, and two lefts from there
        // expect (3 + 3) % 4 = 2.
        int skin = Phone.getInt(tank, "skinIndex");
        Phone.press(Phone.key(Canvas.RIGHT));
        Phone.await("the next tank", () -> Phone.getInt(tank, "skinIndex") == (skin + 1) % 4);
        Phone.press(Phone.key(Canvas.LEFT));
        Phone.press(Phone.key(Canvas.LEFT));
        Phone.await("the tank before", () -> Phone.getInt(tank, "skinIndex") == (skin + 3) % 4);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.await("back to the main menu", () -> Phone.getInt(game, "menuScreen.state") == 2);

        // startGame fires on the main menu's selected item, which must still be start after
        // backing out of the tank choice.
        Phone.startGame();
        assertEquals(1, Phone.getInt(game, "stage"));
        assertEquals(3, Phone.getInt(game, "lives"));
        assertEquals(128, Phone.getInt(Phone.cls("TileMap"), "mapWidth"));
        assertEquals(160, Phone.getInt(Phone.cls("TileMap"), "mapHeight"));
        Vector enemies = (Vector) Phone.get(game, "spawner.enemies");
        assertEquals(Phone.getInt(Phone.cls("Enemy"), "maxCount"), enemies.size());
        Vector points = (Vector) Phone.get(game, "level.spawnPoints");
        for (int i = 0; i < enemies.size(); i++)
            assertTrue("enemy " + i + " starts at a spawn point", nearOne(enemies.elementAt(i), points));
        // the enemies move off their spawn points
        Object enemy = enemies.elementAt(0);
        // x and y are read once, so the wait passes as soon as either coordinate differs from that
        // first reading.
        int x = Phone.getInt(enemy, "x"), y = Phone.getInt(enemy, "y");
        Phone.await("an enemy moving", () -> Phone.getInt(enemy, "x") != x || Phone.getInt(enemy, "y") != y);
    }

    /**
     * An enemy counts as at a spawn point when the Manhattan distance between its x, y and the
     * point's first two entries is at most 8. For example, (20, 40) against (16, 36) gives 4 + 4 =
     * 8, which passes.
     */
    private static boolean nearOne(Object enemy, Vector points) {
        for (int i = 0; i < points.size(); i++) {
            int[] p = (int[]) points.elementAt(i);
            if (Math.abs(Phone.getInt(enemy, "x") - p[0]) + Math.abs(Phone.getInt(enemy, "y") - p[1]) <= 8)
                return true;
        }
        return false;
    }
}
