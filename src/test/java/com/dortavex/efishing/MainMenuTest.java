/*
 * Boots once to the menu and keeps its canvas in a static field for all tests, and each test first
 * makes that canvas current again because an earlier test may have left an Alert or the game
 * showing. The tests cover key navigation, a tap that opens the game canvas, and an ad callback
 * sent to the game while the menu owns callbacks.
 */
package com.dortavex.efishing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;

import obsatra.AdsManager;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.MainCanvas;

/** Job 4: the main menu answers up, down, fire and taps, and takes the games' ad callbacks. */
public class MainMenuTest {

    private static Hook menu;

    @BeforeClass
    public static void boot() throws Exception {
        Emulator.noAdServer();
        Emulator.start();
        Emulator.toMenu();
        menu = (Hook) Emulator.current();
    }

    @Test
    public void upFromTheFirstEntryWrapsToExitAndFireOpensIt() throws Exception {
        EnjoyFishingMidlet.display.setCurrent(menu);
        // Screen 1 selects the first entry, so the up key wraps the selection to Exit before fire
        // opens its alert.
        menu.setScreen(1);
        Emulator.key(-1);
        Emulator.key(-5);
        Alert alert = (Alert) Emulator.waitForScreen(Alert.class);
        assertEquals("Rate Exit", Emulator.commands());
        assertTrue(alert.getString().length() > 0);
    }

    @Test
    public void aTapOnTheFirstEntryOpensTheFishingGame() throws Exception {
        EnjoyFishingMidlet.display.setCurrent(menu);
        Emulator.waitForScreen(Hook.class);
        Emulator.screen();
        Emulator.tap(120, firstEntryY());
        assertSame(EnjoyFishingMidlet.midlet.gameCanvas, Emulator.waitForScreen(MainCanvas.class));
    }

    /** A callback forwarded by a game once the menu has painted lands in the menu, not the game. */
    @Test
    public void aForwardedCallbackStaysWithTheMenu() throws Exception {
        EnjoyFishingMidlet.display.setCurrent(menu);
        Emulator.waitForScreen(Hook.class);
        // The screenshot makes the menu paint, which must happen before the callback owner reads
        // 1.
        Emulator.screen();
        assertEquals(1, EnjoyFishingMidlet.callbackOwner);
        MainCanvas game = EnjoyFishingMidlet.midlet.gameCanvas;
        // The state is saved so the closed-ad callback can be shown to leave the game unchanged
        // and the display on the menu.
        int state = game.state;
        game.handleCallback(AdsManager.AD_CLOSED);
        assertEquals(state, game.state);
        assertSame(menu, Emulator.current());
    }

    /**
     * Reads the private listTop field by reflection and goes five pixels lower, e.g. listTop 60
     * gives a tap at y 65.
     */
    private static int firstEntryY() {
        return ((Integer) Emulator.get(menu, "listTop")).intValue() + 5;
    }
}
