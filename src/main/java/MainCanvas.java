/*
 * Runs the title and pause menus as a state machine. handleKey changes the state and the
 * selection, render draws the current state, and handleCommand passes starting, resuming and
 * exiting to the host GameCanvas. States here are the main menu (2), in-game menu (5), skin choice
 * (8), paged text through subView (4, 7) and the score table (6). render reloads the images a
 * state needs on every frame, and releaseImages drops them before play begins.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MainCanvas {
	private int state = 2;
	private String[] helpLines = { "^《Introduction》", "^This game is based", "^on the classic work", "^of “Tank,” adds more",
			"^complex maps and", "^tools. There are ten", "^levels in the game,", "^players have to", "^destroy a certain",
			"^amount of enemies to", "^enter the next level.", "^《Keypad manual》", "^Direction keys/", "^key of 2, 4, 6, 8:",
			"^control the moving", "^of tank", "^Enter key/key of 5:", "^attack(support long key)", "^Left functional key:",
			"^shift to the menu" };

	private int selectedIndex;
	private Image menuImage;
	private Image gameImage;
	private Image splashImage;
	private GameCanvas host;
	private PagedMenu subView;
	/**
	 * resetState returns to this state; only the two menu commands in handleCommand set it.
	 */
	private int savedState = 2;
	private int animFrame;
	private static Image buttonImage;

	public MainCanvas(GameCanvas host) {
		this.host = host;
		this.subView = new PagedMenu(this);
		loadImages();
	}

	public void resetState() {
		this.state = this.savedState;
	}

	/**
	 * Keeps at most one menu strip: a menu state drops the other menu's image, and the skin choice
	 * drops both. The splash and button images stay once loaded.
	 */
	private void loadImages() {
		switch (state) {
		case 2:
			gameImage = null;
			if (menuImage == null)
				menuImage = Util.loadImage("/images/main.png");
			break;
		case 5:
			menuImage = null;
			if (gameImage == null)
				gameImage = Util.loadImage("/images/game.png");
			break;
		case 8:
			gameImage = null;
			menuImage = null;
			break;
		}
		if (splashImage == null) {
			splashImage = Util.loadImage("/images/splash.png");
		}
		if (buttonImage == null) {
			buttonImage = Util.loadImage("/images/button.png");
		}
	}

	private void releaseImages() {
		splashImage = null;
		menuImage = null;
		gameImage = null;
		PlayerTank.choiceImage = null;
	}

	/**
	 * animFrame cycles 0, 1, 2, which drawPlayer turns into tank frames 0, 1, 0. The box runs from
	 * x - 2 to the 128 px right edge over four items. The tank sits 20 px left of the selected
	 * row, e.g. index 2 with 15 px rows puts it at y + 27.
	 */
	private void drawCursor(Graphics g, int x, int y, int itemHeight, int index) {
		animFrame = (animFrame >= 2) ? 0 : animFrame + 1;
		g.setColor(0);
		g.fillRect(x - 2, y - 2, 128 - x + 2, itemHeight * 4 + 2);
		g.setColor(0xff0000);
		g.drawRect(x - 2, y - 2, (128 - x) - 1 + 2, itemHeight * 4 + 2);
		PlayerTank.drawPlayer(g, x - 19 - 1, y + itemHeight * index - 3, animFrame);
	}

	private void drawMainMenu(Graphics g) {
		// Right-aligns the strip with a 2 px margin on the 128 px wide screen.
		int x = 128 - menuImage.getWidth() - 2;
		int y = 100 - Util.smallFont.getHeight();

		g.drawImage(splashImage, 64, 80, Graphics.HCENTER | Graphics.VCENTER);
		drawCursor(g, x, y, 15, selectedIndex);
		for (int i = 0; i < 4; i++) {
			// Items 0 to 2 read source rows 0, 15 and 30, but the last item reads source y 60,
			// skipping the row at 45.
			if (i == 3)
				Util.drawImageClipped(g, menuImage, x, y + i * 15, 0, i * 15 + 15, menuImage.getWidth(), 15);
			else
				Util.drawImageClipped(g, menuImage, x, y + i * 15, 0, i * 15, menuImage.getWidth(), 15);
		}

		drawSoftKeys(g, 0);
	}

	private void drawGameMenu(Graphics g) {
		int x = 128 - gameImage.getWidth() - 2;
		int y = 100 - Util.smallFont.getHeight();

		g.drawImage(splashImage, 64, 80, Graphics.HCENTER | Graphics.VCENTER);
		drawCursor(g, x, y, 15, selectedIndex);
		for (int i = 0; i < 4; i++) {
			Util.drawImageClipped(g, gameImage, x, y + i * 15, 0, i * 15, gameImage.getWidth(), 15);
		}
		drawSoftKeys(g, 0);
	}

	public void render(Graphics g) {
		loadImages();

		switch (state) {
		case 5:
			drawGameMenu(g);
			break;
		case 8:
			PlayerTank.drawChoice(g);
			drawSoftKeys(g, 2);
			break;
		case 2:
			drawMainMenu(g);
			break;
		case 4:
		case 7:
			drawBackground(g);
			subView.drawPage(g);
			drawSoftKeys(g, 1);
			break;
		case 6:
			drawBackground(g);
			host.getScoreStore().draw(g);
			drawSoftKeys(g, 1);
			break;
		}
	}

	private void drawBackground(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, 128, 160);
		g.setColor(0xff0000);
		g.drawRect(0, 0, 127, 159);
	}

	// key codes: game actions, 1000/1001 soft keys
	public void handleKey(int keyCode) {
		switch (state) {
		case 2:
			switch (keyCode) {
			case Canvas.DOWN:
				selectedIndex = (selectedIndex + 1) % 4;
				GameCanvas.playSelect();
				break;
			case Canvas.UP:
				// Adding 3 modulo 4 steps back without a negative remainder: 0 wraps to 3.
				selectedIndex = (selectedIndex + 3) % 4;
				GameCanvas.playSelect();
				break;
			case Canvas.FIRE:
			case 1000:
				switch (selectedIndex) {
				case 0:
					state = 8;
					break;
				case 1:
					state = 4;
					subView.setItems(helpLines);
					break;
				case 2:
					state = 6;
					break;
				case 3:
					handleCommand("退出游戏");
					break;
				}
				break;
			}
			break;
		case 4:
		case 7:
			subView.handleInput(keyCode);
			break;
		case 5:
			switch (keyCode) {
			case Canvas.DOWN:
				selectedIndex = (selectedIndex + 1) % 4;
				GameCanvas.playSelect();
				break;
			case Canvas.UP:
				selectedIndex = (selectedIndex + 3) % 4;
				GameCanvas.playSelect();
				break;
			case Canvas.FIRE:
			case 1000:
				switch (selectedIndex) {
				case 0:
					handleCommand("继续游戏");
					break;
				case 1:
					state = 4;
					subView.setItems(helpLines);
					break;
				case 2:
					handleCommand("主菜单");
					break;
				case 3:
					handleCommand("退出游戏");
					break;
				}
				break;
			}
			break;
		case 6:
			// The right soft key (1001) returns to the main menu; the left one (1000) starts a new
			// game.
			if (keyCode == 1001) {
				state = 2;
			} else if (keyCode == 1000) {
				handleCommand("新游戏");
			}
			break;

		case 8:
			switch (keyCode) {
			case Canvas.RIGHT:
			case Canvas.DOWN:
				// Clearing choiceImage makes drawChoice load the picture for the new skin on the
				// next render.
				PlayerTank.skinIndex = (PlayerTank.skinIndex + 1) % 4;
				PlayerTank.choiceImage = null;
				GameCanvas.playSelect();
				break;
			case Canvas.UP:
			case Canvas.LEFT:
				// Adding 4 before the modulo keeps the index in 0 to 3 when stepping back from 0.
				PlayerTank.skinIndex = (PlayerTank.skinIndex - 1 + 4) % 4;
				PlayerTank.choiceImage = null;
				GameCanvas.playSelect();
				break;
			case Canvas.FIRE:
			case 1000:
				handleCommand("新游戏");
				break;
			case 1001:
				state = 2;
				break;
			}
			break;
		}
	}

	/**
	 * Commands that start or resume play release the menu images, then pass the same string to the
	 * host. The two menu commands reset the cursor and record the state in savedState. Unmatched
	 * strings do nothing.
	 */
	public void handleCommand(String command) {
		if (command.equals("新游戏")) {
			releaseImages();
			host.handleMenuAction("新游戏");
		} else if (command.equals("继续游戏")) {
			releaseImages();
			host.handleMenuAction("继续游戏");
		} else if (command.equals("主菜单")) {
			selectedIndex = 0;
			state = 2;
			savedState = state;
		} else if (command.equals("游戏菜单")) {
			selectedIndex = 0;
			state = 5;
			savedState = state;
		} else if (command.equals("退出游戏")) {
			host.handleMenuAction("退出游戏");
		} else if (command.equals("排行榜")) {
			state = 6;
		}
	}

	/**
	 * buttonImage is a strip of four equal frames. Mode 0 draws frame 0 at the bottom left, mode 1
	 * draws frame 1 at the bottom right, and mode 2 draws both.
	 */
	private void drawSoftKeys(Graphics g, int mode) {
		int offset;
		while (buttonImage == null)
			buttonImage = Util.loadImage("/images/button.png");
		int imageWidth = buttonImage.getWidth() / 4;
		int imageHeight = buttonImage.getHeight();
		switch (mode) {
		case 0:
			offset = 0;
			Util.drawImageClipped(g, buttonImage, offset, 160 - imageHeight, 0, 0, imageWidth, imageHeight);
			break;
		case 1:
			offset = 128 - imageWidth;
			Util.drawImageClipped(g, buttonImage, offset, 160 - imageHeight, imageWidth, 0, imageWidth, imageHeight);
			break;
		case 2:
			offset = 0;
			Util.drawImageClipped(g, buttonImage, offset, 160 - imageHeight, 0, 0, imageWidth, imageHeight);
			offset = 128 - imageWidth;
			Util.drawImageClipped(g, buttonImage, offset, 160 - imageHeight, imageWidth, 0, imageWidth, imageHeight);
			break;
		}
	}

	/**
	 * Tests the left button's area, starting 2 px higher and 2 px larger in width and height.
	 * buttonImage must already be loaded, which the constructor's loadImages does.
	 */
	public static boolean isLeftSoftKey(int x, int y) {
		int imageWidth = buttonImage.getWidth() / 4;
		int imageHeight = buttonImage.getHeight();
		return Util.pointInRect(x, y, 0, 160 - imageHeight - 2, imageWidth + 2, imageHeight + 2);
	}

	/**
	 * The same enlarged area for the right button, which also starts 2 px further left.
	 */
	public static boolean isRightSoftKey(int x, int y) {
		int imageWidth = buttonImage.getWidth() / 4;
		int imageHeight = buttonImage.getHeight();
		return Util.pointInRect(x, y, 128 - imageWidth - 2, 160 - imageHeight - 2, imageWidth + 2, imageHeight + 2);
	}
}
