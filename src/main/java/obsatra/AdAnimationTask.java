package obsatra;

/**
 * Runs the start-up and exit ad's loading animation: asks the ad view for an ad, then repaints the
 * Processing dots every 100 ms while the ad is loading, for at most the ad's display time. An ad
 * that has not arrived by then counts as no ad.
 */
final class AdAnimationTask implements Runnable {

    private final AdManager adManager;

    AdAnimationTask(AdManager adManager) {
        this.adManager = adManager;
    }

    public final void run() {
        AdManager.refreshAdView(adManager);
        // displayTime 300 with 100 ms sleeps gives about 30 seconds before the no-ad fallback.
        // elapsed counts one step per check.
        while (AdManager.isLoading(adManager)
                && AdManager.incrementElapsed(adManager) < AdManager.getDisplayTime(adManager)) {
            adManager.repaint();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
            }
        }
        // Still loading after the loop means time ran out. adsReceived and onAdError clear the
        // flag first.
        if (AdManager.isLoading(adManager)) {
            adManager.onAdError(0);
        }
    }
}
