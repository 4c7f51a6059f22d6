package com.sensiblemobiles.Monkey_Quest;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

import unnamed.Actor;
import unnamed.ActorRegistry;
import unnamed.GameView;
import unnamed.Point;
import unnamed.SoccerGameCanvas;

/**
 * The main menu: New game, Continue, Sound, Help and Exit (no Exit on a Nokia 501). GameView
 * draws the entries on the menu world's actors of types 0 to 4.
 */
public final class GameSession extends Canvas implements Runnable {
	public static GameSession instance;
	/** The selected entry. */
	public static int selectedIndex;
	/** True while the game canvas is in use; the menu comes back when it is cleared. */
	public static boolean active;
	private boolean soundOn = true;
	private final int entries = StickmanSoccerMidlet.isNokiaAsha501() ? 4 : 5;

	public GameSession() {
		instance = this;
		setFullScreenMode(true);
		MusicController.close();
	}

	public boolean isSoundOn() {
		return soundOn;
	}

	/** An ad event while the menu shows. */
	public void onEvent(int event) {
		repaint();
	}

	protected void paint(Graphics g) {
		StickmanSoccerMidlet.flag = 1;
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, getWidth(), getHeight());
		GameView.instance.paintScene(g);
	}

	protected void keyPressed(int keyCode) {
		if (keyCode == -1 && selectedIndex > 0) {
			selectedIndex--;
		} else if (keyCode == -2 && selectedIndex < entries - 1) {
			selectedIndex++;
		} else if (keyCode == -5) {
			select(selectedIndex);
		}
		repaint();
	}

	protected void pointerPressed(int x, int y) {
		// GameView shifted the menu world by cameraX and cameraY.
		int wx = x - GameView.cameraX;
		int wy = y - GameView.cameraY;
		for (int i = 0; i < ActorRegistry.actorCount; i++) {
			Actor entry = ActorRegistry.actors[i];
			Point[] corners = entry.getCorners();
			if (entry.getBody().getType() < entries && wx >= corners[0].x() && wx <= corners[2].x()
					&& wy >= corners[0].y() && wy <= corners[2].y()) {
				selectedIndex = entry.getBody().getType();
				select(selectedIndex);
				repaint();
				return;
			}
		}
	}

	private void select(int entry) {
		Display display = Display.getDisplay(StickmanSoccerMidlet.midlet);
		if (entry == 0) {
			start(1);
		} else if (entry == 1) {
			start(LevelStore.load());
		} else if (entry == 2) {
			soundOn = !soundOn;
		} else if (entry == 3) {
			Alert help = new Alert("Help", "Press OK to fix the kick's length, then OK again to fix its height and kick. "
					+ "Reach the goal before your kicks run out. Speed Up launches the ball again.", null, AlertType.INFO);
			help.setTimeout(Alert.FOREVER);
			display.setCurrent(help, this);
		} else {
			StickmanSoccerMidlet.adScreen.restartAd();
		}
	}

	private void start(int level) {
		SoccerGameCanvas.instance.setLevelNumber(level);
		MusicController.selectLevel(level - 1);
		MusicController.prepare();
		SoccerGameCanvas.running = true;
		active = true;
		Display.getDisplay(StickmanSoccerMidlet.midlet).setCurrent(SoccerGameCanvas.instance);
		new Thread(this).start();
	}

	/** Waits for the game to end, then shows the menu again. */
	public void run() {
		try {
			while (active) {
				Thread.sleep(50);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		Display.getDisplay(StickmanSoccerMidlet.midlet).setCurrent(this);
	}
}
