/*
 * Moves, collides and draws the player's upward shots, and draws a charge meter. Bullets live in
 * parallel arrays kept in spawn order: addBullet appends, removeBullet shifts later entries down,
 * and updateBullets works out each height from elapsed time every frame instead of storing it.
 * Each pass tests a bullet against ZombieManager's enemies, then the boss, then Drops, changing
 * their state, score and hit effects. It removes the bullet on an enemy or boss hit, or once it
 * reaches the top of the screen.
 */
import javax.microedition.lcdui.Graphics;

public class Bombs {

	public static int count = 0;
	/**
	 * Spawn time per bullet; with spawnX it is all that is kept, since height is recomputed from
	 * it each frame.
	 */
	public static long[] spawnTimes = new long[40];
	public static int[] spawnX = new int[40];
	public static int chargeLevel;

	public static void updateBullets(Graphics g) {

		int min = 0;

		bulletLoop:
		for (int i = 0; i < count; i++)
		{
			// Height rises linearly from the top of the player sprite, in pixels per second; e.g.
			// speed 200 and 500 ms elapsed puts the bullet 100 pixels above its start.
			int curY = -(int)(LevelData.bulletSpeed[LevelScreen.stage] * (System.currentTimeMillis() - spawnTimes[i]) / 1000) + LevelScreen.screenHeight - Player.walkFrames[0].getHeight();

			for (int j = 0; j < ZombieManager.enemyCount; j++) {
				// Enemies in states 55 to 57 can't be hit, and neither can any at or below
				// groundY.
				if (ZombieManager.enemyState[j] == 55 ||
					ZombieManager.enemyState[j] == 56 ||
					ZombieManager.enemyState[j] == 57) continue;
				if (ZombieManager.enemyY[j] >= ZombieManager.groundY) continue;
				// The hit box spans half the sprite width either side of the enemy's x and the
				// upper half of the sprite height above its y.
				if (spawnX[i] > ZombieManager.enemyX[j] - (ZombieManager.zombieWalkLeft[0].getWidth() >> 1) &&
					spawnX[i] < ZombieManager.enemyX[j] + (ZombieManager.zombieWalkLeft[0].getWidth() >> 1) &&
					curY > ZombieManager.enemyY[j] - ZombieManager.zombieWalkLeft[0].getHeight() &&
					curY < ZombieManager.enemyY[j] - ZombieManager.zombieWalkLeft[0].getHeight() / 2) {
					
					// Kind 1 gets an impact puff and scoreEnemies instead of a state change.
					if (ZombieManager.enemyKind[j] == 1) {

						Hits.puffBaseX = ZombieManager.enemyX[j];
						Hits.puffBaseY = ZombieManager.enemyY[j];
						Hits.impactEndTime = System.currentTimeMillis();

						SoundManager.vibrate3();
						ZombieManager.scoreEnemies();

					} else {

						if (ZombieManager.enemyState[j] == 49) {
							ZombieManager.enemyStateTime[j] = System.currentTimeMillis();
							ZombieManager.enemyState[j] = 55;
						} else
						if (ZombieManager.enemyState[j] == 50) {
							ZombieManager.enemyStateTime[j] = System.currentTimeMillis();
							ZombieManager.enemyState[j] = 56;
						}

						// Score scales with how far down the enemy is, e.g. zombieScore 100 with
						// enemyY at half of groundY adds 50.
						if (ZombieManager.enemyKind[j] == 0)
							Score.score += LevelData.zombieScore[LevelScreen.stage] * ZombieManager.enemyY[j] / ZombieManager.groundY; else
						if (ZombieManager.enemyKind[j] == 2)
							Score.score += LevelData.dogScore[LevelScreen.stage] * ZombieManager.enemyY[j] / ZombieManager.groundY;

					}

					// i is stepped back so the bullet shifted into slot i is not skipped.
					removeBullet(i);
					i--;
					continue bulletLoop;
				}
			}

			// The boss box is narrower, 3/10 of its width either side; while killedCount differs
			// from killTarget the shot passes through.
			if (spawnX[i] > ZombieManager.bossX - ZombieManager.bossWalk[0].getWidth() * 3 / 10 &&
				spawnX[i] < ZombieManager.bossX + ZombieManager.bossWalk[0].getWidth() * 3 / 10 &&
				curY > ZombieManager.bossY - ZombieManager.bossWalk[0].getHeight() &&
				curY < ZombieManager.bossY - ZombieManager.bossWalk[0].getHeight() / 2) {

				// the boss only takes damage once enough enemies are killed
				if (ZombieManager.killedCount == LevelData.killTarget[LevelScreen.stage]) {
					ZombieManager.bossHealth -= LevelData.bossDamage[LevelScreen.stage];

					if (ZombieManager.bossHealth <= 0) {
						if (ZombieManager.bossState != 55 && ZombieManager.bossState != 56) {
							ZombieManager.bossStateTime = System.currentTimeMillis();
							ZombieManager.bossState = 55;
						}
					}

					removeBullet(i);
					// This return ends the pass, so bullets after this one are neither moved nor
					// drawn this frame.
					return;
				}
			}

			for (int j = 0; j < Drops.count; j++) {
				// A drop hit clears every drop at once and the bullet keeps flying.
				if (spawnX[i] >= Drops.curX[j] - (Drops.frames[0].getWidth() >> 1) && spawnX[i] <= Drops.curX[j] + (Drops.frames[0].getWidth() >> 1) && curY >= Drops.curY[j] - Drops.frames[0].getHeight() && curY <= Drops.curY[j]) {
					
					Hits.puffBaseX = Drops.curX[j];
					Hits.puffBaseY = Drops.curY[j];
					Hits.impactEndTime = System.currentTimeMillis();

					SoundManager.vibrate3();
					ZombieManager.scoreEnemies();
					Drops.count = 0;

					break;
				}
			}

			// Bullets that reach the top are dropped, again stepping i back.
			if (curY <= 0) {
				removeBullet(i);
				i--;
			} else
				drawBullet(g, spawnX[i], curY);

		}

	}

	public static void addBullet(int x, int y) {
		// The start height is fixed in updateBullets, so only x and the spawn time are stored.
		count ++;
		spawnX[count-1] = x;
		spawnTimes[count-1] = System.currentTimeMillis();
	}

	public static void removeBullet(int index) {

		// Shifts later entries down one slot to keep spawn order; a caller looping over the arrays
		// has to revisit index.
		for (int i = index; i < count-1; i++) {
			spawnX[i] = spawnX[i+1];
			spawnTimes[i] = spawnTimes[i+1];
		}

		count--;
	}

	public static void drawBullet(Graphics g, int x, int y) {
		int frame = 0;
		// The clip is the image's own box, centred on the point like the drawImage anchor.
		g.setClip(x - (Flames.images[frame].getWidth() >> 1), y - (Flames.images[frame].getHeight() >> 1), Flames.images[frame].getWidth(), Flames.images[frame].getHeight());
		g.drawImage(Flames.images[frame], x, y, Graphics.HCENTER | Graphics.VCENTER);
	}

	public static void drawLives(Graphics g) {
		// A black 7 by 48 panel at the top left, then one grey bar every 4 pixels per chargeLevel:
		// a 4 by 3 block with a 2 by 1 tip, so 12 fit.
		g.setClip(0,0,7,48);
		g.setColor(0x000000);
		g.fillRect(0,0,7,48);

		g.setColor(0x888888);
		for (int i = 0; i < chargeLevel; i++) {
			g.fillRect(0,i*4,4,3);
			g.fillRect(4,i*4+1,2,1);
		}
	}

}
