/**
 * Watches a sliding history of recorded codes for fixed sequences and applies a game effect when
 * one appears. Each code goes through recordKey, which keeps the last ten in keyHistory, and
 * checkCodes then compares the tail of that history with each sequence in turn. initCodes must run
 * first, since every sequence is null until then. On a match the effect is applied and a 0 is pushed
 * into the history, which shifts the match out of alignment so the same sequence does not fire
 * again on the next check.
 */
public class CheatCodes {
    public static int[] codeExtra;
    public static int[] codeScreen63;    
    public static int[] codeRefill;
    public static int[] codeToggleK;
    public static int[] codeUnused;
    public static int[] codeUnused2;
    public static int[] codeScreen65;
    public static int[] codeToggleP;
    public static int[] codeFlamer;
    /**
     * Ten most recent codes, oldest at index 0 and newest at index 9.
     */
    public static int[] keyHistory = new int[10];
    
    /**
     * Every sequence starts and ends with 0, so a match needs a 0 just before the sequence and a 0
     * as the newest entry; no sequence may be longer than the ten-entry history.
     */
    public static void initCodes() {
        codeToggleK = new int[7];
        codeToggleK[0] = 0;
        codeToggleK[1] = 4;
        codeToggleK[2] = 6;
        codeToggleK[3] = 6;
        codeToggleK[4] = 6;
        codeToggleK[5] = 3;
        codeToggleK[6] = 0;

        codeUnused = new int[7];
        codeUnused[0] = 0;
        codeUnused[1] = 0;
        codeUnused[2] = 3;
        codeUnused[3] = 3;
        codeUnused[4] = 3;
        codeUnused[5] = 6;
        codeUnused[6] = 0;
        
        codeScreen63 = new int[10];
        codeScreen63[0] = 0;
        codeScreen63[1] = 5;
        codeScreen63[2] = 5;
        codeScreen63[3] = 5;
        codeScreen63[4] = 3;
        codeScreen63[5] = 3;
        codeScreen63[6] = 8;
        codeScreen63[7] = 8;        
        codeScreen63[8] = 8;
        codeScreen63[9] = 0;

        codeScreen65 = new int[7];
        codeScreen65[0] = 0;
        codeScreen65[1] = 4;
        codeScreen65[2] = 2;
        codeScreen65[3] = 6;
        codeScreen65[4] = 3;
        codeScreen65[5] = 3;
        codeScreen65[6] = 0;

        codeRefill = new int[10];
        codeRefill[0] = 0;
        codeRefill[1] = 4;
        codeRefill[2] = 4;
        codeRefill[3] = 3;
        codeRefill[4] = 3;
        codeRefill[5] = 2;
        codeRefill[6] = 5;
        codeRefill[7] = 5;        
        codeRefill[8] = 5;
        codeRefill[9] = 0;
        
        
        codeUnused2 = new int[10];
        codeUnused2[0] = 0;
        codeUnused2[1] = 5;
        codeUnused2[2] = 5;
        codeUnused2[3] = 4;
        codeUnused2[4] = 4;
        codeUnused2[5] = 4;
        codeUnused2[6] = 5;
        codeUnused2[7] = 5;        
        codeUnused2[8] = 5;
        codeUnused2[9] = 0;

        codeExtra = new int[9];
        codeExtra[0] = 0;
        codeExtra[1] = 7; 
        codeExtra[2] = 7; 
        codeExtra[3] = 7;
        codeExtra[4] = 7;
        codeExtra[5] = 8;
        codeExtra[6] = 2;
        codeExtra[7] = 4;
        codeExtra[8] = 0;
        
        codeToggleP = new int[10];
        codeToggleP[0] = 0;
        codeToggleP[1] = 4;
        codeToggleP[2] = 6;
        codeToggleP[3] = 6;
        codeToggleP[4] = 6;
        codeToggleP[5] = 5;
        codeToggleP[6] = 5;
        codeToggleP[7] = 5;
        codeToggleP[8] = 3;
        codeToggleP[9] = 0;        

        codeFlamer = new int[6];
        codeFlamer[0] = 0;
        codeFlamer[1] = 3;
        codeFlamer[2] = 4;
        codeFlamer[3] = 7;
        codeFlamer[4] = 3;
        codeFlamer[5] = 0;

        keyHistory = new int[10];
        keyHistory[0] = 0;
        keyHistory[1] = 0;
        keyHistory[2] = 0;
        keyHistory[3] = 0;
        keyHistory[4] = 0;
        keyHistory[5] = 0;
        keyHistory[6] = 0;
        keyHistory[7] = 0;
        keyHistory[8] = 0;
        keyHistory[9] = 0;
    }

    public static void recordKey(int keyCode) {
        // Drops the oldest code by shifting left, then stores the new one at the end.
        for (int i = 0; i < keyHistory.length - 1; i++) {
            keyHistory[i] = keyHistory[i + 1];
        }
        keyHistory[keyHistory.length - 1] = keyCode;
    }

    public static void checkCodes() { 
        boolean codeActivated = true;

        // A sequence of length n lines up with the last n history entries: element i is compared
        // with keyHistory[i + 10 - n]. Example: codeFlamer has 6 entries, so its element 0 is
        // compared with keyHistory[4] and element 5 with keyHistory[9].
        for (int i = codeToggleK.length - 1; i >= 0; i--) {
            if (keyHistory[i + keyHistory.length - codeToggleK.length] != codeToggleK[i]) {
                codeActivated = false;                
            }           
        }
        // Toggles Hero.boosted; the pushed 0 also changes what the later checks in this same call
        // see.
        if (codeActivated) {
            Hero.boosted = !Hero.boosted;
            recordKey(0);
        }

        codeActivated = true;
        for (int i = codeScreen63.length - 1; i >= 0; i--) {
            if (keyHistory[i + keyHistory.length - codeScreen63.length] != codeScreen63[i]) { 
                codeActivated = false;               
            }         
        }
        // Switches GameScreen to state 63 and turns the milliseconds since stateStartTime into
        // whole seconds of bonus (45500 ms adds 45). It then rebuilds the menu text and images for
        // the new state.
        if (codeActivated) {
            GameScreen.state = 63;
            GameScreen.elapsedMillis = System.currentTimeMillis() - GameScreen.stateStartTime;
            GameScreen.totalTime += GameScreen.elapsedMillis / 1000;
            GameScreen.buildMenuText();
            GameScreen.loadImages();
            recordKey(0);
        }

        codeActivated = true;       
        for (int i = codeScreen65.length - 1; i >= 0; i--) {
            if (keyHistory[i + keyHistory.length - codeScreen65.length] != codeScreen65[i]) { 
                codeActivated = false;               
            }         
        }
        // Same steps as above, but for state 65.
        if (codeActivated) {
            GameScreen.state = 65;
            GameScreen.elapsedMillis = System.currentTimeMillis() - GameScreen.stateStartTime;
            GameScreen.totalTime += GameScreen.elapsedMillis / 1000;
            GameScreen.buildMenuText();
            GameScreen.loadImages();
            recordKey(0);
        }

        codeActivated = true;
        for (int i = codeRefill.length - 1; i >= 0; i--) {
            if (keyHistory[i + keyHistory.length - codeRefill.length] != codeRefill[i]) { 
                codeActivated = false;                
            }           
        }
        // Restores health to 100.
        if (codeActivated) {
            Hero.health = 100;
            recordKey(0);
        }

        codeActivated = true;
        for (int i = codeToggleP.length - 1; i >= 0; i--) {
            if (keyHistory[i + keyHistory.length - codeToggleP.length] != codeToggleP[i]) {
                codeActivated = false;                
            }           
        }
        // Toggles Hero.hurt.
        if (codeActivated) {
            Hero.hurt = !Hero.hurt;
            recordKey(0);
        }

        codeActivated = true;
        for (int i = codeFlamer.length - 1; i >= 0; i--) {
            if (keyHistory[i + keyHistory.length - codeFlamer.length] != codeFlamer[i]) {
                codeActivated = false;                
            }           
        }
        // Toggles Hero.rapidFireUnlimited and logs a line to standard output.
        if (codeActivated) {
            Hero.rapidFireUnlimited = !Hero.rapidFireUnlimited;
            System.out.println("flamer!!!!!!!!!!!!!!!!");
            recordKey(0);
        }
    }
}
