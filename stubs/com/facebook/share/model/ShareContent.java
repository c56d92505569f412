// Stand-in for the Facebook SDK's com.facebook.share.model.ShareContent, the base of share content.
package com.facebook.share.model;

public abstract class ShareContent {
}
