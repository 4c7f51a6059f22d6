package com.sensiblemobiles.Monkey_Quest;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import obsatra.AdListener;
import obsatra.AdScreen;
import unnamed.GameView;
import unnamed.ImageCache;
import unnamed.SoccerGameCanvas;

/**
 * The game: the start ad, then the menu; the exit ad, then the end.
 */
public class StickmanSoccerMidlet extends MIDlet implements AdListener {
	public static StickmanSoccerMidlet midlet;
	public static ImageCache imageLoder;
	/** 1 while the menu paints, 2 while the game paints. */
	public static int flag;
	/** A build flag for the ad manager. */
	public static final boolean isRFWP = false;
	static AdScreen adScreen;

	protected void startApp() {
		midlet = this;
		imageLoder = new ImageCache();
		adScreen = new AdScreen(this, 0, getAppProperty("MIDlet-Name"), this);
		adScreen.showAdAtStart();
	}

	public void startMainApp() {
		SoccerGameCanvas canvas = new SoccerGameCanvas();
		canvas.setLevel(new GameView(null));
		new GameSession();
		DeviceInfo.touchEnabled = canvas.hasPointerEvents();
		Display.getDisplay(this).setCurrent(GameSession.instance);
	}

	public void ExisMainApp() {
		notifyDestroyed();
	}

	public static boolean isNokiaAsha501() {
		String platform = System.getProperty("microedition.platform");
		return platform != null && platform.indexOf("Nokia501") >= 0;
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}
}
