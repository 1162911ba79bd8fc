/*
 * Single-frame sprite that drifts left as it is drawn, with getX reporting how far it has moved.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class MovingSprite {

    private Image image;
    private Sprite sprite;
    private int x, y;
    private int frame;

    // Constructor
    public MovingSprite(int startX, int startY, Image img) {
        x = startX;
        y = startY;
        image = img;
        frame = 0;
        sprite = new Sprite(image, image.getWidth(), image.getHeight());
    }

    public final void draw(Graphics g) {
        sprite.setFrame(0);
        sprite.setRefPixelPosition(x, y);
        sprite.paint(g);
        // Move the sprite left
        x -= 3;
    }

    public final Sprite getSprite() {
        return sprite;
    }
    
    public final int getX(){
    	return x;
    }
}
