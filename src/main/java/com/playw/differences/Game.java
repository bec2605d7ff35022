/*
 * The MIDlet. startApp shows GameScreen.manager and starts the game thread, which shows the logo
 * splash, loads what the screens share and then runs the states until Exit rolls the credits.
 */
package com.playw.differences;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

import unnamed.Animation;
import unnamed.Config;
import unnamed.DifferenceGame;
import unnamed.GameMidlet;
import unnamed.GameScreen;
import unnamed.HighScoreScreen;
import unnamed.MainMenu;
import unnamed.PinkFont;
import unnamed.ResourceLoader;
import unnamed.Score;
import unnamed.ScoreTable;
import unnamed.ScrollPanel;
import unnamed.SoundManager;
import unnamed.SplashScreen;
import unnamed.Sprite;

/**
 * The game thread's run loop is a state machine on state. Screens and the PlayScreen handlers
 * change state from the event thread, and the loop dispatches on the new value.
 */
public class Game extends GameMidlet implements Runnable {
    // Game's own states, beside the ones MainMenu sets.
    static final int PLAY = 2;
    /**
     * Set by pauseApp or a soft key during play; the loop then shows the pause menu, and state 6
     * later resumes the same round.
     */
    static final int PAUSE = 7;
    /**
     * Entered once the round runs out of time. The round stays on screen with its missed
     * differences, redrawn every 400 ms, until a key or touch moves to ENTRY.
     */
    static final int TIME_UP = 11;
    static final int ENTRY = 12;

    public PinkFont menuFont;
    public SoundManager soundPlayer;
    public int clickSound;
    public int selectSound;
    public int upSound;
    public int downSound;
    public Animation menuSelectionSprite;
    public Animation penSprite;
    public Sprite backgroundImage;
    /**
     * Volatile because event-thread handlers write it while the game thread's loops read it; 15
     * ends run.
     */
    public volatile int state;
    private ScoreTable scores;
    /**
     * Created in state 5 and kept through PAUSE, so state 6 resumes it and ENTRY builds its
     * record.
     */
    DifferenceGame round;
    /**
     * The null check in startApp uses this, so a startApp after pauseApp does not start a second
     * game thread.
     */
    private Thread thread;
    /**
     * Guarded by this object's monitor. notifyWake sets it and waitForWake clears it, so a wake
     * that arrives before the wait is not lost.
     */
    private boolean woken;

    protected void startApp() {
        Display.getDisplay(this).setCurrent(GameScreen.manager);
        if (thread == null) {
            thread = new Thread(this);
            thread.start();
        }
    }

    protected void pauseApp() {
        // Only a running round is paused; a pause in any other state leaves state as it is.
        if (state == PLAY) {
            round.pause(System.currentTimeMillis());
            state = PAUSE;
        }
    }

    protected void destroyApp(boolean unconditional) {
    }

    public void run() {
        SplashScreen splash = new SplashScreen(this);
        splash.init();
        GameScreen.setCurrent(splash);
        splash.gameLoop();
        load();
        // 1 is the main menu with the title.
        state = 1;
        // Cases 5 and 6 set PLAY at once; each other case returns only after its screen has moved
        // state on.
        while (state != 15) {
            switch (state) {
                case 1:
                case 3:
                case PAUSE:
                    runMenu();
                    break;
                case 4:
                case 8:
                    showTable(null);
                    break;
                case 5:
                    round = new DifferenceGame();
                    state = PLAY;
                    break;
                case 6:
                    round.resume();
                    state = PLAY;
                    break;
                case PLAY:
                case TIME_UP:
                    runRound();
                    break;
                case ENTRY:
                    showTable(round.buildRecord());
                    break;
                case 9:
                case 10:
                    runInstructions();
                    break;
            }
        }
        // Passing true selects the credits; runScrollLoop blocks until it ends, then the MIDlet is
        // destroyed.
        ScrollPanel credits = new ScrollPanel(this, true);
        credits.onShow();
        GameScreen.setCurrent(credits);
        credits.runScrollLoop();
        notifyDestroyed();
    }

    /**
     * Runs after the splash loop, while the splash's last "Loading" frame is still the current
     * screen. The sound ids are kept in fields for the menus to play.
     */
    private void load() {
        menuFont = new PinkFont();
        soundPlayer = SoundManager.getInstance();
        clickSound = soundPlayer.load("click");
        selectSound = soundPlayer.load("select");
        upSound = soundPlayer.load("up");
        downSound = soundPlayer.load("down");
        menuSelectionSprite = new Animation("tick.png");
        menuSelectionSprite.setupLoop(0, 0, false);
        penSprite = new Animation("pen.png");
        penSprite.setupIntro(0, 0, false);
        backgroundImage = ResourceLoader.getInstance().loadSprite("background.png");
        // One table shared by every HighScoreScreen this class opens.
        scores = new ScoreTable();
    }

    private void runMenu() {
        MainMenu menu = new MainMenu(this);
        // A fresh MainMenu each time: 1 opens the main list with the title, 3 and PAUSE open other
        // lists.
        if (state == 1) {
            menu.showTitle = true;
            menu.showMain();
        } else if (state == 3) {
            menu.showScores();
        } else {
            menu.showPause();
        }
        GameScreen.setCurrent(menu);
        menu.runLoop();
    }

    /**
     * The high-score table, with entry as the new record to name, until the screen sets another
     * state.
     */
    private void showTable(Score entry) {
        // The loop exits on any change from the state that opened the table, for example 4 to 1.
        int shown = state;
        GameScreen.setCurrent(new HighScoreScreen(this, scores, entry));
        // There is no frame loop here, so this one repaint request draws the table before the
        // thread sleeps.
        GameScreen.manager.repaint();
        // Rechecks after each wake, since notifyWake can come without a change of state.
        while (state == shown) {
            waitForWake();
        }
    }

    /**
     * The instructions, from the main menu (9) or from the pause menu (10), and back there.
     */
    private void runInstructions() {
        // For example, 9 returns to 1, the main menu, and 10 returns to PAUSE, the pause menu.
        int back = state == 9 ? 1 : PAUSE;
        ScrollPanel panel = new ScrollPanel(this, false);
        panel.loadSecondLayout();
        GameScreen.setCurrent(panel);
        panel.runScrollLoop();
        state = back;
    }

    /**
     * Frame loop: serviceRepaints blocks until the frame is painted, then the thread sleeps 100 ms
     * while playing or 400 ms after time is up. It ends when a handler sets PAUSE or ENTRY.
     */
    private void runRound() {
        PlayScreen screen = new PlayScreen();
        GameScreen.setCurrent(screen);
        while (state == PLAY || state == TIME_UP) {
            screen.checkTime();
            GameScreen.manager.repaint();
            GameScreen.manager.serviceRepaints();
            try {
                Thread.sleep(state == PLAY ? 100 : 400);
            } catch (InterruptedException e) {
            }
        }
    }

    public final void paintBackground(Graphics g) {
        g.drawImage(backgroundImage.image, 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Wakes waitForWake after the write, so showTable rechecks the new state.
     */
    public final void setState(int state) {
        this.state = state;
        notifyWake();
    }

    public final synchronized void notifyWake() {
        woken = true;
        notifyAll();
    }

    /**
     * Waits on the game thread until a key handler calls notifyWake.
     */
    public final synchronized void waitForWake() {
        // The loop guards against spurious wakeups.
        while (!woken) {
            try {
                wait();
            } catch (InterruptedException e) {
                // Returns without clearing woken; the caller's own loop decides whether to wait
                // again.
                return;
            }
        }
        woken = false;
    }

    /**
     * The round on screen: both pictures, the found and (once the time is up) the missed
     * differences, the time left and the score. Its handlers and paint share the round, so they
     * are synchronized.
     */
    private final class PlayScreen extends GameScreen {

        /**
         * For example, an 80 by 60 picture in orientation 0 puts the second copy at (89, 26); in
         * any other orientation it goes at (5, 90).
         */
        public synchronized void paint(Graphics g) {
            GameScreen.resetClip(g);
            paintBackground(g);
            Sprite picture = round.picture;
            int secondX = 5;
            int secondY = 26;
            if (round.orientation == 0) {
                secondX += picture.getWidth() + 4;
            } else {
                secondY += picture.getHeight() + 4;
            }
            g.drawImage(picture.image, 5, 26, Graphics.TOP | Graphics.LEFT);
            g.drawImage(picture.image, secondX, secondY, Graphics.TOP | Graphics.LEFT);
            round.drawMarkers(g, secondX, secondY);
            // Restores the full-screen clip before the overlays, whatever clip drawMarkers left.
            GameScreen.resetClip(g);
            round.drawFound(g);
            if (state == TIME_UP) {
                round.drawPending(g);
            }
            // Whole seconds, clamped at 0. For example, a limit of 60000 with 12500 ms elapsed
            // shows 47.
            long left = Math.max(0, (round.timeLimit - round.getElapsed()) / 1000);
            menuFont.draw("Time " + left, g, 5, 4);
            menuFont.drawAligned("Score " + round.score, g, 5, 4, 166, 3);
        }

        /**
         * Any key after time is up goes to ENTRY. Config.toChar gives 0 or 1 for the soft keys,
         * which pause the round, and '#' reveals all differences and may start the next level.
         */
        public synchronized void keyPressed(int keyCode) {
            char key = Config.toChar(keyCode);
            if (state == TIME_UP) {
                state = ENTRY;
            } else if (key == 0 || key == 1) {
                round.pause(System.currentTimeMillis());
                state = PAUSE;
            } else if (key == '#') {
                round.revealAll();
                nextLevel();
            }
        }

        /**
         * A right guess gives 5 seconds more, a wrong one takes 10 (GameTexts.instructions).
         */
        public synchronized void pointerPressed(int x, int y) {
            if (state == TIME_UP) {
                state = ENTRY;
                return;
            }
            round.checkTouch(x, y);
            // Must run after checkTouch, since the shift reads the scoreDelta that checkTouch
            // leaves.
            round.shiftStartTime(round.scoreDelta < 0 ? 5000 : -10000);
            nextLevel();
        }

        /**
         * Resets the round only once round.finished is set, after a touch or '#'.
         */
        private void nextLevel() {
            if (round.finished) {
                round.reset();
            }
        }

        /**
         * Shares the screen's lock with the handlers, so this read and write of state cannot
         * interleave with a key that sets PAUSE.
         */
        synchronized void checkTime() {
            if (state == PLAY && round.isOutOfTime()) {
                state = TIME_UP;
            }
        }
    }
}
