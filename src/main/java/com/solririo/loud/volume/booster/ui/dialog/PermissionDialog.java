/*
 * Shows a borderless dialog asking for microphone (RECORD_AUDIO) access, and works only when
 * hosted by a MainActivity. The allow icon asks through MainActivity.checkPermission: a grant goes
 * to onPermissionAllowed, a denial to the app settings via PermissionNavigator. The close icon and
 * the back button both also open those settings. Each show records false under the first-start key
 * in Prefs.
 */
package com.solririo.loud.volume.booster.ui.dialog;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.PermissionNavigator;
import com.Prefs;
import com.solririo.loud.volume.booster.R;
import com.solririo.loud.volume.booster.ui.activity.MainActivity;

public class PermissionDialog extends Dialog {

    /**
     * These views are filled in by the ButterKnife binding in onCreate.
     */
    @BindView(R.id.iv_close)
    ImageView mIvClose;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.tv_end)
    TextView mTvEnd;
    @BindView(R.id.iv_allow)
    ImageView mIvAllow;

    /**
     * Comes from the constructor's cast, so a context that is not a MainActivity throws
     * ClassCastException there.
     */
    private MainActivity activity;

    public PermissionDialog(Context context) {
        super(context, 0);
        activity = (MainActivity) context;
        // requestFeature must run before any content is set, and content is only set in onCreate.
        // The transparent background leaves only the layout's own drawing visible.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onBackPressed() {
        // Settings are opened before super cancels the dialog, so going back always leads the user
        // to settings.
        PermissionNavigator.openSettings(activity);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent; the window becomes the parent through setContentView below.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_permission, null);

        getWindow().setContentView(view);
        ButterKnife.bind(this, view);
        // Touching outside does nothing, so the dialog closes only through close, allow or back.
        setCanceledOnTouchOutside(false);

        /* allow button shows the pressed icon while pressed */
        Context context = getContext();
        StateListDrawable allowDrawable = new StateListDrawable();
        Drawable normal = context.getResources().getDrawable(R.drawable.ic_permit_allow_n);
        Drawable pressed = context.getResources().getDrawable(R.drawable.ic_permit_allow_p);
        // StateListDrawable uses the first entry whose states match. The pressed-and-enabled entry
        // must therefore come before the empty catch-all, which matches every state.
        allowDrawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, pressed);
        allowDrawable.addState(new int[0], normal);
        mIvAllow.setImageDrawable(allowDrawable);
    }

    @OnClick({R.id.iv_allow, R.id.iv_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.iv_close: {
                dismiss();
                PermissionNavigator.openSettings(activity);
                break;
            }

            case R.id.iv_allow: {
                /* asks for the permission unless it is already granted */
                activity.checkPermission(Manifest.permission.RECORD_AUDIO, new MainActivity.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        activity.onPermissionAllowed();
                    }

                    @Override
                    public void onDenied() {
                        PermissionNavigator.openSettings(activity);
                    }
                });
                // The dialog closes right away without waiting for the permission result; both
                // outcomes are handled through the activity.
                dismiss();
                break;
            }

        }
    }

    @Override
    public void show() {
        super.show();

        // Written after every show, so the flag stays false from the first display onward.
        Prefs.putBoolean(getContext(), "is_first_start_app", false);
    }
}
