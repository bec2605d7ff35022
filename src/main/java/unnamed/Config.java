/*
 * Holds the shared screen-size defaults and turns raw key codes into characters through glyphMap.
 */
package unnamed;

public final class Config {

    public static CharMapper glyphMap = new KeyMapper();
    public static int screenWidth = 176;
    public static int screenHeight = 208;

    public static final char toChar(int keyCode) {
        return glyphMap.map(keyCode);
    }
}
