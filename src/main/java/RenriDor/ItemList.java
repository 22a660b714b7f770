/*
 * List of Item objects with its own typed add, remove, copy and size methods.
 */
package RenriDor;

import java.util.List;

public interface ItemList extends List {
    int count();
    Item getItem(int index);
    void addItem(Item item);
    void removeItem(Item item);
    ItemList copy() throws Exception;
    void append(ItemList list);
    int length();
    void removeAt(int index);

    /**
     * Routes get(n) to getItem so List callers see the same element.
     */
    @Override
    default Object get(int n) {
        return getItem(n);
    }
}
