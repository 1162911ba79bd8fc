/*
 * Timer task that asks the canvas to repaint, then advances its game state.
 */
package unnamed;

import java.util.TimerTask;

final class GameTickTask extends TimerTask {
  private FishingCanvas canvas;
  
  public GameTickTask(FishingCanvas canvas) {
    this.canvas = canvas;
  }
  
  public final void run() {
    canvas.repaint();
    canvas.updateGame();
  }
}
