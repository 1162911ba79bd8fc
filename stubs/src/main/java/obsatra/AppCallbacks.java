/*
 * Stand-in for the full-screen ad SDK's callback interface (the SDK itself is not available):
 * AdManager hands control back to the MIDlet through it.
 */
package obsatra;

public interface AppCallbacks {

    void startMainApp();

    void ExisMainApp();

    void iOpenUrl(String url);
}
