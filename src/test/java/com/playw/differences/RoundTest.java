/*
 * Drives the game through the Phone helpers (key presses, clicks, screen reads and waits) and
 * checks a round of spotting differences: hits, repeated hits, the pause menu, the reveal key and
 * time running out. boxes reads the drawn markers back out of a 176-pixel-wide frame, and shift
 * moves their positions from the second picture to the first, so clicks can target either picture.
 * Each test that starts with play ends by going back through the menu to state 1. The later tests
 * build DifferenceGame directly and reach private members by reflection.
 */
package com.playw.differences;

import static com.playw.differences.Phone.*;
import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

import unnamed.DifferenceGame;
import unnamed.GameScreen;
import unnamed.HighScoreScreen;
import unnamed.MainMenu;

public class RoundTest {
    private Game game;

    @Before
    public void toMainMenu() {
        game = start();
    }

    /**
     * Presses select in the menu that the setup leaves, and returns the round the game then holds.
     */
    private DifferenceGame play() {
        key(SELECT);
        waitFor(() -> game.state == Game.PLAY);
        return game.round;
    }

    /**
     * Pauses with the left soft key, moves up one menu item, selects it and waits for state 1.
     */
    private void leaveRound() {
        key(LEFT_SOFT);
        waitFor(() -> GameScreen.manager.current instanceof MainMenu);
        key(UP);
        key(SELECT);
        waitFor(() -> game.state == 1);
    }

    /**
     * The picked boxes, {x, y, width, height}, where the screen shows the _dif picture's colour.
     */
    private static List<int[]> boxes(int[] px, DifferenceGame round) {
        int dif = colour(round.pictureDiff.image);
        List<int[]> found = new ArrayList<int[]>();
        for (int y = 1; y < 208; y++) {
            for (int x = 1; x < 176; x++) {
                // A box starts at a pixel of the marker colour whose left and upper neighbours are
                // not that colour; starting both loops at 1 keeps those neighbours inside the
                // frame.
                if (px[y * 176 + x] == dif && px[y * 176 + x - 1] != dif && px[(y - 1) * 176 + x] != dif) {
                    int w = 0;
                    int h = 0;
                    // Width and height are counted right and down from the corner, e.g. a 3 by 2
                    // block at (10, 20) gives {10, 20, 3, 2}; boxes come out top row first, then
                    // left to right.
                    while (px[y * 176 + x + w] == dif) {
                        w++;
                    }
                    while (px[(y + h) * 176 + x] == dif) {
                        h++;
                    }
                    found.add(new int[] {x, y, w, h});
                }
            }
        }
        return found;
    }

    /**
     * How far the second picture lies from the first.
     */
    private static int[] shift(DifferenceGame round) {
        // Orientation 0 puts the pictures side by side, otherwise one above the other, with a 4
        // pixel gap: a picture 80 wide gives {84, 0}.
        return round.orientation == 0 ? new int[] {round.picture.getWidth() + 4, 0}
                : new int[] {0, round.picture.getHeight() + 4};
    }

    @Test
    public void clicksFindTheDifferencesAndSixOfThemEndTheLevel() {
        DifferenceGame round = play();
        List<int[]> boxes = boxes(screen(), round);
        // The markers drawn at the start of a round show six differences on screen.
        assertEquals(6, boxes.size());
        int[] shift = shift(round);
        int[] box = boxes.get(0);
        long elapsed = round.getElapsed();
        // Subtracting the shift turns the marker's box on the second picture into first-picture
        // coordinates; the +2 lands inside it.
        click(box[0] - shift[0] + 2, box[1] - shift[1] + 2);
        waitFor(() -> round.remaining == 5);
        assertEquals(5, round.score);
        // A hit makes getElapsed drop by over 4000 ms, and the corner of the hit spot on the first
        // picture turns pure red.
        assertTrue("5 s more", round.getElapsed() < elapsed - 4000);
        assertEquals(0xff0000, screen()[(box[1] - shift[1]) * 176 + box[0] - shift[0]]);

        elapsed = round.getElapsed();
        // Clicking the same spot again changes neither remaining nor score but adds more than 9000
        // ms to the elapsed time.
        click(box[0] - shift[0] + 2, box[1] - shift[1] + 2);
        waitFor(() -> round.getElapsed() > 9000);
        assertTrue("10 s less", round.getElapsed() > elapsed + 9000);
        assertEquals(5, round.remaining);
        assertEquals(5, round.score);

        // The other five are clicked on the second picture itself, so hits count on either
        // picture.
        for (int i = 1; i < 6; i++) {
            click(boxes.get(i)[0] + 1, boxes.get(i)[1] + 1);
        }
        // The time limit becoming 100000 marks the next level: the score is 5 per difference, 30
        // for six, and a new set of six is counted and drawn.
        waitFor(() -> round.timeLimit == 100000);
        assertEquals(30, round.score);
        assertEquals(6, round.remaining);
        assertEquals(6, boxes(screen(), round).size());
        leaveRound();
    }

    @Test
    public void aSoftKeyPausesTheRoundAndContinueGoesOnWithIt() {
        DifferenceGame round = play();
        key(RIGHT_SOFT);
        waitFor(() -> GameScreen.manager.current instanceof MainMenu);
        assertEquals(Game.PAUSE, game.state);
        long elapsed = round.getElapsed();
        // A 1500 ms wait in the pause menu adds under 1000 ms to the elapsed time, so paused time
        // is left out.
        pause(1500);
        key(SELECT);
        waitFor(() -> game.state == Game.PLAY);
        assertSame(round, game.round);
        assertTrue(round.getElapsed() < elapsed + 1000);
        // Pausing the MIDlet itself through the emulator bridge also brings up the menu in the
        // PAUSE state.
        MIDletBridge.getMIDletAccess(game).pauseApp();
        waitFor(() -> GameScreen.manager.current instanceof MainMenu);
        assertEquals(Game.PAUSE, game.state);
        key(UP);
        key(SELECT);
        waitFor(() -> game.state == 1);
    }

    @Test
    public void hashRevealsTheRest() {
        DifferenceGame round = play();
        // The '#' key finds all remaining differences at once, giving the same 30 points and next
        // level as six clicks.
        key('#');
        waitFor(() -> round.timeLimit == 100000);
        assertEquals(30, round.score);
        leaveRound();
    }

    @Test
    public void timeOutBlinksTheMissedOnesThenAsksForTheScore() {
        DifferenceGame round = play();
        int[] box = boxes(screen(), round).get(0);
        // A zero limit ends the round at once.
        round.timeLimit = 0;
        waitFor(() -> game.state == Game.TIME_UP);
        Set<Integer> colours = new HashSet<Integer>();
        // Six reads of the first box's corner pixel must see exactly the two blink colours.
        for (int i = 0; i < 6; i++) {
            colours.add(screen()[box[1] * 176 + box[0]]);
        }
        assertEquals(new HashSet<Integer>(Arrays.asList(0x00ff61, 0x00cc2c)), colours);
        // Any click leaves the time-up screen for the high score screen.
        click(10, 10);
        waitFor(() -> GameScreen.manager.current instanceof HighScoreScreen);
        key(SELECT);
        waitFor(() -> game.state == 1);
    }

    /**
     * Calls a one-argument method declared on DifferenceGame itself, private ones included;
     * anything thrown inside arrives wrapped in InvocationTargetException.
     */
    private static Object call(Object on, String name, Class<?> type, Object arg) throws Exception {
        Method method = DifferenceGame.class.getDeclaredMethod(name, type);
        method.setAccessible(true);
        return method.invoke(on, arg);
    }

    @Test
    public void parseDifferencesRefusesBadText() throws Exception {
        DifferenceGame round = new DifferenceGame();
        // Empty text gives -1; a non-numeric first field, or text that starts with 2 and ends in
        // '&', gives -2; one well-formed entry gives 0.
        assertEquals(-1, call(round, "parseDifferences", String.class, ""));
        assertEquals(-2, call(round, "parseDifferences", String.class, "x&1#0@0@5@5"));
        assertEquals(-2, call(round, "parseDifferences", String.class, "2&1#0@0@5@5&"));
        assertEquals(0, call(round, "parseDifferences", String.class, "1&1#0@0@5@5"));
    }

    @Test
    public void theHitBoxReachesFourPixelsLeftAndUpOnly() {
        DifferenceGame round = new DifferenceGame();
        int[] shift = shift(round);
        Image image = Image.createImage(176, 208);
        // Draws the markers at (5, 26) moved by the shift onto a blank 176 by 208 image, so boxes
        // finds them as it would on the screen.
        round.drawMarkers(image.getGraphics(), 5 + shift[0], 26 + shift[1]);
        List<int[]> boxes = boxes(pixels(image), round);
        int[] a = boxes.get(0);
        int x = a[0] - shift[0];
        int y = a[1] - shift[1];
        // Five pixels left or up, or one pixel past width or height, miss: scoreDelta stays 10000
        // and remaining stays 6.
        round.checkTouch(x - 5, y);
        round.checkTouch(x, y - 5);
        round.checkTouch(x + a[2] + 1, y);
        round.checkTouch(x, y + a[3] + 1);
        assertEquals(10000L, round.scoreDelta);
        assertEquals(6, round.remaining);
        // Four pixels left and up still hits, taking scoreDelta to -10000 and remaining to 5.
        round.checkTouch(x - 4, y - 4);
        assertEquals(-10000L, round.scoreDelta);
        assertEquals(5, round.remaining);
        int[] b = boxes.get(1);
        // A touch at x plus width, y plus height of the second box also hits.
        round.checkTouch(b[0] - shift[0] + b[2], b[1] - shift[1] + b[3]);
        assertEquals(4, round.remaining);
    }

    @Test
    public void everyPauseOfARoundIsLeftOutOfItsTime() {
        DifferenceGame round = new DifferenceGame();
        // Each pause is dated 3000 ms back and resumed now, so two of them take about 6000 ms off;
        // the -5500 bound leaves 500 ms for time spent running.
        round.pause(System.currentTimeMillis() - 3000);
        round.resume();
        round.pause(System.currentTimeMillis() - 3000);
        round.resume();
        assertTrue(round.getElapsed() <= -5500);
    }

    @Test
    public void setupGroupsSplitsTheSixByLevel() throws Exception {
        DifferenceGame round = new DifferenceGame();
        Field field = DifferenceGame.class.getDeclaredField("remainingPerGroup");
        field.setAccessible(true);
        // Each row is a level followed by its expected split; every split sums to six, e.g. level
        // 4 gives 3, 3, 0.
        int[][] expected = {{4, 3, 3, 0}, {10, 0, 3, 3}, {13, 0, 0, 6}};
        for (int[] row : expected) {
            call(round, "setupGroups", int.class, row[0]);
            int[] split = (int[]) field.get(round);
            assertArrayEquals("level " + row[0], new int[] {row[1], row[2], row[3]}, split);
        }
    }
}
