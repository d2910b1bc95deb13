/*
 * Draws a centred message panel on a 128 by 160 screen. setMessage picks a fixed set of lines by
 * type, draw frames a box around them, and hide clears the lines so that draw does nothing.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class MessageBox
{
    private String[] text;

    public void setMessage(byte type)
    {
        // Types other than 1 and 2 leave the current text unchanged.
        switch(type)
        {
            case 1:
                text = new String[] {"Loading..."};   
                break;
            case 2:
                text = new String[] {"Hidden crossing", "has been opened！"};
                break;
        }
    }

    public void draw(Graphics g)
    {
        if(text != null)
        {
            Font textFont = g.getFont();
            // The height is one font line per text line plus one more for padding, and the width
            // is the widest line plus 20; text starts half a line below the top.
            int boxHeight = textFont.getHeight() * text.length + textFont.getHeight();
            int boxWidth = Util.maxTextWidth(text, textFont) + 20;
            int px = (128 - boxWidth) / 2;
            int py = (160 - textFont.getHeight() * text.length) / 2;
            drawBox(g, px, py, boxWidth, boxHeight);
            drawLines(g, text, py + textFont.getHeight() / 2);
        }
    }

    private void drawBox(Graphics g, int px, int py, int width, int height) 
    {
        g.setColor(0x000000);
        g.fillRect(px, py, width, height);
        g.setColor(0xffffff);
        g.drawRect(px, py, width, height);
    }
    public void hide()
    {
        text = null;
    }

    private void drawLines(Graphics g, String[] item, int y) 
    {
        int x = (128 - Util.maxTextWidth(item, Util.smallFont)) / 2;
        int lineHeight = Util.smallFont.getHeight();
        g.setColor(0xff0000);
        for(int i=0; i<item.length; i++)
        {
                // Lines containing a "T" lose their first character and are centred on their own
                // width. Other lines start at the left edge of the widest line, centred.
                if(item[i].indexOf("T") != -1)
                {
                    String s = item[i].substring(1,item[i].length());
                    g.drawString(s, 
                                    (128 -                                          
                                     Util.smallFont.stringWidth(s)) / 2, 
                                    y + i * lineHeight, 0);
                }
                else
                {
                    g.drawString(item[i], x, y + i * lineHeight, 0);
                }
        }
    }
}
