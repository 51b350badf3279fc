/*
 * End-to-end tests through the emulated MIDlet: keys go through Emulator.press into the canvas
 * while its own loop thread advances the round, so waitFor polls the board's tick. They cover
 * starting, pausing and continuing a round, scoring a cleared one, resetting the scores, keeping
 * settings and scores across an exit and restart, and wrapping the help text.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class GameFlowTest {

	/**
	 * 56 is the code of the 8 key, which the menus take as down.
	 */
	static final int SELECT = GameConfig.selectKey, BACK = GameConfig.backKey, DOWN = 56;

	/**
	 * The box of the hi-score table, help and about.
	 */
	static final int BOX = 0xffffff;

	static void waitFor(Board board, int tick) throws InterruptedException {
		// Up to 100 waits of 20 ms, two seconds, for the loop thread to reach the tick.
		for (int i = 0; i < 100 && board.tick < tick; i++)
			Thread.sleep(20);
		assertTrue(board.tick >= tick);
	}

	@Test
	public void newGameStartsARoundAndContinueGoesOnWithIt() throws Exception {
		GameConfig game = Emulator.mainMenu();
		// New Game, then the name screen, whose preselected name is the last unlocked one.
		Emulator.press(SELECT, SELECT);
		assertNull(game.menu);
		assertEquals(GameConfig.unlockedCounts[GameConfig.difficulty] - 1, GameConfig.selectedGirl);
		Board board = game.board;
		waitFor(board, 2);

		// Pausing opens the menu over the round, and its tick stays put for 300 ms.
		Emulator.press(SELECT);
		assertNotNull(game.menu);
		int tick = board.tick;
		Thread.sleep(300);
		assertEquals(tick, board.tick);

		// Continue takes up the same board, whose ticks go on.
		Emulator.press(SELECT);
		assertNull(game.menu);
		assertSame(board, game.board);
		waitFor(board, tick + 2);
	}

	@Test
	public void aClearedRoundIsScoredAndTheMenuShowsItsHiScores() throws Exception {
		GameConfig game = Emulator.mainMenu();
		int unlocked = GameConfig.unlockedCounts[GameConfig.difficulty];
		Emulator.press(SELECT, SELECT);
		Board board = game.board;
		int level = GameConfig.currentLevel;
		assertEquals(GameConfig.difficulty, level);
		// Under the canvas lock, so the loop's update does not run halfway through the burning.
		synchronized (game) {
			for (int x = 0; x < 32; x++)
				for (int y = 0; y < 40; y++)
					board.grid.burnAt(x, y);
		}
		for (int i = 0; i < 100 && !board.isGameOver(); i++)
			Thread.sleep(20);
		// Extra time for the loop to record the score and repaint.
		Thread.sleep(200);

		// The same formula as GameConfig.record; the score is positive, so no clamping to 0
		// applies.
		int score = (board.state.timeLeft - board.tick) * board.grid.pieceCount;
		assertTrue(score > 0);
		assertEquals(score, GameConfig.lastScores[level]);
		int[] table = GameConfig.highScores[level];
		for (int i = 1; i < 5; i++)
			assertTrue(table[i - 1] >= table[i]);
		assertTrue(score <= table[0] && score >= table[4]);
		// Clearing with the preselected last unlocked name unlocks one more, capped at the number
		// of names.
		assertEquals(Math.min(unlocked + 1, GameMidlet.girlNames.length), GameConfig.unlockedCounts[level]);
		// While the result is shown this pixel is not the box colour; after a key the hi-score box
		// covers it.
		assertNotEquals(BOX, Emulator.pixel(6, 40));

		Emulator.press(DOWN);
		assertNotNull(game.menu);
		assertNull(game.board);
		assertEquals(BOX, Emulator.pixel(6, 40));
	}

	@Test
	public void resetAsksFirstAndClearsTheScores() {
		Emulator.mainMenu();
		int level = GameConfig.difficulty;
		GameConfig.highScores[level][0] = 500;
		GameConfig.unlockedCounts[level] = 3;
		// This path reaches the reset question, and BACK declines, so the scores stay.
		Emulator.press(DOWN, DOWN, SELECT, SELECT, BACK);
		assertEquals(500, GameConfig.highScores[level][0]);

		// Confirming clears every difficulty's scores and unlock counts and opens the hi-score
		// box.
		Emulator.press(SELECT, SELECT);
		assertArrayEquals(new int[5], GameConfig.highScores[level]);
		assertArrayEquals(new int[] { 1, 1, 1 }, GameConfig.unlockedCounts);
		assertEquals(BOX, Emulator.pixel(6, 40));
	}

	@Test
	public void settingsAndScoresOutliveExitAndRestart() {
		Emulator.mainMenu();
		GameMidlet midlet = Emulator.midlet;
		// Settings: the difficulty, then the language, each one on
		Emulator.press(DOWN, SELECT, SELECT, DOWN, DOWN, SELECT);
		int difficulty = GameConfig.difficulty;
		int language = GameConfig.languageIndex;
		int[][] highScores = GameConfig.highScores;
		assertEquals(GameMidlet.newGameLabels[language], GameMidlet.newGameText);
		// leaving Settings stores them; then Exit, Yes
		Emulator.press(BACK, BACK, SELECT);
		// Exit replaced the running MIDlet.
		assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());

		// restart puts the first-run values back into the static fields, so the equal values
		// checked next can only come from the record store.
		Emulator.restart();
		assertNotSame(midlet, Emulator.midlet);
		assertEquals(difficulty, GameConfig.difficulty);
		assertEquals(language, GameConfig.languageIndex);
		assertEquals(GameMidlet.newGameLabels[language], GameMidlet.newGameText);
		for (int level = 0; level < 3; level++)
			assertArrayEquals(highScores[level], GameConfig.highScores[level]);
	}

	@Test
	public void helpPutsAWordWiderThanTheColumnOnALineOfItsOwn() {
		Emulator.mainMenu();
		// A single word wider than the 120-pixel strip checked below.
		String help = GameMidlet.helpText, word = "Donaudampfschifffahrtsgesellschaftskapit\u00e4n";
		GameMidlet.helpText = "Der " + word + "\n\n" + word;
		try {
			Emulator.press(DOWN, DOWN, DOWN, SELECT);
			Image screen = Emulator.screen();
			int lineHeight = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL).getHeight();
			// The help text is taken to start 4 px below a medium bold title drawn at y 43.
			int top = 43 + Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM).getHeight() + 4;
			int[] row = new int[120];
			boolean[] ink = new boolean[4];
			// Each of the first four lines counts as inked if any pixel in a 120-pixel strip from
			// x 13 differs from the box colour.
			for (int line = 0; line < ink.length; line++)
				for (int y = top + line * lineHeight; y < top + (line + 1) * lineHeight; y++) {
					screen.getRGB(row, 0, row.length, 13, y, row.length, 1);
					for (int x = 0; x < row.length; x++)
						ink[line] |= (row[x] & 0xffffff) != BOX;
				}
			// "Der ", the word, the blank line, the word again
			assertArrayEquals(new boolean[] { true, true, false, true }, ink);
		} finally {
			// Restored so that later tests see the real help text.
			GameMidlet.helpText = help;
		}
	}
}
