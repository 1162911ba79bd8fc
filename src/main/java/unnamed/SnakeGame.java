/*
 * Runs a grid snake game that wraps at the edges; the board is the given pixel size divided into
 * cellSize-pixel cells. paint draws the background, the head sprite and the body, then queues run
 * through display.callSerially. run moves the snake one cell once moveDelay milliseconds have
 * passed and otherwise queues itself again, so paint and run take turns. handleKey only changes
 * direction, which run reads on its next step. xCoords and yCoords hold one cell per segment, with
 * index 0 as the head; running into the body switches FishingCanvas to its game-over state and
 * restores the starting snake, as reset does.
 */
package unnamed;

import com.dortavex.efishing.EnjoyFishingMidlet;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class SnakeGame implements Runnable, CommandListener {

    private boolean started = false;
    /**
     * Time of the last step in milliseconds; run advances it by moveDelay per step rather than
     * setting it to the current time.
     */
    private long lastMoveTime;
    private int moveDelay = 50; // Delay between each move
    private char direction = 'u'; // Initial direction: 'u' - up, 'd' - down, 'l' - left, 'r' - right
    private int width;
    private int height;
    private int cellSize = 10; // Size of each cell in the game board
    int score = 0; // Player's score

    // Snake body coordinates
    private int[] xCoords;
    private int[] yCoords;

    /**
     * Only indices below this count are moved, drawn or checked for collision; the arrays keep
     * room for the whole board.
     */
    int snakeLength = 8; // Initial length of the snake
    int foodValue = 3; // Number of cells grown when eating food
    private int horizontalCells;
    private int verticalCells;

    // Food coordinates
    private int foodX;
    private int foodY;
    private Image headImage;
    private Image backgroundImage;
    private Sprite headSprite;
    private Random random;
    private Display display;
    private Image offScreenImage;
    private static Command exitCommand = new Command("Exit", Command.EXIT, 2);
    private static Command menuCommand = new Command("Menu", Command.ITEM, 1);
    private String[] headImageSources = {"/res/game/1.png", "/res/game/2.png", "/res/game/3.png", "/res/game/4.png"};

    /**
     * run increments this once per food eaten; reset leaves it as it is.
     */
    private int foodEaten;

    // Last drawn cell position
    private int left;
    private int top;

    // Constructor
    public SnakeGame(int height, int width){
        
        int i;
        this.random = new Random();
        this.width = width;
        this.height = height;
        // Cell counts use integer division, so a leftover strip narrower than cellSize is never
        // used: a 176-pixel width gives 17 columns.
        horizontalCells = width / cellSize;
        this.verticalCells = height / cellSize;
        // nextInt can be negative, so the remainder lies in -(n-1)..n-1 and Math.abs folds it into
        // 0..n-1, a valid cell.
        foodX = Math.abs(this.random.nextInt() % horizontalCells);
        foodY = Math.abs(this.random.nextInt() % this.verticalCells);
        // One slot per board cell, e.g. 240 by 320 pixels gives 24 * 32 = 768 slots. Growth writes
        // up to index snakeLength + foodValue - 1, which must stay below this.
        xCoords = new int[width * height / cellSize / cellSize];
        yCoords = new int[width * height / cellSize / cellSize];
        // The starting snake is a vertical line in the middle column, with the head in row 0 and
        // the tail in row 7, so the first upward move wraps the head to the bottom row.
        for (i = 0; i < snakeLength; ++i) {
            xCoords[i] = horizontalCells / 2;
            yCoords[i] = i;
        }
        
        try {
            this.headImage = Image.createImage(headImageSources[0]);
            // Vertical head images are scaled to 10 by 20 pixels here and in handleKey, horizontal
            // ones to 20 by 10. The sprite uses the whole image as its single frame.
            this.headImage = ImageUtils.scaleImage(this.headImage, 10, 20);
            this.headSprite = new Sprite(this.headImage, this.headImage.getWidth(), this.headImage.getHeight());
            this.backgroundImage = Image.createImage("/res/game/background.png");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        
        this.display = EnjoyFishingMidlet.display;
        this.offScreenImage = Image.createImage(this.width, this.height);
        
        lastMoveTime = System.currentTimeMillis();

    }

    // Draw the game state on the screen
    public final void paint(Graphics graphics) {

        graphics.setColor(0, 0, 255);
        graphics.drawImage(backgroundImage, 0, 0, 0);
        System.out.println( "inside core game paint method");
        System.out.println( "in the mid of core game paint method");
        for (int i = 0; i < snakeLength; i++) {
            graphics.setColor(200, 180, 20);
            // Pixel position is the cell index times cellSize minus one, so cell (3, 5) is drawn
            // from (29, 49).
            left = xCoords[i] * cellSize - 1;
            top = yCoords[i] * cellSize - 1;
            graphics.setColor(0x8000);
            // Index 0 draws the head sprite, indices 1 to snakeLength - 2 draw filled squares one
            // pixel smaller than a cell, and the last index is not drawn.
            if (i == 0) {
                headSprite.setPosition(left, top);
                this.headSprite.paint(graphics);
            } else if (i != snakeLength - 1) {
                graphics.fillRect(left, top, cellSize - 1, cellSize - 1);
            }
        }

        // Queues run to execute after this repaint finishes, which is what drives each game step.
        display.callSerially(this);
        System.out.println("last of core game paint method");
        if (this.offScreenImage != null) {
            graphics.drawImage(offScreenImage, 0, 0, 24);           
        }
    }

    // Handle commands
    public final void commandAction(Command cmd, Displayable disp) {
        if (cmd == exitCommand) {
            System.out.println("do back from here");
            
        }
        

    }

    // Handle key events
    public final void handleKey(int keyCode) {

        // Raw codes -1 to -4 are taken as up, down, left and right. Each turn is refused when it
        // would reverse the snake, and an accepted one swaps in the matching head image.
        switch (keyCode) {
            case -4:
                if (this.direction != 'l') {
                    this.direction = 'r';
                    try {
                        this.headImage = Image.createImage(this.headImageSources[2]);
                        this.headImage = ImageUtils.scaleImage(this.headImage, 20, 10);
                        int i = 0;
                        while (i < this.snakeLength) {
                            this.headSprite.setImage(this.headImage, this.headImage.getWidth(), this.headImage.getHeight());
                            ++i;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case -3:
                if (this.direction != 'r') {
                    this.direction = 'l';
                    try {
                        this.headImage = Image.createImage(this.headImageSources[3]);
                        this.headImage = ImageUtils.scaleImage(this.headImage, 20, 10);
                        int i = 0;
                        while (i < this.snakeLength) {
                            this.headSprite.setImage(this.headImage, this.headImage.getWidth(), this.headImage.getHeight());
                            ++i;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case -2:
                if (this.direction != 'u') {
                    this.direction = 'd';
                    try {
                        this.headImage = Image.createImage(this.headImageSources[1]);
                        this.headImage = ImageUtils.scaleImage(this.headImage, 10, 20);
                        int i = 0;
                        while (i < this.snakeLength) {
                            this.headSprite.setImage(this.headImage, this.headImage.getWidth(), this.headImage.getHeight());
                            ++i;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case -1:
                if (this.direction != 'd') {
                    this.direction = 'u';
                    try {
                        this.headImage = Image.createImage(this.headImageSources[0]);
                        this.headImage = ImageUtils.scaleImage(this.headImage, 10, 20);
                        int i = 0;
                        while (i < this.snakeLength) {
                            this.headSprite.setImage(this.headImage, this.headImage.getWidth(), this.headImage.getHeight());
                            ++i;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
        }
        // Game actions catch keys whose raw codes are not -1 to -4, such as the keypad's 2, 4, 6
        // and 8; only the direction changes here, without the head image.
        int action = FishingCanvas.instance.getGameAction(keyCode);
        switch (action) {
            case Canvas.RIGHT:
                if (this.direction != 'l') {
                    this.direction = 'r';
                }
                return;
            case Canvas.LEFT:
                if (this.direction != 'r') {
                    this.direction = 'l';
                }
                return;
            case Canvas.DOWN:
                if (this.direction != 'u') {
                    this.direction = 'd';
                }
                return;
            case Canvas.UP:
                if (this.direction == 'd') {
                    return;
                }
                this.direction = 'u';
                return;
        }

    }

    // Game loop
    public final void run() {

        // The time is cut to int, and lastMoveTime is seeded from this same int on the first call,
        // so later differences are taken between like values.
        int time = (int) System.currentTimeMillis();
        if (!started) {
            lastMoveTime = time;
            started = true;
        }

        // Too early: queue another check and return without moving. A completed step returns
        // without queueing, so the next paint schedules the next one.
        if ((Math.abs(time - this.lastMoveTime)) < this.moveDelay) {
            display.callSerially(this);
            return;
        }

        // Adding moveDelay instead of taking the current time lets late calls catch up. With
        // lastMoveTime 1000 and time 1120, one step sets it to 1050; the next call still sees 70
        // ms and steps again.
        lastMoveTime += moveDelay;
        // Each segment takes its predecessor's cell, tail first, so no position is overwritten
        // before it is copied; the head then moves alone.
        for (int i = this.snakeLength - 1; i > 0; --i) {
            this.xCoords[i] = this.xCoords[i - 1];
            this.yCoords[i] = this.yCoords[i - 1];
        }



        // Each direction wraps at the board edge, e.g. moving up from row 0 lands on row
        // verticalCells - 1 and moving right from the last column lands on column 0.
        switch (this.direction) {
            case 'u': {
                this.yCoords[0] = this.yCoords[0] - 1;
                if (this.yCoords[0] != -1) break;
                this.yCoords[0] = this.verticalCells - 1;
                break;
            }
            case 'd': {
                this.yCoords[0] = this.yCoords[0] + 1;
                if (this.yCoords[0] != this.verticalCells) break;
                this.yCoords[0] = 0;
                break;
            }
            case 'l': {
                if (this.xCoords[0] == 0) {
                    this.xCoords[0] = this.horizontalCells - 1;
                    break;
                }
                this.xCoords[0] = this.xCoords[0] - 1;
                break;
            }
            case 'r': {
                this.xCoords[0] = this.xCoords[0] + 1;
                if (this.xCoords[0] != this.horizontalCells) break;
                this.xCoords[0] = 0;
                break;
            }
        }

        // Check for collision with snake body
        for (int i = 1; i < this.snakeLength; ++i) {
            if (!(this.xCoords[i] != this.xCoords[0] || this.yCoords[i] != this.yCoords[0])) {
                // Hitting the body hands control to FishingCanvas's game-over state and restores
                // the starting snake, direction and score. started is cleared so the timer is
                // reseeded on the next run.
                FishingCanvas.instance.currentState = FishingCanvas.instance.stateGameOver;
                this.snakeLength = 8;
                int i2 = 0;
                while (i2 < this.snakeLength) {
                    this.xCoords[i2] = this.horizontalCells / 2;
                    this.yCoords[i2] = i2;
                    ++i2;
                }
                this.direction = 'u';
                this.started = false;
                this.score = 0;
            }
        }

        // Check for collision with food
        if (this.xCoords[0] == this.foodX && this.yCoords[0] == this.foodY) {
            // The new tail slots all copy the head's cell and spread out over the next foodValue
            // moves as the shift carries them along. With foodValue 3, a length of 8 becomes 11
            // and the score rises by 9.
            for (int i = this.snakeLength; i < this.snakeLength + this.foodValue; ++i) {
                this.xCoords[i] = this.xCoords[0];
                this.yCoords[i] = this.yCoords[0];
            }
            this.snakeLength += this.foodValue;
            this.score += 9;
            ++this.foodEaten;
            // New food uses the same folding of nextInt into 0..n-1 as the constructor.
            this.foodX = Math.abs(this.random.nextInt() % this.horizontalCells);
            this.foodY = Math.abs(this.random.nextInt() % this.verticalCells);

        }
    }

    public final Sprite getHeadSprite() {
        return headSprite;
    }

    /**
     * Restores the same starting snake the constructor builds; food, foodEaten and lastMoveTime
     * are left alone, and started = false makes run reseed the timer.
     */
    public final void reset() {

        snakeLength = 8;

        for (int i = 0; i < snakeLength; ++i) {
            xCoords[i] = horizontalCells / 2;
            yCoords[i] = i;
        }
        direction = 'u';
        started = false;
        score = 0;
    }
}
