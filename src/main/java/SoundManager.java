/*
 * Loads numbered audio resources into fixed slots, as Nokia Sound objects for AMR or MIDP Players
 * for MIDI depending on clipTypes, and plays them on request. loadAll must run before playClip,
 * because playClip indexes the slot arrays without checking that they exist. playEffect plays a
 * clip only while LevelData.soundOn is true and records a cooldown deadline in nextAllowedTime.
 * update replays the clip in currentIndex each time that deadline passes, so a slot set through
 * setCurrentIndex repeats until reset sets currentIndex back to -1.
 */
import com.nokia.mid.sound.Sound;

import java.io.InputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class SoundManager {

    public static Sound[] sounds = null;
    public static Player[] players = null;
    public static Player currentPlayer = null;
    /**
     * A value of -1 means no clip is queued for update.
     */
    public static int currentIndex = -1;
    /**
     * Deadline in milliseconds since the epoch; 0 means it has already passed.
     */
    public static long nextAllowedTime = 0;
    private static int playingIndex = -1;
    private static final int TYPE_SOUND = 0;
    private static final int TYPE_MIDI = 1;
    public static final short[] clipTypes = new short[] {
        1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1
    };
    public static final short[] cooldowns = new short[] {
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
    };
    public static final boolean[] repeatable = new boolean[] {
        true, true, true, true, true, true, true, true, true, true, true
    };
    public static final boolean[] vibrateOnPlay = new boolean[] {
        false, false, false, false, false, false, false, false, false, false, false
    };
    private static int clipCount = 10;

    public static void loadSound(int index) {
        try {
            if (sounds == null) {
                sounds = new Sound[clipCount];
            }
            InputStream is = MainMidlet.instance.getClass().getResourceAsStream(BundleManager.rewriteResource2("/" + index + ".amr"));
            // Slot 0 gets a 20000-byte buffer and the others 5000; one read call fills at most
            // that much, so a longer file is cut off.
            byte[] buffer = new byte[((index == 0) ? 20000 : 5000)];
            is.read(buffer);
            sounds[index] = new Sound(buffer, 5);
            is.close();
            sounds[index].play(1);
            sounds[index].stop();
        } catch (Exception e) {
        }
    }

    public static void loadMidi(int index) {
        try {
            if (players == null) {
                players = new Player[clipCount];
            }
            Player p = null;
            InputStream is = MainMidlet.instance.getClass().getResourceAsStream(BundleManager.rewriteResource2("/" + index + ".mid"));
            // A missing resource leaves the slot null, which playClip checks before starting it.
            if (is == null) {
                return;
            }
            p = Manager.createPlayer(is, "audio/midi");
            players[index] = p;
            // Realizing and prefetching at load time lets the later start call skip that setup
            // work.
            p.realize();
            p.prefetch();
        } catch (Exception e) {
        }
    }

    public static void loadAll() {
        for (int i = 0; i < clipCount; ++i) {
            // A type other than 0 or 1 leaves the slot unloaded. With the current table, every
            // slot from 0 to 9 loads as MIDI.
            if (clipTypes[i] == TYPE_SOUND) {
                loadSound(i);
            } else {
                if (clipTypes[i] == TYPE_MIDI) {
                    loadMidi(i);
                }

            }
        }
    }

    public static boolean isSoundOn() {
        return LevelData.soundOn;
    }

    public static void setSoundOn(boolean on) {
        stopAll();
        LevelData.soundOn = on;
    }

    public static boolean isVibrateOn() {
        return LevelData.vibrationOn;
    }

    public static void setSoundFlag(boolean b) {
        LevelData.soundOn = b;
    }

    public static void stopAll() {
        try {
            if (currentPlayer != null) {
                currentPlayer.stop();
            }
            if ((playingIndex != -1) && (players != null) && (players[playingIndex] != null)) {
                players[playingIndex].stop();
            }
            if ((playingIndex != -1) && (sounds != null) && (sounds[playingIndex] != null)) {
                sounds[playingIndex].stop();
            }
            // Clears the playing slot and, through reset, any queued repeat.
            playingIndex = -1;
            reset();
        } catch (Exception e) {
        }
    }

    public static void playClip(int index) {
        if (clipTypes[index] == TYPE_MIDI) {
            if (players[index] != null) {
                try {
                    stopAll();
                    currentPlayer = players[index];
                    currentPlayer.start();
                } catch (Exception e) {
                }
            }
        } else if (sounds[index] != null) {
            sounds[index].play(1);
            sounds[index].stop();
            sounds[index].play(1);
        }
    }

    public static void vibrate3() {
        if (!LevelData.vibrationOn) {
            return;
        }
        try {
            Display.getDisplay(MainMidlet.instance).vibrate(500);
        } catch (Exception e) {
            // vibration unsupported: turn it off for good
            LevelData.vibrationOn = false;
        }
    }

    public static void playEffect(int index) {
        // A repeatable clip ignores the cooldown. Every entry is true and every cooldown is 0, so
        // each call passes this check.
        if ((System.currentTimeMillis() - nextAllowedTime > 0) || repeatable[index]) {
            if (LevelData.soundOn) {
                playClip(index);
            }
            if (isVibrateOn() && vibrateOnPlay[index]) {
                vibrate3();
            }
            // The cooldown is charged even when playback was skipped. For example, a cooldown of
            // 300 called at time T blocks non-repeatable clips until after T+300.
            nextAllowedTime = cooldowns[index] + System.currentTimeMillis();
        }
    }

    public static void setCurrentIndex(int index) {
        // Takes effect only when nothing is queued; an existing queue must be cleared by reset or
        // stopAll first.
        if (currentIndex == -1) {
            currentIndex = index;
            nextAllowedTime = 0;
        }
    }

    public static void reset() {
        currentIndex = -1;
        nextAllowedTime = 0;
    }

    public static void update() {
        // Each call replays the queued clip once the deadline has passed. With a cooldown of 0,
        // that is the next call in a later millisecond.
        if ((currentIndex != -1) && (System.currentTimeMillis() > nextAllowedTime)) {
            playEffect(currentIndex);
        }
    }
}
