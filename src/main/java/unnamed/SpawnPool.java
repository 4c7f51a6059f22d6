package unnamed;

/**
 * A ring of the last few spawned items.
 */
public final class SpawnPool {
	private final Object[] items = new Object[8];
	private int next;

	public void spawn(Object item) {
		items[next] = item;
		next = (next + 1) % items.length;
	}
}//SpawnPool
