package obsatra;

/**
 * The screen a hosted game draws on: told of each engine tick and of the game going out of view.
 */
public interface GameListener {
	void tick(int type);

	void onHide();
}
