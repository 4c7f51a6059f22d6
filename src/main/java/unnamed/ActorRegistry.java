package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * The actors of the world on show, read from /levels.txt (world 0 is the menu, 1 to 10 the
 * levels), and their motion. actors and actorCount are what is drawn; refresh renews them.
 */
public final class ActorRegistry {
	public static final ActorRegistry instance = new ActorRegistry();
	public static Actor[] actors = new Actor[0];
	public static int actorCount;

	// One step is a 50 ms frame. Speeds are fixed-point pixels a second.
	private static final int FRAMES_PER_SECOND = 20;
	private static final int GRAVITY = FixedTrig.toFixed(3000) / FRAMES_PER_SECOND;
	private static final int BOUNCE_MIN = FixedTrig.toFixed(200);
	private static final int ROLL_FRICTION = FixedTrig.toFixed(15);
	private static final int WALK = FixedTrig.toFixed(40);

	private final Vector world = new Vector();
	private int groundTop;

	/** Puts world number's actors on show, numbered from 1. */
	public void load(int number) {
		world.removeAllElements();
		try {
			InputStream in = getClass().getResourceAsStream("/levels.txt");
			StringBuffer line = new StringBuffer();
			for (int c = in.read(); c != -1 || line.length() > 0; c = in.read()) {
				if (c == '\n' || c == -1) {
					addActor(line.toString().trim(), number);
					line.setLength(0);
				} else {
					line.append((char) c);
				}
			}
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		refresh();
	}

	// A line is: world type x y width height, with x and y the centre; # starts a comment line.
	private void addActor(String line, int number) {
		if (line.length() == 0 || line.charAt(0) == '#') {
			return;
		}
		int[] v = new int[6];
		int start = 0;
		for (int n = 0; n < v.length; n++) {
			int end = line.indexOf(' ', start);
			v[n] = Integer.parseInt(line.substring(start, end < 0 ? line.length() : end));
			start = end + 1;
		}
		if (v[0] == number) {
			Actor a = new Actor(world.size() + 1, v[1], v[2], v[3], v[4], v[5]);
			world.addElement(a);
			if (v[1] == 1) {
				groundTop = a.y - FixedTrig.toFixed(a.height) / 2;
			}
		}
	}

	/** One frame: walkers go toward their target, kicked actors fly, bounce and roll. */
	public void step() {
		for (int i = 0; i < actorCount; i++) {
			Actor a = actors[i];
			if (a.target != null) {
				a.x = approach(a.x, a.target.fx);
				a.y = approach(a.y, a.target.fy);
				if (a.x == a.target.fx && a.y == a.target.fy) {
					a.target = null;
				}
			}
			if (a.kicked) {
				fly(a);
			}
		}
	}

	private static int approach(int from, int to) {
		if (Math.abs(to - from) <= WALK) {
			return to;
		}
		return from < to ? from + WALK : from - WALK;
	}

	private void fly(Actor a) {
		Body b = a.getBody();
		b.vy += GRAVITY;
		a.x += b.vx / FRAMES_PER_SECOND;
		a.y += b.vy / FRAMES_PER_SECOND;
		// It turns by the distance covered over its radius.
		a.angle += b.vx / FRAMES_PER_SECOND / (a.width / 2);
		int floor = groundTop - FixedTrig.toFixed(a.height) / 2;
		if (a.y >= floor) {
			a.y = floor;
			if (b.vy > BOUNCE_MIN) {
				b.vy = -b.vy / 2;
			} else {
				// Rolling: the horizontal speed drops to exactly 0.
				b.vy = 0;
				if (Math.abs(b.vx) <= ROLL_FRICTION) {
					b.vx = 0;
				} else {
					b.vx -= b.vx > 0 ? ROLL_FRICTION : -ROLL_FRICTION;
				}
			}
		}
	}

	public Actor findActor(int id) {
		for (int i = 0; i < actorCount; i++) {
			if (actors[i].getId() == id) {
				return actors[i];
			}
		}
		return null;
	}

	/** Takes the actor out of the world; refresh takes it off show. */
	public void remove(Actor actor) {
		world.removeElement(actor);
	}

	public static void refresh() {
		Actor[] shown = new Actor[instance.world.size()];
		instance.world.copyInto(shown);
		actors = shown;
		actorCount = shown.length;
	}
}//ActorRegistry
