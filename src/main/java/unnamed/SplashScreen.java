/*
 * Shows the logo splash and drives its own repaint loop. paint advances phase one step per call: 0
 * draws vertical guide lines through a 6 by 4 pixel cell grid over the logo, 1 draws horizontal
 * ones, 2 reveals random cells from an offscreen buffer with beams converging on them, 3 draws the
 * whole logo with a Loading caption, and 4 clears running so gameLoop ends. init builds the buffer
 * and grid and leaves phase at 3.
 */
package unnamed;

import com.playw.differences.Game;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class SplashScreen extends GameScreen
        implements CommandListener {
    private boolean running = true;
    public Sprite logo;
    public Sprite offscreen;
    public Graphics bufferGraphics;
    public Random random;
    public int phase = 0;
    public int lastIndex;
    public int usedCount;
    public int cellCount;
    public int cols;
    public int rows;
    public int originX;
    public int originY;
    public int step = 0;
    public int lineX = 5;
    public int lineY = 5;
    public int lineDelta = 5;
    public int flickerOffset = 0;
    private KeyInput keys = new KeyInput(KeyInput.DEFAULT_MODE);
    public boolean[] revealed;

    public SplashScreen(Game game) {
    }

    public final void init() {
        this.originX = 4;
        this.originY = 20;
        this.lastIndex = 0;
        this.usedCount = 0;
        this.offscreen = Sprite.createFromAtlas(Config.width, Config.height, 0);
        this.bufferGraphics = this.offscreen.getGraphics();
        this.logo = ResourceLoader.getInstance().loadSprite("logo.png");

        // One extra column and row cover partial cells: a 60 by 20 logo gives 11 columns, 6 rows
        // and 66 cells.
        this.cols = (1 + this.logo.getWidth() / 6);
        this.rows = (1 + this.logo.getHeight() / 4);
        this.cellCount = (this.cols * this.rows);
        this.revealed = new boolean[this.cellCount];
        this.random = new Random();
        for (int i = 0; i < this.cellCount; i++) {
            this.revealed[i] = false;
        }

        // Centers the logo, replacing the starting origin of (4, 20).
        this.originX = (Config.width - this.logo.getWidth()) / 2;
        this.originY = (Config.height - this.logo.getHeight()) / 2;

        // The buffer starts black; the orange set next is the guide-line colour for phases 0 and
        // 1.
        this.bufferGraphics.setColor(0xFF000000);
        this.bufferGraphics.fillRect(0, 0, Config.width, Config.height);

        this.bufferGraphics.setColor(0xFFA05000);
        this.phase = 3;
    }

    public final void paint(Graphics g) {
        if (this.phase == 0) {
            // One line per paint at a column's middle; with 11 columns, steps 0-9 draw ten lines
            // and the eleventh paint only switches phase, drawing nothing.
            if (this.step >= this.cols - 1) {
                this.step = 0;
                this.phase += 1;
                return;
            }

            int midX =
                    this.originX + this.step * 6 + 3;
            this.bufferGraphics.drawLine(midX, this.originY, midX,
                    this.originY + this.logo.getHeight() -
                            1);
            g.drawImage(this.offscreen.image, 0, 0, 0);
            this.step += 1;
            return;
        }
        if (this.phase == 1) {
            if (this.step >= this.rows - 1) {
                this.step = 0;
                this.phase += 1;
                return;
            }

            // Midline of the cell row; cells are 4 pixels high.
            int midY = this.originY + this.step * 4 + 2;
            this.bufferGraphics.drawLine(this.originX, midY, this.originX +
                    this.logo.getWidth() - 1, midY);
            g.drawImage(this.offscreen.image, 0, 0, 0);
            this.step += 1;
            return;
        }
        if (this.phase == 2) {
            // With no cell left, the full logo is drawn, which also covers the one cell nextCell
            // never returns.
            int cell = nextCell();
            if (cell == -1) {
                g.setColor(0xFF000000);
                g.fillRect(0, 0, Config.width, Config.height);
                g.drawImage(this.logo.image, this.originX, this.originY, 0);
                this.phase += 1;
                return;
            }
            int cellX = 0;
            int cellY = 0;
            int count = 0;
            // At most five new cells per paint: after the fifth, count keeps rising without
            // calling nextCell, so the last cell is redrawn until count reaches 10, and cellX,
            // cellY end on it.
            while ((cell != -1) && (count < 10)) {
                cellX = cell % this.cols * 6 + this.originX;
                cellY = cell / this.cols * 4 + this.originY;
                this.bufferGraphics.setClip(cellX, cellY, 6, 4);
                this.bufferGraphics.drawImage(this.logo.image, this.originX, this.originY, 0);

                count++;
                if (count >= 5) {
                    continue;
                }
                cell = nextCell();
            }

            g.drawImage(this.offscreen.image, 0, 0, 0);

            this.lineDelta = 5;
            // step is raised before the parity test, so the first paint here (step 1) starts the
            // beams at the right edge, the next at the left, alternating.
            this.step += 1;
            if (this.step % 2 < 1) {
                this.lineDelta = 5;
                this.lineX = 0;
            } else {
                this.lineDelta = -5;
                this.lineX = Config.width - 1;
            }

            g.setColor(0xFFFF8040);

            g.drawLine(this.lineX + this.lineDelta, this.lineY -
                    this.flickerOffset, cellX, cellY);

            g.setColor(0xFFC05A00);

            g.drawLine(this.lineX, this.lineY, cellX, cellY);

            g.setColor(0xFFFF8000);

            g.drawLine(this.lineX, this.lineY + 5, cellX, cellY);
            return;
        }
        if (this.phase == 3) {
            g.setColor(0xFF000000);
            g.fillRect(0, 0, Config.width, Config.height);
            g.drawImage(this.logo.image, this.originX, this.originY, 0);

            Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
            String text = "Loading";

            g.setFont(font);
            g.setColor(0xFFFF8000);
            g.drawString(text, (Config.width - font.stringWidth(text)) / 2,

                    Config.height - 20, 0);
            this.phase += 1;
        } else if (this.phase == 4) {
            this.running = false;
        }
    }

    public final void commandAction(Command c, Displayable d) {
    }

    /**
     * Jumps 1 to 599 past lastIndex, since nextInt() % 300 lies between -299 and 299, reduces into
     * the grid, then probes forward for an unrevealed cell. With 66 cells, lastIndex 10 and
     * remainder -50, 260 reduces to 62 and the probe tries 63 first.
     */
    public final int nextCell() {
        if (this.usedCount >= this.cellCount - 1) {
            return -1;
        }
        int index = this.lastIndex + 300 +

                this.random.nextInt() % 300;
        while (index >= this.cellCount) {
            index -= this.cellCount;
        }
        boolean searching = true;
        while (searching) {
            index++;
            // Wrapping before cellCount-1 leaves cellCount-1 candidates, exactly the number the
            // cap above allows, so the probe always finds a free one.
            if (index >= this.cellCount - 1) {
                index = 0;
            }
            searching = this.revealed[index];
        }
        this.revealed[index] = true;
        this.usedCount += 1;
        this.lastIndex = index;
        return index;
    }

    /**
     * Up, or any touch, jumps to the loading frame.
     */
    public final void keyPressed(int keyCode) {
        this.keys.feed(keyCode);
        switch (this.keys.getAction()) {
            case Canvas.UP:
                this.phase = 3;
        }
    }

    public final void pointerPressed(int x, int y) {
        this.phase = 3;
    }

    /**
     * Requests a repaint and waits in serviceRepaints, then sleeps 60 ms, until phase 4 clears
     * running; an interrupt ends the loop quietly.
     */
    public final void gameLoop() {
        try {
            while (this.running) {
                requestRepaint();
                GameScreen.manager.serviceRepaints();
                Thread.sleep(60L);
            }
        } catch (InterruptedException ie) {
        }
    }
}
