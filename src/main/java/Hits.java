/**
 * Runs a falling object that hurts the player when it lands, then a one-second burst of smoke
 * puffs. triggerImpact starts a fall at a random x, drawEffects moves and draws it each frame and
 * ends it by stamping impactEndTime, and drawPuffs times its burst from that same stamp. loadPuffs
 * must run before drawing to create the puff image and the 50 random offsets.
 */
public class Hits {
    public static javax.microedition.lcdui.Image impactImage;

    public static javax.microedition.lcdui.Image puffImage;
    public static boolean impactActive = false;
    public static int impactX;
    public static int impactY;
    public static long impactStartTime;
    public static long impactEndTime;
    public static int[] puffOffsetX;
    public static int[] puffOffsetY;
    public static int[] puffDirX;
    public static int[] puffDirY;
    public static int puffBaseX = 0;
    public static int puffBaseY = 0;

    public static void drawEffects(javax.microedition.lcdui.Graphics g) {
        drawPuffs(g);
        // Drawing waits 1000 ms after the last landing so the burst plays alone; y then grows by
        // smokeRateTable pixels per second, measured from impactStartTime.
        if (impactActive && System.currentTimeMillis() - impactEndTime > 1000L) {
            impactY = (int) ((System.currentTimeMillis() - impactStartTime) * LevelData.smokeRateTable[LevelScreen.stage] / 1000L);
            // Landing costs 30 health and stamps impactEndTime, which starts the next puff burst.
            if (impactY >= LevelScreen.screenHeight - 10) {
                Player.health -= 30;
                impactActive = false;
                impactEndTime = System.currentTimeMillis();

                SoundManager.vibrate3();
            } else {
                g.setClip(impactX - (impactImage.getWidth() >> 1), impactY - impactImage.getHeight(), impactImage.getWidth(), impactImage.getHeight());

                g.drawImage(impactImage, impactX, impactY, 1 | 0x20);
            }
        }
    }


    public static void drawPuffs(javax.microedition.lcdui.Graphics g) {
        long elapsed = System.currentTimeMillis() - impactEndTime;
        if (elapsed <= LevelData.VALUE_1000) {
            // Puffs appear one by one: 400 ms shows 20 and 1000 ms shows all 50, so the index
            // never goes past the arrays.
            for (int i = 0; i < elapsed * 50L / 1000L; i++) {
                g.setClip(puffBaseX + puffOffsetX[i] - (puffImage.getWidth() >> 2) - (puffDirX[i] * (puffImage.getWidth() >> 1)), puffBaseY + puffOffsetY[i] + (puffDirY[i] * (puffImage.getHeight() >> 1)) - (puffImage.getHeight() >> 1), puffImage.getWidth() >> 1, puffImage.getHeight() >> 1);
                try {
                    g.drawImage(puffImage, puffBaseX + puffOffsetX[i] - (puffImage.getWidth() >> 2) - (puffDirX[i] * (puffImage.getWidth() >> 1)), puffBaseY + puffOffsetY[i] + (puffDirY[i] * (puffImage.getHeight() >> 1)), 4 | 0x20);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    public static void triggerImpact() {
        if (impactActive) {
            return;
        }
        // Allows one full fall time between starts: screenHeight 200 at rate 50 gives 4000 ms.
        long delay = (1000 * LevelScreen.screenHeight / LevelData.smokeRateTable[LevelScreen.stage]);
        if (System.currentTimeMillis() - impactStartTime >= delay) {
            // Keeps half a player sprite width clear of each screen edge.
            impactX = (ZombieManager.randomInt(LevelScreen.screenWidth - Player.walkFrames[0].getWidth()) + (Player.walkFrames[0].getWidth() >> 1));
            impactStartTime = System.currentTimeMillis();
            impactActive = true;
        }
    }

    public static void loadPuffs() {
        int i = 0;
        try {
            puffImage = javax.microedition.lcdui.Image.createImage(BundleManager.rewriteResource2("/Green_smoke2.png"));

        } catch (Exception e) {
            e.printStackTrace();
        }
        puffOffsetX = new int[50];
        puffOffsetY = new int[50];
        puffDirX = new int[50];
        puffDirY = new int[50];
        for (i = 0; i < 50; i++) {
            // Scaling by i/50 places later puffs, which drawPuffs reveals later, farther out, so
            // the burst widens over time.
            puffOffsetX[i] = (ZombieManager.randomInt(140) * i / 50);
            puffOffsetY[i] = (ZombieManager.randomInt(140) * i / 50);

            // A random sign on each axis spreads the puffs on both sides of the base point.
            if (ZombieManager.randomInt(2) == 1) {
                puffOffsetX[i] = -puffOffsetX[i];
            }
            if (ZombieManager.randomInt(2) == 1) {
                puffOffsetY[i] = -puffOffsetY[i];
            }
            puffDirX[i] = ZombieManager.randomInt(2);
            puffDirY[i] = ZombieManager.randomInt(2);
        }
    }
}
