/*
 * Draws text either from a sprite atlas cut into per-character ImageSlot cells or with a MIDP
 * system Font, and isStandard picks the path. An atlas font is built by init: init loads the
 * sprite, then loadCallback fills chars through setChar or setChars, and only then can widths be
 * measured. All drawing goes through drawAligned, which handles one line. drawWrapped splits text
 * on '\n', word-wraps each piece with wrap into a row Vector, and then draws the rows spaced by
 * rowSpace. pos and hlightId together highlight characters counted across every row of one
 * drawWrapped call.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Шрифт на основе изображения или системного шрифта
 */
public class BitmapFont {

    // высота строки шрифта
    public int lineHeight;
    // смещение по X
    public int offsetX = 0;
    // смещение по Y
    public int offsetY = 0;
    //ширина региона отрисовки
    public int width = Config.width;
    //высота региона отрисовки
    public int height = Config.height;
    //используется ли регион отрисовки
    public boolean hasBounds = false;

    // массив изображений для всех летер
    private ImageSlot[] chars;
    // изображение шрифта
    public Sprite img;
    // имя файла
    private String fname;
    // растояние между строками
    public int rowSpace;
    // ширина пробела
    private int spaceWidth;
    /**
     * True for the system-font constructor. It sends getWidth to stdFont.stringWidth and
     * drawAligned to drawStd instead of the atlas cells.
     */
    private boolean isStandard;
    public Font stdFont;
    public int color;
    // индекс выделенного символа
    private int hlightId = -1;
    // счетчик отрисованных символов
    private int pos = 0;
    // выделять все символы до выделенного включительно
    public boolean replaceMode = false;
    // возвращать число строк вместо конечной позиции Y
    public boolean isActiveMode = false;

    /**
     * Builds an atlas font. The sprite file is fname, and lineHeight becomes the row pitch because
     * init copies it into rowSpace.
     */
    public BitmapFont(String name, String fname, int lineHeight, int color) {
        isStandard = false;
        this.fname = fname;
        this.lineHeight = lineHeight;
        init();
    }

    private void createStdFont(Font font, int color, int space) {
        this.stdFont = font;
        this.color = color;
        // Row pitch is the font height plus the extra gap; the public constructor passes 1 pixel.
        rowSpace = font.getHeight() + space;
        isStandard = true;
        lineHeight = font.getHeight();
        spaceWidth = getWidth(" ");
    }

    public BitmapFont(Font font, int color) {
        createStdFont(font, color, 1);
    }

    public final void init() {
        rowSpace = lineHeight;
        // 255 slots, indexed by resolveCharIndex. A character with no setChar call stays null, and
        // the try blocks in getWidth and drawSimple skip it.
        chars = new ImageSlot[255];

        img = ResourceLoader.getInstance().loadSprite(fname);
        // A hook for subclasses, which register glyph cells here. It must run after img is loaded
        // and before spaceWidth is measured.
        loadCallback();

        // Measured only after the glyphs exist. If no glyph is registered for ' ', the failed
        // lookup is swallowed and spaceWidth stays 0.
        spaceWidth = getWidth(" ");
    }

    /**
     * Задает параметры для символа
     * 
     * @param k - коды
     * @param x - позиция X
     * @param y - позиция Y
     * @param w - ширина
     */
    public final void setChar(int k, int x, int y, int w) {

        chars[k] = new ImageSlot(this, x, y, w);
    }

    public void loadCallback() {
    }

    /**
     * Задает ширины букв для шрифта
     * 
     * @param chars 
     *      массив символов
     * @param y 
     *      позиция Y
     */
    public final void setChars(int[][] chars, int y) {

        for (int i = 0; i < chars.length; i++) {
            setChar(resolveCharIndex((char) chars[i][0]), chars[i][1], y,
                    chars[i][2]);
        }
    }

    /**
     * Возвращает индекс в массиве букв для символа
     * 
     * @param c
     *      символ
     * @return 
     *      индекс в массиве букв
     */
    public static final int resolveCharIndex(char c) {
        // Two characters get fixed slots. Everything else is mapped by its low byte: 'A' (65) goes
        // to 65 + 128 = 193, and 0xE9 gives (byte) -23 + 128 = 105.
        if (c == 0x20AC) {
            return 96;
        } else if (c == 0x00AC) {
            return 104;
        }

        return (byte) c + 128;
    }

    /**
     * Считает суммарную ширину символов
     * 
     * @param str
     *      строка сиволов
     * @return
     *      ширина
     */
    public final int getWidth(String str) {

        if (isStandard) {
            return stdFont.stringWidth(str);
        }

        int w = 0;

        for (int i = 0; i < str.length(); i++) {
            try {
                // A character with no slot, or one outside the array, throws here. It is caught
                // and adds no width.
                w += chars[resolveCharIndex(str.charAt(i))].width;
            } catch (Exception ex) {
            }
        }

        return w;
    }

    /**
     * Выводит текст без переносов
     * 
     * @param text текст
     * @param g
     *      графика
     * @param x
     *      позиция X
     * @param y
     *      позиция Y
     * @return
     *      конечная позиция рисования X
     */
    public final int draw(String text, Graphics g, int x, int y) {

        return drawAligned(text, g, x, y, 0, 0);
    }

    public final int drawAligned(String text, Graphics g, int x, int y, int w,
            int align) {

        // A null Graphics returns -1 before any drawing. ScrollPanel's calcMaxScrollY passes null
        // down this path.
        if (g == null) {
            return -1;
        }

        if (isStandard) {
            return drawStd(text, g, x, y, w, align);
        }

        return drawSimple(text, g, x, y, w, align);
    }

    private int drawStd(String text, Graphics g, int x, int y, int w, int align) {

        int bx = x;
        int sw = getWidth(text);

        // Align 2 centres and align 3 right-aligns within w. With w 168 and text width 100,
        // centring gives bx = x + 34.
        if (align == 2) {
            bx = x + (w - sw) / 2;
        } else if (align == 3) {
            bx = x + (w - sw);
        }

        g.setFont(stdFont);
        g.setColor(color);
        g.drawString(text, bx, y, Graphics.LEFT | Graphics.TOP);

        // Gives the end X of the drawn text.
        return bx + sw;
    }

    private int drawSimple(String text, Graphics g, int x, int y, int w,
            int align) {

        int bx = x;
        long incr = 0;

        // 1 - по ширине, 2 - по центру, 3 - по правому краю
        if (align == 1 && text.length() > 1) {
            int strWidth;
            if ((strWidth = getWidth(text)) < w) {
                // Justify mode spreads the spare width over the gaps in thousandths of a pixel.
                // For example, w 100, text width 90 and 6 characters give incr = 10 * 1000 / 5 =
                // 2000.
                incr = (w - strWidth) * 1000 / (text.length() - 1);
            }
        } else if (align == 2) {
            bx = x + (w - getWidth(text)) / 2;
        } else if (align == 3) {
            bx = x + (w - getWidth(text));
        }

        long sum = incr;

        // With no highlight index set, every character draws highlighted. Otherwise replaceMode
        // highlights all characters up to and including hlightId, and the normal mode highlights
        // only that one.
        boolean highlight = hlightId == -1;
        for (int i = 0; i < text.length(); i++) {
            try {
                if (hlightId != -1) {
                    highlight = replaceMode ? pos <= hlightId : pos == hlightId;
                }

                // drawCell returns the X position that replaces bx, so the cursor advances by the
                // cell's own rule before the extra justify spacing is added.
                bx = chars[resolveCharIndex(text.charAt(i))].drawCell(g, bx, y, highlight);
                pos++;
                bx += (int) (sum / 1000);
                sum += incr;
            } catch (Exception ex) {
            }
        }
        return bx;
    }

    /**
     * Вывод текста с переносом строк
     * 
     * @param rows 
     *      уже разбитые строки или null
     * @return
     *      конечная позиция Y либо число строк
     */
    public final int drawWrapped(String text, Graphics g, boolean v_align, int x, int y,
            int width, int maxHeight, int align, Vector rows) {

        int lines = 0;
        // The character counter restarts for each drawWrapped call, so hlightId counts from the
        // first character of the whole text, across all rows.
        pos = 0;
        Vector rowsVector = null;
        boolean isRows = false;

        // A non-empty Vector from the caller is drawn as it stands, without re-wrapping. An empty
        // one is filled by wrap, so the caller can keep it for later calls.
        if (rows == null) {
            rowsVector = new Vector(16);
        } else {
            rowsVector = rows;
            if (rows.size() > 0) {
                isRows = true;
            }
        }

        if (!isRows) {
            Tokenizer tokens = new Tokenizer(text, '\n');

            while (tokens.hasMoreTokens()) {
                wrap(rowsVector, tokens.nextToken(), width);
            }
        }

        if (v_align) {
            // Centres the block vertically. For example, maxHeight 100 with 3 rows at rowSpace 14
            // shifts y down by (100 - 42) / 2 = 29.
            y += (maxHeight - rowsVector.size() * rowSpace) / 2;
        }
        lines++;

        int a = align;
        Enumeration elements = rowsVector.elements();
        while (elements.hasMoreElements()) {
            // последняя строка не растягивается по ширине
            if (lines == rowsVector.size() && a == 1) {
                a = 0;
            }

            drawAligned((String) elements.nextElement(), g, x, y, width, a);

            lines++;
            y += rowSpace;
        }

        // lines ends at the row count plus one, because it started at 1.
        if (isActiveMode) {
            return lines - 1;
        }

        return y;
    }

    private void wrap(Vector rows, String text, int width) {

        int len = 0;
        boolean e = true;
        StringBuffer line = new StringBuffer();

        Tokenizer tokens = new Tokenizer(text, ' ');

        while (tokens.hasMoreTokens()) {

            String nextWord = tokens.nextToken();
            int nwl = getWidth(nextWord);
            // Each word adds its width plus one space, the first word included, so a line must fit
            // an extra spaceWidth.
            len += spaceWidth + nwl;

            // предел ширины
            if (len > width && !e) {
                rows.addElement(line.toString());
                line = new StringBuffer(nextWord);
                len = nwl;
            } else {
                if (!e) {
                    line.append(" ");
                }

                line.append(nextWord);
                e = false;
            }

        }

        // The last partial line is always added, so an empty segment between two '\n' still yields
        // an empty row.
        rows.addElement(line.toString());
    }

    /**
     * Вывод текста
     * 
     * @param text текст
     * @param g
     *      графика
     * @param x
     *      позиция X
     * @param y
     *      позиция Y
     * @param w
     *      ширина
     * @param align
     *      выравнивание
     * 
     * @return
     *      конечная позиция Y
     */
    public final int drawText(String text, Graphics g, int x, int y, int w,
            int align) {

        return drawWrapped(text, g, false, x, y, w, 0, align, null);
    }

    /**
     * Задает регион для вывода текста
     * 
     * @param x
     *      позиция X
     * @param y
     *      позиция Y
     * @param w
     *      ширина
     * @param h
     *      высота
     */
    public final void setBounds(int x, int y, int w, int h) {

        // Only records the region and sets hasBounds. No drawing method here reads these fields.
        offsetX = x;
        offsetY = y;
        width = w;
        height = h;
        hasBounds = true;
    }

    /**
     * Сбрасывает регион отрисовки
     */
    public final void reset() {

        // Restores the full-screen defaults from Config.
        offsetX = 0;
        offsetY = 0;
        width = Config.width;
        height = Config.height;
        hasBounds = false;
    }
}
