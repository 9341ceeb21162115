package com;

/**
 * Answer of a permission-explaining dialog (MusicPermissionDialog).
 */
public interface PermissionCallback {
    void onAllowed();

    void onDenied();
}
