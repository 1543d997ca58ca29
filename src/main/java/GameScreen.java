/*
 * Runs the in-game screen as a state machine on the static state field. paintState sends states
 * 59, 60, 63, 64 and 65 to one paint method each, and each of those reads the soft-key flags to
 * move to the next state: 60 goes to 64 when health runs out, and 63 either advances the level or
 * goes to 65 after level 11. startLevel and the paint handlers reset static data owned by Hero,
 * EnemyManager, Fireballs and the other game classes. buildMenuText prepares the wrapped text that
 * the non-play states draw. onHide and onResume bracket a pause by saving the hero's x and the
 * pause moment, then shifting time-based start values by the paused span.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameScreen extends ScreenState
{
  public static Image topImage;
  public static Image[] objectImages = new Image[4];
  /**
   * Level index 0 to 11. It indexes the FeatureFlags tables, and level % 3 picks the asset theme.
   */
  public static byte level;
  /**
   * Selects the paint and HUD handling: 59, 60, 63, 64 or 65.
   */
  public static short state;
  public static long stateStartTime;
  public static boolean paused = false;
  public static boolean loaded = false;
  public static long pauseTime;
  public static int savedHeroX;
  /**
   * Offsets added to the background drawing, kept within ±screenWidth/32 by updateShake.
   */
  public static int shakeX;
  public static int shakeY;
  public static long elapsedMillis = 0L;
  public static long totalTime = 0L;
  /**
   * True between onHide and onResume. While set, loadImages keeps the current objectIndexes.
   */
  public static boolean timerPaused = false;
  public static int[] objectIndexes = new int[4];
  /**
   * paintGame sets flag n when its n-th draw step throws.
   */
  public static boolean[] errorFlags = new boolean[] { false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false };

  public static int[][] colorTable = new int[][] { { 49, 126, 187 }, { 52, 134, 208 }, { 75, 145, 211 } };
  public static Random random = new Random(System.currentTimeMillis());

  /**
   * Splits asset loading into steps; onLoadStep handles 0 to 3, so the later steps load
   * nothing here.
   */
  public GameScreen() {
    setMenuLimit(5);
  }
  /**
   * Clears the whole-run totals that paintResult adds to after each level, then starts level 0 at
   * the intro state.
   */
  public void startNewGame() {
    newFrame = true;
    level = 0;
    Score2.totalScore = 0;
    EnemyManager.totalKills = 0;
    totalTime = 0L;
    startLevel();
  }
  /**
   * Calls the base class version directly. Calling startNewGame here would re-enter the override
   * above, which calls startLevel and comes back here without end.
   */
  public void markGameStarted() {
    super.startNewGame();
  }
  /**
   * Saves the hero's x position in savedHeroX until resume restores it, and, with a game of this
   * run started, writes the save record that continue reads after a restart.
   */
  public void onHide() {
    savedHeroX = Hero.heroX;
    timerPaused = true;
    pauseTime = System.currentTimeMillis();
    if (gameStarted) saveGame();
  }
  public void onResume() {
    // loadImages runs while timerPaused is still true, so the same four scenery objects are
    // reloaded rather than re-rolled.
    buildMenuText();
    loadImages();
    // Movement flags and key states are cleared so that a key released while hidden does not keep
    // the hero moving.
    Hero.movingLeft = false;
    Hero.movingRight = false;
    for (int i = 0; i < keyStates.length; i++) {
      keyStates[i] = false;
    }
    Hero.heroX = savedHeroX;
    timerPaused = false;
    // Shift every running timer by the time spent paused.
    long elapsed = System.currentTimeMillis() - pauseTime;
    for (int i = 0; i < Icons.bulletCount; i++)
      Icons.bulletStartTimes[i] += elapsed;
    for (int i = 0; i < Projectiles.count; i++)
      Projectiles.shotTimes[i] += elapsed;
    for (int i = 0; i < Score2.signCount; i++)
      Score2.startTimes[i] += elapsed;
    for (int i = 0; i < EnemyShots.count; i++)
      EnemyShots.spawnTime[i] += elapsed;
    for (int i = 0; i < EnemyManager.enemyCount; i++)
      EnemyManager.enemyStateTimes[i] += elapsed;
    EnemyManager.bossStateTime += elapsed;
    for (int i = 0; i < Fireballs.count; i++)
      Fireballs.startTime[i] += elapsed;
    for (int i = 0; i < ParticleField.count; i++)
      ParticleField.spawnTimes[i] += elapsed;
    MedkitPickup.startTime += elapsed;
    HitInfo.impactStartTime += elapsed;
    Hero.rapidFireStart += elapsed;
    stateStartTime += elapsed;
  }
  public void restartLevel()
  {
    super.restartLevel();
    startLevel();
    newFrame = true;
  }
  /**
   * state is set before buildMenuText and loadImages because both switch on it. In state 59 the
   * background is metal.png and the intro text is built.
   */
  public void startLevel()
  {
    markGameStarted();
    state = 59;
    buildMenuText();
    loadImages();
    Hero.heroX = (screenWidth >> 1);
  }

  /**
   * Each case joins glyph strings from the current bank with numbers encoded as text, then wraps
   * the result to 90% of the screen width, for example 216 px on a 240 px screen. Other states
   * leave textBytes unchanged.
   */
  public static void buildMenuText() {
    switch (state) {
    case 59:
      textBytes = BitmapFont.getGlyphBytes(1, BitmapFont.currentBank);
      textBytes = BitmapFont.concatWithSeparator(textBytes, BitmapFont.encodeText("" + (level + 1)), (byte) -1);
      textBytes = BitmapFont.concatWithSeparator(textBytes, BitmapFont.getGlyphBytes(38, BitmapFont.currentBank), (byte) -2);
      textBytes = BitmapFont.concatWithSeparator(textBytes, BitmapFont.encodeText("" + FeatureFlags.killsPerLevel[level]), (byte) -1);
      textBytes = BitmapFont.concatWithSeparator(textBytes, BitmapFont.getGlyphBytes(39, BitmapFont.currentBank), (byte) -1);
      textLines = BitmapFont.computeLineBreaks(textBytes, 0, textBytes.length, screenWidth * 9 / 10, BitmapFont.INDEX_SECOND);
      break;
    case 63:
      textBytes = BitmapFont.getGlyphBytes(34, BitmapFont.currentBank);
      textBytes = BitmapFont.concatWithSeparator(textBytes, BitmapFont.encodeText("" + EnemyManager.killCount), (byte) -2);
      textBytes = BitmapFont.concatWithSeparator(textBytes, BitmapFont.getGlyphBytes(42, BitmapFont.currentBank), (byte) -1);
      textBytes = BitmapFont.concatWithSeparator(textBytes, BitmapFont.encodeText("" + Score2.bonus), (byte) -2);
      textBytes = BitmapFont.concatWithSeparator(textBytes, BitmapFont.getGlyphBytes(37, BitmapFont.currentBank), (byte) -1);
      textBytes = BitmapFont.concatWithSeparator(textBytes, BitmapFont.getGlyphBytes(44, BitmapFont.currentBank), (byte) -2);
      // elapsedMillis is in milliseconds and is shown in whole seconds, so 4999 shows as 4.
      textBytes = BitmapFont.concatWithSeparator(textBytes, BitmapFont.encodeText("" + elapsedMillis / 1000L), (byte) -1);
      textBytes = BitmapFont.concatWithSeparator(textBytes, BitmapFont.getGlyphBytes(46, BitmapFont.currentBank), (byte) -1);
      textLines = BitmapFont.computeLineBreaks(textBytes, 0, textBytes.length, screenWidth * 9 / 10, BitmapFont.INDEX_SECOND);
      break;
    case 64:
      textBytes = BitmapFont.getGlyphBytes(35, BitmapFont.currentBank);
      textBytes = BitmapFont.concatWithSeparator(textBytes, BitmapFont.getGlyphBytes(48, BitmapFont.currentBank), (byte) -2);
      textLines = BitmapFont.computeLineBreaks(textBytes, 0, textBytes.length, screenWidth * 9 / 10, BitmapFont.INDEX_SECOND);
      break;
    case 65:
      textBytes = BitmapFont.getGlyphBytes(45, BitmapFont.currentBank);
      textBytes = BitmapFont.concatWithSeparator(textBytes, BitmapFont.getGlyphBytes(47, BitmapFont.currentBank), (byte) -2);
      textBytes = BitmapFont.concatWithSeparator(textBytes, BitmapFont.encodeText("" + EnemyManager.totalKills), (byte) -2);
      textBytes = BitmapFont.concatWithSeparator(textBytes, BitmapFont.getGlyphBytes(42, BitmapFont.currentBank), (byte) -1);
      textBytes = BitmapFont.concatWithSeparator(textBytes, BitmapFont.encodeText("" + Score2.totalScore), (byte) -2);
      textBytes = BitmapFont.concatWithSeparator(textBytes, BitmapFont.getGlyphBytes(37, BitmapFont.currentBank), (byte) -1);
      textBytes = BitmapFont.concatWithSeparator(textBytes, BitmapFont.getGlyphBytes(44, BitmapFont.currentBank), (byte) -2);
      // totalTime is shown as stored, without the seconds conversion used for elapsedMillis.
      textBytes = BitmapFont.concatWithSeparator(textBytes, BitmapFont.encodeText("" + totalTime), (byte) -1);
      textBytes = BitmapFont.concatWithSeparator(textBytes, BitmapFont.getGlyphBytes(46, BitmapFont.currentBank), (byte) -1);
      textLines = BitmapFont.computeLineBreaks(textBytes, 0, textBytes.length, screenWidth * 9 / 10, BitmapFont.INDEX_SECOND);
    }
  }

  public void drawTransition(Graphics g)
  {
    paintState(g);
  }
  /**
   * Step 3 also resets ammo, health, money, the key sequence and audio, so it must run after the
   * image steps.
   */
  public void onLoadStep(int step) {
    // Steps 0 to 2 only load images; later steps do nothing here.
    switch (step) {
    case 0:
      EnemyManager.loadImages();
      break;
    case 1:
      Hero.loadFrames();
      MedkitPickup.loadImage();
      HitInfo.loadSmokeImages();
      EnemyShots.loadImages();
      Score2.loadImage();
      break;
    case 2:
      Icons.loadImages();
      Fireballs.loadImage();
      ParticleField.loadImage();
      Sprites.loadImages();
      break;
    case 3:
      Projectiles.chargeLevel = 12;
      level = 0;
      Hero.health = 100;
      Hero.boosted = false;
      Score2.bonus = 0;
      CheatCodes.initCodes();
      Audio.loadAll();
    }
  }

  // Shakes the screen for one second after a hit.
  public static void updateShake() {
    // Within a second of lastSmokeTime, each call moves shakeX and shakeY one pixel down, up or
    // not at all at random, clamped to ±screenWidth/32, which is ±7 on a 240 px screen. After that
    // both snap back to 0.
    if (System.currentTimeMillis() - HitInfo.lastSmokeTime < 1000L) {
      int i = EnemyManager.randomInt(3);
      int j = EnemyManager.randomInt(3);
      if ((i == 0) && (shakeX > -(screenWidth >> 5)))
        shakeX -= 1;
      else if ((i == 2) && (shakeX < screenWidth >> 5))
        shakeX += 1;
      if ((j == 0) && (shakeY > -(screenWidth >> 5)))
        shakeY -= 1;
      else if ((j == 2) && (shakeY < screenWidth >> 5))
        shakeY += 1;
    }
    else {
      shakeX = 0;
      shakeY = 0;
    }
  }
  public void paintIntro(Graphics g) {
    // The right soft key saves through onHide and leaves to screen state 0. The same block opens
    // each paint handler here.
    if (keyStates[KEY_SOFT_RIGHT]) {
      keyStates[KEY_SOFT_RIGHT] = false;
      onHide();
      Audio.playEffect(0);
      setState(0);
      return;
    }
    if (keyStates[KEY_SOFT_LEFT]) {
      // state becomes 60 before loadImages so that the level's ground, top and object images load.
      // The rest resets health, kills, bonus and every entity count, and puts the boss in state 57
      // with the level's full health.
      keyStates[KEY_SOFT_LEFT] = false;
      state = 60;
      stateStartTime = System.currentTimeMillis();
      loadImages();
      Hero.health = 100;
      EnemyManager.killCount = 0;
      Score2.bonus = 0;
      HitInfo.impactActive = false;
      MedkitPickup.active = false;
      Icons.bulletCount = 0; Projectiles.count = 0; Fireballs.count = 0; ParticleField.count = 0; Score2.signCount = 0;
      EnemyManager.bossState = 57; EnemyManager.bossHealth = FeatureFlags.bossMaxHealth[level];
      EnemyManager.bossActive = false; EnemyManager.enemyCount = 0; EnemyShots.count = 0; Sprites.count = 0;
      Hero.rapidFireStart = 0L;
      return;
    }
    // Anchor 20 is TOP|LEFT. The text area stops 15 px above the bottom edge, where paintHud
    // draws.
    g.drawImage(backgroundImage, 0, 0, 20);
    BitmapFont.drawWrappedLines(g, textBytes, textLines, 0, new int[] { 0, 0, screenWidth, screenHeight - 15 }, 1, BitmapFont.INDEX_SECOND);
    paintHud(g);
  }
  public void paintGame(Graphics g) {
    if (keyStates[KEY_SOFT_RIGHT]) {
      keyStates[KEY_SOFT_RIGHT] = false;
      onHide();
      Audio.playEffect(0);
      setState(0);
      return;
    }
    if (keyStates[KEY_SOFT_LEFT])
      keyStates[KEY_SOFT_LEFT] = false;
    // Losing is checked before drawing. Switching to 64 makes loadImages load metal.png for the
    // game-over text.
    if (Hero.health <= 0) {
      state = 64;
      loadImages();
      buildMenuText();
      return;
    }
    // Each draw step has its own catch, so one failing component still lets the rest of the frame
    // draw. The order is back to front, and Fireballs.updateAndPaint also moves fireballs and
    // resolves their hits.
    try {
      paintBackground(g);
    } catch (Exception e) {
      e.printStackTrace();
      errorFlags[1] = true;
    }
    try {
      Sprites.drawSprites(g);
    } catch (Exception e) {
      e.printStackTrace();
      errorFlags[2] = true;
    }
    try {
      EnemyManager.paint(g);
    } catch (Exception e) {
      e.printStackTrace();
      errorFlags[3] = true;
    }
    try {
      paintObjects(g);
    } catch (Exception e) {
      e.printStackTrace();
      errorFlags[4] = true;
    }
    try {
      HitInfo.drawImpact(g);
    } catch (Exception e) {
      e.printStackTrace();
      errorFlags[5] = true;
    }
    try {
      MedkitPickup.drawMedkit(g);
    } catch (Exception e) {
      e.printStackTrace();
      errorFlags[6] = true;
    }
    try {
      Fireballs.updateAndPaint(g);
    } catch (Exception e) {
      e.printStackTrace();
      errorFlags[7] = true;
    }
    try {
      ParticleField.renderAll(g);
    } catch (Exception e) {
      e.printStackTrace();
      errorFlags[8] = true;
    }
    try {
      Hero.drawHero(g);
    } catch (Exception e) {
      e.printStackTrace();
      errorFlags[9] = true;
    }
    try {
      Projectiles.drawShots(g);
    } catch (Exception e) {
      e.printStackTrace();
      errorFlags[10] = true;
    }
    try {
      Score2.drawSigns(g);
    } catch (Exception e) {
      e.printStackTrace();
      errorFlags[11] = true;
    }
    try {
      CheatCodes.checkCodes();
    } catch (Exception e) {
      e.printStackTrace();
      errorFlags[12] = true;
    }
    try {
      Hero.drawHealthBar(g);
    } catch (Exception e) {
      e.printStackTrace();
      errorFlags[13] = true;
    }
    try {
      paintHud(g);
    } catch (Exception e) {
      e.printStackTrace();
      errorFlags[14] = true;
    }
    try {
      paintScore(g);
    } catch (Exception e) {
      e.printStackTrace();
      errorFlags[15] = true;
    }
    try {
      paintKillCount(g);
    } catch (Exception e) {
      e.printStackTrace();
      errorFlags[16] = true;
    }
  }
  public void paintResult(Graphics g) {
    if (keyStates[KEY_SOFT_RIGHT]) {
      keyStates[KEY_SOFT_RIGHT] = false;
      onHide();
      Audio.playEffect(0);
      setState(0);
      return;
    }
    if (keyStates[KEY_SOFT_LEFT]) {
      keyStates[KEY_SOFT_LEFT] = false;
      // Level 11 is the last level. Both branches add this level's kills and bonus to the run
      // totals, and only the last one goes to the final summary state 65.
      if (level == 11) {
        EnemyManager.totalKills += EnemyManager.killCount;
        Score2.totalScore += Score2.bonus;
        state = 65;
        buildMenuText();
      } else {
        EnemyManager.totalKills += EnemyManager.killCount;
        Score2.totalScore += Score2.bonus;
        level = (byte)(level + 1);
        startLevel();
        loadImages();
      }
      return;
    }
    g.drawImage(backgroundImage, 0, 0, 20);
    BitmapFont.drawWrappedLines(g, textBytes, textLines, 0, new int[] { 0, 0, screenWidth, screenHeight - 15 }, 1, BitmapFont.INDEX_SECOND);
    paintHud(g);
  }
  public void paintOver(Graphics g) {
    if (keyStates[KEY_SOFT_RIGHT]) {
      keyStates[KEY_SOFT_RIGHT] = false;
      onHide();
      Audio.playEffect(0);
      setState(0);
      return;
    }
    if (keyStates[KEY_SOFT_LEFT]) {
      keyStates[KEY_SOFT_LEFT] = false;
      // level is unchanged and the totals are not updated, so this replays the lost level from its
      // intro.
      state = 59;
      buildMenuText();
      startLevel();
      return;
    }
    g.drawImage(backgroundImage, 0, 0, 20);
    BitmapFont.drawWrappedLines(g, textBytes, textLines, 0, new int[] { 0, 0, screenWidth, screenHeight - 15 }, 1, BitmapFont.INDEX_SECOND);
    paintHud(g);
  }
  public void paintFinal(Graphics g) {
    if (keyStates[KEY_SOFT_RIGHT]) {
      keyStates[KEY_SOFT_RIGHT] = false;
      onHide();
      Audio.playEffect(0);
      setState(0);
      return;
    }
    g.drawImage(backgroundImage, 0, 0, 20);
    BitmapFont.drawWrappedLines(g, textBytes, textLines, 0, new int[] { 0, 0, screenWidth, screenHeight - 15 }, 1, BitmapFont.INDEX_SECOND);
    paintHud(g);
  }
  /**
   * Dropping the old images and calling System.gc before creating new ones lets their memory be
   * reclaimed first. Any load failure prints a trace and leaves the image null.
   */
  public static void loadImages() {
    backgroundImage = null;
    topImage = null;
    System.gc();
    try {
      if (state == 60) {
        // level % 3 + 1 picks the theme, so levels 0, 3, 6 and 9 use "1_" files and level 4 uses
        // "2_".
        backgroundImage = Image.createImage(BundleManager.rewriteResource1("/" + (level % 3 + 1) + "_ground" + ".png"));
        topImage = Image.createImage(BundleManager.rewriteResource1("/" + (level % 3 + 1) + "_top" + ".png"));
        // While paused, the previous choice is kept so that a resume shows the same objects.
        if (!timerPaused) {
          // Pick four different object images out of five.
          objectIndexes = new int[4];
          boolean[] free = new boolean[5];
          for (int i = 0; i < 5; i++) free[i] = true;
          for (int i = 0; i < 4; i++) {
            int j = 0;
            // Keeps drawing until it hits an index not yet taken, so the four entries are
            // distinct.
            while (j == 0) {
              objectIndexes[i] = EnemyManager.randomInt(5);
              if (free[objectIndexes[i]]) {
                free[objectIndexes[i]] = false;
                j = 1;
              }
            }
          }
        }
        for (int k = 0; k < 4; k++) {
          objectImages[k] = null;
          System.gc();
          // File numbers are objectIndexes + 1, giving obj1 to obj5.
          objectImages[k] = Image.createImage(BundleManager.rewriteResource1("/" + (level % 3 + 1) + "_obj" + (objectIndexes[k] + 1) + ".png"));
        }
      } else {
        backgroundImage = Image.createImage(BundleManager.rewriteResource1("/metal.png"));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void paintBackground(Graphics g)
  {
    g.setClip(0, 0, screenWidth, screenHeight);
    g.drawImage(topImage, 0 + shakeX, 0 + shakeY, 20);
    // The tile count is (screenHeight - topHeight) / groundHeight + 1. With a height of 320, a top
    // of 80 and tiles of 100, that gives 3 tiles reaching y 380, covering the screen.
    for (int i = 0; i < (screenHeight - topImage.getHeight()) / backgroundImage.getHeight() + 1; i++)
      g.drawImage(backgroundImage, 0 + shakeX, 0 + topImage.getHeight() + i * backgroundImage.getHeight() + shakeY, 20);
  }

  public static void paintObjects(Graphics g)
  {
    // Anchor 40 (RIGHT|BOTTOM) puts two objects to the left of leftBound, and anchor 36
    // (LEFT|BOTTOM) puts two to the right of rightBound. Their bottom y values come from entries
    // 0, 1, 3 and 4 of the theme's spawnXs row.
    g.drawImage(objectImages[1], EnemyManager.leftBound, EnemyManager.spawnXs[(level % 3)][1], 40);
    g.drawImage(objectImages[0], EnemyManager.leftBound, EnemyManager.spawnXs[(level % 3)][0], 40);
    g.drawImage(objectImages[2], EnemyManager.rightBound, EnemyManager.spawnXs[(level % 3)][3], 36);
    g.drawImage(objectImages[3], EnemyManager.rightBound, EnemyManager.spawnXs[(level % 3)][4], 36);
  }

  public void paintScore(Graphics g)
  {
    // The bonus is drawn in the top 30 px of the right half of the screen, and paintKillCount
    // draws kills against the quota in the left half.
    byte[] text = BitmapFont.encodeText("$" + Score2.bonus);
    BitmapFont.drawWrappedLines(g, text, BitmapFont.computeLineBreaks(text, 0, text.length, screenWidth >> 1, BitmapFont.INDEX_FIRST), 0, new int[] { screenWidth >> 1, 0, screenWidth, 30 }, 2, BitmapFont.INDEX_FIRST);
  }

  public void paintKillCount(Graphics g)
  {
    byte[] text = BitmapFont.encodeText("`" + EnemyManager.killCount + "/" + FeatureFlags.killsPerLevel[level]);
    BitmapFont.drawWrappedLines(g, text, BitmapFont.computeLineBreaks(text, 0, text.length, screenWidth >> 1, BitmapFont.INDEX_FIRST), 0, new int[] { 0, 0, screenWidth >> 1, 30 }, 0, BitmapFont.INDEX_FIRST);
  }

  public void paintHud(Graphics g) {
    switch (state) {
    case 59:
      // States 59 and 63 share the same soft-key icons, 64 uses icon 49 on the left, and 65 passes
      // -1 for no left icon.
      bottomLeftIcon = 8; bottomRightIcon = 9;
      drawSoftKeys(g, bottomLeftIcon, bottomRightIcon);
      break;
    case 60:
      // During play, a black 14 by 14 box at the bottom right is drawn with glyph 213 centred in
      // it.
      g.setColor(0);
      g.setClip(screenWidth - 15, screenHeight - 18, 14, 14);
      g.fillRect(screenWidth - 15, screenHeight - 18, 14, 14);
      BitmapFont.drawGlyph(g, 213, screenWidth - 8, screenHeight - 12, 5, BitmapFont.INDEX_FIRST);
      break;
    case 63:
      bottomLeftIcon = 8; bottomRightIcon = 9;
      drawSoftKeys(g, bottomLeftIcon, bottomRightIcon);
      break;
    case 64:
      bottomLeftIcon = 49; bottomRightIcon = 9;
      drawSoftKeys(g, bottomLeftIcon, bottomRightIcon);
      break;
    case 65:
      bottomRightIcon = 9;
      drawSoftKeys(g, -1, bottomRightIcon);
    }
  }

  // Draws a value of up to four digits and returns the drawn width.
  public int drawNumber(Graphics g, int value, int x, int y)
  {
    // Glyph ids equal digit values, and widths add up as they are drawn, so 305 draws glyphs 3, 0
    // and 5. A negative value draws nothing and returns 0.
    int i = 0;
    int j;
    int k;
    int m;
    int n;
    if (value >= 1000) {
      j = value / 1000;
      k = value % 1000 / 100;
      m = value % 100 / 10;
      n = value % 10;
      i += BitmapFont.drawGlyph(g, j + 0, x + i, y, 0, BitmapFont.INDEX_FIRST);
      i += BitmapFont.drawGlyph(g, k + 0, x + i, y, 0, BitmapFont.INDEX_FIRST);
      i += BitmapFont.drawGlyph(g, m + 0, x + i, y, 0, BitmapFont.INDEX_FIRST);
      i += BitmapFont.drawGlyph(g, n + 0, x + i, y, 0, BitmapFont.INDEX_FIRST);
    }
    else if ((value >= 100) && (value < 1000)) {
      j = value / 100;
      k = value % 100 / 10;
      m = value % 10;
      i += BitmapFont.drawGlyph(g, j + 0, x + i, y, 0, BitmapFont.INDEX_FIRST);
      i += BitmapFont.drawGlyph(g, k + 0, x + i, y, 0, BitmapFont.INDEX_FIRST);
      i += BitmapFont.drawGlyph(g, m + 0, x + i, y, 0, BitmapFont.INDEX_FIRST);
    }
    else if ((value < 100) && (value >= 10)) {
      j = value / 10;
      k = value % 10;
      i += BitmapFont.drawGlyph(g, j + 0, x + i, y, 0, BitmapFont.INDEX_FIRST);
      i += BitmapFont.drawGlyph(g, k + 0, x + i, y, 0, BitmapFont.INDEX_FIRST);
    } else if ((value < 10) && (value >= 0)) {
      i += BitmapFont.drawGlyph(g, value + 0, x + i, y, 0, BitmapFont.INDEX_FIRST);
    }
    return i;
  }

  public int randomInt(int bound)
  {
    // Masking to 15 bits keeps the value non-negative, so the result is 0 to bound - 1, for
    // example 0 to 4 for bound 5. A bound of 0 throws ArithmeticException.
    return (random.nextInt() & 0x7FFF) % bound;
  }
  public void paintState(Graphics g) {
    // Any other state value draws nothing.
    switch (state) {
    case 59:
      paintIntro(g);
      return;
    case 60:
      paintGame(g);
      return;
    case 63:
      paintResult(g);
      return;
    case 64:
      paintOver(g);
      return;
    case 65:
      paintFinal(g);
      return;
    }
  }
  public void onDigitPressed(int key) {
    // Every digit goes to the cheat-code recorder, but keys 4 and 6 start movement only during
    // play, recording the start time and x of the move.
    CheatCodes.recordKey(key);
    if (state == 60) {
      if (key == 4) {
        Hero.movingLeft = true;
        Hero.moveStartTime = System.currentTimeMillis();
        Hero.startX = Hero.heroX;
      }
      if (key == 6) {
        Hero.movingRight = true;
        Hero.moveStartTime = System.currentTimeMillis();
        Hero.startX = Hero.heroX;
      }
    }
  }
  public void onActionUp(int key) {
    if (key == 4) Hero.movingLeft = false;
    if (key == 6) Hero.movingRight = false;
    // Runs on every release, not just keys 4 and 6, so any key up restarts the move timing from
    // the hero's current x.
    Hero.moveStartTime = System.currentTimeMillis();
    Hero.startX = Hero.heroX;
  }

  protected void pointerPressed(int x, int y)
  {
    // Only prints the touch point with y shifted by 56; no game state changes.
    y += 56;
    System.out.println(x + ":" + y);
  }

  protected void pointerReleased(int x, int y)
  {
  }
}
