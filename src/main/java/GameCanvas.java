import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Draws into a fixed 128x160 area. state values used here: 0 main menu, 1 stage starting, 3
 * playing, 5 stage cleared, 7 retry after a hit, 8 won, 9 game over.
 */
public class GameCanvas
    extends Canvas {
        
    /** 关卡范围 */
    private final byte levelMin=1;
    private final byte levelMax=5;
  
    // 游戏状态   The various game states.
    public final byte stateRetry = 7;
    public final byte stateWin = 8;
    public final byte stateFail = 9;
    public byte state = 0;
 

    public int stage;
    public int score;
    public int lives;
  
    public int kills;
    public static boolean soundEnabled = false;
    private MainCanvas menuScreen;
    private MessageBox hud;
    public PlayerTank player;
    public TileMap level;
    public BulletManager bullets;
    public SpawnManager spawner;
    public EffectManager effects;
    public SpriteManager pickups;

    /** 
     * Score DB
     */
    private HighScoreTable scoreStore;

    /** The sound player to play sound effects and music */
    private static SoundPlayer sound;

    public GameCanvas() {
        setFullScreenMode(true);
        // Assigned before any game object below is built, so any of them that reads
        // GameObject.game while being constructed gets this canvas.
        GameObject.game = this;

        menuScreen = new MainCanvas(this);
        hud = new MessageBox();
        level = new TileMap(this);
        player = new PlayerTank(this);
        bullets = new BulletManager();
        spawner = new SpawnManager();
        effects = new EffectManager();
        pickups = new SpriteManager();
        // Starts at the main menu; gameLoop only draws the menu until a menu action changes state.
        state = 0;
    }

    /** Returns the high score DB */
    public HighScoreTable getScoreStore() {
        // Created on first use rather than in the constructor.
        if (scoreStore == null)
            scoreStore = new HighScoreTable(this);
        return scoreStore;
    }

    /** Returns the instance of the sound player */
    public static SoundPlayer getSound() {
        if (sound == null)
            sound = new SoundPlayer();
        return sound;
    }


    /** 片头音乐 Plays the theme for the splash screen */
    public static void playSplash() {
        if (soundEnabled)
            getSound().play("splash", 1);
    }
    
    
  

    /** Plays the sound used when the user changes menu selection */
    public static void playSelect() {
        if (soundEnabled)
            getSound().play("select", 1);
    }


    /** Plays the music of the game itself, looped */
    private void playStart() {
        if (soundEnabled)
            getSound().play("start", -1);
    }


    /** Stops any playing sound */
    public static void stopSound() {
        if (soundEnabled)
            getSound().stop();
    }

    /** Start a New Game */
    private void startNewGame() {
    	
        score = 0;
        stage = 1;
        lives = 3;
        // State 1 makes gameLoop show the stage message and call resetStage, which loads stage 1
        // and switches to state 3.
        state = 1;
        // 初始化生命值
        if(player != null) player.health = 4;
        
        
        

    }

    /** Loads the level for the current stage and resets all objects */
    private void resetStage() {
        // Kills count only the current stage, so checkStageClear's thresholds start from zero on
        // every stage.
        kills = 0;
     
        level.loadLevel();
        player.spawn();

        bullets.clear();
        spawner.spawnInitial();

        effects.clear();
        pickups.clear();

        state = 3;
        hud.hide();

        playStart();
    }


    /** 绘制游戏世界 */
    private void drawWorld(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, 128, 160);

       
        
    	
        // Centres a map smaller than the screen. Example: mapHeight 120 gives offy (160-120)/2 =
        // 20. A 200-wide map gives -36, clamped to 0, so only the smaller axis is shifted.
        if (160 > TileMap.mapHeight || 128 > TileMap.mapWidth){
        	
          level.drawBorders(g);
         // 这里设置地图居中
          int offy = (160 - TileMap.mapHeight) / 2;
          if (offy < 0)
            offy = 0;
          int offx = (128 - TileMap.mapWidth) / 2;
          if (offx < 0)
            offx = 0;
          g.translate(offx, offy);
          
        }
       
        // Drawing order sets layering: tiles, pickups, enemies, player, bullets, effects, then the
        // foreground on top.
        level.drawTiles(g);
        
        pickups.drawAll(g);    
        spawner.draw(g);  
        player.render(g);
        bullets.draw(g);

        effects.draw(g);
        level.drawForeground(g);
        // Undoes the translate above with the same offsets, so drawHud draws in screen
        // coordinates. Both blocks must compute identical values.
        if ( 160 > TileMap.mapHeight ||  128 > TileMap.mapWidth) {
          int offy = (160 - TileMap.mapHeight) / 2;
          if (offy < 0)
            offy = 0;
          int offx = (128 - TileMap.mapWidth) / 2;
          if (offx < 0)
            offx = 0;
          g.translate( -offx,  -offy);
        }
   level.drawHud(g);     

    }


    /** 在这里对界面里面的组件进行绘图 */
    public void paint(Graphics g) {
        g.setFont(Util.smallFont);
  
        // Keeps all drawing inside the 128x160 area whatever the real screen size.
        g.setClip(0, 0, 128, 160);
        switch (state) {
            // Main menu
            case 0:
                menuScreen.render(g);
                break;
            case 3:
            	drawWorld(g);
            	
                 g.setColor(0xff0000);
                 // Label for the left soft key (code 1000), which opens the game menu while
                 // playing.
                 g.drawString("Menu", 2, 160-Util.smallFont.getHeight(), 0);

                break;
               
                
        	/** 关卡结束 */    
            case 5:
                drawWorld(g);
               // Skipped on the last stage, where checkStageClear has already set hud message 2.
               if (stage != levelMax)
                g.drawImage(Util.loadImage("/images/pass.png"), 64, 80,
                            Graphics.HCENTER | Graphics.VCENTER);
                break;

            // 再次尝试
            case stateRetry:
                drawWorld(g);
                break;

            // 胜利
            case stateWin:
                 drawWorld(g);
                 g.drawImage(Util.loadImage("/images/win.png"), 64, 80,
                             Graphics.HCENTER | Graphics.VCENTER);
                break;

            // 失败
            case stateFail:
                drawWorld(g);
                g.drawImage(Util.loadImage("/images/fail.png"), 64, 80,
                            Graphics.HCENTER | Graphics.VCENTER);
                break;
        }
        hud.draw(g); 
    }


    /** Checks if the player beat the stage.*/
    private void checkStageClear() {
        boolean cleared = false;

        // Use the kills to check when the stage has been cleared
        int extra = 0;
        if (stage > levelMax)
            extra = 20;

        // Thresholds repeat every levelMax stages. Kills must exceed them, not equal them. Stage 1
        // needs 21 kills, stage 6 (remainder 1, extra 20) needs 41, and stages 5 and 10 (remainder
        // 0) take the default, needing 51 and 71.
        switch (stage % levelMax) {
            case 1:
                if (kills > 20 + extra)
                    cleared = true;
                break;

            case 2:
                if (kills > 30 + extra)
                    cleared = true;
                break;

            case 3:
                if (kills > 40 + extra)
                    cleared = true;
                break;

            default:
                if (kills > 50 + extra)
                    cleared = true;
                break;
        }

        if (cleared) {
            if (stage == levelMax){
                hud.setMessage((byte) 2);
            }

            // gameLoop's state 5 then plays out the effects and either loads the next stage or
            // declares the win.
            state = 5;
        }
    }

    /** 支持触屏简单化 */
    public void pointerReleased(int x, int y){

    	// Soft-key taps become codes 1000 (left) and 1001 (right) and go through keyPressed, and
    	// so through Util.mapKey like real keys.
    	if (MainCanvas.isLeftSoftKey(x, y))
			this.keyPressed(1000); // 左
		else if (MainCanvas.isRightSoftKey(x, y))
			this.keyPressed(1001); // 右
    }


    /** 处理所有按键   Handles the keys */
    public void keyPressed(int keyCode){
        int gameKey = Util.mapKey(keyCode, this);
        handleKey(gameKey);
    }


    
    /**
     * Keys are acted on only in states 0 and 3; every other state ignores them.
     */
    public void handleKey(int key) {

    	 switch (state) {
            // Key handling for the menu
            case 0:
                menuScreen.handleKey(key);
                break;

            // Key handling for the game
            case 3:
            	
                switch (key) {

                	case 1000:
                		// The left soft key leaves play for the game menu; every other key goes to
                		// the player.
                		handleMenuAction("游戏菜单");
                        return;
                    
                    default:
                        // Move in the direction of the key pressed
                        player.onKey(key);
                        return;
                    }
        }
    }

    
    
    
    public void keyReleased(int key) {
        key = Util.mapKey(key, this);

        // Releases matter only while playing; pauseGame clears movement itself before leaving
        // state 3.
        if (state == 3)
            player.stopMoving(key);
    }

    public void handleMenuAction(String action) {
    

       
        // Actions are matched by their exact menu labels; an unknown label does nothing.
        if (action.equals("主菜单")) {
            stopSound();
            state = 0;

            // Clear images
            if(level != null)
              level.releaseImages();
            
        
            menuScreen.handleCommand("主菜单");
           
        }else if (action.equals("游戏菜单")) {
                stopSound();
                state = 0;
       
                // Clear images
                if(level != null)
                  level.releaseImages();
                
            
                menuScreen.handleCommand("游戏菜单");
                
                
        } else if (action.equals("新游戏")) {
            startNewGame();
        } else if(action.equals("继续游戏")){
            // Leaving play through the game menu stopped the looped music, so resuming restarts
            // it.
            playStart();
            state = 3;
            
          
        } else if(action.equals("开始游戏")){
            state = 3;
        }else if (action.equals("退出游戏")) {
      
            // Ends the while loop in gameLoop, after which GameMIDlet.run calls notifyDestroyed.
            quitRequested = true;
        }else if(action.equals("排行榜")){
            stopSound();
            state = 0;
            menuScreen.handleCommand("排行榜");
        }

    }

    public void hideNotify() {
        pauseGame();
    }

    public void showNotify() {
        resumeGame();
    }


    /** Pauses the game if it's playing */
    private void pauseGame() {
        if (state == 3) {
            // Movement is cleared while still in state 3, because keyReleased is ignored once
            // state leaves 3.
            player.stopMoving(0);

            // Don't just set "state = stateMenu", so stop sound and the rest...
            handleMenuAction("游戏菜单");
        }

        visible = false;
    }


    /** Resumes execution, no need to play from the menu. */
    private void resumeGame() {
        visible = true;
    }

    /**
     * Written by the UI thread through hideNotify/showNotify and read by the game loop thread.
     */
    private volatile boolean visible = true;
    private boolean quitRequested = false;
    /**
     * The main loop of the game, executed in a separate thread.
     * Runs until a quit is requested and does nothing while hidden.
     */
    public void gameLoop() {
        visible = true;

        while (!quitRequested) {
            if (visible && isShown()) {

                // Update depending on the current state
                switch (state) {

                // Main menu has nothing going on
                case 0:
                  repaintAndWait(100);
                  break;

                // We are now starting the stage
                case 1:
                	// Shows the stage message, paints once, then resetStage moves to state 3.
                	hud.setMessage((byte) 1); // 更换hud消息
               
                    repaintAndWait(10);
                    resetStage();
                    break;

                // 游戏正常   Normal game state
                case 3:

                    // Update all objects
                    spawner.update();
                    player.update();
                    bullets.update();
                    effects.update();

                    pickups.update();
 
                    level.updateCamera(player, false);
                    level.animateTiles();
                   
                // 判断是否过关
                checkStageClear();

               
                // 控制游戏速度
                repaintAndWait(100);
                
               

                break;
            
                // 关卡完成   Stage cleared
                case 5:
                	
                    bullets.clear();
                    // 20 ticks of 100 ms, about two seconds of effects before moving on.
                    byte counter = 0;
                    while (counter < 20) {
                        effects.update();
                        repaintAndWait(100);
                        counter++;
                    }


                    // 进入下一关
                    if (stage >= levelMax*2) {
                        state = stateWin;
                    }else{
                        stage++;
                        state = 1;
                    }

                    hud.hide();
                    break;

                // Player was damaged
                case stateRetry:


                    bullets.clear();
                    // onHit has already taken a life. Starting with 3 lives, the third hit leaves
                    // 0 and leads to stateFail.
                    player.active = false;

                    repaintAndWait(500);
          
                   

                    if (lives > 0) {
                        player.respawn();
                        state = 3;
                    }else
                        state = stateFail;

                    break;

                // 游戏胜利
                case stateWin:

                    bullets.clear();
                    counter = 0;
                    while (counter < 20) {
                        effects.update();
                        repaintAndWait(100);
                        counter++;
                    }
                    
                    // Add the high score if applies
                    if (getScoreStore().isHighScore(score))
                    	getScoreStore().addScore("null", score);//现在还是不要玩家输入，就使用null
                    
                    // Returns to the main menu: stops sound, sets state 0 and releases level
                    // images.
                    handleMenuAction("主菜单");
                    

                    break;

                // Game Over
                case stateFail:

           

                    bullets.clear();
                    counter = 0;
                    while (counter < 20) {
                        effects.update();
                        repaintAndWait(100);
                        counter++;
                    }

                  
                    // Add the high score if applies
                    if (getScoreStore().isHighScore(score))
                        getScoreStore().addScore("null", score);
                    
                    handleMenuAction("主菜单");
                    

                    break;


                default:
                    break;

            }
        }
     }
  }


    /** Marks the current character as hit */
    public void onHit() {
        // The hit is acted on by gameLoop's stateRetry case on its next pass.
        state = stateRetry;
        lives--;

        // Remove the default weapon while dying
        player.active = false;
    }


    /** Repaints, then waits the given milliseconds before the next drawing */
    private void repaintAndWait(int millis) {
        // Paints and then pauses; these pauses set the game's pace.
        repaint();
        Util.waitOn(millis, this);
    }
}
