/*
 * Stand-in for the full-screen ad SDK's listener (the SDK itself is not available): AdView hands
 * the loaded ad, or its failure, to AdManager through it.
 */
package unnamed;

import java.util.Vector;

public interface AdListener {

    /** The ad: its image, its click link and its id, in that order. */
    void adsReceived(Vector ad);

    void onAdError(int code);
}
