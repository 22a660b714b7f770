package RenriDor;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;
import java.util.StringTokenizer;
import java.util.Vector;

// Static helpers of the script code.
public final class Util {
  private Util() {
  }

  public static boolean isEmpty(String s) {
    return StringUtil.isEmpty(s);
  }

  public static String toLower(String s) {
    // Uses the JVM default locale.
    return s.toLowerCase();
  }

  public static String toKey(String s) {
    // " Listop " and "listOp" both give the key "listop".
    return s.trim().toLowerCase();
  }

  public static boolean isNumeric(String s) {
    return StringUtil.isNumeric(s);
  }

  public static int toInt(String s) {
    // 0 is the fallback for input that cannot be read as a number.
    return StringUtil.toInt(s, 0);
  }

  // Empty parts are dropped; null seps = commas or whitespace.
  public static Vector split(String s, String seps) {
    Vector parts = new Vector();
    // "a, b,,c" gives [a, b, c]. The trim only matters with custom separators. A null s throws.
    StringTokenizer t = new StringTokenizer(s, seps == null ? ", \t\r\n" : seps);
    while (t.hasMoreTokens()) {
      String p = t.nextToken().trim();
      if (!p.isEmpty()) {
        parts.add(p);
      }
    }
    return parts;
  }

  public static String[] parseProtocols(String s) {
    // Only commas separate here, so an entry with inner spaces stays whole.
    return (String[]) split(s, ",").toArray(new String[0]);
  }

  public static String toPath(String prefix) {
    // "ab" gives "/ab/".
    return "/" + prefix + "/";
  }

  public static FeedInfo parseFeedName(String s) {
    // Any space rejects the name, including a trailing one that trim would remove. Tabs pass and
    // are trimmed.
    if (isEmpty(s) || s.contains(" ")) {
      return null;
    }
    FeedInfo f = new FeedInfo();
    f.name = s.trim();
    // "_Feed" gives the target "_feed" and is marked reserved.
    f.target = toKey(f.name);
    f.reserved = f.name.startsWith("_");
    f.hidden = f.name.startsWith(".");
    return f;
  }

  public static Operation loadOperation(Context ctx, String ns, String name) throws MetadataException {
    // The lookup goes through toKey, so case and surrounding spaces in name do not matter.
    Operation op = ctx.operations.get(toKey(name));
    if (op == null) {
      throw new MetadataException("rsb:call", "The operation " + name + " is not registered.");
    }
    return op;
  }

  public static String encodeQuery(Item query) {
    StringBuilder b = new StringBuilder();
    // A repeated attribute produces one pair per value: x=1 and x=2 give "x=1&x=2". Spaces become
    // '+' here, unlike UrlBuilder.encode.
    for (Object n : query.getAttrList("*", false)) {
      for (Object v : query.getAttrValues((String) n, false)) {
        b.append(b.length() == 0 ? "" : "&").append(URLEncoder.encode((String) n, StandardCharsets.UTF_8))
            .append('=').append(URLEncoder.encode((String) v, StandardCharsets.UTF_8));
      }
    }
    return b.toString();
  }

  // Lower-case hex SHA-1 of the UTF-8 bytes.
  public static String hash(String s) {
    try {
      // Every Java platform must provide SHA-1, so the catch is not expected to run. The result is
      // always 40 hex characters.
      return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest(Encoder.encode(s)));
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }

  public static Vector toList(Context ctx, String names) throws MetadataException {
    Vector items = new Vector();
    // The first missing name throws, and no partial list is returned.
    for (Object n : split(names, null)) {
      Item i = ctx.getItem((String) n);
      if (i == null) {
        throw new MetadataException("rsb:call", "The item " + n + " does not exist.");
      }
      items.add(i);
    }
    return items;
  }
}
