import java.io.DataInputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Util {

  /** A list of possible Keyboard IDs to identify the "Left soft key" */
  public static final int[] leftSoftKeys = {-6};

  /** A list of possible Keyboard IDs to identify the "Right soft key" */
  public static final int[] rightSoftKeys = {-7};

  /** The text font used throughout the game */
  public static final Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

  /** The random number generator */
  private static Random random = new Random();
  
  
  
public static final String[] aboutLines = new String[]{
	  
		"T《关于信息》",
	    "T客服电话:",
	    "T020-00000000"
};


  /** Loads the given image */
  public static Image loadImage(String fullPath){
    Image ret = null;

    // Remove the starting /images if present.
    if(fullPath.indexOf("/images")!=-1)
      fullPath = fullPath.substring(7);

    try{
      ret = Image.createImage(fullPath);
    }catch(Exception ex) {}

    return ret;
  }


  /** Returns true if a given integer is contained in the given int array */
  public static boolean containsInt(int key, int keys[]){
    if(keys==null) return false;

    for(int i=0; i<keys.length; i++)
      if(keys[i] == key)
        return true;
    return false;
  }


  /** Is this a left soft key */
  public static boolean isLeftSoftKey(int key){return containsInt(key, leftSoftKeys);}


  /** Is this a right soft key */
  public static boolean isRightSoftKey(int key){return containsInt(key, rightSoftKeys);}


  /** Maps a key code to a digit, * or #, a soft key (1000 left, 1001 right) or a game action */
  public static int mapKey(int key, Canvas canvas){


    // It is a digit, * or #, so no mapping required
    if((key>='0' && key<='9') || key=='#' || key=='*')
      return key;

    // Check for left soft key
    if(isLeftSoftKey(key) || 1000 == key) return 1000;

    // Check for right soft key
    if(isRightSoftKey(key) || 1001 == key) return 1001;

    return canvas.getGameAction(key);
  }

  /**
   * Draws the given list of text lines.
   *
   * @param g
   * The graphics.
   *
   * @param lines
   * The text lines to be displayed.
   *
   * @param start
   * The index of the first line to be displayed.
   *
   * @param numLines
   * The number of lines to be displayed, starting at 'start'.
   *
   */
  public static void drawTextLines(Graphics g, String lines[], int start, int numLines, int starty,int color){
  
    
    
    int xpos = (128 - maxTextWidth(lines, smallFont))/2;

    int linesSpace =(145-starty)/numLines;
 
    g.setColor(color);
    for(int i=start, l=0; i<(start+numLines) && i<lines.length; i++, l++){
    	
    	// Lines marked with "^" are centered on their own
    	if(lines[i].indexOf("^")!=-1){
    		String ss=lines[i].substring(1, lines[i].length());
    	    g.drawString(ss, (128 - smallFont.stringWidth(ss))/2, starty + linesSpace * l, 0);
    	}
    	else g.drawString(lines[i], xpos, starty + linesSpace * l, 0);
    }

  }


  /** Returns the width of the largest text line */
  public static int maxTextWidth(String[] strings, Font font){
    int ret = 0;
    for(int i=0; i<strings.length; i++)
    	if (strings[i].indexOf("T")==-1)
      if(ret < font.stringWidth(strings[i]))
        ret = font.stringWidth(strings[i]);
    return ret;
  }


  /**
   * Draws a clipped image.
   * @param img
   * The source image.
   * @param ox, oy
   * The destination position of the clip rectangle.
   * @param x, y
   * The offset of the visible part inside the source image.
   * @param w, h
   * The size of the clip rectangle.
   */
  public static void drawImageClipped(Graphics g, Image img, int ox, int oy,
                                      int x, int y, int w, int h){
    // Save the old clip
    int oldx = g.getClipX();
    int oldy = g.getClipY();
    int oldWidth = g.getClipWidth();
    int oldHeight = g.getClipHeight();

    g.setClip(ox, oy, w, h);
    g.drawImage(img, ox-x, oy-y, 0);

    // Restore the old clip
    g.setClip(oldx, oldy, oldWidth, oldHeight);
  }


  /** Wait on the given object */
  public static void waitOn(long millis, Object obj){
    synchronized(obj){
      try{
        obj.wait(millis);
      }catch(InterruptedException ex){}
    }
  }


  /** Returns a random number within the given range */
  public static int randomRange(int min, int max){
    return Math.abs(random.nextInt()%(max-min+1)) + min;
  }


  /** Returns if the given point is inside a rectangle */
  public static boolean pointInRect(int px, int py, int x, int y, int w, int h){
    return px>=x && px<=(x+w) && py>=y && py<=(y+h);
  }


  /** Loads a 2D byte array */
  public static byte[][] loadByteGrid(String filePath){
    byte ret[][] = null;

    try{
      DataInputStream fin = new DataInputStream(("").getClass().getResourceAsStream(filePath));

      int mapHeight = fin.readShort();
      int mapWidth = fin.readShort();
      ret = new byte[mapHeight][mapWidth];

      // Read all the data
      for(int iy=0; iy<mapHeight; iy++)
        for(int ix=0; ix<mapWidth; ix++)
          ret[iy][ix] = (byte)fin.readShort();

      fin.close();
      fin = null;

    }catch(Exception ex){
      ret = null;
    }

    return ret;
  }
}
