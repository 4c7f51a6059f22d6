/*
 * Drives StickmanSoccerMidlet through the emulator. Each test returns to the menu, opens a level
 * and starts play with key -5, then checks kicks, flight, pickups, goals, game over, win, pause
 * and the game loop. It does this by reading static state in SoccerGameCanvas, GameView,
 * ActorRegistry and HudRenderer and by sampling screen pixels. The last tests work on the world
 * directly through ActorRegistry.load and step, Actor.kick and CollisionDetector.detect, then
 * reload level 0. Actors are picked by body type: 0 is the player, 2 the ball, 3 the goal and 9
 * the speed-up pickup.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sensiblemobiles.Monkey_Quest.Emulator;
import com.sensiblemobiles.Monkey_Quest.GameSession;
import com.sensiblemobiles.Monkey_Quest.LevelStore;
import com.sensiblemobiles.Monkey_Quest.MusicController;
import com.sensiblemobiles.Monkey_Quest.StickmanSoccerMidlet;

/** Playing the levels, through the real MIDlet, canvas, GameView and world. */
public class SoccerGameCanvasTest {
	// Colours of the placeholder art at the centre of the 240x320 screen, and of the ball.
	private static final int LEVEL = 0x1E90FF, GAME_OVER = 0xB22222, WIN = 0xDAA520, RESUME = 0x4169E1, BALL = 0xF0F0F0;
	/**
	 * Per-level x past which the ball scores. Each level's goal corner lies within 100 pixels
	 * below its limit, and levels 8 to 10 share 15650.
	 */
	private static final int[] LIMITS = { 3050, 5050, 7050, 9050, 10050, 12150, 14050, 15650, 15650, 15650 };

	@BeforeClass
	public static void start() {
		Emulator.start(StickmanSoccerMidlet.class.getName());
	}

	@Before
	public void atTheMenu() throws Exception {
		// Returning to the menu first keeps an earlier test's level, pause or game-over screen
		// from leaking into the next one.
		Emulator.menu();
	}

	/**
	 * Scans the first actorCount registry slots and returns the lowest-index actor of that body
	 * type, or null. Once a pickup is removed, the next call returns a different actor.
	 */
	static Actor first(int type) {
		for (int i = 0; i < ActorRegistry.actorCount; i++) {
			if (ActorRegistry.actors[i].getBody().getType() == type) {
				return ActorRegistry.actors[i];
			}
		}
		return null;
	}

	private static void moveTo(Actor actor, int x) {
		// Writes the fixed-point x directly, skipping physics, so the next world step sees the
		// actor at the new pixel position.
		actor.x = FixedTrig.toFixed(x);
	}

	private static void play(int level) throws Exception {
		Emulator.open(level);
		Emulator.key(-5);
		// Running music is the sign that key -5 really started play.
		assertTrue(MusicController.isRunning());
	}

	/** Fixes the length at strength, kicks, and waits for the ball to stop and the player to reach it. */
	private static void kick(int strength) throws Exception {
		Emulator.key(-5);
		GameView.instance.kickLength = strength;
		Emulator.key(-5);
		waitForRest();
	}

	/** Waits for the ball to stop and, while kicks are left, for the player to reach it. */
	private static void waitForRest() throws Exception {
		final Actor ball = first(2);
		Emulator.waitFor("the ball to stop", 8000, () -> ball.getVelocity().x() == 0);
		// Once the ball stops, the player settles 30 pixels left of it (for example, ball at 900,
		// player at 870). With no kicks left, the player is not awaited.
		Emulator.waitFor("the player", 3000, () -> first(0).getPosition().x() == ball.getPosition().x() - 30 || SoccerGameCanvas.kickCount == 0);
	}

	private static void centre(final String what, final int colour) throws Exception {
		// The point (120, 160) is the centre of the 240x320 screen, where the banners' placeholder
		// art is drawn.
		Emulator.waitFor(what, 3000, () -> Emulator.pixel(120, 160) == colour);
	}

	@Test
	public void aLevelStartsWithItsFieldAndKicksThenOkStartsTheBars() throws Exception {
		Emulator.open(6);
		// Level 6 starts with 4 kicks, matching the kicksPerLevel table.
		assertEquals(4, SoccerGameCanvas.kickCount);
		assertNotNull(first(0));
		assertEquals(BALL, Emulator.pixel(70, 246));
		assertFalse(MusicController.isRunning());
		int bar = GameView.instance.kickHeight;
		Emulator.key(-5);
		assertTrue(MusicController.isRunning());
		// The kick bars only move after play starts, so a change in kickHeight shows the loop is
		// running.
		Emulator.waitFor("the bars to bob", 2000, () -> GameView.instance.kickHeight != bar);
	}

	@Test
	public void aKickFliesTheBallToRestWithTheCameraOnItAndThePlayerFollows() throws Exception {
		play(1);
		Emulator.tap(120, 320 - 16); // the fire icon
		GameView.instance.kickLength = 60;
		GameView.instance.kickHeight = 60;
		Emulator.key(-5);
		Actor ball = first(2);
		assertEquals(ball.getId(), GameView.instance.ballId);
		// Level 1 starts with 3 kicks, so one kick leaves 2.
		assertEquals(2, SoccerGameCanvas.kickCount);
		Emulator.waitFor("the ball to fly", 2000, () -> first(2).getPosition().x() > 300);
		waitForRest();
		assertTrue(ball.getPosition().x() > 800);
		// the camera keeps the ball a quarter of the screen from the left
		assertEquals(BALL, Emulator.pixel(60, 246));
		assertEquals(ball.getPosition().x(), HudRenderer.score);
	}

	@Test
	public void aSpeedUpLaunchesTheBallAgainAndIsGone() throws Exception {
		play(2);
		Actor pickup = first(9);
		// Putting the ball on the pickup's x makes the world consume it. After that, first(9)
		// returns the next pickup or null.
		moveTo(first(2), pickup.getPosition().x());
		Emulator.waitFor("the speed up", 2000, () -> first(9) != pickup);
		assertTrue(first(2).getVelocity().x() > 0);
		assertEquals(first(2).getId(), GameView.instance.ballId);
	}

	@Test
	public void aGoalShowsTheBannerThenTheNextLevelAgainAndAgain() throws Exception {
		play(1);
		for (int level = 1; level <= 3; level++) {
			// Places the ball one pixel past the level's limit (for level 1, 3051), which counts
			// as a goal.
			moveTo(first(2), LIMITS[level - 1] + 1);
			if (level == 1) {
				centre("the LEVEL banner", LEVEL);
			}
			final int next = level + 1;
			// the level number rises just before the next field loads
			Emulator.waitFor("level " + next, 3000, () -> SoccerGameCanvas.currentLevel == next && first(2).getPosition().x() < 100);
			assertEquals(3, SoccerGameCanvas.kickCount);
			// After each goal, LevelStore has saved the level just reached.
			assertEquals(next, LevelStore.load());
			Emulator.key(-5);
		}
	}

	@Test
	public void theLastKickStoppingShortEndsTheGameWithTryAgainAndMainMenu() throws Exception {
		play(3);
		// Forcing a single kick lets one weak kick of 20 end the level short of the goal.
		SoccerGameCanvas.kickCount = 1;
		kick(20);
		centre("game over", GAME_OVER);
		Emulator.key(-6); // Try again
		assertEquals(3, SoccerGameCanvas.currentLevel);
		assertEquals(3, SoccerGameCanvas.kickCount);
		// Trying again restarts the same level with its full kicks and the ball back at the start.
		assertTrue(first(2).getPosition().x() < 100);
		Emulator.key(-5);
		SoccerGameCanvas.kickCount = 1;
		kick(20);
		centre("game over", GAME_OVER);
		Emulator.tap(230, 310); // Main menu
		Emulator.waitFor("the menu", 2000, () -> Emulator.current() == GameSession.instance);
	}

	@Test
	public void aGoalOnLevelTenShowsTheWinScreen() throws Exception {
		play(10);
		// One past level 10's limit of 15650.
		moveTo(first(2), 15651);
		centre("the win screen", WIN);
		Emulator.key(-7);
		Emulator.waitFor("the menu", 2000, () -> Emulator.current() == GameSession.instance);
	}

	@Test
	public void pauseShowsTheResumeBannerAndATapResumes() throws Exception {
		play(1);
		Emulator.tap(10, 315); // the pause button
		assertFalse(MusicController.isRunning());
		assertEquals(RESUME, Emulator.pixel(120, 160));
		Emulator.tap(120, 100);
		assertTrue(MusicController.isRunning());
		assertTrue(Emulator.pixel(120, 160) != RESUME);
	}

	@Test
	public void hiddenAndShownAgainTheGameRunsOneLoop() throws Exception {
		play(1);
		Display display = Display.getDisplay(StickmanSoccerMidlet.midlet);
		display.setCurrent(new Form("call"));
		Emulator.waitFor("the call", 2000, () -> Emulator.current() instanceof Form);
		display.setCurrent(SoccerGameCanvas.instance);
		Emulator.waitFor("the game", 2000, () -> Emulator.current() == SoccerGameCanvas.instance);
		// The pause gives any second loop thread time to start before the threads are counted.
		Thread.sleep(200);
		assertEquals(1, gameLoops());
	}

	/**
	 * Counts the frames of SoccerGameCanvas.run across all live threads. A result of 1 means
	 * hiding and reshowing the canvas did not start a second loop.
	 */
	private static int gameLoops() {
		int loops = 0;
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement frame : stack) {
				loops += frame.getClassName().equals(SoccerGameCanvas.class.getName()) && frame.getMethodName().equals("run") ? 1 : 0;
			}
		}
		return loops;
	}

	@Test
	public void kicksPerLevel() {
		int[] kicks = { 3, 3, 3, 3, 3, 4, 4, 5, 5, 5 };
		for (int level = 1; level <= 10; level++) {
			// setLevelNumber also sets kickCount for that level.
			SoccerGameCanvas.instance.setLevelNumber(level);
			assertEquals(kicks[level - 1], SoccerGameCanvas.kickCount);
		}
	}

	@Test
	public void eachLevelHasItsGoalBeforeItsLimit() {
		for (int level = 1; level <= 10; level++) {
			ActorRegistry.instance.load(level);
			Point[] goal = first(3).getCorners();
			// The goal's corner at index 2 must lie at or below the level's limit and fewer than
			// 100 pixels before it.
			assertTrue(goal[2].x() <= LIMITS[level - 1] && goal[2].x() > LIMITS[level - 1] - 100);
			assertNotNull(first(0));
			assertNotNull(first(1));
		}
		ActorRegistry.instance.load(0);
	}

	@Test
	public void boxesCollideOnlyWhenTheyOverlap() {
		Actor a = new Actor(1, 2, 100, 100, 16, 16);
		assertNotNull(CollisionDetector.detect(a, new Actor(2, 9, 115, 110, 24, 80)));
		assertNull(CollisionDetector.detect(a, new Actor(3, 9, 128, 100, 40, 16)));
		assertNull(CollisionDetector.detect(a, new Actor(4, 9, 100, 140, 16, 16)));
	}

	@Test
	public void threeStrongKicksWinLevelOneAndWeakOnesFallShort() {
		// Three kicks of length 60 and height 61 pass level 1's limit of 3050, while three kicks
		// of 45 and 45 fall short.
		assertTrue(distanceOfThreeKicks(60, 61) > LIMITS[0]);
		assertTrue(distanceOfThreeKicks(45, 45) < LIMITS[0]);
	}

	private static int distanceOfThreeKicks(int length, int height) {
		ActorRegistry.instance.load(1);
		Actor ball = first(2);
		int floor = ball.y;
		for (int k = 0; k < 3; k++) {
			// Horizontal speed is length*10 and vertical speed is height*-20. For 60 and 61 that
			// is 600 and -1220 before fixed-point conversion, with negative meaning upward.
			ball.kick(new Point(FixedTrig.toFixed(length * 10), FixedTrig.toFixed(height * -20)));
			ball.setKicked(true);
			int frames = 0;
			do {
				ActorRegistry.instance.step();
				// The ball must never go below the floor, and each kick has at most 200 frames, so
				// a ball that never stops fails instead of looping forever.
				assertTrue(ball.y <= floor && frames++ < 200);
			} while (ball.getVelocity().x() != 0);
			assertEquals(floor, ball.y);
		}
		// The ball reference still holds its final x after the registry is reloaded.
		ActorRegistry.instance.load(0);
		return ball.getPosition().x();
	}
}
