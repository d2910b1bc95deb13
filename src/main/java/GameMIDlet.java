import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameMIDlet
  extends MIDlet implements Runnable {


  /** The canvas that runs the main game */
  private GameCanvas gameCanvas;

  /** A static reference to this class */
  public static GameMIDlet instance;

  /**
   * The canvas is built before the splash so the splash can hand over to it. The game thread
   * starts at once, but gameLoop does nothing until the canvas is shown.
   */
  public GameMIDlet() {
    instance = this;
    gameCanvas = new GameCanvas();

    // Display the splash screen
    SplashScreen splash = new SplashScreen(Display.getDisplay(this));
    splash.setNextScreen(gameCanvas);
    splash.start();

    // Start the game in a different thread
    new Thread(this).start();
  }


  /**
   * This method is started in the second thread, and runs the game.
   */
  public void run(){
    gameCanvas.gameLoop();
    // Reached only after gameLoop returns, when quit has been requested.
    notifyDestroyed();
  }

  public void startApp() {}

  public void pauseApp() {}

  public void destroyApp(boolean unconditional) {}
}
