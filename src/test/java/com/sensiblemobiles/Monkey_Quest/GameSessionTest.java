/*
 * Drives the real menu through the emulator with keys and taps, and checks the selection, pixels
 * on screen, the saved level and the static state of the game canvas and MusicController. The
 * emulator starts once for the whole class. Before each test, Emulator.menu leaves any open game,
 * waits for the menu and resets the selection to 0, so every test starts on the first entry.
 */
package com.sensiblemobiles.Monkey_Quest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.SoccerGameCanvas;

/** The main menu, through the real MIDlet, menu and game canvas. */
public class GameSessionTest {
	// Entry k is drawn at y 72 + 44 k; select.png is gold, unselect.png light grey.
	private static final int SELECTED = 0xFFD700;

	@BeforeClass
	public static void start() {
		Emulator.start(StickmanSoccerMidlet.class.getName());
	}

	@Before
	public void backAtTheMenu() throws Exception {
		Emulator.menu();
	}

	/**
	 * Samples x 57 on the entry's row; the tests read gold there as the selected frame.
	 */
	private static int frame(int entry) {
		return Emulator.pixel(57, 72 + 44 * entry);
	}

	private static void openGameWith(int entry) throws Exception {
		// A tap on the entry's row is mapped by pointerPressed, through the camera offset, onto
		// that entry's actor, which is selected and chosen at once.
		Emulator.tap(120, 72 + 44 * entry);
		Emulator.waitFor("the game", 2000, () -> Emulator.current() == SoccerGameCanvas.instance);
	}

	@Test
	public void upAndDownMoveTheSelectionWithinTheEntries() throws Exception {
		// Up at entry 0 is ignored, and six Downs stop at entry 4, because keyPressed keeps
		// selectedIndex below the entry count of 5.
		Emulator.key(-1);
		assertEquals(0, GameSession.selectedIndex);
		for (int i = 0; i < 6; i++) {
			Emulator.key(-2);
		}
		assertEquals(4, GameSession.selectedIndex);
		assertEquals(SELECTED, frame(4));
		assertTrue(frame(3) != SELECTED);
		Emulator.key(-1);
		assertEquals(SELECTED, frame(3));
	}

	@Test
	public void newGameOpensLevelOne() throws Exception {
		// A stale level shows that New game sets level 1 itself rather than keeping the current
		// level.
		SoccerGameCanvas.currentLevel = 7;
		Emulator.key(-5);
		Emulator.waitFor("the game", 2000, () -> Emulator.current() == SoccerGameCanvas.instance);
		assertEquals(1, SoccerGameCanvas.currentLevel);
		assertEquals(3, SoccerGameCanvas.kickCount);
		assertTrue(MusicController.isPlaying());
	}

	@Test
	public void continueOpensTheSavedLevelOrLevelOne() throws Exception {
		// nothing is saved yet in this run
		openGameWith(1);
		assertEquals(1, SoccerGameCanvas.currentLevel);
		// Emulator.open saves 6, then picks Continue with Down and OK, so LevelStore.load returns
		// the saved byte.
		Emulator.open(6);
		assertEquals(6, SoccerGameCanvas.currentLevel);
		assertEquals(4, SoccerGameCanvas.kickCount);
	}

	@Test
	public void soundEntryTogglesSoundAndItsImage() throws Exception {
		// y 160 is entry 2's row (72 + 44 * 2), the Sound entry; the tap and then OK toggle it
		// twice, so the pixel returns to its first colour.
		int on = Emulator.pixel(120, 160);
		Emulator.tap(120, 160);
		assertEquals(2, GameSession.selectedIndex);
		assertFalse(GameSession.instance.isSoundOn());
		int off = Emulator.pixel(120, 160);
		assertTrue(on != off);
		Emulator.key(-5);
		assertTrue(GameSession.instance.isSoundOn());
		assertEquals(on, Emulator.pixel(120, 160));
	}

	@Test
	public void helpShowsOverTheMenuAndIsDismissed() throws Exception {
		Emulator.tap(120, 72 + 44 * 3);
		Emulator.waitFor("help", 2000, () -> Emulator.current() instanceof Alert);
		assertTrue(((Alert) Emulator.current()).getString().indexOf("kick") > 0);
		// commands() joins every label into one string, so this only matches when the alert has a
		// single command.
		Emulator.command(Emulator.commands());
		Emulator.waitFor("the menu", 2000, () -> Emulator.current() instanceof GameSession);
	}

	@Test
	public void backFromTheGameShowsTheMenuReadyForAnotherGame() throws Exception {
		openGameWith(0);
		Emulator.key(-5);
		assertTrue(MusicController.isRunning());
		// The key -7 leaves the game and clears active at once; GameSession.run sees that within
		// one 50 ms sleep and shows the menu again.
		Emulator.key(-7);
		assertFalse(GameSession.active);
		Emulator.waitFor("the menu", 2000, () -> Emulator.current() instanceof GameSession);
		assertFalse(MusicController.isPlaying());
		assertEquals(SELECTED, frame(0));
		openGameWith(0);
		assertTrue(MusicController.isPlaying());
	}

	@Test
	public void aNokia501HasNoExitEntry() throws Exception {
		// MicroEmulator sets microedition.platform when it starts, so the menu is made again after.
		System.setProperty("microedition.platform", "Nokia501/14.0.4");
		try {
			// startMainApp builds a new GameSession, whose entries field reads the platform when
			// it is built, so this menu has 4 entries.
			StickmanSoccerMidlet.midlet.startMainApp();
			Emulator.waitFor("the new menu", 2000, () -> Emulator.current() == GameSession.instance);
			for (int i = 0; i < 6; i++) {
				Emulator.key(-2);
			}
			assertEquals(3, GameSession.selectedIndex);
			// Nothing is drawn on entry 4's row, so the white background fill shows there.
			assertEquals(0xFFFFFF, frame(4));
		} finally {
			// Restores the platform and rebuilds a five-entry menu for the later tests.
			System.setProperty("microedition.platform", "MicroEmulator");
			StickmanSoccerMidlet.midlet.startMainApp();
		}
	}
}
