/*
 * Loads one two-frame strip image into a Sprite whose frames are each half the image wide. On
 * every paint it places the sprite at the position given to the constructor and draws it,
 * alternating between frames 0 and 1.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class AnimatedSprite {

    private int x;
    private int y;
    private int spriteIndex;
    private Sprite sprite;
    private Image spriteImage;
    private int currentFrame;
    private int delayCounter;
    private String[] imageSources = {"/res/game/kanta.png"};

    public AnimatedSprite(int x, int y, int spriteIndex) {
        this.x = x;
        this.spriteIndex = 0;
        this.y = y;
        try {
            spriteImage = Image.createImage(imageSources[this.spriteIndex]);
            // Two frames side by side in the image
            sprite = new Sprite(spriteImage, spriteImage.getWidth() / 2, spriteImage.getHeight());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void paint(Graphics graphics) {
        sprite.setFrame(currentFrame);
        sprite.setPosition(x, y);
        delayCounter++;
        // The counter returns to zero on every call, so the frame flips on each paint. The frame
        // drawn is the one chosen on the previous call, starting with 0.
        if (delayCounter == 1) {
            delayCounter = 0;
            if (currentFrame <= 0) {
                currentFrame++;
            } else {
                currentFrame = 0;
            }
        }
        sprite.paint(graphics);
    }

    public final Sprite getSprite() {
        return sprite;
    }
}
