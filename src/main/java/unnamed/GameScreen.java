/*
 * Base class of every screen shown on the game's single canvas. manager holds the current screen;
 * every paint, key and touch goes to that screen. setCurrent only swaps the screen and does not
 * repaint, so callers such as Game repaint after it. Subclasses must implement paint and override
 * only the input handlers they need.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class GameScreen {
    /**
     * Static initializers run in text order, so manager exists before the block below gives it the
     * FillScreen. Paint and events therefore have a target before any setCurrent.
     */
    public static GameCanvas manager = new GameCanvas();
    public static FillScreen background;
    public boolean repaintEnabled = true;

    static {
        background = new FillScreen();
    }

    static {
        manager.current = background;
    }

    public static final void setCurrent(GameScreen screen) {
        manager.current = screen;
    }

    public void keyPressed(int keyCode) {
    }

    public void keyReleased(int keyCode) {
    }

    public void keyRepeated(int keyCode) {
    }

    public abstract void paint(Graphics g);

    public void pointerPressed(int x, int y) {
    }

    /**
     * When a screen clears repaintEnabled, its requests are dropped; direct calls on manager still
     * repaint.
     */
    public final void requestRepaint() {
        if (this.repaintEnabled) {
            manager.repaint();
        }
    }

    public static final void resetClip(Graphics g) {
        // Clip coordinates are in translated space, so negating the translation covers the whole
        // screen.
        g.setClip(-g.getTranslateX(), -g.getTranslateY(), Config.width, Config.height);
    }
}
