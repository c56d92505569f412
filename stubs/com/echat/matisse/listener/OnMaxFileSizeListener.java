// Stand-in for the echat fork of Matisse's com.echat.matisse.listener.OnMaxFileSizeListener:
// told when a picked file is over the size limit.
package com.echat.matisse.listener;

public interface OnMaxFileSizeListener {
    void triggerLimit();
}
