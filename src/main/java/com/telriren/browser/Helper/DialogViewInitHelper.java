/*
 * Callback that receives a newly built Dialog so the caller can find and wire its views.
 */
package com.telriren.browser.Helper;

import android.app.Dialog;

public interface DialogViewInitHelper {
    public void init(final Dialog dialog);
}
