/*
 * Checks that starting the emulated MIDlet puts the game canvas on the display and that the about
 * text ends with the JAD's version.
 */
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;

import org.junit.Test;

public class GameStartTest {

	@Test
	public void startShowsTheGameCanvasWithTheJadVersion() {
		GameMidlet midlet = Emulator.start();
		assertSame(midlet.game, Display.getDisplay(midlet).getCurrent());
		assertTrue(GameMidlet.aboutText, GameMidlet.aboutText.endsWith("1.0.4"));
	}
}
