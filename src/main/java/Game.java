/*
 * Runs the game as a MIDlet whose main loop lives on the display's event thread. On first start,
 * startApp creates the GameView canvas, initialises loading, screen, language and layout, then
 * queues run with display.callSerially. Each run call does one frame and re-queues itself while
 * the shared static running flag is true. destroyApp saves when a game is in progress, releases
 * sound and clears running, which ends the chain.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The class extened from the MIDlet class, should be the enter point of the game.
 * This class initializes the game engine and handles MIDlet-specific functions for the game.
 */
public class Game extends MIDlet implements Runnable
{
	/**
	 * Set by the constructor, so loadMoreGamesUrl and openMoreGames depend on the MIDlet having
	 * been constructed first.
	 */
	static Game instance;
	
	static Display display;
	
	static long lastFrameTime = 0;
	/**
	 * Gates run's re-queue; once false, the next run call does nothing and the loop stops.
	 */
	static boolean running = false;

	/**
	 * Milliseconds of work in the last frame, measured before the throttling sleep.
	 */
	static long frameTime = 0;
	static long pausedTime = 0;
	
	static String moreGamesUrl = null;
	static String versionString = null;
	
	static int unusedInt = 0;
	static int unusedInt2=0;
	static boolean enabled = false;
	static boolean ready = false;

	/**
	 * Stores this Game instance.
	 */
	public Game()
	{
		instance = this;
	}

	public static void reset ()
	{
		SoundPlayer.stop(-1, 2);
		
	}

	protected void pauseApp ()
	{
		pause();
		GameView.instance.hideNotify();
	}

	protected void resume ()
	{
		MenuController.resumeGame();
		KeyState.clearKeys();
	}

	static void pause ()
	{
		SoundPlayer.stop(-1, 1);
		KeyState.clearKeys();
	}

	static void showError ()
	{
		MenuController.navigateTo (35);
	}

	protected void startApp ()
	{

		// Checks if it is resuming
		if (GameView.instance == null)
		{
			// Gets the current display
			display = Display.getDisplay(this);
			
			// Creates the Canvas object and sets it current on the display.
			display.setCurrent(new GameView());

			running = true;
			LoadingController.initSystems();
			
			LoadingController.setProgress (0);

			// Inits the background and the tiles
			initScreen ();

			GameController.clearAll ();

			TextPager.loadLanguage(Math.max(TextPager.selectedIndex, 0));

			ScreenPainter.initLayout();
			
			MenuController.initLayout();
			running = true;
			ready = true;

			// Queues the first frame; run keeps the loop going by queuing itself again.
			display.callSerially(this);

			versionString = " " + getAppProperty ("MIDlet-Version");

			loadMoreGamesUrl();
		}

		// Restarts the frame chain if it was stopped, without repeating initialisation.
		if(  ! running)
		{
			running = true;

			display.callSerially(this);
		}

		GameView.instance.showNotify();
	}

	protected void destroyApp (boolean unconditional)
	{
		// Saves only when the state is nonzero.
		if (GameController.state != 0) SaveManager.save(GameController.mode, false, false, false);
		SoundPlayer.release();

		running = false;

		notifyDestroyed();
	}

	public final void run ()
	{
		if (running)
		{
			// While pendingShow is set, the loop only polls every 500 ms and skips updates and
			// repaints.
			if  (  ! GameView.pendingShow)
			{
				try
				{
					KeyState.latch();
					// Screens 0 and 1 run game logic, and 65535 skips both updates; any other
					// value drives menu input.
					if (ScreenStack.currentScreen == 0 || ScreenStack.currentScreen == 1)
					{
						GameController.checkTriggers();
						GameController.updateFrame();
					}
					else if (ScreenStack.currentScreen != 65535)
					{
						ScreenStack.handleKeys();
						MenuController.update();
					}
					MenuController.keepMusicPlaying();

					// For example, 25 ms of frame work sleeps 16 ms, so frames take about 41 ms,
					// close to 24 per second; a negative time skips the sleep.
					final long time = System.currentTimeMillis () - lastFrameTime;

					if (time < 0) // The clock went back.
					{

					}
					else
					{
						frameTime = time;

						// to limit CPU time.
						if(frameTime < 41)
							Thread.sleep(41 - frameTime);
					}


					// Stamped after the sleep, so the next measurement covers only that frame's
					// own work.
					lastFrameTime = System.currentTimeMillis ();

					if (!GameView.pendingShow) GameView.instance.repaint ();
				}
				catch (Exception e)
				{

				}
			}
			else
			{
				try
				{
					Thread.sleep(500);
				}
				catch (Exception ex)
				{

				}
			}

			display.callSerially(this);
		}
	}

	/**
	 * Inits the background and the tiles.
	 */
	static void initScreen ()
	{
		LoadingController.switchState (MenuController.menuResources);

	}


	static void loadMoreGamesUrl()
	{
		moreGamesUrl = instance.getAppProperty("More-Games-Url");


		if (moreGamesUrl != null)
		{
			String urlParams = instance.getAppProperty("More-Games-Url-Params");

			if (urlParams != null)
			{
				moreGamesUrl += "?" + urlParams;
			}

			String operator = instance.getAppProperty("More-Games-Url-Operator");

			if (operator != null)
			{
				// For example, params "a=1" plus operator "op" give url?a=1&op, while operator
				// alone gives url?op.
				if (urlParams == null)
				{
					moreGamesUrl += "?";
				}
				else
				{
					moreGamesUrl += "&";
				}

				moreGamesUrl += operator;
			}


			MenuController.enableMoreGames();
		}
	}

	static void openMoreGames()
	{
		try
		{
			instance.platformRequest(moreGamesUrl);
			instance.notifyDestroyed();
		}
		catch (Exception ex)
		{
			// If the platform request throws, screen 34 is shown instead of exiting.
			MenuController.navigateTo(34);
		}
	}
}
