/*
 * Starts the real Game in MicroEmulator's headless phone, once for each test JVM (surefire forks
 * one for each test class), and drives it as the phone does: keys and clicks go through the
 * display's event queue.
 */
package com.playw.differences;

import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEDeviceDisplay;

import unnamed.GameScreen;
import unnamed.MainMenu;

final class Phone {
    static final int UP = -1;
    static final int DOWN = -2;
    static final int SELECT = -5;
    static final int LEFT_SOFT = -6;
    static final int RIGHT_SOFT = -7;

    static Game game;

    static Game start() {
        if (game == null) {
            Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
                    "com.playw.differences.Game"});
            game = (Game) MIDletBridge.getCurrentMIDlet();
        }
        waitFor(() -> game.state == 1 && GameScreen.manager.current instanceof MainMenu);
        return game;
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(game).getDisplayAccess();
    }

    static void key(int keyCode) {
        display().keyPressed(keyCode);
        display().keyReleased(keyCode);
        pause(60);
    }

    static void click(int x, int y) {
        display().pointerPressed(x, y);
        pause(60);
    }

    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            pause(20);
        }
    }

    static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * What the current screen paints, as 176x208 RGB pixels, row by row.
     */
    static int[] screen() {
        Image image = Image.createImage(176, 208);
        GameScreen.manager.current.paint(image.getGraphics());
        return pixels(image);
    }

    /**
     * What the phone's display last drew, as screen() gives it.
     */
    static int[] shown() {
        return pixels(((J2SEDeviceDisplay) DeviceFactory.getDevice().getDeviceDisplay())
                .getDisplayImage());
    }

    /**
     * A 176x208 image's RGB pixels, row by row.
     */
    static int[] pixels(Image image) {
        int[] pixels = new int[176 * 208];
        image.getRGB(pixels, 0, 176, 0, 0, 176, 208);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] &= 0xffffff;
        }
        return pixels;
    }

    static int colour(Image image) {
        int[] pixel = new int[1];
        image.getRGB(pixel, 0, 1, 0, 0, 1, 1);
        return pixel[0] & 0xffffff;
    }
}
