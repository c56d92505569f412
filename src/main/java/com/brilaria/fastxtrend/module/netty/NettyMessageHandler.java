/*
 * Reads text frames from a Netty channel, routes them by shape and type into EventBus events, and
 * drives the owning NettySocketClient. It records receive times, sends auth on channel activation
 * and on error code 00003, and starts the heartbeat after a connect reply. On disconnect or
 * exception it posts a timeout event, then retries or switches sockets. A frame is a "-1"
 * heartbeat, a comma-separated quote line, or JSON whose type field picks the typed parse and the
 * event posted; JSON types with no branch of their own fall through to dispatchResponse.
 */
package com.brilaria.fastxtrend.module.netty;

import android.content.Context;

import app.logging.DebugLog;

import com.brilaria.fastxtrend.entity.Optional;
import com.brilaria.fastxtrend.entity.response.NettyResponse;
import com.brilaria.fastxtrend.module.optiontrade.entity.OptionOrder;
import com.brilaria.fastxtrend.module.optiontrade.entity.OrderCloseInfo;
import com.brilaria.fastxtrend.module.optiontrade.entity.ProfitRateInfo;
import com.brilaria.fastxtrend.module.optiontrade.entity.ProtocolItem;
import com.brilaria.fastxtrend.module.optiontrade.event.NettyResponseEvent;
import com.brilaria.fastxtrend.module.optiontrade.event.OptionInfoEvent;
import com.brilaria.fastxtrend.module.optiontrade.event.OptionTradeDismissEvent;
import com.brilaria.fastxtrend.module.optiontrade.event.OptionPcoEvent;
import com.brilaria.fastxtrend.module.usermobclick.BuriedPoint;
import app.response.holder.OptionTradeGroupResponseHolder;
import app.response.holder.OptionTradeResponseHolder;
import app.response.holder.OptionalResponseHolder;
import app.response.holder.UserMobClickResponseHolder;

import de.greenrobot.event.EventBus;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.socket.SocketChannel;

public class NettyMessageHandler extends SimpleChannelInboundHandler<String> {

	String tag = "Netty-Socket";
	String msgTag = "Netty-Socket-msg";
	
	Context context;
	
	NettySocketClient socket;
	
	public NettyMessageHandler(Context context,NettySocketClient socket){
		this.context = context;
		this.socket = socket;
	}
	
	private int receiveCount = 0;
	


	/**
	 * Handles the generic Optional-typed replies. A failure sends auth only for type rtc with code
	 * 00003, and other failures are dropped. A success is routed by type, and any type other than
	 * connect, rtc and qp is dropped without an event.
	 */
	private void dispatchResponse(NettyResponse<Optional> nettyResponse) {

		if (nettyResponse == null) {
			return;
		}

		if (!nettyResponse.isSuccess()) {

			if ("00003".equals(nettyResponse.getErrorCode()) && ("rtc".equals(nettyResponse.getType()))) {

				socket.sendAuth();

			}


			return;
		}


		if ("connect".equals(nettyResponse.getType())) {

			// A successful connect reply is posted to listeners and starts the heartbeat.
			EventBus.getDefault().post(new OptionalResponseHolder(nettyResponse));

			socket.scheduleHeartbeat();
		} else if ("rtc".equals(nettyResponse.getType())) {

			// rtc pushes are ignored

		} else if ("qp".equals(nettyResponse.getType())) {
			//更新行情数据成功
			EventBus.getDefault().post(new OptionalResponseHolder(nettyResponse));
		}
	}


	// ======服务器返回的数据=============================================

	@Override
	protected void channelRead0(ChannelHandlerContext ctx, String msg) throws Exception {
		DebugLog.error(tag, "channelRead0 push str=" + msg);
		
		if (msg == null) {
			return;
		}
		
		// Every non-null frame, heartbeats included, refreshes the response time. Only
		// non-heartbeat frames refresh the receive time.
		socket.setLastTcpResTime(System.currentTimeMillis());

		// The heartbeat reply becomes a synthetic success response of type RECIVE_HEART. Returning
		// here keeps it away from the quote and JSON paths.
		if ("-1".equals(msg)) {
			NettyResponse<Optional> nettyResponse = new NettyResponse<>();
			nettyResponse.setSuccess(true);
			nettyResponse.setType("RECIVE_HEART");

			EventBus.getDefault().post(new OptionalResponseHolder(nettyResponse));
			return;
		} else {
			socket.setLastTcpTime(System.currentTimeMillis());
		}

		if (!msg.contains("{")) {
			// plain comma-separated quote push
			try {

				NettyResponse<Optional> nettyResponse = new NettyResponse<Optional>();
				nettyResponse.setSuccess(true);
				nettyResponse.setType("qp");
				// Fields are positional, index 0 to 12. A line with fewer than 13 fields throws
				// ArrayIndexOutOfBoundsException, and a non-numeric field 9 throws
				// NumberFormatException. Both are caught below, so the frame is dropped after a
				// stack trace. A line with no comma is still dispatched as qp, with no data.
				if(msg.contains(",")){
					String[] split = msg.split(",");
					Optional optional = new Optional();
					optional.setType(split[0]);
					optional.setProductCode(split[1]);
					optional.setSellone(split[2]);
					optional.setOpening(split[3]);
					optional.setClosed(split[4]);
					optional.setHighest(split[5]);
					optional.setLowest(split[6]);
					optional.setMargin(split[7]);
					optional.setMp(split[8]);
					optional.setTime(Long.parseLong(split[9]));
					optional.setBuyone(split[10]);
					optional.setKlMp(split[11]);
					optional.setKlMargin(split[12]);

					nettyResponse.setData(optional);
				}

				dispatchResponse(nettyResponse);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{

			NettyResponse nettyResponse;

			// The first parse assumes Optional data. If it throws, the frame is parsed again with
			// untyped data only so that its type can be read. If that parse also throws, the
			// exception leaves channelRead0.
			try {
				nettyResponse = NettyResponse.fromJson(msg, Optional.class);
			}catch (Exception e){
				nettyResponse = NettyResponse.fromJson(msg, Object.class);
				DebugLog.error(tag,msg);

			}

			// Each specialised type is parsed again with its own data class; the first parse is
			// used only for the type. option_close, fbs and option_cpr follow one pattern: a null
			// response is ignored, a failure with 00003 sends auth, and a success posts only when
			// the data has the expected class.
			if("option_close".equals(nettyResponse.getType())){
				NettyResponse<OptionOrder> response = NettyResponse.fromJson(msg,OptionOrder.class);
				if(response==null){
					return;
				}
				if(!response.isSuccess()){
					if("00003".equals(response.getErrorCode()) && "option_close".equals(response.getType())){

						socket.sendAuth();
					}
					return;
				}
				if(response.getData()!=null && response.getData() instanceof OptionOrder){
					EventBus.getDefault().post(new OptionTradeResponseHolder(response));
				}


			}else if("fbs".equals(nettyResponse.getType())){
				NettyResponse<BuriedPoint> response = NettyResponse.fromJson(msg,BuriedPoint.class);
				if(response==null){
					return;
				}

				if(!response.isSuccess()){
					if("00003".equals(response.getErrorCode()) && "fbs".equals(response.getType())){

						socket.sendAuth();
					}
					return;
				}

				if(response.getData()!=null && response.getData() instanceof BuriedPoint){
					EventBus.getDefault().post(new UserMobClickResponseHolder(response));
				}

			}else if ("option_cpr".equals(nettyResponse.getType())) {

				NettyResponse<ProfitRateInfo> response = NettyResponse.fromJson(msg,ProfitRateInfo.class);

				if(response==null){
					return;
				}

				if(!response.isSuccess()){
					if("00003".equals(response.getErrorCode()) && "option_cpr".equals(response.getType())){

						socket.sendAuth();
					}
					return;
				}

				if(response.getData()!=null && response.getData() instanceof ProfitRateInfo){
					EventBus.getDefault().post(new OptionTradeGroupResponseHolder(response));
				}

			}else if ("wp_close".equals(nettyResponse.getType())) {
				// Parse errors for this type are swallowed here, so a bad wp_close frame is
				// dropped instead of propagating out of channelRead0.
				NettyResponse<OrderCloseInfo> response = null;
				try {
					response = NettyResponse.fromJson(msg, OrderCloseInfo.class);
				}catch (Exception e){

				}
				if(response!=null && response.getData() != null){
					//处理接收到推送消息的逻辑
					EventBus.getDefault().post(new NettyResponseEvent(response));
				}
			}else if("option_pco".equals(nettyResponse.getType())){
				// option_pco and user_bal carry no payload used here; only the type matters.
				EventBus.getDefault().post(new OptionPcoEvent());
			}else if("user_bal".equals(nettyResponse.getType())){
				EventBus.getDefault().post(new OptionTradeDismissEvent());
			}else if("broadcastTip".equals(nettyResponse.getType())){
				NettyResponse<ProtocolItem> response = NettyResponse.fromJson(msg, ProtocolItem.class);

				// getData may be null here, and OptionInfoEvent is built with it unchanged.
				if(response != null){
					ProtocolItem item = response.getData();
					EventBus.getDefault().post(new OptionInfoEvent(item));
				}
			}else{
				// connect, rtc and qp JSON replies arrive here, carrying the Optional parse, or
				// the untyped fallback when that parse failed.
				dispatchResponse(nettyResponse);
			}
		}
	}


	@Override
	public void channelActive(ChannelHandlerContext ctx) throws Exception {
		DebugLog.error(tag, "channelActive");
		// Login is sent on every channel activation, including each one after a reconnect. The
		// channel is handed over first: the connecting thread may not have stored it yet.
		socket.setChannel((SocketChannel) ctx.channel());
		socket.sendAuth();
	}

	@Override
	public void channelInactive(ChannelHandlerContext ctx) throws Exception {
		super.channelInactive(ctx);

		DebugLog.error(tag, "channelInactive " +ctx.executor());

		// A timeout event is raised first, then a retry is tried. The socket is switched only when
		// the retries are used up.
		socket.postTimeoutEvent("Client 1");

		if (socket.scheduleRetry()) {
			return;
		}

		socket.switchConnection("Client 1");


	}

	@Override
	public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
		DebugLog.error(tag, "exceptionCaught");

		// Same order as channelInactive. Any exception in this pipeline, including one thrown from
		// channelRead0, leads to a retry or a socket switch.
		socket.postTimeoutEvent("Client 2");



		if (socket.scheduleRetry()) {
			return;
		}

		socket.switchConnection("Client 2");
	}

	@Override
	public void channelReadComplete(ChannelHandlerContext ctx) throws Exception {
		super.channelReadComplete(ctx);
	}


}
