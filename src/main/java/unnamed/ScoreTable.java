/*
 * Maintains a ranked high-score list persisted as one string. The constructor loads it through
 * GameUtil.loadString and parseRecords, which turns each '#'-separated piece into a Score and
 * appends it in stored order; insertRecord places new scores by rank, and saveRecords writes
 * toString's output back. findPosition and qualifies apply the same isWorseThan test as
 * insertRecord, so a caller can check a rank before inserting.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Keeps at most 40 records, ordered by Score.isWorseThan, and stores them under the key
 * "hangman_record_list".
 */
public final class ScoreTable {
    public Vector records = new Vector(40);

    public final Score createRecord(String text) {
        Score score = new Score();
        score.parse(text);
        return score;
    }

    public ScoreTable() {
        loadRecords();
    }

    public final void addRecord(Score score) {
        // Records past the 40-record cap are dropped.
        if (this.records.size() < 40) {
            this.records.addElement(score);
        }
    }

    /**
     * The new score goes before the first record that isWorseThan it, or at the end if none is.
     * If that makes 41 records, the last one is removed.
     */
    public final void insertRecord(Score score) {
        boolean isLast = true;
        for (int i = 0; i < this.records.size() && isLast; i++) {
            Score rec = (Score) this.records.elementAt(i);
            if (rec.isWorseThan(score)) {
                isLast = false;
                this.records.insertElementAt(score, i);
            }
        }
        if (isLast) {
            this.records.addElement(score);
        }
        if (this.records.size() > 40) {
            this.records.removeElement(this.records.lastElement());
        }
    }

    /**
     * Each record is followed by '#', so two records give "r1#r2#" and an empty list gives an
     * empty string.
     */
    public final String toString() {
        String out = "";
        Enumeration e = this.records.elements();
        while (e.hasMoreElements()) {
            Score rec = (Score) e.nextElement();
            out = out + rec.toString() + '#';
        }
        return out;
    }

    /**
     * Pieces of one character or fewer, including an empty trailing one, are skipped; records are
     * appended without re-sorting, so their order is the saved order.
     */
    public final void parseRecords(String data) {
        Tokenizer tok = new Tokenizer(data, '#');
        while (tok.hasMoreTokens()) {
            String line = tok.nextToken();
            if (line.length() > 1) {
                addRecord(createRecord(line));
            }
        }
    }

    public final void saveRecords() {
        GameUtil.saveString("hangman_record_list", toString());
    }

    public final void loadRecords() {
        parseRecords(GameUtil.loadString("hangman_record_list"));
    }

    /**
     * Returns the index insertRecord would use, or the list size when no record is worse.
     */
    public final int findPosition(Score score) {
        for (int i = 0; i < this.records.size(); i++) {
            Score rec = (Score) this.records.elementAt(i);
            if (rec.isWorseThan(score)) {
                return i;
            }
        }
        return this.records.size();
    }

    /**
     * An empty list makes lastElement throw, which the catch turns into true; otherwise the score
     * qualifies if it beats the last record or the list has room.
     */
    public final boolean qualifies(Score score) {
        try {
            Score last = (Score) this.records.lastElement();
            if (last.isWorseThan(score)) {
                return true;
            }
            if (this.records.size() < 40) {
                return true;
            }
        } catch (Exception e) {
            return true;
        }
        return false;
    }

    /**
     * Out-of-range indexes throw from Vector.elementAt.
     */
    public final Score getRecord(int index) {
        return (Score) this.records.elementAt(index);
    }

    public final int getCount() {
        return this.records.size();
    }
}
