/*
 * Drives the MIDlet through the emulator with an ad server up and IOF set to No, skips the
 * start-up ad, and picks Exit from the menu. The Alert's Exit must bring up a second ad screen
 * offering exactly Click and Exit, and that Exit must destroy the MIDlet within five seconds.
 */
package com.dortavex.efishing;

import static org.junit.Assert.assertEquals;

import obsatra.AdManager;

import org.junit.Test;

/** Job 7 with the ads flag: Exit shows the exit ad with Click and Exit, and its Exit ends the MIDlet. */
public class ExitAdTest {

    @Test
    public void exitWithTheAdsFlagShowsTheExitAd() throws Exception {
        Emulator.startAdServer();
        Emulator.start("IOF: No");
        Emulator.waitForScreen(AdManager.class);
        // The ad's commands appear only after it loads, so Skip waits until the helper sees a
        // non-empty command list.
        waitForCommands();
        Emulator.command("Skip");
        Emulator.toMenu();
        Emulator.menu("Exit");
        Emulator.waitForScreen(javax.microedition.lcdui.Alert.class);
        Emulator.command("Exit");
        Emulator.waitForScreen(AdManager.class);
        waitForCommands();
        assertEquals("Click Exit", Emulator.commands());
        Emulator.command("Exit");
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return Emulator.destroyed();
            }
        }, 5000);
    }

    private static void waitForCommands() throws InterruptedException {
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return Emulator.current() instanceof AdManager && Emulator.commands().length() > 0;
            }
        }, 10000);
    }
}
