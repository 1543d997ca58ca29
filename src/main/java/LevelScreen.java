/*
 * Runs one stage of the game as a state machine: paintCurrent sends each frame to the intro, play,
 * win, fail or result painter, and each painter first checks the soft keys, which either pause
 * through setState(0) or move to another state. Entering a state pairs loadImages, which picks art
 * by state and by stage % 3, with buildHud, which builds that state's message. Play draws every
 * game layer in a fixed order. onPause and onShow bracket a pause: onShow adds the paused time to
 * the stored start times in the other classes, so their time-based motion resumes unchanged.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class LevelScreen extends GameBase {
    public static final byte STATE_INTRO = 59;//0x3b
    public static final byte STATE_PLAY = 60;//0x3c
    public static final byte STATE_WIN = 63;//0x3f
    public static final byte STATE_FAIL = 64;//0x40
    public static final byte STATE_RESULT = 65;//0x41
    /**
     * Holds one of the STATE_ constants; paintCurrent, paintHud, buildHud and loadImages all
     * branch on it.
     */
    public static short state;
    public static Image topImage;
    public static Image[] objImages = new Image[4];
    /**
     * Zero-based stage from 0 to 11; it indexes the LevelData tables, and stage % 3 picks one of
     * three art sets.
     */
    public static byte stage = 0;
    public static long pauseElapsed;
    public static boolean flagF = false;
    public static boolean flagG = false;
    /**
     * Time of the last onPause, which onShow subtracts from the current time to get the pause
     * length.
     */
    public static long pauseStart;
    public static int savedPlayerX;
    /**
     * Screen-shake offsets added to the background draw, kept within plus or minus screenWidth >>
     * 5 by updateShake.
     */
    public static int shakeX;
    public static int shakeY;
    public static long elapsedMillis = 0L;
    public static long totalTime = 0L;
    /**
     * True between onPause and onShow; while it is set, loadImages keeps the current decoration
     * picks.
     */
    public static boolean paused = false;
    /**
     * Four distinct decoration numbers from 0 to 4, chosen by loadImages and used to build the
     * _obj file names.
     */
    public static int[] pickedObjects = new int[4];
    /**
     * Seeded from the clock, so each run draws a different sequence through randomInt.
     */
    public static Random random = new Random(System.currentTimeMillis());

    /**
     * paintPlay sets entry n when its nth drawing layer throws; the 17 entries cover indices 0 to
     * 16, and index 0 is not set here.
     */
    public static boolean[] failedPanels = {false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false};

    public static int[][] colorTable = {{49, 126, 187}, {52, 134, 208}, {75, 145, 211}};

    public LevelScreen() {
        setMenuLength(5);
    }

    /**
     * Resets the run-wide totals only; per-stage values are reset when play starts in paintIntro.
     */
    public void startNewGame() {
        this.needsRedraw = true;
        stage = 0;
        Score.totalScore = 0;
        ZombieManager.totalKills = 0;
        totalTime = 0L;
        loadStage();
    }

    /**
     * Stores what onShow needs in order to resume: the player x and the pause start time.
     */
    public void onPause() {
        savedPlayerX = Player.posX;
        paused = true;
        pauseStart = System.currentTimeMillis();
        if (loaded) saveGame();
    }

    public void onShow() {
        buildHud();
        // loadImages runs while paused is still true, so the decorations picked for the stage are
        // reloaded rather than chosen again.
        loadImages();
        Player.movingLeft = false;
        Player.movingRight = false;

        for (int i = 0; i < keyStates.length; ++i) {
            keyStates[i] = false;
        }

        // Player.posX was saved into savedPlayerX by onPause() and is put back here, after the key
        // reset and the image reload.
        Player.posX = savedPlayerX;
        paused = false;
        // Pause length in ms; a 5000 ms pause moves each start time 5000 ms later, so elapsed time
        // measured from it leaves out the pause.
        long elapsed = System.currentTimeMillis() - pauseStart;

        for (int i = 0; i < Flames.count; ++i) {
            Flames.startTimes[i] += elapsed;
        }

        for (int i = 0; i < Bombs.count; ++i) {
            Bombs.spawnTimes[i] += elapsed;
        }

        for (int i = 0; i < Score.fireCount; ++i) {
            Score.startTimes[i] += elapsed;
        }

        for (int i = 0; i < Drops.count; ++i) {
            Drops.startTimes[i] += elapsed;
        }

        for (int i = 0; i < ZombieManager.enemyCount; ++i) {
            ZombieManager.enemyStateTime[i] += elapsed;
        }

        // The boss has one state timer rather than a per-enemy array.
        ZombieManager.bossStateTime += elapsed;

        for (int i = 0; i < Sparks.count; ++i) {
            Sparks.startTimes[i] += elapsed;
        }

        for (int i = 0; i < Projectiles2.count; ++i) {
            Projectiles2.spawnTime[i] += elapsed;
        }

        HealthPickup.spawnTime += elapsed;
        Hits.impactStartTime += elapsed;
        Player.chargeStartTime += elapsed;
        pauseElapsed += elapsed;
    }

    public void onEnter() {
        super.onEnter();
        this.loadStage();
        this.needsRedraw = true;
    }

    /**
     * Calls GameBase.startNewGame directly, bypassing this class's override, so loadStage neither
     * resets the run totals nor calls itself again.
     */
    public void markLoaded() {
        super.startNewGame();
    }

    /**
     * Prepares the current stage's intro: intro text, the metal.png background used outside play,
     * and the player centred, e.g. x = 120 on a 240-wide screen.
     */
    public void loadStage() {
        markLoaded();
        state = STATE_INTRO;
        buildHud();
        loadImages();
        Player.posX = screenWidth >> 1;
    }

    /**
     * Builds the message text for the current state and its wrap points at 90% of the screen width
     * (216 on a 240-pixel screen). STATE_PLAY has no case, so buffer keeps its previous value
     * in that state.
     */
    public static void buildHud() {
        switch (state) {
            case STATE_INTRO: // intro
                buffer = BitmapFont2.getText(1, BitmapFont2.currentBank);
                buffer = BitmapFont2.joinBytes(buffer, BitmapFont2.encodeText("" + (stage + 1)), (byte) -1);
                buffer = BitmapFont2.joinBytes(buffer, BitmapFont2.getText(38, BitmapFont2.currentBank), (byte) -2);
                buffer = BitmapFont2.joinBytes(buffer, BitmapFont2.encodeText("" + LevelData.killTarget[stage]), (byte) -1);
                buffer = BitmapFont2.joinBytes(buffer, BitmapFont2.getText(39, BitmapFont2.currentBank), (byte) -1);
                textLines = BitmapFont2.computeWrapPoints(buffer, 0, buffer.length, screenWidth * 9 / 10, BitmapFont2.secondaryFont);
                break;
            case STATE_WIN: // win
                buffer = BitmapFont2.getText(34, BitmapFont2.currentBank);
                buffer = BitmapFont2.joinBytes(buffer, BitmapFont2.encodeText("" + ZombieManager.killedCount), (byte) -2);
                buffer = BitmapFont2.joinBytes(buffer, BitmapFont2.getText(42, BitmapFont2.currentBank), (byte) -1);
                buffer = BitmapFont2.joinBytes(buffer, BitmapFont2.encodeText("" + Score.score), (byte) -2);
                buffer = BitmapFont2.joinBytes(buffer, BitmapFont2.getText(37, BitmapFont2.currentBank), (byte) -1);
                buffer = BitmapFont2.joinBytes(buffer, BitmapFont2.getText(44, BitmapFont2.currentBank), (byte) -2);
                // Elapsed play time in whole seconds, e.g. 83450 ms shows as 83.
                buffer = BitmapFont2.joinBytes(buffer, BitmapFont2.encodeText("" + (elapsedMillis / 1000L)), (byte) -1);
                buffer = BitmapFont2.joinBytes(buffer, BitmapFont2.getText(46, BitmapFont2.currentBank), (byte) -1);
                textLines = BitmapFont2.computeWrapPoints(buffer, 0, buffer.length, screenWidth * 9 / 10, BitmapFont2.secondaryFont);
                break;
            case STATE_FAIL: // fail
                buffer = BitmapFont2.getText(35, BitmapFont2.currentBank);
                buffer = BitmapFont2.joinBytes(buffer, BitmapFont2.getText(48, BitmapFont2.currentBank), (byte) -2);
                textLines = BitmapFont2.computeWrapPoints(buffer, 0, buffer.length, screenWidth * 9 / 10, BitmapFont2.secondaryFont);
                break;
            case STATE_RESULT: // result
                buffer = BitmapFont2.getText(45, BitmapFont2.currentBank);
                buffer = BitmapFont2.joinBytes(buffer, BitmapFont2.getText(47, BitmapFont2.currentBank), (byte) -2);
                buffer = BitmapFont2.joinBytes(buffer, BitmapFont2.encodeText("" + ZombieManager.totalKills), (byte) -2);
                buffer = BitmapFont2.joinBytes(buffer, BitmapFont2.getText(42, BitmapFont2.currentBank), (byte) -1);
                buffer = BitmapFont2.joinBytes(buffer, BitmapFont2.encodeText("" + Score.totalScore), (byte) -2);
                buffer = BitmapFont2.joinBytes(buffer, BitmapFont2.getText(37, BitmapFont2.currentBank), (byte) -1);
                buffer = BitmapFont2.joinBytes(buffer, BitmapFont2.getText(44, BitmapFont2.currentBank), (byte) -2);
                buffer = BitmapFont2.joinBytes(buffer, BitmapFont2.encodeText("" + totalTime), (byte) -1);
                buffer = BitmapFont2.joinBytes(buffer, BitmapFont2.getText(46, BitmapFont2.currentBank), (byte) -1);
                textLines = BitmapFont2.computeWrapPoints(buffer, 0, buffer.length, screenWidth * 9 / 10, BitmapFont2.secondaryFont);
        }
    }

    public void drawGame(Graphics g) {
        paintCurrent(g);
    }

    /**
     * Steps 0 to 2 load sprite sets in batches, and step 3 resets the player, bombs and score
     * for a new game. Any other value does nothing.
     */
    public void onLoadStep(int step) {
        switch (step) {
            case 0:
                ZombieManager.loadImages();
                break;
            case 1:
                Player.loadFrames();
                HealthPickup.loadImage();
                Hits.loadPuffs();
                Drops.loadFrames();
                Score.loadImage();
                break;
            case 2:
                Flames.loadImages();
                Sparks.loadImage();
                Projectiles2.loadImage();
                Clouds.loadFrames();
                break;
            case 3:
                Bombs.chargeLevel = 12;
                stage = 0;
                Player.health = 100;
                Player.invincible = false;
                Score.score = 0;
                Sounds.initSequences();
                SoundManager.loadAll();
        }
    }

    /**
     * During the first 1000 ms after Hits.impactEndTime each axis may take a one-pixel step: a
     * draw of 0 steps down and 2 steps up, capped at screenWidth >> 5 (7 on a 240-wide screen),
     * while any other draw leaves the axis unchanged. Afterwards both offsets return to 0.
     */
    public static void updateShake() {
        if (System.currentTimeMillis() - Hits.impactEndTime < 1000L) {
            int dx = ZombieManager.randomInt(3);
            int dy = ZombieManager.randomInt(3);
            if (dx == 0 && shakeX > -(screenWidth >> 5)) {
                --shakeX;
            } else if (dx == 2 && shakeX < screenWidth >> 5) {
                ++shakeX;
            }

            if (dy == 0 && shakeY > -(screenWidth >> 5)) {
                --shakeY;
            } else if (dy == 2 && shakeY < screenWidth >> 5) {
                ++shakeY;
            }
        } else {
            shakeX = 0;
            shakeY = 0;
        }

    }

    public void paintIntro(Graphics g) {
        // The right soft key pauses and hands control back through setState(0), the left soft key
        // starts play, and otherwise the intro text is drawn.
        if (keyStates[KEY_SOFT_RIGHT]) {
            keyStates[KEY_SOFT_RIGHT] = false;
            onPause();
            SoundManager.playEffect(0);
            setState(0);
        } else if (keyStates[KEY_SOFT_LEFT]) {
            keyStates[KEY_SOFT_LEFT] = false;
            // state must be STATE_PLAY before loadImages runs, because loadImages branches on it
            // to load the stage ground, top and decoration images instead of metal.png.
            state = STATE_PLAY;
            // Sets pauseElapsed to the wall-clock start of play; onShow() then adds each pause
            // length to it, so the paused time is kept out of the interval measured from this
            // value.
            pauseElapsed = System.currentTimeMillis();
            loadImages();
            Player.health = 100;
            ZombieManager.killedCount = 0;
            Score.score = 0;
            Hits.impactActive = false;
            HealthPickup.active = false;
            Flames.count = 0;
            Bombs.count = 0;
            Sparks.count = 0;
            Projectiles2.count = 0;
            Score.fireCount = 0;
            // Each stage starts with the boss inactive, at full LevelData.bossMaxHealth, in state
            // 57.
            ZombieManager.bossState = 57;
            ZombieManager.bossHealth = LevelData.bossMaxHealth[stage];
            ZombieManager.bossActive = false;
            ZombieManager.enemyCount = 0;
            Drops.count = 0;
            Clouds.count = 0;
            Player.chargeStartTime = 0L;
        } else {
            // The intro, win, fail and result screens share the metal background, the message
            // wrapped in the area above the 15-pixel bottom bar, and paintHud's soft-key icons.
            g.drawImage(background, 0, 0, 4 | 16);
            BitmapFont2.drawWrappedText(g, buffer, textLines, 0, new int[]{0, 0, screenWidth, screenHeight - 15}, 1, BitmapFont2.secondaryFont);
            paintHud(g);
        }
    }

    public void paintPlay(Graphics g) {
        if (keyStates[KEY_SOFT_RIGHT]) {
            keyStates[KEY_SOFT_RIGHT] = false;
            onPause();
            SoundManager.playEffect(0);
            setState(0);
            return;
        } else if (keyStates[KEY_SOFT_LEFT]) {
            // During play the left soft key is only consumed and has no effect.
            keyStates[KEY_SOFT_LEFT] = false;
        }

        // On death this frame draws nothing; the fail art and text are prepared, and the next
        // frame paints the fail screen.
        if (Player.health <= 0) {
            state = STATE_FAIL;
            loadImages();
            buildHud();
        } else {
            // Each layer below has its own try block, so an exception in one is printed and
            // flagged in failedPanels while the later layers still draw. The order sets the
            // stacking, with the ground drawn first and the health bar, HUD and top text last.
            try {
                paintBackground(g);
            } catch (Exception e) {
                e.printStackTrace();
                failedPanels[1] = true;
            }

            try {
                Clouds.drawAll(g);
            } catch (Exception e) {
                e.printStackTrace();
                failedPanels[2] = true;
            }

            try {
                ZombieManager.paint(g);
            } catch (Exception e) {
                e.printStackTrace();
                failedPanels[3] = true;
            }

            try {
                paintObjects(g);
            } catch (Exception e) {
                e.printStackTrace();
                failedPanels[4] = true;
            }

            try {
                Hits.drawEffects(g);
            } catch (Exception e) {
                e.printStackTrace();
                failedPanels[5] = true;
            }

            try {
                HealthPickup.draw(g);
            } catch (Exception e) {
                e.printStackTrace();
                failedPanels[6] = true;
            }

            try {
                Sparks.updateAndDraw(g);
            } catch (Exception e) {
                e.printStackTrace();
                failedPanels[7] = true;
            }

            try {
                Projectiles2.draw(g);
            } catch (Exception e) {
                e.printStackTrace();
                failedPanels[8] = true;
            }

            try {
                Player.draw(g);
            } catch (Exception e) {
                e.printStackTrace();
                failedPanels[9] = true;
            }

            try {
                Bombs.updateBullets(g);
            } catch (Exception e) {
                e.printStackTrace();
                failedPanels[10] = true;
            }

            try {
                Score.drawAll(g);
            } catch (Exception e) {
                e.printStackTrace();
                failedPanels[11] = true;
            }

            try {
                Sounds.checkSequences();
            } catch (Exception e) {
                e.printStackTrace();
                failedPanels[12] = true;
            }

            try {
                Player.drawHealthBar(g);
            } catch (Exception e) {
                e.printStackTrace();
                failedPanels[13] = true;
            }

            try {
                paintHud(g);
            } catch (Exception e) {
                e.printStackTrace();
                failedPanels[14] = true;
            }

            try {
                paintScoreText(g);
            } catch (Exception e) {
                e.printStackTrace();
                failedPanels[15] = true;
            }

            try {
                paintKillCount(g);
            } catch (Exception e) {
                e.printStackTrace();
                failedPanels[16] = true;
            }

        }
    }

    public void paintWin(Graphics g) {
        if (keyStates[KEY_SOFT_RIGHT]) {
            keyStates[KEY_SOFT_RIGHT] = false;
            onPause();
            SoundManager.playEffect(0);
            setState(0);
        } else {
            if (keyStates[KEY_SOFT_LEFT]) {
                keyStates[KEY_SOFT_LEFT] = false;
                // Stage 11 is the last of 12. Finishing it banks the stage kills and score and
                // shows the run totals; after any other stage the totals are banked and the next
                // stage's intro is loaded.
                if (stage == 11) {
                    ZombieManager.totalKills += ZombieManager.killedCount;
                    Score.totalScore += Score.score;
                    state = STATE_RESULT;
                    buildHud();
                } else {
                    ZombieManager.totalKills += ZombieManager.killedCount;
                    Score.totalScore += Score.score;
                    ++stage;
                    loadStage();
                    loadImages();
                }
            } else {
                g.drawImage(background, 0, 0, 4 | 16);
                BitmapFont2.drawWrappedText(g, buffer, textLines, 0, new int[]{0, 0, screenWidth, screenHeight - 15}, 1, BitmapFont2.secondaryFont);
                paintHud(g);
            }

        }
    }

    public void paintFail(Graphics g) {
        if (keyStates[KEY_SOFT_RIGHT]) {
            keyStates[KEY_SOFT_RIGHT] = false;
            onPause();
            SoundManager.playEffect(0);
            setState(0);
        } else if (keyStates[KEY_SOFT_LEFT]) {
            keyStates[KEY_SOFT_LEFT] = false;
            // Retries the same stage, since stage is unchanged; loadStage sets the intro state and
            // rebuilds its text.
            state = STATE_INTRO;
            buildHud();
            loadStage();
        } else {
            g.drawImage(background, 0, 0, 4 | 16);
            BitmapFont2.drawWrappedText(g, buffer, textLines, 0, new int[]{0, 0, screenWidth, screenHeight - 15}, 1, BitmapFont2.secondaryFont);
            paintHud(g);
        }
    }

    public void paintResult(Graphics g) {
        // The result screen reacts only to the right soft key, and paintHud passes -1 as its left
        // icon.
        if (keyStates[KEY_SOFT_RIGHT]) {
            keyStates[KEY_SOFT_RIGHT] = false;
            onPause();
            SoundManager.playEffect(0);
            setState(0);
        } else {
            g.drawImage(background, 0, 0, 4 | 16);
            BitmapFont2.drawWrappedText(g, buffer, textLines, 0, new int[]{0, 0, screenWidth, screenHeight - 15}, 1, BitmapFont2.secondaryFont);
            paintHud(g);
        }
    }

    public static void loadImages() {
        // Releases the old images and runs System.gc() before loading, so the old images can be
        // collected before the new ones are decoded.
        background = null;
        topImage = null;
        System.gc();

        try {
            if (state == STATE_PLAY) {
                // stage % 3 + 1 picks art set 1 to 3, e.g. stage 4 loads /2_ground.png and
                // /2_top.png. An exception in any load is printed, and the images after it are not
                // loaded.
                background = Image.createImage(BundleManager.rewriteResource2("/" + (stage % 3 + 1) + "_ground.png"));
                topImage = Image.createImage(BundleManager.rewriteResource2("/" + (stage % 3 + 1) + "_top.png"));
                if (!paused) {
                    pickedObjects = new int[4];
                    // free[i] == true means decoration i is still free; the loop retries random
                    // draws until it hits a free one.
                    boolean[] free = new boolean[5];

                    for (int i = 0; i < 5; ++i) {
                        free[i] = true;
                    }

                    // choose 4 distinct decorations out of 5
                    for (int k = 0; k < 4; ++k) {
                        boolean done = false;

                        // Five slots serve four picks, so at least one slot is always free and
                        // each retry can succeed.
                        while (!done) {
                            pickedObjects[k] = ZombieManager.randomInt(5);
                            if (free[pickedObjects[k]]) {
                                free[pickedObjects[k]] = false;
                                done = true;
                            }
                        }
                    }
                }

                for (int k = 0; k < 4; ++k) {
                    objImages[k] = null;
                    System.gc();
                    // Decoration files are numbered 1 to 5, e.g. stage 0 with pick 3 loads
                    // /1_obj4.png; each slot is cleared and collected before its new image loads.
                    objImages[k] = Image.createImage(BundleManager.rewriteResource2("/" + (stage % 3 + 1) + "_obj" + (pickedObjects[k] + 1) + ".png"));
                }
            } else {
                background = Image.createImage(BundleManager.rewriteResource2("/metal.png"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void paintBackground(Graphics g) {
        // The full-screen clip undoes any narrower clip left by earlier drawing, such as
        // paintHud's corner square.
        g.setClip(0, 0, screenWidth, screenHeight);
        g.drawImage(topImage, 0 + shakeX, 0 + shakeY, 4 | 16);
        // Number of background tiles stacked below topImage, rounded up with +1. For example, a 320
        // screen, a 100 top image and 64-pixel tiles give 220/64 + 1 = 4.
        int n = (screenHeight - topImage.getHeight()) / background.getHeight() + 1;

        for (int i = 0; i < n; ++i) {
            g.drawImage(background, 0 + shakeX, 0 + topImage.getHeight() + i * background.getHeight() + shakeY, 4 | 16);
        }

    }

    public static void paintObjects(Graphics g) {
        // Decorations 0 and 1 are right-aligned on leftBound and 2 and 3 left-aligned on
        // rightBound, with their bottoms at the theme's laneSlotX entries 0, 1, 3 and 4; entry 2
        // is not used here.
        g.drawImage(objImages[1], ZombieManager.leftBound, ZombieManager.laneSlotX[stage % 3][1], 8 | 32);
        g.drawImage(objImages[0], ZombieManager.leftBound, ZombieManager.laneSlotX[stage % 3][0], 8 | 32);
        g.drawImage(objImages[2], ZombieManager.rightBound, ZombieManager.laneSlotX[stage % 3][3], 4 | 32);
        g.drawImage(objImages[3], ZombieManager.rightBound, ZombieManager.laneSlotX[stage % 3][4], 4 | 32);
    }

    public void paintScoreText(Graphics g) {
        // Draws the score after a $ sign in the right half of a 30-pixel band at the top, wrapped
        // to half the screen width.
        byte[] scoreBytes = BitmapFont2.encodeText("$" + Score.score);
        short[] wrap = BitmapFont2.computeWrapPoints(scoreBytes, 0, scoreBytes.length, screenWidth >> 1, BitmapFont2.primaryFont);
        BitmapFont2.drawWrappedText(g, scoreBytes, wrap, 0, new int[]{screenWidth >> 1, 0, screenWidth, 30}, 2, BitmapFont2.primaryFont);
    }

    public void paintKillCount(Graphics g) {
        // Shows kills over the stage target, e.g. 3 of 20 reads 3/20 after the prefix, in the left
        // half of the top band.
        byte[] killBytes = BitmapFont2.encodeText("`" + ZombieManager.killedCount + "/" + LevelData.killTarget[stage]);
        short[] wrap = BitmapFont2.computeWrapPoints(killBytes, 0, killBytes.length, screenWidth >> 1, BitmapFont2.primaryFont);
        BitmapFont2.drawWrappedText(g, killBytes, wrap, 0, new int[]{0, 0, screenWidth >> 1, 30}, 0, BitmapFont2.primaryFont);
    }

    public void paintHud(Graphics g) {
        switch (state) {
            case STATE_INTRO:
                bottomLeftIcon = 8;
                bottomRightIcon = 9;
                drawBottomBar(g, bottomLeftIcon, bottomRightIcon);
                break;
            case STATE_PLAY:
                g.setColor(0);
                // The clip limits drawing to a 14 by 14 square at the bottom right, which is
                // filled black before glyph 213 is drawn on it.
                g.setClip(screenWidth - 15, screenHeight - 18, 14, 14);
                g.fillRect(screenWidth - 15, screenHeight - 18, 14, 14);
                BitmapFont2.drawGlyph(g, 213, screenWidth - 8, screenHeight - 12, 5, BitmapFont2.primaryFont);
                break;
            case STATE_WIN:
                bottomLeftIcon = 8;
                bottomRightIcon = 9;
                drawBottomBar(g, bottomLeftIcon, bottomRightIcon);
                break;
            case STATE_FAIL:
                bottomLeftIcon = 49;
                bottomRightIcon = 9;
                drawBottomBar(g, bottomLeftIcon, bottomRightIcon);
                break;
            case STATE_RESULT:
                bottomRightIcon = 9;
                drawBottomBar(g, -1, bottomRightIcon);
        }

    }

    /**
     * Draws value as one to four digit glyphs starting at x = withNext and returns the total width
     * drawn. Each digit is passed as its own glyph index, e.g. 1234 draws glyphs 1, 2, 3 and 4.
     * Negative values draw nothing and return 0.
     */
    public int drawNumber(Graphics g, int value, int withNext, int y) {
        int w0 = 0;
        int w1 = 0;
        int w2 = 0;
        int value1;
        if (value >= 1000) {
            value1 = value / 1000 + 0;
            w0 = BitmapFont2.drawGlyph(g, value1, withNext, y, 0, BitmapFont2.primaryFont);
            w1 = BitmapFont2.drawGlyph(g, 0 + value % 1000 / 100, withNext + w0, y, 0, BitmapFont2.primaryFont);
            w2 = BitmapFont2.drawGlyph(g, 0 + value % 100 / 10, withNext + w0 + w1, y, 0, BitmapFont2.primaryFont);
            // Adding the fourth digit's width into w1 makes the return below cover all four
            // glyphs.
            w1 += BitmapFont2.drawGlyph(g, 0 + value % 10, withNext + w0 + w1 + w2, y, 0, BitmapFont2.primaryFont);
            return w0 + w1 + w2;
        } else {
            if (value >= 100 && value < 1000) {
                value1 = value / 100 + 0;
                w0 = BitmapFont2.drawGlyph(g, value1, withNext, y, 0, BitmapFont2.primaryFont);
                w1 = BitmapFont2.drawGlyph(g, 0 + value % 100 / 10, withNext + w0, y, 0, BitmapFont2.primaryFont);
                w1 += BitmapFont2.drawGlyph(g, 0 + value % 10, withNext + w0 + w1, y, 0, BitmapFont2.primaryFont);
                return w0 + w1;
            } else if (value < 100 && value >= 10) {
                value1 = value / 10 + 0;
                w0 = BitmapFont2.drawGlyph(g, value1, withNext, y, 0, BitmapFont2.primaryFont);
                w1 = BitmapFont2.drawGlyph(g, 0 + value % 10, withNext + w0, y, 0, BitmapFont2.primaryFont);
                return w0 + w1;
            } else if (value < 10 && value >= 0) {
                value1 = value + 0;
                w0 = BitmapFont2.drawGlyph(g, value1, withNext, y, 0, BitmapFont2.primaryFont);
                return w0;
            } else {
                return 0;
            }
        }
    }

    public int randomInt(int limit) {
        // Masking to 15 bits keeps the value non-negative before the modulo, which gives 0 to
        // limit - 1; e.g. 40000 & 0x7fff = 7232, and 7232 % 5 = 2. A limit of 0 throws
        // ArithmeticException.
        return (random.nextInt() & '\u7fff') % limit;
    }

    public void paintCurrent(Graphics g) {
        // Any state value other than the five constants paints nothing.
        switch (state) {
            case STATE_INTRO:
                paintIntro(g);
                break;
            case STATE_PLAY:
                paintPlay(g);
                break;
            case STATE_WIN:
                paintWin(g);
                break;
            case STATE_FAIL:
                paintFail(g);
                break;
            case STATE_RESULT:
                paintResult(g);
        }
    }

    /**
     * Every number key goes to Sounds.pushKey; only during play do keys 4 and 6 start a move,
     * recording the time and the x it starts from.
     */
    public void onNumberKey(int keyCode) {
        Sounds.pushKey(keyCode);
        if (state == STATE_PLAY) {
            if (keyCode == 4) {
                Player.movingLeft = true;
                Player.moveStartTime = System.currentTimeMillis();
                Player.moveOriginX = Player.posX;
            }

            if (keyCode == 6) {
                Player.movingRight = true;
                Player.moveStartTime = System.currentTimeMillis();
                Player.moveOriginX = Player.posX;
            }
        }

    }

    public void onActionReleased(int keyCode) {
        if (keyCode == 4) {
            Player.movingLeft = false;
        }

        if (keyCode == 6) {
            Player.movingRight = false;
        }

        // Every release, whichever key it is, resets the move start time and origin to now and the
        // current x, as onNumberKey does when a move starts.
        Player.moveStartTime = System.currentTimeMillis();
        Player.moveOriginX = Player.posX;
    }

    protected void pointerPressed(int x, int y) {
        // Only logs the touch position, with y shifted down by 56; no game state changes.
        y += 56;
        System.out.println(x + ":" + y);
    }

    protected void pointerReleased(int x, int y) {
    }
}
