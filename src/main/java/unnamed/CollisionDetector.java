package unnamed;

public final class CollisionDetector {
	/** A collision when the boxes of a and b overlap, else null. */
	public static Collision detect(Actor a, Actor b) {
		int w = FixedTrig.toFixed(a.width + b.width) / 2;
		int h = FixedTrig.toFixed(a.height + b.height) / 2;
		if (Math.abs(a.x - b.x) < w && Math.abs(a.y - b.y) < h) {
			return new Collision();
		}
		return null;
	}
}//CollisionDetector
