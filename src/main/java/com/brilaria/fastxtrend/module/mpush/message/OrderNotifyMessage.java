/*
 * Carries an order notification. decodeBody reads 25 values from the body in a fixed order:
 * strings, four ints and two longs. encodeBody writes them back in the same order, and
 * toTradeOrder and setBody both run the decoder over a raw byte array. toTradeOrder then copies
 * the decoded values into a TradeOrder, turning numeric values into strings and parsing the order
 * id and stop points into numbers. Only some fields have getters and setters; the rest are filled
 * by decoding, or for notifyBody and notifyTitle by direct field access.
 */
package com.brilaria.fastxtrend.module.mpush.message;

import app.bytes.GrowableBuffer;
import app.logging.DebugLog;
import com.brilaria.fastxtrend.entity.trade.TradeOrder;
import network.Command;
import network.Packet;
import network.Connection;

import java.nio.ByteBuffer;

public class OrderNotifyMessage extends MpushMessage {
    /** 订单ID **/
    private String orderId;
    /** 交易所 **/
    private String excode;
    /** 品种代码 **/
    private String quotationCode;
    /** 盈亏类型 **/
    private int isProfit;
    /** 盈亏金额 **/
    private String profitLoss;
    /** 订单类型 **/
    private int type;
    /** 平仓价格 **/
    private String closePrice;
    /** 建仓价格 **/
    private String createPrice;
    /** 平仓类型 **/
    private String closeType;
    /** 变动点数 **/
    private int changePoint;
    /** 品种名称 **/
    private String name;
    /** 盈亏比例 **/
    private String plRate;
    /** 建仓时间 **/
    private Long createTime;
    /** 平仓时间 **/
    private Long closeTime;
    /** 抵扣券 **/
    private String isJuan;
    /** 手续费 **/
    private String fee;
    /** 止盈点数 **/
    private String stopProfitPoint;
    /** 止损点数 **/
    private String stopLossPoint;
    /**
     * amount through unit have no accessors, so decodeBody is the only code in this class that
     * sets them.
     */
    private String amount;
    private Integer orderNumber;
    private String deferred;
    private String weight;
    private String unit;
    /**
     * Public with no accessors; decodeBody fills them from the last two strings of the body.
     */
    public String notifyBody;
    public String notifyTitle;

    @Override
    public void decodeBody(ByteBuffer byteBuf) {
        this.orderId = this.decodeString(byteBuf);
        this.excode = this.decodeString(byteBuf);
        this.quotationCode = this.decodeString(byteBuf);
        this.isProfit = this.decodeInt(byteBuf);
        this.profitLoss = this.decodeString(byteBuf);
        this.type = this.decodeInt(byteBuf);
        this.closePrice = this.decodeString(byteBuf);
        this.createPrice = this.decodeString(byteBuf);
        this.closeType = this.decodeString(byteBuf);
        this.changePoint = this.decodeInt(byteBuf);
        this.name = this.decodeString(byteBuf);
        this.plRate = this.decodeString(byteBuf);
        this.createTime = this.decodeLong(byteBuf);
        this.closeTime = this.decodeLong(byteBuf);
        this.isJuan = this.decodeString(byteBuf);
        this.fee = this.decodeString(byteBuf);
        this.stopProfitPoint = this.decodeString(byteBuf);
        this.stopLossPoint = this.decodeString(byteBuf);

        this.amount = this.decodeString(byteBuf);
        this.orderNumber = this.decodeInt(byteBuf);
        this.deferred = this.decodeString(byteBuf);
        this.weight = this.decodeString(byteBuf);
        this.unit = this.decodeString(byteBuf);

        this.notifyBody = decodeString(byteBuf);
        this.notifyTitle = decodeString(byteBuf);
    }

    @Override
    public void encodeBody(GrowableBuffer byteBuf) {
        // Writes all 25 fields in the same order decodeBody reads them; an unset time or order
        // number is written as 0.
        this.encodeString(byteBuf, orderId);
        this.encodeString(byteBuf, excode);
        this.encodeString(byteBuf, quotationCode);
        this.encodeInt(byteBuf, isProfit);
        this.encodeString(byteBuf, profitLoss);
        this.encodeInt(byteBuf, type);
        this.encodeString(byteBuf, closePrice);
        this.encodeString(byteBuf, createPrice);
        this.encodeString(byteBuf, closeType);
        this.encodeInt(byteBuf, changePoint);
        this.encodeString(byteBuf, name);
        this.encodeString(byteBuf, plRate);
        this.encodeLong(byteBuf, createTime == null ? 0 : createTime);
        this.encodeLong(byteBuf, closeTime == null ? 0 : closeTime);
        this.encodeString(byteBuf, isJuan);
        this.encodeString(byteBuf, fee);
        this.encodeString(byteBuf, stopProfitPoint);
        this.encodeString(byteBuf, stopLossPoint);
        this.encodeString(byteBuf, amount);
        this.encodeInt(byteBuf, orderNumber == null ? 0 : orderNumber);
        this.encodeString(byteBuf, deferred);
        this.encodeString(byteBuf, weight);
        this.encodeString(byteBuf, unit);
        this.encodeString(byteBuf, notifyBody);
        this.encodeString(byteBuf, notifyTitle);
    }


    /**
     * Decodes the bytes into this message's own fields first, which overwrites anything set
     * earlier, and then maps them onto a new TradeOrder. changePoint is stored as the order's
     * margin. type, the two times and the order number become text through String.valueOf, so type
     * 2 becomes "2".
     */
    public TradeOrder toTradeOrder(byte[] bytes){
        ByteBuffer byteBuf = ByteBuffer.wrap(bytes);
        decodeBody(byteBuf);

        TradeOrder tradeOrder = new TradeOrder();
        // A non-numeric or null order id such as "A12" throws NumberFormatException. The exception
        // is logged, the TradeOrder's id stays unset, and the remaining fields are still copied.
        try {
            tradeOrder.setOrderId(Long.parseLong(this.orderId));
        }catch (Exception e){
            DebugLog.error("buildObj", e.toString());
        }

        tradeOrder.setExcode(this.excode);
        tradeOrder.setQuotationCode(this.quotationCode);
        tradeOrder.setProfitLoss(this.profitLoss);
        tradeOrder.setType(String.valueOf(this.type));
        tradeOrder.setClosePrice(this.closePrice);
        tradeOrder.setCreatePrice(this.createPrice);
        tradeOrder.setMargin(String.valueOf(this.changePoint));
        tradeOrder.setCloseType(this.closeType);
        tradeOrder.setName(this.name);
        tradeOrder.setProfitRate(this.plRate);
        tradeOrder.setCreateTime(String.valueOf(this.createTime));
        tradeOrder.setCloseTime(String.valueOf(this.closeTime));
        tradeOrder.setIsJuan(this.isJuan);

        tradeOrder.setFee(this.fee);
        // Each stop point is parsed on its own. One bad value, such as an empty string, is logged
        // and skipped without affecting the other or the fields after it.
        try {
            tradeOrder.setStopProfitPoint(Double.parseDouble(this.stopProfitPoint));
        } catch (Exception e) {
            DebugLog.error("buildObj", e.toString());
        }
        try {
            tradeOrder.setStopLossPoint(Double.parseDouble(this.stopLossPoint));
        } catch (Exception e) {
            DebugLog.error("buildObj", e.toString());
        }


        tradeOrder.setAmount(this.amount);
        tradeOrder.setOrderNumber(String.valueOf(orderNumber));
        tradeOrder.setDeferred(deferred);
        tradeOrder.setWeight(weight);
        tradeOrder.setUnit(unit);

        return tradeOrder;
    }

    public OrderNotifyMessage(Packet packet, Connection connection) {
        super(packet, connection);
    }

    /**
     * Creates an empty message for the order-notify command on the given connection, to be filled
     * through the setters and written by encodeBody.
     */
    public OrderNotifyMessage(Connection connection){
        super(new Packet(Command.OrderNotify.cmd), connection);
    }

    public String getClosePrice() {
        return closePrice;
    }

    public String getCloseType() {
        return closeType;
    }

    public String getCreatePrice() {
        return createPrice;
    }

    public String getExcode() {
        return excode;
    }

    public int getIsProfit() {
        return isProfit;
    }

    public String getName() {
        return name;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPlRate() {
        return plRate;
    }

    public String getProfitLoss() {
        return profitLoss;
    }

    public String getQuotationCode() {
        return quotationCode;
    }

    public int getType() {
        return type;
    }

    public void setChangePoint(int change_point) {
        this.changePoint = change_point;
    }

    public void setClosePrice(String close_price) {
        this.closePrice = close_price;
    }

    public void setCloseType(String close_type) {
        this.closeType = close_type;
    }

    public void setCreatePrice(String create_price) {
        this.createPrice = create_price;
    }

    public void setExcode(String excode) {
        this.excode = excode;
    }

    public void setIsProfit(int is_profit) {
        this.isProfit = is_profit;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderId(String order_id) {
        this.orderId = order_id;
    }

    public void setPlRate(String pl_rate) {
        this.plRate = pl_rate;
    }

    public void setProfitLoss(String profit_loss) {
        this.profitLoss = profit_loss;
    }

    public void setQuotationCode(String quotation_code) {
        this.quotationCode = quotation_code;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void setBody(byte[] body){
        ByteBuffer byteBuf = ByteBuffer.wrap(body);
        decodeBody(byteBuf);
    }

    @Override
    public String toString() {
        // Lists all 25 fields in wire order. Each is written as an opening brace followed by
        // name:value, and a single closing brace ends the text.
        return "{orderId:"+this.orderId
                +"{excode:"+this.excode
                +"{quotationCode:"+this.quotationCode
                +"{isProfit:"+this.isProfit
                +"{profitLoss:"+this.profitLoss
                +"{type:"+this.type
                +"{closePrice:"+this.closePrice
                +"{createPrice:"+this.createPrice
                +"{closeType:"+this.closeType
                +"{changePoint:"+this.changePoint
                +"{name:"+this.name
                +"{plRate:"+this.plRate
                +"{createTime:"+this.createTime
                +"{closeTime:"+this.closeTime
                +"{isJuan:"+this.isJuan
                +"{fee:"+this.fee
                +"{stopProfitPoint:"+this.stopProfitPoint
                +"{stopLossPoint:"+this.stopLossPoint
                +"{amount:"+this.amount
                +"{orderNumber:"+this.orderNumber
                +"{deferred:"+this.deferred
                +"{weight:"+this.weight
                +"{unit:"+this.unit
                +"{notifyBody:"+this.notifyBody
                +"{notifyTitle:"+this.notifyTitle
                +"}";
    }

    public int getChangePoint() {
        return changePoint;
    }
}
