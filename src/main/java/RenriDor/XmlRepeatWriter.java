/*
 * Streams rows as XML through a RowXmlWriter. configure creates and sets up the writer from the
 * row's settings, start opens the output under the row element names, write and handleEvent push
 * text and XML events, and end closes the writer and keeps its result. setDocument, start and
 * write all use the writer, so configure must run first.
 */
package RenriDor;

public class XmlRepeatWriter extends XmlOutputBase {

    public XmlRepeatWriter() throws MetadataException {
        super();
    }

    public XmlRepeatWriter(final RowWriter rw) throws MetadataException {

        super(rw);
    }

    @Override
    public void setDocument(final String document) {
        writer.setDocument(document);
    }

    @Override
    public void configure(final RowWriter rw) throws MetadataException {
        // A writer that already exists is reused, and the settings below are applied to it again.
        if (writer == null) {
            writer = new RowXmlWriter(rw);
        }
        writer.setStreaming(true);
        writer.setIndent(false);
        // Runs before rootElements, encoding and namespace are read below.
        loadSettings(rw);
        // A single root name is set directly; any other count goes through the list form.
        if (rootElements.size() == 1) {
            writer.setRootElement((String) rootElements.get(0));
        } else {
            writer.setRootElements(rootElements);
        }
        writer.setEncoding(encoding);
        writer.setNamespace(namespace);
        // Repeating is switched on only when RepeatElementName is non-empty, and uses that name.
        if (!StringUtil.isEmpty(rw.getValue("RepeatElementName"))) {
            writer.setRepeatElement(true, rw.getValue("RepeatElementName"));
        }
    }

    @Override
    public void handleEvent(final Object args) {
        // Any object that is not an XmlEvent is ignored.
        if ((args != null) && (args instanceof XmlEvent)) {
            writer.writeEvent((XmlEvent) args);
        }
    }

    @Override
    public void start() throws MetadataException {
        if (rowElements.size() == 1) {
            writer.open(output, (String) rowElements.get(0), true);
        } else {
            writer.openAll(output, rowElements, true);
        }
    }

    @Override
    public void write(final char[] cbuf, final int off, final int len)
            throws Exception {

        writer.write(cbuf, off, len);
    }

    @Override
    public void end() throws MetadataException {
        // If configure never ran, end does nothing and result is left unchanged.
        if (writer != null) {
            writer.close();
            result = writer.getResult();
        }
    }

    public RowXmlWriter writer;
}
