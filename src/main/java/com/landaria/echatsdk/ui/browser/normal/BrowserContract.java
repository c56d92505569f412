package com.landaria.echatsdk.ui.browser.normal;

import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import com.landaria.echatsdk.agentweb.AgentWeb;

/** The in-chat browser: what its view shows and what its presenter tells the page. */
public interface BrowserContract {

    interface BrowserViewContract {
        boolean onKeyEvent(int keyCode, KeyEvent event);

        void callEChatJs(String functionName, Object value);

        void loadUrl(String url);

        void setTitle(CharSequence title);

        boolean inflateMenu(Menu menu);

        boolean onMenuItemSelected(MenuItem item);

        AgentWeb getAgentWeb();
    }

    interface BrowserPresenterContract {
        void callEChatJs(String functionName, Object value);

        void callJSFunction(String message);

        void callJSFunction(String functionName, Object value);
    }
}
