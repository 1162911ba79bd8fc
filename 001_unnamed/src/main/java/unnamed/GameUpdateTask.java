package unnamed;

import java.util.TimerTask;

/**
 * Periodic game tick that runs player, enemy, arrow and hit updates in a fixed order.
 */
final class GameUpdateTask extends TimerTask {

	private int regenTicks;
	private GameCanvas view;

	public GameUpdateTask(GameCanvas view) {
		this.view = view;
	}

	public final void run() {
		view.updatePlayer();
		view.updateEnemy();

		if (view.enemyDown) {
			regenTicks++;
			// After a kill, respawn runs on every tick past 10 until the counter passes
			// regenDelay. Only then is the kill scored and the flag cleared.
			if (regenTicks > 10) {
				System.out.println("calling regeneration of enemy" + regenTicks);
				view.getEnemySprite();
				Enemy.spawning = false;
				view.spawnEnemy();
				view.resetPlayer();
			}
			if (regenTicks > view.regenDelay) {
				view.enemyDown = false;
				view.score += 50;
				regenTicks = 0;
			}
		}

		// Arrows are refreshed only while the enemy is up.
		if (!view.enemyDown) {
			view.refreshEnemyArrow();
			view.refreshPlayerArrow();
		}

		view.updateAnimations();

		if (view.gameActive) {
			view.updateArrow();
			// Hits and arrows are processed only when an enemy sprite exists.
			if (view.getEnemySprite() != null) {
				view.checkHits();
				view.updateEnemyArrow();
				view.updatePlayerArrow();
			}
		}
	}
}
