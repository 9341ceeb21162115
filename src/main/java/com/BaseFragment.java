/*
 * A base fragment whose subclasses give a layout id and may override the two media callbacks. The
 * view is inflated and bound in onCreateView and unbound in onDestroyView. Its
 * MediaControllerHelper is made on the first onStart, connected there and disconnected in onStop,
 * so callbacks reach the fragment only while it is started.
 */
package com;

import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Inflates getLayout(), binds its views with ButterKnife and relays the music service's callbacks
 * from its own MediaControllerHelper, connected between onStart and onStop.
 */
public abstract class BaseFragment extends Fragment implements MediaControllerHelper.MediaControllerListener {
    private Unbinder unbinder;
    private MediaControllerHelper mediaController;

    public abstract int getLayout();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayout(), container, false);
        // The Unbinder is kept so that onDestroyView can release the bound views while the
        // fragment itself lives on.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Built lazily because getContext() is only sure to be set once attached; later starts
        // reuse it, so the listener is added once.
        if (mediaController == null) {
            mediaController = new MediaControllerHelper(getContext());
            mediaController.addListener(this);
        }
        mediaController.connect();
    }

    @Override
    public void onStop() {
        super.onStop();
        // onStop always follows onStart, so the helper exists by now.
        mediaController.disconnect();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * No-op defaults, so subclasses override only the callbacks they need.
     */
    @Override
    public void onMetadataChanged(MediaMetadataCompat metadata) {
    }

    @Override
    public void onPlaybackStateChanged(PlaybackStateCompat state) {
    }
}
