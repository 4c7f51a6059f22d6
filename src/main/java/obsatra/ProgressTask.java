package obsatra;

/**
 * Asks for the ad and repaints the ad screen while the answer is pending. Without an answer it asks
 * again every REQUEST_TICKS repaints, and after REQUESTS requests it carries on as on a closed ad.
 */
final class ProgressTask implements Runnable {
	private static final int REQUESTS = 3;
	private static final int REQUEST_TICKS = 10;
	private final AdScreen screen;

	ProgressTask(AdScreen screen) {
		this.screen = screen;
	}

	public void run() {
		try {
			for (int tick = 0; AdScreen.isAdPending(screen); tick++) {
				if (tick % REQUEST_TICKS == 0) {
					if (AdScreen.getRetryCount(screen) == REQUESTS) {
						screen.onAdClosed(AdManager.CLOSED);
						return;
					}
					AdScreen.nextRetry(screen);
					AdScreen.refreshAd(screen);
				}
				screen.repaint();
				Thread.sleep(AdScreen.getTimeout(screen));
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
