import static org.junit.Assert.assertEquals;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Keys turn and move the tank, walls stop it, fire breaks bricks and crates and kills enemies */
public class PlayTest {
    @Test
    public void moveShootAndFightBack() {
        Object game = Phone.bootToMenu(false);
        Phone.startGame();
        Object player = Phone.get(game, "player");
        byte[][] tiles = (byte[][]) Phone.get(game, "level.tiles");
        // Untouchable, so enemy fire cannot end the run.
        Phone.call(player, "makeUntouchable");
        Phone.clearEnemies();

        // level 1: open row 1 above walls in row 2 (columns 1 and 2)
        Phone.place(player, 16, 32);
        // The raw keypad code '4' moves left (direction 1).
        Phone.holdUntil('4', "left to the edge", () -> Phone.getInt(player, "x") == 0);
        assertEquals(1, Phone.getInt(player, "direction"));
        Phone.place(player, 16, 32);
        // Down turns the tank (direction 4), but the wall in row 2 keeps y at 32, the bottom of
        // row 1.
        Phone.hold(Phone.key(Canvas.DOWN), 500);
        assertEquals(4, Phone.getInt(player, "direction"));
        assertEquals("stopped by the wall", 32, Phone.getInt(player, "y"));

        // a brick above (row 3, column 1), a crate to the right (row 4, column 3)
        Phone.place(player, 16, 80);
        // Pressing up turns the tank toward the brick, which blocks it.
        Phone.hold(Phone.key(Canvas.UP), 300);
        Phone.holdUntil(Phone.key(Canvas.FIRE), "the brick broken", () -> tiles[3][1] == 0);
        Phone.holdUntil(Phone.key(Canvas.RIGHT), "facing the crate", () -> Phone.getInt(player, "x") == 32);
        // The raw keypad code '5' fires, as FIRE does.
        Phone.holdUntil('5', "the crate broken", () -> tiles[4][3] == 0);
        // A broken crate leaves one pickup.
        assertEquals(1, ((Vector) Phone.get(game, "pickups.sprites")).size());

        // one enemy comes in; face it on the open row 8
        Phone.set(Phone.cls("Enemy"), "maxCount", Integer.valueOf(1));
        Vector enemies = (Vector) Phone.get(game, "spawner.enemies");
        Phone.await("an enemy", () -> enemies.size() == 1);
        Object enemy = enemies.elementAt(0);
        Phone.place(player, 0, 144);
        Phone.set(player, "direction", Integer.valueOf(2));
        Phone.place(enemy, 96, 144);
        Phone.set(enemy, "direction", Integer.valueOf(1));
        Vector bullets = (Vector) Phone.get(game, "bullets.bullets");
        // Waits for an enemy bullet (type below 10), so the enemy fires before the player.
        Phone.await("the enemy shooting", () -> bullets.size() > 0 && Phone.getInt(bullets.elementAt(0), "type") < 10);
        Phone.holdUntil(Phone.key(Canvas.FIRE), "the enemy killed", () -> !((Boolean) Phone.get(enemy, "active")));
        // The score holds only this enemy's points, so breaking the brick and crate added none.
        assertEquals(Phone.getInt(enemy, "points"), Phone.getInt(game, "score"));
        assertEquals(1, Phone.getInt(game, "kills"));
    }
}
