/*
 * Holds short-lived effects in one class: type 1 explosion, 3 hit flash, 4 flickering flame, and
 * any other constructor value becomes type 2, a score popup. update advances timer by one per call
 * and clears active when the effect's frames run out, and draw uses timer to choose the frame.
 * loadImages must run before type 1 effects are built, since their size comes from frameWidth and
 * frameHeight.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 爆炸
 *
 */
public class Explosion extends GameObject {
    /**
     * 爆炸纹理
     */
    private static Image explodeImage;
    /**
     * 被击中的条纹
     */
    private static Image hitImage;
    /**
     * 火焰
     */
    private static Image fireImage;
    /**
     * 图片宽度
     */
    public static int frameWidth;
    /**
     * 图片高度
     */
    public static int frameHeight;

    /**
     * 创建爆炸对象
     * @param type 1 爆炸，3 击中，4 火焰；其他值作为分数显示
     */
    public Explosion(int type) {
        this.type = type;
        active = true;
        resetTimer();
        if (type == 1) {
            width = frameWidth;
            height = frameHeight;
        } else if (type == 3) {
            width = 18;
            height = 16;
        } else if (type == 4) {
            width = 8;
            height = 16;
        } else {
            // The passed value is kept in width and drawn as the score; for example, new
            // Explosion(100) gives type 2 with width 100.
            this.type = 2;
            width = type;
            height = 5;
        }
    }

    /**
     * 创建爆炸对象
     */
    public Explosion(int x, int y, int type) {
        this(type);
        this.x = x;
        this.y = y;
    }

    /**
     * 加载图片
     */
    public static void loadImages() {
        if (explodeImage == null) {
            explodeImage = Util.loadImage("/images/explode.png");
        }
        if (hitImage == null) {
            hitImage = Util.loadImage("/images/hit.png");
        }
        if (fireImage == null) {
            fireImage = Util.loadImage("/images/fire.png");
        }
        // The explosion strip holds five frames side by side, matching type 1's timer range of 0
        // to 4.
        frameWidth = explodeImage.getWidth() / 5;
        frameHeight = explodeImage.getHeight();
    }

    /**
     * 更新爆炸效果
     */
    public void update() {
        switch (type) {
            case 1:
                if (timer >= 4) {
                    // When the last explosion frame ends, a dust effect is handed to game.effects
                    // before the object deactivates.
                    game.effects.addDust(this);
                    active = false;
                } else {
                    timer++;
                }
                break;
            case 2:
                if (timer >= 6) {
                    active = false;
                } else {
                    timer++;
                    // The score popup rises 4 pixels per update for six updates, 24 pixels in all.
                    moveY(-4);
                }
                break;
            case 3:
                if (timer >= 2) {
                    active = false;
                } else {
                    timer++;
                }
                break;
            case 4:
                if (timer >= 4) {
                    active = false;
                } else {
                    timer++;
                }
                break;
        }
    }

    /**
     * 绘制爆炸对象
     */
    public void draw(Graphics g) {
        switch (type) {
            case 1:
                Util.drawImageClipped(g, explodeImage, getScreenX(), getScreenY(), timer * width, 0, width, height);
                break;
            case 2:
                TileMap.drawNumber(g, width, 3, getScreenX(), getScreenY());
                break;
            case 3:
                Util.drawImageClipped(g, hitImage, getScreenX(), getScreenY(), timer * width, 0, width, height);
                break;
            case 4:
                // Flames alternate between the strip's first two frames.
                Util.drawImageClipped(g, fireImage, getScreenX(), getScreenY(), (timer % 2) * width, 0, width, height);
                break;
        }
    }
}
