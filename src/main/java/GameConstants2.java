/**
 * Holds fixed numbers shared across the game: short type codes, single int constants, twelve-entry
 * tables read by index, and three mutable static fields. Nothing here computes; other classes read
 * the fields directly. SmokeEffect2 reads LevelStatTableBh by LevelLayout.currentLevel, so that
 * index must stay within 0..11.
 */
public class GameConstants2 {
	/**
	 * No code in this run equals -1; the values go from -3 and -2 straight to 0.
	 */
	public static final short EntityTypeA = -3;
	public static final short EntityTypeB = -2;
	public static final short EntityTypeC = 0;
	public static final short EntityTypeD = 1;
	public static final short EntityTypeE = 2;
	public static final short EntityTypeF = 3;
	public static final short EntityTypeG = 4;
	public static final short EntityTypeH = 5;
	public static final short EntityTypeI = 6;
	public static final short EntityTypeJ = 7;
	public static final short EntityTypeK = 8;
	public static final short EntityTypeL = 9;
	public static final short EntityTypeM = 10;
	public static final short EntityTypeN = 11;
	public static final short EntityTypeO = 12;
	public static final short EntityTypeP = 13;
	public static final short EntityTypeQ = 14;
	public static final short EntityTypeR = 15;
	public static final short EntityTypeS = 16;
	public static final short EntityTypeT = 17;
	public static final short EntityTypeU = 18;
	public static final short EntityTypeV = 19;
	public static final short EntityTypeW = 20;
	public static final short EntityTypeX = 21;
	public static final short EntityTypeY = 22;
	public static final short EntityTypeZ = 23;
	public static final short EntityTypeUpperA = 24;
	public static final short EntityTypeUpperB = 25;
	public static final short EntityTypeUpperC = 26;
	public static final short EntityTypeUpperD = 27;
	public static final short EntityTypeUpperE = 28;
	public static final short EntityTypeUpperF = 29;
	public static final short EntityTypeUpperG = 30;
	public static final short EntityTypeUpperH = 31;
	public static final short EntityTypeUpperI = 32;
	public static final short EntityTypeUpperJ = 33;
	public static final short EntityTypeUpperK = 34;
	public static final short EntityTypeUpperL = 35;
	public static final short EntityTypeUpperM = 36;
	public static final short EntityTypeUpperN = 37;
	public static final short EntityTypeUpperO = 38;
	public static final short EntityTypeUpperP = 39;
	public static final short EntityTypeUpperQ = 40;
	public static final short EntityTypeUpperR = 41;
	public static final short EntityTypeUpperS = 42;
	public static final short EntityTypeUpperT = 43;
	public static final short EntityTypeUpperU = 44;
	public static final short EntityTypeUpperV = 45;
	public static final short EntityTypeUpperW = 46;
	public static final short EntityTypeUpperX = 47;
	public static final short EntityTypeUpperY = 48;
	public static final short EntityTypeUpperZ = 49;
	/**
	 * Aa and Ab hold 48 and 49, the same values as UpperY and UpperZ, so a switch cannot list both
	 * names of a pair as separate cases.
	 */
	public static final short EntityTypeAa = 48;
	public static final short EntityTypeAb = 49;
	public static final short EntityTypeAc = 50;
	public static final short EntityTypeAd = 51;
	public static final short EntityTypeAe = 52;
	public static final short EntityTypeAf = 53;
	public static final short EntityTypeAg = 54;
	public static final short EntityTypeAh = 55;
	public static final short EntityTypeAi = 56;
	public static final short EntityTypeAj = 57;
	public static final short EntityTypeAk = 58;
	public static final short EntityTypeAl = 59;
	public static final short EntityTypeAm = 60;
	/**
	 * The run skips 61 and 62, going from 60 straight to 63.
	 */
	public static final short EntityTypeAn = 63;
	public static final short EntityTypeAo = 64;
	public static final short EntityTypeAp = 65;
	public static final short EntityTypeAq = 66;
	public static final int ScreenWidthAr = 4073752;
	public static final int ScreenWidthAs = 4073752;
	public static final int ScreenHeightAt = 1907750;
	public static final int ScreenHeightAu = 1272396;
	public static final int OffsetAv = 0;
	public static final int OffsetAw = 0;
	public static final int ScreenHeightAx = 1907750;
	public static final int ScoreAy = 1741417;
	public static final int ScoreAz = 10991449;
	public static final int ScoreAA = 2479257;
	/**
	 * Every table below has twelve entries, so any index outside 0..11 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static final int[] LevelStatTableAB = new int[] { 5, 10, 10, 15, 15,
			20, 20, 25, 30, 35, 40, 45 };
	public static final int[] LevelStatTableAC = new int[] { 20, 25, 30, 35, 40,
			45, 50, 55, 60, 70, 85, 100 };
	public static final int[] LevelStatTableAD = new int[] { 10, 15, 20, 25, 30,
			35, 40, 45, 50, 55, 60, 70 };
	public static final int[] LevelStatTableAE = new int[] { 10, 15, 15, 20,
			20, 30, 30, 30, 40, 40, 40, 50 };
	public static final int[] LevelStatTableAF = new int[] { 20, 25, 30, 35,
			35, 40, 45, 50, 55, 60, 65, 70 };
	public static final int[] LevelStatTableAG = new int[] { 10, 15, 15, 20,
			20, 30, 30, 30, 40, 40, 40, 50 };
	public static final int[] LevelStatTableAH = new int[] { 5, 5, 5, 5, 5, 5,
			5, 5, 5, 5, 5, 5 };
	public static final int[] LevelStatTableAI = new int[] { 25, 25, 25, 35,
			35, 45, 45, 55, 55, 65, 75, 90 };
	/**
	 * Unlike most tables, this one falls as the index rises, from 800 at index 0 to 640 at index
	 * 11.
	 */
	public static final int[] LevelStatTableAJ = new int[] { 800, 780, 760,
			750, 740, 730, 720, 710, 700, 680, 660, 640 };
	public static final int[] LevelStatTableAK = new int[] { 35, 45, 55, 70, 90,
			110, 130, 150, 170, 190, 210, 250 };
	public static final int[] LevelStatTableAL = new int[] { 3, 3, 3, 4, 4, 4,
			5, 5, 5, 6, 6, 6 };
	/**
	 * Also falls with the index, from 2000 down to 700.
	 */
	public static final int[] LevelStatTableAM = new int[] { 2000, 1900, 1800,
			1700, 1500, 1400, 1300, 1200, 1000, 900, 800, 700 };
	public static final int[] LevelStatTableAN = new int[] { 2000, 1900, 1800,
			1700, 1600, 1500, 1400, 1300, 1200, 1100, 1000, 900 };
	public static final int[] LevelStatTableAO = new int[] { 200, 150, 150,
			120, 120, 120, 100, 100, 100, 90, 90, 90 };
	public static final int[] LevelStatTableAP = new int[] { 500, 500, 500,
			500, 500, 500, 500, 500, 500, 500, 500, 500 };
	public static final int[] LevelStatTableAQ = new int[] { 500, 200, 200,
			200, 200, 200, 200, 200, 200, 200, 200, 200 };
	public static final int[] LevelStatTableAR = new int[] { 500, 500, 500,
			500, 500, 500, 500, 500, 500, 500, 500, 500 };
	/**
	 * The values change every three entries: 1000 for indices 0..2, 1300 for 3..5, 1700 for 6..8
	 * and 2200 for 9..11.
	 */
	public static final int[] LevelStatTableAS = new int[] { 1000, 1000, 1000,
			1300, 1300, 1300, 1700, 1700, 1700, 2200, 2200, 2200 };
	public static final int[] LevelStatTableAT = new int[] { 10, 10, 10, 10,
			12, 12, 12, 12, 12, 15, 15, 15 };
	public static final int[] LevelStatTableAU = new int[] { 100, 120, 140,
			160, 180, 200, 220, 240, 260, 280, 300, 350 };
	public static final int LimitAV = 100;
	public static final int LimitAW = 3000;
	public static final int LimitAX = 5000;
	public static final int LimitAY = 1000;
	public static final int LimitAZ = 2000;
	public static final int LimitBa = 1000;
	public static final int LimitBb = 2000;
	/**
	 * Steps down every three entries: 500, 400, 300, then 200.
	 */
	public static final int[] LevelStatTableBc = new int[] { 500, 500, 500,
			400, 400, 400, 300, 300, 300, 200, 200, 200 };
	public static final int[] LevelStatTableBd = new int[] { 5000, 5000, 5000,
			4000, 4000, 4000, 3000, 3000, 3000, 2000, 2000, 2000 };
	public static final int LimitBe = 140;
	public static final int[] LevelStatTableBf = new int[] { 150, 150, 150,
			150, 150, 150, 150, 150, 150, 150, 150, 150 };
	public static final int[] LevelStatTableBg = new int[] { 150, 150, 150,
			150, 150, 150, 150, 150, 150, 150, 150, 150 };
	/**
	 * SmokeEffect2 uses this entry as the bomb's fall rate, y = elapsed ms × entry / 1000. With
	 * 50, a bomb is at y = 100 after 2000 ms. launchBomb also divides by it, so a zero entry would
	 * throw ArithmeticException.
	 */
	public static final int[] LevelStatTableBh = new int[] { 50, 50, 50, 50,
			50, 50, 50, 50, 50, 50, 50, 50 };
	public static final int[] LevelStatTableBi = new int[] { 200, 200, 200,
			200, 200, 200, 200, 200, 200, 200, 200, 200 };
	public static final int[] LevelStatTableBj = new int[] { 10, 15, 15, 20,
			20, 20, 25, 25, 30, 30, 35, 35 };
	public static final int[] LevelStatTableBk = new int[] { 20, 25, 25, 30,
			30, 35, 35, 40, 40, 45, 50, 55 };
	public static final int[] LevelStatTableBl = new int[] { 50, 50, 50, 50,
			50, 50, 50, 50, 50, 50, 50, 50 };
	public static final int[] LevelStatTableBm = new int[] { 70, 70, 70, 70,
			70, 70, 70, 70, 70, 70, 70, 70 };
	public static final int[] LevelStatTableBn = new int[] { 20, 20, 20, 40,
			40, 40, 80, 80, 80, 100, 100, 100 };
	/**
	 * Rises by 1000 per index up to 10000, then jumps to 15000 and 50000.
	 */
	public static final int[] LevelStatTableBo = new int[] { 1000, 2000, 3000,
			4000, 5000, 6000, 7000, 8000, 9000, 10000, 15000, 50000 };
	/**
	 * These are the only non-final fields. MusicPlayer's switches read GameConstants, a different
	 * class, not these fields.
	 */
	public static boolean soundEnabledFlag = false;
	public static boolean effectsEnabledFlag = true;
	public static int counterBr = 0;

	public GameConstants2() {
	}
}
