/*
 * Describes one difference: a box at x,y in the picture, drawn at firstX,firstY in the left picture
 * and with the same size at secondX,secondY in the right one. selected marks a difference picked
 * for the round, found one the player has found.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class DiffRegion {

    // координаты левого отличия
    public int firstX;
    public int firstY;
    // координаты правого отличия
    public int secondX;
    public int secondY;
    public int x = -1;
    public int y = -1;
    // ширина рамки отличия
    public int width = -1;
    // высота рамки отличия
    public int height = -1;
    public boolean selected;
    public boolean found;

    /**
     * Starts with -1 coordinates and both sides unselected, so a caller must set the positions and
     * box size before drawing.
     */
    public DiffRegion() {

        firstX = -1;
        firstY = -1;
        secondX = -1;
        secondY = -1;
        selected = false;
        found = false;
    }

    /**
     * Рисует отличие
     * 
     * @param g
     *      графика
     */
    public final void draw(Graphics g) {

        // рисуем отличие слева
        g.drawRect(firstX, firstY, width, height);
        // рисуем отличие справа
        g.drawRect(secondX, secondY, width, height);
    }
}
