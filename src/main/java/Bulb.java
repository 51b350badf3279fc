import java.util.Random;

import javax.microedition.lcdui.Graphics;

/**
 * A water bulb patrolling the lattice, burnt rope or not: one cell every second update, and at
 * each node a random way on, straight back only when there is no other.
 */
public final class Bulb {

	private static final Random random = new Random();

	private Grid grid;

	private int x, y, dir, tick;

	/**
	 * It heads right, or down when created with down set.
	 */
	public Bulb(Grid grid, int x, int y, boolean down) {
		this.grid = grid;
		this.x = x;
		this.y = y;
		dir = down ? 2 : 8;
	}

	public final int getX() {
		return x;
	}

	public final int getY() {
		return y;
	}

	public final void update() {
		// Odd ticks return early, so the bulb moves one cell on every second update.
		if ((++tick & 1) != 0)
			return;
		if (grid.isNode(x, y)) {
			// 1 and 2, 4 and 8 are opposite ways
			int back = dir < 4 ? 3 - dir : 12 - dir;
			// Four ways less the one straight back leave at most three.
			int[] ways = new int[3];
			int count = 0;
			for (int way = 1; way <= 8; way <<= 1) {
				if (way != back && grid.goesOn(x, y, way))
					ways[count++] = way;
			}
			// With no way on but back, as at a dead end, the bulb turns round.
			dir = count > 0 ? ways[random.nextInt(count)] : back;
		}
		x += Grid.stepX(dir);
		y += Grid.stepY(dir);
	}

	public final void draw(Graphics g, int w, int h, int gridWidth, int gridHeight) {
		g.setColor(0x2060ff);
		g.fillArc(w * x / gridWidth - 3, h * y / gridHeight - 3, 7, 7, 0, 360);
	}
}
