/*
 * One high-score record: a name, the points and the level reached. toString writes it as
 * "points,level,name" and parse reads that back; there is no '#' in it, as ScoreTable joins
 * records with '#'.
 */
package unnamed;

public final class Score {
    public String name = "";
    private int points;
    private int level;

    public Score() {
    }

    public Score(String name, int points, int level) {
        this.name = name;
        this.points = points;
        this.level = level;
    }

    public final void parse(String text) {
        Tokenizer tok = new Tokenizer(text, ',');
        points = Integer.parseInt(tok.nextToken());
        level = Integer.parseInt(tok.nextToken());
        name = tok.nextToken();
    }

    public final String toString() {
        return points + "," + level + "," + name;
    }

    public final String getName() {
        return name;
    }

    /**
     * The text under the "Points" header.
     */
    public final String getPointsText() {
        return String.valueOf(points);
    }

    /**
     * True when this ranks below other, with fewer points: ScoreTable puts a new score before the
     * first record that is worse than it.
     */
    public final boolean isWorseThan(Score other) {
        return other.points > points;
    }
}
