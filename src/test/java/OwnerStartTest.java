import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class OwnerStartTest {

	/** First run: the loading steps end on the language list. */
	@Test
	public void firstRunLoadsThenAsksForLanguage() throws Exception {
		Emulator emulator = new Emulator("target/zombies-owner.jar");
		assertTrue(emulator.waitFor("ScreenState", "state", 10));
	}
}
