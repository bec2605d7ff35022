/*
 * The game's one full-screen Canvas. It hands paint, keys and touches to the current GameScreen.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class GameCanvas extends Canvas {
    /**
     * Volatile because GameScreen.setCurrent writes it on the game thread while the event thread
     * reads it. Each event goes to whichever screen is current when it arrives.
     */
    public volatile GameScreen current;

    public GameCanvas() {
        // Full-screen mode gives the screens the whole display, with no title or command area.
        setFullScreenMode(true);
    }

    protected final void paint(Graphics g) {
        current.paint(g);
    }

    protected final void keyPressed(int keyCode) {
        current.keyPressed(keyCode);
    }

    protected final void keyReleased(int keyCode) {
        current.keyReleased(keyCode);
    }

    protected final void keyRepeated(int keyCode) {
        current.keyRepeated(keyCode);
    }

    protected final void pointerPressed(int x, int y) {
        current.pointerPressed(x, y);
    }

    protected final void sizeChanged(int w, int h) {
        // Only HighScoreScreen is told of size changes; every other screen keeps its layout.
        if (current instanceof HighScoreScreen) {
            ((HighScoreScreen) current).onSizeChanged(w, h);
        }
    }
}
