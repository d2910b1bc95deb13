/*
 * Keeps a Vector of Pickup objects. update advances each one and drops those that became inactive,
 * drawAll renders only visible ones, and the spawn methods append new pickups. clear reloads the
 * pickup images before emptying the list.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class SpriteManager
{
    private Vector sprites = new Vector();

    public void clear()
    {
        Pickup.loadImages();
        this.sprites.removeAllElements();
    }

    public void update()
    {
        int i = 0;

        // The index only advances when the pickup is kept, because a removal shifts the next
        // element into slot i.
        while (i < this.sprites.size())
        {
            Pickup sprite = (Pickup) this.sprites.elementAt(i);
            sprite.update();

            if (!sprite.active)
            {
                this.sprites.removeElementAt(i);
            }
            else
            {
                ++i;
            }
        }
    }

    public void drawAll(Graphics g)
    {
        for (int i = 0; i < this.sprites.size(); ++i)
        {
            Pickup sprite = (Pickup) this.sprites.elementAt(i);

            if (sprite.isVisible())
            {
                sprite.render(g);
            }
        }
    }

    public void spawnNear(GameObject gameobject, int type)
    {
        GameObject sprite = new Pickup(type);
        // Centres the pickup in the object's box, and y is subtracted because it marks the bottom
        // edge. With x 32 and width 16, an 8-wide pickup gets x 36.
        sprite.x = gameobject.x + (gameobject.width - sprite.width) / 2;
        sprite.y = gameobject.y - (gameobject.height - sprite.height) / 2;
        this.sprites.addElement(sprite);
    }

    public void spawnAt(int x, int y, int type)
    {
        GameObject sprite = new Pickup(type);
        sprite.x = x;
        sprite.y = y;
        this.sprites.addElement(sprite);
    }
}
