package unnamed;

/**
 * Fixed-point numbers with 10 fraction bits. Angles are fixed-point radians.
 */
public final class FixedTrig {
	static final int SHIFT = 10;
	// pi in fixed point
	private static final int PI = 3217;

	public static int toFixed(int value) {
		return value << SHIFT;
	}

	public static int toDegrees(int fixedAngle) {
		return (int) ((long) fixedAngle * 180 / PI % 360);
	}
}//FixedTrig
