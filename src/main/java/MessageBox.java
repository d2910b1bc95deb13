import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class MessageBox
{
    private String[] text;

    public void setMessage(byte type)
    {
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
            int dx = textFont.getHeight() * text.length + textFont.getHeight();
            int dy = Util.maxTextWidth(text, textFont) + 20;
            int px = (128 - dy) / 2;
            int py = ((160 - textFont.getHeight() * text.length)) / 2;
            drawBox(g, px, py, dy, dx);
            drawLines(g, text, py + (textFont.getHeight() * 
                       (text.length - text.length + 1)) / 2);
        }
    }

    private void drawBox(Graphics g, int px, int py, int dx, int dy) 
    {
        g.setColor(0x000000);
        g.fillRect(px, py, dx, dy);
        g.setColor(0xffffff);
        g.drawRect(px, py, dx, dy);
    }
    public void hide()
    {
        text = null;
    }

    private void drawLines(Graphics g, String[] item, int y) 
    {
        int x = (128 - Util.maxTextWidth(item, Util.smallFont)) / 2;
        int m = Util.smallFont.getHeight();
        g.setColor(0xff0000);
        for(int i=0, j=0; i<item.length; i++, j++)
        {
                if(item[i].indexOf("T") != -1)
                {
                    String s = item[i].substring(1,item[i].length());
                    g.drawString(s, 
                                    (128 -                                          
                                     Util.smallFont.stringWidth(s)) / 2, 
                                    y + j * m, 0);
                }
                else
                {
                    g.drawString(item[i], x, y + j * m, 0);
                }
        }
    }
}
