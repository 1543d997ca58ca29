/*
 * Stand-in for the Nokia device sound API (com.nokia.mid.sound.Sound), which no registry serves.
 * It holds the clip the game hands it and keeps its play state; the emulator has no Nokia
 * sound device, so nothing is heard.
 */
package com.nokia.mid.sound;

public class Sound {

    public static final int SOUND_PLAYING = 0;

    public static final int SOUND_STOPPED = 1;

    private final byte[] data;

    private int state = SOUND_STOPPED;

    public Sound(byte[] data, int type) {
        this.data = data;
    }

    public void play(int loop) {
        if (data != null) state = SOUND_PLAYING;
    }

    public void stop() {
        state = SOUND_STOPPED;
    }
}
