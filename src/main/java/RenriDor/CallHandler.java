/*
 * Runs one configured call step. The constructor turns the request element's attributes into
 * Parameters and rejects bad combinations, and addChild collects error handlers, a script, a
 * prologue, an epilogue and a finally block from child elements. At run time, execute hands off to
 * run, which calls setUp to evaluate the parameters, load the operation, and push call settings,
 * input, output and meta items onto the Context, with this handler registered as a row listener.
 * The operation, or iterateInputs when return is set, then feeds rows back through onRow, which
 * applies paging and calls processRow to run the child steps and the formatter for each row. The
 * finally blocks in run undo each push that setUp recorded, restore the session and call settings,
 * and store the output feed when no error escaped.
 */
package RenriDor;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Vector;

public class CallHandler implements RowListener, ElementAcceptor, Step {
/**
 * The constructor stores callNames.nameOf(request) as the name that getName returns, and that name
 * labels error messages and internal items.
 */
static final TagSet callNames = new TagSet("call", "rsb:call", "api:call", "arc:call");
private String name = null;

/**
 * Variable keys resolved in setUp for the output item and the meta item; the outer finally in run
 * removes both entries from the context variables.
 */
protected String metaCacheKey = null;
protected String cacheKey = null;

protected Parameter authType = null;

/**
 * ErrorHandlers added by addChild in element order; onError runs them in that order until one asks
 * to stop.
 */
protected Vector handlers;
protected Finally finallyScript = null;
private boolean emitMeta = false;

public String feedSource = null;
/**
 * Set once run has emitted the feedSource row; after that, saveFeed does nothing and onRow sends
 * rows to processRow again.
 */
protected boolean feedDone = false;

protected Parameter returnParam;

protected Step scriptHandler = null;
protected Parameter pageParam;

protected Parameter pageSizeParam;

/**
 * True once onRow has been called in the current run, even for a null row or a row outside the
 * page; run uses it to choose between the epilogue and the script.
 */
protected boolean rowsWritten;

/**
 * False until the first processed row; the prologue is written only while it is false, and that
 * row gets an empty separator.
 */
protected boolean separatorWritten = false;
protected String feedName = null;
protected Prologue prologue = null;

protected Formatter formatter = null;
protected Parameter formatParam = null;
protected boolean noOutput = false;
protected Item inputReference;
protected Parameter inParam;
/**
 * Count of rows seen by onRow in the current run, starting at 1 and including skipped rows; it
 * drives the page window and the _index value.
 */
protected int itemCount = 0;
protected Epilogue epilogue = null;
protected int apiVersion = 1;

/**
 * Holds the _op, _index and _separator values; setUp adds it as a source of the output item so
 * child steps can read them.
 */
protected Item magicAttrs = new Item("rsb:call magicattrs", false, false);

public String metaKeyPrefix = "_meta";

protected Item metaCache;
protected Parameter metaParam;
protected Parameter httpMethodParam;
protected Element request;
protected Item metaItem;
protected Item outItem;
protected Item outputItem;
protected Parameter outParam;
public Operation operation = null;
protected String opKey = null;
public Parameter opParam;
protected Parameter headersParam;

public String outName = "_out";

protected int pageNumber = 1;
/**
 * Stays -1 until setUp turns paging on; onRow reads it only when paged is true.
 */
protected int pageSize = -1;

protected boolean paged = false;
protected Parameter passwordParam;

/**
 * This flag and the three below record what setUp pushed onto the context, so the finally in run
 * pops only what was actually pushed, even when setUp failed part way.
 */
protected boolean callPushed;

protected boolean inputPushed;

protected boolean metaPushed;

protected boolean outputPushed;



protected OutputStream outStream = null;

/**
 * Snapshots collected by saveFeed: the meta snapshot first, then one root snapshot per saved row;
 * saveOutputFeed stores the list in context.feeds under feedUrl.
 */
protected Vector feedItems = null;

protected String feedUrl = null;


protected Parameter userParam;
protected Parameter authTokenParam;
/**
 * Session in effect before setUp may replace it with the auth token; run restores it on every
 * exit.
 */
private String savedSession = null;

/**
 * Per-call connection settings filled by setUp and applied through context.setCallSettings; run
 * restores the context's settings once name has been set.
 */
private CallSettings authSettings = new CallSettings();

private String ignorePrefix;
private Parameter separatorParam = null;

private String namespace = null;
private String prefix = null;
private Parameter proxyHostParam = null;
private Parameter proxyPortParam = null;
private Parameter proxyUserParam = null;
private Parameter proxyPasswordParam = null;
private Parameter proxyAuthTypeParam = null;
private Parameter proxySslTypeParam = null;
private Parameter sslProtocolsParam = null;

/**
 * Reads every non-empty attribute into a Parameter or a setting and throws ConfigException on an
 * unknown key or an invalid constant, then checks that required and paired attributes are present.
 * Parameters are only built here; setUp evaluates them on each run.
 */
public CallHandler(Element request) throws ConfigException {
rowsWritten = false;
this.request = request;
name = callNames.nameOf(request);
apiVersion = this.request.version;
namespace = this.request.config.namespace;
prefix = this.request.config.prefix;

int count = 0;
handlers = new Vector();

metaParam = new Parameter("_meta", this.request);

String key;
Enumeration enumn = request.attributes.elements();
while (enumn.hasMoreElements()) {
	Attribute attr = (Attribute)enumn.nextElement();
	key = attr.getName();
	String value = attr.getValue();
	// An attribute with an empty value is neither stored nor reported as unknown.
	if (Util.isEmpty(value)) continue;
	String name = Util.toLower(key);
	// This test comes first and uses the lowercased key, so any key beginning with op in any case
	// becomes the operation parameter. The sep test below is case-sensitive.
	if (name.startsWith("op")) {
	opParam = new Parameter(value, this.request);
	} else if (key.equalsIgnoreCase("in") || key.equalsIgnoreCase("input")) {
	inParam = new Parameter(value, this.request);
	} else if (key.equalsIgnoreCase("out") || key.equalsIgnoreCase("output")) {
		this.outParam = new Parameter(value, this.request);
	} else if (key.equalsIgnoreCase("meta")) {
		this.metaParam = new Parameter(value, this.request);
	} else if (key.equalsIgnoreCase("return") || key.equalsIgnoreCase("diff")) {
		this.returnParam = new Parameter(value, this.request);
	} else if (key.equalsIgnoreCase("format")) {
		this.formatParam = new Parameter(value, this.request);
	} else if (key.equalsIgnoreCase("cache") || key.equalsIgnoreCase("save")) {
		// A cache or save name must parse to a feed that is neither reserved nor hidden; only the
		// parsed name is kept.
		FeedInfo target = Util.parseFeedName(value);
		if (target == null || target.reserved || target.hidden)
			throw new ConfigException(getName(), "Invalid attribute name in feed parameter of " + getName() +" Name used :" + value, this.request);
		this.feedName = target.name;
	} else if (key.equalsIgnoreCase("page")) {
		this.pageParam = new Parameter(value, this.request);
	} else if (key.equalsIgnoreCase("ignoreprefix")) {
		this.ignorePrefix = value;
	} else if (key.equalsIgnoreCase("user")) {
		this.userParam = new Parameter(value, this.request);
	} else if (key.equalsIgnoreCase("authtoken")) {
		this.authTokenParam = new Parameter(value, this.request);

	} else if (key.equalsIgnoreCase("httpMethod")) {
		this.httpMethodParam = new Parameter(value, this.request);
	} else if (key.equalsIgnoreCase("password")) {
		this.passwordParam = new Parameter(value, this.request);
	} else if (key.startsWith("sep")) {
		this.separatorParam = new Parameter(value, this.request);
	} else if (key.equalsIgnoreCase("http_headers")) {
		this.headersParam = new Parameter(value, this.request);
	} else if (key.equalsIgnoreCase("authtype")) {
		this.authType = new Parameter(value, this.request);
		// A constant value is checked now; an expression is checked after evaluation in setUp.
		if (this.authType.isConstant() && !value.equalsIgnoreCase("basic") && !value.equalsIgnoreCase("digest")) {
			throw new ConfigException("http:auth", "Only 'basic' and 'digest' authentication schemes are supported in this version.", this.request);
		}
	} else if (key.equalsIgnoreCase("pagesize")) {
		this.pageSizeParam = new Parameter(value, this.request);
	} else if (key.equalsIgnoreCase("item")) {
		// item sets in and out to the same value, and fails only when in or out came from an
		// earlier attribute.
		if (this.inParam != null || this.outParam != null) {
			throw new ConfigException(getName(), "Either parameters in & out or parameter item can be specified, not both.", this.request);
		}
		this.inParam = new Parameter(value, this.request);
		this.outParam = new Parameter(value, this.request);
	} else if (key.equalsIgnoreCase("proxyHost")) {
		this.proxyHostParam = new Parameter(value, this.request);
	} else if (key.equalsIgnoreCase("proxyPort")) {
		this.proxyPortParam = new Parameter(value, this.request);
	} else if (key.equalsIgnoreCase("proxyuser")) {
		this.proxyUserParam = new Parameter(value, this.request);
	} else if (key.equalsIgnoreCase("proxyPassword")) {
		this.proxyPasswordParam = new Parameter(value, this.request);
	} else if (key.equalsIgnoreCase("proxyAuthType")) {
		this.proxyAuthTypeParam = new Parameter(value, this.request);
		if (this.proxyAuthTypeParam.isConstant() && !value.equalsIgnoreCase("basic") && !value.equalsIgnoreCase("digest")) {
			throw new ConfigException("proxy:auth", "Only 'basic' and 'digest' authentication schemes are supported in this version.", this.request);
		}
	} else if (key.equalsIgnoreCase("proxySSLType")) {
		this.proxySslTypeParam = new Parameter(value, this.request);
		String val = Util.toLower(value);
		// Matched by prefix, so "automatic" passes as "auto" and "tunneled" as "tunnel".
		if (this.proxySslTypeParam.isConstant() && !val.startsWith("auto") && !val.startsWith("always") && !val.startsWith("never") && !val.startsWith("tunnel")) {
			throw new ConfigException("proxy:ssl", "Only 'automatic', 'always', 'never' and 'tunnel' proxy types are supported in this version.", this.request);
		}
	} else if (key.equalsIgnoreCase("sslEnabledProtocols")) {
		this.sslProtocolsParam = new Parameter(value, this.request);
	} else {
		// Unknown keyword parameters should generate an error
		throw new ConfigException(getName(), "Unknown keyword parameter " + key + ".", this.request);
	}
	count++;
}
// operation is still null at this point, so the op attribute is always required.
if (this.operation == null && this.opParam == null) {
	throw new ConfigException(getName(), "The parameter op must be specified.", this.request);
}

if (this.httpMethodParam != null && this.inParam == null) {

	throw new ConfigException("http:method", "Input item (parameter in) must be specified when HttpMethod parameter is used. ", this.request);
}

// user, password and authtype must be given all together or not at all; for example, user and
// password without authtype fails.
if ((this.userParam != null || this.passwordParam != null || this.authType != null) && (this.userParam == null || this.passwordParam == null || this.authType == null)) {
	throw new ConfigException("http:auth", "All the parameters 'user', 'password' and 'auth' are required for http authentication.", this.request);
}
if ((this.proxyUserParam != null || this.proxyPasswordParam != null || this.proxyAuthTypeParam != null) && (this.proxyUserParam == null || this.proxyPasswordParam == null || this.proxyAuthTypeParam == null)) {
	throw new ConfigException("proxy:auth", "All the parameters 'proxyuser', 'password' and 'proxyauth' are required for proxy authentication.", this.request);
}

}

/**
 * Adds a snapshot of the context root to feedItems while a feed is being kept (a named feed, or
 * paging with output) and the feedSource row has not been emitted. The first call also inserts a
 * meta-root snapshot at index 0. It relies on setUp having created feedItems, which setUp does
 * whenever feedName is set or paging is on.
 */
protected void saveFeed(Context context) throws MetadataException {

if ((this.feedName != null || (this.paged && !this.noOutput)) && !this.feedDone) {
	if (this.feedItems.size() == 0) {
		Item meta = new Item(getName() + " saved feed - meta");
		meta.setFrom(context.getMetaRoot(), false);
		this.feedItems.add(0, meta);
	}

	try {
		Item root = new Item(getName() + " saved_feed");
		root.setFrom(context.getRoot(), false);
		this.feedItems.add(root);
	} catch (Exception e) {
	}
}
}

public void setEmitMeta(boolean emit) {
this.emitMeta = emit;
}

/**
 * Sets the operation name on the meta root only for the format call and clears it in finally, so
 * the attribute does not remain for later meta reads. It writes only when both a formatter and an
 * output stream exist, and never writes an empty result.
 */
protected void writeFormatted(Context context) throws MetadataException {
if (this.formatter != null && this.outStream != null) {
	Item info = context.getMetaRoot();
	info.setAttr("operation", this.magicAttrs.getAttr("_op", true));
	
	try {
		String result = this.formatter.format(new FormatArgs(context.getMetaRoot()), null);
		if (!Util.isEmpty(result)) {
			this.outStream.write(Encoder.encode(result));
		}
	} catch (IOException e) {
		throw new MetadataException(getName(), "Could not write the formatted output as RSBTemplate response. The write failed becasue of the following error. " + Text.of(e));
	} finally {
		info.setAttrValues("operation", (Vector)null);
	}
}
}

/**
 * Writes what the formatter still holds. run calls this from a finally block, so trailing output
 * is written even after the operation fails.
 */
protected void flushFormatter() throws MetadataException {
if (this.formatter != null && this.outStream != null) {
	try {
		String content = this.formatter.flush();
		if (!Util.isEmpty(content)) {
			this.outStream.write(Encoder.encode(content));
		}
	} catch (IOException e) {
		throw new MetadataException(getName(), "Unable to write feed formatter output to template stream.");
	}
}
}

@Override
public void execute(Context context) throws MetadataException {
context.pushVersion(this.apiVersion);
context.addStep(this);

try {
	run(this, context);
} catch (MetadataException me) {

	context.reportError(this, me);
	throw me;
} finally {
	context.removeStep(this);
}
}

/**
 * Drives one call in this order: setUp, the formatted header, then either the operation or the
 * return iteration, then the epilogue or the script, the feed save and the feedSource row. The
 * outer finally runs even when setUp failed, which is why each undo step is guarded by a flag or a
 * null check.
 */
public static void run(CallHandler handler, Context context) throws MetadataException {
boolean errored = false;
try {
	handler.savedSession = context.state.session;
	handler.setUp(context);

	// The formatter header is written from the meta root before any row arrives.
	handler.writeFormatted(context);

	// A StopException ends the operation early without error, and rows already processed stand.
	try {
		if (handler.returnParam != null) {
			handler.iterateInputs(context);
		} else {
			// With paging on, the onFinish hook runs before the operation starts.
			if (handler.paged) {
				handler.onFinish(context);
			}
			if (!handler.noOutput) {
				handler.operation.run(context, false);
			}
		}
	} catch (StopException e) {
	} catch (MetadataException me) {
		// onError returns true only when the subclass hook or an ErrorHandler handled the error;
		// otherwise any exception that the hook or a handler threw replaces the original one.
		MetadataException[] ref = new MetadataException[1];
		errored = !handler.onError(me, context, ref);
		if (errored) {
			if (ref[0] == null) throw me;
			throw ref[0];
		}
	} catch (Exception de) {
		// Any other exception is wrapped with the operation name, for example "Operation getX
		// failed with the error: ...".
		String o = handler.magicAttrs.getAttr("_op", true);
		if (o == null) {
			o = "";
		} else {
			o = o + " ";
		}
		throw new ConfigException(handler.getName(), "Operation " + o + "failed with the error: " + Text.of(de), handler.request);
	} finally {
		handler.flushFormatter();

		try {
			if (!errored) {
				// The epilogue follows rows; when no row arrived, the script child runs instead.
				if (handler.rowsWritten) {
					handler.writeEpilogue(context);
				}
				if (!handler.rowsWritten) {
					handler.runScript(context);
				}
			}
		} catch (MetadataException me) {
			MetadataException[] ref = new MetadataException[1];
			errored = !handler.onError(me, context, ref);
			if (errored) {
				if (ref[0] == null) throw me;
				throw ref[0];
			}
		} finally {

			// This is skipped while an unhandled error propagates, because errored is true then.
			if (!errored && (handler.feedName != null || (handler.paged && !handler.noOutput))) {
				handler.saveOutputFeed(context);
			}

			// With feedSource set, the feed URL is published in magicAttrs, and one final row
			// carrying the output item goes through onRow. feedDone is set first, so that row
			// reaches processRow instead of saveFeed.
			if (handler.feedSource != null) {
				handler.magicAttrs.putAttrValue(handler.feedSource, handler.feedUrl);
				handler.feedDone = true;
				handler.onRow(context, handler.outputItem);
			}
		}
	}
	return;
} finally {
	// The pops are matched to what setUp pushed, using the flags it set.
	if (handler.callPushed) {
		context.popCall();
	}
	if (handler.inputPushed) {
		context.popInput();
	}
	if (handler.outputPushed) {
		context.popOutput();
	}

	if (handler.cacheKey != null) context.getVariables().remove(handler.cacheKey);
	if (handler.metaCacheKey != null) context.getVariables().remove(handler.metaCacheKey);

	if (handler.metaPushed) {
		context.popMeta();
	}

	// Puts back the session that an authtoken may have replaced.
	context.state.session = handler.savedSession;


	// name is set by setUp just before the other settings, so this skips the restore when setUp
	// failed before reaching the auth step.
	if (handler.authSettings.name != null) {
		context.restoreCallSettings(handler.authSettings);
	}

	// setUp replaced the out variable with the merged outputItem; this puts the original out item
	// back under its key.
	if (handler.outParam != null && handler.outItem != null) {
		String inKey = Util.toKey(handler.outParam.evaluate(context));

		context.getVariables().put(inKey, handler.outItem);
	}

	// In the same way, this restores the original meta item that setUp had replaced with
	// metaCache.
	if (handler.metaParam != null && handler.metaItem != null) {
		String metaKey = Util.toKey(handler.metaParam.evaluate(context));

		context.getVariables().put(metaKey, handler.metaItem);
	}
}
}

protected void writePrologue(Context context) throws MetadataException {
// Called by processRow only before the first processed row.
if (this.prologue != null)
	this.prologue.write(context);
}

protected void writeEpilogue(Context context) throws MetadataException {
if (this.epilogue != null)
	this.epilogue.write(context);
}

/**
 * Called by run only when no row arrived during the call.
 */
protected void runScript(Context context) throws MetadataException {
if (this.scriptHandler != null) {
	this.scriptHandler.execute(context);
}
}

/**
 * Executes each child element's handler as a Step in element order and skips children that have no
 * handler. When emitMeta is on, the context root is then copied into meta after every row.
 */
protected void runChildren(Context context) throws MetadataException {
if (this.request != null) {
	Vector children = this.request.getChildren();
	for (int i = 0; i < children.size(); i++) {
		Step step = (Step)((Element)children.get(i)).handler;
		if (step != null) step.execute(context);
	}
}
if (this.emitMeta) {
	context.setMeta(context.getRoot());
}
}

@Override
public void onRow(Context context, Item i) throws MetadataException {
this.itemCount++;
this.rowsWritten = true;

if (this.paged && (this.itemCount <= (this.pageNumber - 1) * this.pageSize || this.itemCount > this.pageNumber * this.pageSize))
	return;
if (i == null)
	return;
// Until the feedSource row is emitted, rows only add snapshots to the saved feed and no child
// steps run.
if (this.feedSource != null && !this.feedDone)
	saveFeed(context);
else
	processRow(context, i);
}

protected void processRow(Context context, Item i) throws MetadataException {
// When feature 10 is enabled, _index holds itemCount as text, for example "3" for the third row
// seen.
if (Features.isEnabled(10)) {
	this.magicAttrs.putAttrValue("_index", "" + this.itemCount);
}

// A SkipRowException from the children drops the rest of this row silently; any other
// MetadataException goes through onError and is rethrown unless it was handled.
try {
	// The row becomes both input and output for the child steps; the inner finally pops both
	// again.
	context.pushInput(i);
	context.setOutput(i);
	if (!this.separatorWritten)
		writePrologue(context);

	// Unless context flag 8 is set, _separator is empty for the first row and then "," or the
	// evaluated separator parameter; rows 1, 2 and 3 with no separator parameter give "", "," and
	// ",".
	if (!context.hasFlag(8)) {
		String separator = "";
		if (this.separatorWritten) {
			if (this.separatorParam == null) {
				separator = ",";
			} else {
				separator = this.separatorParam.evaluate(context);
			}
		}
		this.magicAttrs.setAttr("_separator", separator);
	}
	this.separatorWritten = true;
	runChildren(context);
	// Child steps run before the row is formatted and saved, so the formatter sees the values they
	// produce.
	if (this.formatter != null && this.outStream != null)
		writeRow(i); 
	saveFeed(context);
} catch (SkipRowException se) {
} catch (MetadataException me) {
	MetadataException[] ref = new MetadataException[1];
	if (!onError(me, context, ref)) {
		if (ref[0] == null)	throw me;
		throw ref[0];
	}	
} finally {
	// The finally script runs for every row, even after an error. The inner finally still marks
	// the row done and pops the input and output if that script throws.
	try {
		if (this.finallyScript != null)
			this.finallyScript.run(context); 
	} finally {
		// The row is marked done unless the state says noOutput, and feature 40 marks it done
		// anyway.
		if (context.state == null || !context.state.noOutput || Features.isEnabled(40))
			i.markDone("*");
		context.popInput();
		context.popOutput();
	} 
} 
}

protected void writeRow(Item row) throws MetadataException {
if (this.formatter == null || this.outStream == null) return;
try {
	// The formatter receives the row's attributes as a map, and an empty result is not written.
	String result = this.formatter.formatRow(new FormatArgs(Item.toMap(row, false)));
	if (!Util.isEmpty(result)) {
		this.outStream.write(Encoder.encode(result));
	}
} catch (IOException e) {
	throw new MetadataException(getName(), "Could not write the formatted output as RSBTemplate response. The write failed becasue of the following error. " + Text.of(e));
}
}
/**
 * Returns true when the error counts as handled: either the subclass hook accepted it, or some
 * ErrorHandler asked to stop. Handlers run in order, each receiving the error first. An exception
 * thrown by the hook or a handler is placed in ref[0] with a false result, so callers throw that
 * exception instead of the original. With no handlers at all, the result is false and the original
 * is rethrown.
 */
private boolean onError(MetadataException me, Context context, MetadataException[] ref) throws MetadataException {
try {
	if (onError(me, context)) return true;
} catch (MetadataException ne) {
	ref[0] = ne;
	return false;
}
boolean errored = false;
try {
	for (int i = 0; i < this.handlers.size(); i++) {
		ErrorHandler handler = (ErrorHandler)this.handlers.elementAt(i);
		handler.setError(me);
		handler.handle(context);

		// The first handler whose shouldStop returns true ends the loop, and the error then counts
		// as handled.
		if (errored = handler.shouldStop()) break; 
	} 
} catch (MetadataException ne) {
	ref[0] = ne;
	return false;
} 
return errored;
}

/**
 * Hook for subclasses: returning true treats the error as handled before any ErrorHandler runs;
 * throwing replaces the error.
 */
protected boolean onError(MetadataException me, Context context) throws MetadataException {
return false;
}

protected void setUp(Context context) throws MetadataException {
// Per-run state is reset here so that a second execute of the same handler starts clean.
this.rowsWritten = false;
this.callPushed = false;
this.outputPushed = false;
this.inputPushed = false;
this.metaPushed = false;
this.separatorWritten = false;
this.itemCount = 0;

// A failure to load the operation is rethrown as a ConfigException that includes the operation
// name.
String opName = this.opParam.evaluate(context);
try {
	this.magicAttrs.setAttr("_op", opName);
	this.operation = Util.loadOperation(context, this.namespace, opName);
} catch (MetadataException me) {
	throw new ConfigException(getName(), "Unable to load the operation " + opName + "." + me.getMessage(), this.request);
}

// feedSource needs a feed name, so "feed" is used when none was given.
if (this.feedSource != null && this.feedName == null) {
	this.feedName = "feed";
}

this.authSettings.name = this.opParam.evaluate(context);
this.savedSession = context.state.session;
if (this.userParam != null) this.authSettings.user = this.userParam.evaluate(context);
if (this.passwordParam != null) this.authSettings.password = this.passwordParam.evaluate(context);
// The auth token also becomes the context session until run restores savedSession.
if (this.authTokenParam != null) {
	this.authSettings.token = this.authTokenParam.evaluate(context);
	context.state.session = this.authSettings.token;
}

if (this.httpMethodParam != null) this.authSettings.method = this.httpMethodParam.evaluate(context);


// The value is checked again after evaluation because an expression could not be checked in the
// constructor; basic maps to 0 and digest to 1.
if (this.authType != null) {
	String val = this.authType.evaluate(context);
	if (val.equalsIgnoreCase("basic")) {
		this.authSettings.authType = 0;
	} else if (val.equalsIgnoreCase("digest")) {
		this.authSettings.authType = 1;
	} else {
		throw new ConfigException("http:auth", "Only 'basic' and 'digest' authentication schemes are supported in this version.", this.request);
	}
}


if (this.headersParam != null) this.authSettings.headers = this.headersParam.evaluate(context);

if (this.proxyHostParam != null) this.authSettings.proxyHost = this.proxyHostParam.evaluate(context);
if (this.proxyPortParam != null) this.authSettings.proxyPort = Util.toInt(this.proxyPortParam.evaluate(context));

if (this.proxyUserParam != null) this.authSettings.proxyUser = this.proxyUserParam.evaluate(context);
if (this.proxyPasswordParam != null) this.authSettings.proxyPassword = this.proxyPasswordParam.evaluate(context);

if (this.proxyAuthTypeParam != null) {
	String val = this.proxyAuthTypeParam.evaluate(context);
	if (val.equalsIgnoreCase("basic")) {
		this.authSettings.proxyAuthType = 0;
	} else if (val.equalsIgnoreCase("digest")) {
		this.authSettings.proxyAuthType = 1;
	} else {
		throw new ConfigException("proxy:auth", "Only 'basic' and 'digest' authentication schemes are supported in this version.", this.request);
	}
}

// Matched by prefix after lowercasing: auto gives 0, always 1, never 2 and tunnel 3.
if (this.proxySslTypeParam != null) {
	String val = Util.toLower(this.proxySslTypeParam.evaluate(context));
	if (val.startsWith("auto")) {
		this.authSettings.proxySslType = 0;
	} else if (val.startsWith("always")) {
		this.authSettings.proxySslType = 1;
	} else if (val.startsWith("never")) {
		this.authSettings.proxySslType = 2;
	} else if (val.startsWith("tunnel")) {
		this.authSettings.proxySslType = 3;
	} else {
		throw new ConfigException("proxy:ssl", "Only 'automatic', 'always', 'never' and 'tunnel' proxy types are supported in this version.", this.request);
	} 
}

// extra comes from the state, and sslEnabledProtocols replaces it when given.
if (context.state != null) {
	this.authSettings.extra = context.state.extra;
}

if (this.sslProtocolsParam != null) {
	this.authSettings.extra = Util.parseProtocols(this.sslProtocolsParam.evaluate(context));
}

context.setCallSettings(this.authSettings);

// A numeric page turns paging on. A page above zero gets pageSize 10 unless pagesize is positive.
// Paging is also turned on for page "0", which leaves pageSize as it was.
if (this.pageParam != null) {
	String pageNum = this.pageParam.evaluate(context);
	if (Util.isNumeric(pageNum)) {
		this.pageNumber = Util.toInt(pageNum);
		if (this.pageNumber > 0) {
			this.pageSize = 10;
			if (this.pageSizeParam != null) {
				int i = Util.toInt(this.pageSizeParam.evaluate(context));
				if (i > 0) this.pageSize = i;
			}
		}
		this.paged = true;
	}
}

// pagesize alone also turns paging on and overrides the block above. Page defaults to 1, a
// non-numeric page becomes 1, and a size of zero or less becomes 10. For example, page "3" with
// pagesize "0" gives page 3 of size 10.
if (this.pageSizeParam != null) {
	String pageNum = (this.pageParam != null) ? this.pageParam.evaluate(context) : "1";
	if (Util.isNumeric(pageNum)) {
		this.pageNumber = Util.toInt(pageNum);
	} else {
		this.pageNumber = 1;
	}
	
	int i = Util.toInt(this.pageSizeParam.evaluate(context));
	if (i > 0) {
		this.pageSize = i;
	} else {
		this.pageSize = 10;
	}
	this.paged = true;
}

if (this.formatParam != null) {
	this.formatter = context.getFormatter(this.formatParam.evaluate(context));
}

// From this point run must pop the call, and callPushed tells it so.
context.addListener(this);
this.callPushed = true;

this.outStream = context.getOutput();

this.cacheKey = context.resolveName(this.outName);
// Both this and metaCache below are looked up by key and must exist, because they are used without
// a null check.
this.outputItem = context.findItem(this.cacheKey);

// ignorePrefix is a comma-separated list that becomes the output item's filters.
if (this.ignorePrefix != null) {
	Vector names = Util.split(this.ignorePrefix, ",");
	if (names.size() > 0) this.outputItem.setFilters(names);
}
// The output item is cleared from any earlier run before magicAttrs is attached as a source.
this.outputItem.reset();
this.outputItem.addSource(this.magicAttrs);
this.metaCacheKey = context.resolveName(this.metaKeyPrefix);
this.metaCache = context.findItem(this.metaCacheKey);
// Merges the attributes of every item named in the in parameter into one fresh input item; a name
// that does not resolve raises a ConfigException.
if (this.inParam != null) {
	Vector inputNames = Util.split(this.inParam.evaluate(context), null);
	this.inputReference = new Item(getName() + " input_reference");


	// Items are visited from last to first, so the first-named item is copied last.
	for (int j = inputNames.size() - 1; j >= 0; j--) {
		Item ii = context.getItem((String)inputNames.elementAt(j));
		if (ii == null) {
			throw new ConfigException(getName(), "Item " + this.inParam.evaluate(context) + " used as an input item does not exist.", this.request);
		}
		Vector names = ii.getAttrList("*", true);
		for (int k = 0; k < names.size(); k++) {
			String name = (String)names.elementAt(k);
			Vector values = ii.getAttrValues(name, true);
			this.inputReference.setAttrValues(name, values);
		} 
	} 
}
// The out variable now points at the merged outputItem, which reads from the original out item;
// run swaps the original back afterward.
if (this.outParam != null) {
	String inKey = Util.toKey(this.outParam.evaluate(context));
	this.outItem = context.findItem(inKey);
	this.outputItem.addSource(this.outItem);

	context.getVariables().put(inKey, this.outputItem);
}
// In the same way, the meta variable points at metaCache, which reads from the original meta item.
if (this.metaParam != null) {
	String metaKey = Util.toKey(this.metaParam.evaluate(context));
	this.metaItem = context.findItem(metaKey);
	this.metaCache.addSource(this.metaItem);

	context.getVariables().put(metaKey, this.metaCache);
} 
// The feed key combines feed name, operation and encoded query. For example, "feed", "getX" and
// "a=1" give "feed/getX?a=1", which is then hashed into an rsbcache URL so that equal requests
// share a key.
if (this.feedName != null || this.paged) {
	this.feedItems = new Vector();


	this.feedUrl = this.feedName + "/" + this.opParam.evaluate(context);
	String query = Util.encodeQuery(context.getQuery());
	if (!query.equals("")) {
		int index = this.feedUrl.indexOf('?');
		this.feedUrl += ((index == -1) ? "?" : "&") + query;
	} 
	this.feedUrl = "rsbcache://local/mem/" + Util.hash(this.feedUrl);
} 
// Each push below sets the flag that run checks before popping.
if (this.inputReference != null) {
	context.pushInput(this.inputReference);
	inputPushed = true;
}
if (this.outputItem != null) {
	context.setOutput(this.outputItem);
	outputPushed = true;
}

if (this.metaCache != null) {
	context.pushMeta(this.metaCache);
	metaPushed = true;
}

// The request query is set as a further source of the output item.
this.outputItem.setSource(context.getQuery());
}

// Hook for subclasses, called before the operation runs when paging is active.
protected void onFinish(Context context) {
}

/**
 * Iterates the items named by the return parameter under the operation and prefix path. Each
 * result is copied into outputItem, set as context input and marked done, with no child steps or
 * paging involved.
 */
protected void iterateInputs(Context context) throws MetadataException {
ItemIterator iter = new ItemIterator(Util.toPath(this.prefix), this.opParam.evaluate(context));
iter.kind = ItemIterator.ITEMS;
iter.scope = ItemIterator.ALL;
iter.sources = Util.toList(context, this.returnParam.evaluate(context));
iter.flatten = true;
iter.start(context);
for (int i = 1; i < iter.count(); i++) {
	this.outputItem.setFrom(iter.get(i), false);


	context.setInput(this.outputItem);
	this.outputItem.markDone("*");
} 
}

@Override
public void addChild(Element child) throws ConfigException {
if (child.handler instanceof ErrorHandler) {
	this.request.claim(child);
	this.handlers.addElement(child.handler);
} else if (child.handler instanceof Script) {
	this.request.claim(child);
	this.scriptHandler = (Script)child.handler;
} else if (child.handler instanceof Prologue) {
	this.request.claim(child);
	this.prologue = (Prologue)child.handler;
} else if (child.handler instanceof Epilogue) {
	this.request.claim(child);
	this.epilogue = (Epilogue)child.handler;
} else if (child.handler instanceof Finally) {
	if (this.finallyScript != null) {
		throw new ConfigException(
				TagSet.qualify(getName(), "script"), 
				TagSet.qualify(getName(), "finally") + " can not be repeated within a " + TagSet.qualify(getName(), "script") + " section.", 
				this.request);
	}
	this.finallyScript = (Finally)child.handler;
	this.request.claim(child);
} 
}

/**
 * Records feedUrl under the parsed target name in the _feeds item and stores the collected
 * feedItems in context.feeds under that URL, so later readers can find the saved snapshots.
 */
protected void saveOutputFeed(Context context) {
if (this.feedName != null)
{
	FeedInfo target = Util.parseFeedName(this.feedName);

	Item index = context.findItem("_feeds");
	index.putAttrValue(target.target, this.feedUrl);

	context.feeds.put(this.feedUrl, this.feedItems);
}

if (this.paged && !this.noOutput) {
}
}

public String getName() {
return this.name;
}
}
