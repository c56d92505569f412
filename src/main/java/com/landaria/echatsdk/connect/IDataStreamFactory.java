package com.landaria.echatsdk.connect;

/** Picks the data-stream handler for an outgoing event type (et) or an incoming message type (mt). */
public interface IDataStreamFactory {

    IDataStream getDataStream(String et, String mt);

    /** The handler that is told about send results and failures. */
    IDataStream getDataStreamCallback();

    String getVersion();
}
