/*
 * Test the menu's music through MenuScreen's private static musicPlayer, read by reflection; each
 * check follows an Emulator.paint call, since the headless host does not paint by itself.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;

/**
 * The menu's music, played into ALSA's null device that the build sets for the tests.
 */
public class MusicTest {

	static Field musicPlayer() throws Exception {
		Field field = MenuScreen.class.getDeclaredField("musicPlayer");
		field.setAccessible(true);
		return field;
	}

	@Test
	public void theMenuPlaysMusicThatStarAndTheSoundSettingSwitch() throws Exception {
		Emulator.mainMenu();
		GameConfig.musicOn = true;
		Emulator.paint();
		MusicPlayer player = (MusicPlayer) musicPlayer().get(null);
		assertTrue(player.isPlaying());

		// 42 is the code of the star key, which switches the music off and on again.
		Emulator.press(42);
		Emulator.paint();
		assertFalse(player.isPlaying());
		Emulator.press(42);
		Emulator.paint();
		assertTrue(player.isPlaying());

		// Settings, Sound
		Emulator.press(56, GameConfig.selectKey, 56, GameConfig.selectKey);
		Emulator.paint();
		assertFalse(GameConfig.musicOn);
		assertFalse(player.isPlaying());
		Emulator.press(GameConfig.selectKey);
		Emulator.paint();
		assertTrue(player.isPlaying());
	}

	@Test
	public void musicThatCannotPlayIsTurnedOff() throws Exception {
		Emulator.mainMenu();
		Field field = musicPlayer();
		Object player = field.get(null);
		try {
			// A missing resource leaves this player with nothing to play, so the menu turns the
			// music off and drops the player.
			field.set(null, new MusicPlayer("/none.mid"));
			GameConfig.musicOn = true;
			Emulator.paint();
			assertFalse(GameConfig.musicOn);
			assertNull(field.get(null));
		} finally {
			// The earlier player and setting are put back for later tests.
			field.set(null, player);
			GameConfig.musicOn = true;
		}
	}
}
