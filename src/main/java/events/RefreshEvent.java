package events;

/** Posted after a VIP card purchase or claim: screens showing cards or the balance reload them. */
public class RefreshEvent {
}
