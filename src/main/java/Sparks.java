/*
 * Moves the player's shots in straight lines from a start point toward a target and resolves their
 * hits. add stores the endpoints, the start time, the path length from isqrt and a random sprite
 * quarter; updateAndDraw places each shot from its elapsed time every frame. Until the stage's
 * kill target is met, shots hit ordinary enemies and update their state and the score; after that
 * only the boss can be hit. A shot is removed when it hits or reaches the top edge.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sparks {
    public static Image fireImage;
    public static int count;
    public static int[] frameIndex = new int[100];
    public static long[] startTimes = new long[100];
    public static int[] startX = new int[100];
    public static int[] startY = new int[100];
    public static int[] targetX = new int[100];
    public static int[] targetY = new int[100];
    public static int[] durations = new int[100];

    public static void updateAndDraw(Graphics g) {
        int i = 0;
        int px = 0;
        int py = 0;

        sparks:
        for(int k = 0; k < count; ++k) {
            // Linear move from start to target; the elapsed time is scaled by sparkSpeed/1000 and
            // divided by durations, the path length in pixels, which add keeps at 1 or more.
            px = (int)((targetX[k] - startX[k]) * LevelData.sparkSpeed[LevelScreen.stage] * (System.currentTimeMillis() - startTimes[k]) / durations[k] / 1000L) + startX[k];
            // sparkSpeed works as pixels per second along the path: from (120, 300) to (120, 0) at
            // speed 500, after 600 ms py = -300 * 500 * 600 / 300 / 1000 + 300 = 0.
            py = (int)((targetY[k] - startY[k]) * LevelData.sparkSpeed[LevelScreen.stage] * (System.currentTimeMillis() - startTimes[k]) / durations[k] / 1000L) + startY[k];
            int j;
            if (ZombieManager.killedCount < LevelData.killTarget[LevelScreen.stage]) {

                for(j = 0; j < ZombieManager.enemyCount; ++j) {
                    // The hit box is the first boss-walk frame placed over the enemy's foot point,
                    // widened by a quarter of the fire image. Enemies with y at groundY or more,
                    // or in state 55, 56 or 57, are skipped.
                    if (px > ZombieManager.enemyX[j] - ZombieManager.bossWalk[0].getWidth() / 2 - fireImage.getWidth() / 4 && px < ZombieManager.enemyX[j] + ZombieManager.bossWalk[0].getWidth() / 2 + fireImage.getWidth() / 4 && py > ZombieManager.enemyY[j] - ZombieManager.bossWalk[0].getHeight() + fireImage.getHeight() / 4 && py < ZombieManager.enemyY[j] + fireImage.getHeight() / 4 && ZombieManager.enemyY[j] < ZombieManager.groundY && ZombieManager.enemyState[j] != 55 && ZombieManager.enemyState[j] != 56 && ZombieManager.enemyState[j] != 57) {
                        if (ZombieManager.enemyKind[j] == 1) {
                            Hits.puffBaseX = ZombieManager.enemyX[j];
                            Hits.puffBaseY = ZombieManager.enemyY[j];
                            Hits.impactEndTime = System.currentTimeMillis();
                            SoundManager.vibrate3();
                            ZombieManager.scoreEnemies();
                        } else {
                            ZombieManager.enemyStateTime[j] = System.currentTimeMillis();
                            // States 49 and 51 switch to 55, states 50 and 58 switch to 56, and
                            // any other state is kept.
                            if (ZombieManager.enemyState[j] != 49 && ZombieManager.enemyState[j] != 51) {
                                if (ZombieManager.enemyState[j] == 50 || ZombieManager.enemyState[j] == 58) {
                                    ZombieManager.enemyState[j] = 56;
                                }
                            } else {
                                ZombieManager.enemyState[j] = 55;
                            }

                            if (ZombieManager.enemyKind[j] == 0) {
                                // The score grows with the enemy's y: zombieScore 100 at y 150
                                // with groundY 300 adds 100 * 150 / 300 = 50, and multiplying
                                // before dividing keeps integer precision.
                                Score.score += LevelData.zombieScore[LevelScreen.stage] * ZombieManager.enemyY[j] / ZombieManager.groundY;
                            } else if (ZombieManager.enemyKind[j] == 2) {
                                Score.score += LevelData.dogScore[LevelScreen.stage] * ZombieManager.enemyY[j] / ZombieManager.groundY;
                            }
                        }

                        // remove() shifts the later sparks into index k, which is taken again.
                        remove(k);
                        --k;
                        continue sparks;
                    }
                }
            } else if (px > ZombieManager.bossX - ZombieManager.bossWalk[0].getWidth() / 2 - fireImage.getWidth() / 4 && px < ZombieManager.bossX + ZombieManager.bossWalk[0].getWidth() / 2 + fireImage.getWidth() / 4 && py > ZombieManager.bossY - ZombieManager.bossWalk[0].getHeight() + fireImage.getHeight() / 4 && py < ZombieManager.bossY - ZombieManager.bossWalk[0].getHeight() / 2 + fireImage.getHeight() / 4) {
                // The boss box spans only the upper half of its walk frame. Each hit costs half of
                // the stage's reloadTable value, and reaching 0 or less enters state 55 once,
                // unless the boss is already in state 55 or 56.
                ZombieManager.bossHealth -= LevelData.reloadTable[LevelScreen.stage] / 2;

                if (ZombieManager.bossHealth <= 0 && ZombieManager.bossState != 55 && ZombieManager.bossState != 56) {
                    ZombieManager.bossStateTime = System.currentTimeMillis();
                    ZombieManager.bossState = 55;
                }

                remove(k);
                --k;
                continue;
            }

            // Shots that reach the top edge are removed without being drawn.
            if (py <= 0) {
                remove(k);
                --k;
                continue;
            }

            drawSprite(g, px, py, k);
        }

    }

    // integer square root by Newton's iteration
    public static final int isqrt(int value) {
        // Starts from 1 and stops once a step changes the guess by less than 2, so the result can
        // be one above the true root: 25 goes 13, 7, 5, 5 and gives 5, but 8 gives 3. A value of 0
        // returns 0.
        int guess = 1;

        int diff;
        while(guess > 0) {
            diff = guess;
            guess = (value / guess + guess) / 2;
            diff = Math.abs(guess - diff);
            if (diff < 2) {
                break;
            }
        }

        return guess;
    }

    public static void add(int sx, int sy, int tx, int ty) {
        ++count;
        targetX[count - 1] = tx;
        targetY[count - 1] = ty;
        startX[count - 1] = sx;
        startY[count - 1] = sy;
        startTimes[count - 1] = System.currentTimeMillis();
        // Path length in pixels, at least 1, so updateAndDraw never divides by zero when the start
        // equals the target.
        durations[count - 1] = Math.max(1, isqrt((targetX[count - 1] - startX[count - 1]) * (targetX[count - 1] - startX[count - 1]) + (targetY[count - 1] - startY[count - 1]) * (targetY[count - 1] - startY[count - 1])));
        // Chooses one of the four quarters of the fire sprite sheet.
        frameIndex[count - 1] = ZombieManager.randomInt(4);
    }

    public static void remove(int i) {
        // Shifts later shots down one slot to keep the arrays packed from 0 to count - 1.
        for(int i2 = i; i2 < count - 1; ++i2) {
            targetX[i2] = targetX[i2 + 1];
            startX[i2] = startX[i2 + 1];
            targetY[i2] = targetY[i2 + 1];
            startY[i2] = startY[i2 + 1];
            durations[i2] = durations[i2 + 1];
            startTimes[i2] = startTimes[i2 + 1];
            frameIndex[i2] = frameIndex[i2 + 1];
        }

        --count;
    }

    public static void drawSprite(Graphics g, int x, int y, int index) {
        // The clip is a half-size square centred on (x, y), and the centred sheet is shifted so
        // that quarter frameIndex falls inside it: frameIndex / 2 picks the column and % 2 the
        // row, e.g. 3 shifts both by half the width.
        g.setClip(x - (fireImage.getWidth() >> 2), y - (fireImage.getHeight() >> 2), fireImage.getHeight() >> 1, fireImage.getHeight() >> 1);
        g.drawImage(fireImage, x + (fireImage.getWidth() >> 2) - (frameIndex[index] / 2) * (fireImage.getWidth() >> 1), y + (fireImage.getWidth() >> 2) - (frameIndex[index] % 2) * (fireImage.getWidth() >> 1), 0x1 | 0x2);
    }

    public static void loadImage() {
        try {
            // A load error is printed, and fireImage keeps its previous value.
            fireImage = Image.createImage(BundleManager.rewriteResource2("/fire.png"));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
