package obsatra;

import org.junit.Test;

import com.sensiblemobiles.Monkey_Quest.Emulator;

/** The exit ad without an ad; the MIDlet ends, so this has a JVM of its own. */
public class ExitWithoutAdTest {
	@Test
	public void withoutAnAdExitEnds() throws Exception {
		Emulator.start(com.sensiblemobiles.Monkey_Quest.StickmanSoccerMidlet.class.getName());
		AdScreenTest.menu();
		AdScreenTest.exit();
		AdScreenTest.ended();
	}
}
