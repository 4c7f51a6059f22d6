package unnamed;

/**
 * What an actor is (its type) and how it moves (its velocity, fixed-point pixels a second).
 */
public final class Body {
	private final int type;
	int vx;
	int vy;

	Body(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	/** Squared speed in whole pixels a second. */
	public int speedSquared() {
		int x = vx >> FixedTrig.SHIFT;
		int y = vy >> FixedTrig.SHIFT;
		return x * x + y * y;
	}
}//Body
