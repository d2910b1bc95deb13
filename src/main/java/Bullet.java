/*
 * Moves a projectile each update and resolves its hits: player shots (type 10) against the
 * spawner's enemy list, enemy shots (types 1 to 3) against the player. A hit or leaving the view
 * deactivates it. render needs bulletImage, which loadBulletImage loads once.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Bullet extends GameObject {
	private static Image bulletImage;
	private int damage;

	public Bullet() {
		this.active = true;
		this.damage = 1;
	}

	public static void loadBulletImage() {
		if (bulletImage == null) {
			bulletImage = Util.loadImage("/images/tankBullet.png");
		}
	}

	/**
	 * Source x steps 8 px per type along one strip: type 1 at 0, 2 at 8, 3 at 16, 10 at 24. Other
	 * types draw nothing.
	 */
	public void render(Graphics g) {
		switch (type) {
		case 1:
			ImageDrawer.drawImageClipped(g, bulletImage, getScreenX(), getScreenY(), 0, 0, 8, 8);
			break;
		case 2:
			ImageDrawer.drawImageClipped(g, bulletImage, getScreenX(), getScreenY(), 8, 0, 8, 8);
			break;
		case 3:
			ImageDrawer.drawImageClipped(g, bulletImage, getScreenX(), getScreenY(), 16, 0, 8, 8);
			break;
		case 10:
			ImageDrawer.drawImageClipped(g, bulletImage, getScreenX(), getScreenY(), 24, 0, 8, 8);
			break;
		}
	}

	public void update() {
		if (isOutOfView()) {
			active = false;
			return;
		}

		switch (type) {
		case 10:
			// player's bullet
			move(10);
			map.moveWithCollision(this, 0);
			checkEnemies(game.spawner);
			break;
		case 1:
		case 2:
		case 3:
			// enemy bullets
			move(10);
			map.moveWithCollision(this, 0);
			hitPlayer(game.player);
			break;
		}
	}

	private boolean hitEnemy(Enemy e) {
		if (collidesWith(e)) {
			this.active = false;
			e.health -= damage;

			if (e.health <= 0) {
				e.active = false;
				game.effects.addBurst(e);
				game.effects.addScore(e, e.points);
				game.score += e.points;
				game.kills++;

				if (Util.randomRange(0, 5) == 0) {
					game.pickups.spawnNear(e, 3);
				}
			} else {
				game.effects.addPuff(this);
			}
			return true;
		}
		return false;
	}

	private void checkEnemies(SpawnManager spawner) {
		Vector enemies = spawner.enemies;
		// Stops at the first enemy hit, so one bullet never damages two enemies.
		for (int i = 0; i < enemies.size(); i++) {

			if (hitEnemy((Enemy) enemies.elementAt(i))) {
				return;
			}
		}

	}

	public void hitPlayer(PlayerTank t) {
		if (collidesWith(t)) {
			this.active = false;
			// tickLife ignores the hit while the tank is untouchable, but the bullet is still used
			// up.
			t.tickLife();
			game.effects.addBurst(this);
		}
	}
}
