package com.dortavex.efishing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.KeyValueStore;

/**
 * Jobs 2 and 3: with no ad server the splash shows at once and waits for a key; after the logo a
 * touch opens the main menu and sets the touch flag.
 */
public class SplashTest {

    @BeforeClass
    public static void boot() throws Exception {
        Emulator.noAdServer();
        Emulator.start();
    }

    @Test
    public void noServerLeavesTheSplashWaitingThenATouchOpensTheMenu() throws Exception {
        SplashCanvas splash = (SplashCanvas) Emulator.waitForScreen(SplashCanvas.class);
        assertTrue(splash.waitForAnyKey);
        // With no server answer, the CheckADD flag is never written.
        assertEquals("", KeyValueStore.get("CheckADD"));
        // The art colour at the top appears only after the logo frames, and a tap before that is
        // ignored, as the second test shows.
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return Emulator.pixel(Emulator.screen(), 120, 10) == 0x1E90FF;
            }
        }, 5000);
        Emulator.tap(120, 160);
        assertSame(EnjoyFishingMidlet.midlet.mainCanvas, Emulator.waitForScreen(Hook.class));
        // A touch, not a key, opened the menu, so the touch flag is set.
        assertTrue(Hook.pressed);
    }

    /** The frame sequence: logo, logo, art with the prompt, art without it, art with it again. */
    @Test
    public void logoFramesThenABlinkingPromptAndKeysOnlyAfterTheLogo() throws Exception {
        // Cleared because the first test leaves it set, and this test checks that a touch on the
        // logo does not set it.
        Hook.pressed = false;
        // Not shown, so only these paints advance its frames.
        SplashCanvas splash = new SplashCanvas(EnjoyFishingMidlet.midlet, true);
        int[] centre = new int[5];
        int[] prompt = new int[5];
        for (int frame = 0; frame < 5; frame++) {
            Image image = Image.createImage(240, 320);
            splash.paint(image.getGraphics());
            centre[frame] = Emulator.pixel(image, 120, 160);
            // The prompt is drawn near the bottom-left, 20 pixels above the bottom edge.
            prompt[frame] = Emulator.pixel(image, 2, 320 - 20);
            if (frame == 0) {
                // Frame 0 is still the logo, so this touch must not open the menu.
                splash.pointerPressed(10, 10);
                assertFalse("a touch on the logo is ignored", Hook.pressed);
            }
        }
        assertEquals(0xFFFFFF, centre[0]);
        assertEquals(0xFFFFFF, centre[1]);
        assertEquals(0x1E90FF, centre[2]);
        // The prompt (0x808080) shows on frames 2 and 4 and is absent on frame 3, where the art
        // colour shows instead: it blinks every frame.
        assertEquals(0x808080, prompt[2]);
        assertEquals(0x1E90FF, prompt[3]);
        assertEquals(0x808080, prompt[4]);
    }
}
