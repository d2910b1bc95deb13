/*
 * Static helpers draw one rectangle of an image at a screen position. They clip the Graphics to
 * the destination box, draw the whole image offset so the wanted region falls inside that box, and
 * then restore the previous clip. drawTransformed first remaps the source offset into the
 * coordinates of the mirrored or rotated image.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * 带图像变换的绘制类
 *
 */
public class ImageDrawer {
    private ImageDrawer() {
    }

    /**
     * 绘制经过变换的图像
     */
    public static void drawTransformed(Graphics graphics, Image image, int x, int y, int sx, int sy, int w, int h, int transform) {
        int oldClipX = graphics.getClipX();
        int oldClipY = graphics.getClipY();
        int oldClipW = graphics.getClipWidth();
        int oldClipH = graphics.getClipHeight();
        int imgW = image.getWidth();
        int imgH = image.getHeight();
        int newW = w;
        int newH = h;
        //根据旋转角度，修改偏移值
        switch (transform) {
            // A mirror plus a 180 rotation flips the image vertically, so only the vertical offset
            // changes.
            case Sprite.TRANS_MIRROR_ROT180:
                sy = imgH - (sy + h);
                break;
            case Sprite.TRANS_MIRROR:
                sx = imgW - (sx + w);
                break;
            case Sprite.TRANS_ROT180:
                sx = imgW - (sx + w);
                sy = imgH - (sy + h);
                break;
            // A 90 or 270 rotation swaps the box size. For example, with a 10x20 region at sx=2,
            // sy=3 in a 40x30 image, ROT90 clips a 20x10 box and uses sx=30-(3+20)=7, sy=2.
            case Sprite.TRANS_ROT90:
                newW = h;
                newH = w;
                int temp = sy;
                sy = sx;
                sx = imgH - (temp + h);
                break;
            case Sprite.TRANS_ROT270:
                newW = h;
                newH = w;
                temp = sx;
                sx = sy;
                sy = imgW - (temp + w);
                break;
        }
        graphics.setClip(x, y, newW, newH);
        if (transform == Sprite.TRANS_NONE)
            graphics.drawImage(image, x - sx, y - sy, Graphics.TOP | Graphics.LEFT);
        else
            graphics.drawRegion(image, 0, 0, imgW, imgH, transform, x - sx, y - sy, Graphics.TOP | Graphics.LEFT);
        // Restoring the caller's clip keeps later drawing from being confined to this box.
        graphics.setClip(oldClipX, oldClipY, oldClipW, oldClipH);
    }

    /**
     * 裁切并绘制图像
     */
    public static void drawImageClipped(Graphics g, Image img, int x, int y, int sx, int sy, int w, int h) {
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();
        g.setClip(x, y, w, h);
        // Anchor 0 is treated as top-left, so the image's corner sits at x-sx, y-sy.
        g.drawImage(img, x - sx, y - sy, 0);
        g.setClip(clipX, clipY, clipWidth, clipHeight);
    }

}
