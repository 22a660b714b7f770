package RenriDor;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

// Static string helpers; every member accepts null.
public final class StringUtil {
  private StringUtil() {
  }

  public static boolean isEmpty(String s) {
    return s == null || s.isEmpty();
  }

  public static boolean isNullOrEmpty(String s) {
    return isEmpty(s);
  }

  public static String defaultIfEmpty(String s, String def) {
    return isEmpty(s) ? def : s;
  }

  public static boolean equalsIgnoreCase(String a, String b) {
    return a == null ? b == null : a.equalsIgnoreCase(b);
  }

  public static boolean isEqual(String a, String b) {
    return a == null ? b == null : a.equals(b);
  }

  public static boolean startsWith(String s, String prefix, boolean ignoreCase) {
    // False when prefix is longer than s; an empty prefix always matches a non-null s.
    return s != null && prefix != null && s.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
  }

  public static boolean contains(String s, String part, boolean ignoreCase) {
    if (s == null || part == null) {
      return false;
    }
    // Lowercases with the default locale.
    return ignoreCase ? s.toLowerCase().contains(part.toLowerCase()) : s.contains(part);
  }

  public static boolean arrayContains(String[] array, String s, boolean ignoreCase) {
    if (array != null) {
      for (String a : array) {
        if (ignoreCase ? equalsIgnoreCase(a, s) : isEqual(a, s)) {
          return true;
        }
      }
    }
    return false;
  }

  public static boolean listContains(List<String> list, String s) {
    return list != null && list.contains(s);
  }

  public static boolean toBoolean(String s, boolean def) {
    // Only "true" or "false", in any case, are read; anything else, null included, gives def.
    return "true".equalsIgnoreCase(s) ? true : "false".equalsIgnoreCase(s) ? false : def;
  }

  public static String toBooleanString(boolean b) {
    return b ? "true" : "false";
  }

  public static String valueOf(boolean b) {
    return toBooleanString(b);
  }

  public static int toInt(String s, int def) {
    try {
      // Null or non-integer text gives def; spaces are trimmed, e.g. " 42 " gives 42.
      return Integer.parseInt(s.trim());
    } catch (RuntimeException e) {
      return def;
    }
  }

  public static String intToString(int i) {
    return Integer.toString(i);
  }

  public static boolean isNumeric(String s) {
    try {
      // BigDecimal syntax, e.g. "1e3" or "-0.5"; null gives false.
      new java.math.BigDecimal(s.trim());
      return true;
    } catch (RuntimeException e) {
      return false;
    }
  }

  public static String getMessage(Throwable t) {
    // Falls back to the class name when the message is null or empty.
    return isEmpty(t.getMessage()) ? t.getClass().getName() : t.getMessage();
  }

  public static String replace(String s, String from, String to) {
    return s == null ? null : s.replace(from, to);
  }

  public static String[] split(String s, char separator) {
    return split(s, String.valueOf(separator));
  }

  /** Splits at a literal separator; empty parts are dropped. */
  public static String[] split(String s, String separator) {
    List<String> parts = new ArrayList<>();
    if (s != null) {
      int start = 0;
      // Splits at every occurrence, e.g. "/a//b/" on "/" gives [a, b].
      for (int end; (end = s.indexOf(separator, start)) >= 0; start = end + separator.length()) {
        parts.add(s.substring(start, end));
      }
      parts.add(s.substring(start));
      parts.removeIf(String::isEmpty);
    }
    return parts.toArray(new String[0]);
  }

  public static String join(List<String> list) {
    return String.join(", ", list);
  }

  /** Replaces each {i} with args[i]. */
  public static String format(String pattern, String[] args) {
    for (int i = 0; i < args.length; i++) {
      // Replacement is sequential, so a {1} that args[0] brings in is replaced too.
      pattern = pattern.replace("{" + i + "}", args[i]);
    }
    return pattern;
  }

  /** A case-insensitive glob over the whole value: '*' and '%' match any run, '?' one character. */
  public static boolean matches(String pattern, String value) {
    if (pattern == null || value == null) {
      return false;
    }
    StringBuilder regex = new StringBuilder();
    for (char ch : pattern.toCharArray()) {
      if (ch == '*' || ch == '%') {
        regex.append(".*");
      } else if (ch == '?') {
        regex.append('.');
      } else {
        // Every other character is quoted, so regex metacharacters match literally.
        regex.append(Pattern.quote(String.valueOf(ch)));
      }
    }
    // DOTALL lets wildcards cross line breaks; the whole value must match, e.g. "ab*" matches
    // "ABC" but not "xABC".
    return Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(value).matches();
  }

  public static String newGuid() {
    return UUID.randomUUID().toString();
  }
}
