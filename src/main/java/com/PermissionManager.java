package com;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.solririo.loud.volume.booster.R;
import com.solririo.loud.volume.booster.ui.dialog.MusicPermissionDialog;

/**
 * Gets the storage permission for the music screens. Already granted: onGranted at once. Otherwise
 * a dialog explains it first; allowed there, the system asks. Granted: onGranted. Refused: onDenied,
 * or, when the system won't ask again, the app's settings open with request code 1000 (the activity
 * checks the permission again in onActivityResult).
 */
public final class PermissionManager {
    /** Request code of the app-settings screen opened after a final refusal. */
    public static final int REQUEST_CODE_SETTINGS = 1000;
    private static final String FRAGMENT_TAG = "PermissionManager";

    private PermissionManager() {
    }

    public static void request(final FragmentActivity activity, final PermissionCallback callback) {
        if (PermissionUtils.hasPermission(activity, PermissionConstants.PermissionType.STORAGE)) {
            callback.onGranted();
            return;
        }
        new StoragePermissionDialog(activity, new com.PermissionCallback() {
            @Override
            public void onAllowed() {
                requestFromSystem(activity, callback);
            }

            @Override
            public void onDenied() {
                callback.onDenied();
            }
        }).show();
    }

    private static void requestFromSystem(FragmentActivity activity, PermissionCallback callback) {
        // The result comes back to a headless fragment, so the activity needs no code for it.
        RequestFragment fragment = new RequestFragment();
        fragment.callback = callback;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, FRAGMENT_TAG).commitNow();
        fragment.requestPermissions(new String[]{
                PermissionUtils.getPermission(PermissionConstants.PermissionType.STORAGE)}, 1);
    }

    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }

    /**
     * Receives the system's answer and then removes itself.
     */
    public static class RequestFragment extends Fragment {
        PermissionCallback callback;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
            FragmentActivity activity = requireActivity();
            requireFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (callback == null) {
                return;
            }
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callback.onGranted();
            } else if (permissions.length == 0 || shouldShowRequestPermissionRationale(permissions[0])) {
                callback.onDenied();
            } else {
                // "Don't ask again": only the settings screen can grant it now.
                activity.startActivityForResult(PermissionNavigator.settingsIntent(activity),
                        REQUEST_CODE_SETTINGS);
            }
        }
    }

    /**
     * Explains why the music player reads the device's audio files.
     */
    static final class StoragePermissionDialog extends MusicPermissionDialog {
        StoragePermissionDialog(Context context, com.PermissionCallback callback) {
            super(MusicPermissionDialog.createBuilder(context, callback), R.drawable.ic_song_default,
                    R.string.permission_storage_msg, callback);
        }
    }
}
