/*
 * Plays a timed sprite animation cut from one sheet image. A setup method fills sourceRects (x, y,
 * width, height on the sheet) and frames (source index, x offset, y offset, duration in ms), then
 * computeWindows turns the durations into cumulative time windows. frameIndexAt maps a time
 * measured from startTime onto a frame, and drawFrame clips to that frame and draws it at origin
 * plus offset. A setup method must run before drawing, and startTime is set by the caller.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Animation {
    public int[][] sourceRects;
    public int[][] frames;
    public long[][] frameWindows;
    public Sprite sheet;
    public int currentFrame = 0;
    public long totalDuration = 0L;
    public boolean loop;
    public long startTime;
    public int originX;
    public int originY;

    public Animation(String fileName) {
        this.sheet = ResourceLoader.getInstance().loadSprite(fileName);
    }

    public final void setupIntro(int startX, int startY, boolean looping) {
        this.originX = startX;
        this.originY = startY;
        this.loop = looping;

        // One 31 by 50 rectangle; all five frames reuse it and only move it, over 800 ms in total.
        this.sourceRects =
                new int[][]{{0, 0, 31, 50}};

        this.frames =
                new int[][]
                        {
                                {0, 0, 0, 100},
                                {0, 4, 2, 100},
                                {0, 8, 3, 100},
                                {0, 10, -4, 100},
                                {0, 13, -12, 400},
                        };
        computeWindows();
    }

    public final void setupLoop(int startX, int startY, boolean looping) {
        this.originX = startX;
        this.originY = startY;
        this.loop = looping;

        // The first rectangle is empty, so its frame draws nothing under the clip; the last
        // frame's 10000000 ms makes totalDuration 10000400.
        this.sourceRects =
                new int[][]{
                        {0, 0, 0, 0},
                        {0, 0, 6, 15},
                        {0, 0, 10, 17},
                        {0, 0, 12, 17},
                        {0, 0, 15, 17},
                };
        this.frames =
                new int[][]
                        {
                                {0, 0, 0, 100},
                                {1, 0, 0, 100},
                                {2, 0, 0, 100},
                                {3, 0, 0, 100},
                                {4, 0, 0, 10000000},
                        };
        computeWindows();
    }

    /**
     * For durations 100, 100, 100, 100 and 400 the windows are [0,100], [100,200], [200,300],
     * [300,400] and [400,800], and totalDuration is 800.
     */
    private void computeWindows() {
        this.frameWindows = new long[this.frames.length][];
        long total = 0L;

        for (int i = 0; i < this.frames.length; i++) {
            long start = total;
            total += this.frames[i][3];
            long[] window = {start, total};
            this.frameWindows[i] = window;
        }
        this.totalDuration = total;
    }

    public final boolean drawAtTime(Graphics g, long elapsed) {
        int index = frameIndexAt(elapsed);
        return drawFrame(g, index);
    }

    /**
     * Returns false for -1, the no-frame result of frameIndexAt; clipRect intersects the caller's
     * clip and leaves it narrowed.
     */
    public final boolean drawFrame(Graphics g, int frame) {
        if (frame == -1) {
            return false;
        }
        int src = this.frames[frame][0];

        g.clipRect(this.frames[frame][1] + this.originX, this.frames[frame][2] + this.originY,

                this.sourceRects[src][2], this.sourceRects[src][3]);
        g.drawImage(this.sheet.image,
                this.frames[frame][1] - this.sourceRects[src][0] + this.originX,

                this.frames[frame][2] - this.sourceRects[src][1] + this.originY, 0);

        return true;
    }

    /**
     * currentFrame is kept between calls so the scan resumes from it. Window ends are inclusive:
     * at elapsed 250 the scan moves from 0 to 1 to 2 and stops there, and elapsed 100 stays on
     * frame 0.
     */
    public final int frameIndexAt(long now) {
        long elapsed = now - this.startTime;
        if (elapsed > this.totalDuration) {
            if (!this.loop) {
                return -1;
            }
            elapsed %= this.totalDuration;
        }
        // After a wrap the time can lie before the cached frame, so the scan restarts at frame 0.
        if (elapsed < this.frameWindows[this.currentFrame][0]) {
            this.currentFrame = 0;
        }
        while (elapsed > this.frameWindows[this.currentFrame][1]) {
            this.currentFrame += 1;
            if (this.currentFrame >= this.frameWindows.length) {
                return -1;
            }
        }
        return this.currentFrame;
    }
}
