package com.dortavex.efishing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

/** Job 7 without the ads flag: Exit asks through the rating alert, and its Exit ends the MIDlet. */
public class ExitTest {

    @Test
    public void exitWithoutTheAdsFlagDestroysTheMidlet() throws Exception {
        // With the proxy on a closed port, every ad request fails.
        Emulator.noAdServer();
        Emulator.start();
        Emulator.toMenu();
        Emulator.menu("Exit");
        Emulator.waitForScreen(javax.microedition.lcdui.Alert.class);
        assertEquals("Rate Exit", Emulator.commands());
        // Showing the alert alone must not end the MIDlet; only its Exit command does.
        assertFalse(Emulator.destroyed());
        Emulator.command("Exit");
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return Emulator.destroyed();
            }
        }, 5000);
    }
}
