package obsatra;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.sensiblemobiles.Monkey_Quest.Emulator;

/** The exit ad with an ad; the MIDlet ends, so this has a JVM of its own. */
public class ExitAdTest {
	@Test
	public void theExitAdShowsOneClickAndExitEnds() throws Exception {
		AdScreenTest.withAd("win.png");
		AdScreenTest.start();
		Emulator.waitFor("the ad", 3000, () -> Emulator.commands().length() > 0);
		Emulator.command("Skip");
		AdScreenTest.menu();
		AdScreenTest.exit();
		Emulator.waitFor("the exit ad", 3000, () -> Emulator.commands().length() > 0);
		assertEquals("Click Exit", Emulator.commands());
		// asked again over a shown ad, the old Exit goes with the old Click
		((AdScreen) Emulator.current()).restartAd();
		Emulator.waitFor("the ad again", 3000, () -> Emulator.commands().indexOf("Click") >= 0);
		assertEquals("Click Exit", Emulator.commands());
		Emulator.command("Exit");
		AdScreenTest.ended();
	}
}
