/*
 * The text table: every string the screens show, by key. init reads the English text file
 * /en.txt (UTF-8, one KEY=text a line; \n in a text is a line break) into AppContext.texts.
 */
import java.io.InputStreamReader;
import java.util.Hashtable;

final class MenuResources {
  private final Hashtable table = new Hashtable();

  static void init() {
    MenuResources texts = new MenuResources();
    try {
      InputStreamReader reader =
          new InputStreamReader(MenuResources.class.getResourceAsStream("/en.txt"), "UTF-8");
      StringBuffer line = new StringBuffer();
      int c;
      do {
        c = reader.read();
        if (c == '\n' || c == -1) {
          texts.add(line.toString());
          line.setLength(0);
        } else if (c != '\r') {
          line.append((char) c);
        }
      } while (c != -1);
      reader.close();
    } catch (Exception ex) {
      Log.write("no texts: " + ex);
    }
    AppContext.texts = texts;
  }

  String get(String key) {
    return (String) table.get(key);
  }

  private void add(String line) {
    int split = line.indexOf('=');
    if (split <= 0) {
      return;
    }
    StringBuffer text = new StringBuffer(line.substring(split + 1));
    for (int i = text.toString().indexOf("\\n"); i >= 0; i = text.toString().indexOf("\\n", i)) {
      text.delete(i, i + 2).insert(i, '\n');
    }
    table.put(line.substring(0, split), text.toString());
  }
}
