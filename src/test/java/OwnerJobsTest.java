/** The jobs of the ResourceOwner suite (GameScreen on ScreenState). */
public class OwnerJobsTest extends JobsTest {

	/**
	 * Each name must match a declaration in the owner jar, since the base tests load them by
	 * reflection and throw if one is missing.
	 */
	public OwnerJobsTest() {
		jar = "target/zombies-owner.jar";
		menu = "ScreenState";
		game = "GameScreen";
		level = "level";
		flags = "FeatureFlags";
		soundOn = "soundOn";
		vibrateOn = "vibrationEnabled";
		font = "BitmapFont";
		hero = "Hero";
		heroX = "heroX";
		shots = "Projectiles";
		enemies = "EnemyManager";
		kills = "killCount";
		killTargets = "killsPerLevel";
		audio = "Audio";
		queued = "currentIndex";
		// The order is fixed: class, step method, then start x, end x, start y, end y and length
		// arrays, as fireballFrame indexes them.
		fireballs = new String[] { "Fireballs", "updateAndPaint", "startX", "endX", "startY", "endY", "duration" };
		enemyArrays = new String[] { "enemyXs", "enemyYs", "enemyStates", "enemyKinds" };
		listItems = "rowItems";
	}
}
