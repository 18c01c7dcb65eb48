import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Jobs 14 and 15: quitting writes the scores and the sound setting, and the next start reads them back. */
public class QuitTest
{
	/** Sets the ranking, turns the music off from the menu, then 退出游戏; returns whether the next paint is the loading screen. */
	static boolean quitWith( int[] scores )
	{
		SuperHero hero = GameDriver.start();
		GameDriver.onEventThread( () -> hero.game.scores = scores );
		// Sound is turned off only if it is on, so the value written is always the off setting.
		if( hero.game.sound.enabled )
			GameDriver.choose( "音效:关" );
		boolean[] loading = { false };
		// The check runs straight after the command, before the next paint.
		GameDriver.choose( "退出游戏", () -> loading[0] = GameCanvas.state == GameCanvas.LOAD_QUIT_STATE );
		// The MIDlet has ended once the bridge no longer holds it.
		GameDriver.waitFor( "the MIDlet's end", 10000, () -> MIDletBridge.getCurrentMIDlet() != hero );
		return loading[0];
	}

	@Test
	public void quitShowsWaitThenWritesTheRecordsAndEnds()
	{
		SuperHero hero = GameDriver.start();
		assertTrue( "请稍候... first", quitWith( new int[] { 900, 700, 500, 300, 100 } ) );
		assertNotSame( hero, MIDletBridge.getCurrentMIDlet() );
		// The six records are the five scores, then the sound setting as written with sound off.
		assertArrayEquals( new String[] { "900", "700", "500", "300", "100", "1" }, new RecordStorage().readAll() );
	}

	@Test
	public void nextStartReadsBackScoresAndSound()
	{
		// The scores survive because the in-memory store lives as long as the running emulator.
		quitWith( new int[] { 80, 60, 40, 20, 10 } );
		// The flag is reset so that only the record read at start can turn it off.
		MusicPlayer.enabled = true; // as on a phone, the music setting of the run before is not in memory
		SuperHero hero = GameDriver.start();
		assertArrayEquals( new int[] { 80, 60, 40, 20, 10 }, hero.game.scores );
		assertFalse( hero.game.sound.enabled );
		assertEquals( "音效:开", hero.menuList.getString( 2 ) );
	}
}
