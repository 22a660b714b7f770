package RenriDor;

import java.io.IOException;
import java.io.StringWriter;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Deque;
import java.util.List;

// Writes rows as XML: the declaration, the root and row elements, then the events inside them.
public class RowXmlWriter {
  private boolean streaming, indent, repeat;
  private List rootElements = Collections.emptyList();
  private String encoding = "UTF-8";
  private String namespace, repeatElement, document;
  private Writer out;
  private Deque<String> open = new ArrayDeque<>();
  private int depth;

  public RowXmlWriter(RowWriter rw) {
  }

  public void setStreaming(boolean streaming) { this.streaming = streaming; }
  public void setIndent(boolean indent) { this.indent = indent; }
  public void setRootElement(String root) { rootElements = Collections.singletonList(root); }
  public void setRootElements(List roots) { rootElements = roots; }
  public void setEncoding(String encoding) { this.encoding = encoding; }
  public void setNamespace(String namespace) { this.namespace = namespace; }
  public void setDocument(String document) { this.document = document; }

  public void setRepeatElement(boolean repeat, String name) {
    this.repeat = repeat;
    this.repeatElement = name;
  }

  public void open(Writer w, String row, boolean declaration) throws MetadataException {
    openAll(w, Collections.singletonList(row), declaration);
  }

  public void openAll(Writer w, List rows, boolean declaration) throws MetadataException {
    // With no writer, the XML goes to a StringWriter that getResult returns.
    out = w == null ? new StringWriter() : w;
    try {
      if (declaration) {
        out.write("<?xml version=\"1.0\" encoding=\"" + encoding + "\"?>");
      }
      if (document != null) {
        out.write(document);
      }
      for (Object root : rootElements) {
        // Only the first element pushed onto an empty stack gets xmlns, and only when a namespace
        // is set.
        boolean first = open.isEmpty() && !StringUtil.isEmpty(namespace);
        out.write("<" + root + (first ? " xmlns=\"" + escape(namespace) + "\"" : "") + ">");
        // Every opened element is pushed, so close writes the end tags innermost first.
        open.push((String) root);
      }
      for (Object row : rows) {
        out.write("<" + row + ">");
        open.push((String) row);
      }
    } catch (IOException e) {
      throw new MetadataException(e);
    }
  }

  public void writeEvent(XmlEvent e) {
    try {
      switch (e.getKind()) {
        case START:
          // With repeat on, each top-level element is wrapped in the repeat element: opened at
          // depth 0, closed when depth returns to 0.
          if (repeat && depth == 0) {
            out.write("<" + repeatElement + ">");
          }
          depth++;
          out.write("<" + e.getValue() + ">");
          break;
        case END:
          out.write("</" + e.getValue() + ">");
          if (--depth == 0 && repeat) {
            out.write("</" + repeatElement + ">");
          }
          break;
        default:
          // Text is escaped; element names from START and END are written as given.
          out.write(escape(e.getValue()));
      }
    } catch (IOException ex) {
      // Unchecked here, unlike the MetadataException thrown by open and close.
      throw new UncheckedIOException(ex);
    }
  }

  public void write(char[] buf, int off, int len) throws IOException {
    out.write(buf, off, len);
  }

  /**
   * Writes the end tags and flushes; the writer itself is not closed.
   */
  public void close() throws MetadataException {
    try {
      while (!open.isEmpty()) {
        out.write("</" + open.pop() + ">");
      }
      out.flush();
    } catch (IOException e) {
      throw new MetadataException(e);
    }
  }

  /**
   * Null when the caller supplied a writer.
   */
  public String getResult() {
    return out instanceof StringWriter ? out.toString() : null;
  }

  /**
   * & is replaced first, so the entities added after it are not escaped twice.
   */
  private static String escape(String s) {
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }
}
