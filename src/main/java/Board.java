/*
 * Runs one round on a 32 by 40 cell grid, owning the grid, the player's cursor, the patrolling
 * bulbs and the live flames; update steps them and paint draws them. The flames vector is shared:
 * the cursor is handed it at creation and each flame appends its branches to it. update returns 1
 * once the grid is cleared or no lives remain, otherwise 0, and does nothing while paused.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Board {
	
	Bonus state;
	
	Grid grid;
	
	Cursor cursor;
	
	Vector flames = new Vector();
	
	Vector bulbs = new Vector();
	/**
	 * paint and update read bulbs 0 to bulbCount-1, and reset adds exactly bulbCount bulbs.
	 */
	int bulbCount = 5;
	
	int messageTimer;
	
	int tick;
	
	Image background;
	private static int gridWidth = 32;
	private static int gridHeight = 40;
	private boolean paused = false;
	
	public Board(Image background, int level, int variant, Bonus state, boolean mobility) {
		this.state = state;
		this.background = background;

		bulbCount = 5;
		
		grid = new Grid(gridWidth, gridHeight, level);

		// paint and update use the cursor, which only reset creates.
		if(mobility)
			reset();
	}

	private void reset() {
		
		cursor = new Cursor(grid, gridWidth/2, gridHeight-1, flames);

		flames.removeAllElements();

		bulbs.removeAllElements();
		
		for(int i = 0; i < bulbCount - 1; i++){
			
			// With gridWidth 32 and bulbCount 5 the first four bulbs start on the top row at x 0,
			// 6, 12 and 19; the last one, built with true, starts at the centre, x 16.
			bulbs.addElement(new Bulb(grid, gridWidth*i/bulbCount, 0, false));
		}
		
		bulbs.addElement(new Bulb(grid, gridWidth/2, 0, true));

		tick = 0;

		// Called on every reset, including a caught cursor, so state.update records the lost
		// attempt.
		state.update();
		
		// The attempt message stays up for the next 10 unpaused updates.
		messageTimer = 10;
	}

	public final void paint(Graphics g, int width, int height) {	
		
		if (state.lives == 0){
			
			g.setColor(0x000000);
			g.fillRect(0, 0, width, height);
			
		}else{
			grid.draw(g, width, height, background);
	
			cursor.draw(g, width, height, gridWidth, gridHeight);
			
			Bulb bulb;
			
			for(int i = 0; i < bulbCount; i++){
				
				bulb = (Bulb)bulbs.elementAt(i);				

				bulb.draw(g, width, height, gridWidth, gridHeight);
			}			

			Flame flame;
			
			for (int i = 0; i < flames.size(); i++){

				flame = (Flame)flames.elementAt(i);
				flame.draw(g, width, height, gridWidth, gridHeight);
			}
		}

		if (messageTimer > 0){	
			
			// 5 lives gives attempt 1, and 1 life gives attempt 5.
			int attemptNo = 6 - state.lives;
			String tries = GameMidlet.attemptText+Integer.toString(attemptNo);
			
			if(state.lives == 0)
				tries = "";			
			
			// The text is drawn black first, then red one pixel lower and to the right, so the red
			// text gets a dark shadow.
			g.setColor(0x000000);
			g.drawString(tries, (width>>1), (height>>1), Graphics.BASELINE|Graphics.HCENTER);
			g.setColor(0xff0000);
			g.drawString(tries, (width>>1)+1, (height>>1)+1, Graphics.BASELINE|Graphics.HCENTER);
		}
	}
	
	public final int update() {
		
		int i, cnt1, cnt2, cnt3;
		Flame flame;
		Bulb bulb;
		
		if (paused == true) {
			return 0;
		}

		cursor.update();

		grid.update();
        
		for(i = 0; i < flames.size(); i++){

			flame = (Flame)flames.elementAt(i);
			flame.advance(flames);

			if(flame.isAlive() == false){
				
				// Stepping i back keeps the next flame, which slides into slot i, from being
				// skipped; branches that advance appends are stepped in this same pass because
				// size is reread.
				flames.removeElementAt(i--);
			}
		}

		for(i = 0; i < bulbCount; i++){
			
			bulb = (Bulb)bulbs.elementAt(i);
			
			bulb.update();

			// Offsets of at most 1 on both axes put the bulb in one of the nine cells centred on
			// the cursor.
			cnt1 = Math.abs(bulb.getX() - cursor.getX());
			cnt2 = Math.abs(bulb.getY() - cursor.getY());

			// a bulb touching the cursor costs a life
			if(cnt1 <= 1 && cnt2 <= 1){
				
				reset();
			}
			
			for(cnt1 = 0; cnt1 < flames.size(); cnt1++){

				flame = (Flame)flames.elementAt(cnt1);

				cnt2 = Math.abs(bulb.getX() - flame.getX());
				cnt3 = Math.abs(bulb.getY() - flame.getY());

				// bulbs put out nearby flames
				if(cnt2 <= 2 && cnt3 <= 2){

					flames.removeElementAt(cnt1--);
				}
			}
		}
		
		++tick;
		
		if (messageTimer > 0)
			messageTimer--;

		if(isGameOver()){
			
			return 1;
		}
		return 0;
	}
	
	public final boolean hasLives() {
		if (state.lives > 0) {
			return true;
		} else {
			return false;
		}
	}

	public final void resume() {
		if (paused == false) {
			return;
		}
		paused = false;
	}	
	
	public final void pause() {
		if (paused == true) {
			return;
		}
		paused = true;
	}
	
	public final void fireUp() {
		cursor.fireUp();
	}
	public final void fireDown() {
		cursor.fireDown();
	}
	public final void fireLeft() {
		cursor.fireLeft();
	}
	public final void fireRight() {
		cursor.fireRight();
	}
	
	public final boolean isGameOver() {
		if ((grid.isCleared() == true) || (state.lives <= 0)) {
			return true;
		}
		return false;
	}	
}
