package RenriDor;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CallHandlerTest {
  ByteArrayOutputStream out = new ByteArrayOutputStream();
  Context ctx = new Context(out);
  Element call;
  List<String> events = new ArrayList<>();

  /**
   * Pushes n rows with ids 1 to n and names n1 to nn, whatever metaOnly is.
   */
  static Operation rows(int n) {
    return (c, metaOnly) -> {
      for (int i = 1; i <= n; i++) {
        Item r = new Item("row");
        r.setAttr("id", "" + i);
        r.setAttr("name", "n" + i);
        c.pushRow(r);
      }
    };
  }

  static Operation failing(Exception e) {
    return (c, metaOnly) -> {
      throw e;
    };
  }

  @BeforeEach
  void register() {
    // The key is lower-case, yet the tests call "listOp", so operation lookup ignores case.
    ctx.operations.put("listop", rows(3));
    // Writes a header naming the operation, one CSV line per row, and a trailer, so output reads
    // "#op\n...#end\n".
    ctx.formatters.put("csv", new Formatter() {
      public String format(FormatArgs meta, FormatArgs row) {
        return "#" + meta.values.get("operation") + "\n";
      }

      public String formatRow(FormatArgs r) {
        return r.values.get("id") + "," + r.values.get("name") + "\n";
      }

      public String flush() {
        return "#end\n";
      }
    });
  }

  CallHandler handler(String... attrs) throws ConfigException {
    call = new Element();
    call.name = "rsb:call";
    // attrs are name/value pairs; an odd count throws on attrs[i + 1].
    for (int i = 0; i < attrs.length; i += 2) {
      call.attributes.add(new Attribute(attrs[i], attrs[i + 1]));
    }
    return new CallHandler(call);
  }

  void child(CallHandler h, Object handler) throws ConfigException {
    Element c = new Element();
    c.handler = handler;
    call.getChildren().add(c);
    h.addChild(c);
  }

  String output() {
    return out.toString();
  }

  /**
   * Records the error it was given and how often handle ran. stop decides whether the call
   * swallows the error.
   */
  static class Handler implements ErrorHandler {
    final boolean stop;
    MetadataException error;
    int handled;

    Handler(boolean stop) {
      this.stop = stop;
    }

    public void setError(MetadataException e) {
      error = e;
    }

    public void handle(Context c) {
      handled++;
    }

    public boolean shouldStop() {
      return stop;
    }
  }

  @Test
  void rowsReachStepsAndFormatter() throws Exception {
    CallHandler h = handler("op", "listOp", "format", "csv");
    // Evaluated once per row: _input is the current row and _out1 carries _op, giving "n1/listOp"
    // and so on.
    Step step = c -> events.add(new Parameter("[_input.name]/[_out1._op]", call).evaluate(c));
    child(h, step);
    child(h, (Prologue) c -> events.add("prologue"));
    child(h, (Epilogue) c -> events.add("epilogue"));
    h.execute(ctx);
    assertEquals("#listOp\n1,n1\n2,n2\n3,n3\n#end\n", output());
    assertEquals(List.of("prologue", "n1/listOp", "n2/listOp", "n3/listOp", "epilogue"), events);
    // Prologue and epilogue children are removed from the call during execution; only the step
    // stays.
    assertEquals(1, call.getChildren().size());
    assertSame(step, ((Element) call.getChildren().get(0)).handler);
    // _out1 and _meta1 no longer exist once the call ends.
    assertFalse(ctx.getVariables().containsKey("_out1"));
    assertFalse(ctx.getVariables().containsKey("_meta1"));
  }

  @Test
  void paging() throws Exception {
    ctx.operations.put("listop", rows(7));
    handler("op", "listOp", "format", "csv", "page", "2", "pagesize", "3").execute(ctx);
    // Page 2 of size 3 over 7 rows gives rows 4 to 6.
    assertEquals("#listOp\n4,n4\n5,n5\n6,n6\n#end\n", output());
    // Paging without cache stores no feed.
    assertTrue(ctx.feeds.isEmpty());
  }

  @Test
  void savedFeed() throws Exception {
    ctx.operations.put("listop", rows(7));
    handler("op", "listOp", "cache", "mine").execute(ctx);
    String url = "rsbcache://local/mem/83aacd1b0ce5b8d16fc8e18557db9cc1d3aeea11";
    Vector feed = (Vector) ctx.feeds.get(url);
    // 8 entries for 7 rows: entry 0 has no id, and rows 1 to 7 follow.
    assertEquals(8, feed.size());
    assertNull(((Item) feed.get(0)).getAttr("id", true));
    assertEquals("7", ((Item) feed.get(7)).getAttr("id", false));
    assertEquals("n1", ((Item) feed.get(1)).getAttr("name", false));
    // The cache name is mapped to the feed's key in the _feeds item.
    assertEquals(url, ctx.getItem("_feeds").getAttr("mine", false));
    // Caching writes nothing to the output.
    assertEquals("", output());
  }

  @Test
  void inAndOutItems() throws Exception {
    ctx.findItem("myin").setAttr("q", "x");
    Item res = ctx.findItem("res");
    ctx.operations.put("listop", (c, metaOnly) -> {
      events.add(c.getItem("_input").getAttr("q", true));
      // out=res makes _out1 the very item named res.
      assertSame(c.getItem("_out1"), c.getItem("res"));
    });
    handler("op", "listOp", "in", "myin", "out", "res").execute(ctx);
    assertEquals(List.of("x"), events);
    assertSame(res, ctx.getItem("res"));

    // a call inside another restores the settings of its caller, and the caller those before it
    CallHandler inner = handler("op", "innerOp");
    ctx.operations.put("innerop", (c, metaOnly) -> events.add("inner"));
    ctx.operations.put("outerop", (c, metaOnly) -> inner.execute(c));
    handler("op", "outerOp").execute(ctx);
    assertEquals(List.of("x", "inner"), events);
    // callSettings is back to null after the outermost call.
    assertNull(ctx.callSettings);
  }

  @Test
  void errorHandlers() throws Exception {
    MetadataException m = new MetadataException("op", "boom");
    ctx.operations.put("listop", failing(m));
    // With no error handler the same exception is rethrown, and it is also added to ctx.errors.
    assertSame(m, assertThrows(MetadataException.class, () -> handler("op", "listOp").execute(ctx)));
    assertTrue(ctx.errors.contains(m));

    CallHandler h = handler("op", "listOp");
    Handler stopper = new Handler(true);
    child(h, stopper);
    // A handler whose shouldStop is true swallows the error.
    h.execute(ctx);
    assertSame(m, stopper.error);
    assertEquals(1, stopper.handled);

    CallHandler h2 = handler("op", "listOp");
    Handler passer = new Handler(false);
    child(h2, passer);
    // A handler returning false still runs once, and then the error propagates.
    assertSame(m, assertThrows(MetadataException.class, () -> h2.execute(ctx)));
    assertEquals(1, passer.handled);
  }

  @Test
  void stopSkipAndFailingOperation() throws Exception {
    ctx.operations.put("stopop", failing(new StopException("op", "stop")));
    // StopException ends the call without throwing.
    handler("op", "stopOp").execute(ctx);

    CallHandler h = handler("op", "listOp", "format", "csv");
    child(h, (Step) c -> {
      if ("2".equals(c.getItem("_input").getAttr("id", false))) {
        // SkipRowException drops only the current row from the output.
        throw new SkipRowException("step", "skip");
      }
    });
    h.execute(ctx);
    assertEquals("#listOp\n1,n1\n3,n3\n#end\n", output());

    ctx.operations.put("listop", failing(new IllegalStateException("x")));
    // Other exceptions are wrapped in ConfigException with the operation name and the message.
    ConfigException e = assertThrows(ConfigException.class, () -> handler("op", "listOp").execute(ctx));
    assertEquals("Operation listOp failed with the error: x", e.getMessage());
  }

  @Test
  void configValidation() throws Exception {
    // Parameter checks happen when the handler is built, not on execute.
    assertEquals("The parameter op must be specified.",
        assertThrows(ConfigException.class, () -> handler("format", "csv")).getMessage());
    assertThrows(ConfigException.class, () -> handler("op", "listOp", "proxySSLType", "bogus"));
    // A bracketed expression is not checked at construction; its value is checked on execute, as
    // the ntlm case shows.
    handler("op", "listOp", "proxySSLType", "[t]");
    assertEquals("Unknown keyword parameter colour.",
        assertThrows(ConfigException.class, () -> handler("op", "listOp", "colour", "red")).getMessage());
    // Cache names starting with '_' are refused.
    assertTrue(assertThrows(ConfigException.class, () -> handler("op", "listOp", "cache", "_x"))
        .getMessage().endsWith("Name used :_x"));

    // A missing operation only surfaces on execute.
    CallHandler missing = handler("op", "nope");
    assertTrue(assertThrows(ConfigException.class, () -> missing.execute(ctx))
        .getMessage().startsWith("Unable to load the operation nope."));
    ctx.findItem("auth").setAttr("type", "ntlm");
    CallHandler ntlm = handler("op", "listOp", "user", "u", "password", "p", "authtype", "[auth.type]");
    assertEquals("Only 'basic' and 'digest' authentication schemes are supported in this version.",
        assertThrows(ConfigException.class, () -> ntlm.execute(ctx)).getMessage());
  }

  @Test
  void returnItems() throws Exception {
    Item multi = ctx.findItem("multi");
    multi.appendAttr("x", "1");
    multi.appendAttr("x", "2");
    ctx.getMetaRoot().setAttr("m", "meta");
    ItemIterator it = new ItemIterator("/p/", "op");
    it.sources = Util.toList(ctx, "multi");
    // Flattening yields the meta root first, then one item per value: 1 + 2 = 3.
    it.flatten = true;
    it.start(ctx);
    assertEquals(3, it.count());
    assertEquals("meta", it.get(0).getAttr("m", false));
    assertEquals("1", it.get(1).getAttr("x", false));
    assertEquals("2", it.get(2).getAttr("x", false));

    ctx.operations.put("retop", (c, metaOnly) -> events.add("ran"));
    Item out1 = ctx.findItem("_out1");
    // With return set, the operation does not run and _out1 gets the returned item's values.
    handler("op", "retop", "return", "multi").execute(ctx);
    assertEquals(List.of(), events);
    assertEquals("2", out1.getAttr("x", false));
  }
}
