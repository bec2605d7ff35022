package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Draws one fixed-width cell of the font's sprite so that (offsetX, offsetY) lands at (x, y). It
 * returns the x of the next cell.
 */
public final class ImageSlot {
    public int width;
    public int offsetX;
    public int offsetY;
    public BitmapFont font;

    public ImageSlot(BitmapFont font, int offsetX, int offsetY, int width) {
        this.font = font;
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
        if (font.hasBounds) {
            g.clipRect(x, y, this.width, this.font.lineHeight);
        } else {
            g.setClip(x, y, this.width, this.font.lineHeight);
        }
        g.drawImage(this.font.img.image, x - this.offsetX, y - this.offsetY, Graphics.TOP | Graphics.LEFT);

        // Restores the font's clip for the next cell.
        g.setClip(this.font.offsetX, this.font.offsetY, this.font.width, this.font.height);

        return x + this.width;
    }
}
