/*
 * Models one fish: the constructor loads one of nine three-frame strip images, shrinks it on small
 * screens and places it just off the edge it enters from. FishingGame calls paintFish once per
 * frame to draw, animate and move it. Once caught, the fish follows the static FishingGame hook
 * point, then waits at the water line until finished tells FishingGame to drop it.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Fish {

    private Sprite sprite;
    public int x;
    private int y;
    /**
     * Frames sit side by side in each image, so the frame width is the image width divided by
     * this.
     */
    private int frameCount = 3;
    private int frame = 0;
    private int frameTick = 0;
    public int width;
    private boolean caught = false;
    private int caughtFrames = 0;
    public boolean finished = false;
    private int fishType = 0; 
    public int direction = 0; // 0 = right to left, 1 = left to right
    /**
     * Indexed by the constructor's index, which also becomes fishType for scoring; an index
     * outside 0 to 8 throws from the array access, which the IOException handler does not catch.
     */
    private String[] fishImageNames = {
        "fish1.png", "fish2.png", "fish3.png",
        "fish4.png", "fish5.png", "fish6.png",
        "fish7.png", "fish8.png", "fish9.png"
    };

    public Fish(int index, int y, int direction) {
        try {
            System.out.println("index " + index + " Name " + fishImageNames[index]);
            this.direction = direction;
            System.out.println(" direction " + this.direction);

            this.y = y;
            fishType = index;
            Image image = Image.createImage("/res/game/" + fishImageNames[index]);
            // small screens get a scaled-down fish
            if (MainCanvas.screenHeight < 320 || MainCanvas.screenWidth < 240) {
                image = ImageUtils.scaleImage(image, 75,15);
            }
            
            width = image.getWidth() / frameCount;
            sprite = new Sprite(image, width, image.getHeight());
            // Direction 0 starts 5 pixels past the right edge and direction 1 its full width plus
            // 5 left of zero, so neither shows on its first paint.
            if (direction == 0) {
                x = MainCanvas.screenWidth + 5;
            } else if (direction == 1) {
                x = -(width + 5);
            }            
        } catch (IOException ioex) {
            ioex.printStackTrace();
        }
    }

    /**
     * Draws the fish and moves it for the next frame.
     */
    public final void paintFish(Graphics g) {
        sprite.setPosition(x, y);
        sprite.setFrame(frame);
        if (direction == 1) {
            sprite.setTransform(Sprite.TRANS_MIRROR);
        }
        sprite.paint(g);
        // The frame steps on every third paint: ticks 1 and 2 keep it, tick 3 advances it and
        // resets the tick, and reaching frameCount wraps back to 0.
        frameTick++;
        if (frameTick % 3 == 0) {
            frame++;
            frameTick = 0;
        }
        if (frame == frameCount) {
            frame = 0;
        }
        if (!caught) {
            if (direction == 0) {
                // Up to level 3 the step is a fixed 2 pixels per paint on screens at least 240
                // wide and 1 otherwise; later levels draw a fresh step from
                // ImageUtils.randomInRange each paint.
                if (FishingGame.level <= 3) {
                    if (MainCanvas.screenWidth >= 240) {
                        x -= 2;
                    } else {
                        x -= 1;
                    }
                } else {
                    if (MainCanvas.screenWidth >= 240) {
                        x -= (int) ImageUtils.randomInRange(0, 6);
                    } else {
                        x -= (int) ImageUtils.randomInRange(0, 3);
                    }
                }
            } else if (direction == 1) {
                if (FishingGame.level <= 3) {
                    if (MainCanvas.screenWidth >= 240) {
                        x += 2;
                    } else {
                        x += 1;
                    }
                } else {
                    if (MainCanvas.screenWidth >= 240) {
                        x += (int) ImageUtils.randomInRange(0, 6);
                    } else {
                        x += (int) ImageUtils.randomInRange(0, 3);
                    }
                }
            }
            caughtFrames = 0;
        } else {
            System.out.println(" showAnimation " + FishingGame.hookThrown);
            // While the hook is thrown and reeling in, the fish is centred on it; otherwise it
            // sits centred at the water line and finishes after ten such paints.
            if (FishingGame.hookThrown && !FishingGame.hookGoingOut) {
                x = FishingGame.hookX - sprite.getWidth() / 2;
                y = FishingGame.hookY - sprite.getHeight() / 2;
            } else {
                caughtFrames++;
                x = (MainCanvas.screenWidth / 2) - sprite.getWidth() / 2;
                y = FishingGame.waterLevel;
                if (caughtFrames == 10) {
                    finished = true;
                }
            }
        }
    }

    public final Sprite getSprite() {
            return sprite;
    }

    /**
     * Returns whether the fish have been caught.
     * @return {@code true} if the fish are caught; {@code false} otherwise.
     */
    public final boolean isCaught() {
            return caught;
    }

    /**
     * Marks the fish as caught.
     * @param caught
     */
    public final void setCaught(boolean caught) {
        this.caught = true;
    }

    public final int getType() {
        return fishType;
    }

}
