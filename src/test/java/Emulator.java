import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts GameMidlet in MicroEmulator inside the test's JVM, as the host starts it, with the JAD's
 * properties and the system class loader, so that the tests see the game's own classes.
 */
final class Emulator {

	static GameMidlet midlet;

	private static Image screen;

	static synchronized GameMidlet start() {
		// The emulator starts once per JVM; later calls return the same midlet.
		if (midlet == null) {
			// The system class loader lets the tests see the same classes, and a file RMS keeps
			// records across a restart.
			Headless.main(new String[] { "--usesystemclassloader", "--rms", "file", "--propertiesjad", "src/main/jad/game.jad", "GameMidlet" });
			midlet = (GameMidlet) MIDletBridge.getCurrentMIDlet();
			screen = Image.createImage(GameConfig.screenWidth, GameConfig.screenHeight);
			// the headless host does not paint: the intro runs its frames here
			for (int i = 0; i < 25; i++)
				paint();
		}
		return midlet;
	}

	/**
	 * A new run: the first-run values, then what the last run stored.
	 */
	static GameMidlet restart() {
		// The fields are static and outlive the midlet, so they are reset here; only what RMS
		// stored comes back.
		GameConfig.difficulty = 0;
		GameConfig.languageIndex = 0;
		GameConfig.musicOn = true;
		GameConfig.highScores = new int[3][5];
		GameConfig.lastScores = new int[3];
		GameConfig.unlockedCounts = new int[] { 1, 1, 1 };
		midlet = null;
		return start();
	}

	/**
	 * The main menu, with no round to continue.
	 */
	static GameConfig mainMenu() {
		GameConfig game = start().game;
		// Locked like the loop thread and key handlers, which read menu and board.
		synchronized (game) {
			game.board = null;
			game.menu = new MenuScreen(false);
		}
		return game;
	}

	static Image screen() {
		paint();
		return screen;
	}

	static Graphics paint() {
		Graphics g = screen.getGraphics();
		midlet.game.paint(g);
		return g;
	}

	static void press(int... keyCodes) {
		for (int i = 0; i < keyCodes.length; i++) {
			// Released too, as the menu acts on both.
			midlet.game.keyPressed(keyCodes[i]);
			midlet.game.keyReleased(keyCodes[i]);
		}
	}

	static int pixel(int x, int y) {
		int[] argb = new int[1];
		screen().getRGB(argb, 0, 1, x, y, 1, 1);
		return argb[0] & 0xffffff;
	}
}
