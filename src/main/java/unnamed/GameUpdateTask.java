/*
 * Timer tick that runs one game step on the GameCanvas in order: spawning, the head-hit respawn
 * delay, drawing and collision checks.
 */
package unnamed;

import java.util.TimerTask;

final class GameUpdateTask extends TimerTask {

	private int regenTicks;
	private GameCanvas view;

	public GameUpdateTask(GameCanvas view) {
		this.view = view;
	}

	public final void run() {
		view.createPlayer();
		view.spawnEnemy();

		if (view.headHit) {
			regenTicks++;
			if (regenTicks > 10) {
				System.out.println("calling regeneration of enemy" + regenTicks);
				view.clearEnemy();
				Enemy.spawning = false;
				view.spawnEnemy();
				view.clearEnemyArrow();
			}
			// While headHit is set, the respawn steps above repeat on every tick after the tenth.
			// Once the counter passes timerPeriod, the hit pays 50 points and normal play resumes.
			if (regenTicks > view.timerPeriod) {
				view.headHit = false;
				view.score += 50;
				regenTicks = 0;
			}
		}

		if (!view.headHit) {
			view.spawnEnemyArrow();
			view.createArrow();
		}

		view.refresh();

		if (view.firing) {
			view.checkFruitCollision();
			if (view.getEnemy() != null) {
				view.checkArrowEnemyCollision();
				view.checkEnemyArrowCollision();
				view.checkPlayerEnemyCollision();
			}
		}
	}
}
