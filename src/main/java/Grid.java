import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The rope lattice over the picture. Rope runs along the grid lines that cut the cells into
 * pieces of the picture; a piece is revealed once the rope all round it has burnt. Directions are
 * Flame's bits: 1 up, 2 down, 4 left, 8 right.
 */
public final class Grid {

	/**
	 * Piece sizes in cells per level: 8 x 10 (16 pieces), 8 x 8 (20) and 4 x 8 (40).
	 */
	private static final int[] pieceWidths = { 8, 8, 4 };
	private static final int[] pieceHeights = { 10, 8, 8 };

	private int width, height, level;

	/**
	 * Where the vertical and the horizontal lines lie: every piece size and the last cell.
	 */
	private int[] linesX, linesY;

	private boolean[][] burnt;

	private boolean[][] revealed;

	private int revealedCount;

	/**
	 * The score is multiplied by it.
	 */
	int pieceCount;

	private Image node, horizontal, vertical;

	public Grid(int width, int height, int level) {
		this.width = width;
		this.height = height;
		this.level = level;
		linesX = lines(width, pieceWidths[level]);
		linesY = lines(height, pieceHeights[level]);
		burnt = new boolean[width][height];
		revealed = new boolean[linesX.length - 1][linesY.length - 1];
		pieceCount = (linesX.length - 1) * (linesY.length - 1);
		node = ImageLoader.loadFrameImage(level);
		horizontal = ImageLoader.loadOrientedFrameImage(level, 0);
		vertical = ImageLoader.loadOrientedFrameImage(level, 1);
	}

	/**
	 * For 32 cells and pieces of 8 the lines are 0, 8, 16, 24 and 31.
	 */
	private static int[] lines(int cells, int size) {
		// cells - 2 keeps a multiple of size that is also the last cell from appearing twice: 33
		// cells of 8 give 0, 8, 16, 24, 32.
		int[] lines = new int[(cells - 2) / size + 2];
		for (int i = 0; i < lines.length - 1; i++)
			lines[i] = i * size;
		lines[lines.length - 1] = cells - 1;
		return lines;
	}

	static int stepX(int dir) {
		return dir == 8 ? 1 : (dir == 4 ? -1 : 0);
	}

	static int stepY(int dir) {
		return dir == 2 ? 1 : (dir == 1 ? -1 : 0);
	}

	private boolean onVertical(int x) {
		// The same lines as lines() gives: every multiple of the piece size, and the last cell.
		return x >= 0 && x < width && (x % pieceWidths[level] == 0 || x == width - 1);
	}

	private boolean onHorizontal(int y) {
		return y >= 0 && y < height && (y % pieceHeights[level] == 0 || y == height - 1);
	}

	public final boolean isNode(int x, int y) {
		return onVertical(x) && onHorizontal(y);
	}

	/**
	 * Whether the lattice goes on from (x, y) that way, burnt or not.
	 */
	final boolean goesOn(int x, int y, int dir) {
		int nx = x + stepX(dir);
		int ny = y + stepY(dir);
		// Moving up or down needs a vertical line, left or right a horizontal one, and the next
		// cell must be inside the grid.
		return (nx == x ? onVertical(x) && ny >= 0 && ny < height : onHorizontal(y) && nx >= 0 && nx < width);
	}

	/**
	 * Whether the lattice goes on that way and its next cell has not burnt yet.
	 */
	public final boolean hasRope(int x, int y, byte dir) {
		// goesOn comes first, so the burnt array is indexed only inside the grid.
		return goesOn(x, y, dir) && !burnt[x + stepX(dir)][y + stepY(dir)];
	}

	public final void burnAt(int x, int y) {
		burnt[x][y] = true;
	}

	/**
	 * Reveals each piece whose whole border, corners included, has burnt.
	 */
	public final void update() {
		for (int i = 0; i < linesX.length - 1; i++) {
			for (int j = 0; j < linesY.length - 1; j++) {
				// A revealed piece is skipped, so revealedCount counts each piece once.
				if (revealed[i][j])
					continue;
				boolean allBurnt = true;
				// The line cells are shared, so burning one side counts for both neighbouring
				// pieces.
				for (int x = linesX[i]; x <= linesX[i + 1]; x++)
					allBurnt &= burnt[x][linesY[j]] && burnt[x][linesY[j + 1]];
				for (int y = linesY[j]; y <= linesY[j + 1]; y++)
					allBurnt &= burnt[linesX[i]][y] && burnt[linesX[i + 1]][y];
				if (allBurnt) {
					revealed[i][j] = true;
					revealedCount++;
				}
			}
		}
	}

	public final boolean isCleared() {
		return revealedCount == pieceCount;
	}

	/**
	 * The picture, the level's cover over each piece not revealed yet, then the unburnt rope.
	 */
	public final void draw(Graphics g, int w, int h, Image background) {
		g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
		Image cover = ImageLoader.getTileImages()[level];
		for (int i = 0; i < linesX.length - 1; i++) {
			for (int j = 0; j < linesY.length - 1; j++) {
				if (!revealed[i][j]) {
					int left = w * linesX[i] / width;
					int top = h * linesY[j] / height;
					// The clip limits the cover to this piece's rectangle, scaled from cells to
					// pixels.
					g.setClip(left, top, w * linesX[i + 1] / width - left, h * linesY[j + 1] / height - top);
					g.drawImage(cover, 0, 0, Graphics.TOP | Graphics.LEFT);
				}
			}
		}
		// Reset so the rope is drawn over the whole area.
		g.setClip(0, 0, w, h);
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				// Burnt cells are not drawn at all.
				if (!burnt[x][y] && (onVertical(x) || onHorizontal(y))) {
					Image piece = isNode(x, y) ? node : (onVertical(x) ? vertical : horizontal);
					g.drawImage(piece, w * x / width, h * y / height, Graphics.HCENTER | Graphics.VCENTER);
				}
			}
		}
	}
}
