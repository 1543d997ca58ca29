/*
 * Drops one bomb down the screen at a per-level speed. When the bomb nears the bottom, it takes 30
 * from GameSprites.health and is followed by a one-second burst of smoke particles. launchBomb
 * arms a bomb at a random x, but only after the previous bomb has had time to cross the whole
 * height. drawBomb runs once per frame: it draws any smoke first, then places the bomb from the
 * time since launch. initSmoke must run before any drawing, because drawSmoke reads its image and
 * particle arrays.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SmokeEffect2 {
	public static Image bombImage;
	public static Image smokeImage;
	public static boolean isActive = false;
	public static int targetX;
	public static int currentY;
	public static long startTime;
	public static long lastTime;
	public static int[] particleOffsetX;
	public static int[] particleOffsetY;
	public static int[] particleDirX;
	public static int[] particleDirY;
	public static int originX = 0;
	public static int originY = 0;

	public static void drawBomb(Graphics g) {
		drawSmoke(g);
		// The bomb is hidden during the smoke second that follows an impact.
		if (isActive && System.currentTimeMillis() - lastTime > 1000L) {
			currentY = (int) ((System.currentTimeMillis() - startTime)
					* (long) GameConstants2.LevelStatTableBh[LevelLayout.currentLevel] / 1000L);
			// Coming within 10 px of the bottom counts as a hit.
			if (currentY >= LevelLayout.screenHeight - 10) {
				GameSprites.health -= 30;
				isActive = false;
				// This time opens the one-second smoke window that drawSmoke checks.
				lastTime = System.currentTimeMillis();
				ImpactEffect.start();
			} else {
				g.setClip(
						targetX - (bombImage.getWidth() >> 1),
						currentY - bombImage.getHeight(),
						bombImage.getWidth(),
						bombImage.getHeight());
				g.drawImage(bombImage, targetX, currentY,
								Graphics.HCENTER | Graphics.BOTTOM);
			}
		}
	}

	// Spreads the smoke particles over the first second after the last impact.
	public static void drawSmoke(Graphics g) {
		if (System.currentTimeMillis() - lastTime <= 1000L) {
			// The number of visible particles grows to 50 across the second; at 400 ms, 400 × 50 /
			// 1000 = 20 particles are drawn.
			for (int i = 0; (long) i < (System.currentTimeMillis() - lastTime)
					* 50L / 1000L; ++i) {
				g.setClip(originX + particleOffsetX[i]
						- (smokeImage.getWidth() >> 2) - particleDirX[i]
						* (smokeImage.getWidth() >> 1), originY
						+ particleOffsetY[i] + particleDirY[i]
						* (smokeImage.getHeight() >> 1)
						- (smokeImage.getHeight() >> 1),
						smokeImage.getWidth() >> 1,
						smokeImage.getHeight() >> 1);

				try {
					g.drawImage(
							smokeImage,
							originX
									+ particleOffsetX[i]
									- (smokeImage.getWidth() >> 2)
									- particleDirX[i]
									* (smokeImage.getWidth() >> 1),
							originY + particleOffsetY[i]
									+ particleDirY[i]
									* (smokeImage.getHeight() >> 1),
							Graphics.LEFT | Graphics.BOTTOM);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	public static void launchBomb() {
		if (!isActive
				&& System.currentTimeMillis() - startTime >= (long) (1000 * LevelLayout.screenHeight / GameConstants2.LevelStatTableBh[LevelLayout.currentLevel])) {
			// Adding half of images[5]'s width to a random value below screenWidth minus that
			// width keeps an image of that width fully on screen.
			targetX = RandomUtil2.nextInt(LevelLayout.screenWidth
					- GameSprites.images[5].getWidth())
					+ (GameSprites.images[5].getWidth() >> 1);
			startTime = System.currentTimeMillis();
			isActive = true;
		}

	}

	public static void initSmoke() {
		byte count = 50;

		try {
			smokeImage = Image.createImage(BundleManager.rewriteResource2("/Green_smoke2.png"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		particleOffsetX = new int[count];
		particleOffsetY = new int[count];
		particleDirX = new int[count];
		particleDirY = new int[count];

		for (int i = 0; i < count; ++i) {
			// Scaling by i / 50 keeps particle 0 at the origin, while later particles can lie
			// farther out.
			particleOffsetX[i] = RandomUtil2.nextInt(140) * i / count;
			particleOffsetY[i] = RandomUtil2.nextInt(140) * i / count;
			if (RandomUtil2.nextInt(2) == 1) {
				particleOffsetX[i] = -particleOffsetX[i];
			}

			if (RandomUtil2.nextInt(2) == 1) {
				particleOffsetY[i] = -particleOffsetY[i];
			}

			// drawSmoke multiplies each direction value by half the image size, so a particle with
			// value 1 is shifted left or down.
			particleDirX[i] = RandomUtil2.nextInt(2);
			particleDirY[i] = RandomUtil2.nextInt(2);
		}

	}
}
