/*
 * A SocketConnection with no socket of its own: subscribed codes are kept in a field and passed to
 * CoreOptionManager.restoreCodes, and availability comes from AndroidStateHolder's active state.
 * connect, close, pause and resume do nothing here, isConnected and isClosed return false, and the
 * socket index is 0.
 */
package com.brilaria.fastxtrend.module.netty;

import android.content.Context;

import com.brilaria.fastxtrend.module.mpush.android.AndroidStateHolder;
import com.brilaria.fastxtrend.module.mpush.coreoption.CoreOptionManager;

public class MpushSocketConnection extends SocketConnection {

	



	
	Context context;
	
	String codes;
	
	
	public MpushSocketConnection(Context context) {
		this.context = context;
	}

	@Override
	public void clearCodes() {
		// Stores an empty string rather than null, so getCodes returns "" after a clear and
		// CoreOptionManager receives the same value.
		codes = "";
		CoreOptionManager.getInstance(context).restoreCodes(codes);
	}

	@Override
	public void sendCodes(String codes) {

		this.codes = codes;

		CoreOptionManager.getInstance(context).restoreCodes(codes);

	}

	@Override
	public void close() {

	}

	@Override
	public void connect() {

	}
	
	@Override
	public String getCodes() {
		
		// Null until the first sendCodes or clearCodes; SocketManager.getSendingCodes turns that
		// null into "".
		return codes;
	}

	@Override
	public int getSocketIndex() {
		return 0;
	}

	@Override
	public void prepare() {

	}

	@Override
	public boolean isConnected() {
		return false;
	}
	
	
	@Override
	public boolean isAvailable() {
		
		// This is the value SocketManager.isConnected returns while this connection type is
		// current.
		return AndroidStateHolder.state.isActive();
	}
	
	@Override
	public boolean isClosed() {
		
		return false;
	}

	@Override
	public void activate() {
		
	}

	@Override
	public void restoreCodes(String codes) {

	}

	@Override
	public void setSocketIndex(int socketIndex) {
	}

	@Override
	public void pause() {
		
	}

	@Override
	public void resume() {
		

	}

}
