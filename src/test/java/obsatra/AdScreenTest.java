/*
 * Starts the MIDlet under the emulator, with or without an ad image named in the ad.image and
 * ad.url properties, and checks the start ad. Without an ad, the menu follows. With an image, the
 * ad shows Click and Skip, and Click opens the URL. With an image that cannot load, the screen
 * keeps repainting until the retries run out and the menu shows.
 */
package obsatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

import com.sensiblemobiles.Monkey_Quest.Emulator;
import com.sensiblemobiles.Monkey_Quest.GameSession;
import com.sensiblemobiles.Monkey_Quest.StickmanSoccerMidlet;

/** The full-screen ads at start and at exit, through the real MIDlet and AdScreen. */
public class AdScreenTest {
	private static final int AD = 0xDAA520; // win.png serves as the ad image
	/**
	 * Gathers the text of every emulator message; the click test looks here for the ad URL.
	 */
	private static final StringBuffer messages = new StringBuffer();

	@BeforeClass
	public static void listen() {
		Message.addListener(new MessageListener() {
			public void showMessage(int level, String title, String text, Throwable throwable) {
				messages.append(text).append('\n');
			}
		});
	}

	@Before
	public void noAd() {
		// Clears both properties, so a test that does not call withAd gets no ad.
		System.clearProperty("ad.image");
		System.clearProperty("ad.url");
	}

	static void withAd(String file) {
		System.setProperty("ad.image", new File("src/main/resources/res/game/" + file).getAbsolutePath());
		System.setProperty("ad.url", "http://localhost/ad");
	}

	static void start() throws Exception {
		Emulator.start(StickmanSoccerMidlet.class.getName());
		Emulator.waitFor("the ad screen", 3000, () -> Emulator.current() instanceof AdScreen);
	}

	private static boolean adShown() {
		int[] screen = Emulator.screen();
		int pixels = 0;
		for (int i = 0; i < screen.length; i++) {
			pixels += (screen[i] & 0xFFFFFF) == AD ? 1 : 0;
		}
		// More than 5000 pixels of the ad colour, about 6.5% of the 76800 on screen, count as the
		// ad being shown.
		return pixels > 5000;
	}

	static void menu() throws Exception {
		Emulator.waitFor("the menu", 3000, () -> Emulator.current() instanceof GameSession);
	}

	static void exit() throws Exception {
		// Four Downs reach Exit, entry 4, on a five-entry menu, and OK chooses it, which restarts
		// the ad screen.
		for (int i = 0; i < 4; i++) {
			Emulator.key(-2);
		}
		Emulator.key(-5);
	}

	static void ended() throws Exception {
		// The MIDlet has ended once the bridge no longer reports it as the current one.
		Emulator.waitFor("the end", 3000, () -> MIDletBridge.getCurrentMIDlet() != StickmanSoccerMidlet.midlet);
	}

	@Test
	public void withoutAnAdTheStartGoesOnToTheMenu() throws Exception {
		Emulator.start(StickmanSoccerMidlet.class.getName());
		menu();
	}

	@Test
	public void theStartAdShowsWithSkipAndClick() throws Exception {
		withAd("win.png");
		start();
		Emulator.waitFor("the ad", 3000, () -> adShown());
		assertEquals("Click Skip", Emulator.commands());
		Emulator.command("Click");
		Emulator.waitFor("the URL", 2000, () -> messages.indexOf("http://localhost/ad") >= 0);
		assertTrue(Emulator.current() instanceof AdScreen);
		Emulator.command("Skip");
		menu();
	}

	@Test
	public void withNoAnswerTheDotsMoveAndTheMenuFollowsAfterRetries() throws Exception {
		withAd("missing.png");
		long started = System.currentTimeMillis();
		start();
		// Two paints that differ show the pending screen changing from one repaint to the next.
		assertTrue(!Arrays.equals(Emulator.screen(), Emulator.screen()));
		Emulator.waitFor("the menu", 12000, () -> Emulator.current() instanceof GameSession);
		// The test expects the three requests ProgressTask makes, ten repaints apart, to take over
		// 5 seconds before the menu shows.
		assertTrue(System.currentTimeMillis() - started > 5000);
	}
}
