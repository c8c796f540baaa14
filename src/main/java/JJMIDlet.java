/*
 * Boots and steers the MIDlet lifecycle, keeping all of its state in static fields so that static
 * helpers such as shutdown and resumeApp can reach the single instance. The first startApp call
 * runs a one-time setup: it loads configuration, builds and shows the canvas, reads the icon
 * property and loads images. A later resumeApp marks the app started and calls startApp again,
 * which then passes control to the superclass. pauseApp remembers the current screen so the next
 * startApp can restore it. destroyApp adds the session's elapsed time to a stored total before
 * shutdown.
 */
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

public class JJMIDlet extends Game
        implements CommandListener
{
    public JJMIDlet()
    {
    }

    public void startApp()
    {
        try {
	        // Once shutdown has set destroyed, startApp does nothing, so a late platform callback
	        // cannot reinitialize the app.
	        if (!destroyed) {
	            // Restores the screen saved by pauseApp, but only if the platform has not already
	            // put it back; clearing it afterwards stops a stale screen from coming back on a
	            // later resume.
	            if (pendingDisplayable != null && display.getCurrent() != pendingDisplayable)
	            {
	                show(pendingDisplayable);
	                pendingDisplayable = null;
	            }
	            // The started branch runs only after resumeApp has set started; on the first
	            // launch the one-time setup below runs instead.
	            if (started)
	                try {
	            	enabled = true;
	            	super.startApp();
	            }
	            catch (Exception exception) {}
	            else
	            if (!initialized)
	            {
	                instance = this;
	                display = Display.getDisplay(this);
	                canvas = new s();
	                
	                // Full-screen mode is switched on before the size is read, so the stored width
	                // and height cover the whole screen and not the area left beside any title or
	                // softkey bars.
	                canvas.setFullScreenMode(true);
	                
	                // Screen size
	                s.a_2 = canvas.getWidth();
	                s.b_3 = canvas.getHeight();
	                e.b();
	                // A config value that is not a valid integer throws here; the outer catch
	                // swallows it and initialized stays false, so the next startApp call starts
	                // setup again.
	                loadConfig();
	                s.a();
	                show(canvas);
	                s.b();
	                // Priority 1 equals Thread.MIN_PRIORITY.
	                Thread.currentThread().setPriority(1);
	                e.c();
	                readIconProperty();
	                iconImage = loadImage(iconPath);
	                logoImage = loadImage("/jj_logo.png");
	                // loadImage returns null when the icon is missing, and scaleLogo would fail on
	                // a null image.
	                if (iconImage != null)
	                    scaleLogo();
	                
	                started = false;
	                destroying = false;
	                initialized = true;
	                d.a_2();
	                d.a(0);
	            }
	        }
        } catch (Exception e) {}
    }

    public void pauseApp()
    {
        pendingDisplayable = display.getCurrent();
        if (!destroyed && started)
            super.pauseApp();
    }

    /**
     * The destroying flag makes repeat calls do nothing, so the play time is added and shutdown
     * runs at most once.
     */
    public void destroyApp(boolean flag)
    {
        if (!destroying)
        {
            destroying = true;
            if (started)
                try {
	                started = false;
	                long totalPlayTime = p.a(8);
	                // A stored value of -1 counts as no previous total. For example, a stored 5000
	                // plus a 3000 ms session stores 8000.
	                p.a(8, (totalPlayTime != -1L ? totalPlayTime : 0L) + (System.currentTimeMillis() - playStartMillis));
	                shutdown();
                } catch (Exception e) {}
            else
                shutdown();
        }
    }

    public static void destroy(boolean flag)
    {
        instance.destroyApp(flag);
    }

    public void commandAction(Command command, Displayable displayable)
    {
        if (started) {}
    }

    public static void shutdown()
    {
        try {
	        e.a_3();
	        destroyed = true;
	        // notifyDestroyed tells the platform the MIDlet has finished; destroyed is set first
	        // so that startApp ignores any later call.
	        instance.notifyDestroyed();
        } catch (Exception e) {}
    }

    public static void resumeApp()
    {
        d.a(-1);
        // The counter is raised and the session clock restarted only on the change from not
        // started to started, so repeated resumes within one session are not counted twice.
        if (!started)
        {
            long l = p.a(7);
            p.a(7, (l != -1L ? l : 0L) + 1L);
            playStartMillis = System.currentTimeMillis();
        }
        started = true;
        // Calls startApp directly so the started branch there enables the game and hands over to
        // the superclass.
        System.gc();
        instance.startApp();
    }

    private static final void readIconProperty()
    {
        String secureFlag = instance.getAppProperty("JarJacket-SecureFlag");
        iconPath = instance.getAppProperty("MIDlet-Icon");
        // Image.createImage needs an absolute resource path, so "icon.png" becomes "/icon.png".
        // Empty or already absolute paths are left as they are.
        if (iconPath != null && iconPath.length() > 0 && iconPath.charAt(0) != '/')
            iconPath = new StringBuffer().append("/").append(iconPath).toString();
        // When the secure-flag property is absent, the app shuts down right away.
        if (secureFlag == null)
            shutdown();
    }

    private static final Image loadImage(String path)
    {
        try
        {
            return Image.createImage(path);
        }
        catch(Exception ex)
        {
            return null;
        }
    }

    // Shrinks the icon until it fits into 20% of the screen in each dimension
    private static final void scaleLogo()
    {
        // On a 240x320 screen the limits are 48x64. A 96x96 icon is first scaled to 48 wide and
        // 96*48/96 = 48 high, and the next pass finds that it fits and stops. Integer division
        // rounds down.
        int maxWidth = s.a_2 * 20 / 100;
        int maxHeight = s.b_3 * 20 / 100;
        do
        {
            if(iconImage.getWidth() <= maxWidth && iconImage.getHeight() <= maxHeight)
                break;
            if(iconImage.getWidth() > maxWidth)
            {
                int height = iconImage.getHeight();
                iconImage = e.a(iconImage, maxWidth, height * maxWidth / iconImage.getWidth());
            }
            if(iconImage.getHeight() > maxHeight)
            {
                int width = iconImage.getWidth();
                iconImage = e.a(iconImage, width * maxHeight / iconImage.getHeight(), maxHeight);
            }
        } while(true);
    }

    private static final void loadConfig()
    {
        configText = r.a(11);
        configValue1 = Integer.parseInt(r.a(1));
        configValue2 = Integer.parseInt(r.a(2));
        configValue3 = Integer.parseInt(r.a(3));
        configValue4 = Integer.parseInt(r.a(4));
        configValue5 = Integer.parseInt(r.a(5));
        configValue6 = Integer.parseInt(r.a(6));
        serverUrl = r.a(7);
        altServerUrl = r.a(8);
        adUrl = r.a(9);
        altAdUrl = r.a(10);
        adUrl = e.a(adUrl, "{contentid}", "204443");
        altAdUrl = e.a(altAdUrl, "{contentid}", "204443");
        // These values are parsed as base-16 integers, unlike the decimal values above.
        s.o = Integer.parseInt(r.a(0x6c), 16);
        s.p = Integer.parseInt(r.a(0x6d), 16);
        s.q = Integer.parseInt(r.a(0x6e), 16);
        s.r_6 = Integer.parseInt(r.a(0x6f), 16);
        s.s = Integer.parseInt(r.a(0x70), 16);
        s.t = Integer.parseInt(r.a(0x71), 16);
        s.u = Integer.parseInt(r.a(0x72), 16);
        s.v = Integer.parseInt(r.a(0x73), 16);
        s.w = Integer.parseInt(r.a(0x74), 16);
        s.x = Integer.parseInt(r.a(0x75), 16);
        s.y = Integer.parseInt(r.a(0x76), 16);
        s.z = Integer.parseInt(r.a(0x77), 16);
        s.A = Integer.parseInt(r.a(0x78), 16);
        s.B = Integer.parseInt(r.a(0x79), 16);
        s.C = Integer.parseInt(r.a(0x7a), 16);
        s.D = Integer.parseInt(r.a(0x7b), 16);
        s.E = Integer.parseInt(r.a(0x7c), 16);
        s.F = Integer.parseInt(r.a(0x7d), 16);
        s.G = Integer.parseInt(r.a(0x7e), 16);
        s.H = Integer.parseInt(r.a(0x7f), 16);
        s.I = Integer.parseInt(r.a(0x80), 16);
        s.J = Integer.parseInt(r.a(0x81), 16);
        s.K = Integer.parseInt(r.a(0x82), 16);
    }

    public static final void show(Displayable displayable)
    {
        display.setCurrent(displayable);
    }

    public static String serverUrl = null;
    public static String altServerUrl = null;
    public static String adUrl = null;
    public static String altAdUrl = null;
    public static int configValue1 = 0;
    public static int configValue2 = 0;
    public static int configValue3 = 0;
    public static int configValue4 = 0;
    public static int configValue5 = 0;
    public static int configValue6 = 0;
    public static String configText = "";
    public static long playStartMillis = 0L;
    public static Vector pendingThreads = new Vector();
    public static Displayable pendingDisplayable = null;
    public static Display display = null;
    public static JJMIDlet instance = null;
    public static s canvas = null;
    public static g gameHandler = null;
    public static boolean started = false;
    public static boolean initialized = false;
    public static boolean destroying = false;
    public static boolean destroyed = false;
    public static Image iconImage = null;
    public static Image logoImage = null;
    public static Image unusedImage = null;
    public static Hashtable imageCache = null;
    public static String iconPath = null;
    public static String extraText = null;
}
