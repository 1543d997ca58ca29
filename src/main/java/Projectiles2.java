/*
 * Keeps enemy projectiles in parallel arrays sized 100, live at indices 0 to count-1, each flying
 * straight from a start point toward a target at the stage's projectileSpeed. spawn appends an
 * entry and precomputes its path length with isqrt. draw recomputes every position from elapsed
 * time, damages the player on contact, and drops entries that hit or pass the bottom through
 * remove. It draws the rest as one of four sprite cells. loadImage must run before draw.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Projectiles2
{

    public Projectiles2()
    {
    }

    public static void draw(Graphics graphics)
    {
        int x = 0;
        int y = 0;
        for(int k = 0; k < count; k++)
        {
            // Dividing the offset by the path length gives projectileSpeed pixels per second along
            // the line, and the projectile keeps going past its target until it reaches the screen
            // bottom.
            x = (int)((targetX[k] - startX[k]) * LevelData.projectileSpeed[LevelScreen.stage] * (System.currentTimeMillis() - spawnTime[k]) / distance[k] / 1000L) + startX[k];
            y = (int)((targetY[k] - startY[k]) * LevelData.projectileSpeed[LevelScreen.stage] * (System.currentTimeMillis() - spawnTime[k]) / distance[k] / 1000L) + startY[k];
            // The hit area is two boxes: a narrow one a third of the frame wide over its top
            // third, and one half as wide over the lower two thirds, both raised 3 pixels from the
            // screen bottom.
            if((x > Player.posX - Player.walkFrames[0].getWidth() / 6 && x < Player.posX + Player.walkFrames[0].getWidth() / 6 && y > LevelScreen.screenHeight - Player.walkFrames[0].getHeight() - 3 && y < LevelScreen.screenHeight - Player.walkFrames[0].getHeight() * 2 / 3 - 3) || (x > Player.posX - Player.walkFrames[0].getWidth() / 4 && x < Player.posX + Player.walkFrames[0].getWidth() / 4 && y > LevelScreen.screenHeight - Player.walkFrames[0].getHeight() * 2 / 3 - 3 && y < LevelScreen.screenHeight - 3))
            {
                Player.health -= LevelData.projectileDamage[LevelScreen.stage];
                // Removal shifts later entries down, so the entry now at k is the next projectile,
                // which is taken again.
                remove(k);
                k--;
                continue;
            }
            if(y >= LevelScreen.screenHeight)
            {
                remove(k);
                k--;
                continue;
            }
            drawProjectile(graphics, x, y, k);
        }

    }

    // Integer square root by Newton's method.
    public static final int isqrt(int value)
    {
        int root;
        // Starting from 1, each step averages root and value/root and stops once the change is
        // under 2; for 25 the roots run 13, 7, 5, 5, and for 0 the result is 0.
        for(root = 1; root > 0;)
        {
            int next = (root + value / root) / 2;
            int diff = Math.abs(next - root);
            root = next;
            if(diff < 2)
                break;
        }

        return root;
    }

    public static void spawn(int fromX, int fromY, int toX, int toY)
    {
        count++;
        targetX[count - 1] = toX;
        targetY[count - 1] = toY;
        startX[count - 1] = fromX;
        startY[count - 1] = fromY;
        spawnTime[count - 1] = System.currentTimeMillis();
        // Stored length is the divisor in draw, so a spawn with start equal to target stores 1.
        distance[count - 1] = Math.max(1, isqrt((targetX[count - 1] - startX[count - 1]) * (targetX[count - 1] - startX[count - 1]) + (targetY[count - 1] - startY[count - 1]) * (targetY[count - 1] - startY[count - 1])));
        // Picks one of the four sprite cells that drawProjectile shows.
        frame[count - 1] = ZombieManager.randomInt(4);
    }

    public static void remove(int index)
    {
        // Shifts later entries down one slot, keeping their order.
        for(int j = index; j < count - 1; j++)
        {
            targetX[j] = targetX[j + 1];
            startX[j] = startX[j + 1];
            targetY[j] = targetY[j + 1];
            startY[j] = startY[j + 1];
            distance[j] = distance[j + 1];
            spawnTime[j] = spawnTime[j + 1];
            frame[j] = frame[j + 1];
        }

        count--;
    }

    public static void drawProjectile(Graphics graphics, int x, int y, int index)
    {
        // Clips a half-size window around x, y and offsets the sheet so one quadrant shows
        // through, column frame/2 and row frame%2, so frame 3 shows the lower right and frame 1
        // the lower left.
        graphics.setClip(x - (image.getWidth() >> 2), y - (image.getHeight() >> 2), image.getHeight() >> 1, image.getHeight() >> 1);
        graphics.drawImage(image, (x + (image.getWidth() >> 2) - (frame[index] / 2) * (image.getWidth() >> 1)) - 0, (y + (image.getWidth() >> 2) - (frame[index] % 2) * (image.getWidth() >> 1)) - 0, Graphics.HCENTER | Graphics.VCENTER);
    }

    public static void loadImage()
    {
        try
        {
            image = Image.createImage(BundleManager.rewriteResource2("/bueee.png"));
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    public static Image image;
    /**
     * Per-projectile arrays, where only indices below count are live.
     */
    public static int frame[] = new int[100];
    public static long spawnTime[] = new long[100];
    public static int startX[] = new int[100];
    public static int startY[] = new int[100];
    public static int targetX[] = new int[100];
    public static int targetY[] = new int[100];
    public static int distance[] = new int[100];
    public static int count = 0;

}
