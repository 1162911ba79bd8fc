/*
 * A box that keeps a message, its word-wrapped lines and a pixel scroll offset. Both setSize and
 * setMessage rewrap the message; setPosition does not. Width starts at 0, and at that width every
 * word lands on a line of its own.
 */
package com.dortavex.efishing;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A text box at a position and size. Its message is word-wrapped to the width, clipped to the box
 * and scrolled a line at a time.
 */
public final class MenuPanel {

    private int x, y, width, height;
    public int offset = 0;
    private String message = "";
    private Vector lines = new Vector();
    private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    public final void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        wrap();
    }

    public final void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public final void setMessage(String message) {
        this.message = message;
        offset = 0;
        wrap();
    }

    /**
     * Splits on single spaces; a run of spaces produces empty words, which are skipped. A word
     * wider than the box is never broken and stays on its own line.
     */
    private void wrap() {
        lines.removeAllElements();
        StringBuffer line = new StringBuffer();
        int start = 0;
        while (start < message.length()) {
            int end = message.indexOf(' ', start);
            if (end < 0) {
                end = message.length();
            }
            String word = message.substring(start, end);
            start = end + 1;
            if (word.length() == 0) {
                continue;
            }
            // The 4 pixels match the 2-pixel inset on each side used by paint. With width 100,
            // "Eat 25" plus " bonuses" measuring 110 exceeds 96, so "Eat 25" is stored and a new
            // line begins.
            if (line.length() > 0 && font.stringWidth(line.toString() + " " + word) > width - 4) {
                lines.addElement(line.toString());
                line.setLength(0);
            }
            if (line.length() > 0) {
                line.append(' ');
            }
            line.append(word);
        }
        if (line.length() > 0) {
            lines.addElement(line.toString());
        }
    }

    public final void scrollUp() {
        if (offset > 0) {
            offset -= font.getHeight();
        }
    }

    public final void scrollDown() {
        // Scrolling stops once the box's bottom edge reaches the end of the text. For 10 lines of
        // 12 pixels and height 60, offset goes 0, 12, ... up to 60, and then 60 + 60 < 120 fails.
        if (offset + height < lines.size() * font.getHeight()) {
            offset += font.getHeight();
        }
    }

    public final void paint(Graphics g) {
        // The clip stays set to the box after paint returns, so the caller's later drawing is
        // limited to the box unless the caller resets the clip.
        g.setClip(x, y, width, height);
        g.setColor(0xFFFFFF);
        g.fillRect(x, y, width, height);
        g.setColor(0x000000);
        g.drawRect(x, y, width - 1, height - 1);
        g.setFont(font);
        for (int i = 0; i < lines.size(); i++) {
            // Every line is drawn, shifted up by offset; the clip hides lines that fall outside
            // the box.
            g.drawString((String) lines.elementAt(i), x + 2, y + 2 + i * font.getHeight() - offset, Graphics.TOP | Graphics.LEFT);
        }
    }
}
