/*
 * Base type for a quote connection driven by SocketManager. Subclasses supply the lifecycle, the
 * state checks and the subscription code string. sendOptional and sendOptionalList encode Optional
 * items into that string with NettySocketUtil.buildOptionalCodes and hand it to the subclass's
 * sendCodes.
 */
package com.brilaria.fastxtrend.module.netty;

import com.brilaria.fastxtrend.entity.Optional;

import java.util.ArrayList;
import java.util.List;

public abstract class SocketConnection {

	public static int STATE_IDLE = 0;
	public static int STATE_ACTIVE = 1;

	public static int MAX_RETRY_COUNT = 4;

	public abstract void connect();

	
	
	public abstract void prepare();
	
	public abstract boolean isConnected();

	public abstract int getSocketIndex();
	
	public abstract boolean isAvailable();
	
	public abstract boolean isClosed();
	
	public abstract void activate();

	public abstract void close();
	
	public abstract void pause();
	
	public abstract void resume();

	public abstract void restoreCodes(String nameType);

	public abstract void setSocketIndex(int socketIndex);



	public abstract void clearCodes();

	public abstract void sendCodes(String codes);

	public abstract String getCodes();

	/**
	 * Wraps the single item in a list so that both send paths go through the same
	 * NettySocketUtil.buildOptionalCodes encoding.
	 */
	public void sendOptional(Optional optional) {
		List<Optional> arrayList = new ArrayList<Optional>();
		arrayList.add(optional);

		sendCodes(NettySocketUtil.buildOptionalCodes(arrayList));
	}

	public void sendOptionalList(List<Optional> optionalList) {
		// A null list is ignored, but an empty list is still encoded and sent.
		if (optionalList == null) {
			return;
		}

		sendCodes(NettySocketUtil.buildOptionalCodes(optionalList));
	}

}
