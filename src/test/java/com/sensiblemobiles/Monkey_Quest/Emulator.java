package com.sensiblemobiles.Monkey_Quest;

import static org.junit.Assert.fail;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

import unnamed.SoccerGameCanvas;

/**
 * Drives a MIDlet in MicroEmulator's headless 240x320 device as a user would: keys, taps, soft
 * commands, and what the screen shows.
 */
public final class Emulator {
	public interface Condition {
		boolean holds() throws Exception;
	}

	public static void start(String midletClass) {
		Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "--resizableDevice", "240", "320", midletClass });
	}

	static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	public static Displayable current() {
		return display().getCurrent();
	}

	/** Presses a key and waits until the screen has handled it. */
	public static void key(int keyCode) throws Exception {
		DisplayAccess display = display();
		display.keyPressed(keyCode);
		display.keyReleased(keyCode);
		handled(display);
	}

	public static void tap(int x, int y) throws Exception {
		DisplayAccess display = display();
		display.pointerPressed(x, y);
		display.pointerReleased(x, y);
		handled(display);
	}

	// Events are queued; callSerially runs after those before it, unless the MIDlet has ended.
	private static void handled(DisplayAccess display) throws Exception {
		final boolean[] ran = new boolean[1];
		display.getDisplay().callSerially(new Runnable() {
			public void run() {
				ran[0] = true;
			}
		});
		waitFor("the events to be handled", 2000, () -> ran[0] || display() != display);
	}

	/** The current screen, painted into a 240x320 image. */
	public static int[] screen() {
		Image image = Image.createImage(240, 320);
		display().paint(image.getGraphics());
		int[] rgb = new int[240 * 320];
		image.getRGB(rgb, 0, 240, 0, 0, 240, 320);
		return rgb;
	}

	public static int pixel(int x, int y) {
		return screen()[y * 240 + x] & 0xFFFFFF;
	}

	/** The labels of the current screen's commands. */
	public static String commands() {
		Vector ui = display().getCurrentUI().getCommandsUI();
		StringBuffer labels = new StringBuffer();
		for (int i = 0; i < ui.size(); i++) {
			labels.append(((CommandUI) ui.elementAt(i)).getCommand().getLabel()).append(' ');
		}
		return labels.toString().trim();
	}

	/** Chooses the current screen's command with this label. */
	public static void command(String label) {
		Vector ui = display().getCurrentUI().getCommandsUI();
		for (int i = 0; i < ui.size(); i++) {
			Command c = ((CommandUI) ui.elementAt(i)).getCommand();
			if (c.getLabel().equals(label)) {
				display().commandAction(c, current());
				return;
			}
		}
		fail("no command " + label + " among: " + commands());
	}

	/** Leaves the game, if it shows, and waits for the menu, its first entry selected. */
	public static void menu() throws Exception {
		if (current() instanceof SoccerGameCanvas) {
			key(-7);
		}
		waitFor("the menu", 3000, () -> current() instanceof GameSession && current() == GameSession.instance);
		GameSession.selectedIndex = 0;
	}

	/** Opens the game on this level through the menu's Continue. */
	public static void open(int level) throws Exception {
		menu();
		LevelStore.save(level);
		key(-2);
		key(-5);
		waitFor("the game", 2000, () -> current() == SoccerGameCanvas.instance);
	}

	public static void waitFor(String what, long millis, Condition condition) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (!condition.holds()) {
			if (System.currentTimeMillis() > end) {
				fail("waited " + millis + " ms for " + what);
			}
			Thread.sleep(20);
		}
	}
}
