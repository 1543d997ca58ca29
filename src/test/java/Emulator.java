import java.lang.reflect.Field;

import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts a suite jar in MicroEmulator in this JVM (headless, record stores in memory)
 * and reaches the running MIDlet's classes through its class loader.
 */
public class Emulator {

	public MIDlet midlet;

	public Emulator(String jar) throws Exception {
		Headless.main(new String[] { "--rms", "memory", new java.io.File(jar).toURI().toString() });
		for (int i = 0; i < 100 && midlet == null; i++) {
			midlet = MIDletBridge.getCurrentMIDlet();
			Thread.sleep(100);
		}
	}

	public Field field(String className, String name) throws Exception {
		Field f = midlet.getClass().getClassLoader().loadClass(className).getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	public int getInt(String className, String name) throws Exception {
		return field(className, name).getInt(null);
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
