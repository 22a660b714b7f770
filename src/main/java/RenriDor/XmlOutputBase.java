package RenriDor;

import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// Base of the XML outputs: the root and row element names, encoding and namespace of a RowWriter's inputs.
public abstract class XmlOutputBase implements CharSink {
  protected List rootElements = new ArrayList();
  protected List rowElements = new ArrayList();
  protected String encoding = "UTF-8";
  protected String namespace;
  protected Writer output;
  protected String result;

  public XmlOutputBase() throws MetadataException {
  }

  public XmlOutputBase(RowWriter rw) throws MetadataException {
    // configure runs here, before the subclass's own field initializers, so it must not rely on
    // them.
    configure(rw);
  }

  protected void loadSettings(RowWriter rw) {
    // "a/b" adds [a, b]. Empty settings fall back to root and row. addAll appends, so a second
    // call adds to the lists instead of replacing them.
    rootElements.addAll(Arrays.asList(StringUtil.split(StringUtil.defaultIfEmpty(rw.getValue("RootElementName"), "root"), '/')));
    rowElements.addAll(Arrays.asList(StringUtil.split(StringUtil.defaultIfEmpty(rw.getValue("RowElementName"), "row"), '/')));
    // An empty Encoding keeps the current value, which is UTF-8 by default.
    encoding = StringUtil.defaultIfEmpty(rw.getValue("Encoding"), encoding);
    namespace = rw.getValue("Namespace");
  }

  public abstract void setDocument(String document);

  public abstract void handleEvent(Object args);

  public abstract void configure(RowWriter rw) throws MetadataException;

  public abstract void start() throws MetadataException;

  public abstract void end() throws MetadataException;

  public String getResult() {
    return result;
  }
}
