/*
 * Stand-in for the ad-banner SDK's listener (the SDK itself is not available): the banner calls
 * back its canvas through these two methods.
 */
package obsatra;

public interface AdsListener {

    /** A banner or full-screen ad event, such as AdsManager.AD_CLOSED. */
    void handleCallback(int callBackId);

    /** The banner changed and the canvas should repaint. */
    void requestRedraw();
}
