/*
 * Holds the shared screen-size defaults and turns raw key codes into characters through glyphMap.
 */
package unnamed;

public final class Config {

    public static CharMapper glyphMap = new KeyMapper();
    public static int width = 176;
    public static int height = 208;
    // The menu item width: MainMenu.hitTest takes x from 50 to 150.
    public static final int baseSize = 100;

    public static final char toChar(int keyCode) {
        return glyphMap.map(keyCode);
    }
}
