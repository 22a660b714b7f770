package RenriDor;

import java.util.Vector;

public final class HeaderParser {
  // Adds one entry per header line; folded lines (leading space or tab) join the previous entry.
  public static void parse(Vector out, String text) {
    // "A: 1\n  more" becomes one entry, "A: 1 more". Blank lines are skipped, and a folded first
    // line is added untrimmed.
    for (String line : text.split("\\r?\\n")) {
      if (line.isEmpty()) {
        continue;
      }
      char c = line.charAt(0);
      if ((c == ' ' || c == '\t') && !out.isEmpty()) {
        out.set(out.size() - 1, out.lastElement() + " " + line.trim());
      } else {
        out.add(line);
      }
    }
  }
}
