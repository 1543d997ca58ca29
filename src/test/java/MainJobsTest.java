/*
 * Runs each shared job test against the main suite jar by naming this suite's classes and fields
 * for the base class. It also adds one test that calls the bomb and flame frame steps directly on
 * a stopped game.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/** The jobs of the MainMidlet suite (LevelScreen on GameBase). */
public class MainJobsTest extends JobsTest {

	public MainJobsTest() {
		jar = "target/zombies-main.jar";
		menu = "GameBase";
		game = "LevelScreen";
		level = "stage";
		flags = "LevelData";
		soundOn = "soundOn";
		vibrateOn = "vibrationOn";
		font = "BitmapFont2";
		hero = "Player";
		heroX = "posX";
		shots = "Bombs";
		enemies = "ZombieManager";
		kills = "killedCount";
		killTargets = "killTarget";
		audio = "SoundManager";
		queued = "currentIndex";
		fireballs = new String[] { "Sparks", "updateAndDraw", "startX", "targetX", "startY", "targetY", "durations" };
		enemyArrays = new String[] { "enemyX", "enemyY", "enemyState", "enemyKind" };
		listItems = "itemIds";
	}

	@Test
	public void aBombThatHitsIsTheOnlyOneTakenOutAndAFlameWithNoPathIsDrawn() throws Exception {
		newGameStopped();
		emulator.setInt("Drops", "count", 0);
		// Moves the boss far off screen so that only the two placed enemies can be hit.
		emulator.setInt(enemies, "bossX", -1000);
		twoEnemiesAt(100, 5);
		emulator.setInt(shots, "count", 2);
		emulator.put(shots, "spawnX", 0, 100);
		emulator.put(shots, "spawnX", 1, 150);
		int rise = emulator.getInt(menu, "screenHeight") - ((Image[]) emulator.get(hero, "walkFrames"))[0].getHeight() + 7;
		long now = System.currentTimeMillis();
		// Backdates the first bomb so it has already risen rise pixels, e.g. rise 287 at speed 287
		// gives 1000 ms. The second bomb, just spawned, cannot reach the enemies.
		emulator.put(shots, "spawnTimes", 0, now - rise * 1000L / ((int[]) emulator.get(flags, "bulletSpeed"))[0]);
		emulator.put(shots, "spawnTimes", 1, now);
		emulator.call(shots, "updateBullets", Emulator.graphics());
		assertEquals(1, emulator.getInt(shots, "count"));
		emulator.setInt("Flames", "count", 0);
		// The start and end points are the same, yet the flame must still be kept after drawing.
		emulator.call("Flames", "addBullet", 100, 10, 100, 10);
		emulator.call("Flames", "drawAll", Emulator.graphics());
		assertEquals(1, emulator.getInt("Flames", "count"));
	}
}
