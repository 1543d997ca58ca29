/*
 * Holds falling particles that hurt the hero, in parallel arrays of 100 slots where indices 0 to
 * count-1 are live. spawn appends a particle with a start point, a target point, a path length and
 * a random sprite variant. Each renderAll pass moves every particle along its line by elapsed
 * time. A particle that touches the hero subtracts the level's damage from Hero.health and is
 * removed, one that reaches the screen bottom is removed, and any other is drawn. removeAt keeps
 * the arrays packed and in order.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ParticleField {

    public static Image sprite;

    public static int count;
    public static int[] variants = new int[100];
    public static long[] spawnTimes = new long[100];
    /**
     * Start and target point of each particle. durations holds the path length in pixels, not a
     * time.
     */
    public static int[] startX = new int[100], startY = new int[100], endX = new int[100], endY = new int[100], durations = new int[100];

    public static void renderAll(Graphics graphics) {
        int deltaX, deltaY;
        deltaX = deltaY = 0;
        for (int i = 0; i < count; ++i) {
            // Position is linear interpolation scaled by the level's speed; durations[i] is the
            // path length, so with speed 1000 a 100-pixel path takes 100 ms. spawn keeps it at 1 or
            // more.
            deltaX = (int) ((endX[i] - startX[i]) * FeatureFlags.particleSpeeds[GameScreen.level] * (System.currentTimeMillis() - spawnTimes[i]) / durations[i] / 1000) + startX[i];
            deltaY = (int) ((endY[i] - startY[i]) * FeatureFlags.particleSpeeds[GameScreen.level] * (System.currentTimeMillis() - spawnTimes[i]) / durations[i] / 1000) + startY[i];

            // The hit box is two stacked rectangles 3 px above the bottom. The top third of the
            // sprite is heroX ± width/6 wide and the lower two thirds are heroX ± width/4.
            if ((deltaX > Hero.heroX - Hero.heroFrames[0].getWidth() / 6 && deltaX < Hero.heroX + Hero.heroFrames[0].getWidth() / 6 && deltaY > GameScreen.screenHeight - Hero.heroFrames[0].getHeight() - 3 && deltaY < GameScreen.screenHeight - Hero.heroFrames[0].getHeight() * 2 / 3 - 3)
                    || (deltaX > Hero.heroX - Hero.heroFrames[0].getWidth() / 4 && deltaX < Hero.heroX + Hero.heroFrames[0].getWidth() / 4 && deltaY > GameScreen.screenHeight - Hero.heroFrames[0].getHeight() * 2 / 3 - 3 && deltaY < GameScreen.screenHeight - 3)) {
                Hero.health -= FeatureFlags.particleDamage[GameScreen.level];
                // After removal the following particle has shifted into slot i, which is taken again.
                removeAt(i);
                i--;
                continue;
            }
            // Movement does not stop at the target point, so a particle keeps travelling along its
            // line and is removed only on a hit or here.
            if (deltaY >= GameScreen.screenHeight) {
                removeAt(i);
                i--;
                continue;
            }

            drawItem(graphics, deltaX, deltaY, i);
        }
    }

    // Integer square root by Newton's iteration
    public static final int isqrt(int x) {
        // Starting from 1, the loop stops once a step changes the guess by less than 2, so the
        // result can be one off. For 100 the guesses run 1, 50, 26, 14, 10, 10, giving 10, and 0
        // gives 0.
        int guess = 1;
        while (guess > 0) {
            int next = (guess + x / guess) / 2;
            int diff = Math.abs(next - guess);
            guess = next;
            if (diff < 2) {
                break;
            }
        }
        return guess;
    }

    public static void spawn(int x, int y, int finalx, int finaly) {
        // count is raised first, so count-1 indexes the new slot.
        count++;
        endX[count - 1] = finalx;
        endY[count - 1] = finaly;
        startX[count - 1] = x;
        startY[count - 1] = y;
        spawnTimes[count - 1] = System.currentTimeMillis();
        // The path length is the integer root of dx²+dy², at least 1 so renderAll never divides by
        // zero. From (0,0) to (60,80) it is 100.
        durations[count - 1] = Math.max(1, isqrt((endX[count - 1] - startX[count - 1]) * (endX[count - 1] - startX[count - 1]) + (endY[count - 1] - startY[count - 1]) * (endY[count - 1] - startY[count - 1])));
        variants[count - 1] = EnemyManager.randomInt(4);
    }

    public static void removeAt(int index) {
        // Every later entry moves down one slot in order. The old last slot is left as it was but
        // now lies past count.
        for (int i = index; i < count - 1; ++i) {
            endX[i] = endX[i + 1];
            startX[i] = startX[i + 1];
            endY[i] = endY[i + 1];
            startY[i] = startY[i + 1];
            durations[i] = durations[i + 1];
            spawnTimes[i] = spawnTimes[i + 1];
            variants[i] = variants[i + 1];
        }
        count--;
    }

    // The sprite holds four variants in a 2x2 grid; the clip selects one quadrant
    public static void drawItem(Graphics graphics, int deltaX, int deltaY, int index) {
        // The clip is a half-size box around the particle, and the image is shifted so the chosen
        // quadrant falls in it. variant/2 picks the column and variant%2 the row, e.g. variant 2
        // shifts the image left by half its width to show the right column.
        graphics.setClip(deltaX - (sprite.getWidth() >> 2), deltaY - (sprite.getHeight() >> 2), sprite.getHeight() >> 1, sprite.getHeight() >> 1);
        graphics.drawImage(sprite,
                deltaX + (sprite.getWidth() >> 2) - variants[index] / 2 * (sprite.getWidth() >> 1),
                deltaY + (sprite.getWidth() >> 2) - variants[index] % 2 * (sprite.getWidth() >> 1),
                Graphics.VCENTER | Graphics.HCENTER
        );
    }

    public static void loadImage() {
        try {
            sprite = Image.createImage(BundleManager.rewriteResource1("/bueee.png"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
