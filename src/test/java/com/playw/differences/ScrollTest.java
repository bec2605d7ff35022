/*
 * Checks the scrolling instructions panel, opened from the main menu in state 9 and from the pause
 * menu in state 10. scrollToTheEnd presses a key until two frames match and counts the presses
 * that moved the view, so a test can compare scroll distances both ways. The second test also
 * checks that time spent reading instructions during a pause is not added to the round.
 */
package com.playw.differences;

import static com.playw.differences.Phone.*;
import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

import unnamed.DifferenceGame;
import unnamed.GameScreen;
import unnamed.MainMenu;
import unnamed.ScrollPanel;

public class ScrollTest {
    private Game game;

    @Before
    public void toMainMenu() {
        game = start();
    }

    /**
     * Moves down one menu item, selects it and waits for the given state with a ScrollPanel
     * showing.
     */
    private void openInstructions(int state) {
        key(DOWN);
        key(SELECT);
        waitFor(() -> game.state == state && GameScreen.manager.current instanceof ScrollPanel);
        screen();
    }

    /**
     * Presses key until the screen stays as it is; gives how many presses moved it.
     */
    private static int scrollToTheEnd(int key) {
        int moves = 0;
        int[] before = screen();
        key(key);
        // Stops at the first press that leaves the frame unchanged, and fails the test after 100
        // moving presses; at the top, UP moves nothing and gives 0.
        while (!Arrays.equals(before, screen())) {
            assertTrue(++moves < 100);
            before = screen();
            key(key);
        }
        return moves;
    }

    @Test
    public void instructionsFromTheMainMenuScrollBetweenTheirEnds() {
        openInstructions(9);
        int[] top = screen();
        assertEquals(0, scrollToTheEnd(UP));
        int down = scrollToTheEnd(DOWN);
        assertTrue(down > 0);
        assertFalse(Arrays.equals(top, screen()));
        // Scrolling back up takes as many presses as going down and ends on the first frame.
        assertEquals(down, scrollToTheEnd(UP));
        assertArrayEquals(top, screen());

        // A repeated key keeps rolling the view until release; a frame taken 100 ms after release
        // must match one taken 200 ms later.
        display().keyRepeated(DOWN);
        pause(300);
        assertFalse("rolls while held", Arrays.equals(top, screen()));
        display().keyReleased(DOWN);
        pause(100);
        int[] held = screen();
        pause(200);
        assertArrayEquals("stops on release", held, screen());

        // A click on the panel leaves it for state 1.
        click(80, 80);
        waitFor(() -> game.state == 1);
    }

    @Test
    public void instructionsFromThePauseMenuGoBackToIt() {
        key(SELECT);
        waitFor(() -> game.state == Game.PLAY);
        DifferenceGame round = game.round;
        long elapsed = round.getElapsed();
        key(LEFT_SOFT);
        waitFor(() -> GameScreen.manager.current instanceof MainMenu);
        openInstructions(10);
        key(DOWN);
        // The 1000 ms spent in the instructions adds under 800 ms to the round, so it counts as
        // paused time.
        pause(1000);
        key(SELECT);
        waitFor(() -> game.state == Game.PAUSE && GameScreen.manager.current instanceof MainMenu);
        key(SELECT);
        waitFor(() -> game.state == Game.PLAY);
        assertSame(round, game.round);
        assertTrue(round.getElapsed() < elapsed + 800);
        key(LEFT_SOFT);
        waitFor(() -> GameScreen.manager.current instanceof MainMenu);
        key(UP);
        key(SELECT);
        waitFor(() -> game.state == 1);
    }
}
