/**
 * Holds the game's fixed tuning values as public statics: short codes from -3 to 66, int values
 * named as color masks, and twelve-entry int tables that other code indexes by the current level,
 * as SmokeEffect does with tierSpeedsB[GameConfig.levelIndex]. There are no methods and nothing to
 * initialize. The three non-final fields at the end are mutable global settings shared by every
 * class that reads them.
 */
public class GameConstants {

    public static final short codeMinus3 = -3;
    public static final short codeMinus2 = -2;
    /**
     * The codes run 0 to 60 and then 63 to 66, with no 61 or 62. code48Alt and code49Alt repeat 48
     * and 49, so a switch on these shorts cannot use both names of a pair as case labels without a
     * duplicate-label compile error.
     */
    public static final short code0 = 0, code1 = 1, code2 = 2, code3 = 3, code4 = 4, code5 = 5, code6 = 6, code7 = 7,
            code8 = 8, code9 = 9, code10 = 10, code11 = 11, code12 = 12, code13 = 13, code14 = 14, code15 = 15,
            code16 = 16, code17 = 17, code18 = 18, code19 = 19, code20 = 20, code21 = 21, code22 = 22, code23 = 23,
            code24 = 24, code25 = 25, code26 = 26, code27 = 27, code28 = 28, code29 = 29, code30 = 30, code31 = 31,
            code32 = 32, code33 = 33, code34 = 34, code35 = 35, code36 = 36, code37 = 37, code38 = 38, code39 = 39,
            code40 = 40, code41 = 41, code42 = 42, code43 = 43, code44 = 44, code45 = 45, code46 = 46, code47 = 47,
            code48 = 48, code49 = 49, code48Alt = 48, code49Alt = 49, code50 = 50, code51 = 51, code52 = 52,
            code53 = 53, code54 = 54, code55 = 55, code56 = 56, code57 = 57, code58 = 58, code59 = 59, code60 = 60,
            code63 = 63, code64 = 64, code65 = 65, code66 = 66;

    /**
     * colorMaskA and colorMaskB hold the same value, as do colorMaskC and colorMaskE, and both
     * flagZero fields are 0, so a comparison against one name also matches its twin.
     */
    public static final int colorMaskA = 4073752, colorMaskB = 4073752, colorMaskC = 1907750,
            colorMaskD = 1272396, flagZeroA = 0, flagZeroB = 0, colorMaskE = 1907750, colorMaskF = 1741417,
            colorMaskG = 10991449, colorMaskH = 2479257;

    // Tables with one entry per level (12 levels)
    public static final int[] tierDelays = { 5, 10, 10, 15, 15, 20, 20, 25, 30, 35, 40, 45 };
    /**
     * Every table has exactly 12 entries, so an index outside 0..11 throws
     * ArrayIndexOutOfBoundsException; GameConfig.levelIndex must stay in that range wherever it is
     * used as the index.
     */
    public static final int[] tierRanges = { 20, 25, 30, 35, 40, 45, 50, 55, 60, 70, 85, 100 };
    public static final int[] tierSpeeds = { 10, 15, 20, 25, 30, 35, 40, 45, 50, 55, 60, 70 };
    public static final int[] tierCostsA = { 10, 15, 15, 20, 20, 30, 30, 30, 40, 40, 40, 50 };
    public static final int[] tierCostsB = { 20, 25, 30, 35, 35, 40, 45, 50, 55, 60, 65, 70 };
    public static final int[] tierCostsC = { 10, 15, 15, 20, 20, 30, 30, 30, 40, 40, 40, 50 };
    public static final int[] tierStepsA = { 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5 };
    public static final int[] tierDurations = { 25, 25, 25, 35, 35, 45, 45, 55, 55, 65, 75, 90 };
    /**
     * tierScoresA falls as the level rises while tierScoresB climbs, so the two tables pull in
     * opposite directions across levels.
     */
    public static final int[] tierScoresA = { 800, 780, 760, 750, 740, 730, 720, 710, 700, 680, 660, 640 };
    public static final int[] tierScoresB = { 35, 45, 55, 70, 90, 110, 130, 150, 170, 190, 210, 250 };
    public static final int[] tierCountsA = { 3, 3, 3, 4, 4, 4, 5, 5, 5, 6, 6, 6 };
    /**
     * tierTimesA falls faster than tierTimesB: both start at 2000, but at the last level they
     * reach 700 and 900.
     */
    public static final int[] tierTimesA = { 2000, 1900, 1800, 1700, 1500, 1400, 1300, 1200, 1000, 900, 800, 700 };
    public static final int[] tierTimesB = { 2000, 1900, 1800, 1700, 1600, 1500, 1400, 1300, 1200, 1100, 1000, 900 };
    public static final int[] tierWeightsA = { 200, 150, 150, 120, 120, 120, 100, 100, 100, 90, 90, 90 };
    public static final int[] tierWeightsB = { 500, 500, 500, 500, 500, 500, 500, 500, 500, 500, 500, 500 };
    public static final int[] tierWeightsC = { 500, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200 };
    public static final int[] tierWeightsD = { 500, 500, 500, 500, 500, 500, 500, 500, 500, 500, 500, 500 };
    public static final int[] tierPricesA = { 1000, 1000, 1000, 1300, 1300, 1300, 1700, 1700, 1700, 2200, 2200, 2200 };
    public static final int[] tierPricesB = { 10, 10, 10, 10, 12, 12, 12, 12, 12, 15, 15, 15 };
    public static final int[] tierPricesC = { 100, 120, 140, 160, 180, 200, 220, 240, 260, 280, 300, 350 };
    /**
     * This is 100 written in hex and is not the table length, which stays at 12.
     */
    public static final int maxLevelA = 0x64;
    public static final int limitA = 3000;
    public static final int limitB = 5000;
    public static final int limitC = 1000;
    public static final int limitD = 2000;
    public static final int limitE = 1000;
    public static final int limitF = 2000;
    /**
     * Every tierHealthB entry is exactly ten times the tierHealthA entry at the same level.
     */
    public static final int[] tierHealthA = { 500, 500, 500, 400, 400, 400, 300, 300, 300, 200, 200, 200 };
    public static final int[] tierHealthB = { 5000, 5000, 5000, 4000, 4000, 4000, 3000, 3000, 3000, 2000, 2000, 2000 };
    public static final int sizeA = 140;
    public static final int[] tierRangesB = { 150, 150, 150, 150, 150, 150, 150, 150, 150, 150, 150, 150 };
    public static final int[] tierRangesC = { 150, 150, 150, 150, 150, 150, 150, 150, 150, 150, 150, 150 };
    /**
     * Every entry is 50, so SmokeEffect's fall speed of 50 units per second and its launch
     * cooldown are the same at every level.
     */
    public static final int[] tierSpeedsB = { 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50 };
    public static final int[] tierSpeedsC = { 200, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200 };
    public static final int[] tierSizesA = { 10, 15, 15, 20, 20, 20, 25, 25, 30, 30, 35, 35 };
    public static final int[] tierSizesB = { 20, 25, 25, 30, 30, 35, 35, 40, 40, 45, 50, 55 };
    public static final int[] tierDamageA = { 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50 };
    public static final int[] tierDamageB = { 70, 70, 70, 70, 70, 70, 70, 70, 70, 70, 70, 70 };
    public static final int[] tierBonusA = { 20, 20, 20, 40, 40, 40, 80, 80, 80, 100, 100, 100 };
    public static final int[] tierBonusB = { 1000, 2000, 3000, 4000, 5000, 6000, 7000, 8000, 9000, 10000, 15000, 50000 };

    /**
     * These fields are not final, so any class can change them at run time, and because they are
     * static the new value is seen everywhere.
     */
    public static boolean debugEnabled = false;
    public static boolean soundEnabled = true;
    public static int selectedIndex = 0;
}
