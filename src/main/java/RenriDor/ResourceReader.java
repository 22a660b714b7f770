package RenriDor;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

// The one reader of the registry's rsb scripts: turns a script into ResourceProperties items.
public class ResourceReader {
  private String type;

  public ResourceReader(Connection2 c, String type) {
    if (type == null) {
      // Without a type, the connection's schema is used when the registry has it; otherwise a
      // fixed default is used.
      type = ApiSchemaRegistry.hasSchema(c.getSchema()) ? c.getSchema() : "Okta";
    }
    this.type = type;
  }

  /** One item per table row of the registry, holding rsb:filename. */
  public List<ResourceProperties> listResources() throws MetadataException {
    List<ResourceProperties> items = new ArrayList<>();
    for (String[] row : ApiSchemaRegistry.getSchema(type).getRows()) {
      ResourceProperties item = new ResourceProperties();
      // Pairs start at index 1; index 0 is skipped and an odd trailing cell is dropped. Example:
      // [x, title, T, desc, D] gives title=T and desc=D.
      for (int i = 1; i + 1 < row.length; i += 2) {
        item.add(row[i], row[i + 1]);
      }
      // Added after the pairs, so it comes last. A row without a title gives "null.rsd".
      item.add("rsb:filename", item.getValue("title") + ".rsd");
      items.add(item);
    }
    return items;
  }

  public String resolve(String fileName) throws MetadataException {
    String script = ApiSchemaRegistry.getSchema(type).getScript(fileName);
    // An unknown file name throws a MetadataException; it never yields null.
    if (script == null) {
      throw new MetadataException("Unknown script: " + fileName);
    }
    return script;
  }

  /** Item 0 is the table or procedure; then one item per attr, input or output. */
  public List<ResourceProperties> readItems(String script) throws MetadataException {
    Element root;
    try {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      // The parser is not namespace-aware, so tag names keep their prefix, such as rsb:info, for
      // the string tests below.
      factory.setNamespaceAware(false);
      // Quoted '<' characters are escaped first, or the parse would fail on them.
      root = factory.newDocumentBuilder().parse(new InputSource(new StringReader(escapeAttributes(script)))).getDocumentElement();
    } catch (Exception e) {
      throw new MetadataException(e);
    }
    List<ResourceProperties> items = new ArrayList<>();
    ResourceProperties head = new ResourceProperties();
    items.add(head);
    String methods = "";
    // Only direct children of the root element are read, in document order.
    for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (!(n instanceof Element)) {
        continue;
      }
      Element e = (Element) n;
      if (e.getTagName().equals("rsb:info")) {
        copyAttributes(e, head);
        // Text and comment nodes have names like #text, so they fail the tag test before the cast
        // to Element.
        for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) {
          String tag = c.getNodeName();
          if (tag.equals("attr") || tag.equals("input") || tag.equals("output")) {
            ResourceProperties item = new ResourceProperties();
            // An attr becomes type "data"; input and output keep their tag name.
            item.add("info:type", tag.equals("attr") ? "data" : tag);
            copyAttributes((Element) c, item);
            items.add(item);
          }
        }
      } else if (e.getTagName().equals("rsb:script") && e.hasAttribute("method")) {
        // Methods are joined by commas in document order. A script without a method attribute adds
        // nothing.
        methods += (methods.isEmpty() ? "" : ",") + e.getAttribute("method");
      } else if (e.getTagName().equals("rsb:set")) {
        // getAttribute returns empty text for a missing attribute, so an incomplete rsb:set adds
        // an empty name or value.
        head.add(e.getAttribute("attr"), e.getAttribute("value"));
      }
    }
    // info:methods is added only when at least one method was found.
    if (!methods.isEmpty()) {
      head.add("info:methods", methods);
    }
    return items;
  }

  private static void copyAttributes(Element e, ResourceProperties item) {
    NamedNodeMap attributes = e.getAttributes();
    for (int i = 0; i < attributes.getLength(); i++) {
      Attr a = (Attr) attributes.item(i);
      String name = a.getName();
      switch (name) {
        // Known attribute names map to fixed info: names.
        case "xs:type": name = "info:datatype"; break;
        case "key": name = "info:iskey"; break;
        case "readonly": name = "info:isreadonly"; break;
        case "desc": name = "info:description"; break;
        case "xs:required": name = "info:required"; break;
        default:
          // Unprefixed names get the info: prefix. Other prefixed names are dropped, except other:
          // names, which are kept as they are.
          if (name.indexOf(':') < 0) {
            name = "info:" + name;
          } else if (!name.startsWith("other:")) {
            // This continue skips to the next attribute, so nothing is added.
            continue;
          }
      }
      item.add(name, a.getValue());
    }
  }

  /** Escapes each '<' inside a quoted attribute value, which would make the script ill-formed. */
  private static String escapeAttributes(String script) {
    StringBuilder sb = new StringBuilder(script.length());
    boolean inTag = false;
    char quote = 0;
    for (char ch : script.toCharArray()) {
      // Inside quotes, only the matching quote closes the value. Example: <a x="1<2"> becomes <a
      // x="1&lt;2">.
      if (quote != 0) {
        if (ch == quote) {
          quote = 0;
        } else if (ch == '<') {
          sb.append("&lt;");
          continue;
        }
      } else if (inTag && (ch == '"' || ch == '\'')) {
        quote = ch;
      } else if (ch == '<') {
        // Any '<' outside quotes starts a tag, including closing tags and comments.
        inTag = true;
      } else if (ch == '>') {
        inTag = false;
      }
      sb.append(ch);
    }
    return sb.toString();
  }
}
