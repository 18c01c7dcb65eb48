/*
 * Starts the game: it creates the GameCanvas once, builds the LCDUI menu, help, info, about and
 * ranking screens, and handles their commands in one listener. commandAction picks its action from
 * which screen raised the command and then from the selected index, and it steers the game by
 * writing the canvas's state fields directly. The menu has a continue item only while a game runs,
 * so item indices shift by one between the two layouts. The canvas carries a menu command only
 * while playing; it is added after leaving the menu and removed when the menu opens.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

public class SuperHero extends MIDlet implements CommandListener
{
	GameCanvas game;		
	static Display display;
	
	Command submitCommand;
	Command returnCommand;
	Command okCommand;
	Command backCommand;
	Command menuCommand;
	Command exitCommand;
	
	List menuList;
	List helpList;
	Form aboutForm;
	Form infoForm;
	Form rankForm;

	public void startApp()
	{
		// startApp can run again after a pause; this keeps the existing canvas and game state.
		if( game != null )
			return;
		display = Display.getDisplay( this );	
		game = new GameCanvas( display, this );

		menuCommand = new Command("菜单", Command.BACK, 1); 
		okCommand = new Command("确定", Command.SCREEN, 1); 
		backCommand = new Command("返回", Command.BACK, 1 );
		// backCommand and returnCommand look the same but are told apart by identity: help and
		// info screens use backCommand, the ranking form uses returnCommand.
		returnCommand = new Command("返回", Command.BACK, 1 );		
		submitCommand = new Command("提交", Command.SCREEN, 1 );	
		exitCommand = new Command("离开", Command.SCREEN, 1 );	
			
		display.setCurrent( game );		
	}	
	
	public void commandAction( Command command, Displayable displayable )
	{
		// Screens are matched by reference, and the close methods null their fields, so a
		// discarded list no longer matches.
		if( displayable == menuList ) {
			if( command == okCommand ) {
				if( game.gameRunning ) {
					switch( menuList.getSelectedIndex() ) {
						case 0:								
							System.out.println("pre "+game.returnState);
							// Restores the state saved when the menu opened, and adds the menu
							// command back to the canvas.
							game.state = game.returnState;														
							display.setCurrent( game );
							closeMenu();
							addGameCommand();							
							System.out.println( "wing" );
							break;
						case 1:
							game.state = game.PRE_STARTING_GAME;							
							display.setCurrent( game );	
							closeMenu();	
							addGameCommand();						
							break;
						case 2:
							showHelp();
							closeMenu();
							break;	
						case 3:	
							// The menu is rebuilt instead of closed, so the toggle's label matches
							// the new sound setting.
							if( game.sound.enabled )
								game.disableSound();
							else
								game.enableSound();	
								
							showMenu( game.gameRunning, game.sound.enabled );
							break;
						case 4:		
							showRanking();
							closeMenu();
							break;	
						case 5:	
							// Quitting goes through LOAD_QUIT_STATE so the canvas paints the
							// loading screen first.
							game.state = game.LOAD_QUIT_STATE;							
							display.setCurrent( game );
							closeMenu();	
							break;
					}
				} else {
					// Without a running game there are five items, each one index lower than in
					// the running layout.
					switch( menuList.getSelectedIndex() ) {
						case 0:							
							game.state = game.PRE_STARTING_GAME;							
							display.setCurrent( game );	
							closeMenu();	
							addGameCommand();						
							break;
						case 1:
							showHelp();
							closeMenu();
							break;	
						case 2:	
							if( game.sound.enabled )
								game.disableSound();
							else
								game.enableSound();	
								
							showMenu( game.gameRunning, game.sound.enabled );
							break;
						case 3:		
							showRanking();
							closeMenu();							
							break;	
						case 4:		
							game.state = game.LOAD_QUIT_STATE;							
							display.setCurrent( game );
							closeMenu();
							break;	
					}						
				}
			}
		} else if( displayable == helpList ) {
			if( command == okCommand ) {
				switch( helpList.getSelectedIndex() ) {
					case 0:
						showDescription();
						break;
					case 1:
						showRules();
						break;
					case 2:
						showControls();
						break;
					case 3:
						showAbout();
						break;
				}				
				// The help list is emptied only after the chosen screen has been made current.
				closeHelp();
			} else if( command == backCommand ) {				
				showMenu( game.gameRunning, game.sound.enabled );
				closeHelp();				
			}
		} else if( displayable == infoForm ) {
			if( command == backCommand ) {
				showHelp();
				closeInfoForm();	
			}
		} else if( displayable == aboutForm ) {
			if( command == backCommand ) {
				showHelp();
				closeAboutForm();	
			}	
		}	else {	              
			// The remaining sources are the canvas, which has menuCommand, and the ranking form,
			// which has returnCommand.
			if( command == submitCommand ) {
				showRanking();
			} else if( command == returnCommand ) {
				showMenu( game.gameRunning, game.sound.enabled );
			} else if( command == menuCommand ) {
				if( game.state == game.LOSE_GAME_STATE )
					onGameReset();
				else if( game.state == game.GAME_OVER_STATE ) 
					onGameReset();

				// The current state is saved for "continue"; the canvas's next paint in MAIN_MENU
				// opens the menu list.
				game.returnState = game.state;
				game.state = game.MAIN_MENU;		
				removeGameCommand();		
			}		
		} 
	}
	
	public void buildRanking()
	{
		// A new form is built each time from the scores in memory, so it includes scores added
		// this session.
		rankForm = new Form( "排行榜" );	
		for( int i = 0; i < 5; i++ ) {			
			rankForm.append( "第 " + ( i + 1 ) + "位:\n" +
				  			 "分数: " + game.scores[i] + "\n" +
							 "----------------------\n" );
		}					
		rankForm.addCommand(returnCommand);
		rankForm.setCommandListener( this );
		display.setCurrent( rankForm );		
	}	
	
	protected void destroyApp(boolean unconditional) 
	{
		// Saving also closes the record store, so this runs before the display is released.
		game.saveScores();
		
        display.setCurrent(null);  
        notifyDestroyed();
	}
	
	protected void pauseApp() 
	{
	}	
	
	public void quit()
	{
		destroyApp( true );	
	}
	
	public void showRanking()
	{		
		buildRanking();
	}
	
	public void showControls()
	{
		infoForm = new Form( "应用操作方法" );	
		infoForm.append( "控在屏幕上的上，下，左，右箭头来控制积的位置。" );
		infoForm.addCommand( backCommand );
		infoForm.setCommandListener( this );	
		display.setCurrent( infoForm );	
	}	
	
	public void showRules()
	{
		infoForm = new Form( "应用使用规则" );	
		infoForm.append( "你的任务是要穿过充满障碍的隧道." + 
				  		 " 避免并撞障碍物,否则阿积的性命会被扣除。" );
		infoForm.addCommand( backCommand );
		infoForm.setCommandListener( this );	
		display.setCurrent( infoForm );	
	}
	
	public void showDescription()
	{
		infoForm = new Form( "应用描述" );	
		infoForm.append( "在时空穿梭中,你的任务是要救出被困的人质。" + 
						 "要完成任务,便要穿过障碍重重的隧道;" + 
						 "提防隧道内的陷阱,避开障碍物,别让等待救援的人质失望!" );
		infoForm.addCommand( backCommand );
		infoForm.setCommandListener( this );	
		display.setCurrent( infoForm );	
	}
	
	public void showAbout()
	{
		aboutForm = new Form( "关于" );	
		aboutForm.append( "Example Media 网络集团\n" );		
		aboutForm.append( "明日在线 今日再现\n" );
		aboutForm.append( "www.publisher.example\n" );
		aboutForm.append( "客服电话：000-00000000\n" );
		aboutForm.append( "service@publisher.example\n" );
		aboutForm.append( "内容提供：\n" );
		aboutForm.append( "Sample Games Ltd." );
		aboutForm.addCommand( backCommand );
		aboutForm.setCommandListener( this );
		display.setCurrent( aboutForm );	
	}
	
	public void showHelp()
	{
		helpList = new List( "帮助", List.IMPLICIT, new String[] {
				"游戏简介",
				"游戏规则",
				"操作方法",
				"关于"}, null );
		helpList.addCommand( okCommand );
		helpList.addCommand( backCommand );		
		helpList.setCommandListener( this );
		display.setCurrent( helpList );		
	}
	
	public void showMenu( boolean gameRunning, boolean soundOn )
	{		
		// The order of items in each layout must match the indices in commandAction; the sound
		// item's label depends on soundOn.
		if( gameRunning )
			if( soundOn )
				menuList = new List( "菜单", List.IMPLICIT, new String[] 
					{"继续游戏",
					 "开始游戏",
					 "游戏帮助",
					 "音效:关",
					 "排行榜",
					 "退出游戏",} , null);
			else
				menuList = new List( "菜单", List.IMPLICIT, new String[] 
					{"继续游戏",
					 "开始游戏",
					 "游戏帮助",
					 "音效:开",
					 "排行榜",
					 "退出游戏",}, null);						
		else
			if( soundOn )
				menuList = new List( "菜单", List.IMPLICIT, new String[] 
					{"开始游戏",					
					 "游戏帮助",
					 "音效:关",
					 "排行榜",
					 "退出游戏",}, null);
			else 
				menuList = new List( "菜单", List.IMPLICIT, new String[] 
					{"开始游戏",					
					 "游戏帮助",
					 "音效:开",
					 "排行榜",
					 "退出游戏",}, null);
		
		menuList.addCommand( okCommand );
		menuList.setCommandListener( this );
		display.setCurrent( menuList );
	}	
	
	public void closeInfoForm()
	{
		infoForm.removeCommand( backCommand );
		infoForm = null;
	}
	
	public void closeAboutForm()
	{				
		aboutForm.removeCommand( backCommand );
		aboutForm = null;
	}
	
	public void closeHelp()
	{
		// Items are deleted from last to first so the remaining indices stay valid.
		for( int i = helpList.size() - 1; i >= 0; i-- )
			helpList.delete( i );
			
		helpList.removeCommand( okCommand );
		helpList.removeCommand( backCommand );
		helpList = null;		
	}	
	
	public void closeMenu()
	{
		for( int i = menuList.size() - 1; i >= 0; i-- )
			menuList.delete( i );
			
		menuList.removeCommand( okCommand );	
		menuList = null;
	}
	
	public void onPlayerDied()
	{
	}
	
	public void onGameReset()
	{
	}
	
	public void addGameCommand()
	{
		game.addCommand(menuCommand);
		// The canvas's listener must be this MIDlet for menuCommand to reach commandAction.
		game.setCommandListener(this);
	}	
	
	public void removeGameCommand()
	{
		game.removeCommand(menuCommand);
	}
}
