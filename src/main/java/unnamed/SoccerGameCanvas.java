/*
 * Runs the game screen for one soccer level: a full-screen canvas that loads and scales its
 * artwork, drives a frame loop on its own thread while shown, and turns key and touch input into
 * kicks, pauses, retries and exits. Each frame steps the actors in ActorRegistry, handles
 * type-2/type-9 contacts, checks with checkGoal whether the level is won and whether the kicks
 * have run out, and then repaints. paint() draws according to the byte state (0 play, 1 renderer
 * full screen, 2 banner, 3 game over, 4 win). The renderer's onEvent callback moves play on from
 * state 1 to the next level, game over or win, using levelComplete and nextState. setLevel must be
 * called and running set before the canvas is shown, or run() exits at once.
 */
package unnamed;

import com.sensiblemobiles.Monkey_Quest.DeviceInfo;
import com.sensiblemobiles.Monkey_Quest.GameSession;
import com.sensiblemobiles.Monkey_Quest.LevelStore;
import com.sensiblemobiles.Monkey_Quest.MusicController;
import com.sensiblemobiles.Monkey_Quest.StickmanSoccerMidlet;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.control.VolumeControl;

public final class SoccerGameCanvas extends Canvas implements Runnable, CommandListener {

	/**
	 * Set by checkGoal when a level other than 10 is finished. It stops checkGoal from firing
	 * again and hides the background, and onEvent then advances currentLevel and calls resetRound,
	 * which clears it.
	 */
	private boolean levelComplete;
	/**
	 * Set by the pause key in play. A later OK press (-5) clears it and puts state back to 0,
	 * whether the banner or the full-screen renderer is showing.
	 */
	private boolean paused;
	/**
	 * Stays true after a reset until the first OK press. While it is true, keys are not passed to
	 * the level and the start prompt is drawn.
	 */
	private boolean waitingToStart = true;

	private Image oppLifeImage;
	private Image levelImage;
	private Image backImage;
	private Image pausedImage;
	private Image mainMenuImage;
	private Image gameOverImage;
	private Image tryAgainImage;
	private Image winImage;
	private Image resumeImage;
	private Image backgroundImage;
	private Image bulletIcon;

	private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

	private GameView level;

	/**
	 * 0 play, 1 renderer full screen, 2 level or resume banner, 3 game over, 4 win. Only state 0
	 * advances the simulation in run().
	 */
	private byte state = 0;
	/**
	 * One-based. resetRound passes currentLevel - 1 to MusicController.selectLevel, and checkGoal
	 * picks its finish distance by this value.
	 */
	public static byte currentLevel = 1;
	/**
	 * Refilled by setLevelNumber, resetRound and the back key: 3 for levels up to 5, 4 for levels
	 * 6 and 7, and 5 from level 8 on. run() treats 0 as out of kicks.
	 */
	public static byte kickCount = 5;
	public static SoccerGameCanvas instance;
	public obsatra.AdManager renderer;
	public int screenWidth;
	public int screenHeight;
	private Thread gameThread;
	/**
	 * Counts paints made in state 2; the tenth paint switches to state 1.
	 */
	private int transitionFrames;
	/**
	 * Target frame period in milliseconds; run() sleeps for whatever time is left of it.
	 */
	private int frameDelay = 50;
	/**
	 * Replaced on each setLevel. checkGoal reuses its enabled flag as the result of each check.
	 */
	private FlagHolder goalCheck;
	/**
	 * Part of the run() loop condition. Clearing it, as the back key does, ends the frame thread.
	 */
	public static boolean running;
	private Command backCommand;
	private HudRenderer hud;
	private int maxPopups = 10;
	/**
	 * Fixed pool of slots. showPopup takes the first null slot, and paint frees a slot once its
	 * text has risen a quarter of the screen height.
	 */
	private FloatingText[] popups = new FloatingText[maxPopups];
	public static boolean landscape;
	private int frameCounter = 0;
	private SoundPlayer kickSound;
	private SoundPlayer ambientSound;
	private SoundPlayer goalSound;
	/**
	 * Three copies of the background. paint sets them to 0, one image width to the right and one
	 * width to the left whenever bgOffsetB goes below 0 or bgOffsetC goes above 0.
	 */
	int bgOffsetA, bgOffsetB, bgOffsetC;
	/**
	 * Read by onEvent after the full-screen renderer closes: 1 leads to game over (state 3), 2
	 * leads to the win screen (state 4), and 0 leaves state alone.
	 */
	private int nextState;
	/**
	 * The kick sound plays on every second OK press in play; the counter then starts again from 0.
	 */
	private byte keyPressCount;

	public SoccerGameCanvas() {
		instance = this;
		// Full-screen mode is set before getWidth and getHeight are read, so all scaling below
		// uses the whole canvas.
		setFullScreenMode(true);
		this.screenWidth = getWidth();
		this.screenHeight = getHeight();
		// Static and never set back to false in this class, so once an instance starts in
		// landscape the flag stays true.
		if (screenWidth > screenHeight) {
			landscape = true;
		}

		// On devices that pass the StickmanSoccerMidlet device check, a BACK command takes the
		// place of the drawn back image. commandAction maps that command to key -7.
		if (StickmanSoccerMidlet.isNokiaAsha501()) {

			backCommand = new Command("BACK", Command.BACK, 1);
			addCommand(backCommand);
			setCommandListener(this);
		}
		this.renderer = obsatra.AdManager.create(StickmanSoccerMidlet.midlet, screenWidth, screenHeight, this, this, StickmanSoccerMidlet.isRFWP);
		// The HUD starts below the renderer's top area.
		hud = new HudRenderer(screenWidth, renderer.getTopHeight());

		try {
			oppLifeImage = Image.createImage("/res/game/OpplifeDown.png");
			levelImage = Image.createImage("/res/game/LEVEL.png");
			backImage = Image.createImage("/res/game/back.png");
			pausedImage = Image.createImage("/res/game/paused.png");
			mainMenuImage = Image.createImage("/res/game/Mainmenu.png");
			gameOverImage = Image.createImage("/res/game/gameover.png");
			winImage = Image.createImage("/res/game/win.png");
			resumeImage = Image.createImage("/res/game/resume.png");
			bulletIcon = Image.createImage("/res/game/bulleticon.png");
			backgroundImage = Image.createImage("/res/game/bg.png");
			tryAgainImage = Image.createImage("/res/game/try.png");
			// The background is stretched to exactly the screen size, so three copies one width
			// apart can tile it sideways.
			backgroundImage = ImageScaler.scale(backgroundImage, screenWidth, screenHeight);

			// Sounds are created only when the device check fails, and every later use of them
			// sits behind the same check.
			if (!StickmanSoccerMidlet.isNokiaAsha501()) {
				kickSound = new SoundPlayer(StickmanSoccerMidlet.midlet);
				goalSound = new SoundPlayer(StickmanSoccerMidlet.midlet);
				kickSound.load("/sound/Kick_Off.wav");
				ambientSound = new SoundPlayer(StickmanSoccerMidlet.midlet);
				ambientSound.loadMusic();
				goalSound.load("/sound/six.wav");
			}
			// Landscape gives the centred banners a width of screenHeight and sizes the corner
			// buttons from smaller width percentages than portrait uses.
			if (landscape) {
				oppLifeImage = ImageScaler.scale(oppLifeImage, screenHeight, ImageScaler.percent(screenWidth, 20));
				levelImage = ImageScaler.scale(levelImage, screenHeight, ImageScaler.percent(screenWidth, 20));
				gameOverImage = ImageScaler.scale(gameOverImage, screenHeight, ImageScaler.percent(screenWidth, 20));
				winImage = ImageScaler.scale(winImage, screenHeight, ImageScaler.percent(screenWidth, 20));
				resumeImage = ImageScaler.scale(resumeImage, screenHeight, ImageScaler.percent(screenWidth, 20));
				backImage = ImageScaler.scale(backImage, ImageScaler.percent(screenWidth, 15), ImageScaler.percent(screenHeight, 8));
				pausedImage = ImageScaler.scale(pausedImage, ImageScaler.percent(screenWidth, 15), ImageScaler.percent(screenHeight, 8));
				mainMenuImage = ImageScaler.scale(mainMenuImage, ImageScaler.percent(screenWidth, 15), ImageScaler.percent(screenHeight, 12));
				tryAgainImage = ImageScaler.scale(tryAgainImage, ImageScaler.percent(screenWidth, 15), ImageScaler.percent(screenHeight, 12));
			} else {
				oppLifeImage = ImageScaler.scale(oppLifeImage, screenWidth, ImageScaler.percent(screenHeight, 20));
				levelImage = ImageScaler.scale(levelImage, screenWidth, ImageScaler.percent(screenHeight, 20));
				gameOverImage = ImageScaler.scale(gameOverImage, screenWidth, ImageScaler.percent(screenHeight, 20));
				resumeImage = ImageScaler.scale(resumeImage, screenWidth, ImageScaler.percent(screenHeight, 20));
				winImage = ImageScaler.scale(winImage, screenWidth, ImageScaler.percent(screenHeight, 20));
				backImage = ImageScaler.scale(backImage, ImageScaler.percent(screenWidth, 20), ImageScaler.percent(screenHeight, 8));
				pausedImage = ImageScaler.scale(pausedImage, ImageScaler.percent(screenWidth, 20), ImageScaler.percent(screenHeight, 8));
				mainMenuImage = ImageScaler.scale(mainMenuImage, ImageScaler.percent(screenWidth, 25), ImageScaler.percent(screenHeight, 8));
				tryAgainImage = ImageScaler.scale(tryAgainImage, ImageScaler.percent(screenWidth, 25), ImageScaler.percent(screenHeight, 8));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	protected void paint(Graphics g) {
		g.setFont(font);
		// Setting flag to 2 makes onEvent handle events here instead of passing them to
		// GameSession, and lets commandAction act on BACK.
		StickmanSoccerMidlet.flag = 2;
		// The background is skipped once the level is complete, so the level banner in state 2 is
		// drawn without it.
		if (this.state != 5 && !levelComplete) {
			if (bgOffsetB < 0 || bgOffsetC > 0) {
				bgOffsetA = 0;
				bgOffsetB = backgroundImage.getWidth();
				bgOffsetC = -backgroundImage.getWidth();
			}
			g.drawImage(backgroundImage, bgOffsetA, 0, Graphics.LEFT | Graphics.TOP);
			g.drawImage(backgroundImage, bgOffsetB, 0, Graphics.LEFT | Graphics.TOP);
			g.drawImage(backgroundImage, bgOffsetC, 0, Graphics.LEFT | Graphics.TOP);
		}

		if (state == 0) {
			try {
				int xOffset;
				int yOffset;
				// camera offset: follows the tracked actor once one is set
				xOffset = 0;
				yOffset = 0;
				// In portrait, x stays 0 until a ball exists, and y is chosen by screen size. For
				// example, a screen 640 high with a 640 clip gives y = -128 + 320 = 192.
				if (!landscape) {
					if (level.ballId == 0) {
						xOffset = 0;
						if (screenHeight >= 400) {
							yOffset = (-(screenHeight / 5) + g.getClipHeight() / 2);
						} else if (screenHeight == 320) {
							yOffset = (-(screenHeight / 3) + g.getClipHeight() / 2);
						} else if (screenHeight == 220) {
							yOffset = -20;
						} else if (screenWidth == 128) {
							yOffset = -60;
						}
					} else {
						// This keeps the ball a quarter of the clip width from the left edge. With
						// the ball at x 1000 and a 240 clip, xOffset = -1000 + 60 = -940.
						xOffset = -ActorRegistry.instance.findActor(level.ballId).getPosition().x() + g.getClipWidth() / 4;
						if (screenHeight >= 400) {
							yOffset = (-(screenHeight / 5) + g.getClipHeight() / 2);
						} else if (screenHeight == 320) {
							yOffset = (-(screenHeight / 3) + g.getClipHeight() / 2);
						} else if (screenHeight == 220) {
							yOffset = -20;
						} else if (screenWidth == 128) {
							yOffset = -60;
						}
					}
				} else {
					// In landscape, screens wider than 400 use a fixed y of 80, and before the
					// ball exists they use x 120.
					if (screenWidth > 400) {
						if (level.ballId == 0) {
							xOffset = 120;
							yOffset = 80;
						} else {
							xOffset = -ActorRegistry.instance.findActor(level.ballId).getPosition().x() + g.getClipWidth() / 4;
							yOffset = 80;
						}
					} else {
						if (level.ballId == 0) {
							xOffset = 0;
							yOffset = 0;
						} else {
							xOffset = -ActorRegistry.instance.findActor(level.ballId).getPosition().x() + g.getClipWidth() / 4;
							yOffset = 0;
						}
					}
				}
				// Moves the origin so that the scene and the popups are drawn in world
				// coordinates.
				g.translate(xOffset, yOffset);
				level.paintScene(g);
				// A popup is freed only when its y equals its start minus a quarter of the screen
				// height. On a 320-high screen that is startY - 80.
				for (int q = 0; q < maxPopups; q++) {
					if (popups[q] != null) {
						popups[q].draw(g);
						if (popups[q].y == popups[q].getStartY() - screenHeight / 4) {
							popups[q] = null;
						}
					}
				}
				// The same offsets are worked out again and undone, so that the HUD and the text
				// below are drawn in screen coordinates.
				xOffset = 0;
				yOffset = 0;
				if (!landscape) {
					if (level.ballId == 0) {
						xOffset = 0;
						if (screenHeight >= 400) {
							yOffset = (-(screenHeight / 5) + g.getClipHeight() / 2);
						} else if (screenHeight == 320) {
							yOffset = (-(screenHeight / 3) + g.getClipHeight() / 2);
						} else if (screenHeight == 220) {
							yOffset = -20;
						} else if (screenWidth == 128) {
							yOffset = -60;
						}
					} else {
						xOffset = -ActorRegistry.instance.findActor(level.ballId).getPosition().x() + g.getClipWidth() / 4;
						if (screenHeight >= 400) {
							yOffset = (-(screenHeight / 5) + g.getClipHeight() / 2);
						} else if (screenHeight == 320) {
							yOffset = (-(screenHeight / 3) + g.getClipHeight() / 2);
						} else if (screenHeight == 220) {
							yOffset = -20;
						} else if (screenWidth == 128) {
							yOffset = -60;
						}
					}
				} else {
					if (screenWidth > 400) {
						if (level.ballId == 0) {
							xOffset = 120;
							yOffset = 80;
						} else {
							xOffset = -ActorRegistry.instance.findActor(level.ballId).getPosition().x() + g.getClipWidth() / 4;
							yOffset = 80;
						}
					} else {
						if (level.ballId == 0) {
							xOffset = 0;
							yOffset = 0;
						} else {
							xOffset = -ActorRegistry.instance.findActor(level.ballId).getPosition().x() + g.getClipWidth() / 4;
							yOffset = 0;
						}
					}
				}
				g.translate(-xOffset, -yOffset);
				hud.draw(g);
			} catch (Exception ex) {

			}
			// An exception while drawing the scene is dropped, and drawing goes on with these
			// overlays.
			if (waitingToStart) {
				g.setColor(0x000000);
				g.drawString("Press Ok to Start", screenWidth / 2, screenHeight / 2, Graphics.HCENTER |
						Graphics.TOP);
			}
			g.setColor(0x000000);
			// Level and kick count are aligned right, just below the renderer's top area, one font
			// line apart.
			g.drawString("Level " + currentLevel, screenWidth, renderer.getTopHeight(), Graphics.TOP | Graphics.RIGHT);
			g.drawString("Kick " + kickCount, screenWidth, renderer.getTopHeight() + font.getHeight(), Graphics.TOP | Graphics.RIGHT);

			renderer.draw(g, 0, 0);
			renderer.setFullScreen(false);

			// The fire icon sits centred above the renderer's bottom area. pointerPressed and
			// pointerReleased test taps against the same rectangle.
			if (DeviceInfo.touchEnabled) {
				g.drawImage(bulletIcon, screenWidth / 2,
						(screenHeight - renderer.getBottomHeight()),
						Graphics.HCENTER | Graphics.BOTTOM);
			}

			if (!StickmanSoccerMidlet.isNokiaAsha501()) {
				g.drawImage(backImage, screenWidth, screenHeight, Graphics.RIGHT | Graphics.BOTTOM);
			}
			g.setColor(0x000000);

			// Black tracks for the two kick meters, sized from screen width: width / 8 in
			// landscape and width / 4 in portrait. A 240-wide portrait screen gets a 62-pixel
			// horizontal track and a 60-pixel vertical one.
			if (landscape) {
				g.fillRect(15, screenHeight - pausedImage.getHeight(), screenWidth / 8 + 2, 12);
				g.fillRect(1, screenHeight - pausedImage.getHeight() - screenWidth / 8 - 2, 13, screenWidth / 8);
			} else {
				g.fillRect(15, screenHeight - pausedImage.getHeight() - 12, screenWidth / 4 + 2, 12);
				g.fillRect(1, screenHeight - pausedImage.getHeight() - screenWidth / 4 - 2, 13, screenWidth / 4);
			}
			g.setColor(0xcc0000);
			// The red bars grow with level.kickLength and kickHeight over the black bars drawn
			// above them. resetRound sets both to 0.
			g.fillRect(16, screenHeight - renderer.getBottomHeight() - 11, level.kickLength, 10);
			g.fillRect(2, screenHeight - renderer.getBottomHeight() - level.kickHeight, 11, level.kickHeight);
			// The pause image sits bottom-left, and its size is the tap area that pointerPressed
			// turns into key -6.
			g.drawImage(pausedImage, 0, screenHeight, Graphics.LEFT | Graphics.BOTTOM);
		} else if (state == 1) {
			// When drawFullScreen returns false, onEvent(CLOSED) is called directly, so play still
			// moves on to the state in nextState.
			g.drawImage(backgroundImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
			renderer.setFullScreen(true);
			if (!renderer.drawFullScreen(g)) {
				onEvent(obsatra.AdManager.CLOSED);
			}
		} else if (state == 2) {
			// Frames 0–9 show the level or resume banner, and frame 10 hands over to state 1. With
			// run() repainting about every frameDelay (50 ms), this lasts roughly half a second.
			// transitionFrames is set back to 0 when a banner starts and by the back key.
			if (transitionFrames < 10) {

				if (levelComplete) {
					g.drawImage(levelImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
				}
				if (paused) {
					g.drawImage(resumeImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
				}
			} else if (transitionFrames == 10) {
				state = 1;
			}
			transitionFrames++;
		} else if (state == 3) {
			// Game over shows main menu at bottom-right and try again at bottom-left. A tap in the
			// bottom-left area sends -6, which in state 3 calls resetRound.
			renderer.setFullScreen(false);
			renderer.draw(g, 0, 0);
			g.drawImage(gameOverImage, screenWidth / 2, screenHeight / 2,
					Graphics.HCENTER | Graphics.VCENTER);
			if (!StickmanSoccerMidlet.isNokiaAsha501()) {
				g.drawImage(mainMenuImage, screenWidth, screenHeight,
						Graphics.RIGHT | Graphics.BOTTOM);
			}
			g.drawImage(tryAgainImage, 0, screenHeight, Graphics.LEFT |
					Graphics.BOTTOM);
			g.setColor(0x00000);
		} else if (state == 4) {
			// The win screen offers only the main menu exit; the pause key does nothing in state
			// 4.
			renderer.draw(g, 0, 0);
			renderer.setFullScreen(false);
			g.drawImage(winImage, screenWidth / 2, screenHeight / 2,
					Graphics.HCENTER | Graphics.VCENTER);

			if (!StickmanSoccerMidlet.isNokiaAsha501()) {
				g.drawImage(mainMenuImage, screenWidth, screenHeight,
						Graphics.RIGHT | Graphics.BOTTOM);
			}
		}
		// The ambient loop stops whenever play is not running. The playing flag keeps it from
		// being stopped or restarted again on every frame.
		if (state != 0) {
			if (!StickmanSoccerMidlet.isNokiaAsha501()) {
				SoundPlayer sound = this.ambientSound;
				try {
					sound.player.stop();
					sound.playing = false;
				} catch (Exception ex) {
					System.out.println("stop ex==> " + ex);
				}
			}
		} else {
			if (!StickmanSoccerMidlet.isNokiaAsha501()) {
				SoundPlayer sound = this.ambientSound;
				// The volume control is fetched and set to 100 on every paint in play.
				sound.volumeControl = (VolumeControl) sound.player.getControl("VolumeControl");
				sound.volumeControl.setLevel(100);
				if (sound.soundMode == 1 && GameSession.instance.isSoundOn() && !sound.playing) {
					try {
						// The player is stopped first because MMAPI rejects setLoopCount on a
						// started player; a count of -1 loops without end.
						sound.player.stop();
						sound.player.setLoopCount(-1);
						sound.player.start();
						sound.playing = true;
					} catch (Exception ex) {
						System.out.println("play ex ==> " + ex);
					}
				}
			}
		}
	}

	/**
	 * A new FlagHolder per level means no goal result carries over from the previous level.
	 */
	public void setLevel(GameView level) {
		this.level = level;
		goalCheck = new FlagHolder();
	}

	protected void showNotify() {
		// A new thread starts each time the canvas is shown. run() checks gameThread, so any older
		// thread ends after its current sleep.
		gameThread = new Thread(this);
		gameThread.start();
	}

	protected void hideNotify() {
		// Clearing the reference ends the running loop at its next check.
		gameThread = null;
	}

	/**
	 * The level counts as won when any type-2 actor touches a type-3 actor, or when a type-2 actor
	 * passes the current level's x limit. Each break leaves only the inner loop, and the flag is
	 * never cleared inside the loops.
	 */
	private void checkGoal() {
		if (levelComplete) {
			return;
		}
		final FlagHolder checker = this.goalCheck;
		checker.enabled = false;
		for (int i = 0; i < ActorRegistry.actorCount; i++) {
			for (int j = 0; j < ActorRegistry.actorCount; j++) {
				if (ActorRegistry.actors[i].getBody().getType() == 2 && ActorRegistry.actors[j].getBody().getType() == 3) {
					if (CollisionDetector.detect(ActorRegistry.actors[i], ActorRegistry.actors[j]) != null) {
						checker.enabled = true;
						break;
					}
				}
				if (ActorRegistry.actors[i].getBody().getType() == 2) {
					// For example, level 3 finishes past x 7050. Levels 8 to 10 share 15650, and
					// levels above 10 have no distance limit, so only contact counts.
					if (ActorRegistry.actors[i].getPosition().x() > 3050 && currentLevel == 1) {
						checker.enabled = true;
						break;
					}
					if (ActorRegistry.actors[i].getPosition().x() > 5050 && currentLevel == 2) {
						checker.enabled = true;
						break;
					}
					if (ActorRegistry.actors[i].getPosition().x() > 7050 && currentLevel == 3) {
						checker.enabled = true;
						break;
					}
					if (ActorRegistry.actors[i].getPosition().x() > 9050 && currentLevel == 4) {
						checker.enabled = true;
						break;
					}
					if (ActorRegistry.actors[i].getPosition().x() > 10050 && currentLevel == 5) {
						checker.enabled = true;
						break;
					}
					if (ActorRegistry.actors[i].getPosition().x() > 12150 && currentLevel == 6) {
						checker.enabled = true;
						break;
					}
					if (ActorRegistry.actors[i].getPosition().x() > 14050 && currentLevel == 7) {
						checker.enabled = true;
						break;
					}
					if (ActorRegistry.actors[i].getPosition().x() > 15650 && currentLevel == 8) {
						checker.enabled = true;
						break;
					}
					if (ActorRegistry.actors[i].getPosition().x() > 15650 && currentLevel == 9) {
						checker.enabled = true;
						break;
					}
					if (ActorRegistry.actors[i].getPosition().x() > 15650 && currentLevel == 10) {
						checker.enabled = true;
						break;
					}
				}
			}
		}

		if (checker.enabled) {
			// Level 10 does not set levelComplete. It hands over to the full-screen renderer with
			// nextState 2, so onEvent then shows the win screen.
			if (currentLevel == 10) {
				if (!StickmanSoccerMidlet.isNokiaAsha501()) {
					goalSound.play(1);
				}
				state = 1;
				nextState = 2;
				return;
			}
			// For other levels the banner runs for ten paints, then state 1. When the renderer
			// closes, onEvent increments currentLevel and resets the round.
			levelComplete = true;
			state = 2;
			transitionFrames = 0;

			if (!StickmanSoccerMidlet.isNokiaAsha501()) {
				goalSound.play(1);
			}
		}
	}

	public void run() {
		try {
			long start;
			long elapsed;
			int sleep;
			// The loop ends when running is cleared (back key), when there is no level, or when
			// hideNotify or a newer showNotify has replaced this thread.
			while (level != null && running && gameThread == Thread.currentThread()) {
				start = System.currentTimeMillis();
				// Frames advance and repaint only while MusicController reports that it is
				// running; otherwise the loop just sleeps.
				if (MusicController.isRunning()) {
					if (level != null && state == 0) {
						ActorRegistry.instance.step();

						for (int i = 0; i < ActorRegistry.actorCount; i++) {
							for (int j = 0; j < ActorRegistry.actorCount; j++) {
								// When a type-2 actor touches a type-9 actor, a popup appears at
								// the type-9 actor, the ball is launched, and that actor is
								// removed. The break leaves only the inner loop.
								if (ActorRegistry.actors[i].getBody().getType() == 2 && ActorRegistry.actors[j].getBody().getType() == 9) {
									if (CollisionDetector.detect(ActorRegistry.actors[i],
											ActorRegistry.actors[j]) != null) {
										instance.showPopup(ActorRegistry.actors[j].getPosition().x(), ActorRegistry.actors[j].getPosition().y(),
												"Speed Up");
										GameView.instance.launchBall();
										ActorRegistry.instance.remove(ActorRegistry.actors[j]);
										ActorRegistry.refresh();
										break;
									}
								}
							}
						}
						checkGoal();
						// When no kicks are left and RotatedBackdrop.ballAtRest is set, the ad is
						// shown and then the game-over screen (nextState 1).
						if (kickCount == 0) {
							if (RotatedBackdrop.ballAtRest) {
								state = 1;
								nextState = 1;
							}
						}
					}
					requestRepaint();
				}
				elapsed = System.currentTimeMillis() - start;
				// The sleep fills up the frame period. A 20 ms frame sleeps 30 ms, and a frame
				// over 50 ms does not sleep at all.
				sleep = Math.max(frameDelay - (int) elapsed, 0);
				Thread.sleep(sleep);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void showPopup(int x1, int y1, String s) {
		// If all slots are in use, the popup is dropped.
		for (int a = 0; a < maxPopups; a++) {
			if (popups[a] == null) {
				popups[a] = new FloatingText(x1, y1, s, 0xFFFFFF);
				break;
			}
		}
	}

	/**
	 * Saves the level, selects its music track by zero-based index, and pauses the music until the
	 * next OK press resumes it. Used after a finished level (from onEvent) and for a retry from
	 * game over. Entering level 6 saves 6, selects track 5 and sets 4 kicks.
	 */
	private void resetRound() {
		LevelStore.save(currentLevel);
		MusicController.selectLevel(currentLevel - 1);
		MusicController.pause();
		if (currentLevel <= 5) {
			kickCount = 3;
		} else if (currentLevel == 6) {
			kickCount = 4;
		} else if (currentLevel == 7) {
			kickCount = 4;
		} else if (currentLevel >= 8) {
			kickCount = 5;
		}
		level.kickHeight = 0;
		level.kickLength = 0;
		HudRenderer.score = 0;

		level.ballId = 0;
		waitingToStart = true;
		levelComplete = false;
		state = 0;// running
	}

	protected void keyPressed(int keyCode) {

		// If the music is not ready, OK only prepares it. Once it is ready, the first press after
		// a reset starts play and resumes the music. Later presses go to the level, and every
		// second one plays the kick sound.
		if (keyCode == -5) {
			if (MusicController.isReady()) {
				if (state == 0 && !waitingToStart) {
					keyPressCount++;
					if (keyPressCount == 2) {
						keyPressCount = 0;
						if (!StickmanSoccerMidlet.isNokiaAsha501()) {
							kickSound.play(1);
						}
					}
					level.handleKey(keyCode);
				}
				if (waitingToStart) {
					waitingToStart = false;
					MusicController.resume();
				}
			} else {
				MusicController.prepare();
			}
			// While paused, state is 2 or 1, so the play branch above is skipped and this press
			// only resumes play.
			if (paused) {
				paused = false;
				state = 0;
				MusicController.resume();
			}
		} else {
			// The level sees every non-OK key during play, including the back and pause keys
			// handled below.
			if (!waitingToStart && state == 0) {
				level.handleKey(keyCode);
			}

			if (keyCode == -7) {// back
				// Back resets the round fields without saving the level. Clearing running ends the
				// frame loop, and the early return skips forwarding the key to the renderer.
				running = false;
				MusicController.pause();
				MusicController.reset();
				MusicController.close();

				HudRenderer.score = 0;
				state = 0;
				transitionFrames = 0;
				if (currentLevel <= 5) {
					kickCount = 3;
				} else if (currentLevel == 6) {
					kickCount = 4;
				} else if (currentLevel == 7) {
					kickCount = 4;
				} else if (currentLevel >= 8) {
					kickCount = 5;
				}
				level.kickHeight = 0;
				level.kickLength = 0;

				level.ballId = 0;
				waitingToStart = true;
				levelComplete = false;
				GameSession.active = false;
				return;
			} else if (keyCode == -1) {
				// Keys -1 and -2 set the renderer's two navigation flags; any other key clears
				// both.
				renderer.setNavigation(true, false);
			} else if (keyCode == -2) {
				renderer.setNavigation(false, true);
			} else if (keyCode == -6) {
				// In play this pauses and starts the resume banner; from game over it retries the
				// level.
				if (state == 0) {
					MusicController.pause();
					paused = true;
					state = 2;
					transitionFrames = 0;
					repaint();
				} else if (state == 3) {
					resetRound();
				}
			} else {
				renderer.setNavigation(false, false);
			}
		}
		// Every key except back also reaches the renderer, and the screen is then repainted.
		this.renderer.keyPressed(keyCode);
		repaint();
	}

	protected void keyReleased(int keyCode) {
	}

	public void pointerPressed(int x, int y) {
		// Any tap on screen while waiting to start or paused counts as an OK press. During play,
		// only a tap inside the fire icon rectangle does.
		if ((waitingToStart || paused) && x < screenWidth && y < screenHeight) {
			keyPressed(-5);
		} else if (state == 0) {
			if (!waitingToStart) {
				if ((x > screenWidth / 2 - (bulletIcon.getWidth() / 2)) && (x < screenWidth / 2 + (bulletIcon.getWidth() / 2))
						&& (y > screenHeight - renderer.getBottomHeight() - (bulletIcon.getHeight())) && (y < screenHeight - renderer.getBottomHeight())) {
					keyPressed(-5);
				}
			}
		}
		// In play, game over and win, a tap in the bottom-left (pause image size) sends -6. A tap
		// in the bottom-right (main menu image size) sends back, unless the device check is true.
		// These taps are not passed to the renderer.
		if (state == 3 || state == 0 || state == 4) {
			if (x > 0 && x < pausedImage.getWidth() && y > screenHeight - pausedImage.getHeight()) {
				keyPressed(-6);
				return;
			} else if (x > screenWidth - mainMenuImage.getWidth() && x < screenWidth && y > screenHeight - mainMenuImage.getHeight()) {
				if (!StickmanSoccerMidlet.isNokiaAsha501()) {
					keyPressed(-7);
					return;
				}
			}
		}
		this.renderer.pointerPressed(x, y);
	}

	protected void pointerReleased(int x, int y) {
		if (state == 0) {
			// Uses the same fire-icon rectangle as pointerPressed.
			if ((x > screenWidth / 2 - (bulletIcon.getWidth() / 2)) && (x < screenWidth / 2 + (bulletIcon.getWidth() / 2))
					&& (y > screenHeight - renderer.getBottomHeight() - (bulletIcon.getHeight())) && (y < screenHeight - renderer.getBottomHeight())) {
				keyReleased(-5);
			}
			keyReleased(0);
		}

	}

	public void onEvent(int event) {
		// Until paint has set flag to 2, events go to GameSession.
		if (StickmanSoccerMidlet.flag == 1) {
			GameSession.instance.onEvent(event);
			return;
		}
		// A finished level moves to the next one here, after the renderer has closed.
		if (levelComplete) {
			currentLevel++;
			resetRound();
		}
		// nextState is cleared after use, so a later close does not repeat the same switch.
		if (nextState == 1) {
			state = 3;
			nextState = 0;
		} else if (nextState == 2) {
			state = 4;
			nextState = 0;
		}
		repaint();
	}

	public void requestRepaint() {
		repaint();
	}

	public void setLevelNumber(int number) {
		// Narrowed to a byte, with the same kick table as resetRound: 7 gives 4 kicks, 9 gives 5,
		// and anything up to 5, including zero or less, gives 3.
		currentLevel = (byte) number;

		if (number <= 5) {
			kickCount = 3;
		} else if (number == 6) {
			kickCount = 4;
		} else if (number == 7) {
			kickCount = 4;
		} else if (number >= 8) {
			kickCount = 5;
		}
	}



	public void commandAction(Command c, Displayable d) {

		// The BACK command exists only on devices that pass the device check. It acts only after
		// this canvas has painted (flag 2), and is then handled exactly like key -7.
		if (c == backCommand) {
			if (StickmanSoccerMidlet.isNokiaAsha501()) {
				if (StickmanSoccerMidlet.flag == 2) {
					keyPressed(-7);
				}
			}
		}
	}
}
