package unnamed;

/**
 * Turns a raw key code into the character the screens read (Config.toChar).
 */
public interface CharMapper {
    char map(int keyCode);
}
