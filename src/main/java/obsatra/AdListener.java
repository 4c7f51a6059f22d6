package obsatra;

/**
 * The app behind a full-screen ad: what follows the start ad and the exit ad.
 */
public interface AdListener {
	void startMainApp();

	void ExisMainApp();
}
