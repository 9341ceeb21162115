package com;

public final class PermissionConstants {
    private PermissionConstants() {
    }

    public enum PermissionType {
        /** Reading the device's audio files. */
        STORAGE
    }
}
