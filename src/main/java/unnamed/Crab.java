package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Crab {
	     
	 private Sprite sprite;
    private int x;
    private int y;
    private int frameCount = 3;
    private int frame = 0;
    private int frameTick = 0;
    private int frameWidth;
    private boolean finished = false;
    private int stepCounter = 0;
    private int depth;
    public boolean done = false;
    private boolean movingUp = false;

    public Crab(int y) {
        try {
            x = MainCanvas.screenWidth+5;
            this.y = y;
            Image img = Image.createImage("/res/game/crabSprite.png");
            // On screens narrower than 240 or shorter than 320, the strip is shrunk to 75 by 15
            // before it is cut into frames, so frameWidth reflects the scaled size.
            if(MainCanvas.screenHeight < 320 || MainCanvas.screenWidth < 240){
                img = ImageUtils.scaleImage(img, 75,15);
            }
            // The image is a horizontal strip of frameCount equal frames; a 75-pixel strip gives
            // 25-pixel frames.
            frameWidth = img.getWidth() / frameCount;
            sprite = new Sprite(img, frameWidth, img.getHeight());
            depth = ImageUtils.percentOf(MainCanvas.screenHeight,37);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void draw(Graphics g) {
        sprite.setPosition(x, y);
        sprite.setFrame(frame);
        sprite.paint(g);

        // Each frame is held for three draws: frameTick counts 1, 2, 3, and on 3 the frame
        // advances and the tick resets.
        frameTick++;
        if (frameTick % 3 == 0) {
            frame++;
            frameTick = 0;
        }
        if (frame == frameCount) {
            frame = 0;
        }

        if (!finished) {
            // Move to the left, wrapping around to the right edge
            x--;
            // The crab wraps only once it is five frame widths past the left edge, for example
            // below -125 with 25-pixel frames.
            if (x < -(frameWidth * 5)) {
                x = MainCanvas.screenWidth+5;
            }

            // Gentle vertical hopping
            if (movingUp) {
                y -= 3;
                if (y <= (MainCanvas.screenHeight) - depth) {
                    movingUp = false;
                }
            } else {
                y += 3;
                if (y + sprite.getHeight() >= (MainCanvas.screenHeight)) {
                    movingUp = true;
                }
            }
        } else {
            // While stepCounter runs from 0 to 4, the crab rises 2 pixels per draw. From 5 on it
            // is pinned to the water level, and done turns true on the eleventh draw after
            // finishing.
            if (stepCounter >= 5) {
                // Centre horizontally at the water level
                x = MainCanvas.screenWidth / 2 - sprite.getWidth() / 2;
                y = FishingGame.waterLevel;
                if (stepCounter == 10) {
                    done = true;
                }
            } else {
                y -= 2; // Rise slightly
            }
            stepCounter++;
        }
    }

    public final  Sprite getSprite() {
        return sprite;
    }

    public final  boolean isFinished() {
        return finished;
    }

    public final void setFinished(boolean f) {
        this.finished = true;
    }
}
