package com;

import android.content.Context;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Bottom sheet whose actions run against the activity that shows it.
 */
public class BaseBottomSheetDialogFragment extends BottomSheetDialogFragment {

    /**
     * The host activity (null while the sheet is not attached).
     */
    public Context getHostContext() {
        return getActivity();
    }
}
