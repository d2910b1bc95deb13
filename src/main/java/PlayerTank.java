/*
 * Player tank driven by input callbacks and a per-frame update. onKey sets direction, speed and
 * firing, and stopMoving clears them. update turns these into shots and accelerating moves, runs
 * the teleport sequence and counts down timers. type 2 marks the untouchable state, in which
 * tickLife ignores hits and a shield is drawn; type 1 is normal. spawn loads the frame and shield
 * images that render uses, so spawn must run first.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class PlayerTank extends GameObject {
	private int speed;

	private int fireCooldown;
	private boolean firing;
	private boolean slowed;
	private boolean teleporting;
	private boolean doubleShot;
	private int teleportTimer;
	private int untouchableTimer;
	private int doubleShotTimer;

	private static Image tankImage;
	private static Image[] frameImages = new Image[2];
	private static Image superImage;

	private GameCanvas owner;

	public int health;

	/**
	 * Row of role.png used for the tank, 0 to 3; drawChoice shows c1 to c4 for it.
	 */
	public static int skinIndex = 0;
	public static Image choiceImage;
	private int savedY;
	private int savedX;
	private int savedDirection;

	public static void drawChoice(Graphics g) {
		if (choiceImage == null) {
			choiceImage = Util.loadImage("/images/c" + (skinIndex + 1) + ".png");
		}
		g.drawImage(choiceImage, 64, 80, Graphics.HCENTER | Graphics.VCENTER);
	}

	public static void nextChoice() {
		choiceImage = null;
		skinIndex = (skinIndex + 1) % 4;
	}

	public static void drawPlayer(Graphics g, int x, int y, int frame) {
		if (tankImage == null)
			tankImage = Util.loadImage("/images/role.png");
		// The frame column is frame % 2 and the row is the skin; the tank is turned 90 degrees for
		// the menu cursor.
		ImageDrawer.drawTransformed(g, tankImage, x, y, (frame % 2) * 16, skinIndex * 16, 16, 16, Sprite.TRANS_ROT90);
	}

	public PlayerTank(GameCanvas owner) {
		this.owner = owner;
		this.width = 16;
		this.height = 16;
		this.health = 5;
	}

	public void activateDoubleShot() {
		doubleShot = true;
		doubleShotTimer = 240;
	}

	public void setSlowed() {
		slowed = true;
	}

	public void makeUntouchable() {
		type = 2;
		untouchableTimer = 150;
	}

	public void spawn() {
		if (tankImage == null)
			tankImage = Util.loadImage("/images/role.png");
		if (frameImages[0] == null) {
			frameImages[0] = Util.loadImage("/images/frame1.png");
		}

		if (frameImages[1] == null) {
			frameImages[1] = Util.loadImage("/images/frame2.png");
		}
		if (superImage == null) {
			superImage = Util.loadImage("/images/super.png");
		}

		map.placeAtRandomFreeTile(this);
		this.direction = 3;
		active = true;
		type = 2;
		// A short untouchable spell after spawning; respawn gives 50 updates instead.
		untouchableTimer = 10;
		if (map != null) {
			map.updateCamera(this, true);
		}

		stopMoving(0);
		this.doubleShot = false;
		this.teleporting = false;
		this.firing = false;
	}

	public void respawn() {
		direction = 3;
		health = 5;
		active = true;
		stopMoving(0);
		if (map != null) {
			map.updateCamera(this, true);
		}
		type = 2;
		untouchableTimer = 50;
		doubleShot = false;
		if (teleporting) {
			// A death during a teleport puts the tank back where the teleport began.
			restoreState();
		}
		teleporting = false;
		firing = false;
	}

	public void tickLife() {
		if (!active)
			return;

		if (type == 2)
			return;

		// Only the decrement that reaches exactly 0 calls owner.onHit.
		health--;
		if (health == 0) {
			owner.onHit();
		}
	}

	public void update() {
		if (!active)
			return;

		tickTimer(3);

		// onKey sets fireCooldown to 2, so the first update fires at once. While firing stays set,
		// the count then runs 0, 1, 2, firing every third update.
		if (firing) {
			if (fireCooldown >= 2) {
				fireCooldown = 0;
				fire();
			} else {
				fireCooldown++;
			}
		} else {
			fireCooldown = 0;
		}
		if (speed != 0) {
			moveStep();
		}
		if (teleporting) {
			// For 60 updates the direction cycles 1, 3, 2, 4 to spin the tank. After that the
			// saved position returns and type is set to 1 before tickLife, so finishing a teleport
			// costs one health even when untouchable.
			if (teleportTimer < 60) {
				teleportTimer++;
				// spin the tank while teleporting
				switch (direction) {
				case 1:
					direction = 3;
					break;
				case 2:
					direction = 4;
					break;
				case 3:
					direction = 2;
					break;
				case 4:
					direction = 1;
					break;
				}

			} else {
				teleporting = false;
				teleportTimer = 0;

				restoreState();
				stopMoving(0);
				type = 1;
				tickLife();
			}
		}
		if (type == 2) {
			if (untouchableTimer > 0)
				untouchableTimer--;
			else
				type = 1;
		}
		if (doubleShot) {
			if (doubleShotTimer > 0) {
				doubleShotTimer--;
			} else {
				doubleShot = false;
			}
		}
	}

	private void moveStep() {
		// Cleared first, so only a setSlowed call made during the checks below halves this step.
		slowed = false;
		// Nothing moves when the map check fails, a teleport is running, or an enemy blocks the
		// path.
		if (!map.moveWithCollision(this, Math.abs(speed) + 1) || teleporting
				|| !isPathClearAll(owner.spawner.enemies, speed)) {
			return;
		}
		// direction: 1 left, 2 right, 3 up, 4 down
		switch (this.direction) {
		// Speed keeps its sign and grows by one per step up to a size of 7. Halving uses integer
		// division, e.g. speed 3 moves 1 when slowed, and speed -3 moves -1.
		case 1:
			if (speed > -7)
				speed--;
			if (slowed)
				moveX(speed / 2);
			else
				moveX(speed);
			break;
		case 2:
			if (speed < 7)
				speed++;
			if (slowed)
				moveX(speed / 2);
			else
				moveX(speed);
			break;
		case 3:
			if (speed > -7)
				speed--;
			if (slowed)
				moveY(speed / 2);
			else
				moveY(speed);
			break;
		case 4:
			if (speed < 7)
				speed++;
			if (slowed)
				moveY(speed / 2);
			else
				moveY(speed);
			break;
		}
	}

	private void saveState() {
		savedX = this.x;
		savedY = this.y;
		savedDirection = this.direction;
	}

	private void restoreState() {
		this.x = savedX;
		this.y = savedY;
		this.direction = savedDirection;
	}

	public void teleport(int row, int col) {
		if (teleporting)
			return;

		teleporting = true;
		saveState();
		stopMoving(0);
		// Targets 16 px tiles offset by one row, e.g. row 2, column 3 gives x 48, y 48.
		this.x = col * 16;
		this.y = row * 16 + 16;
	}

	public void render(Graphics g) {
		if (!active)
			return;
		int transform = Sprite.TRANS_NONE;

		switch (direction) {
		case 1:
			transform = Sprite.TRANS_ROT270;
			break;
		case 2:
			transform = Sprite.TRANS_ROT90;
			break;
		case 3:
			transform = Sprite.TRANS_NONE;
			break;
		case 4:
			transform = Sprite.TRANS_MIRROR_ROT180;
			break;
		}

		ImageDrawer.drawTransformed(g, tankImage, getScreenX(), getScreenY(), width * (timer % 2), skinIndex * 16, width,
				height, transform);
		if (2 == type) {
			int frameWidth = superImage.getWidth() / 4;
			// Centres the shield frame over the tank by half the size difference on each axis;
			// timer picks the frame.
			int drawOffsetX = (frameWidth - width) / 2;
			int drawOffsetY = (superImage.getHeight() - height) / 2;
			ImageDrawer.drawTransformed(g, superImage, getScreenX() - drawOffsetX, getScreenY() - drawOffsetY,
					frameWidth * timer, 0, frameWidth, superImage.getHeight(), Sprite.TRANS_NONE);
		} else if (!teleporting) {
			g.drawImage(frameImages[timer % 2], getScreenX() + 8, getScreenY() + 8, Graphics.HCENTER | Graphics.VCENTER);
		}

	}

	// accepts both navigation codes and the numeric key codes '2', '4', '6', '8', '5'
	public void onKey(int keyCode) {
		if (teleporting)
			return;

		switch (keyCode) {
		case Canvas.UP:
		case Canvas.KEY_NUM2:
			speed = -2;
			direction = 3;
			break;
		case Canvas.LEFT:
		case Canvas.KEY_NUM4:
			speed = -2;
			direction = 1;
			break;
		case Canvas.RIGHT:
		case Canvas.KEY_NUM6:
			speed = 2;
			direction = 2;
			break;
		case Canvas.DOWN:
		case Canvas.KEY_NUM8:
			speed = 2;
			direction = 4;
			break;
		case Canvas.FIRE:
		case Canvas.KEY_NUM5:
			// Firing starts only when no cooldown count is running; update handles the repeats
			// while firing stays set.
			if (fireCooldown == 0) {
				firing = true;
				fireCooldown = 2;
			}
			break;
		}
	}

	public void stopMoving(int keyCode) {
		speed = 0;
		firing = false;
	}

	private void fire() {
		// Two bullets spawn 4 px either side of the normal spawn point, across the direction of
		// travel.
		if (doubleShot) {
			Bullet bullet1 = createBullet();
			Bullet bullet2 = createBullet();
			switch (direction) {
			case 1:
			case 2:
				bullet1.y -= 4;
				bullet2.y += 4;
				break;
			case 3:
			case 4:
				bullet1.x -= 4;
				bullet2.x += 4;
				break;
			}
			owner.bullets.add(bullet1);
			owner.bullets.add(bullet2);
		} else {
			Bullet bullet = createBullet();
			owner.bullets.add(bullet);
		}
	}

	private Bullet createBullet() {
		Bullet b = new Bullet();
		b.type = 10;
		b.direction = direction;
		b.width = 8;
		b.height = 8;
		switch (direction) {
		case 1:
			b.x = x;
			b.y = y - 4;
			break;
		case 2:
			b.x = x + 6;
			b.y = y - 4;
			break;
		case 3:
			// x + 4 centres the 8 px bullet on the 16 px tank, since (16 - 8) / 2 = 4.
			b.x = x + 4;
			b.y = y - 8;
			break;
		case 4:
			b.x = x + 4;
			b.y = y - 2;
			break;
		}
		return b;
	}
}
