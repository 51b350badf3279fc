/*
 * The helpers round and update build a fresh first-level board and step it; the tests add flames
 * or burn cells directly and check what Board.update does.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/**
 * The lattice through Board and Flame as the game joins them: a round on the first level, whose
 * pieces are 8 x 10 cells, with no bulbs.
 */
public class GridTest {

	static Board round() {
		Emulator.start();
		Board board = new Board(ImageLoader.getPageImages()[0], 0, 0, new Bonus(0), true);
		// With no bulbs, nothing can put out a flame or cost a life.
		board.bulbs.removeAllElements();
		board.bulbCount = 0;
		return board;
	}

	static void update(Board board, int times) {
		for (int i = 0; i < times; i++)
			board.update();
	}

	@Test
	public void aFlameBurnsItsRopeAndSplitsAtTheNextNode() {
		Board board = round();
		// A flame on the bottom line moving up, with the speed Cursor.fire gives a one-cell step.
		board.flames.addElement(new Flame(board.grid, 16, 39, 0, -1 << 10, 24));
		update(board, 9);
		assertEquals(1, board.flames.size());
		update(board, 1);
		// at (16, 30) it goes on left, right and up, not back down
		assertEquals(3, board.flames.size());
		for (int y = 30; y < 39; y++)
			assertFalse(board.grid.hasRope(16, y, (byte) 2));
		// The rope going on up from the node is still unburnt.
		assertTrue(board.grid.hasRope(16, 30, (byte) 1));
	}

	@Test
	public void aFlameDiesAtANodeWithNoUnburntRopeAhead() {
		Board board = round();
		board.flames.addElement(new Flame(board.grid, 16, 36, 0, 1 << 10, 24));
		// After three updates it is on the bottom line, and the fourth removes it.
		update(board, 3);
		assertEquals(1, board.flames.size());
		update(board, 1);
		assertEquals(0, board.flames.size());
	}

	@Test
	public void aPieceWithItsBorderBurntIsRevealedAndAClearedGridEndsTheRound() {
		Board board = round();
		Image picture = ImageLoader.getPageImages()[0];
		Image screen = Image.createImage(176, 220);
		int[] pixel = new int[2];
		// On a 176 x 220 screen over 32 x 40 cells the first piece spans about 44 x 55 px, so the
		// pixel at (20, 20) lies inside it.
		picture.getRGB(pixel, 0, 1, 20, 20, 1, 1);
		// The top, bottom and left sides of the first piece, whose corners are (0, 0) and (8, 10).
		for (int i = 0; i <= 8; i++) {
			board.grid.burnAt(i, 0);
			board.grid.burnAt(i, 10);
		}
		for (int i = 0; i < 10; i++) {
			board.grid.burnAt(0, i);
			// all of the right side but (8, 9)
			if (i < 9)
				board.grid.burnAt(8, i);
		}
		// The round goes on and the cover still hides the picture there.
		assertEquals(0, board.update());
		board.paint(screen.getGraphics(), 176, 220);
		screen.getRGB(pixel, 1, 1, 20, 20, 1, 1);
		assertTrue(pixel[0] != pixel[1]);

		// With the last cell of its border burnt the piece is revealed and shows the picture's
		// pixel.
		board.grid.burnAt(8, 9);
		board.update();
		board.paint(screen.getGraphics(), 176, 220);
		screen.getRGB(pixel, 1, 1, 20, 20, 1, 1);
		assertEquals(pixel[0], pixel[1]);
		assertFalse(board.grid.isCleared());

		for (int x = 0; x < 32; x++)
			for (int y = 0; y < 40; y++)
				board.grid.burnAt(x, y);
		assertEquals(1, board.update());
		// Lines at x 0, 8, 16, 24, 31 and y 0, 10, 20, 30, 39 make 4 x 4 pieces.
		assertEquals(16, board.grid.pieceCount);
	}
}
