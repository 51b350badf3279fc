import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Plays one MIDI resource through MIDP's media API. No error escapes: when the resource cannot be
 * played there is no player, and it is simply not playing.
 */
final class MusicPlayer {

	private final String resource;

	private Player player;

	MusicPlayer(String resource) {
		this.resource = resource;
		load();
	}

	/**
	 * A new, prefetched player for the resource in place of the earlier one.
	 */
	final void load() {
		// The old player is closed, not left holding its resources.
		if (player != null)
			player.close();
		player = null;
		try {
			Player p = Manager.createPlayer(getClass().getResourceAsStream(resource), "audio/midi");
			// a player that the host could not open is not in the unrealized state of a new one
			if (p.getState() == Player.UNREALIZED) {
				p.realize();
				p.prefetch();
				player = p;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Starts playing; -1 loops endlessly.
	 */
	final void play(int loops) {
		try {
			// With no player, the NullPointerException is caught here, so play, stop and rewind do
			// nothing.
			player.setLoopCount(loops);
			player.start();
		} catch (Exception e) {
		}
	}

	final boolean isPlaying() {
		return player != null && player.getState() == Player.STARTED;
	}

	final void stop() {
		try {
			player.stop();
		} catch (Exception e) {
		}
	}

	final void rewind() {
		try {
			player.setMediaTime(0);
		} catch (Exception e) {
		}
	}
}
