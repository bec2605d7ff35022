/*
 * Fills the whole Config-sized screen with color, black unless changed.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class FillScreen extends GameScreen {
    public int color = 0xFF000000;

    public final void paint(Graphics g) {
        g.setColor(this.color);
        g.fillRect(0, 0, Config.width, Config.height);
    }
}
