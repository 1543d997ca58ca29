/*
 * Keeps up to 50 sprites, each a position plus one of five images that loadImages loads and that
 * must exist before drawing. addSprite appends with a random image, dropping the oldest when full.
 * drawSprites draws them in insertion order, centred on their positions, with the clip reset to
 * the full screen.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprites
{
  public static Image[] images;
  public static int count = 0;
  public static final int MAX_SPRITES = 50;
  public static int[] spriteX = new int[MAX_SPRITES];
  public static int[] spriteY = new int[MAX_SPRITES];
  public static int[] spriteType = new int[MAX_SPRITES];
  
  public static void loadImages()
  {
    images = new Image[5];
    try
    {
      // Images come from "/shmyak1.png" to "/shmyak5.png"; a failure stops the loop and leaves the
      // remaining slots null.
      for (int i = 0; i < 5; i++) {
        images[i] = Image.createImage(BundleManager.rewriteResource1(new StringBuffer().append("/shmyak").append(i + 1).append(".png").toString()));
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  public static void drawSprite(Graphics g, int x, int y, int type)
  {
    g.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
    g.drawImage(images[type], x, y, Graphics.HCENTER | Graphics.VCENTER);
  }
  
  public static void drawSprites(Graphics g)
  {
    for (int i = 0; i < count; i++) {
      drawSprite(g, spriteX[i], spriteY[i], spriteType[i]);
    }
  }
  
  public static void addSprite(int x, int y)
  {
    if (count < MAX_SPRITES)
    {
      count += 1;
    }
    else
    {
      // full: drop the oldest sprite
      for (int i = 0; i < count - 1; i++)
      {
        spriteX[i] = spriteX[(i + 1)];
        spriteY[i] = spriteY[(i + 1)];
        spriteType[i] = spriteType[(i + 1)];
      }
    }
    // The new sprite always takes slot count - 1: when the list is full, entries 1 to 49 move to 0
    // to 48 and slot 49 is reused. Its image index comes from EnemyManager.randomInt(5) and
    // indexes the five images.
    spriteX[(count - 1)] = x;
    spriteY[(count - 1)] = y;
    spriteType[(count - 1)] = EnemyManager.randomInt(5);
  }
}
