/*
 * Short blood splash played at a fixed point, drawn from a strip image whose frame width is a
 * quarter of the image width.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Blood {

    private int x, y;
    private Sprite sprite;
    private Image bloodImage;
    private int frame;
    private int frameTicks;

    public Blood(int px, int py) {
        frame = 0;
        x = px;
        y = py;
        try {
            if (bloodImage == null) {
                bloodImage = Image.createImage("/res/game/blood_sprite.png");
                sprite = new Sprite(bloodImage, bloodImage.getWidth() / 4, bloodImage.getHeight());
            }
        } catch (Exception e) {
            // sprite stays null if the image cannot be loaded
        }
    }

    public final void draw(Graphics g) {
        sprite.setFrame(frame);
        sprite.setRefPixelPosition(x, y);
        sprite.paint(g);
        // Moves to the next frame every five draws and holds once frame reaches 4, the value
        // getFrame then reports.
        frameTicks++;
        if (frameTicks == 5) {
            frameTicks = 0;
            if (frame < 4) {
                frame++;
            }
        }
    }

    public final int getFrame() {
        return frame;
    }
}
