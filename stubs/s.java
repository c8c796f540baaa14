/*
 * Plain stand-in for the distributor's ad wrapper (class s), written from JJMIDlet's use only.
 * The wrapper screen: the background colour o with JJMIDlet's icon and logo centred.
 * a_2 and b_3 hold the screen width and height; o .. K are the config colours (0xRRGGBB).
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class s extends Canvas {
    public static int a_2, b_3;
    public static int o, p, q, r_6, s, t, u, v, w, x, y, z;
    public static int A, B, C, D, E, F, G, H, I, J, K;

    // Centre of the screen, and the top of the icon and of the logo.
    static int centerX, iconY, logoY;

    // Lays the screen out for a_2 x b_3.
    public static void a() {
        centerX = a_2 / 2;
        int iconH = JJMIDlet.iconImage != null ? JJMIDlet.iconImage.getHeight() : 0;
        int logoH = JJMIDlet.logoImage != null ? JJMIDlet.logoImage.getHeight() : 0;
        iconY = (b_3 - iconH - logoH) / 2;
        logoY = iconY + iconH;
    }

    // Starts the screen: lays it out again (the images may have loaded since) and redraws.
    public static void b() {
        a();
        if (JJMIDlet.canvas != null) {
            JJMIDlet.canvas.repaint();
        }
    }

    protected void paint(Graphics gr) {
        gr.setColor(o);
        gr.fillRect(0, 0, getWidth(), getHeight());
        if (JJMIDlet.iconImage != null) {
            gr.drawImage(JJMIDlet.iconImage, centerX, iconY, Graphics.TOP | Graphics.HCENTER);
        }
        if (JJMIDlet.logoImage != null) {
            gr.drawImage(JJMIDlet.logoImage, centerX, logoY, Graphics.TOP | Graphics.HCENTER);
        }
    }
}
