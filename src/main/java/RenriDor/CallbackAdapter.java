/*
 * Adapts a CallbackTarget to the CallbackBase hooks: each message and each finish signal is
 * forwarded unchanged to the target given at construction.
 */
package RenriDor;

class CallbackAdapter extends CallbackBase {

	private CallbackTarget callback = null;

	public CallbackAdapter(CallbackTarget callback, CallContext dbc, Object obj) {
		super(dbc, obj);
		this.callback = callback;
	}

	@Override
	public void onMessage(int code, String message) {
		this.callback.postMessage(code, message);
	}

	@Override
	public void onFinish() {
		this.callback.signalFinished();
	}
}
