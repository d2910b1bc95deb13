/*
 * Collectible tested against the player on each update, applying its effect on contact. Money
 * (type 3) adds score; tools 0 to 2 grant untouchability, double shot or full health. Only money
 * animates, through tickTimer.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Pickup extends GameObject {
	public static Image moneyImage;
	public static Image toolImage;

	public Pickup(int type) {
		this.type = type;
		switch (type) {
		case 3:
			width = 12;
			height = 12;
			break;
		case 0:
		case 1:
		case 2:
			width = 16;
			height = 16;
			break;
		}

		active = true;
	}

	public void update() {
		switch (type) {
		case 3:
			tickTimer(5);
			break;
		}
		applyPickup(game.player);
	}

	public static void loadImages() {
		if (moneyImage == null) {
			moneyImage = Util.loadImage("/images/money.png");
		}
		if (toolImage == null) {
			toolImage = Util.loadImage("/images/tool.png");
		}
	}

	public void render(Graphics g) {
		switch (type) {
		case 3:
			// The money frame comes from timer, with values above 3 shifted down by 3, e.g. timer
			// 5 gives frame 2 and source x 24.
			int frame = timer;
			if (frame > 3) {
				frame -= 3;
			}
			Util.drawImageClipped(g, moneyImage, getScreenX(), getScreenY(), width * frame, 0, width, height);
			break;
		case 0:
		case 1:
		case 2:
			Util.drawImageClipped(g, toolImage, getScreenX(), getScreenY(), width * type, 0, width, height);
			break;
		}
	}

	private void applyPickup(PlayerTank t) {
		if (collidesWith(t)) {
			this.active = false;
			switch (type) {
			case 3:
				// Money is worth 100 through stage 5 and 200 after it.
				if (game.stage <= 5) {
					game.effects.addScore(this, 100);
					game.score += 100;
				} else {
					game.effects.addScore(this, 200);
					game.score += 200;
				}
				break;
			case 0:
				t.makeUntouchable();
				break;
			case 1:
				t.activateDoubleShot();
				break;
			case 2:
				t.health = 5;
				break;
			}
		}
	}
}
