/*
 * Runs the enemy side of a level, keeping regular enemies (zombies, acid zombies and dogs) and one
 * boss as static state that is advanced and drawn together on each call to paint. Regular enemies
 * live in parallel arrays indexed 0..enemyCount-1. spawnEnemy appends to the end, paintEnemy moves
 * each one by the time elapsed since its current state began, and removeEnemy compacts the arrays
 * when a death animation ends, which is why paint steps its loop index back after a removal. Once
 * killCount reaches FeatureFlags.killsPerLevel for the level, paint stops spawning, places the
 * boss just off screen and hands it to paintBoss, whose state machine walks, fires and, in
 * STATE_DIE, switches GameScreen.state. loadImages must run first, because every paint path
 * indexes the sprite arrays and the lane tables that it fills through initPaths.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Everything is static, so one enemy set exists per process. Within this class killCount only
 * grows, and enemyCount changes only through spawnEnemy and removeEnemy.
 */
public class EnemyManager {

        /**
         * Each array holds four animation frames filled by loadImages; they are null until it
         * runs, and any paint call before that throws on the first image access.
         */
        public static Image[]
            zombieWalkRight, zombieWalkLeft, zombieShootRight, zombieShootLeft,
            zombieDead, zombieDeadLeft, zombieAcidLeft, zombieAcid, zombieAcidDead, zombieAcidDeadLeft,
            dogWalk, dogShoot, dogDie, bossWalk, bossShoot, bossDead;

        public static final short MAX_ENEMIES = 15;
        public static short enemyCount = 0;
        /**
         * Per-enemy data is split over these parallel arrays of 9 slots. Slot i of every array
         * describes the same enemy, and only slots below enemyCount are live, so every insert,
         * removal or shift must touch all of them together. spawnEnemy caps enemyCount with
         * FeatureFlags.maxOnScreen, so that table must not exceed 9, or the next spawn writes past
         * the arrays and throws ArrayIndexOutOfBoundsException.
         */
        public static short [] enemyStates = new short[9];
        /**
         * Milliseconds at which each enemy's current state began. All motion and animation is
         * computed from now minus this value rather than per frame, so speeds in FeatureFlags are
         * pixels per second regardless of frame rate.
         */
        public static long [] enemyStateTimes = new long[9];
        public static int [] enemyLanes = new int[9];
        public static int [] enemyXs = new int[9];
        public static int [] enemyYs = new int[9];
        /**
         * Anchors for the current state: position = start + distance covered since
         * enemyStateTimes. Whenever a state restarts, the start values and the time must be reset
         * together, or the enemy jumps by the distance already covered.
         */
        public static int [] enemyStartXs = new int[9];
        public static int [] enemyStartYs = new int[9];

        /**
         * Horizontal limits at which walking enemies turn and entering enemies stop sliding in.
         * Evaluated once when the class is initialised, so GameScreen.screenWidth must already
         * hold the real width by then; a width of 240 gives rightBound 210.
         */
        public static int leftBound = 30;
        public static int rightBound = GameScreen.screenWidth-30;
        /**
         * Height at which an enemy dropping in on lane 2 stops falling and starts walking.
         */
        public static int spawnYLimit = 50;
        /**
         * Lowest y an enemy can reach; descending enemies are clamped here and then act. It is
         * also the divisor that scales scores by height. It is fixed at class initialisation: a
         * screen height of 240 gives 216.
         */
        public static int groundY = GameScreen.screenHeight * 9/10;

        /**
         * Boss state uses the same STATE_ codes as enemies, with bossStateTime as its clock and
         * bossStartX as the anchor for walking; bossY is fixed when paint places the boss.
         */
        public static short bossState;
        public static long bossStateTime;
        /**
         * paint sets this to 0 or 1 to choose the entry side. turnBoss steps it by one and reads
         * it modulo 5, while drawBossHealth and paintShots index rowYs with bossRow/5, which is 0
         * for any value from 0 to 4.
         */
        public static int bossRow;
        public static int bossX;
        public static int bossStartX;
        public static int bossY;

        /**
         * Holds KIND_ZOMBIE, KIND_ACID or KIND_DOG per enemy; it picks the sprite set, whether
         * speed is doubled (dogs), the damage dealt and the score.
         */
        public static int[] enemyKinds = new int[9];
        /**
         * Selects the projectile in paintShots: KIND_ACID calls Icons.addBullet, KIND_ZOMBIE calls
         * Fireballs.spawn, and any other value spawns nothing while shotCount still advances.
         */
        public static int shotKind;

        /**
         * Compared with FeatureFlags.bossMaxHealth for the level to size and colour the bar in
         * drawBossHealth.
         */
        public static int bossHealth = 100;

        /**
         * isFiring, fireStartTime and shotCount drive the volley cycle in paintShots. shotCount is
         * also advanced and reset by paintBoss in STATE_FIRE, so both pacing formulas share one
         * counter.
         */
        public static boolean isFiring = false;
        public static boolean bossActive = false;

        public static long fireStartTime;
        public static int shotCount = 0;
        
        /**
         * Per-level-group tables set by initPaths; the first index is always GameScreen.level%3.
         */
        public static int[][] laneXs;
        public static int[][] rowYs;
        public static int[][] spawnXs;
        
        /**
         * Counts enemies whose death animation has finished and been removed; paint and spawnEnemy
         * compare it with FeatureFlags.killsPerLevel.
         */
        public static int killCount;
        public static int totalKills;
        public static long lastUpdateTime = 0;
        public static long lastDrawTime = 0;

        /**
         * Read once at class initialisation from whatever GameScreen.level holds at that moment,
         * so it does not follow later level changes.
         */
        public static int maxEnemies = FeatureFlags.killsPerLevel[GameScreen.level];

        public static byte[] byteTable;
        public static short[] shortTable;

        /**
         * Places img so that its bottom-centre sits at (x, y): it subtracts half the width and the
         * full height, then draws with anchor 20|4, which is TOP|LEFT. For a 32x48 image at (100,
         * 200) the top-left corner lands at (84, 152). The clip is narrowed to the image and left
         * that way, so later drawing must reset it, as paintEnemy and paintBoss do.
         */
        public static void drawCentered(Graphics g,Image img,int x,int y){
            g.setClip(x-(img.getWidth()>>1),y-img.getHeight(),img.getWidth(),img.getHeight());
            g.drawImage(img,x-(img.getWidth()>>1),y-img.getHeight(),20|4);
        }

        /**
         * Allocates the four-frame arrays, then each loop pass loads frame i+1 of every set, with
         * names passed through BundleManager.rewriteResource1. An exception is printed and ends
         * the loop, leaving the failing frame and all later frames null.
         */
        public static void loadImages() {
            int i;
            
            zombieWalkRight = new Image[4];
            zombieWalkLeft = new Image[4];
            zombieShootRight = new Image[4];
            zombieShootLeft = new Image[4];
            zombieDead = new Image[4];
            zombieDeadLeft = new Image[4];
            zombieAcidLeft = new Image[4];
            zombieAcid = new Image[4];
            zombieAcidDead = new Image[4];
            zombieAcidDeadLeft = new Image[4];
            
            dogWalk = new Image[4];
            dogShoot = new Image[4];
            dogDie = new Image[4];
            
            bossWalk = new Image[4];
            bossShoot = new Image[4];
            bossDead = new Image[4];

            try {
                for (i = 0; i < 4; i++) {
                    // Загружаем спрайты зомби
                    zombieWalkLeft[i] = Image.createImage(BundleManager.rewriteResource1("/zombie_walk_L_" + (i + 1) + ".png"));
                    zombieWalkRight[i] = Image.createImage(BundleManager.rewriteResource1("/zombie_walk_R_" + (i + 1) + ".png"));
                    zombieShootLeft[i] = Image.createImage(BundleManager.rewriteResource1("/zombie_shoot_L_" + (i + 1) + ".png"));
                    zombieShootRight[i] = Image.createImage(BundleManager.rewriteResource1("/zombie_shoot_R_" + (i + 1) + ".png"));
                    zombieDeadLeft[i] = Image.createImage(BundleManager.rewriteResource1("/zombie_dead_L_" + (i + 1) + ".png"));
                    zombieDead[i] = Image.createImage(BundleManager.rewriteResource1("/zombie_dead_" + (i + 1) + ".png"));
                    bossDead[i] = Image.createImage(BundleManager.rewriteResource1("/boss_dead_" + (i + 1) + ".png"));
                    bossWalk[i] = Image.createImage(BundleManager.rewriteResource1("/boss_walk_" + (i + 1) + ".png"));
                    bossShoot[i] = Image.createImage(BundleManager.rewriteResource1("/boss_shoot_" + (i + 1) + ".png"));

                    // Загружаем спрайты собак
                    dogWalk[i] = Image.createImage(BundleManager.rewriteResource1("/dog_walk_" + (i + 1) + ".png"));
                    dogShoot[i] = Image.createImage(BundleManager.rewriteResource1("/dog_shoot_" + (i + 1) + ".png"));
                    dogDie[i] = Image.createImage(BundleManager.rewriteResource1("/dog_die_" + (i + 1) + ".png"));
                    
                    // Загружаем спрайты зомби-ядовика
                    zombieAcidLeft[i] = Image.createImage(BundleManager.rewriteResource1("/zombie_acid_L_" + (i + 1) + ".png"));
                    zombieAcid[i] = Image.createImage(BundleManager.rewriteResource1("/zombie_acid_" + (i + 1) + ".png"));
                    zombieAcidDeadLeft[i] = Image.createImage(BundleManager.rewriteResource1("/zombie_acid_dead_L_" + (i + 1) + ".png"));
                    zombieAcidDead[i] = Image.createImage(BundleManager.rewriteResource1("/zombie_acid_dead_" + (i + 1) + ".png"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Runs after the try block, so the lane tables exist even when an image failed to
            // load.
            initPaths();
        }

    /**
     * Rebuilds the three tables on each call, with one row per level group (GameScreen.level%3).
     */
    public static void initPaths() {
    		laneXs = new int[][] {
                    { -20, 26, 120, 198, 260, -20, 47, 120, 195, 260, -20, 49, 93, 200, 260 },
                    { -20, 50, 108, 202, 260, -20, 63, 131, 204, 260, -20, 31, 116, 203, 260 },
                    { -20, 40, 118, 211, 260, -20, 40, 118, 211, 260, -20, 53, 123, 201, 260 }
            };
    		// Three y values per group; only index bossRow/5 is read, by drawBossHealth and
    		// paintShots, as the boss's base line.
    		rowYs = new int[][] {
                    { 112, 181, 226 },
                    { 108, 178, 246 },
                    { 114, 190, 260 }
            };
            // Indexed by lane 0..4. Lane 2 uses its entry as the x it drops at, lanes 0, 1, 3 and
            // 4 use theirs as the y they walk in on, and paint uses entries 1 and 3 as the boss's
            // y for left and right entry. The three rows are equal, so the level group does not
            // change spawn positions.
            spawnXs = new int[][] {
                 { 200, 100, 120, 100, 200 },
                 { 200, 100, 120, 100, 200 },
                 { 200, 100, 120, 100, 200 }
            };
    }

    public static final int KIND_ZOMBIE = 0;
    public static final int KIND_ACID = 1;
    public static final int KIND_DOG = 2;
    public static final int KIND_ROLLS = 10;
    public static final int SPAWN_ROLLS = 10;
    public static final int TURN_ROLLS = 10;

        /**
         * Per-frame entry point with two phases. While killCount is under the level quota it
         * spawns and paints regular enemies; afterwards it paints the leftovers and the boss.
         * Because all timing comes from elapsed milliseconds, calling it less often makes enemies
         * move in larger steps, not more slowly.
         */
        public static void paint(Graphics g){
            int i;

            if (killCount < FeatureFlags.killsPerLevel[GameScreen.level]){
                // Adds at most one enemy per frame, before the loop, so a new enemy is drawn in
                // the same frame.
                spawnEnemy();
                for (i=0; i<enemyCount; ++i){
                    // paintEnemy returns true after removeEnemy has shifted the next enemy into
                    // slot i and lowered enemyCount, so --i repaints that slot in this frame
                    // instead of skipping the shifted enemy.
                    if (paintEnemy(g,i))
                        --i;
                }
   
                // Tested after painting because a death that finishes during this frame can raise
                // killCount to the quota. With a quota of 20, the 20th removal sets bossState to
                // STATE_SPAWN and the next frame takes the boss branch.
                if(killCount==FeatureFlags.killsPerLevel[GameScreen.level]){
                    bossState = STATE_SPAWN;
                }
             }

                                    else {
				        // In the boss phase, regular enemies still on screen keep walking or dying
				        // until removed, and none are spawned, because spawnEnemy is only called
				        // above.
				        if (enemyCount>0){
				            for (i=0; i<enemyCount; ++i){
				                if ( paintEnemy(g,i) ) --i;
				            }
				        }

				        // bossActive false means the boss has not been placed yet. The else branch
				        // runs once per boss, setting its position and bossActive, so the boss is
				        // first drawn on the following frame.
				        if(bossActive ){
				            paintBoss(g);
				        }
				        else{
				           // 0 enters from the left edge and 1 from the right; paintBoss
				           // STATE_SPAWN reads these two values.
				           bossRow = randomInt(2);
				           if (bossRow==0){	// enter from the left
				              	// Half the sprite width left of the screen keeps the
				              	// HCENTER-anchored sprite fully off screen; a 48-pixel-wide sprite
				              	// starts at -24.
				              	bossStartX = - bossWalk[0].getWidth()/2;
				              	bossX = - bossWalk[0].getWidth()/2;
				              	bossY = spawnXs[GameScreen.level%3][1];
                            }
				            else {		// enter from the right
				                bossStartX = GameScreen.screenWidth + bossWalk[0].getWidth()/2;
				                bossX = GameScreen.screenWidth + bossWalk[0].getWidth()/2;
				                bossY = spawnXs[GameScreen.level%3][3];
				            }
				            // Starts the clock that STATE_SPAWN uses to slide the boss in.
				            bossStateTime = System.currentTimeMillis();
				            bossActive = true;
				        }
                     }
        }

        /**
         * Advances the boss state machine from the time elapsed since bossStateTime. Each state
         * moves and draws the boss, and when it ends it re-anchors bossStartX and the clock before
         * switching, so the next state measures from the current spot. drawBossHealth runs after
         * every state. It requires loadImages to have filled the boss sprite arrays.
         */
        public static void paintBoss(Graphics g) {
	        int spriteIdx = 0, spriteY = 0, spriteX = 0;

	        switch (bossState) {
	            case STATE_FIRE: {
	                g.setClip(0,0,GameScreen.screenWidth,GameScreen.screenHeight);
	
	                // A firing phase lasts FeatureFlags.bossFireTime milliseconds for the level.
	                if( System.currentTimeMillis()-bossStateTime < FeatureFlags.bossFireTime[GameScreen.level]){
	                    // 300 ms per frame over four frames: 950 ms elapsed gives 950/300 = 3.
	                    spriteIdx = (int)((System.currentTimeMillis()-bossStateTime)/300) % 4;
	                    g.drawImage(bossShoot[spriteIdx],bossX,bossY, 32 | Graphics.HCENTER);
	
	                    //actual boss shot
	                    if (( (System.currentTimeMillis()-bossStateTime)*FeatureFlags.levelTable5[GameScreen.level]/(shotCount+1) ) > FeatureFlags.bossFireTime[GameScreen.level]) {
	                        // Passes the boss's mid-height point (bossY is its feet), Hero.heroX
	                        // and the screen height to ParticleField.spawn.
	                        ParticleField.spawn(bossX, bossY- bossShoot[0].getHeight()/2, Hero.heroX,
	                                GameScreen.screenHeight);
	
	                        ++shotCount;
	                    }
	
	                } else { //state done

	                    //repeat/change state
	                    bossStartX = bossX;
	                    // Reset so the next volley is paced from its first shot again; paintShots
	                    // reads the same counter.
	                    shotCount=0;
	                    bossStateTime = System.currentTimeMillis();
	                    // spriteIdx is still 0 on this path, so the first shooting frame is shown
	                    // for this call.
	                    g.drawImage(bossShoot[spriteIdx], bossX, bossY, 32 | Graphics.HCENTER);
	                    int choose = (randomInt(2));
	                    if (choose==0)
	                        bossState = STATE_WALK_RIGHT;
	                    else if (choose==1)
	                        bossState = STATE_WALK_LEFT;
	                }
	                break;
	            }
	            case STATE_WALK_RIGHT: {
	                g.setClip(0,0,GameScreen.screenWidth,GameScreen.screenHeight);
	                // Distance walked in pixels: elapsed*speedX/1000. With speedX 60, 1500 ms
	                // gives 90.
	                spriteX = (int)  ((System.currentTimeMillis()-bossStateTime)*FeatureFlags.speedX[GameScreen.level] /1000);
	                // A right walk ends after a third of the screen width, which is 80 pixels on a
	                // 240-wide screen.
	                if (spriteX < GameScreen.screenWidth/3) {
	                    spriteIdx = (int)((System.currentTimeMillis()-bossStateTime)/300) % 4;
	
	                    // Movement stops at rightBound. From bossStartX 150 with rightBound 210
	                    // the boss covers 60 pixels, then turns left from where it stands, keeping
	                    // its last x.
	                    if (spriteX <= rightBound - bossStartX){
	                        bossX = bossStartX + spriteX;
	                    } else {
	                        // Re-anchors and reverses direction mid-segment; the new
	                        // STATE_WALK_LEFT measures distance from here.
	                        bossStartX = bossX;
	                        bossStateTime = System.currentTimeMillis();
	                        g.drawImage(bossWalk[spriteIdx], bossX, bossY, 32 | Graphics.HCENTER);
	                        bossState = STATE_WALK_LEFT;
	                    }
	                    g.drawImage(bossWalk[spriteIdx], bossX, bossY, 32 | Graphics.HCENTER);
	                } else { //state done
	
	                    // End of the segment: re-anchor at the current x and restart the clock
	                    // before the next state.
	                    bossStartX = bossX;
	                    bossStateTime = System.currentTimeMillis();
	                    g.drawImage(bossWalk[spriteIdx], bossX, bossY, 32 | Graphics.HCENTER);
	
	                    int choose = (randomInt(4));
	                    if (choose==0)
	                        bossState = STATE_WALK_RIGHT;
	                    else if (choose==1)
	                        bossState = STATE_WALK_LEFT;
	                    else if (choose==2 || choose==3)
	                        bossState = STATE_FIRE;
	                    bossState = STATE_FIRE;
	                }
	                break;
	            }
	            case STATE_WALK_LEFT: {
	                g.setClip(0,0,GameScreen.screenWidth,GameScreen.screenHeight);
	                // Same distance formula as the right walk, but measured leftwards from
	                // bossStartX.
	                spriteX = (int)  ((System.currentTimeMillis()-bossStateTime)*FeatureFlags.speedX[GameScreen.level] /1000);
	                // A left walk ends after 70 pixels, whatever the screen width.
	                if (spriteX < 70) {
	                    spriteIdx = (int)((System.currentTimeMillis()-bossStateTime)/300) % 4;
	
	                    // The allowed distance is bossStartX - leftBound: from x 120 with
	                    // leftBound 30 the boss covers 90 pixels before turning right.
	                    if (spriteX <= -leftBound + bossStartX){
	                        bossX = bossStartX - spriteX;
	                    } else {
	                        bossStartX = bossX;
	                        bossStateTime = System.currentTimeMillis();
	                        g.drawImage(bossWalk[spriteIdx], bossX, bossY, 32 | Graphics.HCENTER);
	                        bossState = STATE_WALK_RIGHT;
	                    }
	                    g.drawImage(bossWalk[spriteIdx], bossX, bossY, 32 | Graphics.HCENTER);
	                } else { //state done
	
	                    // Re-anchor at the current x and restart the clock before the next state.
	                    bossStartX = bossX;
	                    bossStateTime = System.currentTimeMillis();
	                    g.drawImage(bossWalk[spriteIdx], bossX, bossY, 32 | Graphics.HCENTER);
	
	                    int choose = (randomInt(4));
	                    if (choose==0)
	                        bossState = STATE_WALK_RIGHT;
	                    else if (choose==1)
	                        bossState = STATE_WALK_LEFT;
	                    else if (choose==2 || choose==3)
	                        bossState = STATE_FIRE;
	                    bossState = STATE_FIRE;
	                }
	                break;
	            }
	            case STATE_SPAWN: {
	                // Row 0 slides in from the left edge and row 1 from the right, matching the
	                // placement done in paint.
	                if (bossRow==0) {
	                    if (bossX < leftBound) {
	                        spriteIdx  = (int)((System.currentTimeMillis() - bossStateTime) / 300) % 4;
	                        // Position comes from elapsed time alone, starting at -24, not from
	                        // bossStartX. With leftBound 30 and speedX 60 it takes 54 pixels,
	                        // about 900 ms, to enter.
	                        bossX = (int) ((System.currentTimeMillis() - bossStateTime) * FeatureFlags.speedX[GameScreen.level] / 1000) - 24;
	                        g.drawImage(bossWalk[spriteIdx], bossX, bossY, 32 | Graphics.HCENTER);
	                    }
	                        else {// entered the screen: start walking
	                            // spriteIdx is 0 on this path because only the sliding branch sets
	                            // it.
	                            g.drawImage(bossWalk[spriteIdx], bossX, bossY, 32 | Graphics.HCENTER);
	                            bossStartX = bossX;
	                            bossStateTime = System.currentTimeMillis();
	                            bossState = STATE_WALK_RIGHT;
	                        }
	                } else if (bossRow==1) {
	                    if (bossX > rightBound) {
	                        spriteIdx  = (int)((System.currentTimeMillis() - bossStateTime) / 300) % 4;
	                        spriteX = (int) ((System.currentTimeMillis() - bossStateTime) * FeatureFlags.speedX[GameScreen.level] / 1000);
	                        // Mirror of the left entry: starts at screenWidth+24 and moves left
	                        // until bossX is no longer past rightBound, then walks left.
	                        bossX = GameScreen.screenWidth-spriteX + 24;
	                        g.drawImage(bossWalk[spriteIdx], bossX, bossY, 32 | Graphics.HCENTER);
	                    } else {// entered the screen: start walking
	                        g.drawImage(bossWalk[spriteIdx], bossX, bossY, 32 | Graphics.HCENTER);
	                        bossStartX = bossX;
	                        bossStateTime = System.currentTimeMillis();
	                        bossState = STATE_WALK_LEFT;
	                    }
	                }
	                break;
	            }
	            case STATE_DIE: {
	                // The death animation lasts FeatureFlags.levelTable800To640 milliseconds for
	                // the level.
	                if (System.currentTimeMillis() - bossStateTime < FeatureFlags.levelTable800To640[GameScreen.level]){
	                    // elapsed*4/duration stays within 0..3 while elapsed is below duration:
	                    // with 800 ms, 799 ms elapsed gives 3.
	                    g.drawImage(bossDead[(int)((System.currentTimeMillis()-bossStateTime)*4/FeatureFlags.levelTable800To640[GameScreen.level])], bossX, bossY, 32 | Graphics.HCENTER);
	                } else { //state done
	                    // Sets GameScreen.state to 63 and adds the whole seconds since
	                    // GameScreen.stateStartTime to totalTime; 95400 ms adds 95.
	                    GameScreen.state = 63;
	                    GameScreen.elapsedMillis = System.currentTimeMillis() - GameScreen.stateStartTime;
	                    GameScreen.totalTime+=GameScreen.elapsedMillis/1000;
	                    // Cleared so that a later pass through paint's boss branch would place a
	                    // new boss rather than repaint this one.
	                    bossActive = false;
	
	                    GameScreen.buildMenuText();
	                    GameScreen.loadImages();
	                }
	                break;
	            }
	        }

        // Runs after the switch, so the bar is drawn in every boss state, the death animation
        // included.
        drawBossHealth(g);
    }
    
    /**
     * Draws a black frame and a coloured fill above the boss, both as wide as the sprite scaled by
     * bossHealth/bossMaxHealth. With a 48-pixel sprite at health 45 of 100 the fill is 48*45/100 =
     * 21 pixels wide.
     */
    public static void drawBossHealth(Graphics g)
    {
        g.setClip(0,0,GameScreen.screenWidth,GameScreen.screenHeight);
        g.setColor(0);
        // The frame starts one pixel left of and one pixel above the fill and is 2 pixels wider
        // and 4 high, leaving a one-pixel black border around the 2-pixel fill.
        g.fillRect(
                bossX - bossWalk[0].getWidth()/2 - 1,
                rowYs[GameScreen.level%3][bossRow/5] -	bossWalk[0].getHeight() - 4,
                bossWalk[0].getWidth()*bossHealth/FeatureFlags.bossMaxHealth[GameScreen.level]
                        + 2, 4);

        //draw the filled part
        if (bossHealth > 60*FeatureFlags.bossMaxHealth[GameScreen.level] /100)
            g.setColor(0xff00);
        else if (bossHealth <= 60*FeatureFlags.bossMaxHealth[GameScreen.level] /100 && bossHealth > 30*FeatureFlags.bossMaxHealth[GameScreen.level] /100)
            g.setColor(0xffff00);
        else
            g.setColor(0xff0000);

        // Colour thresholds use integer percentages: with max 200, health above 120 is green,
        // 61..120 yellow and 60 or less red. The y comes from rowYs minus the sprite height, not
        // from bossY.
        g.fillRect(
                bossX - bossWalk[0].getWidth()/2,
                rowYs[GameScreen.level%3][bossRow/5] -
                        bossWalk[0].getHeight() - 3,
                bossWalk[0].getWidth()*bossHealth/FeatureFlags.bossMaxHealth[GameScreen.level],
                2);
    }

    /**
     * Picks the next boss state and restarts its clock, but leaves bossStartX alone, so a
     * following walk measures from whatever anchor is stored.
     */
    public static void turnBoss(){
        bossStateTime = System.currentTimeMillis();
        // 0 fires in place; 1 walks one row step.
        int choise = (randomInt(2));
        switch (choise){
            case 0:
                bossState = STATE_FIRE;
                break;

            case 1:
                // Rows 3 and 1 (modulo 5) only turn inwards: 3 walks left to 2, 1 walks right to
                // 2; any other row, such as 2, goes either way at random.
                if(bossRow %5 == 3){
                    bossState = STATE_WALK_LEFT;
                    --bossRow;
                } else if (bossRow %5 == 1){
                    bossState = STATE_WALK_RIGHT;
                    ++bossRow;
                } else {
                    if(randomInt(2) == 0) {
                        bossState = STATE_WALK_RIGHT;
                        ++bossRow;
                    } else {
                        bossState = STATE_WALK_LEFT;
                        --bossRow;
                    }
                }
                break;
        }
    }

    /**
     * Runs the boss's shot volleys separately from paintBoss, alternating a firing window and a
     * pause, each bossFireTime milliseconds long. STATE_DIE and STATE_PREDIE hold 55 and 56, the
     * same values as STATE_DEAD_LEFT and STATE_DEAD_RIGHT, so any of these boss states stops
     * shooting.
     */
    public static void paintShots(Graphics g){
        if (bossState==STATE_DIE || bossState==STATE_PREDIE)
            return;

        if (isFiring) {
            //if there is still shots to launch
            if (System.currentTimeMillis() - fireStartTime < FeatureFlags.bossFireTime[GameScreen.level]){
                //launch shot here

                if (( (System.currentTimeMillis()-fireStartTime)*FeatureFlags.levelTable5[GameScreen.level]/(shotCount+1) ) > FeatureFlags.bossFireTime[GameScreen.level]) {
                    // Uses the same pacing formula as paintBoss; the shot starts at mid-sprite
                    // height above the rowYs line for the boss's row.
                    if (shotKind== KIND_ACID)
                        Icons.addBullet(bossX, rowYs[GameScreen.level%3][bossRow/5]- bossShoot[0].getHeight()/2, Hero.heroX,
                                GameScreen.screenHeight);
                    else if (shotKind== KIND_ZOMBIE)
                        Fireballs.spawn(bossX, rowYs[GameScreen.level%3][bossRow/5]- bossShoot[0].getHeight()/2, Hero.heroX,
                                GameScreen.screenHeight);

                    ++shotCount;
                }

            } else { //if there are no more shots to launch
                // Window over: stop firing, reset the counter and restart the clock, so the pause
                // is timed from here.
                isFiring = false;
                shotCount=0;
                fireStartTime = System.currentTimeMillis();

            }
        } else { //if no shots waiting
            // After a pause as long as bossFireTime a new window opens: with 2000 ms, shots fall
            // within 0..2 s, none within 2..4 s, then again.
            if (System.currentTimeMillis() - fireStartTime >= FeatureFlags.bossFireTime[GameScreen.level]){ //if enough time to reload has passed
                isFiring = true;
                fireStartTime = System.currentTimeMillis();
            }
        }
    }
    
    // returns true when the enemy was removed from the list
    public static boolean paintEnemy(Graphics g, int num){
        // Advances and draws enemy num for this frame from the time elapsed since
        // enemyStateTimes[num]. Each state case moves the enemy, may switch its state
        // (re-anchoring start position and clock), and draws one sprite with anchor 32|HCENTER,
        // which is BOTTOM|HCENTER, so enemyXs/enemyYs are the feet. It returns true only from the
        // two death states, after removeEnemy has run; every other path ends in return false.
        // Damage to Hero and kill counting also happen here.
        int spriteIdx = 0, spriteY = 0, spriteX = 0;
        boolean result = false;

        // The full-screen clip undoes any narrow clip left by drawCentered or by earlier drawing.
        g.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);

        switch (enemyStates[num]){

            case STATE_WALK_LEFT:
                {
                    g.setClip(0,0,GameScreen.screenWidth,GameScreen.screenHeight);

                        // Dogs cover twice the distance of zombies on both axes.
                        if (enemyKinds[num]== KIND_DOG)
                        {
                             spriteX = (int)  ((System.currentTimeMillis()-enemyStateTimes[num])*2*FeatureFlags.speedX[GameScreen.level] /1000);
                             spriteY = (int)  ((System.currentTimeMillis()-enemyStateTimes[num])*2*FeatureFlags.speedY[GameScreen.level] /1000);
                        }
                        else
                        {
                            // Distances since the state began: speedX 40 and speedY 20 over 1500
                            // ms give 60 and 30.
                            spriteX = (int)  ((System.currentTimeMillis()-enemyStateTimes[num])*FeatureFlags.speedX[GameScreen.level] /1000);
                            spriteY = (int)  ((System.currentTimeMillis()-enemyStateTimes[num])*FeatureFlags.speedY[GameScreen.level] /1000);
                        }

                        // A distance-based frame: isqrt(60*60+30*30) = 67, 67/10 = 6, 6%4 = 2. It
                        // is the frame drawn when the segment has ended; inside the segment the
                        // time-based frame below replaces it.
                        if(enemyKinds[num]== KIND_ZOMBIE){
                            spriteIdx = (Icons.isqrt(spriteX*spriteX+spriteY*spriteY)) /10 % 4;
                        } else if(enemyKinds[num]== KIND_ACID){
                            spriteIdx = (Icons.isqrt(spriteX*spriteX+spriteY*spriteY)) /10 % 4;
                        } else { //dog
                            spriteIdx = (Icons.isqrt(spriteX*spriteX+spriteY*spriteY)) /10 % 4;
                        }

                        // A walk segment ends after 70 horizontal pixels.
                        if (spriteX < 70) {

                            //image update
                            spriteIdx = (int)((System.currentTimeMillis()-enemyStateTimes[num])/300) % 4;

                            //shift
                            if (spriteX <= -leftBound + enemyStartXs[num]) {
                                enemyXs[num] = enemyStartXs[num] - spriteX;
                            } else {
                                enemyXs[num] = leftBound;
                                enemyStateTimes[num] = System.currentTimeMillis();
                                enemyStartXs[num] = enemyXs[num];
                                enemyStartYs[num] = enemyYs[num];
                                enemyStates[num] = STATE_WALK_RIGHT;
                                // Zeroed because the start y was just reset to the current y, so
                                // the vertical step below leaves y where it is for this frame.
                                spriteY = 0;
                            }

                            //vertical shift
                            if (spriteY <= groundY - enemyStartYs[num]) {
                                enemyYs[num] = enemyStartYs[num] + spriteY;
                            } else {
                                //bounce
                                enemyYs[num] = groundY;
                                // An acid enemy bursts on reaching the ground: it sets the smoke
                                // origin, vibrates, kills and scores every walking or shooting
                                // enemy through scoreEnemies (itself included, since it is still
                                // in STATE_WALK_LEFT and becomes STATE_DEAD_LEFT), then takes
                                // acidDamage from Hero. This branch is checked first, so acid
                                // enemies never enter the shooting states.
                                if(enemyKinds[num]== KIND_ACID){
                                    HitInfo.smokeBaseX = enemyXs[num];
            						HitInfo.smokeBaseY = enemyYs[num];
            						HitInfo.lastSmokeTime= System.currentTimeMillis();
                                    Audio.vibrate2();
                                    scoreEnemies();
                                    Hero.health -= FeatureFlags.acidDamage[GameScreen.level];
                                } else if (enemyXs[num] < Hero.heroX - Hero.heroFrames[0].getWidth()/2){
                                	
                                    //bounce to the right
                                    enemyStateTimes[num] = System.currentTimeMillis();
                                    // Already past the hero's left edge while walking left, so it
                                    // turns right. With its start y now at groundY, the vertical
                                    // step keeps it on the ground from here on.
                                    enemyStartXs[num] = enemyXs[num];
                                    enemyStartYs[num] = enemyYs[num];
                                    enemyStates[num] = STATE_WALK_RIGHT;
                                    
                                }
                                else if (enemyXs[num] < Hero.heroX + Hero.heroFrames[0].getWidth()/2){
                                    // Within the hero's sprite width: it switches to shooting and
                                    // deals damage once, at the switch. Enemies right of the hero
                                    // keep walking left along the ground and are checked again
                                    // each frame.
                                    enemyStateTimes[num] = System.currentTimeMillis();
                                    enemyStartXs[num] = enemyXs[num];
                                    enemyStartYs[num] = enemyYs[num];
                                    enemyStates[num] = STATE_SHOOT_LEFT;
                                    if (enemyKinds[num]== KIND_ZOMBIE) {
                                        Hero.health -= FeatureFlags.zombieDamage[GameScreen.level];
                                    } else if (enemyKinds[num]== KIND_DOG) {
                                        Hero.health -= FeatureFlags.dogDamage[GameScreen.level];
                                    }
                                }

                            }

                        } else { //if finished state
                            // Segment over: re-anchor and pick a direction at random; picking the
                            // same one starts a fresh 70-pixel segment.
                            enemyStartXs[num] = enemyXs[num];
                            enemyStartYs[num] = enemyYs[num];
                            int choose = (randomInt(2));
                            enemyStateTimes[num] = System.currentTimeMillis();
                            if (choose==0)
                                enemyStates[num] = STATE_WALK_LEFT;
                            else
                                enemyStates[num] = STATE_WALK_RIGHT;
                        }

                    //paint
                    if (enemyKinds[num]== KIND_ZOMBIE) {
                        g.drawImage(zombieWalkLeft[spriteIdx], enemyXs[num], enemyYs[num], 32 | Graphics.HCENTER);
                    } else if(enemyKinds[num]== KIND_ACID){
                        g.drawImage(zombieAcid[spriteIdx], enemyXs[num], enemyYs[num], 32 | Graphics.HCENTER);
                    } else if (enemyKinds[num]== KIND_DOG) {
                        g.drawImage(dogWalk[spriteIdx], enemyXs[num], enemyYs[num], 32 | Graphics.HCENTER);
                    }

                    // Marks the enemy as drawn so the fallback block below is skipped.
                    result = true;
                    break;
                }
            // Mirror of STATE_WALK_LEFT: moves right up to rightBound, sinks to groundY and reacts
            // there. Unlike the left walk, the frame drawn here is always the distance-based one.
            case STATE_WALK_RIGHT: {
                if (enemyKinds[num]== KIND_DOG)
                {
                     spriteX = (int)  ((System.currentTimeMillis()-enemyStateTimes[num])*2*FeatureFlags.speedX[GameScreen.level] /1000);
                     spriteY = (int)  ((System.currentTimeMillis()-enemyStateTimes[num])*2*FeatureFlags.speedY[GameScreen.level] /1000);
                }
                else
                {
                    spriteX = (int)  ((System.currentTimeMillis()-enemyStateTimes[num])*FeatureFlags.speedX[GameScreen.level] /1000);
                    spriteY = (int)  ((System.currentTimeMillis()-enemyStateTimes[num])*FeatureFlags.speedY[GameScreen.level] /1000);
                }

                if(enemyKinds[num]== KIND_ZOMBIE){
                    spriteIdx = (Icons.isqrt(spriteX*spriteX+spriteY*spriteY)) /10 % 4;
                } else if(enemyKinds[num]== KIND_ACID){
                    spriteIdx = (Icons.isqrt(spriteX*spriteX+spriteY*spriteY)) /10 % 4;
                } else {
                    spriteIdx = (Icons.isqrt(spriteX*spriteX+spriteY*spriteY)) /10 % 4;
                }

                if (spriteX < 70) {

                    //shift
                    if (spriteX <= rightBound - enemyStartXs[num]) {
                        enemyXs[num] = enemyStartXs[num] + spriteX;
                    } else {
                        enemyXs[num] = rightBound;
                        enemyStateTimes[num] = System.currentTimeMillis();
                        enemyStartXs[num] = enemyXs[num];
                        enemyStartYs[num] = enemyYs[num];
                        enemyStates[num] = STATE_WALK_LEFT;
                        // Zeroed so the vertical step below keeps the current y, which the line
                        // above made the new start y.
                        spriteY = 0;
                    }

                    //vertical shift
                    if (spriteY <= groundY - enemyStartYs[num]) {
                        enemyYs[num] = enemyStartYs[num] + spriteY;
                    } else {
                        //bounce
                        enemyYs[num] = groundY;
                        // Same ground burst as in STATE_WALK_LEFT; the bursting enemy turns into
                        // STATE_DEAD_RIGHT.
                        if(enemyKinds[num]== KIND_ACID){
                            HitInfo.smokeBaseX = enemyXs[num];
                		    HitInfo.smokeBaseY = enemyYs[num];
                		    HitInfo.lastSmokeTime= System.currentTimeMillis();
                        	Audio.vibrate2();
                            scoreEnemies();
                            Hero.health -= FeatureFlags.acidDamage[GameScreen.level];
                        } else if (enemyXs[num] > Hero.heroX + Hero.heroFrames[0].getWidth()/2){
                            enemyStateTimes[num] = System.currentTimeMillis();
                            enemyStartXs[num] = enemyXs[num];
                            enemyStartYs[num] = enemyYs[num];
                            enemyStates[num] = STATE_WALK_LEFT;
                        } else if (enemyXs[num] > Hero.heroX - Hero.heroFrames[0].getWidth()/2){
                            // Within the hero's sprite width: shoot right and deal damage once.
                            // Enemies still left of the hero keep walking right along the ground.
                            enemyStateTimes[num] = System.currentTimeMillis();
                            enemyStartXs[num] = enemyXs[num];
                            enemyStartYs[num] = enemyYs[num];
                            enemyStates[num] = STATE_SHOOT_RIGHT;
                            if (enemyKinds[num]== KIND_ZOMBIE) {
                                Hero.health -= FeatureFlags.zombieDamage[GameScreen.level];
                            } else if (enemyKinds[num]== KIND_DOG) {
                                Hero.health -= FeatureFlags.dogDamage[GameScreen.level];
                            }
                        }

                    }

                } else { //if finished state
                    // Segment over: re-anchor and pick a direction at random, as in the left walk.
                    enemyStartXs[num] = enemyXs[num];
                    enemyStartYs[num] = enemyYs[num];
                    int choose = (randomInt(2));
                    enemyStateTimes[num] = System.currentTimeMillis();
                    if (choose==0)
                        enemyStates[num] = STATE_WALK_LEFT;
                    else
                        enemyStates[num] = STATE_WALK_RIGHT;
                }

                //paint
                if (enemyKinds[num]== KIND_ZOMBIE) {
                    g.drawImage(zombieWalkRight[spriteIdx], enemyXs[num], enemyYs[num], 32 | Graphics.HCENTER);
                } else if(enemyKinds[num]== KIND_ACID){
                    g.drawImage(zombieAcidLeft[spriteIdx], enemyXs[num], enemyYs[num], 32 | Graphics.HCENTER);
                } else if (enemyKinds[num]== KIND_DOG) {
                        g.drawImage(dogWalk[spriteIdx], enemyXs[num], enemyYs[num], 32 | Graphics.HCENTER);
                }

                result = true;
                break;
            }

            case STATE_SHOOT_RIGHT: {

                // Shooting shows four frames of 100 ms each; 250 ms elapsed gives frame 2.
                spriteIdx = (int) ((System.currentTimeMillis() - enemyStateTimes[num]) / 100) % 4;

                // After 400 ms the shooter turns into a dying enemy, so an enemy that reaches the
                // hero damages it once and then dies and is counted in killCount.
                if ((System.currentTimeMillis() - enemyStateTimes[num]) >= 400) // shot done
                {
                    enemyStateTimes[num] = System.currentTimeMillis();
                    enemyStates[num] = STATE_DEAD_RIGHT;
                }

                // Only zombies and dogs have shooting sprites, which matches the acid rule above.
                if (enemyKinds[num]== KIND_ZOMBIE) {
                    g.drawImage(zombieShootRight[spriteIdx], enemyXs[num], enemyYs[num], 32 | Graphics.HCENTER);
                } else if (enemyKinds[num]== KIND_DOG) {
                    g.drawImage(dogShoot[spriteIdx], enemyXs[num], enemyYs[num], 32 | Graphics.HCENTER);
                }

                result = true;
                break;
            }

            case STATE_SHOOT_LEFT: {


                spriteIdx = (int) ((System.currentTimeMillis() - enemyStateTimes[num]) / 100) % 4;

                if ((System.currentTimeMillis() - enemyStateTimes[num]) >= 400) // shot done
                {
                    enemyStateTimes[num] = System.currentTimeMillis();
                    enemyStates[num] = STATE_DEAD_LEFT;
                }

                if (enemyKinds[num]== KIND_ZOMBIE) {
                    g.drawImage(zombieShootLeft[spriteIdx], enemyXs[num], enemyYs[num], 32 | Graphics.HCENTER);
                } else if (enemyKinds[num]== KIND_DOG) {
                    g.drawImage(dogShoot[spriteIdx], enemyXs[num], enemyYs[num], 32 | Graphics.HCENTER);
                }

                result = true;
                break;
            }

            case STATE_DEAD_RIGHT: {
                // Death lasts FeatureFlags.levelTable800To640 milliseconds; the frame index
                // elapsed*4/duration stays within 0..3 during it.
                if (System.currentTimeMillis() - enemyStateTimes[num] < FeatureFlags.levelTable800To640[GameScreen.level]){
                    if (enemyKinds[num] == KIND_ZOMBIE) {
                        g.drawImage(zombieDead[(int)((System.currentTimeMillis()-enemyStateTimes[num])*4/FeatureFlags.levelTable800To640[GameScreen.level])], enemyXs[num],
                                enemyYs[num], 32 | Graphics.HCENTER);
                    } else if (enemyKinds[num] == KIND_ACID) {
                        g.drawImage(zombieDeadLeft[(int)((System.currentTimeMillis()-enemyStateTimes[num])*4/FeatureFlags.levelTable800To640[GameScreen.level]) % 4], enemyXs[num],
                                enemyYs[num], 32 | Graphics.HCENTER);
                    } else if (enemyKinds[num] == KIND_DOG) {
                        // Dogs show only death frames 2 and 3: with an 800 ms duration, 300 ms
                        // gives 2 + 1/2 = 2 and 500 ms gives 2 + 2/2 = 3.
                        g.drawImage(dogDie[2 + (int)((System.currentTimeMillis()-enemyStateTimes[num])*4/FeatureFlags.levelTable800To640[GameScreen.level])/2], enemyXs[num],
                                enemyYs[num], 32 | Graphics.HCENTER);
                    }

                    result = true;
                    break;
                } else { //state done
                    // Animation over: spawn the effect and score sign at the body, remove the
                    // enemy and count the kill. Returning true tells paint to repaint slot num,
                    // which now holds the next enemy.
                    Sprites.addSprite(enemyXs[num], enemyYs[num]);
                    Score2.spawnSign(enemyXs[num], enemyYs[num]);
                    removeEnemy(num);
                    ++killCount;
                    return true;
                }
            }

            case STATE_DEAD_LEFT:{
                if (System.currentTimeMillis() - enemyStateTimes[num] < FeatureFlags.levelTable800To640[GameScreen.level]){
                    if (enemyKinds[num] == KIND_ZOMBIE) {
                        g.drawImage(zombieDeadLeft[(int)((System.currentTimeMillis()-enemyStateTimes[num])*4/FeatureFlags.levelTable800To640[GameScreen.level])], enemyXs[num],
                                enemyYs[num], 32 | Graphics.HCENTER);
                    } else if (enemyKinds[num] == KIND_ACID) {
                        g.drawImage(zombieDeadLeft[(int)((System.currentTimeMillis()-enemyStateTimes[num])*4/FeatureFlags.levelTable800To640[GameScreen.level])], enemyXs[num],
                                enemyYs[num], 32 | Graphics.HCENTER);
                    } else if (enemyKinds[num] == KIND_DOG) {
                        g.drawImage(dogDie[2 + (int)((System.currentTimeMillis()-enemyStateTimes[num])*4/FeatureFlags.levelTable800To640[GameScreen.level])/2], enemyXs[num],
                                enemyYs[num], 32 | Graphics.HCENTER);
                    }
         
                    result = true;
                    break;
                } else { //state done
                    Sprites.addSprite(enemyXs[num], enemyYs[num]);
                    Score2.spawnSign(enemyXs[num], enemyYs[num]);
                    removeEnemy(num);
                    ++killCount;
                    return true;
                }
            }

            // Entering enemies slide in from the left on lanes 0 and 1, from the right on lanes 3
            // and 4, and drop from the top on lane 2; isLaneFree keeps at most one entering enemy
            // per lane.
            case STATE_SPAWN: {

                    if ((enemyLanes[num]==0) || (enemyLanes[num]==1) ){

                        if (enemyKinds[num]== KIND_DOG) {
                            // Dogs slide in at double speed.
                            spriteX = (int) ((System.currentTimeMillis() - enemyStateTimes[num]) * FeatureFlags.speedX[GameScreen.level] / 1000) * 2;
                        }
                        else
                        {
                            spriteX = (int) ((System.currentTimeMillis() - enemyStateTimes[num]) * FeatureFlags.speedX[GameScreen.level] / 1000);
                        }


                        if(enemyKinds[num]== KIND_ZOMBIE){
                            // One frame per 10 pixels slid in: 37 pixels gives frame 3.
                            spriteIdx = (spriteX/10) % 4;
                        } else if(enemyKinds[num]== KIND_ACID){
                            spriteIdx = (spriteX /10) % 4;
                        } else {
                            spriteIdx = (spriteX /10)  % 4;
                        }

                        // x starts at -24, set by spawnEnemy.
                        enemyXs[num] = enemyStartXs[num] + spriteX;

                        if (enemyXs[num] < leftBound){

                            // The lane's y comes from spawnXs; for lane 1 in any level group that
                            // is 100.
                            enemyYs[num] = spawnXs[GameScreen.level%3][enemyLanes[num]];

                            //paint walk
                            if (enemyKinds[num]== KIND_ZOMBIE) {
                                g.drawImage(zombieWalkRight[spriteIdx], enemyXs[num], enemyYs[num], 32 | Graphics.HCENTER);
                            } else if(enemyKinds[num]== KIND_ACID){
                                g.drawImage(zombieAcidLeft[spriteIdx], enemyXs[num], enemyYs[num], 32 | Graphics.HCENTER);
                            } else if (enemyKinds[num]== KIND_DOG) {
                                g.drawImage(dogWalk[spriteIdx], enemyXs[num], enemyYs[num], 32 | Graphics.HCENTER);
                            }

                            result = true;
                        }
                        else
                        {//if finished state
                            // Arrived: clamp to leftBound and start walking right from there;
                            // enemyYs already holds the lane y set on earlier frames.
                            enemyXs[num] = leftBound;
                            enemyStartXs[num] = enemyXs[num];
                            enemyStartYs[num] = enemyYs[num];
                            enemyStateTimes[num] = System.currentTimeMillis();
                            enemyStates[num] = STATE_WALK_RIGHT;


                            if (enemyKinds[num]== KIND_ZOMBIE) {
                                    g.drawImage(zombieWalkRight[spriteIdx], enemyXs[num], enemyYs[num], 32 | Graphics.HCENTER);
                            } else if(enemyKinds[num]== KIND_ACID){
                                   g.drawImage(zombieAcidLeft[spriteIdx], enemyXs[num], enemyYs[num], 32 | Graphics.HCENTER);
                            } else if (enemyKinds[num]== KIND_DOG) {
                                 g.drawImage(dogWalk[spriteIdx], enemyXs[num], enemyYs[num], 32 | Graphics.HCENTER);
                            }

                            result = true;
                        }

                        //paint
                        if (enemyKinds[num]== KIND_ZOMBIE) {
                            g.drawImage(zombieWalkRight[spriteIdx], enemyXs[num], enemyYs[num], 32 | Graphics.HCENTER);
                        } else if(enemyKinds[num]== KIND_ACID){
                            g.drawImage(zombieAcidLeft[spriteIdx], enemyXs[num], enemyYs[num], 32 | Graphics.HCENTER);
                        } else if (enemyKinds[num]== KIND_DOG) {
                            g.drawImage(dogWalk[spriteIdx], enemyXs[num], enemyYs[num], 32 | Graphics.HCENTER);
                        }

                        result = true;
                        break;

                    } else if ((enemyLanes[num]==3) || (enemyLanes[num]==4)) {

                        if (enemyKinds[num]== KIND_DOG) {
                            spriteX = (int) ((System.currentTimeMillis() - enemyStateTimes[num]) * FeatureFlags.speedX[GameScreen.level] / 1000) * 2;
                        }
                        else
                        {
                            spriteX = (int) ((System.currentTimeMillis() - enemyStateTimes[num]) * FeatureFlags.speedX[GameScreen.level] / 1000);
                        }


                        if(enemyKinds[num]== KIND_ZOMBIE){
                            spriteIdx = (spriteX/10) % 4;
                        } else if(enemyKinds[num]== KIND_ACID){
                            spriteIdx = (spriteX /10) % 4;
                        } else {
                            spriteIdx = (spriteX /10)  % 4;
                        }


                        // x starts at screenWidth+24, set by spawnEnemy, and decreases.
                        enemyXs[num] = enemyStartXs[num] - spriteX;

                        if (enemyXs[num] > rightBound){
                            // Lanes 3 and 4 read their y from spawnXs entries 3 and 4.
                            enemyYs[num] = spawnXs[GameScreen.level%3][enemyLanes[num]];

                            //paint walk
                            if (enemyKinds[num]== KIND_ZOMBIE) {
                                g.drawImage(zombieWalkLeft[spriteIdx], enemyXs[num], enemyYs[num], 32 | Graphics.HCENTER);
                            } else if(enemyKinds[num]== KIND_ACID){
                                g.drawImage(zombieAcid[spriteIdx], enemyXs[num], enemyYs[num], 32 | Graphics.HCENTER);
                            } else if (enemyKinds[num]== KIND_DOG) {
                                g.drawImage(dogWalk[spriteIdx], enemyXs[num], enemyYs[num], 32 | Graphics.HCENTER);
                            }

                            result = true;
                        }
                        else
                        {//if finished state
                            // Arrived: clamp to rightBound and start walking left.
                            enemyXs[num] = rightBound;
                            enemyStartXs[num] = enemyXs[num];
                            enemyStartYs[num] = enemyYs[num];
                            enemyStateTimes[num] = System.currentTimeMillis();
                            enemyStates[num] = STATE_WALK_LEFT;


                            if (enemyKinds[num]== KIND_ZOMBIE) {
                                g.drawImage(zombieWalkLeft[spriteIdx], enemyXs[num], enemyYs[num], 32 | Graphics.HCENTER);
                            } else if(enemyKinds[num]== KIND_ACID){
                                g.drawImage(zombieAcid[spriteIdx], enemyXs[num], enemyYs[num], 32 | Graphics.HCENTER);
                            } else if (enemyKinds[num]== KIND_DOG) {
                                g.drawImage(dogWalk[spriteIdx], enemyXs[num], enemyYs[num], 32 | Graphics.HCENTER);
                            }

                            result = true;
                        }

                        //paint
                        if (enemyKinds[num]== KIND_ZOMBIE) {
                            g.drawImage(zombieWalkLeft[spriteIdx], enemyXs[num], enemyYs[num], 32 | Graphics.HCENTER);
                        } else if(enemyKinds[num]== KIND_ACID){
                            g.drawImage(zombieAcid[spriteIdx], enemyXs[num], enemyYs[num], 32 | Graphics.HCENTER);
                        } else if (enemyKinds[num]== KIND_DOG) {
                            g.drawImage(dogWalk[spriteIdx], enemyXs[num], enemyYs[num], 32 | Graphics.HCENTER);
                        }

                        result = true;
                        break;

                    } else if (enemyLanes[num]==2) {
                        // Lane 2 drops straight down from y 0 at x spawnXs[..][2] until its y
                        // reaches spawnYLimit.
                        if(enemyYs[num]<spawnYLimit){

                            // y equals the distance fallen: with speedY 25, y reaches 50 after
                            // 2000 ms, and the next frame takes the arrival branch.
                            spriteY = (int) ((System.currentTimeMillis() - enemyStateTimes[num]) * FeatureFlags.speedY[GameScreen.level] / 1000);

                            if(enemyKinds[num]== KIND_ZOMBIE){
                                spriteIdx = (spriteY /10) % 4;
                            } else if(enemyKinds[num]== KIND_ACID){
                                spriteIdx = (spriteY /10)  % 4;
                            } else  { //DOGS
                                spriteIdx = (spriteY /10)  % 4;
                            }

                            enemyXs[num] = spawnXs[GameScreen.level%3][enemyLanes[num]];
                            enemyYs[num] = spriteY;

                            //paint
                            if (enemyKinds[num]== KIND_ZOMBIE) {
                                g.drawImage(zombieWalkRight[spriteIdx], enemyXs[num], enemyYs[num], 32 | Graphics.HCENTER);
                            } else if(enemyKinds[num]== KIND_ACID){
                                g.drawImage(zombieAcidLeft[spriteIdx], enemyXs[num], enemyYs[num], 32 | Graphics.HCENTER);
                            } else if (enemyKinds[num]== KIND_DOG) {
                                g.drawImage(dogWalk[spriteIdx], enemyXs[num], enemyYs[num], 32 | Graphics.HCENTER);
                            }

                            result = true;
                        }
                        else
                        {
                            // Arrived: re-anchor at the current point and pick a walking direction
                            // at random.
                            enemyStartXs[num] = enemyXs[num];
                            enemyStartYs[num] = enemyYs[num];
                            enemyStateTimes[num] = System.currentTimeMillis();
                            int choose = randomInt(2);
                            if (choose==0)
                                enemyStates[num] = STATE_WALK_LEFT;
                            else
                                enemyStates[num] = STATE_WALK_RIGHT;

                            //paint
                            if (enemyKinds[num]== KIND_ZOMBIE) {
                               g.drawImage(zombieWalkRight[spriteIdx], enemyXs[num], enemyYs[num], 32 | Graphics.HCENTER);
                            } else if(enemyKinds[num]== KIND_ACID){
                               g.drawImage(zombieAcidLeft[spriteIdx], enemyXs[num], enemyYs[num], 32 | Graphics.HCENTER);
                            } else if (enemyKinds[num]== KIND_DOG) {
                               g.drawImage(dogWalk[spriteIdx], enemyXs[num], enemyYs[num], 32 | Graphics.HCENTER);
                            }

                            result = true;
                        }

                        //paint
                        if (enemyKinds[num]== KIND_ZOMBIE) {
                            g.drawImage(zombieWalkRight[spriteIdx], enemyXs[num], enemyYs[num], 32 | Graphics.HCENTER);
                        } else if(enemyKinds[num]== KIND_ACID){
                            g.drawImage(zombieAcidLeft[spriteIdx], enemyXs[num], enemyYs[num], 32 | Graphics.HCENTER);
                        } else if (enemyKinds[num]== KIND_DOG) {
                            g.drawImage(dogWalk[spriteIdx], enemyXs[num], enemyYs[num], 32 | Graphics.HCENTER);
                        }

                        result = true;
                    }
                }
                break;
            default:
                break;
        }

        // Every handled path in the switch sets result or returns, so this block runs only for a
        // STATE_SPAWN enemy whose lane is outside 0..4 or for a state the switch does not list.
        if (result == false){ // didn't paint already
            // can be smth UNWANTED!
            if (enemyStates[num]== STATE_SPAWN && (  (enemyLanes[num]==0) || (enemyLanes[num]==1) || (enemyLanes[num]==2)  )  ||
                    enemyStates[num]== STATE_WALK_RIGHT){
                if (enemyKinds[num]== KIND_ZOMBIE) {
                    g.drawImage(zombieWalkRight[spriteIdx], enemyXs[num], enemyYs[num], 32 | Graphics.HCENTER);
                } else if(enemyKinds[num]== KIND_ACID){
                    g.drawImage(zombieAcidLeft[spriteIdx], enemyXs[num], enemyYs[num], 32 | Graphics.HCENTER);
                } else if (enemyKinds[num]== KIND_DOG) {
                    g.drawImage(dogWalk[spriteIdx], enemyXs[num], enemyYs[num], 32 | Graphics.HCENTER);
                }  
                result = true;
            } else if (enemyStates[num]== STATE_SPAWN && ((enemyLanes[num]==3) || (enemyLanes[num]==4)) ||
                    enemyStates[num]== STATE_WALK_LEFT){
                if (enemyKinds[num]== KIND_ZOMBIE) {
                    g.drawImage(zombieWalkLeft[spriteIdx], enemyXs[num], enemyYs[num], 32 | Graphics.HCENTER);
                } else if(enemyKinds[num]== KIND_ACID){
                    g.drawImage(zombieAcid[spriteIdx], enemyXs[num], enemyYs[num], 32 | Graphics.HCENTER);
                } else if (enemyKinds[num]== KIND_DOG) {
                    g.drawImage(dogWalk[spriteIdx], enemyXs[num], enemyYs[num], 32 | Graphics.HCENTER);
                }
                result = true;
            } else if (enemyStates[num]== STATE_DEAD_LEFT){
                if (enemyKinds[num]== KIND_ZOMBIE) {
                    g.drawImage(zombieDeadLeft[(int)((System.currentTimeMillis()-enemyStateTimes[num])*4/FeatureFlags.levelTable800To640[GameScreen.level]) % 4], enemyXs[num],
                            enemyYs[num], 32 | Graphics.HCENTER);
                } else if (enemyKinds[num]== KIND_ACID) {
                    g.drawImage(zombieDeadLeft[(int)((System.currentTimeMillis()-enemyStateTimes[num])*4/FeatureFlags.levelTable800To640[GameScreen.level]) % 4], enemyXs[num],
                            enemyYs[num], 32 | Graphics.HCENTER);
                } else if (enemyKinds[num]== KIND_DOG) {
                    g.drawImage(dogDie[(int)((System.currentTimeMillis()-enemyStateTimes[num])*4/FeatureFlags.levelTable800To640[GameScreen.level]/2 + 2) % 4], enemyXs[num],
                            enemyYs[num], 32 | Graphics.HCENTER);
                }
                result = true;
            } else if (enemyStates[num]== STATE_DEAD_RIGHT){
                if (enemyKinds[num]== KIND_ZOMBIE) {
                    g.drawImage(zombieDead[(int)((System.currentTimeMillis()-enemyStateTimes[num])*4/FeatureFlags.levelTable800To640[GameScreen.level]) % 4], enemyXs[num],
                            enemyYs[num], 32 | Graphics.HCENTER);
                } else if (enemyKinds[num]== KIND_ACID) {
                    g.drawImage(zombieDead[(int)((System.currentTimeMillis()-enemyStateTimes[num])*4/FeatureFlags.levelTable800To640[GameScreen.level]) % 4], enemyXs[num],
                            enemyYs[num], 32 | Graphics.HCENTER);
                } else if (enemyKinds[num]== KIND_DOG) {
                    g.drawImage(dogDie[(int)((System.currentTimeMillis()-enemyStateTimes[num])*4/FeatureFlags.levelTable800To640[GameScreen.level]/2 + 2) % 4], enemyXs[num],
                            enemyYs[num], 32 | Graphics.HCENTER);
                }
                result = true;
            } else if (enemyStates[num]== STATE_SHOOT_LEFT){
                if (enemyKinds[num]== KIND_ZOMBIE) {
                    g.drawImage(zombieShootLeft[spriteIdx], enemyXs[num], enemyYs[num], 32 | Graphics.HCENTER);
                } else if (enemyKinds[num]== KIND_DOG) {
                    g.drawImage(dogShoot[spriteIdx], enemyXs[num], enemyYs[num], 32 | Graphics.HCENTER);
                }
                result = true;
            } else if (enemyStates[num]== STATE_SHOOT_RIGHT){
                if (enemyKinds[num]== KIND_ZOMBIE) {
                    g.drawImage(zombieShootRight[spriteIdx], enemyXs[num], enemyYs[num], 32 | Graphics.HCENTER);
                } else if (enemyKinds[num]== KIND_DOG) {
                    g.drawImage(dogShoot[spriteIdx], enemyXs[num], enemyYs[num], 32 | Graphics.HCENTER);
                }
                result = true;
            }
        }

        if (result == false){ //SMTH WRONG
            // Logs kind, state, elapsed time and lane for an enemy that nothing drew this frame.
            System.out.println("NOT PAINTED. kind = " + enemyKinds[num] + "; state = " + enemyStates[num]+"time = "+(System.currentTimeMillis() - enemyStateTimes[num])+ " posiyion = "+ enemyLanes[num]);
        }
        // Only the death-state removals return true; every enemy still alive reports false.
        return false;
   }

    /**
     * Restarts the clock of enemy num and picks its follow-up state from the current one, using
     * the same transitions as paintEnemy. It does not touch the start positions, so the caller
     * must re-anchor them. For other states, death included, only the clock is reset, which
     * restarts a death animation from its first frame.
     */
    public static void advanceState(int num){
        int choice;

        enemyStateTimes[num] = System.currentTimeMillis();
        switch (enemyStates[num]){
            case  STATE_WALK_LEFT:
                // A walking enemy keeps or reverses its direction with equal odds.
                choice = randomInt(2);
                switch (choice){
                    case 0: enemyStates[num] = STATE_WALK_LEFT;
                        break;
                    case 1: enemyStates[num] = STATE_WALK_RIGHT;
                        break;
                }
                break;

            case STATE_WALK_RIGHT:
                choice = randomInt(2);
                switch (choice){
                    case 0:
                        enemyStates[num] = STATE_WALK_LEFT;
                        break;

                    case 1: enemyStates[num] = STATE_WALK_RIGHT;
                        break;
                }
                break;

            case STATE_SHOOT_RIGHT:

                enemyStates[num] = STATE_DEAD_RIGHT;

                break;

            case STATE_SHOOT_LEFT:

                enemyStates[num]= STATE_DEAD_LEFT;

                break;

            case STATE_SPAWN: {
                // Side lanes walk inwards (0 and 1 right, 3 and 4 left); the top lane picks a
                // direction at random.
                if (enemyLanes[num]==0 || enemyLanes[num]==1) {

                    enemyStates[num] = STATE_WALK_RIGHT;
                }
                else if (enemyLanes[num]==3 || enemyLanes[num]==4){

                    enemyStates[num] = STATE_WALK_LEFT;
                }
                else if (enemyLanes[num]==2){

                    int choise = randomInt(2);

                    if (choise==0)
                        enemyStates[num] = STATE_WALK_LEFT;
                    else
                        enemyStates[num] = STATE_WALK_RIGHT;
                }
                break;
            }
        }
    }

    /**
     * Removes slot n by shifting every later slot down by one across all eight parallel arrays,
     * which keeps the order. With enemyCount 4 and n 1, slots 2 and 3 move to 1 and 2 and
     * enemyCount becomes 3. n must lie in 0..enemyCount-1, and a caller iterating over the enemies
     * must revisit index n.
     */
    public static void removeEnemy(int n){

        int s;

        // Prints the count and removed index on every removal.
        System.out.println("num = "+enemyCount);
        System.out.println("dest "+ n);

        // Removing the last slot needs no shift; its old values stay in the array until spawnEnemy
        // and the first spawn frame overwrite the fields they use.
        if (n != enemyCount-1) {
        	for (s=n ; s<enemyCount-1 ; ++s){
                enemyStates[s] = enemyStates[s + 1];
                enemyLanes[s] = enemyLanes[s + 1];
                enemyStateTimes[s] = enemyStateTimes[s + 1];
                enemyStartXs[s] = enemyStartXs[s + 1];
                enemyStartYs[s] = enemyStartYs[s + 1];
                enemyXs[s] = enemyXs[s + 1];
                enemyYs[s] = enemyYs[s + 1];
                enemyKinds[s] = enemyKinds[s + 1];
            }
        }

        --enemyCount;
    }
    
    /**
     * Adds at most one entering enemy per call, on a randomly chosen free lane and with a random
     * kind.
     */
    public static void spawnEnemy() {

        // Caps how many enemies are on screen at once for the level.
        if (enemyCount >= FeatureFlags.maxOnScreen[GameScreen.level])
            return;

        // Enemies alive plus enemies killed equals enemies spawned, so this caps the total per
        // level at the quota. With a quota of 20, 17 killed and 3 alive, nothing more spawns, and
        // killCount ends exactly on the quota that paint tests with ==.
        if (enemyCount + killCount>= FeatureFlags.killsPerLevel[GameScreen.level])
            return;

        int num = 0;
        int[] cands = new int[5];
        int i;

        // Filled with 20; only the first num entries, all real lane numbers, are ever read.
        for (i=0 ; i<5 ; ++i)
            cands[i] = 20;

        // collect the lanes that are free for spawning
        for (i=0 ; i<5 ; ++i) {
            if (isLaneFree(i))
                cands[num++] = i;
        }

        // Every lane already has an entering enemy, so nothing spawns this frame.
        if (num == 0)
            return;

        //randomize candidates
        int choice = (randomInt(num));

        //form new enemy: lane, position, state and kind

        ++enemyCount;
        // The new enemy takes the slot at the end of the live range.
        enemyLanes[enemyCount-1] = cands[choice];

        // Side lanes start 24 pixels beyond the screen edge; their y is set by paintEnemy on the
        // first spawn frame.
        if (enemyLanes[enemyCount-1] == 0 || enemyLanes[enemyCount-1] == 1){
            enemyXs[enemyCount-1] = -24;
            enemyStartXs[enemyCount-1] = -24;
        }
        else if (enemyLanes[enemyCount-1] == 3 || enemyLanes[enemyCount-1] == 4){
            enemyXs[enemyCount-1] = GameScreen.screenWidth + 24;
            enemyStartXs[enemyCount-1] = GameScreen.screenWidth + 24;
        }
        else {
            // The top lane starts at y 0; its x is set by paintEnemy from spawnXs.
            enemyYs[enemyCount-1] = 0;
            enemyStartYs[enemyCount-1] = 0;
        }

        enemyStates[enemyCount-1] = STATE_SPAWN;
        enemyStateTimes[enemyCount-1] = System.currentTimeMillis();

        // One roll in ten gives an acid zombie, two give a dog and the remaining seven a zombie.
        int typeRoll = randomInt(10);
        if (typeRoll == 0) {
            enemyKinds[enemyCount-1] = KIND_ACID;
        }else if (typeRoll == 1 || typeRoll == 2) {
            enemyKinds[enemyCount-1] = KIND_DOG;
        } else {
            enemyKinds[enemyCount-1] = KIND_ZOMBIE;
        }
    }

    /**
     * This is the acid blast. Every living enemy on screen is killed and scored at once. Enemies
     * already dying are skipped so they are not scored twice, and so are enemies still in
     * STATE_SPAWN, which shots cannot hit either.
     */
    public static void scoreEnemies(){
        int s;
        for(s=0 ; s<enemyCount ; ++s){
            if (enemyStates[s] == STATE_DEAD_LEFT || enemyStates[s] == STATE_DEAD_RIGHT || enemyStates[s] == STATE_SPAWN)
                continue;
            
            //set correct state for enemy
            enemyStateTimes[s] = System.currentTimeMillis();
            Sprites.addSprite(enemyXs[s], enemyYs[s]);

           
            // Score is scaled by height: with zombieScore 100, y 108 and groundY 216, the bonus is
            // 100*108/216 = 50, so enemies killed high up are worth less.
            if (enemyKinds[s] == KIND_ZOMBIE)
                Score2.bonus += FeatureFlags.zombieScore[GameScreen.level]*enemyYs[s]/groundY ;
            
            else if (enemyKinds[s] == KIND_DOG)
                Score2.bonus += FeatureFlags.dogScore[GameScreen.level]*enemyYs[s]/groundY ;
            
            else if (enemyKinds[s] == KIND_ACID)
                Score2.bonus += FeatureFlags.acidScore[GameScreen.level]*enemyYs[s]/groundY ;

            // Re-anchored at the current spot, so the death animation plays where the enemy was
            // hit.
            enemyStartXs[s] = enemyXs[s];
            enemyStartYs[s] = enemyYs[s];

            // Walking and shooting enemies switch to a death state here.
            if (enemyStates[s] == STATE_WALK_LEFT || enemyStates[s] == STATE_SHOOT_LEFT) {
                // killCount is not raised here; each kill is counted when its death animation ends
                // in paintEnemy.
                enemyStates[s] = STATE_DEAD_LEFT;
            }else if (enemyStates[s] == STATE_WALK_RIGHT || enemyStates[s] == STATE_SHOOT_RIGHT) {
                enemyStates[s] = STATE_DEAD_RIGHT;
            }
        }
    }
    
    /**
     * Masks nextInt to 15 non-negative bits, then takes the remainder: nextInt() = -7 gives -7 &
     * 0x7fff = 32761, and 32761 % 4 = 1. maxValue must be positive, since 0 throws
     * ArithmeticException, and only values up to 32768 can all come up.
     */
    public static int randomInt(int maxValue) // range [0..maxValue-1]
    {
	     return (random.nextInt() & 0x7fff) % maxValue;        
    }
    
    /**
     * Seeded from the clock, so each run gives a different sequence.
     */
    public static Random random = new Random(System.currentTimeMillis());
    
    /**
     * A lane counts as taken only while an enemy on it is still in STATE_SPAWN; once that enemy
     * starts walking the lane can take a new one. With no enemies every lane is free.
     */
    public static boolean isLaneFree(int i) {
        int s;
        for (s=0 ; s<enemyCount ; ++s){
            if (enemyLanes[s] == i){
                if (enemyStates[s] == STATE_SPAWN)
                    return false;
            }
        }
        return true;
    }

    public static void paintOverlay(Graphics g){
    }


    /**
     * State codes shared by enemies and the boss. STATE_PREDIE and STATE_DEAD_RIGHT are both 56,
     * and STATE_DIE and STATE_DEAD_LEFT are both 55, so a test against one name also matches the
     * other. Two names of a pair cannot both be case labels in one switch, since duplicate labels
     * do not compile.
     */
    static final short
        STATE_WALK_LEFT = ((short)49),
        STATE_WALK_RIGHT = ((short)50),
        STATE_SHOOT_LEFT = ((short)51),
        STATE_SHOOT_RIGHT = ((short)58),
        STATE_PREDIE = ((short)56),
        STATE_DIE = ((short)55),
        STATE_DEAD_RIGHT = ((short)56),
        STATE_DEAD_LEFT = ((short)55),
        STATE_FIRE = ((short)48),
        STATE_SPAWN = ((short)57);

}
