/**
 * Animates pickups that rise briefly from a spawn point, then fall past the player, and resolves
 * catches. spawn appends to parallel arrays over [0, fireCount), drawAll moves and tests each
 * entry every frame, and remove closes gaps. A caught pickup either restarts Player's charge timer
 * or adds score, depending on its flag. loadImage must run first, because every step reads
 * fireImage.
 */
public class Score {

    public static final int MAX_EFFECTS = 40;

    public static javax.microedition.lcdui.Image fireImage;

    public static long[] startTimes = new long[MAX_EFFECTS];

    public static int[] xs = new int[MAX_EFFECTS];
    public static int[] ys = new int[MAX_EFFECTS];
    public static boolean[] flags = new boolean[MAX_EFFECTS];
    public static int score;
    public static int totalScore;

    public static int fireCount = 0;

    public static void drawAll(javax.microedition.lcdui.Graphics g) {
        int currentX = 0;
        int currentY = 0;
        int frameIndex = 0;
        int i = 0;

        for (i = 0; i < fireCount; i++) {
            // For the first 300 ms, y rises at fireSpeedTable pixels per second with frame t/100.
            // After that it falls at the same speed, offset by one speed value, cycling frames 0
            // to 2. Example at speed 50: t=200 gives ys - 10, and t=1000 gives ys.
            if (System.currentTimeMillis() - startTimes[i] <= 300L) {
                currentY = (int) (-(LevelData.fireSpeedTable[LevelScreen.stage] * (System.currentTimeMillis() - startTimes[i])) / 1000L) + ys[i];
                frameIndex = (int) (((System.currentTimeMillis() - startTimes[i])) / 100L);
            } else {
                currentY = (int) (LevelData.fireSpeedTable[LevelScreen.stage] * (System.currentTimeMillis() - startTimes[i]) / 1000L) + ys[i] - LevelData.fireSpeedTable[LevelScreen.stage];
                frameIndex = (int) (((System.currentTimeMillis() - startTimes[i])) / 100 % 3);
            }

            // Catch box: x within half the player width plus half the pickup width of Player.posX,
            // and y from the player's top down to the pickup height below screenHeight - 3.
            if (xs[i] > Player.posX - Player.walkFrames[0].getWidth() / 2 - fireImage.getWidth() / 2 && xs[i] < Player.posX + Player.walkFrames[0].getWidth() / 2 + fireImage.getWidth() / 2 && currentY > LevelScreen.screenHeight - Player.walkFrames[0].getHeight() - 3 && currentY < LevelScreen.screenHeight - 3 + fireImage.getHeight()) {
                if (flags[i]) {
                    Player.chargeStartTime = System.currentTimeMillis();
                } else {
                    score += LevelData.fireScoreTable[LevelScreen.stage];
                }
                remove(i);
                i--;
            } else if (currentY >= LevelScreen.screenHeight + fireImage.getHeight() - 3) {
                remove(i);
                i--;
            } else {
                drawFire(g, xs[i], currentY, frameIndex, flags[i]);
            }
        }
    }

    public static void loadImage() {
        try {
            fireImage = javax.microedition.lcdui.Image.createImage(BundleManager.rewriteResource2("/fire_sign.png"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Adds a pickup only when randomInt(15) returns 0 and the charge period has ended. x is
     * clamped to keep the image on screen, so a 20 px image at x = 3 moves to 10. Callers must
     * keep fireCount below MAX_EFFECTS.
     */
    public static void spawn(int x, int y) {
        if (ZombieManager.randomInt(15) == 0 && System.currentTimeMillis() - Player.chargeStartTime > Player.chargeDuration) {
            fireCount++;
            xs[fireCount - 1] = x;
            if (xs[fireCount - 1] < fireImage.getWidth() / 2) {
                xs[fireCount - 1] = fireImage.getWidth() / 2;
            }
            if (xs[fireCount - 1] > LevelScreen.screenWidth - fireImage.getWidth() / 2) {
                xs[fireCount - 1] = LevelScreen.screenWidth - fireImage.getWidth() / 2;
            }
            ys[fireCount - 1] = y;

            startTimes[fireCount - 1] = System.currentTimeMillis();

            flags[fireCount - 1] = true;
        }
    }

    public static void remove(int index) {
        for (int i = index; i < fireCount - 1; i++) {
            xs[i] = xs[i + 1];
            ys[i] = ys[i + 1];
            startTimes[i] = startTimes[i + 1];
            flags[i] = flags[i + 1];
        }

        fireCount--;
    }

    public static void drawFire(javax.microedition.lcdui.Graphics g, int x, int y, int frameIndex, boolean charged) {
        // Resets the clip to the full screen, so a small clip left by earlier drawing, such as
        // Flames.drawBullet's sprite-sized one, does not cut this image.
        g.setClip(0, 0, LevelScreen.screenWidth, LevelScreen.screenHeight);
        if (charged) {
            // Anchor 1 | 0x20 is HCENTER | BOTTOM, so y is the pickup's bottom edge.
            g.drawImage(fireImage, x, y, 1 | 0x20);
        } else {
            g.drawImage(fireImage, x, y, 1 | 0x20);
        }
    }
}
