package events;

/** Posted when a VIP card has been bought. */
public class CardPurchaseSuccessEvent {
}
