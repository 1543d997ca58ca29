/**
 * Holds the game's tuning constants: named tile and color values, plus per-level tables that other
 * classes index with LevelScreen.stage. Each table has twelve entries, so the level must stay in 0
 * to 11; any other level throws ArrayIndexOutOfBoundsException on the first lookup. A few mutable
 * statics at the end hold shared flags and a counter.
 */
public class LevelData {

    /**
     * Named tile codes where only the value matters. TILE_48B and TILE_49B repeat 48 and 49, so a
     * switch cannot use both names of a pair as case labels.
     */
    public static final short TILE_MINUS3 = -3;
    public static final short TILE_MINUS2 = -2;
    public static final short TILE_0 = 0;
    public static final short TILE_1 = 1;
    public static final short TILE_2 = 2;
    public static final short TILE_3 = 3;
    public static final short TILE_4 = 4;
    public static final short TILE_5 = 5;
    public static final short TILE_6 = 6;
    public static final short TILE_7 = 7;
    public static final short TILE_8 = 8;
    public static final short TILE_9 = 9;
    public static final short TILE_10 = 10;
    public static final short TILE_11 = 11;
    public static final short TILE_12 = 12;
    public static final short TILE_13 = 13;
    public static final short TILE_14 = 14;
    public static final short TILE_15 = 15;
    public static final short TILE_16 = 16;
    public static final short TILE_17 = 17;
    public static final short TILE_18 = 18;
    public static final short TILE_19 = 19;
    public static final short TILE_20 = 20;
    public static final short TILE_21 = 21;
    public static final short TILE_22 = 22;
    public static final short TILE_23 = 23;
    public static final short TILE_24 = 24;
    public static final short TILE_25 = 25;
    public static final short TILE_26 = 26;
    public static final short TILE_27 = 27;
    public static final short TILE_28 = 28;
    public static final short TILE_29 = 29;
    public static final short TILE_30 = 30;
    public static final short TILE_31 = 31;
    public static final short TILE_32 = 32;
    public static final short TILE_33 = 33;
    public static final short TILE_34 = 34;
    public static final short TILE_35 = 35;
    public static final short TILE_36 = 36;
    public static final short TILE_37 = 37;
    public static final short TILE_38 = 38;
    public static final short TILE_39 = 39;
    public static final short TILE_40 = 40;
    public static final short TILE_41 = 41;
    public static final short TILE_42 = 42;
    public static final short TILE_43 = 43;
    public static final short TILE_44 = 44;
    public static final short TILE_45 = 45;
    public static final short TILE_46 = 46;
    public static final short TILE_47 = 47;
    public static final short TILE_48 = 48;
    public static final short TILE_49 = 49;
    public static final short TILE_48B = 48;
    public static final short TILE_49B = 49;


    public static final short TILE_50 = 50;


    public static final short TILE_51 = 51;

    public static final short TILE_52 = 52;
    public static final short TILE_53 = 53;
    public static final short TILE_54 = 54;
    public static final short TILE_55 = 55;
    public static final short TILE_56 = 56;
    public static final short TILE_57 = 57;
    public static final short TILE_58 = 58;
    public static final short TILE_59 = 59;
    public static final short TILE_60 = 60;


    public static final short TILE_63 = 63;
    public static final short TILE_64 = 64;

    public static final short TILE_65 = 65;
    public static final short TILE_66 = 66;


    /**
     * Packed 24-bit values, some of them repeated: COLOR_1 equals COLOR_2, COLOR_3 equals COLOR_7,
     * and COLOR_5 equals COLOR_6.
     */
    public static final int COLOR_1 = 0x3E2918;
    public static final int COLOR_2 = 0x3E2918;
    public static final int COLOR_3 = 0x1D1C26;
    public static final int COLOR_4 = 0x136A4C;
    public static final int COLOR_5 = 0x000000;
    public static final int COLOR_6 = 0x000000;
    public static final int COLOR_7 = 0x1D1C26;
    public static final int COLOR_8 = 0x1A9269;
    public static final int COLOR_9 = 0xA7B759;
    public static final int COLOR_10 = 0x25D499;


    /**
     * Each table below holds one value per level and is read as table[LevelScreen.stage].
     */
    public static final int[] killTarget = {5, 10, 10, 15, 15, 20, 20, 25, 30, 35, 40, 45};
    public static final int[] pickupFallSpeed = {20, 25, 30, 35, 40, 45, 50, 55, 60, 70, 85, 100};
    public static final int[] zombieDamage = {10, 15, 20, 25, 30, 35, 40, 45, 50, 55, 60, 70};
    /**
     * Health taken from the player for each projectile hit in Flames.drawAll; it costs 10 at level
     * 0 and 50 at level 11.
     */
    public static final int[] hitPenaltyTable = {10, 15, 15, 20, 20, 30, 30, 30, 40, 40, 40, 50};
    public static final int[] dogDamage = {20, 25, 30, 35, 35, 40, 45, 50, 55, 60, 65, 70};
    public static final int[] projectileDamage = {10, 15, 15, 20, 20, 30, 30, 30, 40, 40, 40, 50};
    /**
     * The value is 5 at every level, so the level does not change it.
     */
    public static final int[] reloadTable = {5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5};
    public static final int[] acidDamage = {25, 25, 25, 35, 35, 45, 45, 55, 55, 65, 75, 90};
    public static final int[] deathDuration = {800, 780, 760, 750, 740, 730, 720, 710, 700, 680, 660, 640};
    public static final int[] bossMaxHealth = {35, 45, 55, 70, 90, 110, 130, 150, 170, 190, 210, 250};
    public static final int[] maxActiveEnemies = {3, 3, 3, 4, 4, 4, 5, 5, 5, 6, 6, 6};
    public static final int[] shotDuration = {2000, 1900, 1800, 1700, 1500, 1400, 1300, 1200, 1000, 900, 800, 700};
    public static final int[] pickupDelayTable = {2000, 1900, 1800, 1700, 1600, 1500, 1400, 1300, 1200, 1100, 1000, 900};
    public static final int[] acidScore = {200, 150, 150, 120, 120, 120, 100, 100, 100, 90, 90, 90};
    public static final int[] sparkSpeed = {500, 500, 500, 500, 500, 500, 500, 500, 500, 500, 500, 500};
    public static final int[] dropSpeed = {500, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200};
    public static final int[] laserTable = {500, 500, 500, 500, 500, 500, 500, 500, 500, 500, 500, 500};
    public static final int[] dogScore = {1000, 1000, 1000, 1300, 1300, 1300, 1700, 1700, 1700, 2200, 2200, 2200};
    public static final int[] bossDamage = {10, 10, 10, 10, 12, 12, 12, 12, 12, 15, 15, 15};
    public static final int[] zombieScore = {100, 120, 140, 160, 180, 200, 220, 240, 260, 280, 300, 350};

    /**
     * Fixed values shared across levels. VALUE_1000 is the length in milliseconds of the
     * smoke-puff burst in Hits.drawPuffs.
     */
    public static final int VALUE_100 = 100;

    public static final int VALUE_3000 = 3000;
    public static final int VALUE_5000 = 5000;
    public static final int VALUE_1000 = 1000;
    public static final int VALUE_2000 = 2000;
    public static final int VALUE_1000B = 1000;
    public static final int VALUE_2000B = 2000;


    public static final int[] spawnRateTableA = {500, 500, 500, 400, 400, 400, 300, 300, 300, 200, 200, 200};
    public static final int[] spawnRateTableB = {5000, 5000, 5000, 4000, 4000, 4000, 3000, 3000, 3000, 2000, 2000, 2000};


    public static final int VALUE_140 = 140;


    /**
     * Holds the same values as smokeSpeedTable below.
     */
    public static final int[] projectileSpeed = {250, 150, 150, 150, 150, 150, 150, 150, 150, 150, 150, 150};
    /**
     * Projectile speed in Flames, in pixels per second along the path: 250 at level 0 and 150
     * after that. A projectile 100 px from its target takes 400 ms at level 0 and about 667 ms at
     * later levels.
     */
    public static final int[] smokeSpeedTable = {250, 150, 150, 150, 150, 150, 150, 150, 150, 150, 150, 150};
    /**
     * Fall speed of the Hits impact object in pixels per second. With 50 and a 200 px screen,
     * triggerImpact waits 1000*200/50 = 4000 ms between starts, and the fall takes about as long.
     */
    public static final int[] smokeRateTable = {50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50};
    public static final int[] bulletSpeed = {200, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200};
    public static final int[] speedY = {15, 20, 20, 25, 25, 30, 30, 35, 40, 45, 45, 50};
    public static final int[] speedX = {30, 35, 35, 40, 40, 45, 45, 50, 50, 60, 65, 70};
    /**
     * Pickup rise and fall speed in Score, in pixels per second; at 50, a pickup climbs 15 px in
     * its first 300 ms.
     */
    public static final int[] fireSpeedTable = {50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50};
    public static final int[] playerSpeed = {70, 70, 70, 70, 70, 70, 70, 70, 70, 70, 70, 70};
    /**
     * Points added in Score.drawAll when a pickup whose flag is false is caught; the value doubles
     * every three levels from level 3 on, then reaches 100.
     */
    public static final int[] fireScoreTable = {20, 20, 20, 40, 40, 40, 80, 80, 80, 100, 100, 100};
    public static final int[] bonusScoreTable = {1000, 2000, 3000, 4000, 5000, 6000, 7000, 8000, 9000, 10000, 15000, 50000};

    /**
     * These are mutable public statics rather than constants, so any class can change them.
     */
    public static boolean soundOn = false;
    public static boolean vibrationOn = true;
    public static int globalCounter = 0;

}
