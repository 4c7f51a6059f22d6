/*
 * STAND-IN for the ad network's loader, which this project does not hold. It asks no server.
 * With no setting it answers no ad. The system properties ad.image (a local PNG file) and ad.url
 * (the ad's click URL) make it answer [image, url, name]. A file it cannot read gets no answer,
 * as an unreachable server would give none.
 */
package unnamed;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class AdLoader implements Runnable {
	private final AdCallback callback;

	public AdLoader(MIDlet midlet, int apiKey, int width, int height, String appName, AdCallback callback) {
		this.callback = callback;
	}

	/** Asks for an ad; the answer comes on another thread, as from the network. */
	public void load(boolean fullScreen) {
		new Thread(this).start();
	}

	public void run() {
		String path = System.getProperty("ad.image");
		Vector ad = new Vector();
		if (path != null) {
			try {
				InputStream in = new FileInputStream(path);
				ad.addElement(Image.createImage(in));
				in.close();
			} catch (Exception e) {
				System.out.println("no answer from the ad loader: " + e);
				return;
			}
			ad.addElement(System.getProperty("ad.url", ""));
			ad.addElement(path);
		}
		callback.adsReceived(ad);
	}
}
