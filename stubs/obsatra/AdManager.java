/*
 * STAND-IN for the ad network's in-game ad manager (banners and interstitials), which this
 * project does not hold. It shows no ads: its banners are 0 pixels high and draw nothing, and
 * drawFullScreen returns false, so the game goes on as after a closed ad.
 */
package obsatra;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public final class AdManager {
	public static final int CLOSED = 0;

	public static AdManager create(MIDlet midlet, int width, int height, Canvas canvas, Object listener, boolean rfwp) {
		return new AdManager();
	}

	public int getTopHeight() {
		return 0;
	}

	public int getBottomHeight() {
		return 0;
	}

	public void draw(Graphics g, int x, int y) {
	}

	public void setFullScreen(boolean fullScreen) {
	}

	public boolean drawFullScreen(Graphics g) {
		return false;
	}

	public void setNavigation(boolean up, boolean down) {
	}

	public void keyPressed(int keyCode) {
	}

	public void pointerPressed(int x, int y) {
	}
}
