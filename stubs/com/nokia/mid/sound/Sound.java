/*
 * Stand-in for the Nokia UI API's Sound, the phone's tone player (a device), which no package
 * registry serves. It plays nothing, so it drops the gain; it keeps its state, 0 (playing) from
 * play until stop, and refuses null data. Only the members the game calls.
 */
package com.nokia.mid.sound;

public class Sound {

    private static final int PLAYING = 0;
    private static final int STOPPED = 1;

    private int state = STOPPED;

    public Sound(byte[] data, int type) {
        if (data == null) {
            throw new IllegalArgumentException("no sound data");
        }
    }

    public void setGain(int gain) {
    }

    public void play(int loop) {
        state = PLAYING;
    }

    public void stop() {
        state = STOPPED;
    }

    public int getState() {
        return state;
    }
}
