/*
 * Describes one difference: a box at x1,y1 in the left picture and a matching box of the same size
 * at x2,y2 in the right one. Separate flags record whether each side has been selected.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class DiffRegion {

    // координаты левого отличия
    public int x1;
    public int y1;
    // координаты правого отличия
    public int x2;
    public int y2;
    public int prevX = -1;
    public int prevY = -1;
    // ширина рамки отличия
    public int boxWidth = -1;
    // высота рамки отличия
    public int boxHeight = -1;
    public boolean firstSelected;
    public boolean secondSelected;

    /**
     * Starts with -1 coordinates and both sides unselected, so a caller must set the positions and
     * box size before drawing.
     */
    public DiffRegion() {

        x1 = -1;
        y1 = -1;
        x2 = -1;
        y2 = -1;
        firstSelected = false;
        secondSelected = false;
    }

    /**
     * Рисует отличие
     * 
     * @param g
     *      графика
     */
    public final void draw(Graphics g) {

        // рисуем отличие слева
        g.drawRect(x1, y1, boxWidth, boxHeight);
        // рисуем отличие справа
        g.drawRect(x2, y2, boxWidth, boxHeight);
    }
}
