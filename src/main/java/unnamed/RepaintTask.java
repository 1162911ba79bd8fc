/*
 * Timer task whose every run calls repaint on the Canvas it was built with.
 */
package unnamed;

import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;

final class RepaintTask extends TimerTask {

    private Canvas owner;

    public RepaintTask(Canvas owner) {
        this.owner = owner;
    }

    public final void run() {
        owner.repaint();
    }
}
