/*
 * Holds one message that paint draws and raises 5 pixels per call until y reaches -10; show
 * replaces text, position and colour.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class FloatingMessage {

    private int x = 0;
    private int y = -10;
    private String text = "";
    private Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_ITALIC, Font.SIZE_MEDIUM);
    private int color;


    public final void show(String text, int x, int y, int color) {
        System.out.println(" setValue x " + x + " y " + y);
        this.text = text;
        this.x = x;
        this.y = y;
        this.color = color;
    }

    public final void paint(Graphics g) {
        g.setFont(font);
        g.setColor(color);
        g.drawString(text, x, y, 0);
        // Starting at y 100, the text stops at -10 after 22 paints.
        if (y > -10) {
            y -= 5;
        }
    }
}
