package unnamed;

import com.sensiblemobiles.Monkey_Quest.GameSession;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.midlet.MIDlet;

/**
 * One sound: a wav effect (load) or the MIDI music loop (loadMusic). A sound that cannot load
 * leaves player null and is skipped.
 */
public final class SoundPlayer {
	public Player player;
	public boolean playing;
	public VolumeControl volumeControl;
	public int soundMode;
	private final MIDlet midlet;

	public SoundPlayer(MIDlet midlet) {
		this.midlet = midlet;
	}

	public void load(String path) {
		player = create(path, "audio/x-wav");
	}

	public void loadMusic() {
		player = create("/sound/music.mid", "audio/midi");
		soundMode = 1;
	}

	/** Plays loops times (-1: without end) while sound is on. */
	public void play(int loops) {
		if (player == null || !GameSession.instance.isSoundOn()) {
			return;
		}
		try {
			player.stop();
			player.setLoopCount(loops);
			player.start();
		} catch (Exception e) {
			// a sound that cannot play is skipped
		}
	}

	private Player create(String path, String type) {
		try {
			Player p = Manager.createPlayer(midlet.getClass().getResourceAsStream(path), type);
			p.realize();
			p.prefetch();
			return p;
		} catch (Exception e) {
			return null;
		}
	}
}//SoundPlayer
