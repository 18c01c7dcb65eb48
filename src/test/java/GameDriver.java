import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/**
 * Runs SuperHero in MicroEmulator (no window) inside the test's JVM and plays it as a player does:
 * commands, keys and touches go in on the emulator's event thread, time passes through the game's own paint frames.
 */
class GameDriver
{
	/**
	 * One MIDlet is shared by every test in the JVM. It is reused until a quit replaces the
	 * bridge's current MIDlet.
	 */
	static SuperHero hero;
	/** The game states seen, in order, while the MIDlet started. */
	static java.util.List<Integer> statesSeen = new ArrayList<Integer>();
	private static Thread rigThread;

	/** Starts the MIDlet (the emulator at the first call) and waits for its menu. */
	static SuperHero start()
	{
		// After 退出游戏 the bridge no longer holds this hero, so the next call starts a fresh one.
		if( hero != null && MIDletBridge.getCurrentMIDlet() == hero )
			return hero;
		statesSeen.clear();
		// The first call boots the emulator with an in-memory record store. Later calls restart
		// the MIDlet in the emulator that is already running, so records written by a quit are
		// still there.
		if( MIDletBridge.getMicroEmulator() == null )
			Headless.main( new String[] { "--rms", "memory", "--appclassloader", "system",
					"--device", "org/microemu/device/large/device.xml", "SuperHero" } );
		else
			((Common) MIDletBridge.getMicroEmulator()).initMIDlet( true );
		waitFor( "the menu", 30000, () -> {
			// A state is added only when it differs from the last one seen. Polling runs every 5
			// ms, so a state that lasts less than one poll can be missed.
			if( statesSeen.isEmpty() || statesSeen.get( statesSeen.size() - 1 ) != GameCanvas.state )
				statesSeen.add( GameCanvas.state );
			return GameCanvas.state == GameCanvas.MAIN_MENU && SuperHero.display != null
					&& SuperHero.display.getCurrent() instanceof List;
		} );
		hero = (SuperHero) MIDletBridge.getCurrentMIDlet();
		return hero;
	}

	static void waitFor( String what, long millis, BooleanSupplier condition )
	{
		// The deadline is checked only after the condition fails, so a condition already true
		// passes even with a budget of 0.
		long end = System.currentTimeMillis() + millis;
		while( !condition.getAsBoolean() ) {
			if( System.currentTimeMillis() > end )
				fail( "timed out waiting for " + what + " (state " + GameCanvas.state + ")" );
			try {
				Thread.sleep( 5 );
			} catch( InterruptedException e ) {
				throw new RuntimeException( e );
			}
		}
	}

	static void waitForState( int state )
	{
		waitFor( "state " + state, 60000, () -> GameCanvas.state == state );
	}

	static Displayable current()
	{
		return SuperHero.display.getCurrent();
	}

	/** Waits for the screen to be a List or Form with this title. */
	static Displayable waitForScreen( String title )
	{
		waitFor( "screen " + title, 10000, () -> current() != null && title.equals( current().getTitle() ) );
		return current();
	}

	/** Runs the action on the emulator's event thread, between two paint frames, and waits for it. */
	static void onEventThread( Runnable action )
	{
		CountDownLatch done = new CountDownLatch( 1 );
		// The lambda records the throwable here, and it is rethrown on the test thread, so the
		// test fails instead of the event thread.
		Throwable[] thrown = new Throwable[1];
		SuperHero.display.callSerially( () -> {
			try {
				action.run();
			} catch( Throwable t ) {
				thrown[0] = t;
			}
			done.countDown();
		} );
		try {
			assertTrue( "event thread stuck", done.await( 10, TimeUnit.SECONDS ) );
		} catch( InterruptedException e ) {
			// When unrig() interrupts the rig thread during this wait, the flag is set again so
			// the loop in rig() ends.
			Thread.currentThread().interrupt(); // unrig()
			return;
		}
		if( thrown[0] != null )
			throw new AssertionError( thrown[0] );
	}

	static String[] items( List list )
	{
		String[] items = new String[list.size()];
		for( int i = 0; i < items.length; i++ )
			items[i] = list.getString( i );
		return items;
	}

	/** Selects the entry of the List on screen and presses its 确定 command. */
	static void choose( String label )
	{
		choose( label, () -> {} );
	}

	/** As choose(label), then runs after on the event thread, before the next paint. */
	static void choose( String label, Runnable after )
	{
		// Only the menu and help lists are accepted, and only once the label is among their
		// entries.
		waitFor( "a list holding " + label, 10000, () -> ( current() == hero.menuList || current() == hero.helpList )
				&& Arrays.asList( items( (List) current() ) ).contains( label ) );
		List list = (List) current();
		onEventThread( () -> {
			// The entry is selected before the command is sent, so the command acts on that entry.
			list.setSelectedIndex( Arrays.asList( items( list ) ).indexOf( label ), true );
			hero.commandAction( hero.okCommand, list );
			// This runs in the same event-thread slot as the command, so it sees the state the
			// command left before any paint.
			after.run();
		} );
	}

	static void key( int keyCode, boolean pressed )
	{
		onEventThread( () -> {
			if( pressed )
				hero.game.keyPressed( keyCode );
			else
				hero.game.keyReleased( keyCode );
		} );
	}

	/** From wherever the game stands, through the 菜单 command, to the menu. */
	static void toMenu()
	{
		start();
		// Any List on screen counts as the menu already reached.
		if( !( current() instanceof List ) )
			onEventThread( () -> hero.commandAction( hero.menuCommand, hero.game ) );
	}

	/** The menu, then 开始游戏, then play. */
	static void newGame()
	{
		toMenu();
		choose( "开始游戏" );
		waitForState( GameCanvas.GAME_STATE );
	}

	/** Applies a setting, on the event thread, to every wall that has not yet reached the character, until unrig(). */
	static void rig( Consumer<Board> setting )
	{
		// Only one rig thread runs at a time; a new rig replaces the old one.
		unrig();
		rigThread = new Thread( () -> {
			while( !Thread.currentThread().isInterrupted() ) {
				onEventThread( () -> {
					// Walls at step 4 or more have reached the character and are left as they are.
					for( Board board : hero.game.enemies )
						if( board.active && board.step < 4 )
							setting.accept( board );
				} );
				try {
					// The setting is applied again every 20 ms, so walls that appear later get it
					// too.
					Thread.sleep( 20 );
				} catch( InterruptedException e ) {
					return;
				}
			}
		} );
		// As a daemon, a rig left running does not keep the JVM alive.
		rigThread.setDaemon( true );
		rigThread.start();
	}

	static void unrig()
	{
		if( rigThread != null ) {
			rigThread.interrupt();
			try {
				// After the join, no further setting lands once unrig() has returned.
				rigThread.join();
			} catch( InterruptedException e ) {
				throw new RuntimeException( e );
			}
			rigThread = null;
		}
	}

	static void setCells( Board board, boolean open )
	{
		// A wall is 3 by 3 cells.
		for( int i = 0; i < 3; i++ )
			for( int j = 0; j < 3; j++ )
				board.open[i][j] = open;
	}
}
