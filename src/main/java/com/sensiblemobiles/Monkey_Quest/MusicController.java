package com.sensiblemobiles.Monkey_Quest;

import unnamed.ActorRegistry;

/**
 * The life of the world on show: a level is selected, prepared, run and paused, and closed for
 * the menu's world. It plays no sound.
 */
public final class MusicController {
	private static boolean ready;
	private static boolean running;
	private static boolean playing;

	/** Puts level index + 1 on show. */
	public static void selectLevel(int index) {
		ActorRegistry.instance.load(index + 1);
		playing = true;
	}

	public static void prepare() {
		ready = true;
	}

	public static void resume() {
		running = true;
	}

	public static void pause() {
		running = false;
	}

	public static void reset() {
		running = false;
		ready = false;
	}

	/** Ends the level and puts the menu's world back. */
	public static void close() {
		reset();
		playing = false;
		ActorRegistry.instance.load(0);
	}

	public static boolean isReady() {
		return ready;
	}

	public static boolean isRunning() {
		return running;
	}

	/** True while a level, not the menu, is on show. */
	public static boolean isPlaying() {
		return playing;
	}
}
