/*
 * Republishes Config.baseSize so other classes can read it through Settings.
 */
package unnamed;

public final class Settings {
	public static final int baseSize = Config.baseSize;
}
