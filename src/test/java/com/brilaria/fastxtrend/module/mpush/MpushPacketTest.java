package com.brilaria.fastxtrend.module.mpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brilaria.fastxtrend.module.mpush.message.MpushPacket;
import com.brilaria.fastxtrend.module.mpush.message.OrderNotifyMessage;
import com.brilaria.fastxtrend.module.mpush.message.QuotationMessage;

import network.Command;
import network.Connection;
import network.Packet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;

@RunWith(RobolectricTestRunner.class)
public class MpushPacketTest {

    private static QuotationMessage quote(String productCode) {
        QuotationMessage message = new QuotationMessage();
        message.setType("POT");
        message.setProductCode(productCode);
        message.setSellone("1.2345");
        message.setBuyone("1.2347");
        message.setTime("1700000000000");
        return message;
    }

    @Test
    public void quotationFrameRoundTrips() {
        byte[] frame = quote("HKG").encode();

        Packet packet = MpushPacket.decodeFrame(ByteBuffer.wrap(frame));
        assertEquals(Command.Quotation.cmd, packet.cmd);
        QuotationMessage received = new QuotationMessage();
        received.setBody(packet.body);
        assertEquals("HKG", received.getProductCode());
        assertEquals("1.2347", received.getBuyone());
        assertNull(received.getOpening());
    }

    @Test
    public void corruptFrameIsRejected() {
        byte[] frame = quote("HKG").encode();
        frame[frame.length - 1] ^= 1;

        assertNull(MpushPacket.decodeFrame(ByteBuffer.wrap(frame)));
    }

    @Test
    public void longBodyTravelsCompressed() {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 300; i++) {
            code.append("ABCD");
        }
        byte[] frame = quote(code.toString()).encode();

        Packet packet = MpushPacket.decodeFrame(ByteBuffer.wrap(frame));
        assertTrue(packet.hasFlag(Packet.FLAG_COMPRESSED));
        QuotationMessage received = new QuotationMessage();
        received.setBody(packet.body);
        assertEquals(code.toString(), received.getProductCode());
    }

    @Test
    public void orderNotifyBodyIsReadBackAsWritten() {
        OrderNotifyMessage sent = new OrderNotifyMessage((Connection) null);
        sent.setOrderId("1001");
        sent.setName("Gold");
        sent.setPlRate("12%");
        sent.notifyTitle = "Order closed";
        sent.notifyBody = "Gold closed at 1.5";

        OrderNotifyMessage received = new OrderNotifyMessage((Connection) null);
        received.setBody(sent.getBody());
        assertEquals("1001", received.getOrderId());
        assertEquals("12%", received.getPlRate());
        assertEquals("Order closed", received.notifyTitle);
        assertEquals("Gold closed at 1.5", received.notifyBody);
    }
}
