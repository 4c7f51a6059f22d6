package unnamed;

import java.util.Vector;

/**
 * What the ad loader tells the screen that asked for an ad.
 */
public interface AdCallback {
	/** The answer: [image, click URL, name], or fewer elements for no ad. */
	void adsReceived(Vector ad);

	void onAdClosed(int event);
}//AdCallback
