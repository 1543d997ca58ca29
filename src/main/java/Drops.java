/*
 * Animates projectiles that arc across the screen onto the player. add stores a start x, a y
 * offset and a start time, and aims the drop toward the screen centre. updateAndDraw recomputes
 * each position from elapsed time every frame and draws it. A drop reaching the bottom band costs
 * the player health, sets the Hits impact position and time (which LevelScreen.updateShake also
 * reads) and clears all drops. LevelScreen.onShow shifts startTimes by each pause.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Drops {
    public static int count = 0;
    public static long[] startTimes = new long[40];
    public static int[] startX = new int[40];
    public static int[] offsetY = new int[40];
    public static int[] curX = new int[40];
    public static int[] curY = new int[40];
    public static int[] movingLeft = new int[40];
    public static Image[] frames;

    public static void updateAndDraw(Graphics g) {
        int i = 0;
        int px = 0;
        int py = 0;

        for(int index = 0; index < count; ++index) {
            // Only the fixed start x is tested, and after a removal the method returns, so later
            // drops wait for the next frame.
            if (startX[index] > 0 && startX[index] < LevelScreen.screenWidth) {
                if (movingLeft[index] == 0) {
                    px = (int)(LevelData.dropSpeed[LevelScreen.stage] * (System.currentTimeMillis() - startTimes[index]) / 2000L) / 2;
                } else {
                    px = -(int)(LevelData.dropSpeed[LevelScreen.stage] * (System.currentTimeMillis() - startTimes[index]) / 2000L) / 2;
                }

                // parabolic fall path
                py = (int)((LevelData.dropSpeed[LevelScreen.stage] * (System.currentTimeMillis() - startTimes[index]) - 40000L) * (LevelData.dropSpeed[LevelScreen.stage] * (System.currentTimeMillis() - startTimes[index]) - 40000L) / 64000000L) -25 + offsetY[index];
                px += startX[index];
                // The frame advances every 100 ms and cycles through 0 to 5.
                i = (int)((System.currentTimeMillis() - startTimes[index]) / 100L % 6L);
                curX[index] = px;
                curY[index] = py;
                if (py >= LevelScreen.screenHeight-15) {
                    Hits.puffBaseX = curX[index];
                    Hits.puffBaseY = curY[index];
                    Hits.impactEndTime = System.currentTimeMillis();
                    Player.health -= LevelData.projectileDamage[LevelScreen.stage];
                    SoundManager.vibrate3();
                    count = 0;
                    return;
                }

                drawFrame(g, px, py, i);
            } else {
                remove(index);
                return;
            }
        }

    }

    public static void loadFrames() {
        frames = new Image[6];
    }

    public static void add(int x, int y) {
        ++count;
        startX[count - 1] = x;
        offsetY[count - 1] = y;
        // A drop added right of centre moves left, e.g. x = 150 on a 240-wide screen.
        if (startX[count - 1] > LevelScreen.screenWidth / 2) {
            movingLeft[count - 1] = 1;
        } else {
            movingLeft[count - 1] = 0;
        }

        startTimes[count - 1] = System.currentTimeMillis();
    }

    public static void remove(int i) {
        for(int i2 = i; i2 < count - 1; ++i2) {
            startX[i2] = startX[i2 + 1];
            offsetY[i2] = offsetY[i2 + 1];
            startTimes[i2] = startTimes[i2 + 1];
            movingLeft[i2] = movingLeft[i2 + 1];
        }

        --count;
    }

    public static void drawFrame(Graphics g, int x, int y, int frame) {
        g.setClip(0, 0, LevelScreen.screenWidth, LevelScreen.screenHeight);
        g.drawImage(frames[frame], x, y, 1 | 32);
    }
}
