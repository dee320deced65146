/*
 * Opens data resources by id and keeps the string table: getString loads the default table on
 * first use, setLocale replaces it by parsing a UTF-8 resource, and testLocalisation makes each
 * lookup return the id itself. The table is shared static state, replaced whole on each successful
 * load.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

public final class Resources {
    public static boolean testLocalisation;
    // set while the MIDlet is paused: loading waits
    public static volatile boolean suspended;
    private static Hashtable strings;

    // the data file of an id is the resource /<id>.bin
    public static DataInputStream openStream(int id) {
        return new DataInputStream(Resources.class.getResourceAsStream("/" + id + ".bin"));
    }

    public static void closeStream(DataInputStream s) {
        try {
            s.close();
        } catch (IOException e) {
        }
    }

    // loads the string table /strings-<locale>.txt (lines of id=text, UTF-8); null, or a locale that
    // ships no table, keeps the default
    public static void setLocale(String locale) {
        InputStream is = Resources.class.getResourceAsStream("/strings-" + (locale == null ? "en" : locale) + ".txt");
        if (is == null) {
            if (strings == null)
                setLocale(null);
            return;
        }
        Hashtable table = new Hashtable();
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            int c;
            while ((c = is.read()) != -1)
                bytes.write(c);
            is.close();
            String text = new String(bytes.toByteArray(), "UTF-8");
            int start = 0;
            while (start < text.length()) {
                int end = text.indexOf('\n', start);
                if (end < 0)
                    end = text.length();
                // trim also drops a trailing carriage return, so CRLF lines parse the same; a line
                // with no '=' or one starting with '=' is skipped.
                String line = text.substring(start, end).trim();
                int eq = line.indexOf('=');
                if (eq > 0)
                    table.put(line.substring(0, eq), line.substring(eq + 1));
                start = end + 1;
            }
        } catch (IOException e) {
        }
        // An IOException partway keeps the pairs read so far, and that table is installed anyway.
        strings = table;
    }

    public static String getString(int id) {
        if (testLocalisation)
            return String.valueOf(id);
        if (strings == null)
            setLocale(null);
        // Returns null for an id not in the table.
        return (String) strings.get(String.valueOf(id));
    }
}
