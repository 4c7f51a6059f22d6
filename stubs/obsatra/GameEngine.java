/*
 * STAND-IN for the engine of another game, named by its path, which this project does not hold.
 * It ticks its listener on a timer, counts the steps it is given, and draws the game's name, the
 * step count and the last key or tap it was handed.
 */
package obsatra;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public final class GameEngine extends TimerTask {
	private final String name;
	private final GameListener listener;
	private int steps;
	private String lastInput = "none";

	private GameEngine(String name, GameListener listener) {
		this.name = name;
		this.listener = listener;
	}

	public static GameEngine create(MIDlet midlet, int width, int height, Canvas canvas, GameListener listener, String path) {
		GameEngine engine = new GameEngine(path.substring(path.lastIndexOf('/') + 1), listener);
		new Timer().schedule(engine, 100, 100);
		return engine;
	}

	public void run() {
		listener.tick(0);
	}

	public void update(boolean running) {
		if (running) {
			steps++;
		}
	}

	public void render(Graphics g) {
		drawScreen(g, 0, 0);
	}

	public void drawScreen(Graphics g, int x, int y) {
		int line = g.getFont().getHeight();
		g.setColor(0x000000);
		g.drawString(name, x, y, Graphics.TOP | Graphics.LEFT);
		g.drawString("Step " + steps, x, y + line, Graphics.TOP | Graphics.LEFT);
		g.drawString("Input " + lastInput, x, y + 2 * line, Graphics.TOP | Graphics.LEFT);
	}

	public void handleKey(int keyCode) {
		lastInput = "key " + keyCode;
	}

	public void handlePointer(int x, int y) {
		lastInput = "tap " + x + "," + y;
	}
}
