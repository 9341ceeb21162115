package com;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;

/**
 * A plain dialog whose content view is set from its builder's layout in the constructor, so that
 * subclasses can bind their views right after super().
 */
public class BaseDialog extends Dialog {

    protected BaseDialog(BaseDialogBuilder builder) {
        super(builder.context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(builder.layoutId);
        setCancelable(builder.cancelable);
        setOnCancelListener(builder.cancelListener);
    }

    public static class BaseDialogBuilder {
        private final Context context;
        private int layoutId;
        private boolean cancelable;
        private DialogInterface.OnCancelListener cancelListener;

        public BaseDialogBuilder(Context context) {
            this.context = context;
        }

        public BaseDialogBuilder layout(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        /**
         * Back and a touch outside cancel the dialog; without this call they do nothing.
         */
        public BaseDialogBuilder cancelable() {
            this.cancelable = true;
            return this;
        }

        public BaseDialogBuilder cancelListener(DialogInterface.OnCancelListener listener) {
            this.cancelListener = listener;
            return this;
        }

        public BaseDialog build() {
            return new BaseDialog(this);
        }
    }
}
