/*
 * The phone's key codes as the screens read them: left soft 0, right soft 1, select 2, left 3,
 * right 4, up 5, down 6. A positive code is a typed character and stays itself; any other key
 * gives NONE, which neither acts nor edits.
 */
package unnamed;

public final class KeyMapper implements CharMapper {
    public static final char NONE = '\uffff';

    public final char map(int keyCode) {
        switch (keyCode) {
            case -6:
                return 0;
            case -7:
                return 1;
            case -5:
                return 2;
            case -3:
                return 3;
            case -4:
                return 4;
            case -1:
                return 5;
            case -2:
                return 6;
        }
        if (keyCode > 0) {
            return (char) keyCode;
        }
        return NONE;
    }
}
