/*
 * Moves a burning point along the grid's ropes by dx and dy each advance, burning the cell it
 * starts the step on. At a node it goes on only if rope continues ahead, or, once its seven-step
 * fuse has run out, splits into one-cell-per-step flames on each roped side other than straight
 * back and dies. Board calls advance once per tick and drops flames whose isAlive is false.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Flame {
	Grid grid;

	// positions are fixed point with 10 fraction bits
	int fixedX, fixedY;

	/**
	 * Velocity per advance, in the same fixed point; step is one whole cell.
	 */
	int dx, dy;

	Image frames[];
	int frameCount;

	Image shadow;

	int frame;

	/**
	 * Counts down from 7. Until it reaches zero, a flame at a node only checks for rope ahead, so
	 * branches born on a node leave it before they can split again.
	 */
	int fuseLength;

	int remainingLength;

	boolean alive = true;

	int step = 1 << 10;
	
	public Flame(Grid grid, int x, int y, int mx, int my, int remainingLength) {
		this.grid = grid;

		this.remainingLength = remainingLength;
		fuseLength = 7;
		dx = mx;
		dy = my;

		fixedX = x << 10;
		fixedY = y << 10;

		frames = Cursor.flameFrames;
		frameCount = Cursor.flameFrameCount;
		shadow = Cursor.shadows[0];
	}

	public final int getX() {
		return fixedX >> 10;
	}

	public final int getY() {
		return fixedY >> 10;
	}

	public final void draw(Graphics g, int w, int h, int gridWidth, int gridHeight) {
		// Scales from grid to screen space before removing the fraction bits, to keep precision.
		// For example, w=240, gridWidth=32 and fixedX=16<<10 give x=120.
		int x = w * fixedX / gridWidth >> 10;
		int y = h * fixedY / gridHeight >> 10;
		g.drawImage(shadow, x+1, y, Graphics.HCENTER|Graphics.VCENTER);
		g.drawImage(frames[frame % frameCount], x, y, Graphics.HCENTER|Graphics.VCENTER);
	}

	public final boolean isAlive() {
		return alive;
	}

	public final void advance(Vector flameList) {
		int x = fixedX >> 10;
		int y = fixedY >> 10;

		if(grid.isNode(x, y) == true){
			// rope direction bits: 1 up, 2 down, 4 left, 8 right
			byte exitBits = 0;
			
			if(dx == 0){
				if(dy > 0){
					exitBits = 2;
				}else{
					exitBits = 1;
				}
			}else if(dx > 0){
				exitBits = 8;
			}else{
				exitBits = 4;
			}

			if(fuseLength == 0){
				// With no length left the flame dies at this node without branching; children
				// inherit the length before this advance's decrement.
				if(remainingLength > 0){
					if(dx >= 0){
						if(grid.hasRope(x, y, (byte) 8) == true){
							flameList.addElement(new Flame(grid, x, y, step, 0, remainingLength));
						}
					}
					if(dx <= 0){
						if(grid.hasRope(x, y, (byte) 4) == true){
							flameList.addElement(new Flame(grid, x, y, -step, 0, remainingLength));
						}
					}
					if(dy >= 0){
						if(grid.hasRope(x, y, (byte) 2) == true){
							flameList.addElement(new Flame(grid, x, y, 0, step, remainingLength));
						}
					}
					if(dy <= 0){
						if(grid.hasRope(x, y, (byte) 1) == true){
							flameList.addElement(new Flame(grid, x, y, 0, -step, remainingLength));
						}
					}
				}
				alive = false;
			}else{
				if(grid.hasRope(x, y, exitBits) == false){
					alive = false;
				}
			}
		}
		fixedX += dx;
		fixedY += dy;
		grid.burnAt(x, y);
		++frame;
		--remainingLength;
		if(fuseLength > 0){
		--fuseLength;
		}
	}
}
