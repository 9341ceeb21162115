/*
 * Abstract base for permission prompt dialogs. A subclass passes in a builder from createBuilder,
 * plus a logo id, a message id and a PermissionCallback. The result goes to that callback: the
 * allow button calls onAllowed, while the close button or cancelling the dialog call onDenied, and
 * the buttons then dismiss the dialog.
 */
package com.solririo.loud.volume.booster.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.BaseDialog;
import com.solririo.loud.volume.booster.R;
import com.PermissionCallback;
import com.PassThroughTouchListener;

public abstract class MusicPermissionDialog extends BaseDialog {

    @BindView(R.id.iv_logo)
    ImageView mIvLogo;

    @BindView(R.id.tv_msg)
    TextView mTvMsg;

    @BindView(R.id.btn_allow)
    ImageButton mBtnAllow;

    private PermissionCallback callback;

    protected MusicPermissionDialog(BaseDialogBuilder builder, int logoId,
                                    int msgId, PermissionCallback callback) {
        super(builder);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ButterKnife.bind(this);
        this.callback = callback;
        mIvLogo.setImageResource(logoId);
        mTvMsg.setText(msgId);
        // The allow button gets a PassThroughTouchListener, set after binding so that mBtnAllow is
        // non-null.
        mBtnAllow.setOnTouchListener(new PassThroughTouchListener());
    }

    /**
     * Builds a cancelable dialog whose cancel listener counts as a denial. Android calls the
     * cancel listener on cancel but not on dismiss, so allow and close, which call dismiss, report
     * only once.
     */
    public static BaseDialogBuilder createBuilder(Context context, PermissionCallback callback) {
        return new BaseDialogBuilder(context)
                .layout(R.layout.dialog_music_permission)
                .cancelable()
                .cancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        notifyCancelled(callback, dialog);
                    }
                });
    }

    /**
     * A null callback is ignored.
     */
    private static void notifyCancelled(PermissionCallback callback, DialogInterface dialog) {
        if (callback != null) {
            callback.onDenied();
        }
    }

    /**
     * Reports the grant before dismissing. Any actual permission request is left to the callback.
     */
    @OnClick
    protected void allowPermission() {
        if (callback != null) {
            callback.onAllowed();
        }
        dismiss();
    }

    @OnClick
    void close() {
        if (callback != null) {
            callback.onDenied();
        }
        dismiss();
    }
}
