/*
 * Plays MIDI background music from a worker thread, with the on/off switches kept in
 * GameConstants. loadMusicTracks creates and realizes a Player for each slot whose trackTypes
 * entry is 1, reading the resource named "<index>.mid" through BundleManager. requestTrack only
 * stores an index in pendingTrack. The thread started by the constructor polls that index every
 * 100 ms, passes it to playTrack and then clears it. So a request plays only after the constructor
 * has run and playMusic has loaded the track.
 */
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public class MusicPlayer implements Runnable {
	/**
	 * -1 means no request is waiting; run() puts it back after each play.
	 */
	public static int pendingTrack = -1;

	private static final int STATE_IDLE = 0;
	private static final int STATE_PLAYING = 1;
	private static final int STATE_PAUSED = 2;

	/**
	 * Only entry 0 is read, because the load loop stops at 1 and players has a single slot.
	 */
	private static final short[] trackTypes = { 1, 1, 2 };

	private static Player[] players = new Player[1];

	public MusicPlayer() {
		Thread thread = new Thread(this);
		thread.start();
	}

	public static final void playMusic() {
		loadMusicTracks();
	}

	private static final void loadMusicTracks() {
		for (int i = 0; i < 1; ++i) {
			if (trackTypes[i] == 1) {
				loadTrack(i);
			}
		}

	}

	private static final void loadTrack(int track) {
		try {
			// A slot that is already loaded is kept, so calling playMusic again does not reopen
			// the resource.
			if (players[track] == null) {
				InputStream stream = MainMidlet.instance
						.getClass()
						.getResourceAsStream(
								BundleManager.rewriteResource1(track + ".mid"));
				// If the resource is missing, the slot stays null and playTrack later skips it.
				if (stream != null) {
					players[track] = Manager.createPlayer(stream, "audio/midi");
					players[track].realize();
				}
			}
		} catch (Exception e) {
			;
		}

	}

	public static final void requestTrack(int track) {
		pendingTrack = track;
	}

	public static final void playTrack(int track) {
		try {
			// Only slot 0 exists, so any other index returns here before players[track] could
			// throw.
			if (track != 0)
				return;
			if (isSoundEnabled()) {
				if (players[track] != null) {
					Thread.yield();

					try {
						// Rewinds the track so that every request starts from the beginning.
						players[track].setMediaTime(0L);
					} catch (Exception e) {
						;
					}

					try {
						players[track].start();
					} catch (Exception e) {
						;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void resetState() {
	}

	public static final void stopMusic() {
		try {
			// Before loading, players[0] is null; the NullPointerException is caught and nothing
			// happens.
			players[0].stop();
		} catch (Exception e) {
			;
		}

	}

	public static synchronized boolean isSoundEnabled() {
		return GameConstants.debugEnabled;
	}

	public static final void setSoundEnabled(boolean enabled) {
		// Current playback is stopped before the flag changes, so turning sound off also silences
		// it.
		stopMusic();
		GameConstants.debugEnabled = enabled;
	}

	public static final boolean isEffectsEnabled() {
		return GameConstants.soundEnabled;
	}

	public static final void setEffectsEnabled(boolean enabled) {
		GameConstants.soundEnabled = enabled;
	}

	// Background loop that plays tracks requested through requestTrack().
	public void run() {
		while (true) {
			if (pendingTrack != -1) {
				int track = pendingTrack;
				pendingTrack = -1;
				playTrack(track);
			}

			try {
				Thread.sleep(100L);
			} catch (Exception e) {
				;
			}
		}
	}
}
