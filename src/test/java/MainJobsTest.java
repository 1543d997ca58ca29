/** The jobs of the MainMidlet suite (LevelScreen on GameBase). */
public class MainJobsTest extends JobsTest {

	public MainJobsTest() {
		jar = "target/zombies-main.jar";
		menu = "GameBase";
		game = "LevelScreen";
		level = "stage";
		flags = "LevelData";
		soundOn = "paused";
		vibrateOn = "vibrateDefault";
		font = "BitmapFont2";
		hero = "Player";
		heroX = "posX";
		shots = "Bombs";
		enemies = "ZombieManager";
		kills = "killedCount";
		killTargets = "shotIntervalTable";
		audio = "SoundManager";
		listItems = "itemIds";
	}
}
