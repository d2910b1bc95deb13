/*
 * Spawns each of the four pickup types at the player's own position through pickups.spawnAt and
 * checks its effect. It then measures level 1's ground effects by how far the tank climbs between
 * polls and by driving it into a whirlpool. Enemies are cleared first so nothing else changes the
 * player's health, score or bullets.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** What the four pickups, slowing ground and whirlpools do to the player */
public class PickupTest {
    static Object game;
    static Object player;

    @Test
    public void pickupsAndGroundActOnThePlayer() {
        game = Phone.bootToMenu(false);
        Phone.startGame();
        player = Phone.get(game, "player");
        Phone.clearEnemies();
        // Type 1 is the player's state once the start shield ends; pickup 0 switches it to type 2,
        // which must still hold two seconds later.
        Phone.await("the start shield over", () -> Phone.getInt(player, "type") == 1);

        pickUp(0);
        Phone.await("untouchable", () -> Phone.getInt(player, "type") == 2);
        Phone.sleep(2000);
        assertEquals("still untouchable", 2, Phone.getInt(player, "type"));

        // Pickup 3 adds 100 in stage 1. With the stage set to 6, the same pickup adds 200, taking
        // the score from 100 to 300.
        pickUp(3);
        Phone.await("money", () -> Phone.getInt(game, "score") == 100);
        Phone.set(game, "stage", Integer.valueOf(6));
        pickUp(3);
        Phone.await("more money after stage 5", () -> Phone.getInt(game, "score") == 300);

        // Pickup 2 must restore health from 1 to 5.
        Phone.set(player, "health", Integer.valueOf(1));
        pickUp(2);
        Phone.await("repaired", () -> Phone.getInt(player, "health") == 5);

        // Pickup 1 has no field of its own to watch, so the wait is for the pickup list to empty.
        // Its effect shows when one press of fire, facing right (direction 2) on open row 8, puts
        // two bullets in flight.
        pickUp(1);
        Phone.await("the double shot picked up", () -> ((Vector) Phone.get(game, "pickups.sprites")).isEmpty());
        Phone.place(player, 0, 144);
        Phone.set(player, "direction", Integer.valueOf(2));
        Vector bullets = (Vector) Phone.get(game, "bullets.bullets");
        int[] shot = {0};
        // shot keeps the bullet count from the poll that ended the wait, which is the first poll
        // to see any bullet.
        Phone.holdUntil(Phone.key(Canvas.FIRE), "a shot", () -> (shot[0] = bullets.size()) > 0);
        assertEquals("two bullets a shot", 2, shot[0]);

        // level 1: column 0 is open ground, column 1 slowing ground from row 7 up to row 5
        Phone.place(player, 0, 144);
        // Open ground must allow steps of at least 5 pixels between polls. Slowing ground must
        // allow at most 3 but more than 0, so the tank still moves.
        assertTrue("full speed on open ground", maxStepUp() >= 5);
        Phone.place(player, 16, 144);
        int slow = maxStepUp();
        assertTrue("slowed to " + slow, slow > 0 && slow <= 3);

        // a whirlpool at row 5, column 6: the player spins there and is thrown back, losing health
        Phone.place(player, 64, 96);
        // Holding right until x is exactly 96 (column 6) catches the tank as it enters the
        // whirlpool. At that moment teleporting must already be set, and savedX is where the tank
        // will be put back.
        Phone.holdUntil(Phone.key(Canvas.RIGHT), "the whirlpool", () -> Phone.getInt(player, "x") == 96);
        int backX = Phone.getInt(player, "savedX");
        assertTrue((Boolean) Phone.get(player, "teleporting"));
        Phone.await("thrown back", () -> !((Boolean) Phone.get(player, "teleporting")));
        assertEquals(backX, Phone.getInt(player, "x"));
        // Health was 5 after the repair, so the whirlpool costs one point.
        assertEquals(4, Phone.getInt(player, "health"));
    }

    private static void pickUp(int type) {
        Phone.call(Phone.get(game, "pickups"), "spawnAt",
            Phone.get(player, "x"), Phone.get(player, "y"), Integer.valueOf(type));
    }

    /** Holds up for most of a second; returns the longest step between two looks */
    private static int maxStepUp() {
        // y grows downwards, so y - now is positive while climbing. Keeping the largest single
        // step means that polls where the tank has not moved do not lower the result.
        int max = 0;
        int y = Phone.getInt(player, "y");
        Phone.display.keyPressed(Phone.key(Canvas.UP));
        for (long end = System.currentTimeMillis() + 700; System.currentTimeMillis() < end; Phone.sleep(5)) {
            int now = Phone.getInt(player, "y");
            max = Math.max(max, y - now);
            y = now;
        }
        Phone.display.keyReleased(Phone.key(Canvas.UP));
        return max;
    }
}
