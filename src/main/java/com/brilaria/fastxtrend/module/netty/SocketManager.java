/*
 * A lazily created singleton that holds one current SocketConnection and the index of the server
 * in use. connect and reconnect go back to index 0. switchSocket moves to another index and
 * carries the current codes over; an index at or past socketCount goes back through reconnect.
 * Most other methods forward to the current connection when there is one.
 */
package com.brilaria.fastxtrend.module.netty;

import android.content.Context;

import com.brilaria.fastxtrend.app.MyApplication;
import com.brilaria.fastxtrend.config.StartupConfigManager;
import com.brilaria.fastxtrend.entity.Optional;
import com.brilaria.fastxtrend.entity.startup.StartupConfigObj;
import com.brilaria.fastxtrend.entity.startup.StockConfigMethodObj;

import app.logging.DebugLog;

import java.util.List;

public class SocketManager {

	private SocketConnection connection;
	
	private static SocketManager instance;

	String logTag = "Client-Socket";
	
	private int socketIndex = 0;
	
	private int socketCount = 2;

	private SocketManager(Context context) {

		// When the config or its method list is missing, socketCount stays at its default of 2.
		StartupConfigObj configObj = StartupConfigManager.getInstance().getStartupConfigObj();
		if(configObj!=null){
			List<StockConfigMethodObj> quoConnMethods = configObj.getQuoConnMethods();
			if(quoConnMethods!=null){
				this.setSocketCount(quoConnMethods.size());
			}
			
		}
	}

	/**
	 * The context argument is ignored. The instance is always built with
	 * MyApplication.getAppContext().
	 */
	@Deprecated // use getInstance()
	public static SocketManager getInstance(Context context) {

		if (instance == null) {
			instance = new SocketManager(MyApplication.getAppContext());
		}
		
		return instance;

	}
	
	
	public void close(){
		if(connection!=null){
			connection.close();
		}
	}
	
	public String getSendingCodes(){
		if(connection!=null && connection.getCodes()!=null){
			return connection.getCodes();
		}
		return "";
	}

	public void connect() {
		socketIndex = 0;
		
		if(connection!=null){
			// socketIndex was just reset to 0, so an existing connection at index 0 is kept and
			// reactivated only if it is not closed. A connection at any other index is closed and
			// replaced.
			if(connection.getSocketIndex() == socketIndex){
				
				DebugLog.debug(logTag, "重新初始化和上一个相同就退出，不初始化了");
				
				if(!connection.isClosed()){
					connection.activate();
				}
				
				
				return;
			}else{
				DebugLog.debug(logTag, "close 1");
				connection.close();
			}
		}
		
		// The order is create, prepare, then setSocketIndex. The new connection's codes are not
		// restored on this path, unlike in switchSocket.
		connection = SocketClientFactory.create(MyApplication.getAppContext(), socketIndex);
		connection.prepare();
		connection.setSocketIndex(socketIndex);
		

		DebugLog.debug(logTag, "启动长链接 socketIndex： " + socketIndex+" name:"+connection.getClass().getSimpleName());

	}

	public boolean isConnected() {
		
		if(connection!=null){
			return connection.isAvailable();
		}
		
		return false;
	}
	
	public void deactivate(){
		if(connection!=null){
			connection.close();
		}
	}

	/**
	 * Unlike connect, this closes and rebuilds even when already at index 0, and the current codes
	 * are not carried over.
	 */
	public void reconnect() {
		socketIndex = 0;
		
		if(connection!=null){
			DebugLog.debug(logTag, "close 2");

			connection.close();
		}
		
		connection = SocketClientFactory.create(MyApplication.getAppContext(), socketIndex);
		connection.prepare();
		connection.setSocketIndex(socketIndex);

		
		DebugLog.debug(logTag, "重连长链接 =0 ：" + socketIndex+" name:"+connection.getClass().getSimpleName());

	}

	
	
	public  void clearCodes(){
		if(connection!=null){
			connection.clearCodes();
		}
	}

	public void switchSocket(int socketIndex1) {
		// With socketCount 2 at index 0, switchSocket(1) closes the old connection and opens index
		// 1 with its codes. A later switchSocket(2) is past the end and falls back to reconnect at
		// index 0.
		if(socketIndex1 == socketIndex){
			return;
		}
		
		if(socketIndex1>=socketCount){
			reconnect();
			return;
		}
		
		
		
		socketIndex = socketIndex1;
		String codes = "";

		if(connection!=null){
			// The codes are read before close so that they can be handed to the new connection
			// through restoreCodes.
			codes = connection.getCodes();
			DebugLog.debug(logTag, "close 3");
			connection.close();
		}
		
		
		connection = SocketClientFactory.create(MyApplication.getAppContext(), socketIndex);
		connection.prepare();
		connection.setSocketIndex(socketIndex);
		
		connection.restoreCodes(codes);
		
		DebugLog.debug(logTag, "切换长链接 +1：" + socketIndex+" name:"+connection.getClass().getSimpleName());
	}

	public void sendOptional(Optional optional) {
		if(connection!=null){
			connection.sendOptional(optional);
		}
	}

	public void sendCodes(String codes) {
		if(connection!=null){
			connection.sendCodes(codes);
		}
	}

	public void sendOptionalList(List<Optional> optionalList) {
		if(connection!=null){
			connection.sendOptionalList(optionalList);
		}
	}

	public void pause() {
		if(connection!=null){
			connection.pause();
		}
	}

	public void resume() {
		if(connection!=null){
			connection.resume();
		}
	}

	public static SocketManager getInstance() {
		return getInstance(null);
	}

	public int getSocketIndex() {
		return socketIndex;
	}

	public boolean isFirstSocket() {
		return socketIndex == 0;
	}
	
	public boolean hasNextSocket(){
		// With socketCount 2, index 0 has a next socket and index 1 does not.
		return socketIndex < socketCount-1;
	}
	
	public boolean isLastSocket(){
		// This is the opposite of hasNextSocket while socketIndex stays below socketCount, which
		// switchSocket ensures when it sets the index.
		return socketIndex+1 == socketCount;
	}

	public void setSocketCount(int socketCount) {
		this.socketCount = socketCount;
	}

	

}
