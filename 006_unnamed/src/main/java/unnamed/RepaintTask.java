package unnamed;

import java.util.TimerTask;

/**
 * Timer task that asks the canvas to repaint; each repaint also advances the game.
 */
final class RepaintTask extends TimerTask {

    private MainCanvas owner;

    public RepaintTask(MainCanvas owner) {
        this.owner = owner;
    }

    public final void run() {
        owner.repaint();
    }
}
