import java.lang.reflect.Field;

import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/**
 * Starts a suite jar in MicroEmulator in this JVM (headless, record stores in memory)
 * and reaches the running MIDlet's classes through its class loader.
 */
public class Emulator {

	public MIDlet midlet;

	private final String url;

	public Emulator(String jar) throws Exception {
		url = new java.io.File(jar).toURI().toString();
		java.io.File home = java.io.File.createTempFile("rms", "");
		home.delete();
		System.setProperty("user.home", home.getPath());
		Headless.main(new String[] { url });
		waitForMIDlet(null);
	}

	private void waitForMIDlet(MIDlet old) throws Exception {
		midlet = null;
		for (int i = 0; i < 100 && (midlet == null || midlet == old || midlet.getClass().getName().startsWith("org.")); i++) {
			midlet = MIDletBridge.getCurrentMIDlet();
			Thread.sleep(100);
		}
	}

	/** Starts the suite again in the same emulator, keeping its record stores. */
	public void restart() throws Exception {
		MIDlet old = midlet;
		MIDletBridge.getMIDletAccess(old).destroyApp(true);
		Headless.main(new String[] { url });
		waitForMIDlet(old);
	}

	public Field field(String className, String name) throws Exception {
		Field f = midlet.getClass().getClassLoader().loadClass(className).getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	public int getInt(String className, String name) throws Exception {
		return field(className, name).getInt(null);
	}

	/** Presses and releases a key on the current canvas, as the device's keypad does. */
	public void press(int keyCode) throws Exception {
		DisplayAccess display = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
		display.keyPressed(keyCode);
		Thread.sleep(100);
		display.keyReleased(keyCode);
		Thread.sleep(100);
	}

	/** Waits up to ten seconds for the static int field to hold the value. */
	public boolean waitFor(String className, String name, int value) throws Exception {
		for (int i = 0; i < 100; i++) {
			if (getInt(className, name) == value) {
				return true;
			}
			Thread.sleep(100);
		}
		return false;
	}
}
