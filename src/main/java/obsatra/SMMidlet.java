/*
 * Records itself in the static midlet field on start and shows a new GameScreen; pause and destroy
 * do nothing.
 */
package obsatra;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Starts the hosted game's screen.
 */
public final class SMMidlet extends MIDlet {
	public static SMMidlet midlet;

	protected void startApp() {
		midlet = this;
		Display.getDisplay(this).setCurrent(new GameScreen());
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}
}
