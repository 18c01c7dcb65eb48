/*
 * Plays real games through GameDriver: each test reaches the menu, starts a game, and drives the
 * character with keys, touches and commands while the game's paint frames move the walls. Most
 * tests rig the walls (cells open or closed, pickups armed) before they reach the character, so
 * results such as 10 points per passed wall or one lost life follow from the setup. Results are
 * read from GameCanvas's static fields and hero.game.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

/** Jobs 2 to 10: a game in play. Walls are set open or closed before they reach the character. */
public class PlayTest
{
	static SuperHero hero;

	@BeforeClass
	public static void startPhone()
	{
		hero = GameDriver.start();
	}

	@After
	public void stopRigging()
	{
		// unrig interrupts and joins the rigging thread; without it a thread left by one test,
		// even a failed one, would keep editing walls in the next.
		GameDriver.unrig();
	}

	static void openWalls()
	{
		GameDriver.rig( board -> GameDriver.setCells( board, true ) );
	}

	static Cursor player()
	{
		return hero.game.player;
	}

	@Test
	public void startGameBriefsStageOneThenPlaysWithFiveLives()
	{
		GameDriver.toMenu();
		GameDriver.choose( "开始游戏" );
		GameDriver.waitForState( GameCanvas.BRIEF_STATE );
		assertEquals( 1, GameCanvas.level );
		GameDriver.waitForState( GameCanvas.GAME_STATE );
		assertSame( hero.game, GameDriver.current() );
		assertEquals( 5, player().lives );
		assertEquals( 0, GameCanvas.score );
	}

	@Test
	public void keysMoveTheCharacterAndReleaseStopsIt()
	{
		openWalls();
		GameDriver.newGame();
		// Each row pairs a key with the expected sign of motion on x and y, trying both
		// getKeyCode's game actions and the number keys, e.g. KEY_NUM4 expects dx -1 like LEFT.
		int[][] moves = { // key, dx, dy
				{ hero.game.getKeyCode( Canvas.RIGHT ), 1, 0 }, { Canvas.KEY_NUM4, -1, 0 },
				{ hero.game.getKeyCode( Canvas.DOWN ), 0, 1 }, { Canvas.KEY_NUM2, 0, -1 },
				{ hero.game.getKeyCode( Canvas.LEFT ), -1, 0 }, { Canvas.KEY_NUM6, 1, 0 },
				{ hero.game.getKeyCode( Canvas.UP ), 0, -1 }, { Canvas.KEY_NUM8, 0, 1 } };
		for( int[] move : moves ) {
			int x = player().x, y = player().y;
			GameDriver.key( move[0], true );
			// The product is positive only for motion the right way: KEY_NUM4 moving x from 100 to
			// 98 gives (-2) * (-1) = 2; the axis with a 0 factor never counts.
			GameDriver.waitFor( "a move", 5000, () -> ( player().x - x ) * move[1] > 0 || ( player().y - y ) * move[2] > 0 );
			GameDriver.key( move[0], false );
			assertStill();
		}
		// held long, it stops at the tunnel's walls
		int[][] edges = { { Canvas.KEY_NUM4, 66 }, { Canvas.KEY_NUM6, 165 - 6 }, { Canvas.KEY_NUM2, 74 }, { Canvas.KEY_NUM8, 154 - 6 } };
		for( int[] edge : edges ) {
			GameDriver.key( edge[0], true );
			GameDriver.waitFor( "the edge " + edge[1], 10000, () -> player().x == edge[1] || player().y == edge[1] );
			// The key stays held another 500 ms to show the character does not pass the bound.
			sleep( 500 );
			assertTrue( player().x >= 66 && player().x + 6 <= 165 && player().y >= 74 && player().y + 6 <= 154 );
			// Released before the next key so only one direction is ever held.
			GameDriver.key( edge[0], false );
		}
	}

	@Test
	public void onScreenArrowsMoveTheCharacter()
	{
		openWalls();
		GameDriver.newGame();
		int[][] arrows = { // x, y, dx, dy
				{ 193, 201, 0, -1 }, { 194, 233, 0, 1 }, { 225, 214, 1, 0 }, { 163, 214, -1, 0 } };
		for( int[] arrow : arrows ) {
			int x = player().x, y = player().y;
			GameDriver.onEventThread( () -> hero.game.pointerPressed( arrow[0], arrow[1] ) );
			GameDriver.waitFor( "a move", 5000, () -> ( player().x - x ) * arrow[2] > 0 || ( player().y - y ) * arrow[3] > 0 );
			GameDriver.onEventThread( () -> hero.game.pointerReleased( arrow[0], arrow[1] ) );
			assertStill();
		}
	}

	static void assertStill()
	{
		// Samples the position, lets 400 ms of paint frames pass, and requires no change.
		int x = player().x, y = player().y;
		sleep( 400 );
		assertEquals( x, player().x );
		assertEquals( y, player().y );
	}

	static void sleep( long millis )
	{
		try {
			Thread.sleep( millis );
		} catch( InterruptedException e ) {
			throw new RuntimeException( e );
		}
	}

	@Test
	public void passingAnOpenCellScoresTenAndMovesTheMarker()
	{
		openWalls();
		GameDriver.newGame();
		// With every cell open the first wall to reach the character adds 10 and sets distance to
		// 1, with no life lost.
		GameDriver.waitFor( "a wall passed", 15000, () -> GameCanvas.score == 10 );
		assertEquals( 1, hero.game.distance );
		assertEquals( GameCanvas.GAME_STATE, GameCanvas.state );
		assertEquals( 5, player().lives );
	}

	@Test
	public void hittingAWallCostsALifeThenPlayGoesOn()
	{
		// All cells closed, so the first wall to reach the character is a hit.
		GameDriver.rig( board -> GameDriver.setCells( board, false ) );
		GameDriver.newGame();
		GameDriver.waitForState( GameCanvas.LOSE_GAME_STATE );
		// Unrigged before play resumes; otherwise the next wall would be closed as well and take
		// another life before the checks.
		GameDriver.unrig();
		assertEquals( 4, player().lives );
		GameDriver.waitForState( GameCanvas.GAME_STATE );
		assertEquals( 4, player().lives );
		assertEquals( 0, GameCanvas.score );
	}

	@Test
	public void clearingAStageShowsGemSuccessAndStageClearThenStageTwo()
	{
		openWalls();
		GameDriver.newGame();
		// Stage one's goal of 8 walls at 10 points each gives the 80 expected at GEM_FOUND_STATE;
		// the score then carries into stage two, whose goal is 9 and distance restarts at 0.
		assertEquals( 8, hero.game.goal );
		GameDriver.waitForState( GameCanvas.GEM_FOUND_STATE );
		assertEquals( 80, GameCanvas.score );
		GameDriver.waitForState( GameCanvas.SUCCESS );
		GameDriver.waitForState( GameCanvas.WIN_STATE );
		GameDriver.waitForState( GameCanvas.BRIEF_STATE );
		assertEquals( 2, GameCanvas.level );
		assertEquals( 9, hero.game.goal );
		assertEquals( 0, hero.game.distance );
		assertEquals( 80, GameCanvas.score );
	}

	@Test
	public void pickupsAddALifeOrSlowTheWalls()
	{
		// the items stand in the middle cell, where the character starts
		GameDriver.rig( board -> {
			GameDriver.setCells( board, true );
			board.layout = 0;
			board.lifeArmed = true;
			board.lifeCell = new int[] { 1, 1 };
		} );
		GameDriver.newGame();
		GameDriver.waitFor( "the life word", 15000, () -> Board.lifeGained );
		assertEquals( 6, player().lives );
		GameDriver.waitFor( "the end of its flash", 5000, () -> !Board.lifeGained );

		// rig first unrigs, so this setting replaces the life one; lifeArmed false leaves only the
		// timer item.
		GameDriver.rig( board -> {
			GameDriver.setCells( board, true );
			board.layout = 0;
			board.lifeArmed = false;
			board.timerArmed = true;
			board.timerCell = new int[] { 1, 1 };
		} );
		GameDriver.waitFor( "the timer word", 15000, () -> Board.timerTriggered );
		boolean[] slowed = { false };
		// Read on the event thread so walls do not change between checks; slowed shows at least
		// one wall was active.
		GameDriver.onEventThread( () -> {
			for( Board board : hero.game.enemies )
				if( board.active ) {
					assertTrue( board.timerRunning );
					slowed[0] = true;
				}
		} );
		assertTrue( slowed[0] );
		// A slowed wall's timer runs above its normal intervalFor(level), as RulesTest's tick
		// check shows with 3 + 5.
		GameDriver.waitFor( "a slowed wall", 5000, () -> {
			for( Board board : hero.game.enemies )
				if( board.active && board.timer > board.intervalFor( GameCanvas.level ) )
					return true;
			return false;
		} );
	}

	@Test
	public void gameOverEntersTheScoreInTheRankingAndTheMenuLosesContinue()
	{
		openWalls();
		GameDriver.newGame();
		// Score 10 at game over goes between 20 and 5 and pushes the last 0 out: {30, 20, 10, 5,
		// 0}.
		GameDriver.onEventThread( () -> hero.game.scores = new int[] { 30, 20, 5, 0, 0 } );
		GameDriver.waitFor( "a wall passed", 15000, () -> GameCanvas.score == 10 );
		// From now on every wall is closed, so each costs a life until lives reach 0.
		GameDriver.rig( board -> GameDriver.setCells( board, false ) );
		GameDriver.waitForState( GameCanvas.GAME_OVER_STATE );
		assertEquals( 0, player().lives );
		GameDriver.waitForScreen( "菜单" );
		assertArrayEquals( new int[] { 30, 20, 10, 5, 0 }, hero.game.scores );
		// After game over the menu has its five start entries, without 继续游戏.
		assertArrayEquals( new String[] { "开始游戏", "游戏帮助", "音效:关", "排行榜", "退出游戏" },
				GameDriver.items( (List) GameDriver.current() ) );
	}

	@Test
	public void inGameMenuResumesPlayOrStartsOver()
	{
		openWalls();
		GameDriver.newGame();
		GameDriver.waitFor( "a wall passed", 15000, () -> GameCanvas.score == 10 );
		// the left soft key
		GameDriver.key( -6, true );
		assertEquals( "继续游戏", GameDriver.items( (List) GameDriver.waitForScreen( "菜单" ) )[0] );
		GameDriver.choose( "继续游戏" );
		GameDriver.waitFor( "play again", 5000, () -> GameDriver.current() == hero.game );
		assertEquals( GameCanvas.GAME_STATE, GameCanvas.state );
		assertEquals( 10, GameCanvas.score );
		// the 菜单 command
		GameDriver.onEventThread( () -> hero.commandAction( hero.menuCommand, hero.game ) );
		// Six entries: 继续游戏 ahead of the usual five.
		assertEquals( 6, ( (List) GameDriver.waitForScreen( "菜单" ) ).size() );
		GameDriver.choose( "继续游戏" );
		GameDriver.waitFor( "play again", 5000, () -> GameDriver.current() == hero.game && GameCanvas.state == GameCanvas.GAME_STATE );
		assertEquals( 10, GameCanvas.score );
		assertEquals( 1, GameCanvas.level );
		// 开始游戏 starts over
		GameDriver.onEventThread( () -> hero.commandAction( hero.menuCommand, hero.game ) );
		// 开始游戏 from the in-game menu starts over: score 0 and level 1 by BRIEF_STATE.
		GameDriver.choose( "开始游戏" );
		GameDriver.waitForState( GameCanvas.BRIEF_STATE );
		assertEquals( 0, GameCanvas.score );
		assertEquals( 1, GameCanvas.level );
	}

	@Test
	public void pauseThenResumeKeepsThePlayWhereItStood() throws Exception
	{
		openWalls();
		GameDriver.newGame();
		GameCanvas game = hero.game;
		// as the emulator does when its window is iconified, then restored
		MIDletAccess access = MIDletBridge.getMIDletAccess( hero );
		// Called straight on the MIDlet through MIDletAccess, off the event thread; the same
		// canvas must still be current and in GAME_STATE.
		access.pauseApp();
		access.startApp();
		assertSame( game, hero.game );
		assertSame( game, GameDriver.current() );
		assertEquals( GameCanvas.GAME_STATE, GameCanvas.state );
	}
}
