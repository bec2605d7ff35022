/*
 * Queues the raw codes of the keys pressed on a screen and reads them back through
 * Config.toChar: nextKey takes the oldest, lastKey reads the newest and keeps it.
 */
package unnamed;

import java.util.Vector;

public final class KeyInput {
    /**
     * The one mode: every key is read through Config.glyphMap.
     */
    public static final int DEFAULT_MODE = 0;
    private Vector keys = new Vector();

    public KeyInput(int mode) {
    }

    public final void feed(int keyCode) {
        keys.addElement(new Integer(keyCode));
    }

    public final boolean hasKey() {
        return !keys.isEmpty();
    }

    public final char nextKey() {
        int keyCode = ((Integer) keys.firstElement()).intValue();
        keys.removeElementAt(0);
        return Config.toChar(keyCode);
    }

    public final char lastKey() {
        return Config.toChar(newest());
    }

    public final void clear() {
        keys.removeAllElements();
    }

    /**
     * Adds the newest key to text if it is a letter or a digit and text is shorter than max, and
     * drops the queued keys.
     */
    public final String editText(String text, int max) {
        char c = lastKey();
        clear();
        if (text.length() < max
                && (Character.isDigit(c) || Character.isUpperCase(c) || Character.isLowerCase(c))) {
            return text + c;
        }
        return text;
    }

    /**
     * The MIDP game action (Canvas.UP, FIRE, ...) of the newest key.
     */
    public final int getAction() {
        return GameScreen.manager.getGameAction(newest());
    }

    private int newest() {
        return ((Integer) keys.lastElement()).intValue();
    }
}
