/*
 * Runs the game as a state machine driven from paint, which the repaint thread triggers about
 * every 100 ms; each paint performs the work of the current state, advances the shared frame
 * counter and switches state when that counter reaches the state's limit. Key and pointer handlers
 * only set the player's direction, or hand control to the menu screens of the owning MIDlet, which
 * is cast to SuperHero. A five-entry score table, kept in descending order, is loaded from and
 * saved to the record store together with a sound on/off flag. Boards, the player and the level
 * values (goal, delay, tickLimit) are reset and set up by resetEnemies and startLevel before each
 * stage.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public class GameCanvas extends Canvas 
{	
	/** 数据存储实例（记录最佳成绩） */
	RecordStorage store;
	
	/** 玩家（游戏内）基本信息（名字和分数） */
	String playerNames[] = { "AAA", "AAA", "AAA", "AAA", "AAA" };
	/**
	 * Kept in descending order by addScore and insertScore; entry i is stored in record i + 1.
	 */
	int scores[] = { 0, 0, 0, 0, 0 };
	
	/** 音乐播放器	*/
	MusicPlayer sound;
	
	/** 绘图渲染实例	*/
	ScreenRenderer renderer;
	
	/** 主程序实例		*/
	MIDlet midlet;
	
	/** 屏幕刷新循环实例	*/
	RepaintLoop repaintLoop;
	
	/** 刷新线程实例		*/
	Thread repaintThread;
	
	/** 主显示设备实例	*/
	private static Display canvasDisplay;
	
	
	/** 游戏状态常量	*/
	final static int LOGO_STATE = -1;
	final static int HOME_STATE = 0;
	final static int LOAD_HOME_STATE = 1;
	final static int FRONT_PAGE_STATE = 2;
	final static int LOAD_GAME_STATE = 3;
	final static int PRE_STARTING_GAME = 4;
	final static int BRIEF_STATE = 5;
	final static int GAME_STATE = 6;
	final static int MAIN_MENU = 7;
	final static int LOAD_QUIT_STATE = 8;
	final static int QUIT_STATE = 9;
	final static int GAME_OVER_STATE = 11;
	final static int WIN_STATE = 12;
	final static int SUCCESS = 13;
	final static int LOSE_GAME_STATE = 14;
	final static int GEM_FOUND_STATE = 16;
	
	
	
	/** 
	 * 重要游戏状态切换标志
	 * state - 当前的游戏状态
	 * returnState - 打开菜单前的状态
	 */
	public static int state = HOME_STATE;
	/**
	 * Set just before a menu opens, so the menu's "continue" item can restore the state the player
	 * left.
	 */
	public static int returnState = HOME_STATE;

	/** 
	 * 游戏逻辑计算变量
	 * score - 当前分数
	 * level - 记录轮次
	 * gameRunning - 游戏是否开始
	 */
	public static int score = 0;
	public static int level = 0;
	boolean gameRunning = false;
	public static int transition = 0;
	
	/**
	 * 动画帧计数
	 */
	public static int frame = 0;
	
	/** 敌方障碍物队列	*/
	int enemySlots[] = new int[10];
	/**
	 * Indices into enemies in the order the boards were released; only the first enemyCount
	 * entries are meaningful, and cleared entries are set to -1.
	 */
	Board enemies[] = new Board[10];
	
	/** 主角	*/
	Cursor player;
	
	/** 这些用作计算之用	*/
	int enemyCount = 0;	
	
	/**
	 * delay and maxDelay go to the renderer for the HUD; tick counts paints up to tickLimit before
	 * frame advances in GAME_STATE; goal and distance measure stage progress.
	 */
	int maxDelay = 43;
	int delay = 30;
	int goal = 0;
	int distance = 0;
	int tick = 0;
	int tickLimit = 0;	

	/**
	 * 游戏类的构造函数
	 * 初始化游戏部件
	 */
	public GameCanvas( Display display, MIDlet midlet )
	{
		canvasDisplay = display;

		// 游戏画面的刷新循环
		repaintLoop = new RepaintLoop( this );	
		this.midlet = midlet;
		
		repaintThread = new Thread( repaintLoop );
		repaintThread.start();

		// 实例化数据存储类
		store = new RecordStorage();	
		
		// 实例化音乐播放器
		sound = new MusicPlayer();				
		
		// 实例化绘图渲染类
		renderer = new ScreenRenderer();
					
		// 初始化障碍物数组	
		for (int i = 0; i < 10; i++) {
			enemies[i] = new Board( this );		
		}

		player = new Cursor( renderer );	
		// Starting in LOGO_STATE makes the first paints show the logo before any loading happens.
		state = LOGO_STATE;
	}
	
	/** 
	 * 初始化游戏时从数据存储库中读取最高成绩 
	 */
	void loadScores() 
	{
		// Expects at least six numeric strings: five scores followed by a sound flag, where "0"
		// means sound on; a non-numeric entry makes parseInt throw NumberFormatException.
		String[] recStr = store.readAll();
		for (int i = 0; i < 5; i++) {
			scores[i] = Integer.parseInt(recStr[i]);
		}
		if (Integer.parseInt(recStr[5]) == 0) {
			enableSound();
		} else {
			disableSound();	
		}
	}
	
	/** 
	 * 游戏结束后保存最高分 
	 */
	public void saveScores() {
		for (int i = 0; i < 5; i++) {
			// Score i goes to record i + 1 and the sound flag to record 6, which is the same
			// layout loadScores reads back.
			store.updateRecord("" + scores[i], i + 1);
		}
		if (sound.enabled) {			
			store.updateRecord("0", 6);	 
		} else {
			store.updateRecord("1", 6);			
		}
		// The store is closed here, so saveScores belongs at shutdown only.
		store.close();
	}	
	
	/** 
	 * 将分数插入排行榜 
	 */
	public void addScore(int scored) {
		// Inserts at the first entry the new score strictly beats, so a tie goes below the
		// existing entry; e.g. {50,40,30,20,10} with 35 becomes {50,40,35,30,20} and the 10 drops
		// off, and a score beating nothing is ignored.
		for (int i = 0; i < 5; i++) {
			if (scored > scores[i]) {
				insertScore( scored, i );
				break;
			}
		}
	}
	
	/** 
	 * 插入分数并记录分数 
	 */
	private void insertScore(int scored, int pos) 
	{	
		// Shifts entries down from the bottom so the last one is overwritten rather than
		// duplicated.
		for (int i = 4; i > pos; i--) {
			scores[i] = scores[i - 1];
		}
		scores[pos] = scored;
	}
	
	/** 
	 * 当前分数是否能进入排行榜
	 */
	public boolean isHighScore() 
	{	
		// Because the table is descending, this is true exactly when score beats the last entry.
		for (int i = 0; i < 5; i++) {
			if (score > scores[i]) {
				return true;
			}
		}
		return false;
	}	
	
	/** 
	 * 音符效果处理
	 */
	public void playSound(int gameState) 
	{
		// Maps a state to a track id; states without a case play nothing.
		switch (gameState) {
			case FRONT_PAGE_STATE: 
				sound.playById(0);
				break;
				
			case BRIEF_STATE: 
				sound.playById(4);
				break;
				
			case GAME_OVER_STATE: 
				sound.playById(3);
				break;
				
			case LOSE_GAME_STATE: 				
				sound.playById(1);
				break;
				
			case GEM_FOUND_STATE: 
				sound.playById(2);				
				break;
		default:
			break;
		}		
	}	
	
	/** 
	 * 关闭音乐
	 */	
	void disableSound() 
	{ 
		// The player is closed before the flag is cleared, so no track keeps playing after sound
		// is turned off.
		sound.close();
		sound.enabled = false;
	}  
	
	/** 
	 * 打开音乐
	 */	
	void enableSound() 
	{ 
		sound.enabled = true;
		// Replays the music for the state the menu was opened from, e.g. id 4 when returning to
		// BRIEF_STATE; GAME_STATE has no track.
		playSound(returnState);
	} 
	
	/** 
	 * 清空释放所有障碍物及主角 
	 */
	public void resetEnemies() 
	{	
		for (int i = 0; i < 10; i++) {
			enemies[i].reset();
		}
		player.reset();
		
		// Only the slots that were in use are cleared; the rest are left as they are.
		for( int i = 0; i < enemyCount; i++ )
			enemySlots[i] = -1;
		
		enemyCount = 0;
	}	
	
	/** 
	 * 开始游戏
	 */
	public void startLevel() 
	{
		// Lives are restored only at the first stage of a new game, so they carry over between
		// stages.
		if (level == 0){
							player.resetLives();
							}
		// The values depend on level before the increment: level 0 gives goal 8, maxDelay 800 and
		// tickLimit 4; level 7 gives goal 17, 700 and 3; level 12 gives goal 12, 600 and 2. In
		// every band goal is at least 8, which keeps the progress division in paint safe.
		if (level < 5) {
			goal = 8 + level;
			distance = 0;
			maxDelay = 800;
			delay = maxDelay;
			tickLimit = 4;
			tick = 0;
		} else if ( level < 10 ) {
			goal = 10 + level;
			distance = 0;
			maxDelay = 700;
			delay = maxDelay;
			tickLimit = 3;
			tick = 0;
		} else {
			goal = level;
			distance = 0;
			maxDelay = 600;
			delay = maxDelay;
			tickLimit = 2;
			tick = 0;
		}	
		level ++;	
	}	
	
	/** 
	 * 人被击中后的事件处理
	 */
	public void onHit() 
	{			
		player.lives --;	
			System.out.println("die ar ");
			frame = 0;
			// LOSE_GAME_STATE shows the loss animation and then, in paint, decides between
			// continuing and game over from the remaining lives.
			state = LOSE_GAME_STATE;	
			((SuperHero) midlet).onPlayerDied();	
			playSound(state);
	}	
	
	/** 
	 * 游戏当前成绩计算
	 */
	public void onProgress() 
	{			
		// Each call adds one step of distance and 10 points and plays sound 6; reaching goal ends
		// the stage through GEM_FOUND_STATE.
		distance++;
		
		addPoints();			
		sound.playById( 6 );	
		
		if (distance >= goal ) {	
			frame = 0;
			player.reset();
			state = GEM_FOUND_STATE;
			playSound(state);	
	    }
	}
	
	/** 
	 * 计算分数 
	 */
	public void addPoints() 
	{
		score += 10;
		// Caps the score at five digits.
		if (score > 99999 )
			score = 99999;
	}
	
	/** 
	 * 判断是否可以放出新的障碍物
	 */
	public boolean areEnemiesClear()
	{
		// True when no board is active, or when an active board has its timer at its level
		// interval while at step 4; paint uses this to release at most one new board per frame.
		int count = 0;
		for( int i = 0; i < 10; i++ )
			if( enemies[i].active ) {	
				if( enemies[i].timer == enemies[i].intervalFor( level ) )
					if( enemies[i].step == 4 )
						return true;
				count++;				
			}
			
		if( count == 0 )
			return true;
				
		return false;
	}
	
	/** 
	 * 释放敌方障碍物 
	 */
	public void removeEnemySlot()
	{
		// Drops the oldest entry at index 0 and shifts the rest left, filling the tail with -1;
		// e.g. {3,5,7} with count 3 becomes {5,7,-1,...} with count 2.
		int newSlots[] = new int[10];
		
		for( int i = 1; i < enemyCount; i++ )
			newSlots[i-1] = enemySlots[i];
			
		for( int i = 0; i < 10; i++ ) 
			if( i < enemyCount - 1 )
				enemySlots[i] = newSlots[i];
			else
				enemySlots[i] = -1;
				
		enemyCount--;
	}

	/**
	 * 屏幕绘图处理函数
	 */
	public void paint(Graphics g) 
	{			
		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_PLAIN,Font.SIZE_SMALL));		
		switch( state ) {
			case LOGO_STATE:
				// frame 0 to 29 increments, so the logo is drawn 31 times before HOME_STATE.
				renderer.drawLogo( g, frame );
				if( frame < 30 )
					frame++;
				else {
					frame = 0;
					state = HOME_STATE;
				}
				break;		
			case HOME_STATE:				
				// Each loading step runs in its own paint, so the screen refreshes between the
				// steps.
				renderer.loadFrontPage();	
				frame = 0;
				state = LOAD_HOME_STATE;				
				break;				
			case LOAD_HOME_STATE:
				// Reading the scores also restores the sound flag, which must happen before the
				// front-page music starts.
				loadScores();	
				frame = 0;
				state = FRONT_PAGE_STATE;
				playSound( state );		
				break;
			case FRONT_PAGE_STATE:					
				renderer.drawFrontPage( g, frame );
				if( frame < 20 )
					frame++;
				else {
					frame = 0;
					state = LOAD_GAME_STATE;
				}			
				break;			
			case LOAD_GAME_STATE:
				renderer.loadGameImages();				
				// The next paint in MAIN_MENU opens the menu list.
				state = MAIN_MENU;
				transition = 1;
				frame = 0;				
				break;				
			case PRE_STARTING_GAME:
				gameRunning = true;
				state = BRIEF_STATE;
				// Resets run totals; startLevel then raises level to 1, so the brief screen shows
				// level 1.
				level = 0;
				score = 0;
				frame = 0;	
				resetEnemies();					
				startLevel();					
				playSound ( state );	
				break;			
			case BRIEF_STATE:			 
				 renderer.drawBriefScreen( g, level, frame );
				 if( frame < 40 )
				  	frame++;
				 else {
				 	frame = 0;
				 	sound.playById( 7 );
				 	state = GAME_STATE;
				 }
				 break;			 			
			case GAME_STATE:
				// Boards are ticked and checked against the player's position before the player
				// moves in this frame.
				for( int i = 0; i < 10; i++ ) {
					enemies[i].tick( level );
					enemies[i].handleHit( player.getX(), 
							player.getY(), player.state, player, enemies );	
				}
								
				player.advance();
				
				if( areEnemiesClear() )
					for( int i = 0; i < 10; i++ )
						if( !enemies[i].active ) {
							enemySlots[enemyCount] = i;						
							enemies[i].startLevel( level );						
							enemyCount++;						
							break;
						}
				renderer.drawStageBackground( g, player, player.lives, delay, maxDelay, frame );
			
				// Grids are drawn from the newest slot to the oldest, then the player, then
				// overlays for boards at step 5, so the oldest board is painted last, on top.
				for( int i = enemyCount - 1; i >= 0; i-- ) 
					if( enemies[enemySlots[i]].step >= 0 )
					renderer.drawGrid( g, enemies[enemySlots[i]], player, 3, 3,
						               enemies[enemySlots[i]].timer );
								
				player.draw(g);
				
				for( int i = enemyCount - 1; i >= 0; i-- ) 
					if( enemies[enemySlots[i]].step == 5 )
					renderer.drawGridOverlay( g, enemies[enemySlots[i]], player, 3, 3,
									 enemies[enemySlots[i]].timer );
				renderer.drawBlinkingText( g );
																						
				renderer.drawHud( g, delay, maxDelay, 43, player.lives ); //show hud
				// Integer division maps progress onto 150 units, e.g. distance 4 of goal 8 gives
				// 75.
				renderer.drawMapPoint( g, 35, 2, distance * 150 / goal ); // progress marker
				
				// frame advances once every tickLimit + 1 paints, e.g. every 5th paint when
				// tickLimit is 4.
				if( tick < tickLimit )
					tick++;
				else {
					tick = 0;
					frame++;
				}
				
				renderer.drawKey( g );
				
				break;				
			case MAIN_MENU:
				((SuperHero) midlet).showMenu( gameRunning, sound.enabled );	
				break;				
			case LOAD_QUIT_STATE: 
				// One paint shows the loading screen before QUIT_STATE quits the MIDlet, which
				// saves the scores.
				renderer.drawLoadingScreen( g );
				state = QUIT_STATE;
				break;				
			case QUIT_STATE:
				((SuperHero) midlet).quit();
				break;
			case GAME_OVER_STATE:					
				gameRunning = false;
				renderer.drawGameOverScreen( g, frame );
				if( frame < 30 )
					frame++;
				else {
					frame = 0;
					transition = 1;
					// 判断总积分是否超过最高记录
					if (isHighScore()) {
						addScore(score);
					}
					transition = 1;
					((SuperHero) midlet).showMenu( gameRunning, sound.enabled );	
				}
				break;				
			case WIN_STATE:
				renderer.drawStageClear( g, score, frame );
				if( frame < 30 )
					frame++;
				else {
					// The next stage starts directly, without PRE_STARTING_GAME, so score and
					// lives carry over.
					resetEnemies();
					startLevel();
					state = BRIEF_STATE;
					playSound( state );	
					frame = 0;				
				}
				break;
				
			case SUCCESS:				
				renderer.drawSuccessScreen( g, frame );
				if( frame < 18 )
					frame++;
				else {
					state = WIN_STATE;
					frame = 0;
				}
				break;				
			case LOSE_GAME_STATE:				
				renderer.drawLoseScreen( g, frame );
				if( frame < 10 )
					frame++;
				else {
					// With lives left, play resumes in the same stage; distance is not reset.
					if( player.lives > 0 ) {
						resetEnemies();							
						frame = 0;
						state = GAME_STATE;
						((SuperHero) midlet).onGameReset();
					} else {
						frame = 0;
						state = GAME_OVER_STATE;
						playSound( state );
						((SuperHero) midlet).onGameReset();
					}
				}
				break;
			case GEM_FOUND_STATE:
				// From frame 4 the circle grows 16 pixels a frame around (120,120): frame 4 gives
				// size 30 at x = y = 105, and frame 12 gives size 158 at x = y = 41. Before frame
				// 4 the size is negative, so the arcs are skipped.
				int size = ( 30 + ( frame - 4 ) * 16 );
				int x = 120 - size / 2;
				int y = 120 - size / 2;

				renderer.drawStageBackground( g, player, player.lives, delay, maxDelay, frame / 2 );

				g.setColor( 0, 0, 0 );
				g.fillRect( 0, 0, 240, 240 );
	
				if( frame >= 4 ) {
					g.setColor(143,149,255);
					g.fillArc( x, y, size, size, 0, 360 );
		
					g.setColor(201,204,255);
					g.fillArc( x + 10, y + 10,  
						( 10 + ( frame - 4 ) * 16 ), 
						( 10 + ( frame - 4 ) * 16 ), 0, 360 );
		
					g.setColor( 25, 30, 114 );
					g.fillArc( x + 15, y + 15,  
						( 0 + ( frame - 4 ) * 16 ), 
						( 0 + ( frame - 4 ) * 16 ), 0, 360 );
					}
					
				player.draw( g );
			
				renderer.drawGridBackground( g );
		
				// 13 frames in total, then SUCCESS.
				if( frame < 12 )
					frame++;
				else {
					frame = 0;
					state = SUCCESS;
					playSound( state );
				}
				break;
		}
	}
	
	public void keyPressed( int keyCode )
	{ 
		int gameAction = getGameAction( keyCode );		
		switch (state) {		
			case BRIEF_STATE:			
				// Key code -6 opens the menu from the brief, game, win and success screens after
				// saving the state to return to.
				if (keyCode == -6) {
					returnState = state;
					((SuperHero) midlet).showMenu( gameRunning, sound.enabled );	
					frame = 0;
				}
				break;
			case GAME_STATE:				
				if (keyCode == -6) {
					returnState = state;
					((SuperHero) midlet).showMenu( gameRunning, sound.enabled );	
					frame = 0;
				} else {
					// Game actions and number keys 2, 8, 4 and 6 map to up 0, down 1, left 2 and
					// right 3.
					if (gameAction == Canvas.UP || keyCode == KEY_NUM2 ) {
						player.state = 0;
					} else if (gameAction == Canvas.DOWN || keyCode == KEY_NUM8 ) {
						player.state = 1;
					} else if (gameAction == Canvas.RIGHT || keyCode == KEY_NUM6 ) {
						player.state = 3;
					} else if (gameAction == Canvas.LEFT || keyCode == KEY_NUM4 ) {
						player.state = 2;
					}
				} 
				break;
			case WIN_STATE: 
				if ( keyCode == -6) {
					returnState = state;
					((SuperHero) midlet).showMenu( gameRunning, sound.enabled );	
					frame = 0;
				}
				break;
			case SUCCESS:
				if ( keyCode == -6 ) {
					returnState = state;
					((SuperHero) midlet).showMenu( gameRunning, sound.enabled );	
					frame = 0;
				}
				break;
			default:
				break;
			}
	}	
	
	private boolean collides( int x, int y, int w, int h, int x2, int y2, int w2, int h2 )
	{
		boolean collide = false;

		// Strict comparisons, so rectangles that only touch at an edge do not collide; e.g. point
		// (179,196) lies inside the box at 179,196 sized 28 by 11.
		if ( (x < (x2 + w2) ) && 
					(x + w) > x2 &&
					(y < (y2 + h2) ) && 
					(y + h) > y2) 
			collide = true;

		return collide;
	}	
	
	public void pointerPressed( int x, int y)
	{
		switch (this.state) {
				case GAME_STATE :
					// Tests the touch point as a 1 by 1 box against four on-screen arrow areas;
					// the first match wins.
					if( collides( x, y, 1, 1, 179, 196, 28, 11 ) ) {
						player.state = 0;
					}	else if( collides( x, y, 1, 1, 178, 226, 32, 14 ) ) {
						player.state = 1;
					}	else if( collides( x, y, 1, 1, 210, 208, 31, 12 ) ) {
						player.state = 3;
					}	else if( collides( x, y, 1, 1, 148, 208, 30, 12 ) ) {
						player.state = 2;
					}					
					break;				
				default:
					break;
			}
	}
	
	public void pointerReleased( int x, int y)
	{		    	
		switch ( this.state ) {		
			case BRIEF_STATE :				
			case GAME_STATE:				
				// Releasing sets state 4 in both the brief and game states, the same as
				// keyReleased.
				player.state = 4;				
				break;				
			default:
				break;
		}		
	}	
	
	public void keyReleased( int keyCode )
	{			
		getGameAction( keyCode );
		switch( state )
		{			
			case BRIEF_STATE:				
			case GAME_STATE:				
				player.state = 4;				
				break;				
			default:
				break;
		}
	}
	
	public void hideNotify()
	{
	}
	
	public void showNotify()
	{	
	}
}
