/*
 * Bottom sheet that asks whether to open music in the app's own MusicActivity or in a system music
 * player. Each choice logs an "open_with" analytics event, then MainActivity.onPlayerChosen runs
 * and the sheet closes. Cancel logs its own event and closes without telling MainActivity. The
 * view binding is created in onCreateView and released in onDestroyView.
 */
package com.solririo.loud.volume.booster.ui.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.Analytics2;
import com.BaseBottomSheetDialogFragment;
import com.solririo.loud.volume.booster.R;
import com.solririo.loud.volume.booster.ui.activity.MainActivity;
import com.solririo.loud.volume.booster.ui.activity.MusicActivity;

public class ChoosePlayerDialog extends BaseBottomSheetDialogFragment {

    /**
     * Set in onCreateView and used by onDestroyView, so it is non-null only while the view exists.
     */
    private Unbinder unbinder;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_choose_player, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Shows the sheet through the activity's fragment manager, with no tag.
     */
    public final void onEvent(FragmentActivity holder) {
        show(holder.getSupportFragmentManager(), null);
    }

    @OnClick
    void choosePlayer(View view) {
        // Both option views route here, and the view id picks the branch. Any other id skips both
        // launch and logging but still notifies MainActivity and dismisses.
        switch (view.getId()) {
            case R.id.tv_buildin_player:
                startActivity(new Intent(getContext(), MusicActivity.class));
                Analytics2.logEvent(getContext(), "open_with", "build_in_player");
                break;
            case R.id.tv_other_player:
                // If no app handles the music-player intent, startActivity throws. The error is
                // printed and the flow goes on, so the analytics event and onPlayerChosen still
                // run.
                try {
                    startActivity(new Intent(MediaStore.INTENT_ACTION_MUSIC_PLAYER));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                Analytics2.logEvent(getContext(), "open_with", "other_player");
                break;
        }
        MainActivity.onPlayerChosen();
        dismiss();
    }

    @OnClick
    void clickCancel() {
        Analytics2.logEvent(getContext(), "open_with", "cancel");
        dismiss();
    }

    @Override
    public final void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // The Material bottom sheet container is looked up once the dialog exists in onStart.
            // It is made transparent so the layout's own background shows.
            View bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                bottomSheet.setBackgroundResource(android.R.color.transparent);
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Releases the listeners bound in onCreateView.
        unbinder.unbind();
    }
}
