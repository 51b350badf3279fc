/*
 * A full-screen MIDP canvas that runs the game: a thread started by start repaints every 80 ms and
 * advances the board while no menu and no result is showing. Key presses go to the open menu, or
 * else dismiss a shown result, pause the round or steer its fire. The loop's update, paint and
 * both key handlers synchronize on the canvas, so menu, board and result never change under one
 * another. Settings and scores are kept in static fields, read once by the constructor and written
 * to records 1 and 2 of one record store.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

/**
 * The game's full-screen canvas. Its loop thread runs the current round and repaints; it hands
 * keys to the menu or the round, moves between them, and keeps the settings and scores in RMS.
 */
public final class GameConfig extends Canvas implements Runnable {

	/**
	 * Static so that drawSoftKeys and other screens can read them; set once by the constructor.
	 */
	static int screenWidth, screenHeight;

	/**
	 * The left and right soft keys.
	 */
	static final int selectKey = -6;
	static final int backKey = -7;

	/**
	 * First-run defaults; load overwrites them from record 1 when it can be read.
	 */
	static int difficulty = 0;
	static int languageIndex = 0;
	static boolean musicOn = true;
	/**
	 * currentLevel is the difficulty the running round was started with, so record files its score
	 * there even if the difficulty changes later.
	 */
	static int selectedGirl, currentLevel;

	/**
	 * One row per difficulty; record keeps each row in descending order.
	 */
	static int[][] highScores = new int[3][5];
	static int[] lastScores = new int[3];
	/**
	 * Enabled names per difficulty.
	 */
	static int[] unlockedCounts = { 1, 1, 1 };

	/**
	 * Record 1 holds the settings, record 2 the scores.
	 */
	private static final String STORE = "game";

	private final GameMidlet midlet;
	/**
	 * A non-null menu is on screen and takes the keys; board stays set under it so that Continue
	 * can resume the paused round.
	 */
	MenuScreen menu;
	Board board;
	/**
	 * The score of the round that has just ended, shown until a key is pressed; -1 otherwise.
	 */
	private int result = -1;
	/**
	 * Volatile because pause and destroy clear it from another thread; run compares it with its
	 * own thread, so after a pause and a quick start the old thread exits and only the new one
	 * goes on.
	 */
	private volatile Thread loop;

	public GameConfig(Display display, GameMidlet midlet) {
		this.midlet = midlet;
		setFullScreenMode(true);
		screenWidth = getWidth();
		screenHeight = getHeight();
		// Runs before the language is applied and the menu is built, so both see the stored
		// settings.
		load();
		GameMidlet.applyLanguage();
		menu = new MenuScreen(false);
		display.setCurrent(this);
	}

	public final void start() {
		if (menu != null)
			menu.resume();
		if (board != null)
			board.resume();
		// A second start while the loop runs starts no second thread.
		if (loop == null) {
			loop = new Thread(this);
			loop.start();
		}
	}

	public final void pause() {
		loop = null;
		if (menu != null)
			menu.pause();
		if (board != null)
			board.pause();
	}

	public final void destroy() {
		loop = null;
	}

	public final void run() {
		Thread self = Thread.currentThread();
		while (loop == self) {
			synchronized (this) {
				// update returning 1 ends the round; record then sets result to zero or more,
				// which stops further updates until a key dismisses it.
				if (menu == null && result < 0 && board.update() == 1)
					record();
			}
			// Outside the lock: paint runs later on the UI thread and takes the lock itself.
			repaint();
			try {
				Thread.sleep(80);
			} catch (InterruptedException e) {
			}
		}
	}

	protected synchronized void paint(Graphics g) {
		if (menu != null) {
			menu.paint(g);
			return;
		}
		board.paint(g, screenWidth, screenHeight);
		// While the round runs only the left soft key is labelled, with the pause text.
		if (result < 0) {
			drawSoftKeys(g, "", GameMidlet.pauseText);
			return;
		}
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
		g.setColor(0xffffff);
		g.fillRect(10, 55, screenWidth - 20, 50);
		g.setColor(4, 7, 137);
		g.drawRect(10, 55, screenWidth - 20, 50);
		g.drawString(board.grid.isCleared() ? GameMidlet.congratsText : GameMidlet.tryAgainText, screenWidth / 2, 60, Graphics.TOP | Graphics.HCENTER);
		g.drawString(GameMidlet.scoreText + " " + result, screenWidth / 2, 80, Graphics.TOP | Graphics.HCENTER);
	}

	protected synchronized void keyPressed(int keyCode) {
		int action = getGameAction(keyCode);
		if (menu != null) {
			// 3 starts a new round, 4 continues the paused one and 5 exits; any other value leaves
			// the menu showing.
			switch (menu.handleKey(keyCode, action, true)) {
				case 3:
					currentLevel = difficulty;
					board = new Board(ImageLoader.getPageImages()[selectedGirl], difficulty, selectedGirl, new Bonus(difficulty), true);
					menu = null;
					break;
				case 4:
					board.resume();
					menu = null;
					break;
				case 5:
					try {
						midlet.destroyApp(true);
					} catch (Exception e) {
					}
					break;
			}
		} else if (result >= 0) {
			// The finished round is dropped: the menu opens on its difficulty's hi-scores.
			board = null;
			result = -1;
			showMenu(false).openHiScores();
		} else if (keyCode == selectKey) {
			board.pause();
			showMenu(true);
		} else if (action == UP || keyCode == KEY_NUM2) {
			board.fireUp();
		} else if (action == DOWN || keyCode == KEY_NUM8) {
			board.fireDown();
		} else if (action == LEFT || keyCode == KEY_NUM4) {
			board.fireLeft();
		} else if (action == RIGHT || keyCode == KEY_NUM6) {
			board.fireRight();
		}
	}

	protected synchronized void keyReleased(int keyCode) {
		// Only the menu sees releases; the round ignores them.
		if (menu != null)
			menu.handleKey(keyCode, getGameAction(keyCode), false);
	}

	private MenuScreen showMenu(boolean hasSavedGame) {
		menu = new MenuScreen(hasSavedGame);
		// Resumed here because start is not called again for a menu opened during play.
		menu.resume();
		return menu;
	}

	/**
	 * Scores the round that has just ended: time left times the number of pieces.
	 */
	private void record() {
		// Time left after the ticks spent, never below 0, times the piece count; with 300 left,
		// 120 ticks and 16 pieces it is 180 * 16 = 2880.
		result = Math.max(0, board.state.timeLeft - board.tick) * board.grid.pieceCount;
		lastScores[currentLevel] = result;
		int[] table = highScores[currentLevel];
		int i = table.length - 1;
		// Enters the score only if it beats the last entry, shifting lower ones down: 50 40 30 20
		// 10 and 35 become 50 40 35 30 20; a score equal to an entry goes below it.
		if (result > table[i]) {
			for (; i > 0 && table[i - 1] < result; i--)
				table[i] = table[i - 1];
			table[i] = result;
		}
		// Clearing with the last unlocked name unlocks the next one, up to the number of names.
		if (board.grid.isCleared() && selectedGirl == unlockedCounts[currentLevel] - 1
				&& unlockedCounts[currentLevel] < GameMidlet.girlNames.length)
			unlockedCounts[currentLevel]++;
		saveScores();
	}

	/**
	 * Draws the right soft key's label, then the left one's, each in its bottom corner.
	 */
	static void drawSoftKeys(Graphics g, String right, String left) {
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
		g.setColor(0xffff00);
		g.drawString(right, screenWidth - 2, screenHeight - 1, Graphics.BOTTOM | Graphics.RIGHT);
		g.drawString(left, 2, screenHeight - 1, Graphics.BOTTOM | Graphics.LEFT);
	}

	static void resetScores() {
		highScores = new int[3][5];
		lastScores = new int[3];
		unlockedCounts = new int[] { 1, 1, 1 };
		saveScores();
	}

	/**
	 * Three values, which load must read back in this same order.
	 */
	static void saveSettings() {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try {
			out.writeInt(difficulty);
			out.writeBoolean(musicOn);
			out.writeInt(languageIndex);
		} catch (IOException e) {
		}
		store(1, bytes.toByteArray());
	}

	private static void saveScores() {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try {
			// Seven ints per difficulty, five hi-scores, the last score and the unlocked count: 28
			// bytes each, 84 in all.
			for (int level = 0; level < 3; level++) {
				for (int i = 0; i < 5; i++)
					out.writeInt(highScores[level][i]);
				out.writeInt(lastScores[level]);
				out.writeInt(unlockedCounts[level]);
			}
		} catch (IOException e) {
		}
		store(2, bytes.toByteArray());
	}

	private static void store(int recordId, byte[] data) {
		try {
			RecordStore rs = RecordStore.openRecordStore(STORE, true);
			// Record IDs are handed out in order from 1, so empty records are added until this ID
			// exists; on a new store saving record 2 first adds records 1 and 2.
			while (rs.getNextRecordID() <= recordId)
				rs.addRecord(null, 0, 0);
			rs.setRecord(recordId, data, 0, data.length);
			rs.closeRecordStore();
		} catch (Exception e) {
		}
	}

	/**
	 * Reads what saveSettings and saveScores stored; a record not stored yet leaves the defaults.
	 */
	private static void load() {
		try {
			// Created when missing, so a first run finds an empty store and keeps the defaults.
			RecordStore rs = RecordStore.openRecordStore(STORE, true);
			// Each record has its own try, so a missing settings record does not stop the scores
			// from loading; values read before a failure keep what was read.
			try {
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(rs.getRecord(1)));
				difficulty = in.readInt();
				musicOn = in.readBoolean();
				languageIndex = in.readInt();
			} catch (Exception e) {
			}
			try {
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(rs.getRecord(2)));
				for (int level = 0; level < 3; level++) {
					for (int i = 0; i < 5; i++)
						highScores[level][i] = in.readInt();
					lastScores[level] = in.readInt();
					unlockedCounts[level] = in.readInt();
				}
			} catch (Exception e) {
			}
			rs.closeRecordStore();
		} catch (Exception e) {
		}
	}
}
