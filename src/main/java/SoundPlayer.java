/*
 * Plays MIDI tracks through the MIDP media API from a background thread. init loads and realizes
 * each flagged track into the static players array. Callers post a track with setPendingTrack, and
 * the thread started by the constructor checks for it every 100 ms, passes it to playTrack and
 * clears it. playTrack acts only on track 0, and only while GameConstants2.soundEnabledFlag is
 * set.
 */
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public class SoundPlayer implements Runnable {

   private static final int ZERO_INDEX = 0;
   private static final int ONE_INDEX = 1;
   private static final int TWO_INDEX = 2;

   private static final short[] playFlags = {1, 1, 2};
   /**
    * Has a single slot, so createPlayer for any index but 0 throws ArrayIndexOutOfBoundsException,
    * which its catch swallows.
    */
   private static Player[] players = new Player[ONE_INDEX];
   public static int pendingTrack = -1;

   public SoundPlayer() {
      Thread thread = new Thread(this);
      thread.start();
   }

   public static final void init() {
      loadFlaggedPlayers();
   }

   // Preloads every track whose flag is 1.
   private static final void loadFlaggedPlayers() {
      for(int index = ZERO_INDEX; index < 1; index++) {
         if(playFlags[index] == 1) {
            createPlayer(index);
         }
      }
   }

   private static final void createPlayer(int index) {
      try {
         // Skips loaded tracks, so calling init twice keeps the existing player.
         if(players[index] != null) {
            return;
         }

         InputStream stream = MainMidlet.instance.getClass().getResourceAsStream(BundleManager.rewriteResource2(index + ".mid"));
         // A missing resource leaves the slot null, and playTrack then does nothing.
         if(stream != null) {
            players[index] = Manager.createPlayer(stream, "audio/midi");
            players[index].realize();
         }
      } catch (Exception ignored) {
         ;
      }

   }

   public static final void setPendingTrack(int track) {
      pendingTrack = track;
   }

   public static final void playTrack(int track) {
      try {
         if(track != ZERO_INDEX) {
            return;
         }

         if(isPlaying() && players[track] != null) {
            Thread.yield();
            try {
               // Rewinds so that each request plays from the start rather than from where the last
               // stop left it.
               players[track].setMediaTime(0L);
            } catch (Exception ignored) {
               ;
            }

            try {
               players[track].start();
            } catch (Exception ignored) {
               ;
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public static void doNothing() {
   }

   public static final void stopPlayback() {
      try {
         players[ZERO_INDEX].stop();
      } catch (Exception ignored) {
         ;
      }

   }

   public static synchronized boolean isPlaying() {
      return GameConstants2.soundEnabledFlag;
   }

   public static final void setPlaying(boolean enabled) {
      // Stops the current track first, so turning sound off silences it at once.
      stopPlayback();
      GameConstants2.soundEnabledFlag = enabled;
   }

   public static final boolean isLooping() {
      return GameConstants2.effectsEnabledFlag;
   }

   public static final void setLooping(boolean enabled) {
      GameConstants2.effectsEnabledFlag = enabled;
   }

   // Polls for a requested track every 100 ms and plays it.
   public void run() {
      do {
         // -1 means no request; a later request overwrites an earlier one, so only the last one
         // posted between polls is played.
         if(pendingTrack != -1) {
            int track = pendingTrack;
            pendingTrack = -1;
            playTrack(track);
         }

         try {
            Thread.sleep(100L);
         } catch (Exception ignored) {
            ;
         }
      } while(true);
   }
}
