/*
 * Animates pickups that rise briefly, then fall, and are collected when they overlap the hero.
 * spawnSign may append one at a given position, drawSigns moves, tests and draws each one per
 * frame from its start time, and removeSign compacts the parallel arrays. loadImage must run
 * before either of the first two, since both read signImage sizes.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Score2 {

    /**
     * Points gathered from collected signs that are not special.
     */
    public static int bonus;
    public static Image signImage;
    public static int signCount = 0;
    public static long[] startTimes = new long[40];
    public static int[] signXs = new int[40];
    public static int[] signYs = new int[40];
    public static boolean[] isSpecial = new boolean[40];

    public static int totalScore;

    public static void drawSigns(Graphics graphics) {
        int x = 0;
        int y = 0;
        int signFrame = 0;
        for (int i = 0; i < signCount; i++) {

            // For the first 300 ms a sign rises at signSpeed pixels per second, showing frames 0
            // to 3. After that it falls, and the frame cycles 0, 1, 2 every 100 ms.
            if (System.currentTimeMillis()  - startTimes[i] <= 300) {
                y = (int) (- (FeatureFlags.signSpeed[GameScreen.level] * (System.currentTimeMillis()  - startTimes[i]) / 1000)
                        + signYs[i]);
                signFrame = (int)((System.currentTimeMillis()  - startTimes[i]) / 100);
            } else {
                // Subtracting signSpeed puts the sign back at its spawn height after one second:
                // with speed 50 and 1000 ms elapsed, y = 50 + signY - 50 = signY.
                y = (int) ((FeatureFlags.signSpeed[GameScreen.level] * (System.currentTimeMillis()  - startTimes[i]) / 1000)
                        + signYs[i] - FeatureFlags.signSpeed[GameScreen.level]);
                signFrame = (int)((System.currentTimeMillis()  - startTimes[i]) / 100 % 3);
            }
            
            // Overlap needs the sign X within half the hero frame width plus half the sign width
            // of heroX, and y, the sign's bottom edge, between the hero frame top and screenHeight
            // - 3 plus the sign height.
            if (signXs[i] > Hero.heroX - ((Hero.heroFrames[0].getWidth() / 2)) - signImage.getWidth() / 2
                    && signXs[i] < Hero.heroX + ((Hero.heroFrames[0].getWidth() / 2)) + signImage.getWidth() / 2
                    && y > (GameScreen.screenHeight - Hero.heroFrames[0].getHeight() - 3)
                    && y < (GameScreen.screenHeight - 3 + signImage.getHeight())) {               
                    // A special sign restarts the reload timer instead of adding points.
                    if (isSpecial[i]) {
                        Hero.rapidFireStart = System.currentTimeMillis();
                    } else {
                    bonus = bonus + FeatureFlags.signBonus[GameScreen.level];
                    }
                    removeSign(i);
                    i--;
            } else if ((y) >= (GameScreen.screenHeight + signImage.getHeight() - 3)) {
                removeSign(i);
                i--;
            } else {
                drawSign(graphics, signXs[i], y, signFrame, isSpecial[i]);
            }
        }
    }

    public static void loadImage() {
        try {
            signImage = Image.createImage(
                    BundleManager.rewriteResource1("/fire_sign.png"));        
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void spawnSign(int x, int y) {
        // Spawns only when EnemyManager.randomInt(15) returns 0 and more than Hero.rapidFireDuration has
        // passed since Hero.rapidFireStart.
        if (EnemyManager.randomInt(15) == 0 && System.currentTimeMillis() - Hero.rapidFireStart > Hero.rapidFireDuration) {
            signCount++;
            signXs[signCount - 1] = x;
            // Clamps X so the centred image stays on screen: with a 20-pixel-wide image, X is kept
            // between 10 and screenWidth - 10.
            if (signXs[signCount - 1] < (signImage.getWidth()/2))
                signXs[signCount - 1] = (signImage.getWidth()/2);
            if (signXs[signCount - 1] > GameScreen.screenWidth - (signImage.getWidth()/2))
                signXs[signCount - 1] = GameScreen.screenWidth - (signImage.getWidth()/2);
            signYs[signCount - 1] = y;
            startTimes[signCount - 1] = System.currentTimeMillis(); 
            isSpecial[signCount - 1] = true;
        }
    }

    public static void removeSign(int number) {
        for (int i = number; i < signCount - 1; i++) {
            signXs[i] = signXs[i + 1];
            signYs[i] = signYs[i + 1];
            startTimes[i] = startTimes[i + 1];
            isSpecial[i] = isSpecial[i + 1];
        }
        signCount--;
    }

    public static void drawSign(Graphics graphics, int x, int y, int frame, boolean isSpecial) {
        // Resets the clip to the full screen before drawing. The image is anchored by its bottom
        // centre, so y is its bottom edge.
        graphics.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);

        if (isSpecial) {
            graphics.drawImage(signImage, x, y,
                Graphics.HCENTER | Graphics.BOTTOM);            
        } else {
            
            graphics.drawImage(signImage, x, y,
                Graphics.HCENTER | Graphics.BOTTOM);
        }
    }


}
