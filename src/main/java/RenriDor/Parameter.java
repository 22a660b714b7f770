package RenriDor;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

// An attribute value of a script element; [item.attr] and [attr] (on _input) are replaced
// by the attribute's first value.
public class Parameter {
  private static final Pattern REF = Pattern.compile("\\[([^\\]]*)\\]");
  private final String text;

  public Parameter(String text, Element owner) {
    this.text = text;
  }

  public boolean isConstant() {
    // Any '[' makes the text non-constant, even one without a matching ']'.
    return text.indexOf('[') < 0;
  }

  public String evaluate(Context ctx) throws MetadataException {
    Matcher m = REF.matcher(text);
    StringBuilder b = new StringBuilder();
    while (m.find()) {
      String ref = m.group(1);
      int dot = ref.indexOf('.');
      // Without a dot, the reference reads from _input. Example: [a.b] reads b of item a, and [b]
      // reads b of _input.
      String itemName = dot < 0 ? "_input" : ref.substring(0, dot);
      Item item = ctx.getItem(itemName);
      if (item == null) {
        throw new MetadataException("rsb:call", "The item " + itemName + " does not exist.");
      }
      // With no dot, dot+1 is 0, so the whole reference is the attribute name.
      String v = item.getAttr(ref.substring(dot + 1), true);
      // quoteReplacement keeps '$' and '\' in values literal. A missing attribute becomes empty
      // text.
      m.appendReplacement(b, Matcher.quoteReplacement(v == null ? "" : v));
    }
    return m.appendTail(b).toString();
  }
}
