/*
 * Runs on its own thread; while paused is 0 it sleeps interval milliseconds and then asks the
 * canvas to repaint its 240 by 240 area. An interrupted sleep ends the loop.
 */
import javax.microedition.lcdui.Canvas;

/**
 * 游戏界面的刷新循环类
 */
public class RepaintLoop implements Runnable 
{
	/** 游戏主程序使用的主显示Canvas */
	Canvas canvas;
	
	/**
	 * 刷新标志（0 表示继续刷新）
	 */
	int paused = 0;

	/**
	 * 刷新间隔
	 */
	int interval = 100;

	public RepaintLoop(Canvas c) {
		canvas = c;
	}

	/** 刷新循环主体 */
	public void run() {		
		while (true) {
			if (paused == 0) {					
				try {
					Thread.sleep(interval);
				} catch (Exception e) {
					return;
				}
				//游戏界面的刷新
				canvas.repaint( 0, 0, 240, 240 );
			}
		}
	}
}
