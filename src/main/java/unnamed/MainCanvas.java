package unnamed;

import com.dortavex.efishing.EnjoyFishingMidlet;
import com.dortavex.efishing.Hook;
import com.dortavex.efishing.Indicators;
import com.dortavex.efishing.LevelSelectionImages;
import com.dortavex.efishing.MenuPanel;
import com.dortavex.efishing.SplashCanvas;

import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import obsatra.AdsListener;
import obsatra.AdsManager;

/**
 * Full-screen canvas that draws the screen for the current state and routes keys and taps to the
 * game world, level grid and adsBanner.
 */
public final class MainCanvas extends Canvas implements CommandListener, AdsListener, DataListener{


	public static int screenWidth;
	public static int screenHeight;
	
	// game state 
	 private int stateGame = 0;
	 private int stateLevelUp = 1;
	 private int stateGameOver = 2;
	 private int stateMenu = 3;
	 private int stateLevelSelect = 4;
	 private int statePause = 5;
	 private int stateLevelMap = 6;
	 private int stateComplete = 7;
	 /**
	  * The first screen shown is the level map.
	  */
	 public int state = stateLevelMap; 
	 private int touchState = 0;
	 
	 //give you canvas to game class to show your selected level
	 public FishingGame gameWorld;
	
	 // For Menu
	public  AdsManager adsBanner;
	/**
	 * Started once at the end of the constructor and never cancelled here.
	 */
	private Timer timer;
	public static MainCanvas instance;
	//For Menu END
	
	//give you image 
	private Image levelUpImage;
	private Image gameOverImage;
	private Image gameComeImage;
	private Image pauseImage;
	private Image screenImage;
	private Image[] backgroundImages;
	
	private Image okImage;
	private Image tryAgainImage;
	private Image backImage;
	private Image resumeImage;
	private Image resumeFocusImage;
	private Image nextLevelImage;
	//if game over and complete this pending state is same for all level 
	private int pendingState = -1;
	
	//give you Font
	private Font font = Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL);
	private LevelSelectionImages levelGrid;
	private Command backCommand;
	
	// game level selecting time image
	
	private Image[] fishImages = new Image[10];
	
	private MenuPanel helpPanel;
	
	
	// give you reference of main canvas
	
	public MainCanvas() {
		 try{ 
			 setFullScreenMode(true);
			// initialize the main canvas object
			instance = this;
			// Only indices 0 and 1 are loaded, and paint alternates between those two.
			backgroundImages = new Image[3]; //for three Array
			// get the width of screen
			screenWidth = getWidth();
			screenHeight = getHeight();
			helpPanel = new MenuPanel();
			
			// for menu handling
			if(EnjoyFishingMidlet.isNokiaAsha501()){
				backCommand = new Command("BACK", Command.BACK, 1);
				addCommand(backCommand);
				setCommandListener(this);
			}
			MainCanvas canvas = MainCanvas.this;
			canvas.adsBanner = AdsManager.getInstance(EnjoyFishingMidlet.midlet, screenWidth, screenHeight, canvas,MainCanvas.this , EnjoyFishingMidlet.adsFlag);
			canvas. adsBanner.setAutoRefresh(false);
			canvas.adsBanner.setBackgroundColor(441855);
			// end
			
			helpPanel.setSize(ImageUtils.percentOf(screenWidth, 96), screenWidth / 2);
			helpPanel.setPosition(ImageUtils.percentOf(screenWidth,2), screenHeight/2);
			helpPanel.offset = 0;
			
			
			//The method, Image.createImage(filename), manufactures an immutable Image object object,
			//represented by the encoded original image data contained in the file specified by filename.
			for(byte i=0 ; i<2 ; i++){
				backgroundImages[i] = Image.createImage("/res/game/background" + i + ".jpg"); 
				backgroundImages[i] = ImageUtils.scaleImage(backgroundImages[i], screenWidth, screenHeight);
			}
			levelUpImage = Image.createImage("/res/game/levelUp.png");
			gameOverImage = Image.createImage("/res/game/gameOver.png");
			gameComeImage = Image.createImage("/res/game/gameCome.png");
			
			
			okImage = Image.createImage("/res/game/ok.png");
			resumeImage = Image.createImage("/res/game/resum.png");
			resumeFocusImage = Image.createImage("/res/game/resum.png");
			
			backImage = Image.createImage("/res/game/back.png");
			nextLevelImage = Image.createImage("/res/game/nextLevel.png");
			tryAgainImage = Image.createImage("/res/game/tryAgain.png");
			pauseImage = Image.createImage("/res/game/pauseImg.png");
			screenImage = Image.createImage("/res/game/screen.png");
			
	
			for (int i = 0; i < 10; i++) {
				fishImages[i] = Image.createImage("/res/game/fish/" + (i+1) + ".png");
				// Fish are scaled to 34% of width and 15% of height only when the screen differs
				// from the SplashCanvas design size. On it the files are used as they are.
				if(screenHeight != SplashCanvas.designHeight   ||  screenWidth != SplashCanvas.designWidth){ 
				fishImages[i] = ImageUtils.scaleImage(fishImages[i], ImageUtils.percentOf(screenWidth, 34), ImageUtils.percentOf(screenHeight, 15));
				}
				System.out.println("targetImages[i]  " + fishImages[i]);
			}
	
			// scale the images when the screen differs from the design size
			if(screenHeight != SplashCanvas.designHeight   ||  screenWidth != SplashCanvas.designWidth){
			levelUpImage = ImageUtils.scaleImage(levelUpImage, ImageUtils.percentOf(screenWidth, 100), ImageUtils.percentOf(screenHeight, 25));
			gameOverImage = ImageUtils.scaleImage(gameOverImage, ImageUtils.percentOf(screenWidth, 100), ImageUtils.percentOf(screenHeight, 25));
			gameComeImage = ImageUtils.scaleImage(gameComeImage, ImageUtils.percentOf(screenWidth, 100), ImageUtils.percentOf(screenHeight, 25));
			
			
			pauseImage = ImageUtils.scaleImage(pauseImage, ImageUtils.percentOf(screenWidth, 100), ImageUtils.percentOf(screenHeight, 25));
			okImage = ImageUtils.scaleImage(okImage, ImageUtils.percentOf(screenWidth, 25), ImageUtils.percentOf(screenHeight, 8));
			resumeImage =  ImageUtils.scaleImage(resumeImage, ImageUtils.percentOf(screenWidth, 25), ImageUtils.percentOf(screenHeight, 8));
			resumeFocusImage =ImageUtils.scaleImage(resumeFocusImage, ImageUtils.percentOf(screenWidth, 25), ImageUtils.percentOf(screenHeight, 8));
			
			nextLevelImage = ImageUtils.scaleImage(nextLevelImage, ImageUtils.percentOf(screenWidth, 25), ImageUtils.percentOf(screenHeight, 8));
			tryAgainImage = ImageUtils.scaleImage(tryAgainImage, ImageUtils.percentOf(screenWidth, 25), ImageUtils.percentOf(screenHeight, 8));
			backImage = ImageUtils.scaleImage(backImage, ImageUtils.percentOf(screenWidth, 25), ImageUtils.percentOf(screenHeight, 8));
			screenImage = ImageUtils.scaleImage(screenImage, screenWidth, screenHeight);
			}
			
			this.levelGrid = new LevelSelectionImages(screenWidth, screenHeight, 9, this);
			
			//create new object of core game
			this.gameWorld = new FishingGame();
		 }
		catch(Exception e){
			// Any failure while loading leaves later images, levelGrid and gameWorld unset, but
			// the timer below still starts.
			e.printStackTrace();
		}
	MainCanvas canvas = MainCanvas.this;
		if (this.timer == null) {
			canvas.timer = new Timer();
			// Runs RepaintTask on this canvas at once and then every 30 ms.
			canvas.timer.schedule(new RepaintTask(canvas), 0, 30);
		}
	}
		public final void updateHud()
		  	  {
		      if (Hook.pressed)
		      {
		      	helpPanel.setMessage(Indicators.active);
		          return;
		      }
		      helpPanel.setMessage(Indicators.inactive);
		  }

		 private int backgroundFrame;
		 private int frameCounter;
		 
		 /**
		  * Draws the animated background, then the state's screen, then the adsBanner layer, then
		  * the soft-key buttons for that state.
		  */
		 protected final void paint(Graphics graphics)
			{
		  		// Marks this canvas as the one that commandAction and handleCallback should act on.
		  		// handleCallback forwards elsewhere when the value is 1.
		  		EnjoyFishingMidlet.callbackOwner = 2;
		  		graphics.setColor(0xffffff);
		  		
		  		graphics.setFont(font);
		  		//Method Summary void fillRect(int x, int y,  int width,  int height) Fills the specified rectangle with the current color. 
		  		graphics.fillRect(0, 0, screenWidth,  screenHeight);
		  		
		  		// HCENTER | 3 is HCENTER plus VCENTER, so images are centred on the screen.
		  		graphics.drawImage(this.backgroundImages[this.backgroundFrame], screenWidth / 2, screenHeight / 2, Graphics.HCENTER | 3);
				this.frameCounter++;
				// The background swaps every third paint, giving the sequence 0,0,0,1,1,1,0 and so
				// on.
				if (this.frameCounter == 3) {
					this.frameCounter = 0;
					if (this.backgroundFrame <= 0) {
						this.backgroundFrame++;
					} else {
						this.backgroundFrame = 0;
					}
				}
		  		
		  		// game Starting time
		  		 if(state == stateGame){
						gameWorld.paintGame(graphics); // draw the running game
					}
					else if (state == stateLevelUp) {
						graphics.drawImage(levelUpImage, screenWidth/2, screenHeight/2, Graphics.HCENTER | 3);
					}
					else if( state == stateGameOver){
						graphics.drawImage(gameOverImage, screenWidth/2, screenHeight/2, Graphics.HCENTER | 3);
					}
					else if(state == stateComplete){
						graphics.drawImage(gameComeImage, screenWidth/2, screenHeight/2, Graphics.HCENTER | 3);
					}
					// at most 10 fish are shown
					else if(state == stateLevelSelect){
						Graphics levelGraphics = graphics;
						
						MainCanvas canvas = MainCanvas.this;
						// Fish shown per level: 1-2 show 6, 3-4 show 7, 5-6 show 8, 7-8 show 9,
						// and 9 or more show 10. This is the length of fishImages.
						int count = 6;
						if (gameWorld.level > 2 && gameWorld.level < 5) {
					        count = 7;
					    } else if (gameWorld.level > 4 && gameWorld.level < 7) {
					        count = 8;
					    } else if (gameWorld.level > 6 && gameWorld.level < 9) {
					        count = 9;
					    } else if (gameWorld.level > 8) {
					        count = 10;
					    }
						int xPos = 0;
						int yPos = canvas.adsBanner.getTopAdHeight();
						int col = 0;
						// i counts from 1, so a new row starts after the 3rd, 6th and 9th fish.
						// For example, 7 fish are laid out as rows of 3, 3 and 1.
						for (int i = 1; col < count; i++)
						{
								levelGraphics.drawImage(canvas.fishImages[col], xPos, yPos, 0);
								xPos += canvas.fishImages[col].getWidth();
								
								// each row fish add
									if (i % 3 == 0 && i != 0) {
				                        xPos = 0;
				                        yPos += canvas.fishImages[col].getHeight();
				                    }
									col++;	
						}
						if (count == 6) {
							canvas.helpPanel.paint(levelGraphics);
						}
						// Restores a full-screen clip before the button images are drawn below.
						levelGraphics.setClip(0, 0, screenWidth, screenHeight);
						
					}
					else if(state == statePause){
						graphics.drawImage(pauseImage, screenWidth/2, screenHeight/2, Graphics.HCENTER | 3);
					}
					
					else if (state == stateLevelMap) {
						if (this.levelGrid != null) {
							
							this.levelGrid.paint(graphics);
							
						}
					}
					else if(state == stateMenu){
						adsBanner.setFullScreenAd(true);
						boolean drawn;
						// When drawFullScreenAd returns false, the menu is treated as closed, and
						// pendingState is applied as if the close action had been chosen.
						if(!(drawn = adsBanner.drawFullScreenAd(graphics))){
							handleCallback(AdsManager.AD_CLOSED);
						}
						
					}
		  		// Every state except the menu still paints the adsBanner layer, with the menu
		  		// marked inactive.
		  		if(state != stateMenu){
		    		  adsBanner.setFullScreenAd(false);
		    		  adsBanner.drawAds(graphics, 0, 0);
		    	  }
		  		
		  		// Left-soft buttons sit bottom-left. The back button sits bottom-right and is left
		  		// out on Asha 501, which uses the BACK command instead.
		  		if(state == stateLevelSelect){
					graphics.drawImage(okImage, 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
				}
		  		
		  		else if(state == stateGame){
					graphics.drawImage(resumeImage, 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
					if(!EnjoyFishingMidlet.isNokiaAsha501()){
					graphics.drawImage(backImage, screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
					}
				}else if(state == statePause){
					graphics.drawImage(resumeFocusImage, 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
				}
				else if(state == stateComplete){
					if(!EnjoyFishingMidlet.isNokiaAsha501()){
					graphics.drawImage(backImage, screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
					}
				}
				else if(state == stateGameOver){
					graphics.drawImage(tryAgainImage, 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
					if(!EnjoyFishingMidlet.isNokiaAsha501()){
					graphics.drawImage(backImage, screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
					}
				}
				else if(state == stateLevelUp){
					graphics.drawImage(nextLevelImage, 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
					if(!EnjoyFishingMidlet.isNokiaAsha501()){
					graphics.drawImage(backImage, screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
					}
				}
		}
		 
       /**
        * Applies the state saved when the menu opened and always clears pendingState to -1
        * afterwards.
        */
       public final void handleCallback(int keyCode)
    	      {
     	          if (EnjoyFishingMidlet.callbackOwner == 1)
     	          {
     	              EnjoyFishingMidlet.midlet.mainCanvas.handleCallback(keyCode);
     	              return;
     	          }
     	          if (this.pendingState == -11)
     	          {
     	              this.state = this.stateGame;
     	              EnjoyFishingMidlet.midlet.callMainCanvas();
     	          }
     	          else
     	          {
     	              this.state = this.pendingState;
     	          }
     	          this.pendingState = -1;
     	      }

    	      /**
    	       * Opens the menu and records the state to switch to when it closes.
    	       */
    	      public final void enterMenu(int transitionId, int pendingState)
    	      {
    	          this.state = this.stateMenu;
    	          this.pendingState = pendingState;
    	      }

    	      public final void requestRedraw()
    	      {
    	          repaint();
    	      }
    	      
    	      /**
    	       * Dragging aims the hook only while the game is running.
    	       */
    	      protected final void pointerDragged(int x, int y)
   			{
   				if (this.state == this.stateGame)
   				{
   					System.out.println("call pointerDragged");
   					gameWorld.castHookAt(x, y);
   					MainCanvas canvas = MainCanvas.this;
   					canvas.repaint();
   				}
   			}

    	      protected final void keyPressed(int keyCode)
    	   		{
    	          switch(keyCode){
    	          // From game, level up, game over or complete, the right soft key opens the menu.
    	          // Closing that menu then goes through the -11 path in handleCallback.
    	          case  -7:// right soft
    	      	  	if(this.state == this.stateGame || this.state == stateLevelUp || this.state == this.stateGameOver || this.state == this.stateComplete){
    	      	  		MainCanvas canvas = MainCanvas.this;
    	      	  		canvas.state = canvas.stateMenu;
    	      	  		MainCanvas.this.pendingState = -11;
    	      	  	}
    	          break;
    	          
    	          case  -6:// left soft
    	        	  // touchState makes the pointerReleased that follows a tap on the OK or
    	        	  // try-again button skip releasing the hook in the fresh game.
    	        	  if(this.state == stateGameOver || this.state == stateLevelSelect){
    	        		  MainCanvas.this.state = MainCanvas.this.stateGame;
    	        		  this.touchState = MainCanvas.this.stateLevelSelect;
    	        		  if (this.gameWorld != null) {
    	        			  this.gameWorld.reset();
    	        			}
    	        		 }
    	        	  else if(this.state == this.stateLevelUp){
    	        		  // Levels run up to 9. Going past 9 shows the complete screen; otherwise
    	        		  // the next level is unlocked if it is beyond the stored unlock and its
    	        		  // fish preview is shown.
    	        		  FishingGame.level++;
    	        		  System.out.println(" CoreGame.level " + FishingGame.level);
    	        		  if(FishingGame.level <= 9){
    	        			  int userUnlockLevel = LevelSelectionImages.loadUnlockedLevel();
    	        			  if(FishingGame.level > userUnlockLevel ){
    	        				  levelGrid.unlockLevel(FishingGame.level);
    	        			  }
    	        			  MainCanvas.this.state = MainCanvas.this.stateLevelSelect;
    	        		  }
    	        		  else{
    	        			  System.out.println("game complete");
    	        			  MainCanvas.this.state = this.stateComplete;
    	        		  }
    	        		  gameWorld.reset();
    	        		  // Skips the later branches, so a state set here is not handled again in
    	        		  // the same key press.
    	        		  break;
    	        	  }
    	        	  else if(this.state == stateGame){
    	        		  MainCanvas.this.state = MainCanvas.this.statePause;
    	        	  }
    	        	  else if(this.state == statePause){
    	        		  this.touchState = stateLevelSelect;
    	        		  MainCanvas.this.state = MainCanvas.this.stateGame;
    	        	  }
    	        	  break;
    	         	        	  
    	          case -1:
    					this.adsBanner.moveSelection(true, false);
    					break;

    				case -2:
    					this.adsBanner.moveSelection(false, false);
    					break;
    	          }

    	      		// After the switch, the same key also reaches the level grid or the game, and
    	      		// it always reaches adsBanner, soft keys included.
    	      		if(this.state == this.stateLevelMap){
    	      			if (this.levelGrid != null) {
    		      	  	this.levelGrid.keyPressed(keyCode);
    	      			}
			      	  }
    	      	  	else if(this.state == this.stateGame){
    	      	  	  this.gameWorld.handleKey(keyCode);
    	      	  	}
    		    	this.adsBanner.keyPressed(keyCode);
    				MainCanvas canvas = MainCanvas.this;
    				canvas.repaint();
    	      	 	}

    	      /**
    	       * Releasing any key stops aiming, whatever the state.
    	       */
    	      protected final void keyReleased(int keyCode)
    	   		{
    	          if (this.gameWorld != null)
    	          {
    	              this.gameWorld.stopAim();
    	          }
    	      	}

    	      protected final void pointerReleased(int x, int y)
  				{
  					// touchState is cleared on every release, so only the one release after a
  					// button tap is ignored.
  					if(this.state == stateGame && this.touchState != stateLevelSelect){
  						System.out.println("call pointerReleased");
  						gameWorld.releaseHookAt(x, y);
  					}
  					this.touchState = 0;
  				}

    	      /**
    	       * In the game, any touch first releases the hook, even a touch on a button region.
    	       */
    	      protected final void pointerPressed(int x, int y)
    	      			{
    	      				System.out.println(" pointerPressed " + x);
    	      				if(this.state == stateGame){
    	      					gameWorld.releaseHook();
    	      					
    	      				}
    	      				else if (this.state == stateLevelMap) {
    	      					this.levelGrid.pointerPressed(x, y);
    	      				}
    	      				// Both bottom corner regions use backImage's size. A hit in either
    	      				// acts as the matching soft key and returns before adsBanner sees the
    	      				// tap.
    	      				if ((x < backImage.getWidth()) && (y > screenHeight - backImage.getHeight())) {
    	      					System.out.println(" Touch On Back Button ");
    	      					this.keyPressed(-6);
    	      					MainCanvas canvas = MainCanvas.this;
    	      					canvas.repaint();
    	      					return;
    	      				}
    	      				else if ((x > screenWidth - backImage.getWidth()) && (y > screenHeight - backImage.getHeight())  && !EnjoyFishingMidlet.isNokiaAsha501()){
    	      					System.out.println(" Touch On Back Button ");   
    	      					this.keyPressed(-7);
    	      					MainCanvas canvas = MainCanvas.this;
    	      					canvas.repaint();
    	      					return;
    	      				}
    	      				adsBanner.pointerPressed(x, y);
    	      			}
    	   
    	      // from level-world to user game world  using parameter for user select input
    	      public final void selectLevel(int index) {
    	    	  System.out.println(" selectIndex " + index);
    	    	  // index is zero-based. The selected level is shown as its fish preview first,
    	    	  // and the left soft key then starts it.
    	    	  gameWorld.level = index+1 ;
    	    	  this.state = this.stateLevelSelect;
    	    	  updateHud();
    	    	  gameWorld.reset();
    	      }

    	      public final void onIndexSelected(int index) {
    	    	  selectLevel(index);
    	      }

    	      public final void onListReady(Vector list) {
    	      }
    	      
    	      public final void commandAction(Command cmd, Displayable displayable)
    			{
    				if (cmd == backCommand) {
    					// BACK acts like the right soft key, but only after this canvas has
    					// painted and set the marker to 2.
    					if (EnjoyFishingMidlet.callbackOwner == 2) {
    						keyPressed(-7);
    					}
    				}

    			}

		}
