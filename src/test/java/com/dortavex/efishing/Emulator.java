package com.dortavex.efishing;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.Properties;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;
import org.microemu.device.ui.CommandUI;

/**
 * Test helper: boots the real MIDlet headless in MicroEmulator on a 240x320 screen, with the
 * stand-in ad server (stubs/AdServer.java) behind the JVM's http proxy setting, and drives the
 * screen the MIDlet shows: keys, taps, and paint into an Image.
 */
public final class Emulator {

    private static Process adServer;
    /** The URLs the MIDlet asked the device to open with platformRequest, in order. */
    public static final java.util.Vector requests = new java.util.Vector();
    /** The requests the ad server answered, as "METHOD PATH". */
    public static final java.util.Vector serverLog = new java.util.Vector();

    /** Starts the ad server with its options (see stubs/AdServer.java) and points the proxy at it. */
    public static void startAdServer(String... options) throws Exception {
        java.util.List command = new java.util.ArrayList();
        // This runs the tests' own JVM on the source file directly, so a JDK that can launch a
        // single .java file is needed.
        command.add(new File(System.getProperty("java.home"), "bin/java").getPath());
        command.add("-Djava.awt.headless=true");
        command.add("stubs/AdServer.java");
        command.add("0");
        command.addAll(java.util.Arrays.asList(options));
        // Error output is merged into the same stream, so any error lines also end up in
        // serverLog.
        adServer = new ProcessBuilder(command).redirectErrorStream(true).start();
        final BufferedReader out = new BufferedReader(new InputStreamReader(adServer.getInputStream()));
        // This blocks until the server's first line, "listening <port>". Every line after it is
        // logged as one answered request.
        String line = out.readLine();
        // Something has to drain the server's output, or the process could block once the pipe
        // buffer fills.
        new Thread() {
            public void run() {
                try {
                    for (String request; (request = out.readLine()) != null;) {
                        serverLog.addElement(request);
                    }
                } catch (java.io.IOException e) {
                }
            }
        }.start();
        // These properties are set only after the port is known; the MIDlet's HTTP traffic goes
        // through this proxy.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", line.substring("listening ".length()));
        // This ends the server process when the test JVM exits.
        Runtime.getRuntime().addShutdownHook(new Thread() {
            public void run() {
                adServer.destroy();
            }
        });
    }

    /** With no ad server started, the proxy points at a closed port, so every request fails. */
    public static void noAdServer() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "9");
    }

    /** Boots the MIDlet from the shipped JAD, with the given "Key: value" lines replacing its own. */
    public static void start(String... jadLines) throws Exception {
        Properties jad = new Properties();
        FileInputStream in = new FileInputStream("src/main/jad/EnjoyFishing.jad");
        jad.load(in);
        in.close();
        for (int i = 0; i < jadLines.length; i++) {
            // The split is at the first colon only, so values may contain colons. A line with no
            // colon throws.
            int colon = jadLines[i].indexOf(':');
            jad.setProperty(jadLines[i].substring(0, colon).trim(), jadLines[i].substring(colon + 1).trim());
        }
        File file = File.createTempFile("EnjoyFishing", ".jad");
        file.deleteOnExit();
        FileOutputStream out = new FileOutputStream(file);
        // Properties does not keep order, so the written JAD may list its keys in a different
        // order.
        for (java.util.Iterator it = jad.keySet().iterator(); it.hasNext();) {
            String key = (String) it.next();
            out.write((key + ": " + jad.getProperty(key) + "\n").getBytes("UTF-8"));
        }
        out.close();
        // A new listener is added on every start. The emulator reports platformRequest URLs only
        // as this message, so the prefix is cut off.
        Message.addListener(new MessageListener() {
            public void showMessage(int level, String title, String text, Throwable t) {
                String prefix = "MIDlet requests that the device handle the following URL: ";
                if (text != null && text.startsWith(prefix)) {
                    requests.addElement(text.substring(prefix.length()));
                }
            }
        });
        // With the system class loader, the tests see the same EnjoyFishingMidlet statics the
        // MIDlet sets. In-memory RMS means every run starts with no saved records.
        Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory", "--resizableDevice", "240", "320",
            "--propertiesjad", file.getPath(), "com.dortavex.efishing.EnjoyFishingMidlet"});
        waitFor(new Condition() {
            public boolean holds() {
                // Both checks are needed: the midlet static is set before any screen is shown.
                return EnjoyFishingMidlet.midlet != null && current() != null;
            }
        }, 10000);
    }

    public interface Condition {
        boolean holds();
    }

    /** Waits until the condition holds, failing after the given milliseconds. */
    public static void waitFor(Condition condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /** Waits until the display shows an instance of the given class, and returns it. */
    public static Object waitForScreen(final Class type) throws InterruptedException {
        waitFor(new Condition() {
            public boolean holds() {
                return type.isInstance(current());
            }
        }, 10000);
        // This reads the display again, and the screen may have changed since the condition held.
        return current();
    }

    private static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    public static Displayable current() {
        if (MIDletBridge.getMIDletAccess() == null || display() == null) {
            return null;
        }
        return display().getCurrent();
    }

    /** Presses and releases a key on the current screen, as the emulator's keypad would. */
    public static void key(int keyCode) {
        // The release matters: TargetCanvas shoots and clears its held flags on release.
        display().keyPressed(keyCode);
        display().keyReleased(keyCode);
        idle();
    }

    /** The labels of the commands the current screen offers. */
    public static String commands() {
        StringBuffer labels = new StringBuffer();
        java.util.Vector ui = display().getCurrentUI().getCommandsUI();
        for (int i = 0; i < ui.size(); i++) {
            labels.append(((CommandUI) ui.elementAt(i)).getCommand().getLabel()).append(' ');
        }
        return labels.toString().trim();
    }

    /** Chooses the current screen's command with this label, as its soft key would. */
    public static void command(String label) {
        java.util.Vector ui = display().getCurrentUI().getCommandsUI();
        for (int i = 0; i < ui.size(); i++) {
            javax.microedition.lcdui.Command c = ((CommandUI) ui.elementAt(i)).getCommand();
            if (c.getLabel().equals(label)) {
                display().commandAction(c, current());
                idle();
                return;
            }
        }
        throw new AssertionError("no command " + label + " in " + commands());
    }

    /** From the key-waiting splash, presses fire once the logo is gone: the main menu opens. */
    public static Hook toMenu() throws Exception {
        final SplashCanvas splash = (SplashCanvas) waitForScreen(SplashCanvas.class);
        waitFor(new Condition() {
            public boolean holds() {
                // Fire counts only after the splash has drawn two frames.
                return ((Integer) get(splash, "frameCount")).intValue() >= 2;
            }
        }, 10000);
        key(-5);
        return (Hook) waitForScreen(Hook.class);
    }

    /** On the main menu, moves down to the entry with this label and presses fire, as a user would. */
    public static void menu(String label) throws Exception {
        Hook hook = (Hook) waitForScreen(Hook.class);
        String[] items = (String[]) get(hook, "items");
        // This tries at most 20 moves. If the label is never found, fire is still pressed on
        // whatever is selected.
        for (int i = 0; i < 20 && !items[((Integer) get(hook, "selected")).intValue()].equals(label); i++) {
            key(-2);
        }
        key(-5);
    }

    /** The value of a field declared by the owner's class, private or not (a static one too). */
    public static Object get(Object owner, String name) {
        try {
            return field(owner, name).get(owner);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /** Sets a field declared by the owner's class; a primitive one takes the boxed value. */
    public static void set(Object owner, String name, Object value) {
        try {
            field(owner, name).set(owner, value);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static java.lang.reflect.Field field(Object owner, String name) {
        try {
            // Only fields declared by the runtime class itself are found, not inherited ones.
            java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        }
    }

    /** True once the MIDlet has been destroyed and the emulator has left it. */
    public static boolean destroyed() {
        // This is also true before the MIDlet has started.
        return !(MIDletBridge.getCurrentMIDlet() instanceof EnjoyFishingMidlet);
    }

    public static void tap(int x, int y) {
        display().pointerPressed(x, y);
        display().pointerReleased(x, y);
        idle();
    }

    /** Waits until the emulator's event thread has handled every event queued so far. */
    public static void idle() {
        final java.util.concurrent.CountDownLatch handled = new java.util.concurrent.CountDownLatch(1);
        // callSerially runs after the events already queued, so once the latch opens, those events
        // have been handled.
        display().getDisplay().callSerially(new Runnable() {
            public void run() {
                handled.countDown();
            }
        });
        try {
            // After 5 s this returns without failing, and the caller goes on.
            handled.await(5, java.util.concurrent.TimeUnit.SECONDS);
        } catch (InterruptedException e) {
        }
    }

    /** Paints the current screen into a 240x320 image. */
    public static Image screen() {
        Image image = Image.createImage(240, 320);
        display().paint(image.getGraphics());
        return image;
    }

    /** Writes an image out as PNG, to look at what the screen showed. */
    public static void save(Image image, String path) throws java.io.IOException {
        int w = image.getWidth(), h = image.getHeight();
        int[] rgb = new int[w * h];
        image.getRGB(rgb, 0, w, 0, 0, w, h);
        // TYPE_INT_RGB drops alpha, so the PNG has no transparency.
        java.awt.image.BufferedImage out = new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_RGB);
        out.setRGB(0, 0, w, h, rgb, 0, w);
        javax.imageio.ImageIO.write(out, "png", new File(path));
    }

    /** The colour of one pixel of an image, as 0xRRGGBB. */
    public static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        // The mask drops the alpha byte.
        return rgb[0] & 0xFFFFFF;
    }
}
