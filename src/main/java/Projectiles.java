/*
 * Moves and draws the hero's shots and resolves their hits each frame. Shots live in parallel
 * arrays of launch x and launch time: addShot appends to them and removeShot compacts them.
 * drawShots works out each shot's height from its age and tests it against enemies above ground,
 * the boss and enemy shots. A shot is then drawn, or dropped once it reaches the top. drawLives
 * paints a column of charge bars from chargeLevel.
 */
import javax.microedition.lcdui.Graphics;

public class Projectiles
{
  /**
   * Number of live shots; only indexes below it are valid in shotX and shotTimes, which hold 40
   * entries each.
   */
  public static int count = 0;
  public static long[] shotTimes = new long[40];
  public static int[] shotX = new int[40];
  public static int chargeLevel;
  
  public static void drawShots(Graphics g)
  {
    shots:
    for (int i = 0; i < count; i++)
    {
      // Height is derived from age rather than stored: a shot starts at the top edge of the hero
      // sprite and rises shotSpeeds pixels per second, so at a speed of 200 it is 100 pixels
      // higher 500 ms after launch.
      int y = -(int)(FeatureFlags.shotSpeeds[GameScreen.level] * 
        (System.currentTimeMillis() - shotTimes[i]) / 1000L) + 
        GameScreen.screenHeight - 
        Hero.heroFrames[0].getHeight();
      for (int k = 0; k < EnemyManager.enemyCount; k++) {
        // An enemy counts as hit only when it is above groundY and not in state 55, 56 or 57, and
        // the shot lies within half a zombie frame width of its x and in the upper half of the
        // frame height above its y.
        if ((EnemyManager.enemyStates[k] != 55) && (EnemyManager.enemyStates[k] != 56) && (EnemyManager.enemyStates[k] != 57) && (EnemyManager.enemyYs[k] < EnemyManager.groundY) && (shotX[i] > EnemyManager.enemyXs[k] - (EnemyManager.zombieWalkLeft[0].getWidth() >> 1)) && (shotX[i] < EnemyManager.enemyXs[k] + (EnemyManager.zombieWalkLeft[0].getWidth() >> 1)) && (y > EnemyManager.enemyYs[k] - EnemyManager.zombieWalkLeft[0].getHeight()) && (y < EnemyManager.enemyYs[k] - EnemyManager.zombieWalkLeft[0].getHeight() / 2)) {
          // Kind 1 ends in smoke at the enemy and a call to scoreEnemies; other kinds switch from
          // state 49 to 55 or from 50 to 56 and add a bonus.
          if (EnemyManager.enemyKinds[k] == 1)
          {
            HitInfo.smokeBaseX = EnemyManager.enemyXs[k];
            HitInfo.smokeBaseY = EnemyManager.enemyYs[k];
            HitInfo.lastSmokeTime = System.currentTimeMillis();
            Audio.vibrate2();
            EnemyManager.scoreEnemies();
          }
          else
          {
            if (EnemyManager.enemyStates[k] == 49)
            {
              EnemyManager.enemyStateTimes[k] = System.currentTimeMillis();
              EnemyManager.enemyStates[k] = 55;
            }
            else if (EnemyManager.enemyStates[k] == 50)
            {
              EnemyManager.enemyStateTimes[k] = System.currentTimeMillis();
              EnemyManager.enemyStates[k] = 56;
            }
            if (EnemyManager.enemyKinds[k] == 0) {
              // The award grows with y: with zombieScore 10, an enemy at y 150 and groundY 200,
              // the bonus grows by 10 * 150 / 200 = 7.
              Score2.bonus += FeatureFlags.zombieScore[GameScreen.level] * EnemyManager.enemyYs[k] / EnemyManager.groundY;
            } else if (EnemyManager.enemyKinds[k] == 2) {
              Score2.bonus += FeatureFlags.dogScore[GameScreen.level] * EnemyManager.enemyYs[k] / EnemyManager.groundY;
            }
          }
          // Removing shifts later shots down, so i is stepped back to test the shot that moved
          // into this slot.
          removeShot(i);
          i--;
          continue shots;
        }
      }
      // The boss can be hit only once killCount equals this level's killsPerLevel; its box spans
      // 3/10 of a frame width either side of bossX and the upper half of the frame height.
      if ((shotX[i] > EnemyManager.bossX - EnemyManager.zombieWalkRight[0].getWidth() * 3 / 10) && 
        (shotX[i] < EnemyManager.bossX + EnemyManager.zombieWalkRight[0].getWidth() * 3 / 10) && 
        (y > EnemyManager.bossY - EnemyManager.zombieWalkRight[0].getHeight()) && 
        (y < EnemyManager.bossY - EnemyManager.zombieWalkRight[0].getHeight() / 2) && 
        (EnemyManager.killCount == FeatureFlags.killsPerLevel[GameScreen.level]))
      {
        EnemyManager.bossHealth -= FeatureFlags.shotDamages[GameScreen.level];
        if ((EnemyManager.bossHealth <= 0) && (EnemyManager.bossState != 55) && (EnemyManager.bossState != 56))
        {
          EnemyManager.bossStateTime = System.currentTimeMillis();
          EnemyManager.bossState = 55;
        }
        removeShot(i);
        // Returning ends this pass, so shots after this one are neither tested nor drawn until the
        // next call.
        return;
      }
      for (int k = 0; k < EnemyShots.count; k++) {
        // Touching any enemy shot clears all enemy shots and scores, while this shot keeps flying.
        if ((shotX[i] >= EnemyShots.curX[k] - (EnemyShots.frames[0].getWidth() >> 1)) && 
          (shotX[i] <= EnemyShots.curX[k] + (EnemyShots.frames[0].getWidth() >> 1)) && 
          (y >= EnemyShots.curY[k] - EnemyShots.frames[0].getHeight()) && 
          (y <= EnemyShots.curY[k]))
        {
          HitInfo.smokeBaseX = EnemyShots.curX[k];
          HitInfo.smokeBaseY = EnemyShots.curY[k];
          HitInfo.lastSmokeTime = System.currentTimeMillis();
          Audio.vibrate2();
          EnemyManager.scoreEnemies();
          EnemyShots.count = 0;
          break;
        }
      }
      // A shot at or above the top edge is removed instead of drawn.
      if (y <= 0) {
        removeShot(i);
        i--;
      } else {
        drawShotSprite(g, shotX[i], y);
      }
    }
  }
  
  public static void addShot(int x, int y)
  {
    count += 1;
    // The new shot takes the slot at the old count and is stamped with the current time, which
    // drawShots needs to derive its height.
    shotX[(count - 1)] = x;
    shotTimes[(count - 1)] = System.currentTimeMillis();
  }
  
  public static void removeShot(int index)
  {
    // Later entries shift down one place, keeping live shots contiguous in launch order.
    for (int i = index; i < count - 1; i++)
    {
      shotX[i] = shotX[(i + 1)];
      shotTimes[i] = shotTimes[(i + 1)];
    }
    count -= 1;
  }
  
  public static void drawShotSprite(Graphics g, int x, int y)
  {
    int i = 0;
    // The clip is set to the bullet's bounds centred on x and y; the first bullet image is always
    // used.
    g.setClip(x - (Icons.bulletImages[i].getWidth() >> 1), 
      y - (Icons.bulletImages[i].getHeight() >> 1), 
      Icons.bulletImages[i].getWidth(), 
      Icons.bulletImages[i].getHeight());
    g.drawImage(Icons.bulletImages[i], x, y, Graphics.HCENTER | Graphics.VCENTER);
  }
  
  public static void drawLives(Graphics g)
  {
    // Paints a 7 by 48 panel at the top left, then one bar per chargeLevel every 4 pixels, each 4
    // by 3 with a 2 by 1 nub to its right, so 12 bars fill the panel.
    g.setClip(0, 0, 7, 48);
    g.setColor(0);
    g.fillRect(0, 0, 7, 48);
    g.setColor(8947848);
    for (int i = 0; i < chargeLevel; i++)
    {
      g.fillRect(0, 4 * i, 4, 3);
      g.fillRect(4, 4 * i + 1, 2, 1);
    }
  }
}
