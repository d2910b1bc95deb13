/*
 * Holds the live enemies: spawnInitial calls Enemy.updateDifficulty, then fills the list with
 * Enemy.maxCount new enemies; update advances active ones and drops inactive ones; draw renders
 * only visible ones.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class SpawnManager {


  public Vector enemies = new Vector();

  public SpawnManager() {}

  /** Starts with a list of enemies */
  public void spawnInitial(){
    Enemy.updateDifficulty();

    enemies.removeAllElements();
    for(int i=0; i<Enemy.maxCount; i++)
      enemies.addElement(new Enemy());
  }


  /** 一般被调用来更新每个游戏对象 */
  public void update(){
    Enemy e;

    // 更新所有对象
    int i=0;
    // The index advances only when an enemy is kept, because removeElementAt shifts later elements
    // down one slot.
    while(i<enemies.size()){
      e = (Enemy)enemies.elementAt(i);
      if(e.active){
        e.update();
        i++;
      }
      else
        enemies.removeElementAt(i);
    }

    // 随机补充敌人
    if(enemies.size()<Enemy.maxCount && Util.randomRange(0, 5)==0)
      enemies.addElement(new Enemy());
  }


  /** Draws all elements in this manager */
  public void draw(Graphics g){
    for(int i=0; i<enemies.size(); i++){
      Enemy e = (Enemy)enemies.elementAt(i);
      if(e.isVisible())
        e.draw(g);
    }
  }
}
