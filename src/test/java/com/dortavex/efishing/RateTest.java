/*
 * Checks the Rate alert's commands, then polls up to five seconds for exactly one outgoing request
 * before checking its address and the saved record.
 */
package com.dortavex.efishing;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import unnamed.RecordStorage;

/** Job 6: Rate opens the store page and saves "Rated"; Back returns to the main menu. */
public class RateTest {

    @Test
    public void rateOpensTheStoreAndBackReturnsToTheMenu() throws Exception {
        Emulator.noAdServer();
        Emulator.start();
        Emulator.toMenu();
        Emulator.menu("Rate");
        Emulator.waitForScreen(javax.microedition.lcdui.Alert.class);
        assertEquals("Rate Back", Emulator.commands());
        Emulator.command("Rate");
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return Emulator.requests.size() == 1;
            }
        }, 5000);
        assertEquals("http://store.ovi.mobi/content/390121/comments/add", Emulator.requests.elementAt(0));
        // Read at once without waiting, so the record must already be written by the time the
        // request shows up.
        assertEquals("Yes", RecordStorage.loadValue("Rated"));
        Emulator.command("Back");
        Emulator.waitForScreen(Hook.class);
    }
}
