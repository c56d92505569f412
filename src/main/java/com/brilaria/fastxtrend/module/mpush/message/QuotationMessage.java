/*
 * Holds a market quote as eleven strings. decodeBody reads them in a fixed order and encodeBody
 * writes them in the same order, so the two lists must change together. toOptional decodes a raw
 * byte array into these fields and copies them onto an Optional entity, converting only the
 * timestamp to a number. toString serializes the message with fastjson.
 */
package com.brilaria.fastxtrend.module.mpush.message;

import app.bytes.GrowableBuffer;
import app.logging.DebugLog;
import com.alibaba.fastjson.JSON;
import com.brilaria.fastxtrend.entity.Optional;
import network.Command;
import network.Packet;

import java.nio.ByteBuffer;

public class QuotationMessage extends MpushMessage {
    private String type;//交易所编码
    private String productCode;//品种编码
    private String sellone;//卖1价格
    private String buyone;//买1价格
    private String opening;//开盘价
    private String highest;//最高价
    private String lowest;//最低价
    private String closed;//昨日收盘价
    private String margin;
    private String mp;
    private String time;//最近行情时间戳


    /**
     * Each read consumes bytes, so the order of these lines is the wire layout: type first, time
     * last.
     */
    @Override
    protected void decodeBody(ByteBuffer byteBuf) {
        this.type = this.decodeString(byteBuf);
        this.productCode = this.decodeString(byteBuf);
        this.sellone = this.decodeString(byteBuf);
        this.buyone = this.decodeString(byteBuf);
        this.opening = this.decodeString(byteBuf);
        this.highest = this.decodeString(byteBuf);
        this.lowest = this.decodeString(byteBuf);
        this.closed = this.decodeString(byteBuf);
        this.margin = this.decodeString(byteBuf);
        this.mp = this.decodeString(byteBuf);
        this.time = this.decodeString(byteBuf);
    }

    @Override
    protected void encodeBody(GrowableBuffer byteBuf) {
        this.encodeString(byteBuf, this.type);
        this.encodeString(byteBuf, this.productCode);
        this.encodeString(byteBuf, this.sellone);
        this.encodeString(byteBuf, this.buyone);
        this.encodeString(byteBuf, this.opening);
        this.encodeString(byteBuf, this.highest);
        this.encodeString(byteBuf, this.lowest);
        this.encodeString(byteBuf, this.closed);
        this.encodeString(byteBuf, this.margin);
        this.encodeString(byteBuf, this.mp);
        this.encodeString(byteBuf, this.time);
    }


    /**
     * Overwrites this message's fields with the decoded bytes before building the result, so any
     * values set earlier through the setters are discarded. All values except time are copied as
     * the same strings.
     */
    public Optional toOptional(byte[] bytes) {
        ByteBuffer byteBuf = ByteBuffer.wrap(bytes);
        decodeBody(byteBuf);

        Optional option = new Optional();
        option.setType(this.type);
        option.setProductCode(this.productCode);
        option.setSellone(this.sellone);
        option.setBuyone(this.buyone);
        option.setOpening(this.opening);
        option.setClosed(this.closed);
        option.setHighest(this.highest);
        option.setLowest(this.lowest);
        option.setMargin(this.margin);
        option.setMp(this.mp);
        // Only time is converted: "1024" becomes 1024L. An empty or non-numeric string throws
        // NumberFormatException, which is logged; the Optional's time stays unset and the other
        // fields are still returned.
        try {
            option.setTime(Long.parseLong(this.time));
        }catch (Exception e){
            DebugLog.error("buildObj", e.toString());
        }

        return option;
    }

    /**
     * Uses the quotation command with no connection. QuotationRequestMessage uses the same
     * command, with a body that is only a string of codes.
     */
    public QuotationMessage() {
        super(new Packet(Command.Quotation), null);
    }

    public String getProductCode() {
        return productCode;
    }

    public String getType() {
        return type;
    }

    public String getClosed() {
        return closed;
    }

    public String getLowest() {
        return lowest;
    }

    public String getMargin() {
        return margin;
    }

    public String getMp() {
        return mp;
    }

    public String getOpening() {
        return opening;
    }

    public String getSellone() {
        return sellone;
    }

    public String getHighest() {
        return highest;
    }

    public String getTime() {
        return time;
    }

    public void setBuyone(String buyone) {
        this.buyone = buyone;
    }

    public void setProductCode(String product_code) {
        this.productCode = product_code;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setClosed(String closed) {
        this.closed = closed;
    }

    public void setLowest(String lowest) {
        this.lowest = lowest;
    }

    public void setMargin(String margin) {
        this.margin = margin;
    }

    public void setMp(String mp) {
        this.mp = mp;
    }

    public void setOpening(String opening) {
        this.opening = opening;
    }

    public void setSellone(String sellone) {
        this.sellone = sellone;
    }

    public void setHighest(String highest) {
        this.highest = highest;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public String toString() {
        // fastjson serializes through the public getters, which cover all eleven fields; by
        // fastjson's default settings, null values are left out.
        return JSON.toJSONString(this);
    }

    public String getBuyone() {
        return buyone;
    }
}
