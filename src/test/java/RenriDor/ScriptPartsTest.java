package RenriDor;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import org.junit.jupiter.api.Test;

class ScriptPartsTest {
  @Test
  void binaryElementsRoundTrip() {
    byte[] data = {3, 0, 0, 0, 2, 'v', '3', 31};
    Vector v = Element.parseAll(data);
    assertEquals(2, v.size());
    Type2Element t = (Type2Element) v.get(0);
    assertEquals(3, t.getType());
    assertEquals("v3", new String(t.data));
    Element plain = (Element) v.get(1);
    assertEquals(Element.class, plain.getClass());
    assertEquals(31, plain.getType());
    ByteStream out = new ByteStream();
    for (Object o : v) {
      out.write(((Element) o).getType());
      ((Element) o).writeTo(out);
    }
    assertArrayEquals(data, out.toByteArray());
    assertEquals(6, t.size());
    assertEquals(0, plain.size());
    Element e = Element.create(29);
    assertTrue(e instanceof Type28Element);
    assertEquals(29, e.getType());
  }

  @Test
  void unsupportedItem() throws Exception {
    UnsupportedItem i = new UnsupportedItem();
    assertEquals("getAttr operation is not supported by _dyntemp",
        assertThrows(MetadataException.class, () -> i.getAttr("x", true)).getMessage());
    assertFalse(i.trySetAttr("a", "b"));
    assertNull(i.getAttrValues("a", true));
    assertTrue(i.getAttributes().isEmpty());
    assertTrue(i.getAttrList("*", true).isEmpty());
  }

  @Test
  void listEnabledItems() throws Exception {
    List<Object> asked = new ArrayList<>();
    Plugin plugin = (limit, offset, filter) -> {
      asked.addAll(java.util.Arrays.asList(limit, offset, filter));
      return List.of(new ItemDefinition("a", true), new ItemDefinition("b", false), new ItemDefinition("c", true));
    };
    ResultList<ResultItem> r = new ActiveItemCollector().listEnabled(new Catalog(), plugin,
        new ListRequest(new ListOptions(10, 0, null)));
    assertEquals(java.util.Arrays.asList(10, 0, null), asked);
    assertEquals(2, r.size());
    NamedItem a = (NamedItem) r.get(0), c = (NamedItem) r.get(1);
    assertEquals(List.of("a", "a", "c", "c"), List.of(a.id, a.name, c.id, c.name));
  }

  @Test
  void itemTableModelHeadless() {
    System.setProperty("java.awt.headless", "true");
    ArrayList<ParameterItem> list = new ArrayList<>(List.of(new ParameterItem("k", "v")));
    ItemTableModel m = new ItemTableModel(list);
    m.setValueAt("w", 0, 1);
    m.setValueAt("z", 0, 0);
    assertEquals("w", m.getValueAt(0, 1));
    assertEquals("k", m.getValueAt(0, 0));
    assertFalse(m.isCellEditable(0, 0));
    assertTrue(m.isCellEditable(0, 1));
    assertEquals(2, m.getColumnCount());
    assertEquals(1, m.getRowCount());
  }

  static List<Long> ids(SortedNodeList l) {
    List<Long> ids = new ArrayList<>();
    for (ListNode n = l.getFirst(); n != null; n = n.next) {
      ids.add(n.getId());
    }
    return ids;
  }

  @Test
  void sortedNodeListOrderAndDuplicates() {
    SortedNodeList l = new SortedNodeList();
    l.insert(new ListNode(1, 1, false));
    l.insert(new ListNode(1, 2, false));
    l.insert(new ListNode(0, 3, false));
    assertEquals(List.of(3L, 1L, 2L), ids(l));
    l.insert(new ListNode(1, 2, false));
    assertEquals(3, l.getSize());
    l.insert(new ListNode(1, 2, true));
    assertEquals(4, l.getSize());
    l.insert(new ListNode(-3, 9, false));
    assertEquals(List.of(9L, 3L, 1L, 2L, 2L), ids(l));
    assertEquals(9, l.removeFirst().getId());
    assertEquals(1, l.removeByKey(l.getFirst(), 1).getId());
  }

  @Test
  void urlPathWithPrefixAndAlias() {
    UrlPathMatcher m = new UrlPathMatcher("users", "users", "/api", "u");
    assertEquals("/api/users", m.fullPath());
    assertTrue(m.matches("/API/users"));
    assertTrue(m.matches("U"));
    assertTrue(m.matches("USERS"));
    assertFalse(m.matches("/x"));
  }
}
