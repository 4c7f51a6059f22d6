/*
 * Starts SMMidlet in the emulator and checks that its game screen drives the engine. The engine's
 * private fields are read through reflection: the step count must keep rising, and the last key
 * and tap must be recorded. The top of the screen must also show dark text.
 */
package obsatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;

import com.sensiblemobiles.Monkey_Quest.Emulator;

/** SMMidlet's GameScreen runs the hosted game's engine. */
public class GameScreenTest {
	/**
	 * Reads the named field from the GameEngine held in the current screen's "game" field, so it
	 * only works once the current displayable is a GameScreen.
	 */
	private static Object engine(String field) throws Exception {
		Field game = GameScreen.class.getDeclaredField("game");
		game.setAccessible(true);
		Field f = GameEngine.class.getDeclaredField(field);
		f.setAccessible(true);
		return f.get(game.get(Emulator.current()));
	}

	@Test
	public void theEngineStepsThroughPaintAndGetsKeysAndTaps() throws Exception {
		Emulator.start(SMMidlet.class.getName());
		Emulator.waitFor("the game screen", 3000, () -> Emulator.current() instanceof GameScreen);
		// Records a baseline and then waits for more than three further steps, so that one stray
		// update cannot pass the test.
		final int steps = (Integer) engine("steps");
		Emulator.waitFor("the engine to step", 2000, () -> (Integer) engine("steps") > steps + 3);
		Emulator.key(-3);
		assertEquals("key -3", engine("lastInput"));
		Emulator.tap(50, 60);
		assertEquals("tap 50,60", engine("lastInput"));
		int[] screen = Emulator.screen();
		int text = 0;
		// Counts pure-black pixels among the first 240*40 entries, masking off the alpha byte so
		// that any alpha still counts as black.
		for (int i = 0; i < 240 * 40; i++) {
			text += (screen[i] & 0xFFFFFF) == 0 ? 1 : 0;
		}
		assertTrue(text > 20);
	}
}
