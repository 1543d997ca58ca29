/*
 * Runs the enemy wave and the boss fight that follows it, keeping every live enemy in fixed-size
 * parallel static arrays indexed 0..enemyCount-1. Each frame, paint calls trySpawnEnemy to add an
 * enemy in a free lane. It then calls paintEnemy for each slot; paintEnemy advances that enemy's
 * time-based state machine, draws it, and compacts the arrays through removeEnemy once a death
 * animation ends. When killedCount reaches LevelData.killTarget for the stage, paint places the
 * boss off screen and paintBoss drives its walk, shoot and death states, ending the level with a
 * win. loadImages must run before paint, because drawing reads the frame arrays and the tables
 * that initTables fills.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ZombieManager {
    /**
     * Each sprite array holds 4 frames; loadImages fills them and the painting methods pick a
     * frame with an index reduced into 0..3.
     */
    public static Image[] zombieWalkRight;
    public static Image[] zombieWalkLeft;
    public static Image[] zombieShootRight;
    public static Image[] zombieShootLeft;
    public static Image[] zombieDead;
    public static Image[] zombieDeadLeft;
    public static Image[] zombieAcidLeft;
    public static Image[] zombieAcid;
    public static Image[] zombieAcidDead;
    public static Image[] zombieAcidDeadLeft;
    public static Image[] dogWalk;
    public static Image[] dogShoot;
    public static Image[] dogDie;
    public static Image[] bossWalk;
    public static Image[] bossShoot;
    public static Image[] bossDead;
    /**
     * Declared limit per enemy type; the spawn cap that trySpawnEnemy actually applies comes from
     * LevelData.maxActiveEnemies.
     */
    public final static short MAX_ENEMIES_PER_TYPE = (short) 15;
    /**
     * Number of live entries in the parallel enemy arrays; entries at and above this index are
     * stale and are never read by the loops here.
     */
    public static short enemyCount = 0;
    /**
     * Parallel per-enemy arrays with room for 9 enemies, so LevelData.maxActiveEnemies must not
     * exceed 9 or trySpawnEnemy will write past the end. enemyState holds the state code and
     * enemyStateTime holds the millisecond timestamp when that state began; every movement step is
     * computed from that timestamp.
     */
    public static short[] enemyState = new short[9];
    public static long[] enemyStateTime = new long[9];
    public static int[] enemyLane = new int[9];
    public static int[] enemyX = new int[9];
    public static int[] enemyY = new int[9];
    /**
     * Position at the moment the current state began; movement states add the time-based step to
     * these, so they must be reset together with enemyStateTime on every state change.
     */
    public static int[] enemyStartX = new int[9];
    public static int[] enemyStartY = new int[9];
    /**
     * Horizontal limits for walking; an enemy that reaches one of them is clamped to it and turns
     * around.
     */
    public static int leftBound = 30;
    /**
     * Computed once when the class initializes, from the screen width at that moment, so a later
     * change to LevelScreen.screenWidth does not move the bound. For example, a 240 px wide screen
     * gives 210.
     */
    public static int rightBound = LevelScreen.screenWidth - 30;
    /**
     * Lane 2 enemies drop from y 0 until they reach this height, then start walking.
     */
    public static int spawnHeightLimit = 50;
    /**
     * Floor line where falling enemies land, fixed at class initialization; for example, a 240 px
     * tall screen gives 216.
     */
    public static int groundY = LevelScreen.screenHeight * 9 / 10;
    /**
     * Boss state code, boss state start time and boss position, used in the same way as the enemy
     * arrays but for the single boss.
     */
    public static short bossState;
    public static long bossStateTime;
    public static int bossLane;
    public static int bossX, bossStartX, bossY;
    public static int[] enemyKind = new int[9];
    public static int shotKind;
    public static int bossHealth = 100;
    /**
     * shooting and shotStartTime alternate paintBossShot between a firing phase and an idle phase,
     * each lasting shotDuration.
     */
    public static boolean shooting = false;
    public static boolean bossActive = false;
    public static long shotStartTime;
    /**
     * Shots fired so far in the current burst; paintBoss state 48 and paintBossShot both read it
     * to space shots and reset it when a burst ends.
     */
    public static int shotCount = 0;
    /**
     * Per-level tables filled by initTables, with one row per stage % 3 so the layouts repeat
     * every three stages.
     */
    public static int[][] laneSpawnY;
    public static int[][] bossLaneY;
    public static int[][] laneSlotX;
    /**
     * killedCount counts enemies removed after their death animation in this level and gates the
     * switch to the boss phase.
     */
    public static int killedCount, totalKills;
    public static long lastTickTime = 0;
    public static long lastFireTime = 0;
    /**
     * Read once at class initialization, so it reflects the stage that was current when the class
     * first loaded.
     */
    public static int maxEnemies = LevelData.killTarget[LevelScreen.stage];
    public static byte[] stateBuffer;
    public static short[] posBuffer;

    /**
     * Clips to the image's own rectangle and draws it with its horizontal centre at x and its
     * bottom edge at anchorY. The anchor 4 is Graphics.LEFT, so the point passed is the top-left
     * corner. For example, a 40x60 image at x 100 and anchorY 200 is drawn from (80, 140). The
     * clip stays narrowed afterwards, so later full-screen drawing must reset it.
     */
    public static void drawAnchored(Graphics g, Image img, int x, int anchorY) {
        g.setClip(x - (img.getWidth() >> 1), anchorY - img.getHeight(), img.getWidth(), img.getHeight());
        g.drawImage(img, x - (img.getWidth() >> 1), anchorY - img.getHeight(), 4 | Graphics.TOP);
    }

    /**
     * Allocates the 16 four-frame arrays and loads "/<name>_<n>.png" for n from 1 to 4 through
     * BundleManager.rewriteResource2. If any load throws, the loop stops at that point: the stack
     * trace is printed, the images not yet loaded stay null, and initTables still runs.
     */
    public static void loadImages() {
        ZombieManager.zombieWalkRight = new Image[4];
        ZombieManager.zombieWalkLeft = new Image[4];
        ZombieManager.zombieShootRight = new Image[4];
        ZombieManager.zombieShootLeft = new Image[4];
        ZombieManager.zombieDead = new Image[4];
        ZombieManager.zombieDeadLeft = new Image[4];
        ZombieManager.zombieAcidLeft = new Image[4];
        ZombieManager.zombieAcid = new Image[4];
        ZombieManager.zombieAcidDead = new Image[4];
        ZombieManager.zombieAcidDeadLeft = new Image[4];
        ZombieManager.dogWalk = new Image[4];
        ZombieManager.dogShoot = new Image[4];
        ZombieManager.dogDie = new Image[4];
        ZombieManager.bossWalk = new Image[4];
        ZombieManager.bossShoot = new Image[4];
        ZombieManager.bossDead = new Image[4];

        try {
            // One pass per frame number, so all animations receive frame i before any of them
            // receives frame i+1.
            for (int i = 0; i < 4; ++i) {
                ZombieManager.zombieWalkLeft[i] = Image.createImage(
                        BundleManager.rewriteResource2(
                                new StringBuffer().append("/zombie_walk_L_").append(i + 1).append(".png").toString()
                        )
                );
                ZombieManager.zombieWalkRight[i] = Image.createImage(
                        BundleManager.rewriteResource2(
                                new StringBuffer().append("/zombie_walk_R_").append(i + 1).append(".png").toString()
                        )
                );
                ZombieManager.zombieShootLeft[i] = Image.createImage(
                        BundleManager.rewriteResource2(
                                new StringBuffer().append("/zombie_shoot_L_").append(i + 1).append(".png").toString()
                        )
                );
                ZombieManager.zombieShootRight[i] = Image.createImage(
                        BundleManager.rewriteResource2(
                                new StringBuffer().append("/zombie_shoot_R_").append(i + 1).append(".png").toString()
                        )
                );
                ZombieManager.zombieDeadLeft[i] = Image.createImage(
                        BundleManager.rewriteResource2(
                                new StringBuffer().append("/zombie_dead_L_").append(i + 1).append(".png").toString()
                        )
                );
                ZombieManager.zombieDead[i] = Image.createImage(
                        BundleManager.rewriteResource2(
                                new StringBuffer().append("/zombie_dead_").append(i + 1).append(".png").toString()
                        )
                );
                ZombieManager.bossDead[i] = Image.createImage(
                        BundleManager.rewriteResource2(
                                new StringBuffer().append("/boss_dead_").append(i + 1).append(".png").toString()
                        )
                );
                ZombieManager.bossWalk[i] = Image.createImage(
                        BundleManager.rewriteResource2(
                                new StringBuffer().append("/boss_walk_").append(i + 1).append(".png").toString()
                        )
                );
                ZombieManager.bossShoot[i] = Image.createImage(
                        BundleManager.rewriteResource2(
                                new StringBuffer().append("/boss_shoot_").append(i + 1).append(".png").toString()
                        )
                );
                ZombieManager.dogWalk[i] = Image.createImage(
                        BundleManager.rewriteResource2(
                                new StringBuffer().append("/dog_walk_").append(i + 1).append(".png").toString()
                        )
                );
                ZombieManager.dogShoot[i] = Image.createImage(
                        BundleManager.rewriteResource2(
                                new StringBuffer().append("/dog_shoot_").append(i + 1).append(".png").toString()
                        )
                );
                ZombieManager.dogDie[i] = Image.createImage(
                        BundleManager.rewriteResource2(
                                new StringBuffer().append("/dog_die_").append(i + 1).append(".png").toString()
                        )
                );
                ZombieManager.zombieAcidLeft[i] = Image.createImage(
                        BundleManager.rewriteResource2(
                                new StringBuffer().append("/zombie_acid_L_").append(i + 1).append(".png").toString()
                        )
                );
                ZombieManager.zombieAcid[i] = Image.createImage(
                        BundleManager.rewriteResource2(
                                new StringBuffer().append("/zombie_acid_").append(i + 1).append(".png").toString()
                        )
                );
                ZombieManager.zombieAcidDeadLeft[i] = Image.createImage(
                        BundleManager.rewriteResource2(
                                new StringBuffer().append("/zombie_acid_dead_L_").append(i + 1).append(".png").toString()
                        )
                );
                ZombieManager.zombieAcidDead[i] = Image.createImage(
                        BundleManager.rewriteResource2(
                                new StringBuffer().append("/zombie_acid_dead_").append(i + 1).append(".png").toString()
                        )
                );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Called here so the tables exist whenever images do, since paint needs both.
        initTables();
    }

    /**
     * Builds the position tables, each with three rows chosen by LevelScreen.stage % 3. laneSlotX
     * is read by lane number 0..4: lanes 0 and 4 give 200, lanes 1 and 3 give 100, and lane 2
     * gives 120, in every row.
     */
    public static void initTables() {
        laneSpawnY = new int[][] {
                {-20, 26, 120, 198, 260, -20, 47, 120, 195, 260, -20, 49, 93, 200, 260},
                {-20, 50, 108, 202, 260, -20, 63, 131, 204, 260, -20, 31, 116, 203, 260},
                {-20, 40, 118, 211, 260, -20, 40, 118, 211, 260, -20, 53, 123, 201, 260}
        };
        // bossLaneY supplies the y of the boss health bar; paintBossHealth indexes its columns
        // with bossLane / 5.
        bossLaneY = new int[][] {
                {112, 181, 226},
                {108, 178, 246},
                {114, 190, 260}
        };
        laneSlotX = new int[][]{
                {200, 100, 120, 100, 200},
                {200, 100, 120, 100, 200},
                {200, 100, 120, 100, 200}
        };
    }

    /**
     * Per-frame entry point. Before the kill target is reached it spawns and draws enemies; after
     * that it lets the remaining enemies finish and runs the boss.
     */
    public static void paint(Graphics g) {
        // The wave phase lasts while fewer than killTarget enemies have finished dying.
        if (killedCount < LevelData.killTarget[LevelScreen.stage]) {
            trySpawnEnemy();
            // When paintEnemy removes entry k, removeEnemy shifts the next enemy down into slot k.
            // Decrementing k makes the loop draw that enemy this frame instead of skipping it, and
            // the loop bound rereads the decreased enemyCount.
            for (int k = 0; k < enemyCount; ++k) {
                boolean removed = paintEnemy(g, k);
                if (removed) {
                    --k;
                }
            }

            // paintEnemy increments killedCount when an enemy is removed, so it can hit the target
            // during the loop above. This check catches that frame and puts the boss into its
            // entry state 57 before the else branch places it.
            if (killedCount == LevelData.killTarget[LevelScreen.stage]) {
                bossState = 57;
            }
        } else {
            // Enemies still dying or walking when the target is reached keep being drawn until
            // they are removed.
            if (enemyCount > 0) {
                for (int k = 0; k < enemyCount; ++k) {
                    boolean removed = paintEnemy(g, k);
                    if (removed) {
                        --k;
                    }
                }
            }

            // bossActive is false on the first frame of this phase, so the boss is placed once and
            // paintBoss takes over from the next frame.
            if (bossActive) {
                paintBoss(g);
            } else {
                // Lane 0 enters from the left and lane 1 from the right. The boss starts half its
                // sprite width off screen; for example, a 48 px wide sprite on a 240 px screen
                // starts at x -24 or 264. bossY reads column 1 or 3 of laneSlotX, which is 100 in
                // each row.
                bossLane = randomInt(2);
                if (bossLane == 0) { //appear on the left
                    bossStartX = -bossWalk[0].getWidth() / 2;
                    bossX = -bossWalk[0].getWidth() / 2;
                    bossY = laneSlotX[LevelScreen.stage % 3][1];
                } else {
                    bossStartX = LevelScreen.screenWidth + bossWalk[0].getWidth() / 2;
                    bossX = LevelScreen.screenWidth + bossWalk[0].getWidth() / 2;
                    bossY = laneSlotX[LevelScreen.stage % 3][3];
                }
                // Restarting the timer here makes the entry walk in state 57 start from zero
                // elapsed time.
                bossStateTime = System.currentTimeMillis();
                bossActive = true;
            }
        }
    }

    /**
     * Advances and draws the boss from the time elapsed since bossStateTime. Walk states move it
     * and bounce at the bounds, the shoot state fires a timed burst, the death state ends the
     * level, and the entry state walks it in from off screen. The health bar is drawn after every
     * state.
     */
    public static void paintBoss(Graphics g) {
        int i = 0;
        int stepX = 0;
        int stepY = 0;
        switch (bossState) {
            // Shooting: the shoot animation plays for shotDuration ms while shots are fired, then
            // the boss starts walking.
            case 48: {
                g.setClip(0, 0, LevelScreen.screenWidth, LevelScreen.screenHeight);
                if (System.currentTimeMillis() - bossStateTime < LevelData.shotDuration[LevelScreen.stage]) {
                    // Advances one frame every 300 ms, wrapping over the 4 frames; at 700 ms the
                    // index is 2.
                    i = (int) ((System.currentTimeMillis() - bossStateTime) / 300L);
                    i %= 4;
                    g.drawImage(bossShoot[i], bossX, bossY, Graphics.BOTTOM | Graphics.HCENTER);
                    // Fires the next shot once the elapsed time passes (shotCount + 1) /
                    // shotsPerBurst of shotDuration, so shotsPerBurst shots are spread evenly over
                    // the burst. For example, with 3 shots over 900 ms, shots fire after about
                    // 300, 600 and 900 ms.
                    if ((System.currentTimeMillis() - bossStateTime) * LevelData.reloadTable[LevelScreen.stage] / (shotCount + 1) > LevelData.shotDuration[LevelScreen.stage]) {
                        // The shot starts at the boss's x, half a sprite height above its feet,
                        // and aims at the player's x at the bottom of the screen.
                        Projectiles2.spawn(bossX, bossY - bossShoot[0].getHeight() / 2, Player.posX, LevelScreen.screenHeight);
                        ++shotCount;
                    }
                } else {
                    // At the end of the burst the walk starts from the current x, with a fresh
                    // timer and a zeroed shot count, so the next burst is timed from its first
                    // shot.
                    bossStartX = bossX;
                    shotCount = 0;
                    bossStateTime = System.currentTimeMillis();
                    g.drawImage(bossShoot[i], bossX, bossY, Graphics.BOTTOM | Graphics.HCENTER);
                    i = ZombieManager.randomInt(2);
                    if (i == 0) {
                        bossState = 50;
                    } else if (i == 1) {
                        bossState = 49;
                    }
                }
                break;
            }
            // Walking left: x falls by speedX px per second from bossStartX. For example, at 40
            // px/s, 1500 ms gives a step of 60.
            case 49: {
                g.setClip(0, 0, LevelScreen.screenWidth, LevelScreen.screenHeight);
                stepX = (int) (((System.currentTimeMillis() - bossStateTime) * LevelData.speedX[LevelScreen.stage] / 1000L));
                // A single walk covers less than 70 px; after that the boss stops and goes to
                // state 48 to shoot.
                if (stepX < 70) {
                    i = (int) ((System.currentTimeMillis() - bossStateTime) / 300L);
                    i %= 4;
                    // The step may be at most bossStartX - leftBound. For example, starting at 150
                    // with leftBound 30, the boss may move up to 120 px before it turns and walks
                    // right from where it stands.
                    if (stepX <= -leftBound + bossStartX) {
                        bossX = bossStartX - stepX;
                    } else {
                        bossStartX = bossX;
                        bossStateTime = System.currentTimeMillis();
                        g.drawImage(bossWalk[i], bossX, bossY, Graphics.BOTTOM | Graphics.HCENTER);
                        bossState = 50;
                    }
                    g.drawImage(bossWalk[i], bossX, bossY, Graphics.BOTTOM | Graphics.HCENTER);
                } else {
                    bossStartX = bossX;
                    bossStateTime = System.currentTimeMillis();
                    g.drawImage(bossWalk[i], bossX, bossY, Graphics.BOTTOM | Graphics.HCENTER);
                    i = ZombieManager.randomInt(4);
                    if (i == 0) {
                        bossState = 50;
                    } else if (i == 1) {
                        bossState = 49;
                    } else if (i == 2 || i == 3) {
                        bossState = 48;
                    }
                    // Whatever randomInt returned, this walk ends in state 48, so the next frame
                    // starts a shooting burst.
                    bossState = 48;
                }
                break;
            }
            // Walking right: the mirror of state 49, with a single walk of at most a third of the
            // screen width (80 px on a 240 px screen) and a turn at rightBound.
            case 50: {
                g.setClip(0, 0, LevelScreen.screenWidth, LevelScreen.screenHeight);
                stepX = (int) ((System.currentTimeMillis() - bossStateTime) * LevelData.speedX[LevelScreen.stage] / 1000L);
                if (stepX < LevelScreen.screenWidth / 3) {
                    i = (int) ((System.currentTimeMillis() - bossStateTime) / 300L);
                    i %= 4;
                    // The step may be at most rightBound - bossStartX, which keeps the boss from
                    // passing rightBound.
                    if (stepX <= rightBound - bossStartX) {
                        bossX = bossStartX + stepX;
                    } else {
                        bossStartX = bossX;
                        bossStateTime = System.currentTimeMillis();
                        g.drawImage(bossWalk[i], bossX, bossY, Graphics.BOTTOM | Graphics.HCENTER);
                        bossState = 49;
                    }
                    g.drawImage(bossWalk[i], bossX, bossY, Graphics.BOTTOM | Graphics.HCENTER);
                } else {
                    bossStartX = bossX;
                    bossStateTime = System.currentTimeMillis();
                    g.drawImage(bossWalk[i], bossX, bossY, Graphics.BOTTOM | Graphics.HCENTER);
                    i = ZombieManager.randomInt(4);
                    if (i == 0) {
                        bossState = 50;
                    } else if (i == 1) {
                        bossState = 49;
                    } else if (i == 2) {
                        bossState = 48;
                    }
                    bossState = 48;
                }
                break;
            }
            // Death: plays the 4 death frames over deathDuration, then records the win.
            case 55: {
                if (System.currentTimeMillis() - bossStateTime < LevelData.deathDuration[LevelScreen.stage]) {
                    // Scales the elapsed time into frames 0..3; with a deathDuration of 800, 500
                    // ms gives 500*4/800 = 2. The index stays below 4 because this branch runs
                    // only while the elapsed time is under deathDuration.
                    g.drawImage(bossDead[(int) ((System.currentTimeMillis() - bossStateTime) * 4 / LevelData.deathDuration[LevelScreen.stage])], bossX, bossY, Graphics.BOTTOM | Graphics.HCENTER);
                } else {
                    // Sets the win state, stores the level time measured from
                    // LevelScreen.pauseElapsed, adds it in whole seconds to totalTime, and clears
                    // bossActive so paint would place a fresh boss. It then rebuilds the HUD and
                    // reloads the screen's images.
                    LevelScreen.state = LevelScreen.STATE_WIN;
                    LevelScreen.elapsedMillis = System.currentTimeMillis() - LevelScreen.pauseElapsed;
                    LevelScreen.totalTime += LevelScreen.elapsedMillis / 1000;
                    bossActive = false;
                    LevelScreen.buildHud();
                    LevelScreen.loadImages();
                }
                break;
            }
            // Entry walk. The x comes straight from the elapsed time rather than from bossStartX,
            // starting at -24 (left) or screenWidth + 24 (right). The boss keeps walking until it
            // passes the matching bound, then turns inward in state 50 or 49.
            case 57: {
                if (bossLane == 0) { // left
                    if (bossX < leftBound) {
                        i = (int) ((System.currentTimeMillis() - bossStateTime) / 300L);
                        i %= 4;
                        // For example, at 40 px/s with leftBound 30, x reaches 30 after 54 px,
                        // which takes 1350 ms.
                        bossX = (int) ((System.currentTimeMillis() - bossStateTime) * LevelData.speedX[LevelScreen.stage] / 1000L) - 24;
                        g.drawImage(bossWalk[i], bossX, bossY, Graphics.BOTTOM | Graphics.HCENTER);
                    } else {
                        g.drawImage(bossWalk[i], bossX, bossY, Graphics.BOTTOM | Graphics.HCENTER);
                        bossStartX = bossX;
                        bossStateTime = System.currentTimeMillis();
                        bossState = 50;
                    }
                } else if (bossLane == 1) {
                    if (bossX > rightBound) {
                        i = (int) ((System.currentTimeMillis() - bossStateTime) / 300L);
                        i %= 4;
                        stepX = (int) ((System.currentTimeMillis() - bossStateTime) * LevelData.speedX[LevelScreen.stage] / 1000L);
                        bossX = LevelScreen.screenWidth - stepX + 24;
                        g.drawImage(bossWalk[i], bossX, bossY, Graphics.BOTTOM | Graphics.HCENTER);
                    } else {
                        g.drawImage(bossWalk[i], bossX, bossY, Graphics.BOTTOM | Graphics.HCENTER);
                        bossStartX = bossX;
                        bossStateTime = System.currentTimeMillis();
                        bossState = 49;
                    }
                }
                break;
            }
        }
        // Drawn last so the bar sits on top of the boss sprite in every state.
        paintBossHealth(g);
    }

    /**
     * Draws a black 4 px bar with a 2 px coloured fill above the boss. The fill width is the
     * sprite width scaled by bossHealth / bossMaxHealth; for example, a 40 px sprite at 50 of 100
     * health gives a 20 px fill inside a 22 px border.
     */
    public static void paintBossHealth(Graphics g) {
        g.setClip(0, 0, LevelScreen.screenWidth, LevelScreen.screenHeight);
        g.setColor(0);
        // The bar's y comes from bossLaneY, not bossY. bossLane / 5 picks the column: with the
        // bossLane values 0 and 1 that paint sets, it is column 0, so stage 0 gives 112 minus the
        // sprite height minus 4.
        g.fillRect(bossX - bossWalk[0].getWidth() / 2 - 1, bossLaneY[LevelScreen.stage % 3][bossLane / 5] - bossWalk[0].getHeight() - 4,
                bossWalk[0].getWidth() * bossHealth / LevelData.bossMaxHealth[LevelScreen.stage] + 2, 4);
        // Thresholds use integer percentages of the maximum. With a maximum of 100, health 61 is
        // green, 60 down to 31 is yellow, and 30 or less is red.
        if (bossHealth > 60 * LevelData.bossMaxHealth[LevelScreen.stage] / 100) {
            g.setColor(0x00ff00);
        } else if (bossHealth <= 60 * LevelData.bossMaxHealth[LevelScreen.stage] / 100 && bossHealth > 30 * LevelData.bossMaxHealth[LevelScreen.stage] / 100) {
            g.setColor(0xffff00); //YELLOW
        } else {
            g.setColor(0xff0000); // RED
        }
        g.fillRect(bossX - bossWalk[0].getWidth() / 2, bossLaneY[LevelScreen.stage % 3][bossLane / 5] - bossWalk[0].getHeight() - 3,
                bossWalk[0].getWidth() * bossHealth / LevelData.bossMaxHealth[LevelScreen.stage], 2);
    }

    /**
     * Restarts the boss timer and picks a new state with even odds: shoot in state 48, or walk.
     * When walking, a lane value of 3 (mod 5) goes left and decrements bossLane, a value of 1 goes
     * right and increments it, and any other value picks a direction at random and moves bossLane
     * the same way.
     */
    public static void updateBossMove() {
        int i = 0;
        bossStateTime = System.currentTimeMillis();
        i = ZombieManager.randomInt(2);
        switch (i) {
            case 0: {
                bossState = 48;
                break;
            }
            case 1: {
                if (bossLane % 5 == 3) {
                    bossState = 49;
                    --bossLane;
                } else if (bossLane % 5 == 1) {
                    bossState = 50;
                    ++bossLane;
                } else {
                    i = ZombieManager.randomInt(2);
                    if (i == 0) {
                        bossState = 50;
                        ++bossLane;
                    } else {
                        bossState = 49;
                        --bossLane;
                    }
                }
                break;
            }
        }
    }

    /**
     * Alternates fixed-length phases of shotDuration ms: a firing phase that spreads reloadTable
     * shots over the phase, then an idle phase. Nothing fires while the boss is in state 55 or 56.
     */
    public static void paintBossShot(Graphics g) {
        if (bossState == 55 || bossState == 56) {
            return;
        }
        if (shooting) {
            if (System.currentTimeMillis() - shotStartTime < LevelData.shotDuration[LevelScreen.stage]) {
                // Uses the same spacing rule as paintBoss state 48 and shares shotCount with it.
                if ((System.currentTimeMillis() - shotStartTime) * LevelData.reloadTable[LevelScreen.stage] / (shotCount + 1) > LevelData.shotDuration[LevelScreen.stage]) {
                    // shotKind chooses the projectile: 1 adds a Flames bullet and 0 adds Sparks.
                    // Both start half a sprite above the boss's bar line and aim at the player's x
                    // at the bottom of the screen.
                    if (shotKind == 1) {
                        Flames.addBullet(bossX, bossLaneY[LevelScreen.stage % 3][bossLane / 5] - bossShoot[0].getHeight() / 2, Player.posX, LevelScreen.screenHeight);
                    } else if (shotKind == 0) {
                        Sparks.add(bossX, bossLaneY[LevelScreen.stage % 3][bossLane / 5] - bossShoot[0].getHeight() / 2, Player.posX, LevelScreen.screenHeight);
                    }
                    ++shotCount;
                }
            } else {
                // Ending a firing phase restarts the timer, so the idle phase also lasts
                // shotDuration.
                shooting = false;
                shotCount = 0;
                shotStartTime = System.currentTimeMillis();
            }
        } else if (System.currentTimeMillis() - shotStartTime >= LevelData.shotDuration[LevelScreen.stage]) {
            shooting = true;
            shotStartTime = System.currentTimeMillis();
        }
    }

    /**
     * Advances enemy num by one step of its state machine and draws it. It returns true only when
     * the enemy's death animation has finished and the enemy was removed, which tells paint to
     * revisit the same index.
     */
    public static boolean paintEnemy(Graphics g, int num) {
        int i = 0;
        int stepX = 0;
        int stepY = 0;
        boolean notPainted = true;
        // The clip is reset first because drawAnchored and other drawing can leave a narrow clip
        // that would crop this sprite.
        g.setClip(0, 0, LevelScreen.screenWidth, LevelScreen.screenHeight);
        switch (enemyState[num]) {
            // Walking left and falling: x decreases and y increases from the start point, both
            // from the same timer.
            case 49: {
                g.setClip(0, 0, LevelScreen.screenWidth, LevelScreen.screenHeight);
                // Dogs move at twice the stage speed on both axes; for example, at speedX 40, 500
                // ms gives a step of 500*2*40/1000 = 40 px.
                if (enemyKind[num] == 2/*DOG_TYPE*/) {
                    stepX = (int) (((System.currentTimeMillis() - enemyStateTime[num]) * 2 * LevelData.speedX[LevelScreen.stage] / 1000L));
                    stepY = (int) (((System.currentTimeMillis() - enemyStateTime[num]) * 2 * LevelData.speedY[LevelScreen.stage] / 1000L));
                } else {
                    stepX = (int) (((System.currentTimeMillis() - enemyStateTime[num]) * LevelData.speedX[LevelScreen.stage] / 1000L));
                    stepY = (int) (((System.currentTimeMillis() - enemyStateTime[num]) * LevelData.speedY[LevelScreen.stage] / 1000L));
                }
                // The frame is taken from Flames.isqrt of stepX*stepX + stepY*stepY, divided by 10
                // and reduced mod 4 so it stays inside the 4-frame arrays.
                if (enemyKind[num] == 0/*ZOMBIE_TYPE*/) {
                    i = Flames.isqrt(stepX * stepX + stepY * stepY) / 10 % 4;
                } else if (enemyKind[num] == 1/*ACID_TYPE*/) {
                    i = Flames.isqrt(stepX * stepX + stepY * stepY) / 10 % 4;
                } else {
                    i = Flames.isqrt(stepX * stepX + stepY * stepY) / 10 % 4;
                }
                // While stepX is under 70 the frame index is replaced by a time-based one (one
                // frame per 300 ms; 950 ms gives 3), and position is updated. After 70 px the
                // enemy picks a new direction.
                if (stepX < 70) {
                    i = (int) ((System.currentTimeMillis() - enemyStateTime[num]) / 300L);
                    i %= 4;
                    // Allows a step of up to enemyStartX - leftBound. Past that, the enemy is
                    // clamped to leftBound and turns right with a fresh timer; stepY is zeroed so
                    // the y below stays where it was.
                    if (stepX <= -leftBound + enemyStartX[num]) {
                        enemyX[num] = enemyStartX[num] - stepX;
                    } else {
                        enemyX[num] = leftBound;
                        enemyStateTime[num] = System.currentTimeMillis();
                        enemyStartX[num] = enemyX[num];
                        enemyStartY[num] = enemyY[num];
                        enemyState[num] = 50;
                        stepY = 0;
                    }
                    // Keeps falling until it would pass groundY, then sits exactly on groundY.
                    if (stepY <= groundY - enemyStartY[num]) {
                        enemyY[num] = enemyStartY[num] + stepY;
                    } else {
                        enemyY[num] = groundY;
                        // A kind 1 enemy that lands bursts, which sends every live enemy into its
                        // death state through scoreEnemies, including this one, and then takes acid
                        // damage from the player. Because the state changes inside scoreEnemies,
                        // this enemy is drawn dying from the next frame on.
                        if (enemyKind[num] == 1/*ACID_TYPE*/) {
                            Hits.puffBaseX = enemyX[num];
                            Hits.puffBaseY = enemyY[num];
                            Hits.impactEndTime = System.currentTimeMillis();
                            SoundManager.vibrate3();
                            scoreEnemies();
                            Player.health -= LevelData.acidDamage[LevelScreen.stage];
                        } else if (enemyX[num] < Player.posX - Player.walkFrames[0].getWidth() / 2) {
                            enemyStateTime[num] = System.currentTimeMillis();
                            enemyStartX[num] = enemyX[num];
                            enemyStartY[num] = enemyY[num];
                            enemyState[num] = 50;
                        } else if (enemyX[num] < Player.posX + Player.walkFrames[0].getWidth() / 2) {
                            enemyStateTime[num] = System.currentTimeMillis();
                            enemyStartX[num] = enemyX[num];
                            enemyStartY[num] = enemyY[num];
                            enemyState[num] = 51;
                            if (enemyKind[num] == 0/*ZOMBIE_TYPE*/) {
                                Player.health -= LevelData.zombieDamage[LevelScreen.stage];
                            } else if (enemyKind[num] == 2/*DOG_TYPE*/) {
                                Player.health -= LevelData.dogDamage[LevelScreen.stage];
                            }
                        }
                    }
                } else {
                    // After 70 px the timer and start point reset, so a fresh leg begins from the
                    // current spot in a random direction. The fall also continues from the current
                    // y, because stepY restarts from zero.
                    enemyStartX[num] = enemyX[num];
                    enemyStartY[num] = enemyY[num];
                    int turn = ZombieManager.randomInt(2);
                    enemyStateTime[num] = System.currentTimeMillis();
                    if (turn == 0) {
                        enemyState[num] = 49;
                    } else {
                        enemyState[num] = 50;
                    }
                }
                // Moving left draws zombieWalkLeft for kind 0, zombieAcid for kind 1 and dogWalk
                // for kind 2. Attack and death states check only kinds 0 and 2 for the attack
                // sprite, which leaves kind 1 undrawn there.
                if (enemyKind[num] == 0/*ZOMBIE_TYPE*/) {
                    g.drawImage(zombieWalkLeft[i], enemyX[num], enemyY[num], Graphics.BOTTOM | Graphics.HCENTER);
                } else if (enemyKind[num] == 1/*ACID_TYPE*/) {
                    g.drawImage(zombieAcid[i], enemyX[num], enemyY[num], Graphics.BOTTOM | Graphics.HCENTER);
                } else if (enemyKind[num] == 2/*DOG_TYPE*/) {
                    g.drawImage(dogWalk[i], enemyX[num], enemyY[num], Graphics.BOTTOM | Graphics.HCENTER);
                }
                notPainted = false;
                break;
            }
            // Walking right and falling, the mirror of state 49. Unlike state 49, the frame index
            // from the path length is kept here rather than replaced by a time-based one.
            case 50: {
                if (enemyKind[num] == 2/*DOG_TYPE*/) {
                    stepX = (int) (((System.currentTimeMillis() - enemyStateTime[num]) * 2 * LevelData.speedX[LevelScreen.stage] / 1000L));
                    stepY = (int) ((System.currentTimeMillis() - enemyStateTime[num]) * 2 * LevelData.speedY[LevelScreen.stage] / 1000L);
                } else {
                    stepX = (int) (((System.currentTimeMillis() - enemyStateTime[num]) * LevelData.speedX[LevelScreen.stage] / 1000L));
                    stepY = (int) ((System.currentTimeMillis() - enemyStateTime[num]) * LevelData.speedY[LevelScreen.stage] / 1000L);
                }
                if (enemyKind[num] == 0/*ZOMBIE_TYPE*/) {
                    i = Flames.isqrt(stepX * stepX + stepY * stepY) / 10 % 4;
                } else if (enemyKind[num] == 1/*ACID_TYPE*/) {
                    i = Flames.isqrt(stepX * stepX + stepY * stepY) / 10 % 4;
                } else {
                    i = Flames.isqrt(stepX * stepX + stepY * stepY) / 10 % 4;
                }
                if (stepX < 70) {
                    // Allows a step of up to rightBound - enemyStartX; past that, the enemy is
                    // clamped to rightBound and turns left.
                    if (stepX <= rightBound - enemyStartX[num]) {
                        enemyX[num] = enemyStartX[num] + stepX;
                    } else {
                        enemyX[num] = rightBound;
                        enemyStateTime[num] = System.currentTimeMillis();
                        enemyStartX[num] = enemyX[num];
                        enemyStartY[num] = enemyY[num];
                        enemyState[num] = 49;
                        stepY = 0;
                    }
                    if (stepY <= groundY - enemyStartY[num]) {
                        enemyY[num] = enemyStartY[num] + stepY;
                    } else {
                        enemyY[num] = groundY;
                        if (enemyKind[num] == 1/*ACID_TYPE*/) {
                            Hits.puffBaseX = enemyX[num];
                            Hits.puffBaseY = enemyY[num];
                            Hits.impactEndTime = System.currentTimeMillis();
                            SoundManager.vibrate3();
                            scoreEnemies();
                            Player.health -= LevelData.acidDamage[LevelScreen.stage];
                        } else if (enemyX[num] > Player.posX + Player.walkFrames[0].getWidth() / 2) {
                            enemyStateTime[num] = System.currentTimeMillis();
                            enemyStartX[num] = enemyX[num];
                            enemyStartY[num] = enemyY[num];
                            enemyState[num] = 49;
                        } else if (enemyX[num] > Player.posX - Player.walkFrames[0].getWidth() / 2) {
                            enemyStateTime[num] = System.currentTimeMillis();
                            enemyStartX[num] = enemyX[num];
                            enemyStartY[num] = enemyY[num];
                            enemyState[num] = 58;
                            if (enemyKind[num] == 0/*ZOMBIE_TYPE*/) {
                                Player.health -= LevelData.zombieDamage[LevelScreen.stage];
                            } else if (enemyKind[num] == 2/*DOG_TYPE*/) {
                                Player.health -= LevelData.dogDamage[LevelScreen.stage];
                            }
                        }
                    }
                } else {
                    enemyStartX[num] = enemyX[num];
                    enemyStartY[num] = enemyY[num];
                    int turn = ZombieManager.randomInt(2);
                    enemyStateTime[num] = System.currentTimeMillis();
                    if (turn == 0) {
                        enemyState[num] = 49;
                    } else {
                        enemyState[num] = 50;
                    }
                }
                // Moving right draws zombieWalkRight for kind 0, zombieAcidLeft for kind 1 and
                // dogWalk for kind 2.
                if (enemyKind[num] == 0/*ZOMBIE_TYPE*/) {
                    g.drawImage(zombieWalkRight[i], enemyX[num], enemyY[num], Graphics.BOTTOM | Graphics.HCENTER);
                } else if (enemyKind[num] == 1/*ACID_TYPE*/) {
                    g.drawImage(zombieAcidLeft[i], enemyX[num], enemyY[num], Graphics.BOTTOM | Graphics.HCENTER);
                } else if (enemyKind[num] == 2/*DOG_TYPE*/) {
                    g.drawImage(dogWalk[i], enemyX[num], enemyY[num], Graphics.BOTTOM | Graphics.HCENTER);
                }
                notPainted = false;
                break;
            }
            // Left-facing attack: one frame every 100 ms, so the 4 frames play once in 400 ms. The
            // enemy then enters death state 55, and the attack later counts as a kill through
            // killedCount.
            case 51: {
                i = (int) ((System.currentTimeMillis() - enemyStateTime[num]) / 100L);
                i %= 4;
                if (System.currentTimeMillis() - enemyStateTime[num] >= 400L) {
                    enemyStateTime[num] = System.currentTimeMillis();
                    enemyState[num] = 55;
                }
                if (enemyKind[num] == 0/*ZOMBIE_TYPE*/) {
                    g.drawImage(zombieShootLeft[i], enemyX[num], enemyY[num], Graphics.BOTTOM | Graphics.HCENTER);
                } else if (enemyKind[num] == 2/*DOG_TYPE*/) {
                    g.drawImage(dogShoot[i], enemyX[num], enemyY[num], Graphics.BOTTOM | Graphics.HCENTER);
                }
                notPainted = false;
                break;
            }
            // Left-facing death: the 4 frames are spread over deathDuration. After that, clouds
            // and a score popup spawn at the spot, the entry is removed, and killedCount rises.
            case 55: {
                if (System.currentTimeMillis() - enemyStateTime[num] < LevelData.deathDuration[LevelScreen.stage]) {
                    if (enemyKind[num] == 0/*ZOMBIE_TYPE*/) {
                        g.drawImage(zombieDeadLeft[(int) ((System.currentTimeMillis() - enemyStateTime[num]) * 4 / LevelData.deathDuration[LevelScreen.stage])], enemyX[num], enemyY[num], Graphics.BOTTOM | Graphics.HCENTER);
                    } else if (enemyKind[num] == 1/*ACID_TYPE*/) {
                        g.drawImage(zombieDeadLeft[(int) ((System.currentTimeMillis() - enemyStateTime[num]) * 4 / LevelData.deathDuration[LevelScreen.stage])], enemyX[num], enemyY[num], Graphics.BOTTOM | Graphics.HCENTER);
                    } else if (enemyKind[num] == 2/*DOG_TYPE*/) {
                        // Dogs use only frames 2 and 3 of dogDie. The 0..3 progress is halved and
                        // offset by 2; for example, progress 3 gives 3/2+2 = 3.
                        g.drawImage(dogDie[(int) ((System.currentTimeMillis() - enemyStateTime[num]) * 4 / LevelData.deathDuration[LevelScreen.stage]) / 2 + 2], enemyX[num], enemyY[num], Graphics.BOTTOM | Graphics.HCENTER);
                    }
                    notPainted = false;
                } else {
                    Clouds.spawn(enemyX[num], enemyY[num]);
                    Score.spawn(enemyX[num], enemyY[num]);
                    removeEnemy(num);
                    notPainted = true;
                    ++killedCount;
                    // Returning true right after removeEnemy matters: slot num now holds the next
                    // enemy, which must not be drawn with this enemy's state.
                    return notPainted;
                }
                break;
            }
            // Right-facing death, ending exactly like state 55.
            case 56: {
                if (System.currentTimeMillis() - enemyStateTime[num] < LevelData.deathDuration[LevelScreen.stage]) {
                    if (enemyKind[num] == 0/*ZOMBIE_TYPE*/) {
                        g.drawImage(zombieDead[(int) ((System.currentTimeMillis() - enemyStateTime[num]) * 4 / LevelData.deathDuration[LevelScreen.stage])], enemyX[num], enemyY[num], Graphics.BOTTOM | Graphics.HCENTER);
                    } else if (enemyKind[num] == 1/*ACID_TYPE*/) {
                        g.drawImage(zombieDeadLeft[(int) ((System.currentTimeMillis() - enemyStateTime[num]) * 4 / LevelData.deathDuration[LevelScreen.stage]) % 4], enemyX[num], enemyY[num], Graphics.BOTTOM | Graphics.HCENTER);
                    } else if (enemyKind[num] == 2/*DOG_TYPE*/) {
                        g.drawImage(dogDie[(int) ((System.currentTimeMillis() - enemyStateTime[num]) * 4 / LevelData.deathDuration[LevelScreen.stage]) / 2 + 2], enemyX[num], enemyY[num], Graphics.BOTTOM | Graphics.HCENTER);
                    }
                    notPainted = false;
                } else {
                    Clouds.spawn(enemyX[num], enemyY[num]);
                    Score.spawn(enemyX[num], enemyY[num]);
                    removeEnemy(num);
                    notPainted = true;
                    ++killedCount;
                    return notPainted;
                }
                break;
            }
            // Entry state set by trySpawnEnemy. Lanes 0 and 1 walk in from the left, lanes 3 and 4
            // walk in from the right, and lane 2 drops from the top. The enemy switches to a
            // normal walk once it is inside the bounds or below spawnHeightLimit.
            case 57: {
                if (enemyLane[num] == 0 || enemyLane[num] == 1) {
                    if (enemyKind[num] == 2/*DOG_TYPE*/) {
                        stepX = (int) (((System.currentTimeMillis() - enemyStateTime[num]) * LevelData.speedX[LevelScreen.stage] / 1000L) * 2);
                    } else {
                        stepX = (int) (((System.currentTimeMillis() - enemyStateTime[num]) * LevelData.speedX[LevelScreen.stage] / 1000L));
                    }
                    if (enemyKind[num] == 0/*ZOMBIE_TYPE*/) {
                        i = (int) (stepX / 10) % 4;
                    } else if (enemyKind[num] == 1/*ACID_TYPE*/) {
                        i = (int) (stepX / 10) % 4;
                    } else {
                        i = (int) (stepX / 10) % 4;
                    }
                    // With enemyStartX at -24 and leftBound at 30, the enemy walks 54 px before
                    // turning into state 50 at leftBound. Until then y is pinned to the lane's
                    // laneSlotX entry (200 for lane 0, 100 for lane 1).
                    enemyX[num] = enemyStartX[num] + stepX;
                    if (enemyX[num] < leftBound) {
                        enemyY[num] = laneSlotX[LevelScreen.stage % 3][enemyLane[num]];
                        if (enemyKind[num] == 0/*ZOMBIE_TYPE*/) {
                            g.drawImage(zombieWalkRight[i], enemyX[num], enemyY[num], Graphics.BOTTOM | Graphics.HCENTER);
                        } else if (enemyKind[num] == 1/*ACID_TYPE*/) {
                            g.drawImage(zombieAcidLeft[i], enemyX[num], enemyY[num], Graphics.BOTTOM | Graphics.HCENTER);
                        } else if (enemyKind[num] == 2/*DOG_TYPE*/) {
                            g.drawImage(dogWalk[i], enemyX[num], enemyY[num], Graphics.BOTTOM | Graphics.HCENTER);
                        }
                    } else {
                        enemyX[num] = leftBound;
                        enemyStartX[num] = enemyX[num];
                        enemyStartY[num] = enemyY[num];
                        enemyStateTime[num] = System.currentTimeMillis();
                        enemyState[num] = 50;
                        if (enemyKind[num] == 0/*ZOMBIE_TYPE*/) {
                            g.drawImage(zombieWalkRight[i], enemyX[num], enemyY[num], Graphics.BOTTOM | Graphics.HCENTER);
                        } else if (enemyKind[num] == 1/*ACID_TYPE*/) {
                            g.drawImage(zombieAcidLeft[i], enemyX[num], enemyY[num], Graphics.BOTTOM | Graphics.HCENTER);
                        } else if (enemyKind[num] == 2/*DOG_TYPE*/) {
                            g.drawImage(dogWalk[i], enemyX[num], enemyY[num], Graphics.BOTTOM | Graphics.HCENTER);
                        }
                    }
                    if (enemyKind[num] == 0/*ZOMBIE_TYPE*/) {
                        g.drawImage(zombieWalkRight[i], enemyX[num], enemyY[num], Graphics.BOTTOM | Graphics.HCENTER);
                    } else if (enemyKind[num] == 1/*ACID_TYPE*/) {
                        g.drawImage(zombieAcidLeft[i], enemyX[num], enemyY[num], Graphics.BOTTOM | Graphics.HCENTER);
                    } else if (enemyKind[num] == 2/*DOG_TYPE*/) {
                        g.drawImage(dogWalk[i], enemyX[num], enemyY[num], Graphics.BOTTOM | Graphics.HCENTER);
                    }
                    notPainted = false;
                } else if (enemyLane[num] == 3 || enemyLane[num] == 4) {
                    if (enemyKind[num] == 2/*DOG_TYPE*/) {
                        stepX = (int) (((System.currentTimeMillis() - enemyStateTime[num]) * LevelData.speedX[LevelScreen.stage] / 1000L) * 2);
                    } else {
                        stepX = (int) (((System.currentTimeMillis() - enemyStateTime[num]) * LevelData.speedX[LevelScreen.stage] / 1000L));
                    }
                    if (enemyKind[num] == 0/*ZOMBIE_TYPE*/) {
                        i = (int) (stepX / 10) % 4;
                    } else if (enemyKind[num] == 1/*ACID_TYPE*/) {
                        i = (int) (stepX / 10) % 4;
                    } else {
                        i = (int) (stepX / 10) % 4;
                    }
                    // Mirror of the left entry: x falls from screenWidth + 24 until it reaches
                    // rightBound, then the enemy walks left in state 49.
                    enemyX[num] = enemyStartX[num] - stepX;
                    if (enemyX[num] > rightBound) {
                        enemyY[num] = laneSlotX[LevelScreen.stage % 3][enemyLane[num]];
                        if (enemyKind[num] == 0/*ZOMBIE_TYPE*/) {
                            g.drawImage(zombieWalkLeft[i], enemyX[num], enemyY[num], Graphics.BOTTOM | Graphics.HCENTER);
                        } else if (enemyKind[num] == 1/*ACID_TYPE*/) {
                            g.drawImage(zombieAcid[i], enemyX[num], enemyY[num], Graphics.BOTTOM | Graphics.HCENTER);
                        } else if (enemyKind[num] == 2/*DOG_TYPE*/) {
                            g.drawImage(dogWalk[i], enemyX[num], enemyY[num], Graphics.BOTTOM | Graphics.HCENTER);
                        }
                    } else {
                        enemyX[num] = rightBound;
                        enemyStartX[num] = enemyX[num];
                        enemyStartY[num] = enemyY[num];
                        enemyStateTime[num] = System.currentTimeMillis();
                        enemyState[num] = 49;
                        if (enemyKind[num] == 0/*ZOMBIE_TYPE*/) {
                            g.drawImage(zombieWalkLeft[i], enemyX[num], enemyY[num], Graphics.BOTTOM | Graphics.HCENTER);
                        } else if (enemyKind[num] == 1/*ACID_TYPE*/) {
                            g.drawImage(zombieAcid[i], enemyX[num], enemyY[num], Graphics.BOTTOM | Graphics.HCENTER);
                        } else if (enemyKind[num] == 2/*DOG_TYPE*/) {
                            g.drawImage(dogWalk[i], enemyX[num], enemyY[num], Graphics.BOTTOM | Graphics.HCENTER);
                        }
                    }
                    if (enemyKind[num] == 0/*ZOMBIE_TYPE*/) {
                        g.drawImage(zombieWalkLeft[i], enemyX[num], enemyY[num], Graphics.BOTTOM | Graphics.HCENTER);
                    } else if (enemyKind[num] == 1/*ACID_TYPE*/) {
                        g.drawImage(zombieAcid[i], enemyX[num], enemyY[num], Graphics.BOTTOM | Graphics.HCENTER);
                    } else if (enemyKind[num] == 2/*DOG_TYPE*/) {
                        g.drawImage(dogWalk[i], enemyX[num], enemyY[num], Graphics.BOTTOM | Graphics.HCENTER);
                    }
                    notPainted = false;
                } else if (enemyLane[num] == 2) {
                    // Lane 2 falls straight down with y equal to stepY, at the column laneSlotX
                    // gives for lane 2 (120). The check uses the y from the previous frame, so the
                    // last drawn y can pass spawnHeightLimit by one frame's step before the enemy
                    // starts walking in a random direction.
                    if (enemyY[num] < spawnHeightLimit) {
                        stepY = (int) (((System.currentTimeMillis() - enemyStateTime[num]) * LevelData.speedY[LevelScreen.stage] / 1000L));
                        if (enemyKind[num] == 0/*ZOMBIE_TYPE*/) {
                            i = (int) (stepY / 10) % 4;
                        } else if (enemyKind[num] == 1/*ACID_TYPE*/) {
                            i = (int) (stepY / 10) % 4;
                        } else {
                            i = (int) (stepY / 10) % 4;
                        }
                        enemyX[num] = laneSlotX[LevelScreen.stage % 3][enemyLane[num]];
                        enemyY[num] = stepY;
                        if (enemyKind[num] == 0/*ZOMBIE_TYPE*/) {
                            g.drawImage(zombieWalkRight[i], enemyX[num], enemyY[num], Graphics.BOTTOM | Graphics.HCENTER);
                        } else if (enemyKind[num] == 1/*ACID_TYPE*/) {
                            g.drawImage(zombieAcidLeft[i], enemyX[num], enemyY[num], Graphics.BOTTOM | Graphics.HCENTER);
                        } else if (enemyKind[num] == 2/*DOG_TYPE*/) {
                            g.drawImage(dogWalk[i], enemyX[num], enemyY[num], Graphics.BOTTOM | Graphics.HCENTER);
                        }
                    } else {
                        enemyStartX[num] = enemyX[num];
                        enemyStartY[num] = enemyY[num];
                        enemyStateTime[num] = System.currentTimeMillis();
                        if (ZombieManager.randomInt(2) == 0) {
                            enemyState[num] = 49;
                        } else {
                            enemyState[num] = 50;
                        }
                        if (enemyKind[num] == 0/*ZOMBIE_TYPE*/) {
                            g.drawImage(zombieWalkRight[i], enemyX[num], enemyY[num], Graphics.BOTTOM | Graphics.HCENTER);
                        } else if (enemyKind[num] == 1/*ACID_TYPE*/) {
                            g.drawImage(zombieAcidLeft[i], enemyX[num], enemyY[num], Graphics.BOTTOM | Graphics.HCENTER);
                        } else if (enemyKind[num] == 2/*DOG_TYPE*/) {
                            g.drawImage(dogWalk[i], enemyX[num], enemyY[num], Graphics.BOTTOM | Graphics.HCENTER);
                        }
                    }
                    if (enemyKind[num] == 0/*ZOMBIE_TYPE*/) {
                        g.drawImage(zombieWalkRight[i], enemyX[num], enemyY[num], Graphics.BOTTOM | Graphics.HCENTER);
                    } else if (enemyKind[num] == 1/*ACID_TYPE*/) {
                        g.drawImage(zombieAcidLeft[i], enemyX[num], enemyY[num], Graphics.BOTTOM | Graphics.HCENTER);
                    } else if (enemyKind[num] == 2/*DOG_TYPE*/) {
                        g.drawImage(dogWalk[i], enemyX[num], enemyY[num], Graphics.BOTTOM | Graphics.HCENTER);
                    }
                    notPainted = false;
                }
                break;
            }
            case 58: {
                i = (int) ((System.currentTimeMillis() - enemyStateTime[num]) / 100L);
                i %= 4;
                if (System.currentTimeMillis() - enemyStateTime[num] >= 400L) {
                    enemyStateTime[num] = System.currentTimeMillis();
                    enemyState[num] = 56;
                }
                if (enemyKind[num] == 0/*ZOMBIE_TYPE*/) {
                    g.drawImage(zombieShootRight[i], enemyX[num], enemyY[num], Graphics.BOTTOM | Graphics.HCENTER);
                } else if (enemyKind[num] == 2/*DOG_TYPE*/) {
                    g.drawImage(dogShoot[i], enemyX[num], enemyY[num], Graphics.BOTTOM | Graphics.HCENTER);
                }
                notPainted = false;
                break;
            }
        }
        if (notPainted) { // nothing drawn yet: draw by the current state
            if (enemyState[num] == 57 &&
                    (enemyLane[num] == 0 || enemyLane[num] == 1 || enemyLane[num] == 2) ||
                    enemyState[num] == 50) {
                if (enemyKind[num] == 0/*ZOMBIE_TYPE*/) {
                    g.drawImage(zombieWalkRight[i], enemyX[num], enemyY[num], Graphics.BOTTOM | Graphics.HCENTER);
                } else if (enemyKind[num] == 1/*ACID_TYPE*/) {
                    g.drawImage(zombieAcidLeft[i], enemyX[num], enemyY[num], Graphics.BOTTOM | Graphics.HCENTER);
                } else if (enemyKind[num] == 2/*DOG_TYPE*/) {
                    g.drawImage(dogWalk[i], enemyX[num], enemyY[num], Graphics.BOTTOM | Graphics.HCENTER);
                }
                notPainted = false;
            } else if (enemyState[num] == 57 &&
                    (enemyLane[num] == 3 || enemyLane[num] == 4) ||
                    enemyState[num] == 49) {
                if (enemyKind[num] == 0/*ZOMBIE_TYPE*/) {
                    g.drawImage(zombieWalkLeft[i], enemyX[num], enemyY[num], Graphics.BOTTOM | Graphics.HCENTER);
                } else if (enemyKind[num] == 1/*ACID_TYPE*/) {
                    g.drawImage(zombieAcid[i], enemyX[num], enemyY[num], Graphics.BOTTOM | Graphics.HCENTER);
                } else if (enemyKind[num] == 2/*DOG_TYPE*/) {
                    g.drawImage(dogWalk[i], enemyX[num], enemyY[num], Graphics.BOTTOM | Graphics.HCENTER);
                }
                notPainted = false;
            } else if (enemyState[num] == 55) {
                if (enemyKind[num] == 0/*ZOMBIE_TYPE*/) {
                    g.drawImage(zombieDeadLeft[(int) ((System.currentTimeMillis() - enemyStateTime[num]) * 4 / LevelData.deathDuration[LevelScreen.stage]) % 4], enemyX[num], enemyY[num], Graphics.BOTTOM | Graphics.HCENTER);
                } else if (enemyKind[num] == 1/*ACID_TYPE*/) {
                    g.drawImage(zombieDeadLeft[(int) ((System.currentTimeMillis() - enemyStateTime[num]) * 4 / LevelData.deathDuration[LevelScreen.stage]) % 4], enemyX[num], enemyY[num], Graphics.BOTTOM | Graphics.HCENTER);
                } else if (enemyKind[num] == 2/*DOG_TYPE*/) {
                    g.drawImage(dogDie[(int) ((System.currentTimeMillis() - enemyStateTime[num]) * 4 / LevelData.deathDuration[LevelScreen.stage] / 2 + 2) % 4], enemyX[num], enemyY[num], Graphics.BOTTOM | Graphics.HCENTER);
                }
                notPainted = false;
            } else if (enemyState[num] == 56) {
                if (enemyKind[num] == 0/*ZOMBIE_TYPE*/) {
                    g.drawImage(zombieDead[(int) ((System.currentTimeMillis() - enemyStateTime[num]) * 4 / LevelData.deathDuration[LevelScreen.stage]) % 4], enemyX[num], enemyY[num], Graphics.BOTTOM | Graphics.HCENTER);
                } else if (enemyKind[num] == 1/*ACID_TYPE*/) {
                    g.drawImage(zombieDead[(int) ((System.currentTimeMillis() - enemyStateTime[num]) * 4 / LevelData.deathDuration[LevelScreen.stage]) % 4], enemyX[num], enemyY[num], Graphics.BOTTOM | Graphics.HCENTER);
                } else if (enemyKind[num] == 2/*DOG_TYPE*/) {
                    g.drawImage(dogDie[(int) ((System.currentTimeMillis() - enemyStateTime[num]) * 4 / LevelData.deathDuration[LevelScreen.stage] / 2 + 2) % 4], enemyX[num], enemyY[num], Graphics.BOTTOM | Graphics.HCENTER);
                }
                notPainted = false;
            } else if (enemyState[num] == 51) {
                if (enemyKind[num] == 0/*ZOMBIE_TYPE*/) {
                    g.drawImage(zombieShootLeft[i], enemyX[num], enemyY[num], Graphics.BOTTOM | Graphics.HCENTER);
                } else if (enemyKind[num] == 2/*DOG_TYPE*/) {
                    g.drawImage(dogShoot[i], enemyX[num], enemyY[num], Graphics.BOTTOM | Graphics.HCENTER);
                }
                notPainted = false;
            } else if (enemyState[num] == 58) {
                if (enemyKind[num] == 0/*ZOMBIE_TYPE*/) {
                    g.drawImage(zombieShootRight[i], enemyX[num], enemyY[num], Graphics.BOTTOM | Graphics.HCENTER);
                } else if (enemyKind[num] == 2/*DOG_TYPE*/) {
                    g.drawImage(dogShoot[i], enemyX[num], enemyY[num], Graphics.BOTTOM | Graphics.HCENTER);
                }
                notPainted = false;
            }
        }
        // Reached only when neither the switch nor the fallback above drew anything; it logs the
        // kind, state, time in state and lane to the console.
        if (notPainted) {
            System.out.println("NOT PAINTED. kind = " + enemyKind[num] + "; state = " + enemyState[num] + "time = " + (System.currentTimeMillis() - enemyStateTime[num]) + " posiyion = " + enemyLane[num]);
        }
        // Every path that keeps the enemy returns false here; only the removal branches return
        // true.
        return false;
    }

    /**
     * Restarts the state timer and moves enemy num to its next state. Walk states pick a random
     * direction, attacks turn into the death state with the same facing, and entry state 57 picks
     * the walk direction from the lane (lane 2 at random). It does not reset enemyStartX or
     * enemyStartY.
     */
    public static void changeEnemyState(int num) {
        int i = 0;
        enemyStateTime[num] = System.currentTimeMillis();
        switch (enemyState[num]) {
            case 49: {
                i = ZombieManager.randomInt(2);
                switch (i) {
                    case 0 : {
                        enemyState[num] = 49;
                        break;
                    }
                    case 1 : {
                        enemyState[num] = 50;
                        break;
                    }
                }
                break;
            }
            case 50: {
                i = ZombieManager.randomInt(2);
                switch (i) {
                    case 0 : {
                        enemyState[num] = 49;
                        break;
                    }
                    case 1 : {
                        enemyState[num] = 50;
                        break;
                    }
                }
                break;
            }
            case 51: {
                enemyState[num] = 55;
                break;
            }
            case 57: {
                if (enemyLane[num] == 0 || enemyLane[num] == 1) {
                    enemyState[num] = 50;
                } else if (enemyLane[num] == 3 || enemyLane[num] == 4) {
                    enemyState[num] = 49;
                } else if (enemyLane[num] == 2) {
                    i = randomInt(2);
                    if (i == 0) {
                        enemyState[num] = 49;
                    } else {
                        enemyState[num] = 50;
                    }
                }

                break;
            }
            case 58: {
                enemyState[num] = 56;
                break;
            }
        }
    }

    /**
     * Removes entry dest by shifting every later entry down one place, which keeps the live
     * entries packed in 0..enemyCount-1 and their order unchanged. For example, with 4 enemies,
     * removing index 1 moves entries 2 and 3 to 1 and 2 and leaves 3.
     */
    public static void removeEnemy(int dest) {
        System.out.println("num = " + enemyCount);
        System.out.println("dest " + dest);
        // Removing the last entry needs no shift; decrementing the count alone drops it.
        if (dest != enemyCount - 1) {
            for (int i = dest; i < enemyCount - 1; ++i) {
                enemyState[i] = enemyState[i + 1];
                enemyLane[i] = enemyLane[i + 1];
                enemyStateTime[i] = enemyStateTime[i + 1];
                enemyStartX[i] = enemyStartX[i + 1];
                enemyStartY[i] = enemyStartY[i + 1];
                enemyX[i] = enemyX[i + 1];
                enemyY[i] = enemyY[i + 1];
                enemyKind[i] = enemyKind[i + 1];
            }
        }
        --enemyCount;
    }

    public final static int STATE_WALK = 0;
    public final static int STATE_ATTACK = 1;
    public final static int STATE_DEAD = 2;
    public final static int SPAWN_LIMIT = 10;
    public final static int SPAWN_CHANCE = 10;
    public final static int SPAWN_BONUS = 10;
    /**
     * Seeded from the clock, so spawn choices differ from run to run.
     */
    public static Random random = new Random(System.currentTimeMillis());

    /**
     * Adds at most one enemy per call, in entry state 57, at a randomly chosen free lane. The
     * living count is capped by maxActiveEnemies. Live plus killed enemies is capped by
     * killTarget, so the wave never spawns more enemies than the kill target needs.
     */
    public static void trySpawnEnemy()
    {
        int freeLaneCount = 0;
        int[] freeLanes = new int[5];
        int res = 0;
        if (enemyCount >= LevelData.maxActiveEnemies[LevelScreen.stage]) return;
        if (enemyCount + killedCount >= LevelData.killTarget[LevelScreen.stage]) return;
        // Fills the slots with 20 as a filler; only the first freeLaneCount entries are ever
        // read.
        for (int i = 0; i < 5; ++i) {
            freeLanes[i] = 20;
        }
        for (int i = 0; i < 5; ++i) {
            if (isLaneFree(i)) {
                freeLanes[freeLaneCount] = i;
                ++freeLaneCount;
            }
        }
        // Returning here also keeps randomInt from being called with 0, which would divide by
        // zero.
        if (freeLaneCount == 0) return;
        res = ZombieManager.randomInt(freeLaneCount);
        ++enemyCount;
        enemyLane[enemyCount - 1] = freeLanes[res];
        // Lanes 0 and 1 start 24 px left of the screen and lanes 3 and 4 start 24 px past the
        // right edge; lane 2 starts at y 0. Coordinates left unset here keep whatever the slot
        // held before, and state 57 overwrites them before it draws.
        if (enemyLane[enemyCount - 1] == 0 || enemyLane[enemyCount - 1] == 1) {
            enemyX[enemyCount - 1] = -24;
            enemyStartX[enemyCount - 1] = -24;
        } else if (enemyLane[enemyCount - 1] == 3 || enemyLane[enemyCount - 1] == 4) {
            enemyX[enemyCount - 1] = LevelScreen.screenWidth + 24;
            enemyStartX[enemyCount - 1] = LevelScreen.screenWidth + 24;
        } else {
            enemyY[enemyCount - 1] = 0;
            enemyStartY[enemyCount - 1] = 0;
        }
        enemyState[enemyCount - 1] = 57;
        enemyStateTime[enemyCount - 1] = System.currentTimeMillis();
        // Kind odds out of 10: 1 in 10 gives kind 1, 2 in 10 give kind 2, and the remaining 7 give
        // kind 0.
        res = ZombieManager.randomInt(10);
        if (res == 0) {
            enemyKind[enemyCount - 1] = 1;//ACID_TYPE;
        } else if (res == 1 || res == 2) {
            enemyKind[enemyCount - 1] = 2;//DOG_TYPE;
        } else {
            enemyKind[enemyCount - 1] = 0;//ZOMBIE_TYPE;
        }
    }

    /**
     * Puts every enemy that is not already dying (55 or 56) or still entering (57) into a death
     * state and awards points for each. Enemies in 49 or 51 go to 55, and enemies in 50 or 58 go
     * to 56.
     */
    public static void scoreEnemies() {
        for (int i = 0; i < enemyCount; ++i) {
            if (enemyState[i] == 55 || enemyState[i] == 56 || enemyState[i] == 57) continue;
            enemyStateTime[i] = System.currentTimeMillis();
            Clouds.spawn(enemyX[i], enemyY[i]);
            // Points scale with how far down the enemy is, using integer division. For example, a
            // zombieScore of 100 at y 108 with groundY 216 gives 50, while an enemy at y 0 gives
            // nothing.
            if (enemyKind[i] == 0/*ZOMBIE_TYPE*/) Score.score += LevelData.zombieScore[LevelScreen.stage] * enemyY[i] / groundY;
            else if (enemyKind[i] == 2/*DOG_TYPE*/) Score.score += LevelData.dogScore[LevelScreen.stage] * enemyY[i] / groundY;
            else if (enemyKind[i] == 1/*ACID_TYPE*/) Score.score += LevelData.acidScore[LevelScreen.stage] * enemyY[i] / groundY;
            enemyStartX[i] = enemyX[i];
            enemyStartY[i] = enemyY[i];
            // Only these four states are switched, so an enemy in any other unskipped state is
            // scored and restarted but keeps its state.
            if (enemyState[i] == 49 || enemyState[i] == 51)
                enemyState[i] = 55;
            else if (enemyState[i] == 50 || enemyState[i] == 58)
                enemyState[i] = 56;
        }
    }

    /**
     * Draws nothing and leaves the Graphics untouched.
     */
    public static void paintEmpty(Graphics g) {}

    // non-negative 15-bit random value reduced modulo max
    public static int randomInt(int max) { return (random.nextInt() & 0x7fff) % max; }

    /**
     * Returns false only while some enemy in the lane is still in state 57, so two new enemies
     * never share a lane. Once the first one leaves state 57, the lane can take another.
     */
    public static boolean isLaneFree(int lane) {
        for (int i = 0; i < enemyCount; ++i) {
            if (enemyLane[i] == lane && enemyState[i] == 57) return false;
        }
        return true;
    }
}
