/*
 * Stand-in for the full-screen ad SDK's ad view (the SDK itself is not available). Enabled, it
 * loads one ad from the ad server with LinkCanvas.loadLinks, in a thread of its own, and hands it
 * to its listener; no ad means onAdError.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.midlet.MIDlet;

public final class AdView implements Runnable {

    private final MIDlet midlet;
    private final AdListener listener;

    public AdView(MIDlet midlet, int adZone, int width, int height, String appID, AdListener listener) {
        this.midlet = midlet;
        this.listener = listener;
    }

    public void setEnabled(boolean enabled) {
        if (enabled) {
            new Thread(this).start();
        }
    }

    public void run() {
        Vector ad = LinkCanvas.loadLinks(midlet);
        if (ad == null) {
            listener.onAdError(1);
        } else {
            listener.adsReceived(ad);
        }
    }
}
