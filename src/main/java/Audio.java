/*
 * Loads game sound effects as Nokia Sound clips or MIDI players and plays them behind a time gate.
 * loadAll fills one slot per index using the backend chosen by clipTypes, and playEffect checks
 * the gate and the global switches before playSound starts the effect. reserve, update and release
 * let one effect repeat from the game loop. They share currentIndex, which is -1 when nothing is
 * reserved, and nextPlayTime, the earliest time a non-forced effect may play.
 */
import com.nokia.mid.sound.Sound;

public final class Audio {

    public static Sound[] sounds = null;

    public static javax.microedition.media.Player[] midiPlayers = null;

    public static javax.microedition.media.Player currentPlayer = null;

    /**
     * Backend per index: 0 loads a Nokia Sound, 1 loads a MIDI player, and any other value loads
     * nothing.
     */
    public static final short[] clipTypes = {1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};

    /**
     * Milliseconds added to the current time after an effect plays to form nextPlayTime.
     */
    public static final short[] delays = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    public static final boolean[] forceFlags = {true, true, true, true, true, true, true, true, true, true, true};

    public static final boolean[] vibrateOnPlay = {false, false, false, false, false, false, false, false, false, false, false};

    /**
     * Starts at -1, so nothing repeats until reserve() claims the slot.
     */
    public static int currentIndex = -1;

    public static long nextPlayTime = 0L;

    private static int playingIndex = -1;

    private static final int STATE_IDLE = 0;

    private static final int STATE_ACTIVE = 1;

    private static int soundCount = 10;


    public static void loadSound(int index) {
        try {
            if (sounds == null) sounds = new Sound[soundCount];
            java.io.InputStream inputStream = ResourceOwner.app.getClass().getResourceAsStream(
                    BundleManager.rewriteResource1("/" + index + ".amr")
            );
            // Index 0 gets the larger buffer. One read may fill less of it, and exceptions
            // anywhere in loading are swallowed.
            byte[] dataBuffer = new byte[(index == 0) ? 0x4E20 : 0x1388];
            inputStream.read(dataBuffer);
            sounds[index] = new Sound(dataBuffer, 5);
            inputStream.close();
            sounds[index].play(1);
            sounds[index].stop();
        } catch (Exception e) {
        }
    }


    public static void loadMidi(int index) {
        try {
            if (midiPlayers == null) midiPlayers = new javax.microedition.media.Player[soundCount];
            java.io.InputStream inputStream = ResourceOwner.app.getClass().getResourceAsStream(
                    BundleManager.rewriteResource1("/" + index + ".mid")
            );
            // A missing resource gives null here and leaves the slot empty.
            if (inputStream == null) return;
            javax.microedition.media.Player player = javax.microedition.media.Manager.createPlayer(inputStream, "audio/midi");
            midiPlayers[index] = player;
            // Prefetching now means a later start() finds its resources ready.
            player.realize();
            player.prefetch();
        } catch (Exception e) {
        }
    }

    public static void loadAll() {
        for (int i = 0; i < soundCount; i++) {
            if (clipTypes[i] == 0) {
                loadSound(i);
            } else if (clipTypes[i] == 1) {
                loadMidi(i);
            }
        }
    }

    public static boolean isSoundEnabled() {
        return FeatureFlags.soundOn;
    }


    public static void setSoundEnabled(boolean enabled) {
        // Stops playback before the switch flips; setSoundFlag changes the flag without stopping
        // anything.
        stopAll();
        FeatureFlags.soundOn = enabled;
    }


    public static boolean isVibrateEnabled() {
        return FeatureFlags.vibrationEnabled;
    }

    public static void setSoundFlag(boolean value) {
        FeatureFlags.soundOn = value;
    }

    public static void stopAll() {
        try {
            if (currentPlayer != null) {
                currentPlayer.stop();
            }
            if (playingIndex != -1 && midiPlayers != null && midiPlayers[playingIndex] != null) {
                midiPlayers[playingIndex].stop();
            }
            if (playingIndex != -1 && sounds != null && sounds[playingIndex] != null) {
                sounds[playingIndex].stop();
            }
            playingIndex = -1;
            release();
        } catch (Exception e) {
        }
    }


    public static void playSound(int index) {
        // Plays at once, bypassing the gate and the sound switch, so loadAll must have created the
        // arrays first.
        if (clipTypes[index] == 1) {
            if (midiPlayers[index] != null) {
                try {
                    stopAll();
                    currentPlayer = midiPlayers[index];
                    currentPlayer.start();
                } catch (Exception e) {
                }
            }
        } else {
            if (sounds[index] != null) {
                // play, stop, play restarts a clip that is already sounding.
                sounds[index].play(1);
                sounds[index].stop();
                sounds[index].play(1);
            }
        }
    }


    public static void vibrate2() {
        if (!FeatureFlags.vibrationEnabled) return;
        try {
            javax.microedition.lcdui.Display.getDisplay(ResourceOwner.app).vibrate(
                    500
            );
        } catch (Exception e) {
            // A platform failure turns vibration off for the rest of the run.
            FeatureFlags.vibrationEnabled = false;
        }
    }


    public static void playEffect(int index) {
        // Example with delay 0: a play at t=1000 sets nextPlayTime to 1000, so a call at 1000 is
        // skipped and a call at 1001 plays.
        if (System.currentTimeMillis() - nextPlayTime > 0L || forceFlags[index]) {
            if (FeatureFlags.soundOn) {
                playSound(index);
            }
            if (isVibrateEnabled() && vibrateOnPlay[index])
                vibrate2();

            nextPlayTime = delays[index] + System.currentTimeMillis();
        }
    }


    public static void reserve(int index) {
        // Only a free slot (-1) is claimed, so a second reserve cannot replace the first.
        if (Audio.currentIndex == -1) {
            Audio.currentIndex = index;
            nextPlayTime = 0L;
        }
    }

    public static void release() {
        currentIndex = -1;
        nextPlayTime = 0L;
    }

    public static void update() {
        if (currentIndex != -1 && System.currentTimeMillis() > nextPlayTime) {
            playEffect(currentIndex);
        }
    }
}
