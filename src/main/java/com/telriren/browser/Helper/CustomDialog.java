/*
 * Declares a package-private Dialog subclass that only passes its context to Dialog.
 */
package com.telriren.browser.Helper;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;

class CustomDialog extends Dialog {
    public CustomDialog(@NonNull Context context) {
        super(context);
    }
}
