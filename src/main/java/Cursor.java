import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The fire the player steers. It stands on a node; a fire key sets it off along the lattice that
 * way, one cell per update, to the next node, and lights a flame there while that rope is unburnt.
 */
public final class Cursor {

	static Image[] flameFrames = ImageLoader.getEffectImages();
	static int flameFrameCount = flameFrames.length;

	/**
	 * A dark, half-transparent copy of each flame frame.
	 */
	static Image[] shadows = new Image[flameFrameCount];

	static {
		for (int i = 0; i < flameFrameCount; i++) {
			int w = flameFrames[i].getWidth();
			int h = flameFrames[i].getHeight();
			int[] argb = new int[w * h];
			flameFrames[i].getRGB(argb, 0, w, 0, 0, w, h);
			// black, with half of each pixel's alpha
			for (int p = 0; p < argb.length; p++)
				argb[p] = (argb[p] >>> 25) << 24;
			shadows[i] = Image.createRGBImage(argb, w, h, true);
		}
	}

	private Grid grid;

	/**
	 * Board's flame list, where the lit flames go.
	 */
	private Vector flames;

	private int x, y, dx, dy, frame;

	private boolean moving;

	public Cursor(Grid grid, int x, int y, Vector flames) {
		this.grid = grid;
		this.x = x;
		this.y = y;
		this.flames = flames;
	}

	public final int getX() {
		return x;
	}

	public final int getY() {
		return y;
	}

	public final void fireUp() {
		fire((byte) 1);
	}

	public final void fireDown() {
		fire((byte) 2);
	}

	public final void fireLeft() {
		fire((byte) 4);
	}

	public final void fireRight() {
		fire((byte) 8);
	}

	private void fire(byte dir) {
		// Keys are ignored while the cursor travels and where the lattice does not go on that way.
		if (moving || !grid.goesOn(x, y, dir))
			return;
		dx = Grid.stepX(dir);
		dy = Grid.stepY(dir);
		moving = true;
		// A flame is lit only if the first cell ahead is unburnt; otherwise the cursor still
		// moves, along burnt rope.
		if (grid.hasRope(x, y, dir))
			flames.addElement(new Flame(grid, x, y, dx << 10, dy << 10, 24));
	}

	public final void update() {
		// Counts even while the cursor stands, so the flame keeps animating.
		++frame;
		if (moving) {
			x += dx;
			y += dy;
			// Stays true until the cursor lands on the next node along its line.
			moving = !grid.isNode(x, y);
		}
	}

	public final void draw(Graphics g, int w, int h, int gridWidth, int gridHeight) {
		int sx = w * x / gridWidth;
		int sy = h * y / gridHeight;
		// The shadow goes first, one pixel to the right, so the flame covers it.
		g.drawImage(shadows[frame % flameFrameCount], sx + 1, sy, Graphics.HCENTER | Graphics.VCENTER);
		g.drawImage(flameFrames[frame % flameFrameCount], sx, sy, Graphics.HCENTER | Graphics.VCENTER);
	}
}
