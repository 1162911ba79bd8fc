/*
 * Shows a full-screen ad on a canvas while an AdView fetches it, then hands control back to the
 * app through AppCallbacks. Until an ad arrives, paint draws an animated Processing text.
 * adsReceived or onAdError ends the loading state and either installs the ad image with its
 * commands or goes straight on to the app. showAtStart runs the skippable flow (Skip and Click)
 * and restart runs the non-skippable one (Click and Exit). Both start an AdAnimationTask on its
 * own thread, handed this instance, and the static accessors at the bottom expose its loading
 * flag, counters and AdView.
 */
package obsatra;

import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import unnamed.AdListener;
import unnamed.AdView;

public final class AdManager extends Canvas implements CommandListener, AdListener {

    private AdView adView;
    private String appName;
    private Font font;
    private Display display;
    /**
     * True selects the skippable flow: after an ad or an error the code goes on to startMainApp
     * instead of ExisMainApp, and the ad offers Skip instead of Exit.
     */
    private boolean skippable;
    /**
     * Cleared by adsReceived and onAdError, and set back to true by restart.
     */
    private boolean adLoading;
    private int elapsed;
    private int displayTime;
    private String adUrl;
    private Image adImage;
    /**
     * Static, so every instance's commandAction sends platformRequest through the MIDlet given to
     * the most recently run constructor.
     */
    private static MIDlet midlet;
    // Created up front, because this host's removeCommand throws on a null command.
    private Command skipCommand = new Command("Skip", Command.BACK, 2);
    private Command clickCommand = new Command("Click", Command.OK, 1);
    private Command exitCommand = new Command("Exit", Command.EXIT, 2);
    private int width;
    private int height;
    private int dotCount;
    private AppCallbacks navigator;

    /**
     * Any exception during setup is printed and swallowed, so fields assigned after the failing
     * step keep their defaults, such as a null display.
     */
    public AdManager(MIDlet midlet, int adZone, String appID, AppCallbacks appCallbacks) {
        // Properties
        width = 0;
        height = 0;
        adLoading = true;
        elapsed = 0;
        displayTime = 300;
        adImage = null;
        dotCount = 1;
        adView = null;
        skippable = true;
        adUrl = "";
        // Initialization
        try {
            AdManager.midlet = midlet;
            navigator = appCallbacks;
            appName = midlet.getAppProperty("MIDlet-Name");
            font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
            // paint draws with these cached sizes rather than reading the canvas size on each
            // frame.
            width = getWidth();
            height = getHeight();
            display = Display.getDisplay(midlet);
            adView = new AdView(midlet, adZone, getWidth(), getHeight(), appID, this);
            setTitle(appName);
        } catch (Exception ex) {
            System.out.println("Exception in GetFullScreenAdd " + ex);
        }
    }

    public final void showAtStart() {
        try {
            skippable = true;
            // These are new Command objects, and commandAction matches commands by reference, so
            // the objects added later in adsReceived must be these same fields.
            clickCommand = new Command("Click", Command.OK, 1);
            skipCommand = new Command("Skip", Command.BACK, 2);
            startAnimation();
            display.setCurrent(this);
        } catch (Exception e) {
            System.out.println("Exception in showAtStart " + e);
        }
    }

    public final void restart() {
        // Resets what a previous showing left behind, so paint shows the Processing animation
        // again until the next ad arrives.
        skippable = false;
        removeCommand(clickCommand);
        clickCommand = new Command("Click", Command.OK, 1);
        exitCommand = new Command("Exit", Command.EXIT, 2);
        elapsed = 0;
        removeCommand(skipCommand);
        adLoading = true;
        adImage = null;
        startAnimation();
        display.setCurrent(this);
    }

    private void startAnimation() {
        AdAnimationTask adAnimationTask = new AdAnimationTask(this);
        Thread thread = new Thread(adAnimationTask);
        thread.start();
    }

    protected final void paint(Graphics g) {
        // Background fill
        g.setColor(0x000000);
        g.fillRect(0, 0, width, height);
        g.setColor(0xFFFFFF);

        // Draw ad or processing animation
        if (adImage != null) {
            g.drawImage(adImage, width / 2, height / 2, Graphics.HCENTER | Graphics.VCENTER);
        } else {
            g.drawString("Processing", width / 2, height / 2, Graphics.HCENTER | Graphics.TOP);

            // Dots start to the right of the text
            int dotsX = width / 2 + font.stringWidth("Processing  ") / 2;

            for (int i = 1; i <= dotCount; i++) {
                g.drawString(".", dotsX, height / 2, Graphics.TOP | Graphics.HCENTER);
                dotsX += font.stringWidth(".");
            }

            // Each repaint shows one more dot in the cycle 1, 2, 3, 4, 1. At 4 the increment gives
            // 5, which wraps back to 1.
            dotCount++;
            if (dotCount == 5) dotCount = 1;
        }
    }

    // AdListener implementation
    public final void adsReceived(Vector vector) {
        try {
            System.out.println("vector size " + vector);
            adLoading = false;
            // Fewer than three elements counts as no ad. For example, a two-element vector goes
            // straight to the app, even though only elements 0 and 1 are read otherwise.
            if (vector == null || vector.size() <= 2) {
                if (skippable) {
                    navigator.startMainApp();
                } else {
                    navigator.ExisMainApp();
                }
            } else {
                adImage = (Image) vector.elementAt(0);
                adUrl = (String) vector.elementAt(1);
                System.out.println("URL" + (String) vector.elementAt(1));
                repaint();
                // Update commands
                removeCommand(clickCommand);
                removeCommand(skipCommand);
                removeCommand(exitCommand);

                if (skippable) {
                    addCommand(skipCommand);
                    addCommand(clickCommand);
                } else {
                    addCommand(clickCommand);
                    addCommand(exitCommand);
                }
                setCommandListener(this);
            }
        } catch (Exception e) {
            System.out.println("Exception in adsReceived " + e);
        }
    }

    public final void onAdError(int i) {
        adLoading = false;
        if (skippable) {
            navigator.startMainApp();
        } else {
            navigator.ExisMainApp();
        }
    }

    public final void commandAction(Command c, Displayable d) {
        if (c == exitCommand) {
            navigator.ExisMainApp();
        } else if (c == clickCommand) {
            try {
                // Hands the URL taken from element 1 of the received vector to the platform. If
                // the platform cannot handle it, the stack trace is printed and the ad stays on
                // screen.
                midlet.platformRequest(adUrl);
            } catch (ConnectionNotFoundException e) {
                e.printStackTrace();
            }
        } else if (c == skipCommand) {
            navigator.startMainApp();
        }
    }

    // Static accessors for the animation thread
    static void refreshAdView(AdManager instance) {
        instance.adView.setEnabled(true);
    }

    static boolean isLoading(AdManager instance) {
        return instance.adLoading;
    }

    static int incrementElapsed(AdManager instance) {
        // Post-increment returns the value before counting: the first call returns 0 and leaves
        // the field at 1.
        return instance.elapsed++;
    }

    static int getElapsed(AdManager instance) {
        return instance.elapsed;
    }

    static int getDisplayTime(AdManager instance) {
        return instance.displayTime;
    }
}
