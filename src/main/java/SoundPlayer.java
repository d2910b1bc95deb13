import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public class SoundPlayer {

  private Player player;
  private String currentSound;

  /** The cache of precached sounds */
  private Hashtable cache;

  public SoundPlayer() {}

  /**
   * Plays a sound effect or music track. Music should be looped. Simple sounds
   * should be played just once.
   */
  public void play(String soundId, int loopCount){
    String fullPath = resolvePath(soundId);

    // If the sound currently playing is the same, don't create another player
    if(fullPath.equals(currentSound))
      startLooped(loopCount, fullPath);
    else
      startPlayer(fullPath, loopCount, true);
  }


  /**
   * Creates and starts a player for the given sound.
   * @param force
   * If not set, a sound that is already playing is left alone.
   */
  private void startPlayer(String fullPath, int loops, boolean force){

    // If not forced and a sound is already playing, leave it
    if(!force && player!=null && player.getState()==Player.STARTED) return;

    // Create a player and play it

    // If it's in the cache, don't instantiate one

    boolean precached = cache!=null;
    if(precached){
      player = (Player)cache.get(fullPath);
      if(player==null)
        player = createPlayer(fullPath);
    }else{
      stop();
      player = createPlayer(fullPath);
    }
    startLooped(loops, fullPath);
  }

  /** Creates a player for the given sound. */
  private Player createPlayer(String fullPath){
    try{
      InputStream is = getClass().getResourceAsStream(fullPath);
      if(is == null) return null;

      Player p = Manager.createPlayer(is, mimeTypeFor(fullPath));
      p.realize();
      p.prefetch();
      return p;
    }catch(Exception ex){
      return null;
    }
  }


  /**
   * Starts the current sound player if it's valid.
   * The loop count is set when it is at least 1 or -1.
   */
  private void startLooped(int loops, String fullPath){
    if(player!=null){
      try{

        // If the player supports looping, loop it
        if(loops>=1 || loops== -1)
          player.setLoopCount(loops);

        player.start();
        currentSound = fullPath;
      }catch(Exception ex){}
    }
  }


  /** Stops the current player */
  public void stop(){
    if(player!=null){
      try{
        player.stop();
        player.close();
        player = null;
      }catch(MediaException ex) {}
    }

    currentSound = null;
  }


  /**
   * Adds a missing leading "/" and, if there is no extension, ".mid".
   */
  private String resolvePath(String soundId){
    String fullPath = soundId;
    if(!fullPath.startsWith("/"))
      fullPath = "/" + fullPath;

    if(fullPath.indexOf(".") == -1)
      fullPath += ".mid";

    return fullPath;
  }


  /** Returns the MIME type of the file on the given full path */
  private String mimeTypeFor(String fullPath){
    String mime = "audio/midi";
    if(fullPath.endsWith(".wav"))
      mime = "audio/x-wav";

    return mime;
  }
}
