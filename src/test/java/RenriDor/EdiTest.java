package RenriDor;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.Vector;
import java.util.stream.Collectors;
import java.util.stream.LongStream;
import org.junit.jupiter.api.Test;

class EdiTest {
  /**
   * Fails unless the call throws a ChecksumException, and returns that exception's code for
   * comparison.
   */
  private static int code(Runnable r) {
    return assertThrows(ChecksumException.class, r::run).getCode();
  }

  @Test
  void rnifSettingsThroughConfig() {
    // Built with no listener, so config calls here must not need one.
    MessageProperties mp = new MessageProperties(null, null);
    mp.config("GlobalProcessCode=Manage PO");
    mp.setPartnerName("Acme");
    assertEquals("Manage PO", mp.config("GlobalProcessCode"));
    for (String k : List.of("GlobalProcessCode", "FromPartnerClassificationCode",
        "ToPartnerClassificationCode", "TransactionCode", "TransactionId")) {
      mp.config(k + "=" + k + "-v");
    }
    for (String k : List.of("GlobalProcessCode", "FromPartnerClassificationCode",
        "ToPartnerClassificationCode", "TransactionCode", "TransactionId")) {
      assertEquals(k + "-v", mp.config(k));
    }
    // Algorithm names are read back in lower case with a hyphen, whatever form was set: "SHA1"
    // reads as "sha-1".
    assertEquals("sha-256", mp.config("SignatureAlgorithm"));
    mp.config("SignatureAlgorithm=SHA1");
    assertEquals("sha-1", mp.config("SignatureAlgorithm"));
    assertEquals("true", mp.config("AllowDifferentContentType"));
    mp.config("AllowDifferentContentType=false");
    assertEquals("false", mp.config("AllowDifferentContentType"));
    mp.config("HTTPStatusCode=404");
    // Setting names match without regard to case: set as "HTTPStatusCode", read as
    // "httpstatuscode".
    assertEquals("404", mp.config("httpstatuscode"));
    mp.config("AttachmentOutputPath=out/dir");
    // A trailing backslash is appended to the stored path: "out/dir" reads back as "out/dir\".
    assertEquals("out/dir\\", mp.config("AttachmentOutputPath"));
    mp.config("IncludePrologueAndDTD=true");
    assertEquals("true", mp.config("IncludePrologueAndDTD"));
    // Settings never set read as an empty string, not null.
    assertEquals("", mp.config("MessageDigest"));
    assertEquals("", mp.config("ParsedServiceHeader"));
  }

  @Test
  void badNumberAndUnknownSetting() {
    MessageProperties mp = new MessageProperties(null, null);
    // Code 3004 is for a value that does not parse as a number. Code 3005 is for an unknown name,
    // on both set and read, and from both classes.
    assertEquals(3004, code(() -> mp.config("HTTPStatusCode=abc")));
    assertEquals(3005, code(() -> mp.config("NoSuch=1")));
    assertEquals(3005, code(() -> new RnifSettings(null).config("NoSuch")));
  }

  @Test
  void transferLog() {
    MessageProperties mp = new MessageProperties(null, null);
    // The folded line "\r\n  b" joins its header as "a b", and every stored header ends in CRLF.
    mp.addHeader("Content-Type: application/xml\r\nX-A: a\r\n  b");
    // Repeated appends concatenate rather than replace.
    mp.appendTransferredData("<a/>".getBytes());
    mp.appendTransferredData("<a/>".getBytes());
    assertEquals("Content-Type: application/xml\r\nX-A: a b\r\n", mp.config("TransferredHeaders"));
    assertEquals("<a/><a/>", mp.config("TransferredData"));
  }

  @Test
  void listenerEvent() {
    List<String> seen = new ArrayList<>();
    new MessageProperties((TransferListener) (c, t) -> seen.add(c + ":" + t), null).notifyListener(7, "sent");
    assertEquals(List.of("7:sent"), seen);
  }

  @Test
  void rnifSettingsValidation() {
    RnifSettings rs = new RnifSettings(null);
    rs.config("PrependMessageWithCRLF=true");
    assertEquals("true", rs.config("PrependMessageWithCRLF"));
    // An encryption type of 5 is refused with the same 3004 code as a bad number.
    assertEquals(3004, code(() -> rs.setEncryptionType(5)));
    assertEquals(10223, code(() -> rs.setSigningKey(new Certificate(null, null))));
  }

  // Runs a rule over the given elements with the present ones; returns "code message" per report.
  private static List<String> check(int rule, List<String> elements, String... present) {
    List<String> out = new ArrayList<>();
    Set<String> p = Set.of(present);
    new RuleValidator(rule, new Vector<>(elements)).validate(p::contains, 1, "N1", 0, 0, 0,
        (code, msg, line, src, ic, sc, ec, col, off, len) -> out.add(code + " " + msg));
    return out;
  }

  private static List<String> abc(int rule, String... present) {
    return check(rule, List.of("A", "B", "C"), present);
  }

  @Test
  void pairedRuleOnSegment() {
    List<Object[]> calls = new ArrayList<>();
    new RuleValidator(2, new Vector<>(List.of("N102", "N103"))).validate(Set.of("N102")::contains, 1, "N1", 0, 0, 0,
        (code, msg, line, src, ic, sc, ec, col, off, len) ->
            calls.add(new Object[] {code, msg, line, src, ic, sc, ec, col, off, len}));
    assertEquals(1, calls.size());
    assertArrayEquals(new Object[] {40, "Paired rule validation failed. The following elements are missing from "
        + "this container: N103", 1, "N1", "000", "8", "1", 0, 0, 0}, calls.get(0));
    List<String> none = new ArrayList<>();
    // A validator built with no arguments reports nothing, even when no element is present.
    new RuleValidator().validate(s -> false, 1, "N1", 0, 0, 0, (a, b, c, d, e, f, g, h, i, j) -> none.add(b));
    assertEquals(List.of(), none);
  }

  @Test
  void everyRuleReportsAndStaysQuiet() {
    // Exclusion (42) fires when more than one element is present and names every element of the
    // rule, not just the present ones.
    assertTrue(abc(1, "A", "B").get(0).matches("42 Exclusion .*container: A, B, C"));
    assertEquals(List.of(), abc(1, "B"));
    // Paired (40) fires only when some but not all are present. It names the missing ones.
    assertTrue(abc(2, "A", "C").get(0).matches("40 Paired .*container: B"));
    assertEquals(List.of(), abc(2));
    assertEquals(List.of(), abc(2, "A", "B", "C"));
    // Required (41) fires when none is present and lists them all.
    assertTrue(check(3, List.of("N103", "N104")).get(0).matches("41 Required .*container: N103, N104"));
    assertEquals(List.of(), abc(3, "C"));
    // One or None (46) lists the elements that are present.
    assertTrue(abc(4, "A", "C").get(0).matches("46 One or None .*present: A, C"));
    assertEquals(List.of(), abc(4, "B"));
    // Conditional (43) applies only when the first element is present. It then needs all the rest.
    assertTrue(abc(5, "A", "C").get(0).matches("43 Conditional .*A is present.*container: B"));
    assertEquals(List.of(), abc(5, "B"));
    assertEquals(List.of(), abc(5, "A", "B", "C"));
    // List Conditional (44) is met by any one of the rest.
    assertTrue(abc(6, "A").get(0).matches("44 List Conditional .*A is present.*container: B, C"));
    assertEquals(List.of(), abc(6, "A", "C"));
    // First, then None (45) fires when the first element appears with any other, and names the
    // others.
    assertTrue(abc(7, "A", "C").get(0).matches("45 First, then None .*element A .*present: C"));
    assertEquals(List.of(), abc(7, "B", "C"));
  }

  /**
   * A fixed seed keeps the shuffle repeatable, while the unsorted input shows the median does not
   * depend on order.
   */
  private static List<ExprValue> longs(long from, long to) {
    List<ExprValue> l = LongStream.rangeClosed(from, to).mapToObj(NumericValue::new).collect(Collectors.toList());
    Collections.shuffle(l, new Random(7));
    return l;
  }

  @Test
  void median() throws Exception {
    ExprContext ctx = new ExprContext();
    MedianCalculator m = new MedianCalculator(ctx);
    // An even count averages the two middle values: 2 and 3 give 2.5. Types.DOUBLE makes it a
    // Double.
    ExprValue even = m.scaledMedian(new ArrayList<>(List.of(new NumericValue(4L), new NumericValue(1L),
        new NumericValue(3L), new NumericValue(2L))), Types.DOUBLE);
    assertEquals(0, even.compareWith(new NumericValue(2.5), ctx));
    assertInstanceOf(Double.class, ((NumericValue) even).number);
    // 101 values, so the 51st (51.0) is the median.
    assertEquals(51.0, ((NumericValue) m.scaledMedian(longs(1, 101), Types.DOUBLE)).number);
    // 102 values, so the middle pair 51 and 52 averages to 51.5. BigDecimal.compareTo ignores
    // scale, so 51.5 and 51.50 are equal.
    Number dec = ((NumericValue) m.scaledMedian(longs(1, 102), Types.DECIMAL)).number;
    assertEquals(0, new BigDecimal("51.5").compareTo((BigDecimal) dec));
  }

  @Test
  void listStageGroupsPerKey() throws Exception {
    StageCollector c = new ListStage(null, null).newCollector((i, n) -> null, null);
    Batch batch = new Batch();
    batch.add(new Row(new Value("a"), new Value(1)));
    batch.add(new Row(new Value("b"), new Value(2)));
    batch.add(new Row(new Value("a"), new Value(3)));
    Accumulation acc = c.collectItems(batch, batch.size(), true);
    for (Value v : batch) {
      c.addValue(acc, v);
    }
    GroupMap g = (GroupMap) acc.getState();
    // Values are grouped by the first column, kept in arrival order within each key, and keys stay
    // in first-seen order.
    assertEquals(List.of(new Value(1), new Value(3)), g.get(Keys.of(new Value("a"))));
    assertEquals(List.of(new Value(2)), g.get(Keys.of(new Value("b"))));
    assertEquals(List.of(Keys.of(new Value("a")), Keys.of(new Value("b"))), new ArrayList<>(g.keySet()));
  }

  @Test
  void cursorDelegation() throws Exception {
    ScrollableCursor sc = new ScrollableCursor() {
      int row;
      public boolean absolute(int pos) { row = pos; return true; }
      public int getRow() { return row; }
      public void relative(int pos) { row += pos; }
      public int getRowCount() { return 3; }
      public boolean isBeforeFirst() { return row < 1; }
      public boolean isAfterLast() { return row > 3; }
      public boolean isScrollable() { return false; }
    };
    DelegatingWrapper w = new DelegatingWrapper(sc, 0);
    w.absolute(2);
    w.relative(1);
    assertEquals(3, w.getRow());
    // The wrapper reports scrollable even though the wrapped cursor answers false, while row moves
    // still pass through: 2 plus 1 gives 3.
    assertTrue(w.isScrollable());
  }

  @Test
  void callbackAdaptation() {
    List<String> calls = new ArrayList<>();
    CallbackAdapter a = new CallbackAdapter(new CallbackTarget() {
      public void postMessage(int code, String message) { calls.add("post " + code + " " + message); }
      public void signalFinished() { calls.add("finished"); }
    }, null, null);
    a.onMessage(1, "x");
    a.onFinish();
    // Each callback is forwarded to its target method in call order.
    assertEquals(List.of("post 1 x", "finished"), calls);
  }
}
