import javax.microedition.lcdui.Image;

public class c implements Runnable
{
	static Thread thread;
	public static int imageIndex = -1;
	static boolean loadRequested = false;
	static int lastIndex = -1;
	static int index = -1;
	static boolean done;
	static int savedEc;
	
	public static void startThread()
	{
		if (thread == null || !thread.isAlive())
        {
            thread = new Thread(new c());
            thread.start();
        }
	}
	
	public static synchronized void request(int index)
	{
		b.am_2 = true;
		savedEc = b.ec;
		
		if (b.bP == 2)//start drawing from the last image to the first one
			c.index = b.a_3 (index,false,true);
		else//start drawing from first image to last image
			c.index = index;
		
		b.o_2 = null;//obs: this we need to be below index, because the run method needs index
		loadRequested = true;
		done = false;
	}
	
	public static void cancel()
	{
		loadRequested = false;
	}
	
	public void loadImage (int count)
	{
		try
		{
			if (count < 0)
				b.o_2 = Image.createImage ("/l9.png");
			else
				b.o_2 = Image.createImage ("/p" + count);
		}
		catch (Exception e)
		{
			
		}
	}
	
	public void run()
	{
		while (Game.running)
        {
			if (loadRequested)
			{
				//load an image
				final int oldIndex = index;
				
				if (b.bP == 2)//start drawing from the last image to the first one
				{
					if (index >= 0)
						b.a(index, false, true, false);
				} 
				else
					b.a (index + 1,false,true, false);
				
				if (oldIndex == index) //index unchanged by a new request
				{
					if (loadRequested)
					{
						//free memory before loading the image
						System.gc();
						
						synchronized (c.class)//request waits: it cannot clear the image before this load sets it, nor come between the check and finish
						{
							if (b.bP == 2)//start drawing from the last image to the first one
								loadImage (index - 1);
							else
								loadImage (index);
							
							if (oldIndex == index) // no new request meanwhile, loading is finished
								finish();
						}
					}
				}
			}
			else
			{
				try
				{
					Thread.sleep(500);
				}
				catch (Exception e)
				{
					
				}
				
			}
        }
	}
	
	static void finish()
	{
		done = true;
		loadRequested = false;
		Thread.yield();
	}
	
}
