import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts a suite jar in MicroEmulator in this JVM (headless, record stores in files under
 * target/home/.microemulator, emptied at each start, so that only a restart reads them back) and reaches the running MIDlet's
 * classes through its class loader.
 */
public class Emulator {

	public static final int FIRE = -5, DOWN = -2, RIGHT = -4, SOFT_LEFT = -6, SOFT_RIGHT = -7;

	public MIDlet midlet;

	private final String url;

	public Emulator(String jar) throws Exception {
		url = new File(jar).toURI().toString();
		File home = new File("target/home");
		System.setProperty("user.home", home.getAbsolutePath());
		delete(new File(home, ".microemulator"));
		start(MIDletBridge.getCurrentMIDlet());
	}

	private void waitForMIDlet(MIDlet old) throws Exception {
		midlet = null;
		for (int i = 0; i < 100 && (midlet == null || midlet == old || midlet.getClass().getName().startsWith("org.")); i++) {
			midlet = MIDletBridge.getCurrentMIDlet();
			Thread.sleep(100);
		}
	}

	/** Ends the MIDlet and starts the suite again, keeping its record stores. */
	public void restart() throws Exception {
		MIDlet old = midlet;
		MIDletBridge.getMIDletAccess(old).destroyApp(true);
		stopThreads();
		start(old);
	}

	/** The device hides the MIDlet (a call comes in) and then shows it again. */
	public void hideAndShow() throws Exception {
		MIDletBridge.getMIDletAccess(midlet).pauseApp();
		Thread.sleep(300);
		MIDletBridge.getMIDletAccess(midlet).startApp();
	}

	/** Copies a suite jar with one manifest property set to another value. */
	public static String withProperty(String jar, String name, String value) throws Exception {
		String copy = jar.replace(".jar", "-" + name + ".jar");
		JarFile in = new JarFile(jar);
		Manifest manifest = in.getManifest();
		manifest.getMainAttributes().putValue(name, value);
		JarOutputStream out = new JarOutputStream(new FileOutputStream(copy), manifest);
		for (Enumeration<JarEntry> e = in.entries(); e.hasMoreElements();) {
			JarEntry entry = e.nextElement();
			if (!entry.getName().startsWith("META-INF/")) {
				out.putNextEntry(new JarEntry(entry.getName()));
				InputStream data = in.getInputStream(entry);
				for (int b = data.read(); b != -1; b = data.read()) {
					out.write(b);
				}
			}
		}
		out.close();
		in.close();
		return copy;
	}

	private void start(MIDlet old) throws Exception {
		Headless.main(new String[] { "--rms", "file", url });
		waitForMIDlet(old);
	}

	private static void delete(File file) {
		File[] files = file.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			delete(files[i]);
		}
		file.delete();
	}

	/** The game loops never return; stops them so that they don't slow the next test. */
	@SuppressWarnings("deprecation")
	public static void stopThreads() {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getName().startsWith("MIDletThread")) {
				t.stop();
			}
		}
	}

	public Field field(String className, String name) throws Exception {
		Field f = midlet.getClass().getClassLoader().loadClass(className).getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	public Object get(String className, String name) throws Exception {
		return field(className, name).get(null);
	}

	public int getInt(String className, String name) throws Exception {
		return field(className, name).getInt(null);
	}

	public void setInt(String className, String name, int value) throws Exception {
		field(className, name).setInt(null, value);
	}

	/** Sets one entry of a static array field. */
	public void put(String className, String name, int index, Object value) throws Exception {
		Array.set(get(className, name), index, value);
	}

	/** Calls a static method of the MIDlet's classes; an exception it throws is thrown here. */
	public Object call(String className, String name, Object... args) throws Exception {
		for (Method m : midlet.getClass().getClassLoader().loadClass(className).getDeclaredMethods()) {
			if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
				try {
					return m.invoke(null, args);
				} catch (InvocationTargetException e) {
					throw (Exception) e.getCause();
				}
			}
		}
		throw new NoSuchMethodException(className + "." + name);
	}

	/** An off-screen Graphics for a draw step called from a test. */
	public static Graphics graphics() {
		return Image.createImage(240, 320).getGraphics();
	}

	/** Presses and releases each key in turn, as the device's keypad does. */
	public void press(int... keyCodes) throws Exception {
		for (int keyCode : keyCodes) {
			hold(keyCode, 150);
			Thread.sleep(150);
		}
	}

	/** Holds a key down for the given time; the release still reaches a MIDlet that the press ended. */
	public void hold(int keyCode, long millis) throws Exception {
		DisplayAccess display = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
		display.keyPressed(keyCode);
		Thread.sleep(millis);
		display.keyReleased(keyCode);
	}

	/** Waits up to a minute (a first start in a new JVM is slow) for the static field to hold the value. */
	public boolean waitFor(String className, String name, Object value) throws Exception {
		Object now = null;
		for (int i = 0; i < 3000; i++) {
			now = get(className, name);
			if (now.equals(value) || now instanceof Number && ((Number) now).longValue() == ((Number) value).longValue()) {
				return true;
			}
			Thread.sleep(20);
		}
		System.out.println(className + "." + name + " stayed " + now + ", not " + value);
		return false;
	}

	/** Waits up to ten seconds for the MIDlet to be destroyed. */
	public boolean waitForEnd() throws Exception {
		for (int i = 0; i < 100; i++) {
			if (MIDletBridge.getMIDletContext(midlet) == null) {
				return true;
			}
			Thread.sleep(100);
		}
		return false;
	}
}
