// Stand-in for the echat fork of Matisse's com.echat.matisse.internal.entity.CaptureStrategy:
// where captured photos go (public or private, and the FileProvider authority).
package com.echat.matisse.internal.entity;

public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
