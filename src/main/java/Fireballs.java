/*
 * Moves fireballs in straight lines from a start point towards a target, stored in parallel arrays
 * of 100 slots with count live entries. spawn records the endpoints, the start time and a
 * distance-based duration. updateAndPaint interpolates each position from elapsed time and tests
 * it against the regular enemies while the level's kill quota is unmet, or against the boss once
 * it is met. It removes the fireball on a hit or when it passes the top edge, and draws it
 * otherwise. GameScreen.onResume shifts startTime by the pause, so positions do not jump.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Fireballs
{
  public static Image image;
  public static int count;
  public static int[] frame = new int[100];
  public static long[] startTime = new long[100];
  public static int[] startX = new int[100]; public static int[] startY = new int[100];
  public static int[] endX = new int[100]; public static int[] endY = new int[100];
  public static int[] duration = new int[100];

  public static void updateAndPaint(Graphics g) {
    int x = 0; int y = 0;
    fireballs:
    for (int k = 0; k < count; k++) {
      // Position is start + (end - start) * speed * elapsed / duration / 1000, with no clamping.
      // For example, with dx 100, duration 100 and speed 100, x moves 100 px after 1000 ms and
      // keeps going past the target afterwards.
      x = (int)((endX[k] - startX[k]) * FeatureFlags.fireballSpeeds[GameScreen.level] * (System.currentTimeMillis() - startTime[k]) / duration[k] / 1000L) + startX[k];
      y = (int)((endY[k] - startY[k]) * FeatureFlags.fireballSpeeds[GameScreen.level] * (System.currentTimeMillis() - startTime[k]) / duration[k] / 1000L) + startY[k];
      // Regular enemies are hit only until killCount reaches the level quota; after that only the
      // boss box below is tested.
      if (EnemyManager.killCount < FeatureFlags.killsPerLevel[GameScreen.level]) {
        for (int m = 0; m < EnemyManager.enemyCount; m++) {
          // The hit box is the boss walk sprite size widened by a quarter of the fireball image
          // and runs upward from the enemy's y. Enemies at or below groundY and those in states
          // 55, 56 or 57 are skipped.
          if ((x > EnemyManager.enemyXs[m] - EnemyManager.bossWalk[0].getWidth() / 2 - image.getWidth() / 4) && (x < EnemyManager.enemyXs[m] + EnemyManager.bossWalk[0].getWidth() / 2 + image.getWidth() / 4) && (y > EnemyManager.enemyYs[m] - EnemyManager.bossWalk[0].getHeight() + image.getHeight() / 4) && (y < EnemyManager.enemyYs[m] + image.getHeight() / 4) && (EnemyManager.enemyYs[m] < EnemyManager.groundY) && (EnemyManager.enemyStates[m] != 55) && (EnemyManager.enemyStates[m] != 56) && (EnemyManager.enemyStates[m] != 57)) {
            // Kind 1 gets smoke and scoreEnemies. Other kinds switch state and add a bonus scaled
            // by y / groundY, so a zombie score of 10 at y 50 with groundY 100 adds 5.
            if (EnemyManager.enemyKinds[m] == 1) {
              HitInfo.smokeBaseX = EnemyManager.enemyXs[m];
              HitInfo.smokeBaseY = EnemyManager.enemyYs[m];
              HitInfo.lastSmokeTime = System.currentTimeMillis();
              Audio.vibrate2();
              EnemyManager.scoreEnemies();
            }
            else {
              EnemyManager.enemyStateTimes[m] = System.currentTimeMillis();
              if ((EnemyManager.enemyStates[m] == 49) || (EnemyManager.enemyStates[m] == 51))
                EnemyManager.enemyStates[m] = 55;
              else if ((EnemyManager.enemyStates[m] == 50) || (EnemyManager.enemyStates[m] == 58)) {
                EnemyManager.enemyStates[m] = 56;
              }
              if (EnemyManager.enemyKinds[m] == 0)
                Score2.bonus += FeatureFlags.zombieScore[GameScreen.level] * EnemyManager.enemyYs[m] / EnemyManager.groundY;
              else if (EnemyManager.enemyKinds[m] == 2)
                Score2.bonus += FeatureFlags.dogScore[GameScreen.level] * EnemyManager.enemyYs[m] / EnemyManager.groundY;
            }
            // A fireball hits one enemy; the next one has moved into slot k.
            remove(k);
            // The labeled continue also leaves the enemy loop, so one fireball never tests further
            // enemies after its hit.
            k--;
            continue fireballs;
          }
        }
      }
      else if ((x > EnemyManager.bossX - EnemyManager.bossWalk[0].getWidth() / 2 - image.getWidth() / 4) && (x < EnemyManager.bossX + EnemyManager.bossWalk[0].getWidth() / 2 + image.getWidth() / 4) && (y > EnemyManager.bossY - EnemyManager.bossWalk[0].getHeight() + image.getHeight() / 4) && (y < EnemyManager.bossY - EnemyManager.bossWalk[0].getHeight() / 2 + image.getHeight() / 4)) {
        // Each boss hit removes half of the level's levelTable5 value, and state 55 is entered
        // only once, when health first drops to 0 or below.
        EnemyManager.bossHealth -= FeatureFlags.levelTable5[GameScreen.level] / 2;

        if ((EnemyManager.bossHealth <= 0) && (EnemyManager.bossState != 55) && (EnemyManager.bossState != 56)) {
          EnemyManager.bossStateTime = System.currentTimeMillis();
          EnemyManager.bossState = 55;
        }
        remove(k);
        k--;
        continue;
      }
      if (y <= 0) {
        remove(k);
        k--;
        continue;
      }
      drawExplosion(g, x, y, k);
    }
  }

  // Integer square root by Newton's method.
  public static final int isqrt(int value) {
    // Starting from 1, the loop stops when a step changes the guess by less than 2. For 25 it runs
    // 13, 7, 5, 5 and returns 5, and 0 returns 0.
    int i = 1;
    while (i > 0) {
      int j = (i + value / i) / 2;
      int k = Math.abs(j - i);
      i = j;
      if (k < 2) {
        break;
      }
    }
    return i;
  }

  public static void spawn(int x, int y, int targetX, int targetY) {
    count += 1;
    endX[(count - 1)] = targetX;
    endY[(count - 1)] = targetY;
    startX[(count - 1)] = x;
    startY[(count - 1)] = y;
    startTime[(count - 1)] = System.currentTimeMillis();
    // Duration is the straight-line distance in pixels, for example 5 for a 3 by 4 offset, and at
    // least 1, since updateAndPaint divides by it.
    duration[(count - 1)] = Math.max(1, isqrt((endX[(count - 1)] - startX[(count - 1)]) * (endX[(count - 1)] - startX[(count - 1)]) + (endY[(count - 1)] - startY[(count - 1)]) * (endY[(count - 1)] - startY[(count - 1)])));
    // frame chooses one quarter of the fire image in drawExplosion: frame / 2 picks the column and
    // frame % 2 the row.
    frame[(count - 1)] = EnemyManager.randomInt(4);
  }

  public static void remove(int index)
  {
    for (int i = index; i < count - 1; i++) {
      endX[i] = endX[(i + 1)];
      startX[i] = startX[(i + 1)];
      endY[i] = endY[(i + 1)];
      startY[i] = startY[(i + 1)];
      duration[i] = duration[(i + 1)];
      startTime[i] = startTime[(i + 1)];
      frame[i] = frame[(i + 1)];
    }

    count -= 1;
  }

  /**
   * The clip is a square of half the image height centred on (x, y). The image is drawn centred,
   * offset so only the chosen quarter falls inside the clip.
   */
  public static void drawExplosion(Graphics g, int x, int y, int i) {
    g.setClip(x - (image.getWidth() >> 2), y - (image.getHeight() >> 2), image.getHeight() >> 1, image.getHeight() >> 1);
    g.drawImage(image, x + (image.getWidth() >> 2) - frame[i] / 2 * (image.getWidth() >> 1), y + (image.getWidth() >> 2) - frame[i] % 2 * (image.getWidth() >> 1), 3);
  }

  public static void loadImage()
  {
    try {
      // On failure the trace is printed and image stays null.
      image = Image.createImage(BundleManager.rewriteResource1("/fire.png"));
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
}
