/*
 * Moves enemy bullets in straight lines from a start point toward a target that is fixed when each
 * bullet is added, and tests each one against the hero's hit box while drawing. Six parallel
 * arrays hold one bullet per index in slots 0 to bulletCount-1. addBullet appends, removeBullet
 * closes gaps, and drawBullets recomputes every position from elapsed time each frame. loadImages
 * must run before drawing, which reads bulletImages[0].
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Icons {

    public static int bulletCount;
    public static long[] bulletStartTimes = new long[30];
    public static int[] startXs = new int[30];
    public static int[] startYs = new int[30];
    public static int[] targetXs = new int[30]; 
    public static int[] targetYs = new int[30];
    public static int[] flightTimes = new int[30];

    public static Image[] bulletImages;

    public static void drawBullets(Graphics graphics) {
        int currentX = 0;
        int currentY = 0;

        for (int i = 0; i < bulletCount; i++) {
            // A bullet whose start X is not strictly inside the screen width is dropped, and the
            // return leaves the remaining bullets undrawn this frame.
            if (startXs[i] <= 0 || startXs[i] >= GameScreen.screenWidth) {
                removeBullet(i);
                return;
            }

            // Distance covered is bulletSpeed pixels per second times elapsed time, spread over
            // the path length in flightTimes. Example at level 0 (speed 250): start (240,0),
            // target (120,160), length 200; after 400 ms X = -120*250*400/200/1000 + 240 = 180 and
            // Y = 80, so 100 pixels travelled.
            currentX = (int) ((targetXs[i] - startXs[i]) * FeatureFlags.bulletSpeed[GameScreen.level]
                    * (System.currentTimeMillis() - bulletStartTimes[i]) / flightTimes[i] / 1000)
                    + startXs[i];
            currentY = (int) ((targetYs[i] - startYs[i]) * FeatureFlags.bulletSpeed[GameScreen.level]
                    * (System.currentTimeMillis() - bulletStartTimes[i]) / flightTimes[i] / 1000)
                    + startYs[i];

            // Hit box is two rectangles measured up from screenHeight-3: a narrow one (heroX plus
            // or minus a sixth of the frame width) over the top third of the frame height, and a
            // wider one (plus or minus a quarter) over the lower two thirds.
            if (currentX > Hero.heroX - Hero.heroFrames[0].getWidth() / 6
                    && currentX < Hero.heroX + Hero.heroFrames[0].getWidth() / 6
                    && currentY > GameScreen.screenHeight - Hero.heroFrames[0].getHeight() - 3
                    && currentY < GameScreen.screenHeight - Hero.heroFrames[0].getHeight() * 2 / 3 - 3
                    || currentX > Hero.heroX - Hero.heroFrames[0].getWidth() / 4
                    && currentX < Hero.heroX + Hero.heroFrames[0].getWidth() / 4
                    && currentY > GameScreen.screenHeight - Hero.heroFrames[0].getHeight() * 2 / 3 - 3
                    && currentY < GameScreen.screenHeight - 3) {
                // A hit costs the level's bulletDamage and uses up the bullet.
                Hero.health = Hero.health - FeatureFlags.bulletDamage[GameScreen.level];
                removeBullet(i);
                i--;
            } else if (currentY >= GameScreen.screenHeight) {
                removeBullet(i);
                i--;
            } else {
                drawBullet(graphics, currentX, currentY);
            }
        }
    }

    // Integer square root by Newton's method
    public final static int isqrt(int value) {
        // Stops when two successive estimates differ by less than 2. For 40000 the estimates run
        // 20000, 10001, 5002, 2504, 1259, 645, 353, 233, 202, 200, 200, and 200 is returned; an
        // input of 0 returns 0 after one step.
        int r = 1;
        while (r > 0) {
            int prev = r;
            r = (r + value/r)/2;
            if (Math.abs(r - prev) < 2) {
                return r;
            }
        }
        return r;        
    }
        
    public static void addBullet(int startX, int startY, int targetX, int targetY) {
        // Appends at the new last index.
        bulletCount++;
        System.out.println("num Bul = " + bulletCount);
        
        targetXs[bulletCount - 1] = targetX;
        targetYs[bulletCount - 1] = targetY;
        startXs[bulletCount - 1] = startX;
        startYs[bulletCount - 1] = startY;
        bulletStartTimes[bulletCount - 1] = System.currentTimeMillis();
        // Holds the path length in pixels, not a time, so drawBullets keeps the same speed over
        // any distance; at least 1, since drawBullets divides by it.
        flightTimes[bulletCount - 1] = Math.max(1, isqrt( (targetXs[bulletCount - 1] - startXs[bulletCount - 1])
                * (targetXs[bulletCount - 1] - startXs[bulletCount - 1])
                + (targetYs[bulletCount - 1] - startYs[bulletCount - 1])
                * (targetYs[bulletCount - 1] - startYs[bulletCount - 1])));
    }

    public static void removeBullet(int number) {
        // Shifts every later bullet down one slot, keeping their order.
        for (int i = number; i < bulletCount - 1; i++) {
            targetXs[i] = targetXs[i + 1];
            startXs[i] = startXs[i + 1];
            targetYs[i] = targetYs[i + 1];
            startYs[i] = startYs[i + 1];
            flightTimes[i] = flightTimes[i + 1];
            bulletStartTimes[i] = bulletStartTimes[i + 1];
        }
        bulletCount--;
    }

    public static void drawBullet(Graphics graphics, int x, int y) {
        // The clip covers the image centred on (x, y) and stays set after this method returns.
        graphics.setClip(x - (bulletImages[0].getWidth() >> 1), y - (bulletImages[0].getHeight() >> 1),
                bulletImages[0].getWidth(), bulletImages[0].getHeight());

        graphics.drawImage(bulletImages[0], x, y, Graphics.VCENTER | Graphics.HCENTER);
    }

    public static void loadImages() {
        bulletImages = new Image[2];
        try {
            bulletImages[0] = Image.createImage(
                    BundleManager.rewriteResource1("/bullet1.png"));
            bulletImages[1] = Image.createImage(
                    BundleManager.rewriteResource1("/bullet2.png"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
