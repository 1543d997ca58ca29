/**
 * Moves up to 30 projectiles along straight lines and takes player health when one touches the
 * player sprite. Parallel arrays hold one projectile per index in [0, count). addBullet appends,
 * removeBullet closes the gap, and drawAll, run each frame, recomputes every position from elapsed
 * time. loadImages must run before drawing.
 */
public class Flames {

    public static final int MAX_EFFECTS = 30;

    public static javax.microedition.lcdui.Image[] images;

    public static long[] startTimes = new long[MAX_EFFECTS];

    public static int[] startX = new int[MAX_EFFECTS];
    public static int[] startY = new int[MAX_EFFECTS];
    public static int[] endX = new int[MAX_EFFECTS];
    public static int[] endY = new int[MAX_EFFECTS];
    public static int[] durations = new int[MAX_EFFECTS];
    public static int count;

    public static void drawAll(javax.microedition.lcdui.Graphics g) {
        int currentX = 0;
        int currentY = 0;
        for (int i = 0; i < count; i++) {
            // A start x on or outside the screen edges removes that projectile and ends this
            // frame's drawing.
            if (startX[i] <= 0 || startX[i] >= LevelScreen.screenWidth) {
                removeBullet(i);
                return;
            }
            // Position is start + (end - start) * speed * elapsedMs / distance / 1000, so a
            // projectile moves speed pixels per second and keeps going past its end point.
            // Example: start (50,0), end (50,100), speed 150 and 400 ms elapsed give y =
            // 100*150*400/100/1000 = 60.
            currentX = (int) ((endX[i] - startX[i]) * LevelData.smokeSpeedTable[LevelScreen.stage] * (System.currentTimeMillis() - startTimes[i]) / durations[i] / 1000L) + startX[i];
            currentY = (int) ((endY[i] - startY[i]) * LevelData.smokeSpeedTable[LevelScreen.stage] * (System.currentTimeMillis() - startTimes[i]) / durations[i] / 1000L) + startY[i];

            // Two boxes cover the sprite, whose bottom sits 3 px above the screen edge: ±width/6
            // over the top third and ±width/4 over the lower two thirds.
            if ((currentX > Player.posX - Player.walkFrames[0].getWidth() / 6 && currentX < Player.posX + Player.walkFrames[0].getWidth() / 6 && currentY > LevelScreen.screenHeight - Player.walkFrames[0].getHeight() - 3 && currentY < LevelScreen.screenHeight - Player.walkFrames[0].getHeight() * 2 / 3 - 3) || (currentX > Player.posX - Player.walkFrames[0].getWidth() / 4 && currentX < Player.posX + Player.walkFrames[0].getWidth() / 4 && currentY > LevelScreen.screenHeight - Player.walkFrames[0].getHeight() * 2 / 3 - 3 && currentY < LevelScreen.screenHeight - 3)) {
                Player.health -= LevelData.hitPenaltyTable[LevelScreen.stage];

                removeBullet(i);
                i--;
            } else if (currentY >= LevelScreen.screenHeight) {
                removeBullet(i);
                i--;
            } else {
                drawBullet(g, currentX, currentY);
            }
        }
    }


    /**
     * Newton's iteration from s = 1 that stops once two estimates differ by less than 2, so the
     * result can be one off the floor root. Example v=100: 1, 50, 26, 14, 10, 10; v=0 returns 0.
     */
    public static final int isqrt(int v) {

        int s = 1;

        while (s > 0) {
            int t = (s + v / s) / 2;
            int diff = Math.abs(t - s);
            s = t;
            if (diff < 2) {
                break;
            }
        }
        return s;
    }

    /**
     * Callers must keep count below MAX_EFFECTS.
     */
    public static void addBullet(int sx, int sy, int ex, int ey) {

        count++;
        System.out.println("num Bul = " + count);

        endX[count - 1] = ex;
        endY[count - 1] = ey;
        startX[count - 1] = sx;
        startY[count - 1] = sy;

        startTimes[count - 1] = System.currentTimeMillis();
        // compute duration as distance between start and end (sqrt((dx)^2 + (dy)^2)), at least 1
        // since drawAll divides by it
        int dx = endX[count - 1] - startX[count - 1];
        int dy = endY[count - 1] - startY[count - 1];
        int dist = Math.max(1, isqrt(dx * dx + dy * dy));
        durations[count - 1] = dist;
    }


    public static void removeBullet(int index) {
        for (int i = index; i < count - 1; i++) {
            endX[i] = endX[i + 1];
            startX[i] = startX[i + 1];
            endY[i] = endY[i + 1];
            startY[i] = startY[i + 1];
            durations[i] = durations[i + 1];
            startTimes[i] = startTimes[i + 1];
        }

        count--;
    }

    public static void drawBullet(javax.microedition.lcdui.Graphics g, int x, int y) {
        // Clips to the sprite's rectangle centered on (x, y), matching anchor 3 (HCENTER |
        // VCENTER).
        g.setClip(x - (images[0].getWidth() >> 1), y - (images[0].getHeight() >> 1), images[0].getWidth(), images[0].getHeight());
        g.drawImage(images[0], x, y, 3);
    }

    public static void loadImages() {
        images = new javax.microedition.lcdui.Image[2];

        try {
            images[0] = javax.microedition.lcdui.Image.createImage(BundleManager.rewriteResource2("/bullet1.png"));
            images[1] = javax.microedition.lcdui.Image.createImage(BundleManager.rewriteResource2("/bullet2.png"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
