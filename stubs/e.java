/*
 * Plain stand-in for the distributor's ad wrapper (class e), written from JJMIDlet's use only.
 * Helper steps: set-up before and after the wrapper screen is shown, clean-up before exit,
 * image rescaling and string replacement.
 */
import javax.microedition.lcdui.Image;

public class e {
    // Set-up before the config is read: loads the config entries.
    public static void b() {
        if (r.values == null) {
            r.load();
        }
    }

    // Set-up after the wrapper screen is shown: loads the stored counters.
    public static void c() {
        if (p.counters == null) {
            p.load();
        }
    }

    // Clean-up before exit: the wrapper stops, so it no longer hands over to the game.
    public static void a_3() {
        d.state = -1;
    }

    // Returns img rescaled (nearest pixel) to exactly w x h, transparency kept; sizes below 1
    // count as 1.
    public static Image a(Image img, int w, int h) {
        if (w < 1) {
            w = 1;
        }
        if (h < 1) {
            h = 1;
        }
        int sw = img.getWidth();
        int sh = img.getHeight();
        int[] src = new int[sw * sh];
        img.getRGB(src, 0, sw, 0, 0, sw, sh);
        int[] dst = new int[w * h];
        for (int y = 0; y < h; y++) {
            int row = (y * sh / h) * sw;
            for (int x = 0; x < w; x++) {
                dst[y * w + x] = src[row + x * sw / w];
            }
        }
        return Image.createRGBImage(dst, w, h, true);
    }

    // Returns text with every occurrence of from replaced by to; null text gives null.
    public static String a(String text, String from, String to) {
        if (text == null || from == null || from.length() == 0) {
            return text;
        }
        if (to == null) {
            to = "";
        }
        StringBuffer out = new StringBuffer();
        int start = 0;
        int at;
        while ((at = text.indexOf(from, start)) >= 0) {
            out.append(text.substring(start, at)).append(to);
            start = at + from.length();
        }
        out.append(text.substring(start));
        return out.toString();
    }
}
