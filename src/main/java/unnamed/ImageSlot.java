package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Draws one fixed-width cell of the board sprite so that (offsetX, offsetY) lands at (x, y). It
 * returns the x of the next cell.
 */
public final class ImageSlot {
    public int width;
    public int offsetX;
    public int offsetY;
    public BitmapFont board;

    public ImageSlot(BitmapFont board, int offsetX, int offsetY, int width) {
        this.board = board;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.width = width;
    }

    public final int drawCell(Graphics g, int x, int y, boolean draw) {
        // With draw false, it only advances x.
        if (!draw) {
            return x + this.width;
        }
        // clipRect intersects with the current clip, while setClip replaces it.
        if (board.hasBounds) {
            g.clipRect(x, y, this.width, this.board.lineHeight);
        } else {
            g.setClip(x, y, this.width, this.board.lineHeight);
        }
        g.drawImage(this.board.img.image, x - this.offsetX, y - this.offsetY, Graphics.TOP | Graphics.LEFT);

        // Restores the board's clip for the next cell.
        g.setClip(this.board.offsetX, this.board.offsetY, this.board.width, this.board.height);

        return x + this.width;
    }
}
