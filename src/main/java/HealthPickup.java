/*
 * Runs one falling health pickup. Each draw first lets trySpawn start a new drop, then works out
 * how far the active pickup has fallen. It then restores the player's health on contact, retires
 * the pickup once it passes the bottom, or draws it. All state is static and is read against
 * Player's position and frames. loadImage must run before draw, because the image sizes feed the
 * hit test.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class HealthPickup
{

    public HealthPickup()
    {
    }

    public static void draw(Graphics graphics)
    {
        trySpawn();
        if(!active)
            return;
        // The pickup falls at pickupFallSpeed pixels per second from the top, and y is the bottom
        // edge of the image, as the clip below confirms.
        int y = (int)((System.currentTimeMillis() - spawnTime) * LevelData.pickupFallSpeed[LevelScreen.stage] / 1000L);
        if(posX >= Player.posX - (Player.walkFrames[0].getWidth() >> 1) && posX <= Player.posX + (Player.walkFrames[0].getWidth() >> 1) && y <= LevelScreen.screenHeight + (image.getHeight() >> 1) && y >= LevelScreen.screenHeight - Player.walkFrames[0].getHeight())
        {
            Player.health = 100;
            active = false;
        } else
        if(y >= LevelScreen.screenHeight + image.getHeight())
        {
            active = false;
        } else
        {
            graphics.setClip(posX - (image.getWidth() >> 1), y - image.getHeight(), image.getWidth(), image.getHeight());
            graphics.drawImage(image, posX, y, 33);
        }
    }

    public static void trySpawn()
    {
        if(active)
            return;
        // A new drop waits at least as long as one drop takes to cross the screen, timed from the
        // previous spawn rather than from when the last pickup ended.
        if(System.currentTimeMillis() - spawnTime < (long)(1000 * LevelScreen.screenHeight / LevelData.pickupFallSpeed[LevelScreen.stage]))
            return;
        int roll = ZombieManager.randomInt(100);
        // Health at or below 30 always spawns, 31 to 70 spawns on half the rolls, and above 70
        // never spawns; for example, health 50 with roll 30 spawns.
        if((Player.health <= 30 || Player.health > 70 || roll < 50) && Player.health <= 70)
        {
            posX = ZombieManager.randomInt(LevelScreen.screenWidth - Player.walkFrames[0].getWidth()) + (Player.walkFrames[0].getWidth() >> 1);
            spawnTime = System.currentTimeMillis();
            active = true;
        }
    }

    public static void loadImage()
    {
        try
        {
            image = Image.createImage(BundleManager.rewriteResource2("/aptechka.png"));
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    public static Image image;
    public static boolean active = false;
    public static int posX;
    public static long spawnTime;

}
