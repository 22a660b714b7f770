/*
 * Adapts a CryptoEngine to the CryptoProvider interface, forwarding each call to the engine and
 * keeping the parameters last given to init.
 */
package RenriDor;

public class CryptoAdapter implements CryptoProvider{
CryptoEngine engine;
CryptoParams parameters;

public CryptoAdapter(){
	engine = new CryptoEngine();
	parameters = new CryptoParams();
}

@Override
public void init(CryptoParams params) throws CryptoException{
	// A new engine is built on every init, so engine state from earlier calls is not reused.
	engine = new CryptoEngine();
	engine.configure(params);
	parameters = params;
}

@Override
public CryptoParams getParameters(){ return parameters; }

@Override
public void reset(){
	engine.reset();
}

@Override
public byte[] encrypt(byte[] data, String key, int mode) throws CryptoException{
	engine.setMode(mode);
	return engine.encrypt(data, key);
}

@Override
public boolean verify(byte[] data, byte[] signature, String key) throws CryptoException{
	// The engine takes the signature first and the data last, the reverse of this method's
	// argument order.
	return engine.verify(signature, key, data);
}

}
