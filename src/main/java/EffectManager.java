import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class EffectManager {


  private Vector effects = new Vector();

  public EffectManager() {}


  /**
   * Updates all visual effects and removes the inactive ones
   */
  public void update(){
    Explosion expl;

    int i=0;
    while(i<effects.size()){
      expl = (Explosion)effects.elementAt(i);
      expl.update();

      if(expl.active)
        i++;
      else
        effects.removeElementAt(i);
    }
  }



  /**
   * Draws all visual effects
   */
  public void draw(Graphics g){
    for(int i=0; i<effects.size(); i++)
      ((Explosion)effects.elementAt(i)).draw(g);
  }


  /** Clears all effects */
  public void clear(){
    Explosion.loadImages();
    effects.removeAllElements();
  }


  /** Adds an explosion */
  public void add(Explosion expl){
    effects.addElement(expl);
  }


  /** Adds an explosion */
  public void addAt(int x, int y, int type){
	 
    add(new Explosion(x, y, type));
    

  }

  /** Adds a burst to the given object */
  public void addBurst(GameObject obj){
    Explosion expl = new Explosion(1);
    expl.x = obj.x + (obj.width-expl.width)/2;
    expl.y = obj.y - (obj.height-expl.height)/2;
    add(expl);
    
  }

  
  /** Adds a puff to the given object */
  public void addPuff(GameObject obj){
    Explosion expl = new Explosion(3);
    expl.x = obj.x + (obj.width-expl.width)/2;
    expl.y = obj.y - (obj.height-expl.height)/2;
    add(expl);
  }

  /** Adds a score indicator to an object */
  public void addScore(GameObject obj, int score){
    Explosion expl = new Explosion(2);
    expl.width = score;// Add score information here

    expl.x = obj.x + (obj.width-16)/2;
    expl.y = obj.y - obj.height;
    add(expl);
  }
  
  /** Adds dust to the given object */
  public void addDust(GameObject obj){
    Explosion expl = new Explosion(4);
    expl.x = obj.x + (obj.width-expl.width)/2;
    expl.y = obj.y - (obj.height-expl.height)/2;
    add(expl);
  }
}
