/*
 * Keeps up to 50 positioned sprites, each using a random one of five loaded frames, and draws them
 * all each frame; spawn adds one, shifting out the oldest when full.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Clouds {

	public static Image[] frames;

	public static int count = 0;
	public static final int MAX_COUNT = 50;
	public static int[] xs = new int[MAX_COUNT];
	public static int[] ys = new int[MAX_COUNT];
	public static int[] frameIndex = new int[MAX_COUNT];

	public static void loadFrames()
	{
		int framesCount = 5;
		frames = new Image[framesCount];		
		// A failed load stops the loop, leaving the remaining frames null.
		try {
			for (int i = 0; i < frames.length; i++)
				frames[i] = Image.createImage(BundleManager.rewriteResource2("/shmyak" + (i + 1) + ".png"));
		} catch (Exception e) {e.printStackTrace();};
	}
	
	public static void drawFrame(Graphics g, int x, int y, int frameIndex)
    {
    	// The clip covers the whole screen so a clip left by earlier drawing doesn't cut the
    	// sprite.
    	g.setClip(0, 0, LevelScreen.screenWidth, LevelScreen.screenHeight);
        g.drawImage(frames[frameIndex], x, y, Graphics.HCENTER | Graphics.VCENTER);
    }
        
    public static void drawAll(Graphics g)
    {
        for (int i = 0; i < count; i++)
        {
            drawFrame(g, xs[i], ys[i], frameIndex[i]);
        }
    }

	public static void spawn(int x, int y) {

		// when full, the oldest entry is dropped
		if (count < MAX_COUNT) count++;
			else
			{
				for (int j = 0; j < count-1; j++) {
					xs[j] = xs[j+1];
					ys[j] = ys[j+1];
					frameIndex[j] = frameIndex[j+1];
				}
			}

		xs[count-1] = x;
		ys[count-1] = y;
		// The frame comes from ZombieManager.randomInt given the frame count, 5.
		frameIndex[count-1] = ZombieManager.randomInt(5);

	}
}
