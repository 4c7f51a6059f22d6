package unnamed;

/**
 * A position or a velocity, held in fixed point and read in whole pixels.
 */
public final class Point {
	final int fx;
	final int fy;

	public Point(int fx, int fy) {
		this.fx = fx;
		this.fy = fy;
	}

	public int x() {
		return fx >> FixedTrig.SHIFT;
	}

	public int y() {
		return fy >> FixedTrig.SHIFT;
	}
}//Point
