package com.common.lib.language;

/**
 * Posted on the EventBus when the app language is changed; open screens recreate themselves.
 */
public class LanguageChangeEvent {

    private final String language;

    public LanguageChangeEvent(String language) {
        this.language = language;
    }

    public String getLanguage() {
        return language;
    }
}
