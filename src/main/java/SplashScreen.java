import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 启动画面
 */

public class SplashScreen
    extends Canvas implements Runnable {

    /** The state of the splash screen */
    private byte state;

    /** The display to show the next form when the MIDlet starts */
    private Display display;

    /** The screen to show after the splash screen */
    private Displayable nextScreen;

    /** The image of the current frame */
    public static Image splashImage;
    
    /** The fade out effect */
    private int fadeFrame = 4;
    
    

    /** The only constructor */
    public SplashScreen(Display previousDisplay) {
        setFullScreenMode(true);

        this.display = previousDisplay;

        // Instantiate the first frame
        splashImage = Util.loadImage("/images/splash.png");
    }


    /** Starts displaying this form */
    public void start() {
        // Opens on the sound question; the animator loops in state 3 until a key sets state 4.
        state = 3;
        display.setCurrent(this);

        Thread animator = new Thread(this);
        animator.start();
    }


    /**
     * Sets the next screen/canvas to be displayed after the splash screen
     * finishes.
     */
    public void setNextScreen(Displayable nextScreen) {
        this.nextScreen = nextScreen;
    }


    /** Shows the next screen to be displayed after the splash screen */
    private void showNext() {
        display.setCurrent(nextScreen);
    }


    /** 在这里对界面里面的组件进行绘图 */
    public void paint(Graphics g) {
        // States other than 3 show the splash image with the fade stripes over it.
        if(state != 3){
            // Draw the full image and the fade effect
            drawSplash(g);
            drawFade(g);
            
          
        }else{
            g.setFont(Util.smallFont);
            g.setColor(0);
            g.fillRect(0, 0, 128, 160);
            // Ask the user about sound preference
            g.setColor(0xff0000);
            
            String question = "Open Sound Effect?";
            Font font = g.getFont();
            // Centres the question horizontally and vertically within 128x160.
            g.drawString(question, (128 - font.stringWidth(question)) / 2,
                         80 - font.getHeight() / 2,
                         0);
            
            g.drawString("Yes",1,160-font.getHeight(),0);
            String noText="No";
            g.drawString(noText,128-font.stringWidth(noText)-1,160-font.getHeight(),0);
        }
    }
 
    
    
  
    private void drawFade(Graphics g) {
        for (int i = 0; i <= 3; i++) {
            g.setColor(0x000000);

            // Erase several intervals of the screen (to create the effect)
            g.fillRect(i * 128 / 4, 0, fadeFrame * 128 / (4 * 4),
                       160);
        }

        // The next frame
        if(fadeFrame > 0) fadeFrame--;
    }


    /**
     * Draws the white background and the splash image centered on it.
     */
    public static void drawSplash(Graphics g) {
    	  g.setColor(0xffffff);
          g.fillRect(0, 0, 128, 160);
        g.drawImage(splashImage, 64, 80, Graphics.HCENTER | Graphics.VCENTER);
        
    }

    /** Generates an animation */
    public void run() {
        

        while(true){
            switch(state){
                // Prepare first image
                case 1:
                    splashImage = Util.loadImage("/images/logo.png");
                    repaint();
                    
                    Util.waitOn(2000, this);
                    state = 3;
                    break;

                case 2:
                    splashImage = Util.loadImage("/images/logo2.png");
                    repaint();
                    Util.waitOn(1000, this);
                    state = 3;
                    break;

                // Run the animation
                case 3:
                	// Repeats every 300 ms while waiting for the sound answer.
                	PlayerTank.nextChoice();
                	repaint();
                	
                	Util.waitOn(300, this);
                	break;

                // Fade screen out
                case 4:
                    // Play theme for splash screen
                    GameCanvas.playSplash();

                    // Display fade off
                    byte counter = 0;
                    // 15 frames of 200 ms, about three seconds, then the game canvas takes over
                    // and this thread ends.
                    while(counter < 15){
                        repaint();
                        Util.waitOn(200, this);
                        counter++;
                    }

                    showNext();
                    return;

                /** Pause between images */
                case 5:
                    counter = 0;
                    while(counter < 10){
                        repaint();
                        Util.waitOn(200, this);
                        counter++;
                    }

                    state = 4;
            }
        }
    }


    /** 处理所有按键   Handles the keys */
    public void keyPressed(int keyCode) {
        // FIRE or the left soft key turns sound on, the right soft key turns it off; either answer
        // starts the fade.
        switch(Util.mapKey(keyCode, this)){
     

            case Canvas.FIRE:
            case 1000:
                GameCanvas.soundEnabled = true;
                state = 4;
                return;

            // The user doesn't want sound
            case 1001:
                GameCanvas.soundEnabled = false;
                state = 4;
                return;
        }
    }


    public void pointerReleased(int x, int y) {
        if(isYesHit(x, y))
            keyPressed(1000);
        else if(isNoHit(x, y))
            keyPressed(1001);
    }


    private boolean isYesHit(int x, int y){
        String yesText = "Yes";
        int width = Util.smallFont.stringWidth(yesText) + 2;
        int height = Util.smallFont.getHeight();
        // Touch area for the bottom-left "Yes", starting at x=1, one text line high.
        return Util.pointInRect(x, y, 1, 160-height, width, height);
    }


    private boolean isNoHit(int x, int y){
        String yesText = "Yes";
        int width = Util.smallFont.stringWidth(yesText) + 2;
        int height = Util.smallFont.getHeight();
        // Bottom-right touch area, 1 px from the right edge.
        return Util.pointInRect(x, y,
            128-width-1, 160-height, width, height);
    }
}
