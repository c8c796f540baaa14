import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Sound output: channel 0 plays one effect at a time, channel 1 plays looping music.
 * Sound id n is the resource "/s" + n + ".mid" (0 menu music, 2 confirm, 3 hit, 4 finale,
 * 5 level music, 6 result); a missing resource or a failing player just stays silent.
 * The sound mode (0..3) enables music with bit 0 and effects with bit 1.
 */
public class SoundPlayer {
	static boolean enabled		= true;

	// Saved as the first field of the save header (SaveManager), loaded at start.
	static int mode				= 3;

	// Channels: 0 effects, 1 music. Music stays off until start-up enables it.
	static boolean[] channelOn	= new boolean[] { true, false };
	static Player[] players		= new Player[2];
	static int[] playingIds		= new int[] { -1, -1 };
	static int[] priorities		= new int[2];

	static boolean allowed(int ch) {
		return channelOn[ch] && (mode & (ch == 1 ? 1 : 2)) != 0;
	}

	static void play(int id, int priority, int ch) {
		if (id < 0 || ch < 0 || ch > 1 || !allowed(ch)) {
			return;
		}

		if (ch == 1 && playingIds[1] == id && isPlaying()) {
			return;
		}

		if (ch == 0 && playingIds[0] >= 0 && priorities[0] > priority && isBusy(0)) {
			return;
		}

		stop(-1, ch);

		try {
			InputStream in = GameView.instance.getClass().getResourceAsStream(new StringBuffer().append("/s").append(id).append(".mid").toString());
			if (in == null) {
				return;
			}

			Player player = Manager.createPlayer(in, "audio/midi");
			player.realize();
			player.prefetch();
			if (ch == 1) {
				player.setLoopCount(-1);
			}

			players[ch] = player;
			playingIds[ch] = id;
			priorities[ch] = priority;

			player.start();
		} catch (Throwable t) {
			stop(-1, ch);
		}
	}

	// id -1 silences channel ch (any other ch: every channel); id >= 0 then starts that sound on ch.
	static void stop(int id, int ch) {
		for (int c = 0; c < 2; c++) {
			if (c == ch || ch < 0 || ch > 1) {
				Player player = players[c];
				players[c] = null;
				playingIds[c] = -1;
				if (player != null) {
					try {
						player.stop();
					} catch (Throwable t) {
					}
					try {
						player.close();
					} catch (Throwable t) {
					}
				}
			}
		}

		if (id >= 0) {
			play(id, 0, ch);
		}
	}

	static void release() {
		stop(-1, 2);
	}

	static void setChannel(int ch, boolean on) {
		channelOn[ch] = on;
		if (!on) {
			stop(-1, ch);
		}
	}

	static int getMode() {
		return mode;
	}

	static void setMode(int m) {
		mode = m;
		if (!allowed(1)) {
			stop(-1, 1);
		}
		if (!allowed(0)) {
			stop(-1, 0);
		}
	}

	static boolean isBusy(int ch) {
		Player player = players[ch];
		try {
			return player != null && player.getState() == Player.STARTED;
		} catch (Throwable t) {
			return false;
		}
	}

	static boolean isPlaying() {
		return isBusy(1);
	}

	static void vibrate(int ms) {
		if ((mode & 2) != 0 && Game.display != null) {
			try {
				Game.display.vibrate(ms);
			} catch (Throwable t) {
			}
		}
	}
}
