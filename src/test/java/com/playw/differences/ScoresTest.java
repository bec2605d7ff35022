/*
 * Checks the high score table: a name typed after a game is stored, the table opens from the
 * options menu, and ScoreTable and Score keep rank order, a 40-record limit and a text form that
 * reads back. The first two tests drive the emulated phone from the state the setup leaves; the
 * rest work on a ScoreTable emptied in memory.
 */
package com.playw.differences;

import static com.playw.differences.Phone.*;
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

import unnamed.GameScreen;
import unnamed.HighScoreScreen;
import unnamed.Score;
import unnamed.ScoreTable;

public class ScoresTest {
    private Game game;

    @Before
    public void toMainMenu() {
        game = start();
    }

    @Test
    public void aNameTypedAfterAGameIsKeptInTheTable() {
        // Starts a round, reveals everything with '#', then forces time up so the 30 points reach
        // name entry.
        key(SELECT);
        waitFor(() -> game.state == Game.PLAY);
        key('#');
        waitFor(() -> game.round.score == 30);
        game.round.timeLimit = 0;
        waitFor(() -> game.state == Game.TIME_UP);
        key(SELECT);
        waitFor(() -> GameScreen.manager.current instanceof HighScoreScreen);
        // Nine letters, then '*' and the left soft key, then 'z' lead to the first seven letters
        // plus 'z', as asserted below; the right soft key then returns to state 1.
        for (char c : "ABCDEFGHI".toCharArray()) {
            key(c);
        }
        key('*');
        key(LEFT_SOFT);
        key('z');
        key(RIGHT_SOFT);
        waitFor(() -> game.state == 1);
        // A newly built ScoreTable already holds the one record.
        ScoreTable stored = new ScoreTable();
        assertEquals(1, stored.getCount());
        assertEquals("ABCDEFGz", stored.getRecord(0).getName());
        assertEquals("30", stored.getRecord(0).getPointsText());
    }

    @Test
    public void theTableOpensFromTheOptionsMenuAndGoesBack() {
        // Options menu rows are 22 pixels apart from y 57: item 0 opens the table in state 8, item
        // 1 at y 79 in state 4.
        int[] items = {0, 1};
        int[] states = {8, 4};
        for (int i = 0; i < items.length; i++) {
            click(100, 100);
            waitFor(() -> game.state == 3);
            click(100, 57 + 22 * items[i]);
            // Copied into a local so the lambda can capture it; the loop index is not effectively
            // final.
            int state = states[i];
            waitFor(() -> game.state == state && GameScreen.manager.current instanceof HighScoreScreen);
            key(SELECT);
            waitFor(() -> game.state == 1);
        }
    }

    private static ScoreTable emptyTable() {
        ScoreTable table = new ScoreTable();
        // Clears the records the constructor read in, so these tests do not depend on stored
        // scores.
        table.records.removeAllElements();
        return table;
    }

    @Test
    public void insertRecordKeepsRankOrderAndFortyRecords() {
        ScoreTable table = emptyTable();
        // Higher points come first and equal points keep insertion order, so b stays ahead of b2.
        table.insertRecord(new Score("b", 20, 1));
        table.insertRecord(new Score("a", 30, 1));
        table.insertRecord(new Score("c", 10, 1));
        table.insertRecord(new Score("b2", 20, 1));
        assertEquals("a b b2 c", names(table));
        // Forty more at 15 push the table past its cap of 40: a, b and b2 stay on top, 37 n
        // records follow, and c with 10 drops out.
        for (int i = 0; i < 40; i++) {
            table.insertRecord(new Score("n", 15, 1));
        }
        assertEquals(40, table.getCount());
        assertEquals("b2", table.getRecord(2).getName());
        assertEquals("n", table.getRecord(39).getName());
    }

    private static String names(ScoreTable table) {
        StringBuffer out = new StringBuffer();
        for (int i = 0; i < table.getCount(); i++) {
            out.append(i == 0 ? "" : " ").append(table.getRecord(i).getName());
        }
        return out.toString();
    }

    @Test
    public void qualifiesOnAnEmptyTableAndOnAFullOneOnlyAboveTheLast() {
        ScoreTable table = emptyTable();
        // An empty table takes even 0 points; a full table of 10s refuses another 10 and takes 11.
        assertTrue(table.qualifies(new Score("", 0, 1)));
        for (int i = 0; i < 40; i++) {
            table.insertRecord(new Score("n", 10, 1));
        }
        assertFalse(table.qualifies(new Score("", 10, 1)));
        assertTrue(table.qualifies(new Score("", 11, 1)));
    }

    @Test
    public void parseReadsWhatToStringWrites() {
        Score score = new Score("Ann7", 45, 3);
        // toString never writes '#', which lets parseRecords split on it; a trailing '#' adds no
        // record, and an empty name survives.
        assertEquals(-1, score.toString().indexOf('#'));
        Score read = new Score();
        read.parse(score.toString());
        assertEquals("Ann7", read.getName());
        assertEquals("45", read.getPointsText());
        assertEquals(score.toString(), read.toString());
        ScoreTable table = emptyTable();
        table.parseRecords(score + "#" + new Score("", 5, 1) + "#");
        assertEquals(2, table.getCount());
        assertEquals("", table.getRecord(1).getName());
    }
}
