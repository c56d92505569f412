package app.response.holder;

/**
 * Posted on EventBus after the day/night theme has been switched.
 */
public class ThemeChangedEvent {
}
