/*
 * Runs a hazard that falls from the top of the screen at a random X; when it reaches the bottom it
 * costs the hero health and starts a one-second smoke burst. triggerImpact starts a fall when none
 * is active and the previous one has had time to cross the screen. drawImpact, called each frame,
 * draws the smoke, advances the fall and resolves its landing. loadSmokeImages must run first to
 * fill the fifty-entry puff tables that drawSmoke reads.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class HitInfo {
    public static Image impactImage;
    public static Image smokeImage;
    
    public static boolean impactActive = false;
    public static int impactX;
    public static int impactY;
    
    public static long impactStartTime;
    
    /**
     * Time of the last landing; smoke plays for 1000 ms after it.
     */
    public static long lastSmokeTime; 

    public static int smokeBaseX = 0;
    public static int smokeBaseY = 0;
    
    public static int[] smokeOffsetX;
    public static int[] smokeOffsetY;
    public static int[] smokeSignX;
    public static int[] smokeSignY;
    

    public static void drawImpact(Graphics graphics) {
        drawSmoke(graphics);    
        // While smoke plays, the falling object is neither moved nor drawn, but its elapsed time
        // keeps running from impactStartTime.
        if (!impactActive || System.currentTimeMillis() - lastSmokeTime <= 1000) {
            return;
        }           
        
        impactY = (int)((System.currentTimeMillis() - impactStartTime) 
                * FeatureFlags.smokeSpeed[GameScreen.level] / 1000);
        // Landing happens ten pixels above the bottom edge: the hero loses 30 health, the fall
        // ends, the smoke timer starts, and Audio.vibrate2 is called.
        if (impactY >=  GameScreen.screenHeight - 10) {
            Hero.health = Hero.health - 30;
            impactActive = false;
            lastSmokeTime = System.currentTimeMillis();
            Audio.vibrate2();
            return;
        }

        graphics.setClip(impactX - (impactImage.getWidth() >> 1), impactY - (impactImage.getHeight()),
                impactImage.getWidth(), impactImage.getHeight());
        graphics.drawImage(impactImage, impactX, impactY, Graphics.HCENTER | Graphics.BOTTOM);
    }

    public static void drawSmoke(Graphics graphics) {
        long elapsed = System.currentTimeMillis() - lastSmokeTime;
        if (elapsed > 1000) {
            return;
        }
 
        // One more puff appears every 20 ms, so the count reaches 50 at the 1000 ms limit and
        // indexes stay inside the 50-entry arrays; at 400 ms, 20 puffs are drawn.
        for (int i = 0; i < (elapsed * 50) / 1000; i++) {
            // The clip and the image start at the same point, so each puff shows only the
            // lower-left quarter of smokeImage; a sign entry of 1 moves that quarter half an image
            // left or down.
            graphics.setClip(smokeBaseX + smokeOffsetX[i] - (smokeImage.getWidth() >> 2)
                    - (smokeSignX[i] * (smokeImage.getWidth() >> 1)),
                    smokeBaseY + smokeOffsetY[i]
                    + (smokeSignY[i] * (smokeImage.getHeight() >> 1)) - (smokeImage.getHeight() >> 1),
                    smokeImage.getWidth() >> 1,
                    smokeImage.getHeight() >> 1);
              
            try
            {
                graphics.drawImage( smokeImage, smokeBaseX + smokeOffsetX[i] - (smokeImage.getWidth() >> 2)
                    - (smokeSignX[i] * (smokeImage.getWidth() >> 1)), smokeBaseY + smokeOffsetY[i] 
                    + (smokeSignY[i] * (smokeImage.getHeight() >> 1)), Graphics.LEFT | Graphics.BOTTOM);                
            } catch (Exception e)
            {
                e.printStackTrace();
            }                
        }  
    }
     
    public static void triggerImpact() {
        // A new fall starts only when none is active and at least 1000*screenHeight/smokeSpeed ms,
        // the time needed to cross the screen, have passed since the previous start.
        if (!impactActive && (System.currentTimeMillis() - impactStartTime >= (1000 * GameScreen.screenHeight)
                / FeatureFlags.smokeSpeed[GameScreen.level])) {
            impactX = (EnemyManager.randomInt(GameScreen.screenWidth - Hero.heroFrames[0].getWidth()))
                    + (Hero.heroFrames[0].getWidth() >> 1);
            impactStartTime = System.currentTimeMillis();
            impactActive = true;
        }
    }

   public static void loadSmokeImages() {
        int smokeCount = 0;

        try {
            smokeImage = Image.createImage(
                    BundleManager.rewriteResource1("/Green_smoke2.png"));
                    
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        smokeOffsetX = new int[50];
        smokeOffsetY = new int[50];
        smokeSignX = new int[50];
        smokeSignY = new int[50];
                            
        for (int i = 0; i < 50; i++) {
            // Offset size scales with the puff index, so puffs that appear later can land farther
            // out and the burst spreads over time; with a random value of 100, puff 25 gets an
            // offset of 50.
            smokeOffsetX[i] = EnemyManager.randomInt(FeatureFlags.distanceLimit) * i / 50;
            smokeOffsetY[i] = EnemyManager.randomInt(FeatureFlags.distanceLimit) * i / 50;
                
            if (EnemyManager.randomInt(2) == 1) {
                smokeOffsetX[i] = -smokeOffsetX[i];
            }
            if (EnemyManager.randomInt(2) == 1) {
                smokeOffsetY[i] = -smokeOffsetY[i];
            }
            smokeSignX[i] = EnemyManager.randomInt(2);
            smokeSignY[i] = EnemyManager.randomInt(2);
        }                    
    }
}
