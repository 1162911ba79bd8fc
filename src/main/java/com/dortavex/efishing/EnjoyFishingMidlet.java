/*
 * Entry point of the MIDlet: it copies application properties into AppUtil, decides whether ads
 * are on, and moves the display between splash, main canvas and game canvas. The constructor does
 * all of the start-up work. If the stored flag is already "Yes", ads start at once. Otherwise a
 * splash is shown while the server is asked; a "Yes" reply stores the flag and starts ads, and any
 * other reply makes the splash wait for a key, which leads to callMainCanvas. The static midlet
 * and display fields let other classes reach this object and the screen.
 */
package com.dortavex.efishing;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import obsatra.AdManager;
import obsatra.AppCallbacks;
import unnamed.AppUtil;
import unnamed.FishingGame;
import unnamed.KeyValueStore;
import unnamed.MainCanvas;

public class EnjoyFishingMidlet extends MIDlet implements AppCallbacks {

    public Hook mainCanvas;
    public static EnjoyFishingMidlet midlet;
    MainCanvas gameCanvas;
    private String moreAppsUrl = "http://games.example/moreApp/smfa.html";
    public static Display display;
    //////
    public static String yesValue = "Yes";
    private String adsFlagKey = "CheckADD";
    public static String adsFlag = "";
    private boolean serverEnabled = false;
    private AdManager adManager;
    public static int callbackOwner = -1;
    //////////////
    public static boolean isNokiaAsha501() {
        String model = null;
        boolean isAsha = false;
        model = System.getProperty("microedition.platform");
        
        System.out.println("model:" + model);
        if (model != null
                && model.indexOf("50") != -1
                && model.indexOf("Asha") != -1) {
            isAsha = true;
        }
        System.out.println("isAsha:" + isAsha);
        return isAsha;
    }

    public EnjoyFishingMidlet() {
        display = Display.getDisplay(this);

        // Any failure here is swallowed and leaves the fields set so far; a missing SMID makes
        // parseInt throw, so smIdNumber keeps its old value.
        try {
            AppUtil.appVersion = "Version " + getAppProperty("MIDlet-Version");
            AppUtil.appVendor = getAppProperty("MIDlet-Vendor");
            AppUtil.appName = getAppProperty("MIDlet-Name");
            AppUtil.smId = getAppProperty("SMID");
            AppUtil.statsFlag = getAppProperty("STATS");
            AppUtil.iofFlag = getAppProperty("IOF");
            getAppProperty("ZID");
            getAppProperty("IA-X-appID");
            getAppProperty("WWWD");
            AppUtil.smIdNumber = Integer.parseInt(AppUtil.smId);
        } catch (Exception ex) {
        }

        // Set before any canvas or ad manager is built, so they can reach the MIDlet through the
        // static field.
        midlet = this;


        String fetchEnabled = "";
        try {
            // IOF: No turns the ads flag on at once.
            if (AppUtil.iofFlag.equalsIgnoreCase("No")) {
                adsFlag = yesValue;
                KeyValueStore.set(adsFlagKey, yesValue);
            }

            // Reads the flag back from the store, so a value written by the branch above is picked
            // up here.
            adsFlag = KeyValueStore.get(adsFlagKey);

            if (adsFlag.equalsIgnoreCase(yesValue)) {
                mainCanvas = new Hook();
                createGameCanvas();
                startAds();
            } else {
                SplashCanvas mSplashCanvas = new SplashCanvas(this,false);
                display.setCurrent(mSplashCanvas);
                // The query runs on the constructor's thread while the splash is on screen; any
                // failure leaves fetchEnabled as "".
                try {
                    // fetch VserV Ads Enabled Flag
                    fetchEnabled = AdsStatusClient.getInstance().fetchAdsEnabledFlag();
                } catch (Exception ex) {
                }

                // A missing header becomes "" so the comparison below cannot throw.
                if (fetchEnabled == null) {
                    fetchEnabled = "";
                }

                if (fetchEnabled.equalsIgnoreCase(yesValue)) {
                    serverEnabled = true;
                    adsFlag = yesValue;
                    // Persisting "Yes" makes the next launch take the first branch without asking
                    // the server.
                    KeyValueStore.set(adsFlagKey, yesValue);
                    // The ads path shows a splash of its own; this one's repaint timer stops here.
                    mSplashCanvas.stopLogo();
                    mainCanvas = new Hook();
                    createGameCanvas();
                    startAds();
                } else {
                    mainCanvas = new Hook();
                    createGameCanvas();
                    // Without ads, the splash now waits for a key or touch before it calls
                    // callMainCanvas.
                    mSplashCanvas.waitForAnyKey=true;
                }
            }
        } catch (Exception e) {
        }
    }

    public void startApp() {
    }

    protected void destroyApp(boolean unconditional) {
        notifyDestroyed();
       
    }

    protected void pauseApp() {
    }

    private void createGameCanvas() {
        gameCanvas = new MainCanvas();
    }

    /**
     * An empty URL, or one not starting with "http", falls back to the more-apps page. A null URL
     * throws before the try.
     */
    public void iOpenUrl(String url) {
        System.out.println("iOpenUrl " + url);
        if (url.length() == 0 || !url.startsWith("http")) {
            url = moreAppsUrl;
        }
        try {
            System.out.println("iOpenUrl " + url);
            platformRequest(url);
        } catch (Exception ex) {
        }
    }

    public void callMainCanvas() {
        display.setCurrent(mainCanvas);
    }

    /**
     * Reloads the saved unlocked level and resets the game world before the game canvas is shown.
     */
    public void callGameCanvas() {
        FishingGame.level = LevelSelectionImages.loadUnlockedLevel();
        gameCanvas.gameWorld.reset();
        display.setCurrent(gameCanvas);
    }

    /**
     * Without ads this exits at once. With ads, each call builds a new AdManager and restarts it.
     */
    public void midpStop() {
        if (!adsFlag.equalsIgnoreCase(yesValue)) {

            destroyApp(true);
        } else {
            // Start Ads
            adManager = new AdManager(EnjoyFishingMidlet.this, AppUtil.smIdNumber, AppUtil.statsFlag, this);
            adManager.restart();
        }
    }

    /**
     * Start Ads
     */
    private void startAds() {
        adManager = new AdManager(EnjoyFishingMidlet.this, AppUtil.smIdNumber, AppUtil.statsFlag, this);
        adManager.showAtStart();
    }

    /**
     * Both branches show a splash that waits for a key.
     */
    public void startMainApp() {

        if (adsFlag.equalsIgnoreCase(yesValue) && !serverEnabled) {
            SplashCanvas sp = new SplashCanvas(this,true);
            display.setCurrent(sp);
        } else {
            SplashCanvas sp = new SplashCanvas(this,true);
            display.setCurrent(sp);
        }
    }

    public void ExisMainApp() {

        destroyApp(true);
    }
}
