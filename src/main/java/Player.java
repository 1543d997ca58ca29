/*
 * Moves, animates and fires for the player, all through static state that other classes read and
 * write. Each draw derives posX from the time since movement began. It then either advances a
 * charge shot or walks the animation and fires automatic bullets, adding sparks and a gauge while
 * rapid fire is on. drawHealthBar paints health as a strip along the bottom. loadFrames must run
 * first, because every draw path measures walkFrames.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Player
{

    public Player()
    {
    }

    public static void loadFrames()
    {
        walkFrames = new Image[4];
        for(int i = 0; i < 4; i++)
            try
            {
                // Frames load from hero_walk_1 to hero_walk_4, and a load that throws leaves its
                // slot null.
                walkFrames[i] = Image.createImage(BundleManager.rewriteResource2((new StringBuffer()).append("/hero_walk_").append(i + 1).append(".png").toString()));
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }

    }

    public static void draw(Graphics graphics)
    {
        // Both timings are reset on every call, so any other value written to these fields lasts
        // only until the next draw.
        chargeDuration = 2000;
        frameCycle = 1000;
        int frame = 0;
        int row = 0;
        int direction = 0;
        if(movingLeft && !movingRight)
        {
            direction = 0;
            // Position is the start point plus elapsed milliseconds times playerSpeed per second,
            // clamped to the ZombieManager bounds; with neither or both directions held, posX is
            // left as it is.
            if(moveOriginX - (int)((System.currentTimeMillis() - moveStartTime) * LevelData.playerSpeed[LevelScreen.stage] / 1000L) >= ZombieManager.leftBound)
                posX = moveOriginX - (int)((System.currentTimeMillis() - moveStartTime) * LevelData.playerSpeed[LevelScreen.stage] / 1000L);
            else
                posX = ZombieManager.leftBound;
        } else
        if(movingRight && !movingLeft)
        {
            direction = 2;
            if(moveOriginX + (int)((System.currentTimeMillis() - moveStartTime) * LevelData.playerSpeed[LevelScreen.stage] / 1000L) <= ZombieManager.rightBound)
                posX = moveOriginX + (int)((System.currentTimeMillis() - moveStartTime) * LevelData.playerSpeed[LevelScreen.stage] / 1000L);
            else
                posX = ZombieManager.rightBound;
        } else
        {
            direction = 1;
        }
        if(charging)
        {
            // Once chargeDuration has passed, the charge fires a single bullet and the walk cycle
            // restarts.
            if(System.currentTimeMillis() - chargeStartTime > (long)chargeDuration)
            {
                charging = false;
                frameStartTime = System.currentTimeMillis();
                Bombs.addBullet(posX + 8, LevelScreen.screenHeight - walkFrames[frame].getHeight());
                lastShotTime = System.currentTimeMillis();
            } else
            {
                // Counting down leaves chargeLevel at the smallest step whose share of the charge
                // time has not yet passed; at 500 ms of 2000, step 3 is the last to match.
                for(byte step = 12; step >= 1; step--)
                    if(System.currentTimeMillis() - chargeStartTime <= (long)(step * chargeDuration / 12))
                        Bombs.chargeLevel = step;

            }
            // While charging, the second walk frame is drawn bottom-centred 3 pixels above the
            // screen bottom, since anchor 33 combines HCENTER and BOTTOM.
            graphics.setClip(posX - (walkFrames[1].getWidth() >> 1), (GameBase.screenHeight - 3) - walkFrames[1].getHeight(), walkFrames[1].getWidth(), walkFrames[1].getHeight());
            graphics.drawImage(walkFrames[1], posX, GameBase.screenHeight - 3, 33);
        } else
        {
            // Picks one of four frames by which quarter of the 1000 ms cycle has elapsed; once
            // past the end, the cycle restarts with frame 0.
            if(System.currentTimeMillis() - frameStartTime <= (long)(frameCycle >> 2))
                frame = 0;
            else
            if(System.currentTimeMillis() - frameStartTime <= (long)(frameCycle >> 1))
                frame = 1;
            else
            if(System.currentTimeMillis() - frameStartTime <= (long)(3 * (frameCycle >> 2)))
                frame = 2;
            else
            if(System.currentTimeMillis() - frameStartTime <= (long)frameCycle)
                frame = 3;
            else
                frameStartTime = System.currentTimeMillis();
            graphics.setClip(0, 0, LevelScreen.screenWidth, LevelScreen.screenHeight);
            if(movingLeft && !movingRight)
            {
                int facing = 0;
                if(posX > walkFrames[frame].getWidth() >> 1)
                    posX--;
                graphics.drawImage(walkFrames[frame], posX, GameBase.screenHeight - 3, 33);
            } else
            if(movingRight && !movingLeft)
            {
                int facing = 2;
                if(posX < GameBase.screenWidth - (walkFrames[frame].getWidth() >> 1))
                    posX++;
                graphics.drawImage(walkFrames[frame], posX, GameBase.screenHeight - 3, 33);
            } else
            {
                int facing = 1;
                graphics.drawImage(walkFrames[0], posX, GameBase.screenHeight - 3, 33);
            }
            // Rapid fire lasts rapidFireDuration from rapidFireStart, or without end while
            // rapidFireUnlimited is set, and adds a spark every frameCycle/16, which is 62 ms.
            if(System.currentTimeMillis() - rapidFireStart < (long)rapidFireDuration || rapidFireUnlimited)
            {
                if(System.currentTimeMillis() - lastShotTime > (long)(frameCycle >> 4))
                {
                    Sparks.add(posX, LevelScreen.screenHeight - walkFrames[frame].getHeight(), posX, 0);
                    lastShotTime = System.currentTimeMillis();
                }
                graphics.setColor(0);
                // The gauge is a black frame 4 pixels wide and a quarter of the screen tall at the
                // lower left, filled with an amber bar.
                graphics.fillRect(1, (LevelScreen.screenHeight * 3) / 4 - 5, 4, LevelScreen.screenHeight / 4);
                graphics.setColor(255, 191, 0);
                if(rapidFireUnlimited)
                    graphics.fillRect(2, (LevelScreen.screenHeight * 3) / 4 - 4, 2, LevelScreen.screenHeight / 4 - 2);
                else
                    graphics.fillRect(2, ((LevelScreen.screenHeight * 3) / 4 - 4) + (int)(System.currentTimeMillis() - rapidFireStart) * (LevelScreen.screenHeight / 4 - 2) / rapidFireDuration, 2, LevelScreen.screenHeight / 4 - 2 - (int)(System.currentTimeMillis() - rapidFireStart) * (LevelScreen.screenHeight / 4 - 2) / rapidFireDuration);
            } else
            if(System.currentTimeMillis() - lastShotTime > (long)(frameCycle >> 2))
            {
                Bombs.addBullet(posX + 5, LevelScreen.screenHeight - walkFrames[frame].getHeight() - 5);
                lastShotTime = System.currentTimeMillis();
            }
        }
    }

    public static void drawHealthBar(Graphics graphics)
    {
        // Invincibility pins health at 100 each time the bar is drawn.
        if(invincible)
            health = 100;
        graphics.setClip(0, LevelScreen.screenHeight - 3, LevelScreen.screenWidth, 3);
        graphics.setColor(0);
        graphics.fillRect(0, LevelScreen.screenHeight - 3, LevelScreen.screenWidth, 3);
        // Above 60, 31 to 60, and 30 or below each get their own colour, and invincibility then
        // overrides it with amber.
        if(health > 60)
            graphics.setColor(65280);
        else
        if(health <= 60 && health > 30)
            graphics.setColor(16776960);
        else
            graphics.setColor(0xff0000);
        if(invincible)
            graphics.setColor(255, 191, 0);
        // Width scales with health, so 45 on a 240-pixel screen fills 108 pixels.
        graphics.fillRect(0, LevelScreen.screenHeight - 2, (LevelScreen.screenWidth * health) / 100, 2);
    }

    /**
     * The first frame's size also serves as the player's hit area for pickups and projectiles.
     */
    public static Image walkFrames[];
    public static long frameStartTime = 0L;
    /**
     * Gates both the automatic bullets and the rapid-fire sparks.
     */
    public static long lastShotTime = 0L;
    public static long chargeStartTime = 0L;
    public static long moveStartTime = 0L;
    /**
     * Evaluated once at class initialisation, from whatever screenWidth holds at that moment.
     */
    public static int moveOriginX = LevelScreen.screenWidth >> 1;
    public static boolean movingRight = false;
    public static boolean movingLeft = false;
    public static int posX;
    public static boolean charging;
    public static boolean invincible = false;
    public static int health;
    public static long lastEventTime = 0L;
    public static int chargeDuration;
    public static int frameCycle;
    public static boolean bonusFlag = false;
    public static boolean extraFlag = false;
    public static boolean rapidFireUnlimited = false;
    public static long rapidFireStart = 0L;
    public static int rapidFireDuration = 5000;

}
