/*
 * Runs one falling projectile and a timed smoke burst, with all state held in static fields.
 * initSmoke must run first to load the smoke image and fill the 50 random puff offsets. launch
 * starts a fall at a random x once no projectile is active and a full fall time has passed since
 * the last launch. drawProjectile, called each frame, draws any smoke and then moves the
 * projectile by elapsed time; when it reaches the bottom it subtracts 30 from GameModel.ammo and
 * restarts the smoke timer. projectileImage is not assigned in this file, so it must be set before
 * a launched projectile is drawn.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SmokeEffect {
    public static Image projectileImage;
    public static Image smokeImage;
    public static boolean launched = false;
    public static int targetX, targetY;
    public static long launchTime;
    public static long effectTime;
    public static int[] smokeOffsetX;
    public static int[] smokeOffsetY;
    public static int[] smokeDirX;
    public static int[] smokeDirY;
    public static int baseX = 0x0;
    public static int baseY = 0x0;

    public static void drawProjectile(Graphics g) {
        drawSmoke(g);
        // For 1000 ms after effectTime only smoke is drawn, so the smoke and the projectile never
        // appear together.
        if (!launched || System.currentTimeMillis() - effectTime <= 0x3e8) {
            return;
        }
        // Height comes from elapsed time, not a frame count: 600 ms at speed 50 gives 600 * 50 /
        // 1000 = 30.
        targetY = (int) ((System.currentTimeMillis() - launchTime) * (long) GameConstants.tierSpeedsB[GameConfig.levelIndex] / 1000L);
        // The fall ends 10 units short of GameConfig.roundDuration. Resetting effectTime here is
        // what starts the next 1000 ms smoke burst.
        if (targetY >= GameConfig.roundDuration - 0xa) {
            GameModel.ammo -= 30;
            launched = false;
            effectTime = System.currentTimeMillis();
            MusicPlayer.resetState();
            return;
        }
        // The clip is the image's own box, with its bottom center at (targetX, targetY), matching
        // the anchor used to draw it.
        g.setClip(targetX - (projectileImage.getWidth() >> 1), targetY - projectileImage.getHeight(),
                projectileImage.getWidth(), projectileImage.getHeight());
        // HCENTER | BOTTOM
        g.drawImage(projectileImage, targetX, targetY, 0x21);
    }

    public static void drawSmoke(Graphics g) {
        if (System.currentTimeMillis() - effectTime > 0x3e8) {
            return;
        }
        // The puff count grows by 50 per second: at 400 ms, 20 puffs are drawn. The early return
        // caps elapsed time at 1000 ms, so the count never passes the 50 array entries.
        for (int i = 0; i < (long) (System.currentTimeMillis() - effectTime) * 50L / 1000L; i++) {
            // Clip and image position shift together, so the visible part is always the image's
            // bottom-left quarter. smokeDir only moves each puff by one quarter-width or
            // quarter-height.
            g.setClip(baseX + smokeOffsetX[i] - (smokeImage.getWidth() >> 2)
                    - smokeDirX[i] * (smokeImage.getWidth() >> 1),
                    baseY + smokeOffsetY[i] + smokeDirY[i] * (smokeImage.getHeight() >> 1)
                            - (smokeImage.getHeight() >> 1),
                    smokeImage.getWidth() >> 1,
                    smokeImage.getHeight() >> 1);
            // A failure drawing one puff is printed and the loop goes on to the next puff.
            try {
                // LEFT | BOTTOM
                g.drawImage(smokeImage,
                        baseX + smokeOffsetX[i] - (smokeImage.getWidth() >> 2)
                                - smokeDirX[i] * (smokeImage.getWidth() >> 1),
                        baseY + smokeOffsetY[i] + smokeDirY[i] * (smokeImage.getHeight() >> 1),
                        0x24);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void launch() {
        // The cooldown equals one full fall time, 1000 * roundDuration / speed ms; a roundDuration
        // of 200 at speed 50 gives 4000 ms.
        if (launched || System.currentTimeMillis() - launchTime < (long) (0x3e8
                * GameConfig.roundDuration / GameConstants.tierSpeedsB[GameConfig.levelIndex])) {
            return;
        }
        // The random x is shifted right by half the width of hudImages[5], so the projectile's
        // center sits at least that far from the left edge.
        targetX = RandomUtil.nextInt(GameConfig.sizeA - GameModel.hudImages[5].getWidth())
                + (GameModel.hudImages[5].getWidth() >> 1);
        launchTime = System.currentTimeMillis();
        launched = true;
    }

    public static void initSmoke() {
        try {
            // If loading fails, the error is printed and the offset arrays below are still built.
            smokeImage = Image.createImage(BundleManager.rewriteResource1("/Green_smoke2.png"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        smokeOffsetX = new int[50];
        smokeOffsetY = new int[50];
        smokeDirX = new int[50];
        smokeDirY = new int[50];
        for (int i = 0; i < 50; i++) {
            // Scaling by i / 50 keeps the earliest puffs, which appear first, near the base point,
            // while later ones spread up to 140 units away; at i = 25 an offset is at most 70.
            smokeOffsetX[i] = RandomUtil.nextInt(0x8c) * i / 50;
            smokeOffsetY[i] = RandomUtil.nextInt(0x8c) * i / 50;
            if (RandomUtil.nextInt(2) == 1) {
                smokeOffsetX[i] = -smokeOffsetX[i];
            }
            if (RandomUtil.nextInt(2) == 1) {
                smokeOffsetY[i] = -smokeOffsetY[i];
            }
            smokeDirX[i] = RandomUtil.nextInt(2);
            smokeDirY[i] = RandomUtil.nextInt(2);
        }
    }
}
