package com;

/**
 * Run after a confirm dialog has done its work.
 */
public interface ConfirmCallback {
    void confirm();
}
