/*
 * Moves and draws enemy shots held in parallel static arrays of 40 slots, with entries 0 to
 * count-1 live. spawn appends a shot with its start point and time, and updateAndPaint recomputes
 * each live shot's position from the time since spawn on every call and draws it. Positions depend
 * only on spawnTime, so GameScreen.onResume shifts spawnTime by the paused span.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class EnemyShots
{
  public static int count = 0;
  public static long[] spawnTime = new long[40];
  public static int[] startX = new int[40];
  public static int[] offsetY = new int[40];
  public static int[] curX = new int[40], curY = new int[40];
  public static int[] direction = new int[40];
  public static Image[] frames;

  public static void updateAndPaint(Graphics g) {
    int i = 0; int j = 0; int k = 0;
    // With s the level's shot speed and t the milliseconds since spawn, y = (s*t - 40000)² /
    // 64000000 - 25 + offsetY. At t = 0 the square term is 25, so the shot starts at offsetY,
    // rises 25 px by s*t = 40000, then falls.
    for (int m = 0; m < count; m++) {
      if ((startX[m] <= 0) || (startX[m] >= GameScreen.screenWidth)) {
        remove(m);
        return;
      }
      // Horizontal drift is s*t/2000/2 pixels. spawn sets direction 1 for shots right of the
      // screen centre, and that negates the drift so they move left.
      if (direction[m] == 0)
        j = (int)(FeatureFlags.enemyShotSpeeds[GameScreen.level] * (System.currentTimeMillis() - spawnTime[m]) / 2000L) / 2;
      else {
        j = -(int)(FeatureFlags.enemyShotSpeeds[GameScreen.level] * (System.currentTimeMillis() - spawnTime[m]) / 2000L) / 2;
      }

      // Shots fly along a parabola towards the ground.
      i = (int)((FeatureFlags.enemyShotSpeeds[GameScreen.level] * (System.currentTimeMillis() - spawnTime[m]) - 40000L) * (FeatureFlags.enemyShotSpeeds[GameScreen.level] * (System.currentTimeMillis() - spawnTime[m]) - 40000L) / 64000000L) - 25 + offsetY[m];
      j += startX[m];
      // Six frames of 100 ms each, so 250 ms after spawn shows frame 2.
      k = (int)((System.currentTimeMillis() - spawnTime[m]) / 100L % 6L);

      curX[m] = j;
      curY[m] = i;
      // Reaching 15 px above the bottom counts as a hit on the hero, and count = 0 then drops
      // every shot at once.
      if (i >= GameScreen.screenHeight - 15) {
        HitInfo.smokeBaseX = curX[m]; HitInfo.smokeBaseY = curY[m];
        HitInfo.lastSmokeTime = System.currentTimeMillis();
        Hero.health -= FeatureFlags.particleDamage[GameScreen.level];
        Audio.vibrate2();
        count = 0;
      }
      else {
        drawFrame(g, j, i, k);
      }
    }
  }

  public static void loadImages() {
    frames = new Image[6];
  }

  public static void spawn(int x, int y) {
    count += 1;
    startX[(count - 1)] = x;
    offsetY[(count - 1)] = y;
    if (startX[(count - 1)] > GameScreen.screenWidth / 2)
      direction[(count - 1)] = 1;
    else
      direction[(count - 1)] = 0;
    spawnTime[(count - 1)] = System.currentTimeMillis();
  }

  /**
   * Shifts later entries down to keep the list packed; curX and curY are not shifted.
   */
  public static void remove(int index) {
    for (int i = index; i < count - 1; i++) {
      startX[i] = startX[(i + 1)];
      offsetY[i] = offsetY[(i + 1)];
      spawnTime[i] = spawnTime[(i + 1)];
      direction[i] = direction[(i + 1)];
    }
    count -= 1;
  }

  public static void drawFrame(Graphics g, int x, int y, int f)
  {
    g.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
    g.drawImage(frames[f], x, y, 33);
  }
}
