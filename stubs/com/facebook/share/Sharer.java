// Stand-in for the Facebook SDK's com.facebook.share.Sharer; only its Result type is used (the
// stand-in dialogs never succeed, so none is made).
package com.facebook.share;

public interface Sharer {
    final class Result {
    }
}
