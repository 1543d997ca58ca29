/*
 * Moves, animates and draws the player sprite each frame, fires its shots and fireballs, then
 * draws the health strip along the bottom edge. All state is static and shared with the other
 * classes in the game. ParticleField and MedkitPickup read heroX and heroFrames for collision,
 * ParticleField lowers health and MedkitPickup restores it. loadFrames must run before either draw
 * method, since both index heroFrames. drawHero takes position, animation frame, attack progress
 * and firing rate from the milliseconds elapsed since stored timestamps, not from counting frames.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Hero {
    /**
     * Four walk frames. Index 0 is also the standing pose and index 1 the attack pose. A frame
     * whose load fails stays null.
     */
    public static Image[] heroFrames;
    /**
     * Start of the current one-second walk cycle. It is also reset when an attack ends.
     */
    public static long frameTime = 0;
    /**
     * Time of the last shot or fireball, used to space out automatic firing.
     */
    public static long lastThrowTime = 0;
    /**
     * Start of the current attack. The attack completes once more than attackCooldown ms have
     * passed since then.
     */
    public static long actionStart = 0;
    /**
     * Reference time for movement: the hero's offset from startX grows with the milliseconds since
     * this time.
     */
    public static long moveStartTime = 0;

    /**
     * Movement is measured from this point, which starts at half the screen width. The value is
     * read once at class load, so GameScreen.screenWidth must be set by then.
     */
    public static int startX = GameScreen.screenWidth >> 1;
    public static boolean movingRight = false;
    public static boolean movingLeft = false;
    public static int heroX;
    public static boolean attacking;
    public static boolean boosted = false;
    public static int health;
    public static long lastHitTime = 0;
    public static int attackCooldown;
    public static int frameDuration;
    public static boolean hurt = false;
    public static boolean dead = false;

    public static boolean rapidFireUnlimited = false;
    public static long rapidFireStart = 0;

    /**
     * Rapid-fire length in ms. It is also the divisor that scales the gauge.
     */
    public static int rapidFireDuration = 5000;

    public static void loadFrames() {
        heroFrames = new Image[4];
        for (int i = 0; i < 4; ++i) {
            try {
                heroFrames[i] = Image.createImage(BundleManager.rewriteResource1("/hero_walk_" + (i + 1) + ".png"));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public static void drawHero(Graphics graphics) {
        // These timings are reassigned on every draw, so any other value put in these fields lasts
        // only until the next frame.
        attackCooldown = 2000;
        frameDuration = 1000;
        int direction = 1;
        int animationFrame = 0;
        if (movingLeft && !movingRight) {
            direction = 0;
            // The offset is elapsed ms times the level's speed per second, e.g. 500 ms at speed 60
            // puts the hero 30 px left of startX, held at EnemyManager.leftBound.
            if (startX - (int) ((System.currentTimeMillis() - moveStartTime) * FeatureFlags.levelTable70[GameScreen.level] / 1000) >= EnemyManager.leftBound) {
                heroX = startX - (int) ((System.currentTimeMillis() - moveStartTime) * FeatureFlags.levelTable70[GameScreen.level] / 1000);
            } else {
                heroX = EnemyManager.leftBound;
            }
        } else if (movingRight && !movingLeft) {
            direction = 2;
            if (startX + (int) ((System.currentTimeMillis() - moveStartTime) * FeatureFlags.levelTable70[GameScreen.level] / 1000) <= EnemyManager.rightBound) {
                heroX = startX + (int) ((System.currentTimeMillis() - moveStartTime) * FeatureFlags.levelTable70[GameScreen.level] / 1000);
            } else {
                heroX = EnemyManager.rightBound;
            }
        }

        if (attacking) {
            // Once the attack has lasted longer than attackCooldown, it ends with one shot from
            // just right of centre, and the walk cycle and fire spacing restart.
            if (System.currentTimeMillis() - actionStart > attackCooldown) {
                attacking = false;
                frameTime = System.currentTimeMillis();
                Projectiles.addShot(Hero.heroX + 8, GameScreen.screenHeight - heroFrames[animationFrame].getHeight());
                lastThrowTime = System.currentTimeMillis();
            } else {
                // The descending loop leaves chargeLevel at the smallest i with elapsed <=
                // i*attackCooldown/12. At 400 ms, i=2 gives 333, which is too small, and i=3 gives
                // 500, so chargeLevel becomes 3.
                for (byte i = 12; i >= 1; --i) {
                    if (System.currentTimeMillis() - actionStart <= i * attackCooldown / 12) {
                        Projectiles.chargeLevel = i;
                    }
                }
            }
            // The attack pose is frame 1, clipped to its own box, with its feet 3 px up so the
            // health bar stays clear.
            graphics.setClip(heroX - (heroFrames[1].getWidth() >> 1), ScreenState.screenHeight - 3 - heroFrames[1].getHeight(), heroFrames[1].getWidth(), heroFrames[1].getHeight());
            graphics.drawImage(heroFrames[1], heroX, ScreenState.screenHeight - 3, Graphics.BOTTOM | Graphics.HCENTER);
        } else {
            // Each quarter of frameDuration shows the next frame (up to 250, 500, 750, 1000 ms).
            // Past that the cycle restarts and this draw keeps frame 0.
            if (System.currentTimeMillis() - frameTime <= frameDuration >> 2) {
                animationFrame = 0;
            } else if (System.currentTimeMillis() - frameTime <= frameDuration >> 1) {
                animationFrame = 1;
            } else if (System.currentTimeMillis() - frameTime <= 3 * (frameDuration >> 2)) {
                animationFrame = 2;
            } else if (System.currentTimeMillis() - frameTime <= frameDuration) {
                animationFrame = 3;
            } else {
                frameTime = System.currentTimeMillis();
            }

            // A full-screen clip lets the gauge below be drawn after the sprite.
            graphics.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);

            if (movingLeft && !movingRight) {
                direction = 0;
                // Besides the time-based position, walking also moves the hero one pixel per draw
                // while half the sprite's width stays on screen.
                if (heroX > heroFrames[animationFrame].getWidth() >> 1) {
                    heroX--;
                }

                graphics.drawImage(heroFrames[animationFrame], heroX, ScreenState.screenHeight - 3, Graphics.BOTTOM | Graphics.HCENTER);
            } else if (movingRight && !movingLeft) {
                direction = 2;
                if (heroX < ScreenState.screenWidth - (heroFrames[animationFrame].getWidth() >> 1)) {
                    heroX++;
                }
                graphics.drawImage(heroFrames[animationFrame], heroX, ScreenState.screenHeight - 3, Graphics.BOTTOM | Graphics.HCENTER);

            } else {
                direction = 1;
                graphics.drawImage(heroFrames[0], heroX, ScreenState.screenHeight - 3, Graphics.BOTTOM | Graphics.HCENTER);
            }

            // Once the rapid-fire time has passed and rapidFireUnlimited is off, projectiles fire every
            // quarter frameDuration; otherwise fireballs spawn every sixteenth and a rapid-fire
            // gauge is drawn.
            if (System.currentTimeMillis() - rapidFireStart >= rapidFireDuration && !rapidFireUnlimited) {
                if (System.currentTimeMillis() - lastThrowTime > frameDuration >> 2) {
                    // Regular shots start 5 px right of centre and 5 px above the sprite's top.
                    Projectiles.addShot(heroX + 5, GameScreen.screenHeight - heroFrames[animationFrame].getHeight() - 5);
                    lastThrowTime = System.currentTimeMillis();
                }
            } else {
                // With frameDuration 1000 the spacing is 1000>>4 = 62 ms, so each fireball is
                // aimed straight up to y 0 about sixteen times a second.
                if (System.currentTimeMillis() - lastThrowTime > frameDuration >> 4) {
                    Fireballs.spawn(heroX, GameScreen.screenHeight - heroFrames[animationFrame].getHeight(), heroX, 0);
                    lastThrowTime = System.currentTimeMillis();
                }

                // The gauge is a black strip on the left edge over the lower quarter of the
                // screen, with an amber fill inside it.
                graphics.setColor(0);
                graphics.fillRect(1, GameScreen.screenHeight * 3 / 4 - 5, 4, GameScreen.screenHeight / 4);
                graphics.setColor(255, 191, 0);
                // When unlimited, the gauge stays full. Otherwise the top of the fill drops with
                // elapsed time, e.g. at screenHeight 320 the fill is 78 px, and at 2500 of 5000 ms
                // it starts 39 px lower and is 39 px tall.
                if (rapidFireUnlimited)
                    graphics.fillRect(2, GameScreen.screenHeight * 3 / 4 - 4, 2, GameScreen.screenHeight / 4 - 2);
                else
                    graphics.fillRect(2, GameScreen.screenHeight * 3 / 4 - 4 + (int) (System.currentTimeMillis() - rapidFireStart) * (GameScreen.screenHeight / 4 - 2) / rapidFireDuration, 2, GameScreen.screenHeight / 4 - 2 - (int) (System.currentTimeMillis() - rapidFireStart) * (GameScreen.screenHeight / 4 - 2) / rapidFireDuration);
            }
        }
    }

    /**
     * Draws a 2 px bar on a 3 px black strip at the screen bottom, screenWidth*health/100 wide,
     * e.g. 108 px at health 45 on a 240 px screen.
     */
    public static void drawHealthBar(Graphics graphics) {
        // Boost pins health at 100 on every draw, so damage taken while boosted is undone.
        if (boosted) {
            health = 100;
        }

        graphics.setClip(0, GameScreen.screenHeight - 3, GameScreen.screenWidth, 3);

        graphics.setColor(0);
        graphics.fillRect(0, GameScreen.screenHeight - 3, GameScreen.screenWidth, 3);

        // The bar is green above 60, yellow from 31 to 60 and red at 30 or below. Boost replaces
        // the colour with amber.
        if (health > 60) {
            graphics.setColor(65280);
        } else if (health <= 60 && health > 30) {
            graphics.setColor(16776960);
        } else {
            graphics.setColor(16711680);
        }

        if (boosted) {
            graphics.setColor(255, 191, 0);
        }

        graphics.fillRect(0, GameScreen.screenHeight - 2, GameScreen.screenWidth * health / 100, 2);
    }
}
