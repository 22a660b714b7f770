/*
 * Wraps a scrollable cursor so that the base CursorWrapper handles ordinary cursor behaviour,
 * while every positioning and row-count query goes straight to the same object, kept here under
 * its scrollable type.
 */
package RenriDor;

class DelegatingWrapper extends CursorWrapper implements ScrollableCursor {

    private ScrollableCursor delegate;

    public DelegatingWrapper(final ScrollableCursor delegate, final int flags) {
        // The same delegate is handed to the base as a plain Cursor, so it must implement both
        // interfaces or this cast fails.
        super((Cursor)delegate, flags);
        this.delegate = delegate;
    }

    @Override
    public boolean absolute(final int pos) throws Exception {
        return this.delegate.absolute(pos);
    }

    @Override
    public int getRow() throws Exception {
        return this.delegate.getRow();
    }

    @Override
    public void relative(final int pos) throws Exception {
        this.delegate.relative(pos);
    }

    @Override
    public int getRowCount() throws Exception {
        return this.delegate.getRowCount();
    }

    @Override
    public boolean isBeforeFirst() throws Exception {
        return this.delegate.isBeforeFirst();
    }

    @Override
    public boolean isAfterLast() throws Exception {
        return this.delegate.isAfterLast();
    }

    @Override
    public boolean isScrollable() {
        return true;
    }
}
