/*
 * Draws a string that rises after show places it: each draw moves it up five pixels until y
 * reaches -10 or less, so a new instance stays where it is.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class FloatingText {

    private int x = 0;
    private int y = -10;
    private String text = "";
    private Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_ITALIC, Font.SIZE_MEDIUM);
    private int color;

    public FloatingText() {
    }

    public final void show(String text, int x, int y,int color) {
        System.out.println(" setValue x " + x + " y " + y);
        this.text = text;
        this.x = x;
        this.y = y;
        this.color = color;
    }

    public final void draw(Graphics g) {
        g.setFont(font);
        g.setColor(color);
        g.drawString(text, x, y, 0);
        // Starting at y 3, the text draws at 3, -2 and -7, then stays at -12.
        if (y > -10) {
            y -= 5;
        }
    }
}
