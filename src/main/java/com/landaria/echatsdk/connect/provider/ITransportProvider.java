package com.landaria.echatsdk.connect.provider;

import org.cometd.client.transport.ClientTransport;

/** Makes the CometD transport the chat connection talks over. */
public interface ITransportProvider {

    ClientTransport getTransport();
}
