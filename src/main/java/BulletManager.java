/*
 * Holds the live bullets in a list. Each update advances every bullet and removes those whose
 * active flag has become false, and draw renders whatever remains. clear reloads the bullet image
 * before emptying the list.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * 子弹管理器
 *
 */
public class BulletManager
{
    /**
     * 子弹列表
     */
    private Vector bullets = new Vector();

    /**
     * 添加对象
     */
    public void add(Bullet sprite)
    {
        bullets.addElement(sprite);
    }

    /**
     * 更新并清除不活动对象
     */
    public void update()
    {
        // The index moves on only when nothing was removed, because removeElementAt shifts the
        // next bullet into slot i.
        for(int i=0; i<bullets.size(); )
        {
            Bullet b = (Bullet)bullets.elementAt(i);
            b.update();
            if (! b.active)
            {
                bullets.removeElementAt(i);
            }
            else
                i++;
        }
    }

    /**
     * 绘制所有对象
     */
    public void draw(Graphics g)
    {
        for(int i=0; i<bullets.size(); i++)
        {
            ((Bullet)bullets.elementAt(i)).render(g);
        }
    }

    /**
     * 清除所有对象
     */
    public void clear()
    {
        Bullet.loadBulletImage();
        bullets.removeAllElements();
    }

}
