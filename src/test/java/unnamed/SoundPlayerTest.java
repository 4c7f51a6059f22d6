/*
 * Checks SoundPlayer inside the running game. It sets sound on or off from the menu, opens level 1
 * and starts play. It then checks that the looping music starts only with sound on and stops when
 * play is left with key -6. It also shows that effects which cannot be opened do not throw.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.lang.reflect.Field;

import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.Test;

import com.sensiblemobiles.Monkey_Quest.Emulator;
import com.sensiblemobiles.Monkey_Quest.GameSession;
import com.sensiblemobiles.Monkey_Quest.StickmanSoccerMidlet;

/** The music loop and the effects, in the real game. */
public class SoundPlayerTest {
	@BeforeClass
	public static void start() {
		Emulator.start(StickmanSoccerMidlet.class.getName());
	}

	/**
	 * Reads the canvas's private ambientSound on every call rather than caching it.
	 */
	private static SoundPlayer music() throws Exception {
		Field f = SoccerGameCanvas.class.getDeclaredField("ambientSound");
		f.setAccessible(true);
		return (SoundPlayer) f.get(SoccerGameCanvas.instance);
	}

	private static void setSound(boolean on) throws Exception {
		Emulator.menu();
		// Tapping the menu's centre toggles sound, so it is tapped only when the setting differs,
		// and the assertion confirms the result.
		if (GameSession.instance.isSoundOn() != on) {
			Emulator.tap(120, 160);
		}
		assertEquals(on, GameSession.instance.isSoundOn());
	}

	@Test
	public void theMusicLoopsInPlayWithSoundOnAndStopsOnLeavingPlay() throws Exception {
		setSound(true);
		Emulator.open(1);
		Emulator.key(-5);
		// The player's STARTED state and the playing flag must both agree.
		Emulator.waitFor("the music", 2000, () -> music().player.getState() == Player.STARTED && music().playing);
		Emulator.key(-6);
		Emulator.waitFor("the music to stop", 2000, () -> music().player.getState() != Player.STARTED && !music().playing);
	}

	@Test
	public void withSoundOffTheMusicDoesNotStart() throws Exception {
		setSound(false);
		Emulator.open(1);
		Emulator.key(-5);
		// Waits as long as the music would have needed to start, so its absence means something.
		Thread.sleep(300);
		assertFalse(music().playing);
		assertFalse(music().player.getState() == Player.STARTED);
	}

	@Test
	public void anEffectThatCannotLoadIsSkipped() throws Exception {
		setSound(true);
		// This machine has no sound card: MicroEmulator cannot open the wav here.
		SoundPlayer effect = new SoundPlayer(StickmanSoccerMidlet.midlet);
		effect.load("/sound/Kick_Off.wav");
		effect.play(1);
		effect.load("/sound/none.wav");
		effect.play(1);
	}
}
