package event;

/** Asks the screen that handles it to open the add-e-mail page. */
public class AddEmailEvent {
}
