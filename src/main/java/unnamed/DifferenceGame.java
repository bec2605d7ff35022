/*
 * Runs one round of a spot-the-difference game. reset clears the round state, then picks one of
 * five pictures other than the previous one and loads its image, altered image and a text file of
 * difference rectangles into regions. placeRegions marks six regions as this round's differences,
 * drawn from three groups in amounts set by the level, and stores where each appears in both
 * panels. Touches are tested against those regions; finding the last one sets finished and raises
 * level for the next reset. Elapsed time is wall-clock since startTime minus paused time, checked
 * against a limit that shrinks with the level.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class DifferenceGame {
    public Sprite picture;
    public Sprite pictureDiff;
    /**
     * DiffRegion objects in file order, so each group occupies one contiguous index range, which
     * inGroup relies on.
     */
    private Vector regions;
    /**
     * Total regions across all groups; parseGroup adds to it, so initState must zero it first.
     */
    private int regionCount;
    private int imageIndex = -1;
    /**
     * 1 when the picture is wider than tall, placing the second panel below; 0 otherwise, placing
     * it to the right; -1 until a picture loads.
     */
    public int orientation;
    public int remaining;
    public long timeLimit;
    private long startTime;
    private long pauseStart;
    private long pausedTotal;
    private int group0Count;
    private int group1Count;
    private int group2Count;
    /**
     * Set to -10000 after a hit and to 10000 after a miss.
     */
    public long scoreDelta;

    public boolean touched;
    public boolean finished;
    public int score;
    private int level;
    /**
     * How many differences to choose from groups 0, 1 and 2 at the current level; setupGroups
     * keeps the sum at 6, matching remaining.
     */
    private int[] remainingPerGroup = new int[3];

    private int blinkCounter;
    public boolean correctGuess;
    private boolean paused;

    public DifferenceGame() {
        this.score = 0;
        this.level = 1;
        // level must be set first because initState derives the time limit and group split from
        // it.
        reset();
    }

    private void pickImage() {
        int count = 0;
        int index = GameUtil.randomInt(5);
        // Rerolls at most six times while the pick repeats the previous picture; once count passes
        // 5 the next index is used instead, e.g. 4 becomes 0.
        while ((this.imageIndex == index) && (count <= 5)) {
            index = GameUtil.randomInt(5);
            count++;
        }
        if (count > 5) {
            index = (this.imageIndex + 1) % 5;
        }
        this.imageIndex = index;
        loadImage(index);
        loadDiffImage(index);
        loadDifferences(index);
        layoutRegions();
    }

    private void loadImage(int index) {
        String path = "image" + index + ".png";
        this.picture = ResourceLoader.getInstance().loadSprite(path);
        updateOrientation();
    }

    private void updateOrientation() {
        if (this.picture.getWidth() > this.picture.getHeight()) {
            this.orientation = 1;
        } else {
            this.orientation = 0;
        }
    }

    private void loadDiffImage(int index) {
        String path = "image" + index + "_dif.png";
        this.pictureDiff = ResourceLoader.getInstance().loadSprite(path);
    }

    private void loadDifferences(int index) {
        String path = "differences" + index + ".txt";
        byte[] data = ResourceLoader.getInstance().readResourceBytes(path);
        parseDifferences(new String(data));
    }

    /**
     * Expects "n&group&group..." with n groups; returns -1 for empty text, -2 when n or any group
     * fails to parse, otherwise 0.
     */
    private int parseDifferences(String raw) {
        if ((raw == null) || (raw.length() == 0)) {
            return -1;
        }
        Tokenizer tok = new Tokenizer(raw, '&');
        int groupCount;
        try {
            groupCount = Integer.parseInt(tok.nextToken());
        } catch (Exception e) {
            return -2;
        }
        this.regions = new Vector();
        for (int i = 0; i < groupCount; i++) {
            String part = tok.nextToken();
            int result = parseGroup(part, i);
            if (result != 0) {
                return -2;
            }
        }
        return 0;
    }

    /**
     * A group is "count#region#region..."; count is added to regionCount and recorded as the group
     * size before any region is read.
     */
    private int parseGroup(String raw, int groupIndex) {
        if ((raw == null) || (raw.length() == 0)) {
            return -1;
        }
        Tokenizer tok = new Tokenizer(raw, '#');
        int count;
        try {
            count = Integer.parseInt(tok.nextToken());
        } catch (Exception e) {
            return -2;
        }
        this.regionCount += count;
        setGroupCount(groupIndex, count);
        for (int i = 0; i < count; i++) {
            parseRegion(tok.nextToken(), i);
        }
        return 0;
    }

    private void setGroupCount(int groupIndex, int count) {
        switch (groupIndex) {
            case 0:
                this.group0Count = count;
                break;
            case 1:
                this.group1Count = count;
                break;
            case 2:
                this.group2Count = count;
        }
    }

    /**
     * Each region is "x@y@width@height" in picture pixels; empty or non-numeric text adds nothing.
     */
    private void parseRegion(String raw, int index) {
        int x;
        int y;
        int width;
        int height;
        if ((raw == null) || (raw.length() == 0)) {
            return;
        }

        Tokenizer tok = new Tokenizer(raw, '@');
        try {
            x = Integer.parseInt(tok.nextToken());
            y = Integer.parseInt(tok.nextToken());
            width = Integer.parseInt(tok.nextToken());
            height = Integer.parseInt(tok.nextToken());
        } catch (Exception e) {
            return;
        }

        DiffRegion region = new DiffRegion();
        region.x = x;
        region.y = y;
        region.width = width;
        region.height = height;
        region.selected = false;
        region.found = false;
        this.regions.addElement(region);
    }

    public final void layoutRegions() {
        placeRegions();
    }

    private void placeRegions() {
        for (int group = 0; group < 3; group++) {
            for (int j = 0; j < getRemaining(group); j++) {
                int idx = pickRegion(group);
                DiffRegion reg = (DiffRegion) this.regions.elementAt(idx);
                reg.selected = true;
                // (5, 26) is the first panel's top-left; the second panel starts one picture width
                // (orientation 0) or height (orientation 1) plus a 4-pixel gap further. With a
                // picture 100 wide and a region at (10, 20), orientation 0 gives (15, 46) and
                // (119, 46).
                int offsetX = 5;
                int offsetY = 26;
                reg.firstX = (reg.x + offsetX);
                reg.firstY = (reg.y + offsetY);
                switch (this.orientation) {
                    case 0:
                        offsetX = 5 + this.picture.getWidth() + 4;
                        break;
                    case 1:
                        offsetY = 26 + this.picture.getHeight() + 4;
                }

                reg.secondX = (reg.x + offsetX);
                reg.secondY = (reg.y + offsetY);
                this.regions.setElementAt(reg, idx);
            }
        }
    }

    /**
     * Draws random indexes until one is unselected and in the group, so each group needs at least
     * as many regions as getRemaining asks of it or the loop never ends.
     */
    private int pickRegion(int group) {
        int idx = GameUtil.randomInt(this.regionCount);
        DiffRegion reg = (DiffRegion) this.regions.elementAt(idx);
        while ((reg.selected) || (!inGroup(idx, group))) {
            idx = GameUtil.randomInt(this.regionCount);
            reg = (DiffRegion) this.regions.elementAt(idx);
        }
        return idx;
    }

    /**
     * With group sizes 4, 5 and 3, group 0 covers indexes 0-3, group 1 covers 4-8 and group 2
     * covers 9 up to regionCount-1, here 11.
     */
    private boolean inGroup(int idx, int group) {
        switch (group) {
            case 0:
                if ((idx >= 0) && (idx <= getGroupCount(group) - 1)) {
                    return true;
                }
                return false;
            case 1:
                if ((idx >= getGroupCount(group - 1)) && (idx <= getGroupCount(group - 1) + getGroupCount(group) - 1)) {
                    return true;
                }
                return false;
            case 2:
                if ((idx >= getGroupCount(group - 1) + getGroupCount(group - 2)) && (idx <= this.regionCount - 1)) {
                    return true;
                }
                return false;
        }
        return false;
    }

    public final void reset() {
        initState();
        pickImage();
    }

    private void initState() {
        // Limit in ms: level 1 gets 110000, each later level 10000 less, floored at 10000 from
        // level 11 on.
        long duration = 120000 - 10000 * this.level;
        if (duration < 10000) {
            duration = 10000;
        }
        // Must precede pickImage, whose placeRegions reads the per-group amounts set here.
        setupGroups(this.level);
        this.picture = null;
        this.pictureDiff = null;
        this.regions = null;
        this.correctGuess = (this.finished = this.touched = false);

        this.paused = false;
        this.pausedTotal = 0L;
        this.regionCount = (this.group2Count = this.group1Count =
                this.group0Count = this.blinkCounter = 0);
        this.remaining = 6;
        this.orientation = -1;
        this.startTime = System.currentTimeMillis();
        this.timeLimit = duration;
    }

    public final void resetTimer() {
        this.startTime = System.currentTimeMillis();
    }

    /**
     * A pause still in progress counts as playing time until resume adds it to pausedTotal.
     */
    public final long getElapsed() {
        return System.currentTimeMillis() - this.startTime - this.pausedTotal;
    }

    public final void checkTouch(int x, int y) {
        handleTouch(x, y);
    }

    /**
     * Only selected, unfound regions can match and the first match wins; touching an already found
     * difference counts as a miss.
     */
    private void handleTouch(int x, int y) {
        this.touched = true;
        for (int i = 0; i < this.regionCount; i++) {
            DiffRegion region = (DiffRegion) this.regions.elementAt(i);
            if (region.selected) {
                int left;
                int top;
                if (isInSidePanel(x, y, this.orientation)) {
                    left = region.secondX - 4;
                    top = region.secondY - 4;
                } else {
                    left = region.firstX - 4;
                    top = region.firstY - 4;
                }
                // The box reaches 4 pixels left of and above the region but ends at its right and
                // bottom edge: for firstX 15 and width 20, x from 11 to 35 hits.
                int right = left + region.width + 4;
                int bottom = top + region.height + 4;
                if ((left <= x) && (x <= right) && (top <= y) && (y <= bottom) && (!region.found)) {
                    region.found = true;
                    this.remaining -= 1;
                    this.scoreDelta = -10000L;
                    addScore(5);
                    if (this.remaining == 0) {
                        finishGame();
                    }
                    this.regions.setElementAt(region, i);
                    this.correctGuess = true;
                    return;
                }
            }
        }
        this.scoreDelta = 10000L;
    }

    public final void drawFound(Graphics g) {
        g.setColor(0xFF0000);
        for (int i = 0; i < this.regionCount; i++) {
            DiffRegion region = (DiffRegion) this.regions.elementAt(i);
            if (region.found) {
                region.draw(g);
            }
        }
    }

    public final void drawPending(Graphics g) {
        // Alternates the two greens on each call; if blinkCounter overflows to negative values, an
        // odd count gives -1 and falls to default.
        switch (this.blinkCounter % 2) {
            case 0:

                g.setColor(0x00FF61);
                break;
            case 1:

                g.setColor(0x00CC2C);
                break;
            default:

                g.setColor(0x00FF61);
        }
        for (int i = 0; i < this.regionCount; i++) {
            DiffRegion region = (DiffRegion) this.regions.elementAt(i);
            if ((!region.found) && (region.selected)) {
                region.draw(g);
            }
        }
        this.blinkCounter += 1;
    }

    /**
     * Leaves the clip set to the last selected region, so callers must reset it.
     */
    public final void drawMarkers(Graphics g, int ox, int oy) {
        for (int i = 0; i < this.regionCount; i++) {
            DiffRegion region = (DiffRegion) this.regions.elementAt(i);
            if (region.selected) {
                g.setClip(region.secondX, region.secondY, region.width, region.height);
                g.drawImage(this.pictureDiff.image, ox, oy, Graphics.TOP | Graphics.LEFT);
            }
        }
    }

    /**
     * The limit must be exceeded; elapsed equal to timeLimit is still in time.
     */
    public final boolean isTimeUp(long elapsedMillis) {
        if (elapsedMillis > this.timeLimit) {
            return true;
        }
        return false;
    }

    /**
     * Uses the same offset where placeRegions starts the second panel: x past width+9 for
     * orientation 0, y past height+30 for 1; any other orientation, such as -1, gives false.
     */
    private boolean isInSidePanel(int x, int y, int orientation) {
        switch (orientation) {
            case 0:
                if (x > this.picture.getWidth() + 5 + 4) {

                    return true;
                }
                break;
            case 1:

                if (y > this.picture.getHeight() + 26 + 4) {
                    return true;
                }
                break;
        }
        return false;
    }

    public final void clearTouched() {
        this.touched = false;
    }

    /**
     * A positive delta moves the start later and so lowers getElapsed, e.g. 5000 gives five more
     * seconds; a negative one takes time away.
     */
    public final void shiftStartTime(long delta) {
        this.startTime += delta;
    }

    public final void addScore(int points) {
        this.score += points;
    }

    /**
     * Marks each pending difference found, scoring 5 apiece as a touch would, and finishes the
     * round once remaining reaches 0.
     */
    public final void revealAll() {
        for (int i = 0; i < this.regionCount; i++) {
            DiffRegion region = (DiffRegion) this.regions.elementAt(i);
            if ((region.selected) && (!region.found)) {
                region.found = true;
                this.remaining -= 1;
                this.scoreDelta = -10000L;
                addScore(5);
                this.regions.setElementAt(region, i);
            }
        }
        if (this.remaining == 0) {
            finishGame();
        }
    }

    private void finishGame() {
        this.finished = true;
        // Raising the level here makes the next reset harder, and buildRecord then reports the
        // raised level.
        this.level++;
    }

    public final Score buildRecord() {
        return new Score("", this.score, this.level);
    }

    public final boolean isOutOfTime() {
        long elapsed = getElapsed();
        return isTimeUp(elapsed);
    }

    private int getRemainingGroup0() {
        return this.remainingPerGroup[0];
    }

    private int getRemainingGroup1() {
        return this.remainingPerGroup[1];
    }

    private int getRemainingGroup2() {
        return this.remainingPerGroup[2];
    }

    private void setRemainingGroup0(int val) {
        this.remainingPerGroup[0] = val;
    }

    private void setRemainingGroup1(int val) {
        this.remainingPerGroup[1] = val;
    }

    private void setRemainingGroup2(int val) {
        this.remainingPerGroup[2] = val;
    }

    /**
     * Level 1 gives 6/0/0, level 4 gives 3/3/0, level 7 gives 0/6/0, level 10 gives 0/3/3 and
     * level 13 or higher gives 0/0/6; each split sums to 6.
     */
    private void setupGroups(int level) {
        if (level <= 7) {
            setRemainingGroup0(6 - (level - 1));
            setRemainingGroup1(level - 1);
            setRemainingGroup2(0);
        } else if ((7 < level) && (level < 13)) {
            setRemainingGroup0(0);
            setRemainingGroup1(13 - level);
            setRemainingGroup2(level - 7);
        } else if (level >= 13) {
            setRemainingGroup0(0);
            setRemainingGroup1(0);
            setRemainingGroup2(6);
        }
    }

    private int getGroupCount(int group) {
        switch (group) {
            case 0:
                return this.group0Count;
            case 1:
                return this.group1Count;
            case 2:
                return this.group2Count;
        }
        return this.group0Count;
    }

    private int getRemaining(int group) {
        switch (group) {
            case 0:
                return getRemainingGroup0();
            case 1:
                return getRemainingGroup1();
            case 2:
                return getRemainingGroup2();
        }
        return getRemainingGroup0();
    }

    /**
     * A second pause before resume keeps the first start time, so the pause is counted once.
     */
    public final void pause(long nowMillis) {
        if (!this.paused) {
            this.pauseStart = nowMillis;
            this.paused = true;
        }
    }

    public final void resume() {
        if (this.paused) {
            // Every pause of the round adds its length to pausedTotal.
            this.pausedTotal += (System.currentTimeMillis() - this.pauseStart);
            this.paused = false;
        }
    }
}
