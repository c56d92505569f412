package event;

/** Asks the VIP card screen to open the card page's e-mail entry before a card is used. */
public class CardEvent {
}
