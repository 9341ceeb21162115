/*
 * A warning dialog with a title, a message and an OK area, built entirely in the constructor on a
 * transparent, title-less window. The setters return the dialog so calls can be chained. OK closes
 * the dialog before running the caller's listener.
 */
package com.solririo.loud.volume.booster.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solririo.loud.volume.booster.R;
import com.solririo.loud.volume.booster.ui.activity.MainActivity;

public class WarningDialog extends Dialog {
    private Context context;
    private MainActivity activity;

    @BindView(R.id.rl_content)
    RelativeLayout mRlContent;
    @BindView(R.id.rl_ok)
    RelativeLayout mRlOk;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    public WarningDialog(Context context) {
        super(context, 0);
        // The context must be a MainActivity, and any other context throws ClassCastException
        // here.
        activity = (MainActivity) context;
        this.context = context;
        // requestFeature must come before setContentView, or the window throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.dialog_warning, null);
        getWindow().setContentView(inflate);
        ButterKnife.bind(this, inflate);
        // Tapping outside does not close the dialog, but the back key still can.
        setCanceledOnTouchOutside(false);
    }

    /**
     * n is a string resource id, not literal text.
     */
    public final WarningDialog setContentText(int n) {
        this.mTvContent.setText(n);
        return this;
    }

    public final WarningDialog setOkClickListener(final View.OnClickListener onClickListener) {
        this.mRlOk.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // The dialog is dismissed first, so the caller's listener runs with the dialog
                // already closing.
                WarningDialog.this.dismiss();
                onClickListener.onClick(view);
            }
        });
        return this;
    }

    public final WarningDialog adjustWidth(Context context) {
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // The width is 311/360 of the screen width, for example 1080 px × 311 / 360 = 933 px.
        attributes.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 311.0f / 360.0f);
        getWindow().setAttributes(attributes);
        return this;
    }

    /**
     * Only passes through to the default back handling.
     */
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Only passes through to the base class.
     */
    public void show() {
        super.show();
    }

    /**
     * Only passes through to the base class, since all setup happens in the constructor.
     */
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
}
