/*
 * Drive a first-level round from GridTest.round, calling Board.update directly rather than through
 * the game loop, to check how the cursor, its flames and the bulbs act on one another.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The fire and the water bulbs through Board as the game joins them.
 */
public class CursorBulbTest {

	@Test
	public void aFireKeyLightsTheRopeAndTheCursorFollowsItToTheNextNode() {
		Board board = GridTest.round();
		// The cursor starts at (16, 39) on the bottom line, and the rope above it is unburnt, so
		// one flame is lit.
		board.fireUp();
		assertEquals(1, board.flames.size());
		GridTest.update(board, 1);
		// a key while it travels does nothing
		board.fireLeft();
		assertEquals(1, board.flames.size());
		// Nine updates in all take the cursor nine cells up to the node at y 30.
		GridTest.update(board, 8);
		assertEquals(16, board.cursor.getX());
		assertEquals(30, board.cursor.getY());
		// Standing on a node, further updates leave it where it is.
		GridTest.update(board, 5);
		assertEquals(30, board.cursor.getY());
		for (int y = 30; y < 39; y++)
			assertFalse(board.grid.hasRope(16, y, (byte) 2));

		// no rope is left that way: the cursor goes back down without a flame
		int flames = board.flames.size();
		// The rope below has burnt, so the cursor moves back down without lighting a flame.
		board.fireDown();
		assertEquals(flames, board.flames.size());
		GridTest.update(board, 9);
		assertEquals(39, board.cursor.getY());
	}

	@Test
	public void aBulbAtTheCursorCostsALifeUntilNoneAreLeft() {
		Board board = GridTest.round();
		assertEquals(5, board.state.lives);
		for (int lives = 4; lives >= 0; lives--) {
			board.bulbs.removeAllElements();
			// A bulb one cell above the cursor, heading down; each single update costs a life and
			// the fifth returns 1.
			board.bulbs.addElement(new Bulb(board.grid, 16, 38, true));
			board.bulbCount = 1;
			int ended = board.update();
			assertEquals(lives, board.state.lives);
			assertEquals(lives == 0 ? 1 : 0, ended);
			assertEquals(39, board.cursor.getY());
			assertTrue(board.messageTimer > 0);
		}
		assertEquals(0, board.state.timeLeft);
	}

	@Test
	public void aBulbPutsOutAFlameNextToIt() {
		Board board = GridTest.round();
		board.bulbs.addElement(new Bulb(board.grid, 8, 15, true));
		board.bulbCount = 1;
		// A flame four cells below the bulb, moving up; it lasts one update and is gone after the
		// second.
		board.flames.addElement(new Flame(board.grid, 8, 19, 0, -1 << 10, 24));
		board.update();
		assertEquals(1, board.flames.size());
		board.update();
		assertEquals(0, board.flames.size());
	}
}
