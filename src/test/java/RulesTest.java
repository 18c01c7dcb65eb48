/*
 * Checks the rule methods the play tests rest on: Board's hit test and tick, GameCanvas.addScore,
 * Cursor.keepInBounds and the record store's seeding. GameDriver.start gives a live game with its
 * menu on screen, so new Boards can be built against it. Tests that change the game's shared
 * fields (enemySlots, enemyCount, scores) run on the event thread so no paint frame interleaves.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules that the jobs rest on, with the game's own objects while its menu is on screen. */
public class RulesTest
{
	static GameCanvas game;

	@BeforeClass
	public static void startPhone()
	{
		game = GameDriver.start().game;
	}

	/** A wall grown to size 4, the size at which it reaches the character; all its cells are open. */
	static Board wallAtTheCharacter()
	{
		Board board = new Board( game );
		board.active = true;
		board.step = 4;
		GameDriver.setCells( board, true );
		// findHit reads cellX and cellY, so both layout steps must run after step is set to 4.
		board.layoutSizes();
		board.layoutPositions();
		return board;
	}

	@Test
	public void findHitTellsWallFromOpenCellAtSizeFourOnly()
	{
		Board board = wallAtTheCharacter();
		// A point 2 pixels inside the middle cell's corner, tested with a 24 by 15 box.
		int x = board.cellX[1][1] + 2, y = board.cellY[1][1] + 2;
		// findHit gives 0 for an open cell or a box outside every cell, 1 for a closed cell, and
		// -1 when the wall is below step 4 or inactive.
		assertEquals( 0, board.findHit( x, y, 24, 15 ) );
		board.open[1][1] = false;
		assertEquals( 1, board.findHit( x, y, 24, 15 ) );
		assertEquals( "outside every cell", 0, board.findHit( 0, 0, 10, 10 ) );
		board.step = 3;
		assertEquals( -1, board.findHit( x, y, 24, 15 ) );
		board.step = 4;
		board.active = false;
		assertEquals( -1, board.findHit( x, y, 24, 15 ) );
	}

	@Test
	public void tickGrowsTheWallThenRemovesItsSlot()
	{
		GameDriver.onEventThread( () -> {
			Board board = new Board( game );
			board.active = true;
			board.step = 0;
			board.timer = 0;
			// From step 0 one tick gives step 1, timer 4 and nonzero cell sizes.
			board.tick( 1 );
			assertEquals( 1, board.step );
			assertEquals( 4, board.timer );
			assertTrue( board.cellW[0][0] > 0 );
			board.timerRunning = true;
			board.timer = 0;
			// With timerRunning set, tick(7) must leave timer at 8, written as 3 + 5 and marked as
			// slowed.
			board.tick( 7 );
			assertEquals( "slowed", 3 + 5, board.timer );
			assertEquals( 2, board.step );

			// From step 4 a tick reaches step 5 with timer 2 and the wall still active.
			board.step = 4;
			board.timer = 0;
			board.tick( 1 );
			assertEquals( "the last step", 5, board.step );
			assertEquals( 2, board.timer );
			assertTrue( board.active );

			// The next tick at timer 0 retires the wall: slot entry 3 is dropped, 7 shifts to
			// index 0, the freed end becomes -1, the count goes from 2 to 1, and timerRunning
			// clears.
			game.enemyCount = 2;
			game.enemySlots[0] = 3;
			game.enemySlots[1] = 7;
			board.timer = 0;
			board.tick( 1 );
			assertFalse( board.active );
			assertFalse( board.timerRunning );
			assertEquals( 1, game.enemyCount );
			assertEquals( 7, game.enemySlots[0] );
			assertEquals( -1, game.enemySlots[1] );
			board.tick( 1 );
			assertEquals( "an inactive wall stands still", 1, game.enemyCount );
		} );
	}

	@Test
	public void addScoreKeepsTheTopFiveInOrder()
	{
		GameDriver.onEventThread( () -> {
			// addScore keeps descending order and drops the lowest: 35 lands between 40 and 30 and
			// 10 falls out; 30, equal to the last entry, is not added.
			game.scores = new int[] { 50, 40, 30, 20, 10 };
			game.addScore( 35 );
			assertArrayEquals( new int[] { 50, 40, 35, 30, 20 }, game.scores );
			game.addScore( 90 );
			assertArrayEquals( new int[] { 90, 50, 40, 35, 30 }, game.scores );
			game.addScore( 30 );
			assertArrayEquals( "not above any", new int[] { 90, 50, 40, 35, 30 }, game.scores );
		} );
	}

	@Test
	public void keepInBoundsHoldsTheCharacterInTheTunnelAndShiftsTheView()
	{
		// A Cursor with no game, reset, then placed outside both bounds: x 40 clamps up to 66 and
		// y 200 down to 148.
		Cursor cursor = new Cursor( null );
		cursor.reset();
		cursor.x = 40;
		cursor.y = 200;
		cursor.keepInBounds();
		assertEquals( 66, cursor.x );
		assertEquals( 154 - 6, cursor.y );
		// Clamping also shifts the view offsets, in steps of 5 from -10 and from 10.
		assertArrayEquals( new int[] { -10, -15, -20, -25, -30, -35 }, cursor.xOffsets );
		assertArrayEquals( new int[] { 10, 15, 20, 25, 30, 35 }, cursor.yOffsets );
		// Five more pushes to the left leave xOffsets[0] at -20, so the view shift has a limit.
		for( int i = 0; i < 5; i++ ) {
			cursor.x = 0;
			cursor.keepInBounds();
		}
		assertEquals( "the view stops shifting", -20, cursor.xOffsets[0] );
		// Pushed past the right and top, x clamps to 159 and y to 74, and the offsets start again
		// from -10 and 0.
		cursor.x = 300;
		cursor.y = 0;
		cursor.keepInBounds();
		assertEquals( 165 - 6, cursor.x );
		assertEquals( 74, cursor.y );
		assertEquals( -10, cursor.xOffsets[0] );
		assertEquals( 0, cursor.yOffsets[0] );
	}

	@Test
	public void recordStorageSeedsAnEmptyStoreOnce() throws Exception
	{
		// the game's start met an empty store
		assertArrayEquals( new String[] { "0000", "0000", "0000", "0000", "0000", "0" }, game.store.readAll() );
		// A second RecordStorage must not seed again: the store, opened without creating it, still
		// holds 6 records.
		new RecordStorage();
		RecordStore store = RecordStore.openRecordStore( "SuperHero", false );
		assertEquals( "no second seeding", 6, store.getNumRecords() );
		store.closeRecordStore();
	}
}
