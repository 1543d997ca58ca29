/**
 * Holds the game's tuning constants: small integer codes, colour values, and per-level tables of
 * twelve entries each. The shown code indexes these tables with GameScreen.level. bulletSpeed and
 * bulletDamage drive enemy bullets, signSpeed and signBonus drive pickups, smokeSpeed drives the
 * falling impact and its spawn interval, and distanceLimit bounds how far smoke spreads. The last
 * three fields are the only non-final ones.
 */
public class FeatureFlags {
    /**
     * Each code constant equals the number in its name; they are shorts, so they widen to int
     * wherever they are compared or stored.
     */
    public static final short codeMinus3    = -3;
    public static final short codeMinus2    = -2;
    public static final short code0         = 0;
    public static final short code1         = 1;
    public static final short code2         = 2;
    public static final short code3         = 3;
    public static final short code4         = 4;
    public static final short code5         = 5;
    public static final short code6         = 6;
    public static final short code7         = 7;
    public static final short code8         = 8;
    public static final short code9         = 9;
    public static final short code10        = 10;
    public static final short code11        = 11;
    public static final short code12        = 12;
    public static final short code13        = 13;
    public static final short code14        = 14;
    public static final short code15        = 15;
    public static final short code16        = 16;
    public static final short code17        = 17;
    public static final short code18        = 18;
    public static final short code19        = 19;
    public static final short code20        = 20;
    public static final short code21        = 21;
    public static final short code22        = 22;
    public static final short code23        = 23;
    public static final short code24        = 24;
    public static final short code25        = 25;
    public static final short code26        = 26;
    public static final short code27        = 27;
    public static final short code28        = 28;
    public static final short code29        = 29;
    public static final short code30        = 30;
    public static final short code31        = 31;
    public static final short code32        = 32;
    public static final short code33        = 33;
    public static final short code34        = 34;
    public static final short code35        = 35;
    public static final short code36        = 36;
    public static final short code37        = 37;
    public static final short code38        = 38;
    public static final short code39        = 39;
    public static final short code40        = 40;
    public static final short code41        = 41;
    public static final short code42        = 42;
    public static final short code43        = 43;
    public static final short code44        = 44;
    public static final short code45        = 45;
    public static final short code46        = 46;
    public static final short code47        = 47;
    public static final short code48        = 48;
    public static final short code49        = 49;
    /**
     * altCode48 and altCode49 carry the same values as code48 and code49, so the two sets overlap
     * at 48 and 49.
     */
    public static final short altCode48     = 48;
    public static final short altCode49     = 49;
    public static final short altCode50     = 50;
    public static final short altCode51     = 51;
    public static final short altCode52     = 52;
    public static final short altCode53     = 53;
    public static final short altCode54     = 54;
    public static final short altCode55     = 55;
    public static final short altCode56     = 56;
    public static final short altCode57     = 57;
    public static final short altCode58     = 58;
    public static final short altCode59     = 59;
    public static final short altCode60     = 60;
    public static final short altCode63     = 63;
    public static final short altCode64     = 64;
    public static final short altCode65     = 65;
    public static final short altCode66     = 66;
    /**
     * brownColor2, blackColor2 and darkColor2 repeat the values of brownColor, blackColor and
     * darkColor; changing one leaves its twin unchanged.
     */
    public static final int brownColor      = 0x3E2918;
    public static final int brownColor2     = 0x3E2918;
    public static final int darkColor       = 0x1D1C26;
    public static final int darkGreenColor  = 0x136A4C;
    public static final int blackColor      = 0x000000;
    public static final int blackColor2     = 0x000000;
    public static final int darkColor2      = 0x1D1C26;
    public static final int greenColor      = 0x1A9269;
    public static final int oliveColor      = 0xA7B759;
    public static final int lightGreenColor = 0x25D499;
    /**
     * Every table from here on has twelve entries, one per level index from 0 to 11, so any read
     * by GameScreen.level needs the level to stay in that range. final fixes only the array
     * reference, so the elements can still be written.
     */
    public static final int[] killsPerLevel =
                {5, 10, 10, 15, 15, 20, 20, 25, 30, 35, 40, 45};
    public static final int[] medkitFallSpeeds =
                {20, 25, 30, 35, 40, 45, 50, 55, 60, 70, 85, 100};
    public static final int[] zombieDamage =
                {10, 15, 20, 25, 30, 35, 40, 45, 50, 55, 60, 70};
    /**
     * Health removed per bullet hit in Icons.drawBullets; particleDamage holds the same values
     * in a separate array.
     */
    public static final int[] bulletDamage =
                {10, 15, 15, 20, 20, 30, 30, 30, 40, 40, 40, 50};
    public static final int[] dogDamage =
                {20, 25, 30, 35, 35, 40, 45, 50, 55, 60, 65, 70};
    public static final int[] particleDamage =
                {10, 15, 15, 20, 20, 30, 30, 30, 40, 40, 40, 50};
    public static final int[] levelTable5 =
                {5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5};
    public static final int[] acidDamage =
                {25, 25, 25, 35, 35, 45, 45, 55, 55, 65, 75, 90};
    public static final int[] levelTable800To640 =
                {800, 780, 760, 750, 740, 730, 720, 710, 700, 680, 660, 640};
    public static final int[] bossMaxHealth =
                {35, 45, 55, 70, 90, 110, 130, 150, 170, 190, 210, 250};
    public static final int[] maxOnScreen =
                {3, 3, 3, 4, 4, 4, 5, 5, 5, 6, 6, 6};
    public static final int[] bossFireTime =
                {2000, 1900, 1800, 1700, 1500, 1400, 1300, 1200, 1000, 900, 800, 700};
    public static final int[] levelTable2000To900 =
                {2000, 1900, 1800, 1700, 1600, 1500, 1400, 1300, 1200, 1100, 1000, 900};
    public static final int[] acidScore =
                {200, 150, 150, 120, 120, 120, 100, 100, 100, 90, 90, 90};
    public static final int[] fireballSpeeds =
                {500, 500, 500, 500, 500, 500, 500, 500, 500, 500, 500, 500};
    public static final int[] enemyShotSpeeds =
                {500, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200};
    /**
     * Repeats the values of fireballSpeeds.
     */
    public static final int[] levelTable500Second =
                {500, 500, 500, 500, 500, 500, 500, 500, 500, 500, 500, 500};
    public static final int[] dogScore =
                {1000, 1000, 1000, 1300, 1300, 1300, 1700, 1700, 1700, 2200, 2200, 2200};
   public static final int[] shotDamages =
                {10, 10, 10, 10, 12, 12, 12, 12, 12, 15, 15, 15};
    
    public static final int[] zombieScore =
                {100, 120, 140, 160, 180, 200, 220, 240, 260, 280, 300, 350};
    
    /**
     * Single-value steps; timeStepSmall2 and timeStepMedium2 repeat timeStepSmall and
     * timeStepMedium.
     */
    public static final int scoreStepSmall =
                100;
    public static final int scoreStepMedium =
                3000;
    public static final int scoreStepLarge =
                5000;
    public static final int timeStepSmall =
                1000;
    public static final int timeStepMedium =
                2000;
    public static final int timeStepSmall2 =
                1000;
    public static final int timeStepMedium2 =
                2000;
    public static final int[] levelTable500To200 =
                {500, 500, 500, 400, 400, 400, 300, 300, 300, 200, 200, 200};
    public static final int[] levelTable5000To2000 =
                {5000, 5000, 5000, 4000, 4000, 4000, 3000, 3000, 3000, 2000, 2000, 2000};
    /**
     * Bound passed to EnemyManager.randomInt for each smoke puff offset in
     * HitInfo.loadSmokeImages, before that offset is scaled by i/50.
     */
    public static final int distanceLimit =
                140;
    /**
     * Same values as bulletSpeed, kept in a separate array.
     */
    public static final int[] particleSpeeds =
                {250, 150, 150, 150, 150, 150, 150, 150, 150, 150, 150, 150};
    /**
     * Pixels per second a bullet travels along its path in Icons.drawBullets; level 0 is faster,
     * at 250, than the rest, at 150.
     */
    public static final int[] bulletSpeed =
                {250, 150, 150, 150, 150, 150, 150, 150, 150, 150, 150, 150};
    /**
     * Pixels per second the impact falls in HitInfo, and also the divisor for its spawn interval:
     * at 50 on a 320-pixel screen, a new impact can start 6400 ms after the last one.
     */
    public static final int[] smokeSpeed =
                {50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50};
    public static final int[] shotSpeeds =
                {200, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200};

    public static final int[] speedY =
                {15, 20, 20, 25, 25, 30, 30, 35, 40, 45, 45, 50};
    public static final int[] speedX =
                {30, 35, 35, 40, 40, 45, 45, 50, 50, 60, 65, 70};
    /**
     * Pixels per second a pickup rises and then falls in Score2.drawSigns.
     */
    public static final int[] signSpeed =
                {50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50};
    public static final int[] levelTable70 =
                {70, 70, 70, 70, 70, 70, 70, 70, 70, 70, 70, 70};
    /**
     * Points added to Score2.bonus for each collected sign that is not special: 20 for levels 0 to
     * 2, rising to 100 for levels 9 to 11.
     */
    public static final int[] signBonus =
                {20, 20, 20, 40, 40, 40, 80, 80, 80, 100, 100, 100};
    public static final int[] levelTable1000To50000 =
                {1000, 2000, 3000, 4000, 5000, 6000, 7000, 8000, 9000, 10000, 15000, 50000};

    /**
     * Settings that can change at run time: sound starts off, music on, and levelIndex at 0.
     */
    public static boolean soundOn = false;
    public static boolean vibrationEnabled = true;
    public static int levelIndex = 0;
}
