/*
 * Drops a single medkit at a time that refills the hero's health when caught. drawMedkit runs the
 * spawn check first, so spawning happens only through draw calls. The fall is derived from the
 * time since startTime, which also holds off the next spawn.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MedkitPickup {
    public static Image medkitImage;
    public static boolean active = false;
    public static int x;
    public static long startTime;

    public static void drawMedkit(Graphics graphics) {
        maybeSpawn();
        if (!active) {
            return;
        }
        // deltaY is the medkit's bottom edge, since it is drawn with the BOTTOM anchor.
        int deltaY = (int) ((System.currentTimeMillis() - startTime) * FeatureFlags.medkitFallSpeeds[GameScreen.level] / 1000);
        // The medkit is caught when x is within half the hero's width of heroX and its bottom edge
        // lies between the hero's top and half a medkit below the screen.
        if (x >= Hero.heroX - (Hero.heroFrames[0].getWidth() >> 1) && x <= Hero.heroX + (Hero.heroFrames[0].getWidth() >> 1) && deltaY <= GameScreen.screenHeight + (medkitImage.getHeight() >> 1) && deltaY >= GameScreen.screenHeight - Hero.heroFrames[0].getHeight()) {
            Hero.health = 100;
            active = false;
            return;
        }
        if (deltaY >= GameScreen.screenHeight + medkitImage.getHeight()) {
            active = false;
            return;
        }
        graphics.setClip(x - (medkitImage.getWidth() >> 1), deltaY - medkitImage.getHeight(), medkitImage.getWidth(), medkitImage.getHeight());
        graphics.drawImage(medkitImage, x, deltaY, Graphics.BOTTOM | Graphics.HCENTER);
    }

    public static void maybeSpawn() {
        // Waits one full fall time after the last spawn, e.g. a screenHeight of 320 at speed 160
        // gives 2000 ms.
        if (active || System.currentTimeMillis() - startTime < 1000 * GameScreen.screenHeight / FeatureFlags.medkitFallSpeeds[GameScreen.level]) {
            return;
        }
        int i = EnemyManager.randomInt(100);
        // No medkit spawns above 70 health. From 31 to 70 one spawns on rolls below 50, and at 30
        // or below on every roll.
        if (Hero.health > 30 && Hero.health <= 70 && i >= 50 || Hero.health > 70) {
            return;
        }
        x = EnemyManager.randomInt(GameScreen.screenWidth - Hero.heroFrames[0].getWidth()) + (Hero.heroFrames[0].getWidth() >> 1);
        startTime = System.currentTimeMillis();
        active = true;
    }

    public static void loadImage() {
        try {
            medkitImage = Image.createImage(BundleManager.rewriteResource1("/aptechka.png"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
