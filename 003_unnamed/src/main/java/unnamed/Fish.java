package unnamed;

import com.dortavex.efishing.CommonUtil;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Swimming fish drawn from a three-frame horizontal strip. Direction 0 starts past the right edge
 * and moves left. Direction 1 starts left of the screen, moves right and is drawn mirrored.
 */
public final class Fish {

    private Sprite sprite;
    public int x;
    private int y;
    private String fishFiles[] = {"fish1.png", "fish2.png", "fish3.png", "fish4.png", "fish5.png", "fish6.png", "fish7.png", "fish8.png", "fish9.png"};
    private int frameCount = 3;
    private int frame = 0;
    private int frameTick = 0;
    public int frameWidth;
    private boolean animating = false;
    private int animTicks = 0;
    public boolean animationDone = false;
    private int index = 0;
    public int direction = 0;

    public Fish(int index, int y, int direction) {
        try {
            System.out.println("index " + index + " Name " + fishFiles[index]);
            this.direction = direction;
            System.out.println(" direction " + this.direction);
            this.y = y;
            this.index = index;
            Image fish = Image.createImage("/res/game/" + fishFiles[index]);
            // Below 240x320 the strip is scaled to 75x15, so each frame is 25 pixels wide.
            if (GameCanvas.screenHeight < 320 || GameCanvas.screenWidth < 240) {
                fish = CommonUtil.resizeImage(fish, 75, 15);
            }
            // Integer division by frameCount (3), so a 75-wide strip gives 25 per frame and any
            // remainder is dropped.
            frameWidth = ((fish.getWidth()) / (frameCount));
            sprite = new Sprite(fish, frameWidth, fish.getHeight());

            // The 5-pixel margin puts the fish fully off screen so it swims in. Any other
            // direction leaves x at 0.
            if (direction == 0) {
                this.x = (GameCanvas.screenWidth + 5);
            } else if (direction == 1) {
                this.x = -(frameWidth + 5);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }

    }

    public final void paint(Graphics graphics) {
        sprite.setPosition(x, y);
        sprite.setFrame(frame);
        if (direction == 1) {
            sprite.setTransform(Sprite.TRANS_MIRROR);
        }
        sprite.paint(graphics);
        // The frame advances on every third paint. Wrapping at frameCount keeps the frame within
        // 0..2.
        if (++frameTick % 3 == 0) {
            ++frame;
            frameTick = 0;
        }
        if (frame == frameCount) {
            frame = 0;
        }

        Fish fish = this;
        // Uncaught fish move a fixed 2 or 1 pixels per paint up to level 3, and a random step from
        // randomInt after that. The wider screens get the larger step.
        if (!fish.animating) {

            if (fish.direction == 0) {
                if (CoreGame.level <= 3) {
                    if (GameCanvas.screenWidth >= 240) {
                        fish.x -= 2;
                    } else {
                        fish.x--;
                    }
                } else {
                    if (GameCanvas.screenWidth >= 240) {
                        fish.x -= CommonUtil.randomInt(0, 6);
                    } else {
                        fish.x -= CommonUtil.randomInt(0, 3);
                    }
                }
            } else if (fish.direction == 1) {
                if (CoreGame.level <= 3) {
                    if (GameCanvas.screenWidth >= 240) {
                        fish.x += 2;
                    } else {
                        fish.x++;
                    }
                } else {
                    if (GameCanvas.screenWidth >= 240) {
                        fish.x += CommonUtil.randomInt(0, 6);

                    } else {
                        fish.x += CommonUtil.randomInt(0, 3);
                    }
                }
            }
            fish.animTicks = 0;
        } else {
            System.out.println(" showAnimation " + CoreGame.showAnimation);
            // A caught fish is centred on the hook until the hook reaches the top. It is then
            // centred at catchY, and after 10 such paints animationDone is set.
            if (CoreGame.showAnimation && !CoreGame.hookAtTop) {
                fish.x = (CoreGame.hookX - ((fish).sprite.getWidth() / 2));
                fish.y = (CoreGame.hookY - ((fish).sprite.getHeight() / 2));
            } else {
                ++fish.animTicks;
                fish.x = ((GameCanvas.screenWidth / 2) - ((fish).sprite.getWidth() / 2));
                fish.y = CoreGame.catchY;
                if (fish.animTicks == 10) {
                    fish.animationDone = true;
                }
            }
        }

    }

    public final Sprite getSprite() {
        return sprite;
    }

    public final boolean isAnimating() {
        return animating;
    }

    /**
     * Nothing in this class clears animating once it is set.
     */
    public final void startAnimation(boolean showAnimation) {
        animating = true;
    }

    public final int getIndex() {
        return index;
    }
}
