/*
 * Plain stand-in for the distributor's ad wrapper (class r), written from JJMIDlet's use only.
 * Config strings by number, read from our own resource "/jj.cfg" when it is present: one entry
 * per line as "number=value" (number in decimal, lines starting with '#' ignored).
 * A number without an entry gives "0", which parses both as decimal and as hexadecimal, as
 * JJMIDlet.loadConfig needs; entries read with parseInt must be numbers too.
 */
import java.io.InputStream;
import java.util.Hashtable;

public class r {
    static Hashtable values = null;

    // Returns config string n, or "0" when it is not set.
    public static String a(int n) {
        if (values == null) {
            load();
        }
        String v = (String) values.get(new Integer(n));
        return v != null ? v : "0";
    }

    // Reads "/jj.cfg" once; a missing or unreadable file leaves every entry unset.
    static void load() {
        values = new Hashtable();
        try {
            InputStream in = "".getClass().getResourceAsStream("/jj.cfg");
            if (in == null) {
                return;
            }
            StringBuffer line = new StringBuffer();
            int c;
            do {
                c = in.read();
                if (c == '\n' || c == -1) {
                    addLine(line.toString());
                    line.setLength(0);
                } else if (c != '\r') {
                    line.append((char) c);
                }
            } while (c != -1);
            in.close();
        } catch (Exception ex) {
        }
    }

    static void addLine(String line) {
        line = line.trim();
        int eq = line.indexOf('=');
        if (line.length() == 0 || line.charAt(0) == '#' || eq <= 0) {
            return;
        }
        try {
            int n = Integer.parseInt(line.substring(0, eq).trim());
            values.put(new Integer(n), line.substring(eq + 1).trim());
        } catch (Exception ex) {
        }
    }
}
