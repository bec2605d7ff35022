/*
 * Stand-in for the Nokia UI API's DirectUtils, which no package registry serves. Only the member
 * the game calls: createImage makes a real mutable MIDP image of the given size, filled with one
 * colour.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class DirectUtils {

    public static Image createImage(int width, int height, int argb) {
        Image image = Image.createImage(width, height);
        Graphics g = image.getGraphics();
        g.setColor(argb);
        g.fillRect(0, 0, width, height);
        return image;
    }
}
