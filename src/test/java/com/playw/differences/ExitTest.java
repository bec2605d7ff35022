/*
 * Drives the real game from the main menu to exit. UP then SELECT must open the credits
 * ScrollPanel with state 15 and the click sound. The credits must scroll on their own, and SELECT
 * must then end the MIDlet with no sound playing.
 */
package com.playw.differences;

import static com.playw.differences.Phone.*;
import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;
import org.microemu.MIDletBridge;

import unnamed.GameScreen;
import unnamed.ScrollPanel;

public class ExitTest {

    @Test
    public void exitRollsTheCreditsThenEndsTheMidlet() {
        Game game = start();
        key(UP);
        key(SELECT);
        waitFor(() -> GameScreen.manager.current instanceof ScrollPanel);
        assertEquals(15, game.state);
        assertEquals(game.clickSound, game.soundPlayer.getPlayingIndex());
        screen();
        int[] before = screen();
        // Two frames 300 ms apart with no input differ only if the panel scrolls by itself.
        pause(300);
        assertFalse("rolls by itself", Arrays.equals(before, screen()));
        key(SELECT);
        waitFor(() -> MIDletBridge.getCurrentMIDlet() != game);
        assertEquals(-1, game.soundPlayer.getPlayingIndex());
    }
}
