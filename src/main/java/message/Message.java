package message;

/**
 * A message sent over a push connection (network.Connection.sendRequest).
 */
public interface Message {
}
