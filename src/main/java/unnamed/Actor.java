package unnamed;

/**
 * One thing in a world: a box of width by height pixels around its centre, with a body.
 */
public final class Actor {
	private final int id;
	private final Body body;
	final int width;
	final int height;
	int x;
	int y;
	int angle;
	boolean kicked;
	Point target;

	Actor(int id, int type, int x, int y, int width, int height) {
		this.id = id;
		this.body = new Body(type);
		this.x = FixedTrig.toFixed(x);
		this.y = FixedTrig.toFixed(y);
		this.width = width;
		this.height = height;
	}

	public int getId() {
		return id;
	}

	public Body getBody() {
		return body;
	}

	public Point getPosition() {
		return new Point(x, y);
	}

	public Point getVelocity() {
		return new Point(body.vx, body.vy);
	}

	public int getAngle() {
		return angle;
	}

	/** Top-left, top-right, bottom-right and bottom-left, so 0 and 2 are opposite. */
	public Point[] getCorners() {
		int w = FixedTrig.toFixed(width) / 2;
		int h = FixedTrig.toFixed(height) / 2;
		return new Point[] { new Point(x - w, y - h), new Point(x + w, y - h), new Point(x + w, y + h), new Point(x - w, y + h) };
	}

	public void setTarget(Point target) {
		this.target = target;
	}

	public void kick(Point velocity) {
		body.vx = velocity.fx;
		body.vy = velocity.fy;
	}

	/** A kicked actor flies, bounces and rolls in ActorRegistry.step. */
	public void setKicked(boolean kicked) {
		this.kicked = kicked;
	}
}//Actor
