/*
 * Splits a text on one delimiter character. Empty pieces are kept, the one after a trailing
 * delimiter too, so "a##b#" gives "a", "", "b" and "", and "" gives one empty piece. nextToken
 * gives null once no piece is left.
 */
package unnamed;

public final class Tokenizer {
    private final String text;
    private final char delimiter;
    // начало следующего куска, -1 когда кусков больше нет
    private int position = 0;

    public Tokenizer(String text, char delimiter) {
        this.text = text;
        this.delimiter = delimiter;
    }

    public final boolean hasMoreTokens() {
        return position != -1;
    }

    public final String nextToken() {
        if (position == -1) {
            return null;
        }
        int end = text.indexOf(delimiter, position);
        String token;
        if (end == -1) {
            token = text.substring(position);
            position = -1;
        } else {
            token = text.substring(position, end);
            position = end + 1;
        }
        return token;
    }
}
