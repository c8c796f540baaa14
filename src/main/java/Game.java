import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The class extened from the MIDlet class, should be the enter point of the game.
 * This class initializes the game engine and handles MIDlet-specific functions for the game.
 */
public class Game extends MIDlet implements Runnable
{
	static Game instance;
	
	static Display display;
	
	static long lastFrameTime = 0;
	static boolean running = false;

	static long frameTime = 0;
	static long pausedTime = 0;
	
	static String moreGamesUrl = null;
	static String versionString = null;
	
	static int unusedInt = 0;
	static int unusedInt2=0;
	static boolean unusedFlag = false;

	/**
	 * Stores this Game instance.
	 */
	public Game()
	{
		instance = this;
	}

	public static void reset ()
	{
		b.z(-1, 2);
		
	}

	protected void pauseApp ()
	{
		b.bt();
		b.a.hideNotify();
	}

	protected void resume ()
	{
		b.q();
		b.ax();
	}

	static void showError ()
	{
		b.x (35);
	}

	protected void startApp ()
	{

		// Checks if it is resuming
		if (b.a == null)
		{
			// Gets the current display
			display = Display.getDisplay(this);
			
			// Creates the Canvas object and sets it current on the display.
			display.setCurrent(new b());

			running = true;
			
			b.u (0);

			// Inits the background and the tiles
			initScreen ();

			b.bM ();

			b.i (true);

			b.a (true, 3, -1);
			
			b.Y();
			running = true;

			display.callSerially(this);

			versionString = " " + getAppProperty ("MIDlet-Version");

			loadMoreGamesUrl();
		}

		if(  ! running)
		{
			running = true;

			display.callSerially(this);
		}

		b.a.showNotify();
	}

	protected void destroyApp (boolean e)
	{
		b.bG();
		b.p();

		running = false;

		notifyDestroyed();
	}

	public final void run ()
	{
		if (running)
		{
			if  (  ! b.A)
			{
				try
				{
					b.d_2();
					b.aI();

					final long time = System.currentTimeMillis () - lastFrameTime;

					if (time == 0) // No time elapsed since the last frame.
					{

					}
					else
					{
						frameTime = time;

						// to limit CPU time.
						if(frameTime < 41)
							Thread.sleep(41 - frameTime);
					}


					lastFrameTime = System.currentTimeMillis ();

					b.a.repaint ();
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
		b.I (b.au);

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


			b.bh();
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
			b.x(34);
		}
	}
}
