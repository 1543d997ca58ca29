/**
 * Detects key sequences typed by the player and toggles game cheats when one matches. pushKey
 * records each key into a ten-slot history with the newest key last, and checkSequences compares
 * the tail of that history with each sequence. initSequences must run first, since every sequence
 * starts null.
 */
public class Sounds {

    public static int[] sequenceA;

    public static int[] codeScreen63;

    public static int[] codeRefill;

    public static int[] codeInvincible;

    public static int[] sequenceE;

    public static int[] sequenceF;

    public static int[] codeScreen65;

    public static int[] codeBonusFlag;

    public static int[] codeFlamer;

    /**
     * Last ten keys, oldest first.
     */
    public static int[] keyHistory = new int[10];

    public static void initSequences() {
        codeInvincible = new int[]{0, 4, 6, 6, 6, 3, 0};
        sequenceE = new int[]{0, 0, 3, 3, 3, 6, 0};
        codeScreen63 = new int[]{0, 5, 5, 5, 3, 3, 8, 8, 8, 0};
        codeScreen65 = new int[]{0, 4, 2, 6, 3, 3, 0};
        codeRefill = new int[]{0, 4, 4, 3, 3, 2, 5, 5, 5, 0};
        sequenceF = new int[]{0, 5, 5, 4, 4, 4, 5, 5, 5, 0};
        sequenceA = new int[]{0, 7, 7, 7, 7, 8, 2, 4, 0};
        codeBonusFlag = new int[]{0, 4, 6, 6, 6, 5, 5, 5, 3, 0};
        codeFlamer = new int[]{0, 3, 4, 7, 3, 0};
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
        // matches only if it equals the newest keys. Example: codeInvincible has length 7 and is
        // checked against keyHistory[3..9]; j falls to 0 on any mismatch.
        int i;
        int j;

        j = 1;
        i = codeInvincible.length - 1;
        while (i >= 0) {
            if (keyHistory[i + keyHistory.length - (codeInvincible.length)] != codeInvincible[i]) {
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
        i = codeScreen63.length - 1;
        while (i >= 0) {
            if (keyHistory[i + keyHistory.length - (codeScreen63.length)] != codeScreen63[i]) {
                j = 0;
            }
            i--;
        }
        if (j == 1) {
            // Adds the whole seconds played since pauseElapsed to totalTime before switching state
            // to STATE_WIN and rebuilding the HUD and images.
            LevelScreen.state = LevelScreen.STATE_WIN;

            LevelScreen.elapsedMillis = System.currentTimeMillis() - LevelScreen.pauseElapsed;
            LevelScreen.totalTime += LevelScreen.elapsedMillis / 1000L;
            LevelScreen.buildHud();
            LevelScreen.loadImages();
            pushKey(0);
        }


        j = 1;
        i = codeScreen65.length - 1;
        while (i >= 0) {
            if (keyHistory[i + keyHistory.length - (codeScreen65.length)] != codeScreen65[i]) {
                j = 0;
            }
            i--;
        }
        if (j == 1) {
            // Same as the block above, but with STATE_RESULT.
            LevelScreen.state = LevelScreen.STATE_RESULT;

            LevelScreen.elapsedMillis = System.currentTimeMillis() - LevelScreen.pauseElapsed;
            LevelScreen.totalTime += LevelScreen.elapsedMillis / 1000L;
            LevelScreen.buildHud();
            LevelScreen.loadImages();
            pushKey(0);
        }


        j = 1;
        i = codeRefill.length - 1;
        while (i >= 0) {
            if (keyHistory[i + keyHistory.length - (codeRefill.length)] != codeRefill[i]) {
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
        i = codeBonusFlag.length - 1;
        while (i >= 0) {
            if (keyHistory[i + keyHistory.length - (codeBonusFlag.length)] != codeBonusFlag[i]) {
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
        i = codeFlamer.length - 1;
        while (i >= 0) {
            if (keyHistory[i + keyHistory.length - (codeFlamer.length)] != codeFlamer[i]) {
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
