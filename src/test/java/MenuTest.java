/*
 * Starts the game once for the whole class with GameDriver.start, then checks the start-up states
 * and the main menu's help, sound and ranking screens. Each check selects list entries and fires
 * commands on the emulator's event thread. Each test ends back on the menu so the next one's
 * choose() can find its entry.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;

import org.junit.BeforeClass;
import org.junit.Test;

/** Jobs 1, 11, 12 and 13: the start, and the menu's help, sound and ranking. */
public class MenuTest
{
	static SuperHero hero;

	@BeforeClass
	public static void startPhone()
	{
		hero = GameDriver.start();
	}

	@Test
	public void startShowsLogoThenFrontPageThenMenu()
	{
		java.util.List<Integer> seen = GameDriver.statesSeen;
		// statesSeen records a state only when it differs from the last entry, so indexOf gives
		// the first change into each state, not a frame count.
		int logo = seen.indexOf( GameCanvas.LOGO_STATE );
		int front = seen.indexOf( GameCanvas.FRONT_PAGE_STATE );
		assertTrue( "logo, then front page: " + seen, logo >= 0 && front > logo );
		assertEquals( GameCanvas.MAIN_MENU, (int) seen.get( seen.size() - 1 ) );
		assertArrayEquals( new String[] { "开始游戏", "游戏帮助", "音效:关", "排行榜", "退出游戏" },
				GameDriver.items( (List) GameDriver.current() ) );
	}

	@Test
	public void helpOpensEachFormAndGoesBack()
	{
		String[] titles = { "应用描述", "应用使用规则", "应用操作方法", "关于" };
		GameDriver.choose( "游戏帮助" );
		for( int i = 0; i < titles.length; i++ ) {
			List help = (List) GameDriver.waitForScreen( "帮助" );
			assertArrayEquals( new String[] { "游戏简介", "游戏规则", "操作方法", "关于" }, GameDriver.items( help ) );
			GameDriver.choose( GameDriver.items( help )[i] );
			Form form = (Form) GameDriver.waitForScreen( titles[i] );
			assertTrue( form.size() > 0 );
			// The back command on each form returns to the help list, which the next pass of the
			// loop waits for by its title.
			GameDriver.onEventThread( () -> hero.commandAction( hero.backCommand, form ) );
		}
		List help = (List) GameDriver.waitForScreen( "帮助" );
		GameDriver.onEventThread( () -> hero.commandAction( hero.backCommand, help ) );
		GameDriver.waitForScreen( "菜单" );
	}

	@Test
	public void soundTogglesAndTheLabelFollows()
	{
		GameDriver.choose( "音效:关" );
		// The wait also needs menuList to be current again, since choosing an entry passes through
		// commandAction before the list is shown.
		GameDriver.waitFor( "音效:开", 10000, () -> hero.menuList != null
				&& hero.menuList.getString( 2 ).equals( "音效:开" ) && GameDriver.current() == hero.menuList );
		// The label names the action the entry will take: 音效:开 at index 2 means sound is now off.
		assertFalse( hero.game.sound.enabled );
		GameDriver.choose( "音效:开" );
		GameDriver.waitFor( "音效:关", 10000, () -> hero.menuList != null
				&& hero.menuList.getString( 2 ).equals( "音效:关" ) && GameDriver.current() == hero.menuList );
		assertTrue( hero.game.sound.enabled );
	}

	@Test
	public void rankingShowsTheFiveBestAndGoesBack()
	{
		// Set on the event thread so no paint frame reads a half-replaced array. Place i must read
		// 900 - 200 * i, e.g. i = 2 gives 第 3位 with 分数: 500.
		GameDriver.onEventThread( () -> hero.game.scores = new int[] { 900, 700, 500, 300, 100 } );
		GameDriver.choose( "排行榜" );
		Form ranking = (Form) GameDriver.waitForScreen( "排行榜" );
		assertEquals( 5, ranking.size() );
		for( int i = 0; i < 5; i++ ) {
			String text = ( (StringItem) ranking.get( i ) ).getText();
			assertTrue( text, text.startsWith( "第 " + ( i + 1 ) + "位" ) && text.contains( "分数: " + ( 900 - 200 * i ) ) );
		}
		GameDriver.onEventThread( () -> hero.commandAction( hero.returnCommand, ranking ) );
		GameDriver.waitForScreen( "菜单" );
	}
}
