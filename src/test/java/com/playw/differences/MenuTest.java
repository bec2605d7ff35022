package com.playw.differences;

import static com.playw.differences.Phone.*;
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.BitmapFont;
import unnamed.Config;
import unnamed.KeyMapper;
import unnamed.Tokenizer;

public class MenuTest {
    private static Game game;

    @BeforeClass
    public static void startPhone() {
        game = start();
    }

    @Test
    public void startShowsTheMainMenuOverTheBackground() {
        int background = colour(game.backgroundImage.image);
        int tick = colour(game.menuSelectionSprite.sheet.image);
        pause(500);
        int[] px = screen();
        assertEquals(background, px[200 * 176 + 170]);
        for (int item = 1; item < 4; item++) {
            assertEquals("box of item " + item, 0xffffff, px[(58 + 22 * item) * 176 + 30]);
        }
        assertEquals(background, px[(58 + 22 * 4) * 176 + 30]);
        assertEquals("the tick at Play", tick, px[60 * 176 + 30]);
        assertEquals("title", colour(game.menuFont.img.image), px[10 * 176 + 100]);
    }

    @Test
    public void upAndDownMoveTheChoiceWithTheirSoundsAndSelectTakesIt() {
        key(DOWN);
        assertEquals(game.downSound, game.soundPlayer.getPlayingIndex());
        key(DOWN);
        key(UP);
        assertEquals(game.upSound, game.soundPlayer.getPlayingIndex());
        key(SELECT);
        waitFor(() -> game.state == 9);
        assertEquals(game.selectSound, game.soundPlayer.getPlayingIndex());
        key(SELECT);
        waitFor(() -> game.state == 1);
        key(DOWN);
        key(DOWN);
        key(LEFT_SOFT);
        waitFor(() -> game.state == 3);
        key(UP);
        key(SELECT);
        waitFor(() -> game.state == 1);
    }

    @Test
    public void aClickTakesTheItemUnderItAndAMissLeavesTheMenuDrawing() {
        click(160, 190);
        key(DOWN);
        pause(1000); // the pen's 800 ms intro covers the tick
        assertEquals("the tick at Instructions", colour(game.menuSelectionSprite.sheet.image),
                shown()[82 * 176 + 30]);
        click(100, 100);
        waitFor(() -> game.state == 3);
        click(100, 123);
        waitFor(() -> game.state == 1);
    }

    @Test
    public void soundItemSwitchesTheSoundsOffAndOn() {
        click(100, 100);
        waitFor(() -> game.state == 3);
        assertSoundLabel("Sound On");
        key(DOWN);
        key(DOWN);
        key(SELECT);
        assertFalse(game.soundPlayer.enabled);
        assertSoundLabel("SOUND OFF");
        assertEquals(-1, game.soundPlayer.getPlayingIndex());
        key(UP);
        assertEquals(-1, game.soundPlayer.getPlayingIndex());
        key(DOWN);
        key(SELECT);
        assertTrue(game.soundPlayer.enabled);
        key(DOWN);
        assertEquals(game.downSound, game.soundPlayer.getPlayingIndex());
        key(SELECT);
        waitFor(() -> game.state == 1);
    }

    /**
     * The third options item shows label, by the width of its text (the shadow adds 1).
     */
    private static void assertSoundLabel(String label) {
        pause(100);
        int[] px = screen();
        int font = colour(game.menuFont.img.image);
        int width = 0;
        while (px[(50 + 44 + 8) * 176 + 50 + width] == font) {
            width++;
        }
        assertEquals(label, game.menuFont.getWidth(label) + 1, width);
    }

    @Test
    public void tokenizerKeepsEmptyPiecesAndEndsWithNull() {
        Tokenizer tok = new Tokenizer("a##b#", '#');
        String[] pieces = {"a", "", "b", ""};
        for (int i = 0; i < pieces.length; i++) {
            assertTrue(tok.hasMoreTokens());
            assertEquals(pieces[i], tok.nextToken());
        }
        assertFalse(tok.hasMoreTokens());
        assertNull(tok.nextToken());
        tok = new Tokenizer("", '#');
        assertEquals("", tok.nextToken());
        assertNull(tok.nextToken());
    }

    @Test
    public void keyMapperGivesTheControlCodes() {
        int[] raw = {-6, -7, -5, -3, -4, -1, -2};
        for (int code = 0; code < raw.length; code++) {
            assertEquals(code, Config.toChar(raw[code]));
        }
        assertEquals('a', Config.toChar('a'));
        assertEquals('#', Config.toChar('#'));
        char other = Config.toChar(-10);
        assertTrue(other > 6);
        assertFalse(Character.isLetterOrDigit(other));
        assertEquals(KeyMapper.NONE, other);
    }

    @Test
    public void pinkFontMeasuresAndWrapsByItsGlyphs() {
        BitmapFont font = game.menuFont;
        assertEquals(12 + 9, font.getWidth("AB"));
        assertEquals(12, font.getWidth("A\u0001"));
        assertEquals(11, font.getWidth("\u20ac"));
        // "AAA" is 36 wide and each word counts a space (6) before it: two words need 84.
        assertEquals(10 + 19, font.drawText("AAA AAA", null, 0, 10, 84, 0));
        assertEquals(10 + 2 * 19, font.drawText("AAA AAA", null, 0, 10, 83, 0));
        assertEquals(10 + 2 * 19, font.drawText("AAA\n", null, 0, 10, 168, 0));
    }
}
