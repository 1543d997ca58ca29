import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

/**
 * One test per job of a MIDlet, run from its suite jar with keys sent to its canvas. The two
 * versions lay out the same jobs in their own classes; each subclass names them.
 */
public abstract class JobsTest {

	/** Suite jar, menu class, game class, level field, sound and vibration flags, bank holder. */
	protected String jar, menu, game, level, flags, soundOn, vibrateOn, font;
	/** Hero class and its x field, the hero's shots, main menu list field. */
	protected String hero, heroX, shots, listItems;
	/** Enemy class, its kill counter, and the per-level kill target table in the flags class. */
	protected String enemies, kills, killTargets;
	/** The class that plays the music and effects, and its field for the effect that repeats. */
	protected String audio, queued;
	/** Fireball class, its draw step, and its start x, end x, start y, end y and length arrays. */
	protected String[] fireballs;
	/** The enemy class's x, y, state and kind arrays. */
	protected String[] enemyArrays;

	protected Emulator emulator;

	@After
	public void stop() {
		Emulator.stopThreads();
	}

	/** Starts the suite and, on a first run, picks the bank and answers the sound prompt with yes. */
	protected void startToMenu() throws Exception {
		startToMenu(Emulator.FIRE);
	}

	protected void startToMenu(int soundAnswer) throws Exception {
		emulator = new Emulator(jar);
		assertTrue(emulator.waitFor(menu, "state", 10));
		emulator.press(Emulator.FIRE);
		assertTrue(emulator.waitFor(menu, "state", 3));
		emulator.press(soundAnswer);
		assertTrue(emulator.waitFor(menu, "state", 0));
	}

	/** Moves down to a main menu row and selects it. */
	protected void select(int row) throws Exception {
		for (int i = 0; i < row; i++) {
			emulator.press(Emulator.DOWN);
		}
		emulator.press(Emulator.FIRE);
	}

	protected void newGameToPlay() throws Exception {
		startToMenu();
		select(0);
		assertTrue(emulator.waitFor(game, "state", 59));
		emulator.press(Emulator.SOFT_LEFT);
		assertTrue(emulator.waitFor(game, "state", 60));
	}

	/** Ends the MIDlet, starts it again and waits until its loading steps have run. */
	protected void restartToMenu() throws Exception {
		emulator.restart();
		assertTrue(emulator.waitFor(menu, "state", 4));
		assertTrue(emulator.waitFor(menu, "state", 0));
	}

	protected int menuRows() throws Exception {
		return ((int[]) emulator.get(menu, listItems)).length / 2;
	}

	@Test
	public void firstRunChoosesBankAndSoundThenLaterRunsGoStraightToMenu() throws Exception {
		emulator = new Emulator(jar);
		assertTrue(emulator.waitFor(menu, "state", 5));
		emulator.press(Emulator.DOWN);
		assertTrue(emulator.waitFor(menu, "state", 10));
		emulator.press(Emulator.DOWN, Emulator.FIRE);
		assertTrue(emulator.waitFor(menu, "state", 3));
		emulator.press(Emulator.FIRE);
		assertTrue(emulator.waitFor(menu, "state", 0));
		restartToMenu();
		assertEquals(1, emulator.getInt(font, "currentBank"));
		assertEquals(6, menuRows());
	}

	@Test
	public void optionsToggleAndAreReadBackAfterRestart() throws Exception {
		startToMenu();
		select(1);
		assertTrue(emulator.waitFor(menu, "state", 6));
		emulator.press(Emulator.FIRE, Emulator.DOWN, Emulator.FIRE);
		assertEquals(Boolean.FALSE, emulator.get(flags, soundOn));
		emulator.press(Emulator.DOWN, Emulator.FIRE);
		assertTrue(emulator.waitFor(menu, "state", 10));
		restartToMenu();
		assertEquals(Boolean.FALSE, emulator.get(flags, soundOn));
		assertEquals(Boolean.FALSE, emulator.get(flags, vibrateOn));
	}

	@Test
	public void menuMusicStartsOnlyWithSoundOn() throws Exception {
		startToMenu(Emulator.SOFT_RIGHT);
		assertNull(emulator.get(audio, "currentPlayer"));
		emulator.setInt(audio, queued, 2);
		select(1);
		assertTrue(emulator.waitFor(menu, "state", 6));
		assertEquals(-1, emulator.getInt(audio, queued));
		emulator.press(Emulator.FIRE, Emulator.SOFT_RIGHT);
		assertTrue(emulator.waitFor(menu, "state", 0));
		assertNotNull(emulator.get(audio, "currentPlayer"));
	}

	@Test
	public void helpAndAboutOpenTextAndGoBack() throws Exception {
		startToMenu();
		select(2);
		assertTrue(emulator.waitFor(menu, "state", 2));
		emulator.press(Emulator.SOFT_RIGHT);
		assertTrue(emulator.waitFor(menu, "state", 0));
		select(3);
		assertTrue(emulator.waitFor(menu, "state", 1));
	}

	@Test
	public void moreGamesOpensTheSiteAndEnds() throws Exception {
		startToMenu();
		assertEquals(6, menuRows());
		select(4);
		assertTrue(emulator.waitForEnd());
	}

	@Test
	public void moreGamesIsLeftOutUnlessMoreGamesOnIsTrue() throws Exception {
		jar = Emulator.withProperty(jar, "MoreGamesOn", "false");
		startToMenu();
		assertEquals(5, menuRows());
		select(4);
		assertTrue(emulator.waitFor(menu, "state", 7));
	}

	@Test
	public void exitAsksThenEnds() throws Exception {
		startToMenu();
		select(5);
		assertTrue(emulator.waitFor(menu, "state", 7));
		emulator.press(Emulator.FIRE);
		assertTrue(emulator.waitForEnd());
	}

	@Test
	public void newGameWalksAndFiresOnItsOwn() throws Exception {
		newGameToPlay();
		int x = emulator.getInt(hero, heroX);
		emulator.hold(Emulator.RIGHT, 500);
		assertNotEquals(x, emulator.getInt(hero, heroX));
		assertTrue(emulator.getInt(shots, "count") > 0);
	}

	@Test
	public void menuKeyStopsTheGameAndContinueResumesIt() throws Exception {
		newGameToPlay();
		emulator.press(Emulator.SOFT_RIGHT);
		assertTrue(emulator.waitFor(menu, "state", 0));
		assertEquals(7, menuRows());
		select(0);
		assertTrue(emulator.waitFor(menu, "state", 9));
		assertTrue(emulator.waitFor(game, "state", 60));
	}

	@Test
	public void hidingTheGameStopsItAndSavesIt() throws Exception {
		newGameToPlay();
		emulator.hideAndShow();
		assertTrue(emulator.waitFor(menu, "state", 0));
		restartToMenu();
		assertEquals(7, menuRows());
	}

	@Test
	public void cheatWinsTheLevelAndTheNextLevelIsContinuedAfterRestart() throws Exception {
		newGameToPlay();
		emulator.press(48, 53, 53, 53, 51, 51, 56, 56, 56, 48);
		assertTrue(emulator.waitFor(game, "state", 63));
		emulator.press(Emulator.SOFT_LEFT);
		assertTrue(emulator.waitFor(game, level, 1));
		emulator.press(Emulator.SOFT_RIGHT);
		assertTrue(emulator.waitFor(menu, "state", 0));
		restartToMenu();
		restartToMenu();
		assertEquals(7, menuRows());
		select(0);
		assertTrue(emulator.waitFor(game, "state", 59));
		assertEquals(1, emulator.getInt(game, level));
	}

	@Test
	public void reachingTheKillTargetBringsTheBoss() throws Exception {
		newGameToPlay();
		assertEquals(Boolean.FALSE, emulator.get(enemies, "bossActive"));
		emulator.setInt(enemies, kills, ((int[]) emulator.get(flags, killTargets))[0]);
		assertTrue(emulator.waitFor(enemies, "bossActive", Boolean.TRUE));
	}

	/** Starts a game and stops its loop, so that a test can run one frame step on a set scene. */
	protected void newGameStopped() throws Exception {
		newGameToPlay();
		Emulator.stopThreads();
		Thread.sleep(300);
	}

	/** Two enemies at one spot, which stand, walk and can be hit. */
	protected void twoEnemiesAt(int x, int y) throws Exception {
		emulator.field(enemies, "enemyCount").setShort(null, (short) 2);
		for (int i = 0; i < 2; i++) {
			emulator.put(enemies, enemyArrays[0], i, x);
			emulator.put(enemies, enemyArrays[1], i, y);
			emulator.put(enemies, enemyArrays[2], i, (short) 49);
			emulator.put(enemies, enemyArrays[3], i, 0);
		}
	}

	/** Two fireballs standing at (x, y) and (x, y2), and one frame of the fireball step. */
	protected int fireballFrame(int x, int y, int y2) throws Exception {
		emulator.setInt(fireballs[0], "count", 2);
		for (int i = 0; i < 2; i++) {
			emulator.put(fireballs[0], fireballs[2], i, x);
			emulator.put(fireballs[0], fireballs[3], i, x);
			emulator.put(fireballs[0], fireballs[4], i, i == 0 ? y : y2);
			emulator.put(fireballs[0], fireballs[5], i, i == 0 ? y : y2);
			emulator.put(fireballs[0], fireballs[6], i, 1);
		}
		emulator.call(fireballs[0], fireballs[1], Emulator.graphics());
		return emulator.getInt(fireballs[0], "count");
	}

	@Test
	public void aFireballThatHitsIsTheOnlyOneTakenOut() throws Exception {
		newGameStopped();
		int y = emulator.getInt(enemies, "groundY") / 2;
		twoEnemiesAt(100, y + 4);
		assertEquals(1, fireballFrame(100, y, y + 100));
		assertEquals(49, ((short[]) emulator.get(enemies, enemyArrays[2]))[1]);
		emulator.setInt(enemies, kills, ((int[]) emulator.get(flags, killTargets))[0]);
		emulator.setInt(enemies, "bossX", 100);
		emulator.setInt(enemies, "bossY", 8);
		assertEquals(1, fireballFrame(100, -2, 100));
	}

	@Test
	public void healthAtZeroEndsTheGameAndRetryReplaysTheLevel() throws Exception {
		newGameToPlay();
		emulator.setInt(hero, "health", 0);
		assertTrue(emulator.waitFor(game, "state", 64));
		emulator.press(Emulator.SOFT_LEFT);
		assertTrue(emulator.waitFor(game, "state", 59));
	}
}
