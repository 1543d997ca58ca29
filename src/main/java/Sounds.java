/**
 * Detects key sequences typed by the player and toggles game cheats when one matches. pushKey
 * records each key into a ten-slot history with the newest key last, and checkSequences compares
 * the tail of that history with each sequence. initSequences must run first, since every sequence
 * starts null.
 */
public class Sounds {

    public static int[] sequenceA;

    public static int[] sequenceB;

    public static int[] sequenceC;

    public static int[] sequenceD;

    public static int[] sequenceE;

    public static int[] sequenceF;

    public static int[] sequenceG;

    public static int[] sequenceH;

    public static int[] sequenceI;

    /**
     * Last ten keys, oldest first.
     */
    public static int[] keyHistory = new int[10];

    public static void initSequences() {
        sequenceD = new int[]{0, 4, 6, 6, 6, 3, 0};
        sequenceE = new int[]{0, 0, 3, 3, 3, 6, 0};
        sequenceB = new int[]{0, 5, 5, 5, 3, 3, 8, 8, 8, 0};
        sequenceG = new int[]{0, 4, 2, 6, 3, 3, 0};
        sequenceC = new int[]{0, 4, 4, 3, 3, 2, 5, 5, 5, 0};
        sequenceF = new int[]{0, 5, 5, 4, 4, 4, 5, 5, 5, 0};
        sequenceA = new int[]{0, 7, 7, 7, 7, 8, 2, 4, 0};
        sequenceH = new int[]{0, 4, 6, 6, 6, 5, 5, 5, 3, 0};
        sequenceI = new int[]{0, 3, 4, 7, 3, 0};
        keyHistory = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    }

    /**
     * Shifts the history left, drops the oldest key and stores num last.
     */
    public static void pushKey(int num) {
        for (int i = 0; i < keyHistory.length - 1; i++) {
            keyHistory[i] = keyHistory[i + 1];
        }
        keyHistory[keyHistory.length - 1] = num;
    }

    // Compares the most recent keys against each code sequence and applies the matching effect.
    public static void checkSequences() {
        // Each block lines sequence element i up with keyHistory[i + 10 - length], so a sequence
        // matches only if it equals the newest keys. Example: sequenceD has length 7 and is
        // checked against keyHistory[3..9]; j falls to 0 on any mismatch.
        int i;
        int j;

        j = 1;
        i = sequenceD.length - 1;
        while (i >= 0) {
            if (keyHistory[i + keyHistory.length - (sequenceD.length)] != sequenceD[i]) {
                j = 0;
            }
            i--;
        }
        if (j == 1) {
            Player.invincible = !Player.invincible;
            // Pushing 0 breaks the match, because every sequence ends in a nonzero key followed by
            // 0, so the cheat is not applied again on the next check.
            pushKey(0);
        }


        j = 1;
        i = sequenceB.length - 1;
        while (i >= 0) {
            if (keyHistory[i + keyHistory.length - (sequenceB.length)] != sequenceB[i]) {
                j = 0;
            }
            i--;
        }
        if (j == 1) {
            // Adds the whole seconds played since pauseElapsed to totalTime before switching state
            // to 0x3F and rebuilding the HUD and images.
            LevelScreen.state = 0x3F;

            LevelScreen.elapsedMillis = System.currentTimeMillis() - LevelScreen.pauseElapsed;
            LevelScreen.totalTime += LevelScreen.elapsedMillis / 1000L;
            LevelScreen.buildHud();
            LevelScreen.loadImages();
            pushKey(0);
        }


        j = 1;
        i = sequenceG.length - 1;
        while (i >= 0) {
            if (keyHistory[i + keyHistory.length - (sequenceG.length)] != sequenceG[i]) {
                j = 0;
            }
            i--;
        }
        if (j == 1) {
            // Same as the block above, but with state 65.
            LevelScreen.state = 65;

            LevelScreen.elapsedMillis = System.currentTimeMillis() - LevelScreen.pauseElapsed;
            LevelScreen.totalTime += LevelScreen.elapsedMillis / 1000L;
            LevelScreen.buildHud();
            LevelScreen.loadImages();
            pushKey(0);
        }


        j = 1;
        i = sequenceC.length - 1;
        while (i >= 0) {
            if (keyHistory[i + keyHistory.length - (sequenceC.length)] != sequenceC[i]) {
                j = 0;
            }
            i--;
        }
        if (j == 1) {
            // Restores health to 100.
            Player.health = 100;
            pushKey(0);
        }


        j = 1;
        i = sequenceH.length - 1;
        while (i >= 0) {
            if (keyHistory[i + keyHistory.length - (sequenceH.length)] != sequenceH[i]) {
                j = 0;
            }
            i--;
        }
        if (j == 1) {
            // Entering the same sequence a second time toggles it back.
            Player.bonusFlag = !Player.bonusFlag;
            pushKey(0);
        }


        j = 1;
        i = sequenceI.length - 1;
        while (i >= 0) {
            if (keyHistory[i + keyHistory.length - (sequenceI.length)] != sequenceI[i]) {
                j = 0;
            }
            i--;
        }
        if (j == 1) {
            Player.rapidFireUnlimited = !Player.rapidFireUnlimited;
            System.out.println("flamer!!!!!!!!!!!!!!!!");
            pushKey(0);
        }

    }

}
