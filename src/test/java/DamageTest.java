import static org.junit.Assert.assertEquals;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Enemy bullets take health; a life is lost at none; with none left, game over */
public class DamageTest {
    static Object game;
    static Object player;

    @Test
    public void shotDownLifeByLifeToGameOver() {
        // Each test boots its own MIDlet; the fields below are read from that instance only.
        game = Phone.bootToMenu(false);
        Phone.startGame();
        player = Phone.get(game, "player");
        // maxCount goes to 0 before the enemies are removed, so none respawn; it is then raised to
        // exactly one.
        Phone.clearEnemies();
        Phone.set(Phone.cls("Enemy"), "maxCount", Integer.valueOf(1));
        Vector enemies = (Vector) Phone.get(game, "spawner.enemies");
        Phone.await("an enemy", () -> enemies.size() == 1);
        Object enemy = enemies.elementAt(0);
        // With two lives, the first lost life leaves one, and the second ends the game.
        Phone.set(game, "lives", Integer.valueOf(2));
        // This score is checked later as the top of the high-score table.
        Phone.set(game, "score", Integer.valueOf(777));

        // on the open row 8 of level 1, the enemy faces the player
        Phone.place(player, 0, 144);
        Phone.place(enemy, 96, 144);
        Phone.set(enemy, "direction", Integer.valueOf(1));
        // Health 2 lets one hit be seen (health 1) before a further hit costs the life.
        exposeWithHealth(2);
        Phone.await("a hit", () -> Phone.getInt(player, "health") == 1);
        Phone.await("a life lost", () -> Phone.getInt(game, "lives") == 1);
        Phone.await("back in play", () -> Phone.getInt(game, "state") == 3 && (Boolean) Phone.get(player, "active"));
        // A new life starts at full health, 5.
        assertEquals(5, Phone.getInt(player, "health"));

        // a shot fired before any turn leaves the tank upwards, the way it is drawn
        Object[] shot = new Object[1];
        Phone.holdUntil(Phone.key(Canvas.FIRE), "a shot", () -> (shot[0] = playerShot()) != null);
        // Direction 3 is up.
        assertEquals(3, Phone.getInt(shot[0], "direction"));
        assertEquals(4, Phone.getInt(shot[0], "x"));

        // With one life left, the next hit ends the game.
        exposeWithHealth(1);
        Phone.await("the game-over banner", () -> Phone.getInt(game, "state") == 9);
        Phone.await("the main menu", () -> Phone.getInt(game, "state") == 0
            && Phone.getInt(game, "menuScreen.state") == 2);
        int[] scores = (int[]) Phone.get(Phone.call(game, "getScoreStore"), "scores");
        assertEquals(777, scores[0]);
    }

    /** The player's bullet in flight, if any */
    private static Object playerShot() {
        // toArray gives a snapshot, so bullets the game thread removes meanwhile cannot break the
        // loop.
        Object[] bullets = ((Vector) Phone.get(game, "bullets.bullets")).toArray();
        for (int i = 0; i < bullets.length; i++)
            if (Phone.getInt(bullets[i], "type") == 10)
                return bullets[i];
        return null;
    }

    /** Ends the player's untouchable time and sets its health */
    private static void exposeWithHealth(int health) {
        Phone.set(player, "health", Integer.valueOf(health));
        // Clearing the timer and setting type 1 (the plain state) lets hits land again.
        Phone.set(player, "untouchableTimer", Integer.valueOf(0));
        Phone.set(player, "type", Integer.valueOf(1));
    }
}
