package unnamed;

/**
 * Two actors whose boxes overlap: what CollisionDetector.detect finds.
 */
public final class Collision {
}//Collision
