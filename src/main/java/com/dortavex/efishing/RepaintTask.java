/*
 * Timer task that asks its SplashCanvas to repaint each time the timer fires.
 */
package com.dortavex.efishing;

import java.util.TimerTask;

final class RepaintTask extends TimerTask {

    private SplashCanvas canvas;

    public RepaintTask(SplashCanvas canvas) {
        this.canvas = canvas;
    }

    public final void run() {
        canvas.repaintCanvas();
    }
}
