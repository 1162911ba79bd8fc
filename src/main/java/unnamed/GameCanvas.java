/*
 * Runs a full-screen arcade game on a MIDP canvas, switching between a high-score menu, play,
 * pause, game-over and full-screen ad screens through the byte field state. The constructor loads
 * and scales all images, sets up the ad banner and menu panel, then schedules a GameUpdateTask,
 * given this canvas, on a java.util.Timer every 30 ms. paint() draws the current screen and, in
 * play, drains life, moves the fruit, scrolls the two background copies and adds to the score. Key
 * and pointer input meet in keyPressed, which drives the player, arrow, menu and banner and
 * changes state. Leaving game over goes through the ad screen, and handleCallback then restarts
 * the game or returns to the main canvas, depending on adAction.
 */
package unnamed;

import com.dortavex.efishing.AppConstants;
import com.dortavex.efishing.EnjoyFishingMidlet;
import com.dortavex.efishing.Hook;
import com.dortavex.efishing.LevelSelectionImages;
import com.dortavex.efishing.MenuPanel;
import com.dortavex.efishing.SplashCanvas;
import obsatra.AdsListener;
import obsatra.AdsManager;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Gets the BACK command through CommandListener; handleCallback receives the ad banner's result
 * codes, such as AD_CLOSED.
 */
public final class GameCanvas extends Canvas implements CommandListener,
        AdsListener {

    /**
     * Read once in the constructor from getWidth and getHeight; all layout and hit tests are
     * computed from these two values.
     */
    public static int canvasWidth;
    public static int canvasHeight;
    
    /**
     * State codes. Value 1 is not used.
     */
    private  byte playState = 0;
    private  byte gameOverState = 2;
    private  byte adState = 3;
    public   byte highScoreState = 4;
    private  byte pauseState = 5;
    /**
     * Starting at highScoreState makes the first paint show the high-score menu rather than the
     * game.
     */
    public byte state = highScoreState;
    
    /**
     * State restored by handleCallback when no adAction is pending; resuming from pause and every
     * pointer release set it back to playState.
     */
    private byte returnState = playState;
    
    private Image upImage;
    private Image leftImage;
    private Image downImage;
    private Image rightImage;
    private Image okImage;
    
    public AdsManager adBanner;
    private Timer timer;
    
    public static GameCanvas instance;
    
    private Image backgroundImage;
    private Image pauseImage;
    private Image gameOverImage;
    
    
    /**
     * Pending ad action: -1 means none, -2 (set from game over by key -6) restarts play, and -11
     * (set by key -7) resets and returns to the main canvas once the ad closes.
     */
    private int adAction = -1;
    private LevelSelectionImages levelImages;;
    
    private Command backCommand ;
    
    private MenuPanel menuPanel;
    
    private GameUpdateTask gameTask;
    
    private Player player;
    
    private Arrow arrow;
    
    private Enemy enemy;
    
    private EnemyArrow enemyArrow;
    
    private Image fruitImages[];
    private MovingSprite fruit; 
    
    /**
     * Health from 0 to 100; paint clamps it to 100 after a fruit bonus, and it sets the life bar's
     * fill height as a percentage.
     */
    private  int life;
    /**
     * Counts play frames; when it passes 10 it resets and life drops by one, so each life point
     * lasts 11 frames and a full bar 1100 frames.
     */
    private int lifeTick;
    public  boolean firing;
    
    /**
     * Three fixed slots for hit effects; addSplash drops a new effect when all three are in use.
     */
    private  Blood[] splashes = new Blood[3];
    
    boolean headHit;
            
    /**
     * Timer period in milliseconds; it is set before the task is scheduled, so the schedule call
     * uses 30.
     */
    public int timerPeriod;
    
    public int score;
    
    private GameAssets gameData;
    
    /**
     * backgroundX and backgroundX2 hold two copies of the background placed side by side; both
     * move left 5 pixels per frame while scrolling.
     */
    private int backgroundX=0;
    private int parallaxX=0;
    
    /**
     * Starts one canvas width to the right so the second copy follows the first; with a width of
     * 240, 48 scrolling frames bring it to 0 and the next reset happens once it goes negative.
     */
    private int backgroundX2;
    private int tick = 0;
    
    /**
     * Set each play frame from the player's x; only while it is true does the right key (-4) turn
     * on scrolling.
     */
    private boolean playerAtScrollPoint;
    
   /**
    * Lets the life check at the end of paint save the high score only once per game; resetGame
    * turns it back on.
    */
   private boolean gameActive = true;
    
    /**
     * Everything inside the try is optional: an exception is printed and construction goes on with
     * the fields loaded so far, and the timer is scheduled either way.
     */
    public GameCanvas() {

        Font.getFont(Font.FACE_SYSTEM,
                Font.STYLE_PLAIN, Font.SIZE_SMALL);
    try {
        setFullScreenMode(true);      
           gameData = new GameAssets();
            
            // Published before the images load, because paint reads okImage through this static
            // reference.
            instance = this;
            canvasWidth = getWidth();
            // Needs canvasWidth set on the line before it, so the second background copy begins
            // exactly one screen to the right.
            backgroundX2 = canvasWidth;
            canvasHeight = getHeight();
            
            life = 100;
            
             gameOverImage = Image.createImage("/res/game/gameOver.png");
             rightImage = Image.createImage("/res/game/right.png");
             leftImage = Image.createImage("/res/game/left.png");
             upImage = Image.createImage("/res/game/up.png");
             downImage = Image.createImage("/res/game/down.png");
             okImage = Image.createImage("/res/game/ok.png");
            

             // Loads four fruit images, fruit1.png to fruit4.png; paint picks one at random each
             // time it creates a fruit.
             fruitImages = new Image[4];

            for (int i = 0; i < fruitImages.length; i++) {
                  fruitImages[i] = Image.createImage("/res/game/fruit" + (i + 1) + ".png");
            }

            // The four direction buttons are scaled to the same share of the canvas, and okImage
            // keeps its file size; pointerPressed's hit regions are built from these widths.
            downImage = ImageUtils.scaleImage(downImage, ImageUtils.percentOf(canvasWidth, 12), ImageUtils.percentOf(canvasHeight, 7));
            upImage = ImageUtils.scaleImage(upImage, ImageUtils.percentOf(canvasWidth, 12), ImageUtils.percentOf(canvasHeight, 7));
            rightImage = ImageUtils.scaleImage(rightImage, ImageUtils.percentOf(canvasWidth, 12), ImageUtils.percentOf(canvasHeight, 7));
            leftImage = ImageUtils.scaleImage(leftImage, ImageUtils.percentOf(canvasWidth, 12), ImageUtils.percentOf(canvasHeight, 7));
            menuPanel = new MenuPanel();
            
            // The BACK command is added only on this device, where the on-screen Back label is
            // also hidden; commandAction turns it into key -7.
            if(EnjoyFishingMidlet.isNokiaAsha501()){
                backCommand = new Command("BACK", Command.BACK, 1);
                addCommand(backCommand);
                setCommandListener(this);
            }
            
            backgroundImage = Image.createImage("/bg.png");
            // Scaled to the full canvas so the two copies tile exactly one canvasWidth apart.
            backgroundImage = ImageUtils.scaleImage(backgroundImage, canvasWidth, canvasHeight);

            // advertisement fraemwork
            adBanner = AdsManager.getInstance(EnjoyFishingMidlet.midlet,canvasWidth,canvasHeight, this, this, EnjoyFishingMidlet.adsFlag);
            adBanner.setAutoRefresh(false);
            adBanner.setBackgroundColor(0xc0c0c0);
            
            // Menu starts 25px below the banner, under the high score line, so the banner must exist first.
            menuPanel.setPosition(ImageUtils.percentOf(canvasWidth, 2), adBanner.getTopAdHeight()+25);
            // Positioned from getTopAdHeight, so adBanner must be created before this line.
            menuPanel.setSize(ImageUtils.percentOf(canvasWidth,80),(canvasWidth-30));
            
            pauseImage = Image.createImage("/res/game/pauseImg.png");
            // Game-over and pause images are scaled only when the screen differs from the design
            // size; on that exact size they keep their file size.
            if(!(canvasHeight == SplashCanvas.designHeight &&
                    canvasWidth == SplashCanvas.designWidth)){
                gameOverImage = ImageUtils.scaleImage(gameOverImage, ImageUtils.percentOf(canvasWidth, 100), ImageUtils.percentOf(canvasHeight, 25));
                pauseImage = ImageUtils.scaleImage(pauseImage, ImageUtils.percentOf(canvasWidth, 100), ImageUtils.percentOf(canvasHeight, 25));
            }
            
            levelImages = new LevelSelectionImages(canvasWidth, canvasHeight, 15, null);
            // Fifteen level slots, all unlocked.
            levelImages.unlockAllLevels(15);
} catch (Exception e) {
    e.printStackTrace();
}

        gameTask = new GameUpdateTask(this);
	timerPeriod =30;
        
        // timer is always null in a new object, so each constructor call schedules its task at
        // once with no delay.
        if (timer == null) {
            timer = new Timer();
              timer.schedule(gameTask, 0, timerPeriod);
        }
        
        
    }
    
  
    public final GameAssets getAssets() {
        return gameData;
    }
    

    /**
     * Shows the move help while Hook.pressed is set and the shoot help otherwise.
     */
    public final void updateMenuMessage() {
        if (Hook.pressed) {
            menuPanel.setMessage(AppConstants.moveHelpText);
        } else {
            menuPanel.setMessage(AppConstants.shootHelpText);
        }
    }

    /**
     * Draws one frame. Play-specific drawing comes first, then one branch of a second state chain,
     * then the inline banner on every screen except the ad screen, and last the score increment
     * and the game-over check.
     */
    protected final void paint(Graphics g) {
        
        // Marks this canvas as the target for ad callbacks. handleCallback forwards to the
        // main canvas only when the value is 1.
        EnjoyFishingMidlet.callbackOwner = 2 ;
        
            adBanner.setAutoRefresh(false); 
            
            
        // Life drains here once per painted frame, so its speed follows the repaint rate, not wall
        // time.
        if (state == playState) { //game screen
            
            lifeTick ++ ; 
            
            if (lifeTick > 10) {
                lifeTick = 0;
                life -= 1;
            }
            
            if (life >= 100) {
                life = 100;
            }

            try {
                
                // Both branches draw in the same order (background, arrow, player, enemy arrow,
                // enemy), so later items cover earlier ones; only the scroll flag differs.
                if(player  != null) {
                     
                    // With a width of 240 the scroll point is x at least 20, from 240 / 6 - 20.
                    if (player.getX() >= canvasWidth / 6 - 20 ) {
                        
                        g.drawImage(backgroundImage, backgroundX, 0, 0);
                        g.drawImage( backgroundImage, backgroundX2, 0, 0);
                        playerAtScrollPoint = true;
                        drawArrow(g);
                        drawPlayer(g);
                        drawEnemyArrow(g);
                        drawEnemy(g);
                       
                    } else {
                        playerAtScrollPoint = false;
                        g.drawImage(backgroundImage, backgroundX, 0, 0);
                        g.drawImage( backgroundImage, backgroundX2, 0, 0);
                        drawArrow(g);
                        drawPlayer(g);
                        drawEnemyArrow(g);
                        drawEnemy(g);
                    }
                } 
                
                // Once the second copy has passed the left edge, both copies are put back to their
                // starting places at 0 and one screen width.
                if(backgroundX2 < 0) {
                    backgroundX = 0;
                    backgroundX2 = getWidth();
                }
                
                // life bar
                g.setColor(0);
                // Outline and fill share the same origin below the banner; the fill height is life
                // percent of the 20% bar height, so the bar shrinks from the bottom up.
                g.drawRect(ImageUtils.percentOf(canvasWidth, 5),adBanner.getTopAdHeight() , ImageUtils.percentOf(canvasWidth, 5), ImageUtils.percentOf(canvasHeight, 20));
                g.setColor(0xff0000);
                g.fillRect(ImageUtils.percentOf(canvasWidth, 5),adBanner.getTopAdHeight() , ImageUtils.percentOf(canvasWidth, 5), ImageUtils.percentOf(ImageUtils.percentOf(canvasHeight, 20),life));
                
                g.setColor(0x0000ff);
                g.drawString( "SCORE   :  "+score, canvasWidth / 2, adBanner.getTopAdHeight()+5, Graphics.TOP|Graphics.LEFT);
                
                   // A random index is drawn every frame but is used only on frames when a new
                   // fruit is created.
                   int fruitIndex = (int) ImageUtils.randomInRange(0, 4);
                
                // A new fruit starts at the right edge, a quarter of the way down; once it passes
                // x 0 it is cleared and the next frame creates another.
                if (fruit == null) {
                     fruit = new MovingSprite(canvasWidth, canvasHeight / 4,  fruitImages[fruitIndex]);
                }

                if (fruit != null) {
                    
                    fruit.draw(g);
                    
                    if (fruit.getX() < 0) {
                        fruit = null;
                    }
                }
                
                // If arrow is still null here, this line throws. The surrounding catch skips
                // drawSplashes for that frame.
                if (!arrow.isInFlight()) {
                    g.setColor(0xff00ff);
                    // Cooldown pie over the OK button. The arc angle comes from the arrow.
                    g.drawArc(canvasWidth / 2 - instance.okImage.getWidth() / 2 , canvasHeight - instance.okImage.getHeight() , 65, 65, 0, arrow.getAnimTime());
                    g.fillArc(canvasWidth / 2 - instance.okImage.getWidth() / 2 , canvasHeight - instance.okImage.getHeight() , 65, 65, 0, arrow.getAnimTime());
                }
                
                // Scrolling is applied after drawing, so this frame's move shows on the next
                // frame.
                if (scrollFlag == 1) {
                    backgroundX -= 5;
                    backgroundX2 -= 5;
                }
                
                // Last in the try, so hit effects draw on top of the actors and fruit.
                drawSplashes(g);
                
            } catch (Exception e) { 
                e.printStackTrace();
            }
            
            
            int mid = canvasWidth/2 ;
            // The four direction buttons show only while Hook.pressed is set; the OK button always
            // shows. Anchor 3 is HCENTER | VCENTER, so each image is centred on its point.
            if (Hook.pressed) {
                g.drawImage(leftImage, mid - okImage.getWidth()/2 - leftImage.getWidth() - leftImage.getWidth()/2, canvasHeight - okImage.getHeight()/2 ,  3);
                g.drawImage(downImage, mid - okImage.getWidth()/2 - leftImage.getWidth()/2, canvasHeight-okImage.getHeight()/2 ,  3);
                g.drawImage(upImage, mid + okImage.getWidth()/2 + leftImage.getWidth()/2, canvasHeight - okImage.getHeight()/2 ,  3);
                g.drawImage(rightImage, mid + okImage.getWidth()/2+ leftImage.getWidth() + leftImage.getWidth()/2, canvasHeight - okImage.getHeight()/2 ,  3);
            }
            g.drawImage(okImage, mid, canvasHeight - okImage.getHeight()/2 ,  3);
                      
            
        } 

        // Game over redraws the background at the origin, ignoring the scroll offsets, and centres
        // the game-over image.
        if(state == gameOverState){//game over screen
            g.drawImage(backgroundImage, 0,0 , 0);
            g.drawImage(gameOverImage, canvasWidth/2,canvasHeight/2 ,  3);
            g.setColor(0x0000ff);

            // A missing or unparsable record leaves the shown high score at 0.
            int highScore = 0;
            try{
 System.out.println("inside taret screen");
                   highScore = Integer.parseInt(RecordStorage.loadValue("HighScore"));
            } catch (Exception e) {
                
            }
            g.setColor(0x0000ff);
            g.drawString("High Socre:" + highScore, canvasWidth/2, adBanner.getTopAdHeight()+5, Graphics.TOP | Graphics.HCENTER);
            
            g.drawString("TryAgain", 5, canvasHeight - 5,Graphics.BOTTOM| Graphics.LEFT);
            
            
            if(!EnjoyFishingMidlet.isNokiaAsha501()){
            g.drawString("Back", canvasWidth - 5, canvasHeight - 5,Graphics.BOTTOM| Graphics.RIGHT);
            }
            
        } else if (state == highScoreState) {
            g.setColor(0x808080);
             g.fillRect(0,0,canvasWidth,canvasHeight);
             
            int highScore = 0;
                  try{
 System.out.println("inside taret screen");
                   highScore = Integer.parseInt(RecordStorage.loadValue("HighScore"));
            } catch (Exception e) {
                
            }
            g.setColor(0x0000ff);
            g.drawString("High Socre:" + highScore, canvasWidth/2, adBanner.getTopAdHeight()+5, Graphics.TOP | Graphics.HCENTER);
            
            // Rules off the top and bottom bands the same height as the top banner plus 5 pixels.
            g.drawLine(0, adBanner.getTopAdHeight()+5, canvasWidth, adBanner.getTopAdHeight()+5);
            g.drawLine(0, canvasHeight - (adBanner.getTopAdHeight() + 5), canvasWidth, canvasHeight - (adBanner.getTopAdHeight() + 5));
            // Switched to inline mode before drawing, so the banner sits at the top and the menu
            // draws over the rest.
            adBanner.setFullScreenAd(false);
            adBanner.drawAds(g, 0, 0);
            g.setColor(0x0000ff);
            menuPanel.paint(g);

        }else if (state == pauseState){//pause state 
                 
            g.drawImage(pauseImage, canvasWidth/2,canvasHeight/2 ,  3);
              g.setColor(0x800000);
            g.fillRect(0, canvasHeight-20, canvasWidth, 20);

            g.setColor(0x0000ff);
            g.drawString("Resume", 5, canvasHeight - 5,Graphics.BOTTOM| Graphics.LEFT);
        }  else  if (state == playState) {
            g.setColor(0x0000ff);
            g.drawString("Pause", 5, canvasHeight - 5,Graphics.BOTTOM| Graphics.LEFT);
            if(!EnjoyFishingMidlet.isNokiaAsha501()){
            g.drawString("Back", canvasWidth - 5, canvasHeight - 5,Graphics.BOTTOM| Graphics.RIGHT);
            }
        }else if (state == adState) {

            adBanner.setFullScreenAd(true);
            boolean adAvailable = adBanner.drawFullScreenAd(g);
            // With no ad to show, the ad is treated as closed at once, so handleCallback still
            // applies adAction.
            if (!adAvailable) {
                handleCallback(AdsManager.AD_CLOSED);
            }

        }

         if (state != adState) {
            adBanner.setFullScreenAd(false); 
             adBanner.drawAds(g, 0, 0);
        }
         
        
        
       // One point per painted frame while the right key (-4) is held; keyReleased clears scoring.
       if(scoring == 1)
               score ++;
            
       
       // Checked on every screen; gameActive stops a second save once game over has been reached.
       if (gameActive) {
            if (life <= 0) {
                
                int highScore = 0;
                    try{
      System.out.println("inside taret screen");
                   highScore = Integer.parseInt(RecordStorage.loadValue("HighScore"));
            } catch (Exception e) {
                
            }
                 // Uses <=, so matching the stored score writes it again.
                 if (highScore <= this.score) {
                    RecordStorage.saveValue("HighScore", this.score +"");
                }
            state = gameOverState;
           
            gameActive = false;
          
               
            }
        }
    }

   
    public final Player getPlayer() {
        return player;
    }
    
    /**
     * Enemy, enemy arrow and arrow are created at most once while the field is null. spawnEnemyArrow and
     * createArrow need enemy and player respectively to be non-null.
     */
    public final void spawnEnemy() {
        if(enemy == null) {
            // The enemy starts at the player's current position, so createPlayer must have run
            // first.
            enemy = new Enemy(player.getX(),player.getY(), this);
        }
    }
    
     public final void spawnEnemyArrow() {
        if(enemyArrow == null) {
            // Starts from the enemy's static coordinates, which drawEnemyArrow also passes each
            // frame.
            enemyArrow = new EnemyArrow( this,   Enemy.enemyX, Enemy.enemyY );
        }
    }
    
    public final void createArrow() {
       if(arrow == null) {
            arrow = new Arrow(this, player.getX(), player.getY() );
        }
    }
    
    private void drawEnemy(Graphics g) {
        if(enemy != null) {
            enemy.draw(g);
        }
    }
    
    private void drawEnemyArrow(Graphics g) {
        if(enemyArrow != null) {
            enemyArrow.draw(g, Enemy.enemyX, Enemy.enemyY);
        }
    }
    
         private void drawArrow(Graphics g) {
            if(arrow != null) {
                // The arrow follows the player's sprite, so player must be non-null whenever arrow
                // exists.
                arrow.drawArrow(g, player.getSprite().getX(), player.getSprite().getY());
            }
    }

    /**
     * A fruit hit removes the fruit and adds 25 life; the next play frame clamps life back to 100.
     */
    public final void checkFruitCollision() {
        
        if ((arrow != null) && (fruit != null)) {
                
                 // A box test: paint swaps the arrow's rotated image while this runs on the timer's thread.
                 if (arrow.getSprite().collidesWith(fruit.getSprite(), false)) {
                     fruit = null;
                    life += 25;
                }
                
        }
    }
    
     public final void checkArrowEnemyCollision() {
         
            if( (enemy != null) && (arrow != null) && (arrow.getSprite() != null))  
            {
               // A box test: paint swaps the arrow's rotated image while this runs on the timer's thread.
               if(enemy.getSprite().collidesWith(arrow.getSprite(), false)) {
                 
                  // The effect is placed at the enemy's horizontal middle and a fifth of its
                  // height down.
                  addSplash(Enemy.enemyX + enemy.getWidth()/2 , Enemy.enemyY + enemy.getHeight()/5);
                   
                   // Sets the enemy's static spawning flag.
                   Enemy.spawning=true;
                   headHit = true;
                 
               System.out.println("collision found with enemy head ");
       }
      }
  }
     
     
     public final void checkPlayerEnemyCollision() {
         
            if( (enemy != null) && (player != null) )  
            {
               // A box test: MicroEmulator's pixel test throws on frames 1-3 of the player's one-row strip.
               if(enemy.getSprite().collidesWith(player.getSprite(), false)) {
                 
                   addSplash(Enemy.enemyX + enemy.getWidth()/2 , Enemy.enemyY + enemy.getHeight()/5);
                   // Clearing player stops later drawing and collision checks for it. Life at zero
                   // lets paint() save the high score, as on any game over.
                   player = null; 
                   life = 0;
                    state = gameOverState;
                   firing = false;
                 
               System.out.println("collision found with enemy and player ");
       }
      }
  }
     
    /**
     * Each enemy-arrow hit costs 5 life and clears the arrow, so spawnEnemyArrow can create a new
     * one.
     */
    public final void checkEnemyArrowCollision() {
         
            if( (player != null)  && (enemyArrow != null) && (enemyArrow.getSprite() != null) )  
            {
               // A box test: MicroEmulator's pixel test throws on frames 1-3 of the player's one-row strip.
               if(player.getSprite().collidesWith(enemyArrow.getSprite(), false)) {
                 
                   life-=5;
                   System.out.println("i am n side enemy arrow collission----------------------------------------------------------------------");
                   enemyArrow=null;
                 
          
       }
      }
  }
    
     
    public final void handleCallback(int action) {
       
           // paint sets callbackOwner to 2 on every frame; when another screen has set it to 1,
           // the result goes to the main canvas instead.
           if(EnjoyFishingMidlet.callbackOwner == 1){
            EnjoyFishingMidlet.midlet.mainCanvas.handleCallback(action);
            return; 
        }
         
        // -11 resets and switches to main canvas screen 1, -2 resets and plays again, and anything
        // else restores returnState.
        if (adAction == -11) {
            resetGame();
            EnjoyFishingMidlet.midlet.mainCanvas.setScreen(1);
            EnjoyFishingMidlet.midlet.callMainCanvas();
        } else if (adAction == -2) {
            resetGame();
            state = playState;
        }else {
            state = returnState;
        }
        // Cleared so a later callback with nothing pending only restores returnState.
        adAction = -1;
        System.out.println("advertisementsCallBack");
    }
    
     public final void requestRedraw() {
        repaint();
    }
    
     /**
      * Y where the current touch began; pointerDragged compares each drag point with it.
      */
     private int pointerStartY = 0;
    private int dragCounter = 0;
    
    
   /**
    * Only every tenth drag event in play counts. For example, pressing at y 200 and being at y 150
    * on the tenth event sends -1 (up); being at 250 sends -2 (down); the same y sends nothing.
    */
   protected final void pointerDragged(int x, int y) {

        if (state == playState) {
            dragCounter++;

            // every tenth drag event counts as an up or down key press
            if (dragCounter % 10 == 0) {
                if (pointerStartY > y) {
                    keyPressed(-1);
                } else if (pointerStartY < y) {
                    keyPressed(-2);
                }
            }
        }
    }

    /**
     * Maps key codes to game actions by state: -5 fires, -1 and -2 move up and down (or scroll the
     * menu), -3 and -4 move left and right, -6 is the left soft key (Pause, Resume, start, Try
     * Again), and -7 is Back.
     */
    protected final void keyPressed(int keyCode)
    {

    switch (keyCode) {
            case -5:
                
                 if(state == playState){
                    firing = true;
                    // arrow and player must exist whenever the game is in the play state, or these
                    // calls throw.
                    arrow.onKeyPressed(-5);
                    player.onKeyDown(-5);
                 }
                adBanner.moveSelection(false, false);
                break;
            case -2:
               if(state == playState){
                  arrow.onKeyPressed(-2);
                  player.onKeyDown(-2);
               }    
               if(state == highScoreState) {
                   menuPanel.scrollDown();
               }
                adBanner.moveSelection(false, false);
                break;
            case -1:
               if(state == playState){
                  arrow.onKeyPressed(-1);
                  player.onKeyDown(-1);
               }else{
                   
                   if(state != playState){
                       
                       adBanner.moveSelection(true, false);
                   }
               }
              if(state == highScoreState) {
                   menuPanel.scrollUp();
               }
                break;
                
                case -3:
                 if(state == playState){
                  player.onKeyDown(-3);
                 }
                 adBanner.moveSelection(false, false);
                 break;
                
            // Right starts scoring, and scrolling only if the player has reached the scroll point
            // in the last frame.
            case -4:
                if(state == playState){
                  player.onKeyDown(-4);
                  scoring=1;
                  
                  if(playerAtScrollPoint){
                     scrollFlag = 1;
                  }
                 }
                 adBanner.moveSelection(false, false);
                 break;
               
            // Left soft key: play to pause, menu to play, game over to the ad screen with a
            // restart pending, and pause back to play.
            case -6:
                
                if (state == playState) {
                    state = pauseState;
                }else if (state == highScoreState) {
                    System.out.println("i am here------------------");
                    state = playState;

                }else if (state == gameOverState) {
                    state = adState;
                    adAction = -2;
                }else if (state == pauseState) {
                    returnState = playState;
                    state = playState;
                }
                break;
                
            // Back from play or game over goes to the ad screen with a return to the main canvas
            // pending; other states ignore it.
            case -7:
               if(state == playState || state == gameOverState){
                state = adState;
                adAction = -11;
               }
                break;
        }

// Every key, whatever the state, is also passed to the banner for its own selection handling.
adBanner.keyPressed(keyCode);
        repaint();
}
    
   
    
    /**
     * Any key release stops scrolling and scoring. onKeyReleased is called five times per release.
     */
    protected final void keyReleased(int code)
    {
        scrollFlag = 0;
        scoring=0;
        
        if(player != null)
        {
            player.onKeyReleased();
            player.onKeyReleased();
            player.onKeyReleased();
            player.onKeyReleased();
            player.onKeyReleased();
        }

        if(arrow != null)
        arrow.onKeyReleased();

    repaint();
    }

 
    /**
     * Package-level repaint request, the same as requestRedraw.
     */
    final void refresh(){
        repaint();
    }
    
    /**
     * Lifting a finger in play releases all five game keys, since a tap may have pressed any of
     * them.
     */
    protected final void pointerReleased(int x, int y) {
        if (state == playState) {
            System.out.println("call pointerReleased");
            keyReleased(-5);
            keyReleased(-3);
            keyReleased(-4);
            keyReleased(-1);
            keyReleased(-2);
        }

        // Set on every release, in any state, so the next closed ad returns to play.
        returnState = playState;

    }

    private int scrollFlag = 0;
    private int scoring;

    /**
     * Records the drag start, then maps a tap to key codes. A tap on the menu switches to play
     * first, so the same tap can then press a game button.
     */
    protected final void pointerPressed(int x, int y) {
        dragCounter = 0;
        pointerStartY = y;
        
        if (state == highScoreState) {
            state = playState;
        }
        
        // on-screen arrow and ok buttons along the bottom edge
        if((state == playState) && (y < canvasHeight) && (y >  (canvasHeight -  okImage.getHeight()))   ){
        if((x > (canvasWidth/2 - okImage.getWidth()/2)) && ( x < (canvasWidth/2 + okImage.getWidth()/2 ))) {
            keyPressed(-5);
          }
        if(x > (canvasWidth/2 - okImage.getWidth()/2 - leftImage.getWidth()) && (  x < (canvasWidth/2 - okImage.getWidth()/2 ))) {
            keyPressed(-2);
        }
         if(x > (canvasWidth/2 - okImage.getWidth()/2 -  leftImage.getWidth() -  leftImage.getWidth()) && (  x < (canvasWidth/2 - okImage.getWidth()/2 -  leftImage.getWidth() ) )) {
            keyPressed(-3);
          }
         if(x > (canvasWidth/2 + okImage.getWidth()/2) && (  x < (canvasWidth/2 + okImage.getWidth()/2 + leftImage.getWidth()))) {
            keyPressed(-1);
          }
         if(x > (canvasWidth/2 + okImage.getWidth()/2 + leftImage.getWidth()) && (  x < (canvasWidth/2 + okImage.getWidth()/2 + (leftImage.getWidth() << 1)))) {
            keyPressed(-4);
          }
        }


        // The bottom-left quarter, within the bottom 8% of the height, acts as the left soft key;
        // the bottom-right quarter acts as Back except where the BACK command replaces it. Either
        // one returns before the banner sees the tap.
        if (x < ImageUtils.percentOf(canvasWidth, 25)
                && y > (canvasHeight - ImageUtils.percentOf(canvasHeight, 8))) {
            System.out.println(" Touch On Back Button ");
            keyPressed(-6);
            repaint();
            return;
        } else if ((x > canvasWidth - ImageUtils.percentOf(canvasWidth, 25)
                && y > (canvasHeight - ImageUtils.percentOf(canvasHeight, 8)))&&(!EnjoyFishingMidlet.isNokiaAsha501())) {
            System.out.println(" Touch On Back Button ");
            keyPressed(-7);
            repaint();
            return;
        }

        adBanner.pointerPressed(x,y);
    }
    
     public final void commandAction(Command c, Displayable d) {
       if(c == backCommand){
           // BACK acts only while this canvas owns the ad callbacks, when callbackOwner is 2.
           if(EnjoyFishingMidlet.callbackOwner == 2){
                keyPressed(-7);
           }
       }
    }
     
    /**
     * Created only once while player is null; resetGame clears it so the next call makes a fresh
     * player.
     */
    public final void createPlayer() {
        if(player == null) {
            player = new Player(this);
        }
    }
    
    private void drawPlayer(Graphics g) {
        if(player != null) {
            player.draw(g);
        }
    }

    public final Enemy getEnemy() {
    
    return enemy;
    
    }

    public final void clearEnemy() {
        if(enemy != null) {
            enemy = null;
        }
    }
    
    /**
     * A splash slot is freed once its effect reaches frame 4, after being drawn on that frame.
     */
    private void drawSplashes(Graphics g) {
        
        for(byte i=0;i<splashes.length;i++) {
            if(splashes[i] != null) {
                splashes[i].draw(g);
                if(splashes[i].getFrame() == 4) {
                    splashes[i] = null;
                }
            }
        }
    }
    
    /**
     * Fills the first empty of the three slots.
     */
    private void addSplash(int a,int b) {
        for (byte i = 0; i < splashes.length; i++) {

            if(splashes[i] == null) {
                splashes[i] = new Blood(a, b);
                return;
            }
        }
    }

 

    final void clearEnemyArrow() {
    
    if (enemyArrow != null) {
    enemyArrow = null;
    }
    
    }

    /**
     * Restores full life and a zero score and clears every actor, so the create and spawn methods
     * build new ones, and re-enables the one-time game-over save.
     */
    private void resetGame() {
       
        if(player != null)
        {
           player = null;
        }
      
	gameActive = true;
        
        life = 100;
        score = 0;
        
        
        System.out.println("life-------" + life);
        
        if (player != null) {
            player = null;
        }
        
        clearEnemy();
        

         if (fruit != null) {
            fruit = null;
        }
        
         clearEnemyArrow();
        
         if (arrow != null) {
            arrow = null;
        }

       System.out.println("after reset game");
    
    }

}
