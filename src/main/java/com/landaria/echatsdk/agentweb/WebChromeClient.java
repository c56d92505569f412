package com.landaria.echatsdk.agentweb;

/** The chrome client the SDK's screens extend (title, console); the web view also drives its progress bar. */
public class WebChromeClient extends android.webkit.WebChromeClient {
}
