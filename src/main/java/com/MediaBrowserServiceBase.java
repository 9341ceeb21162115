package com;

import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.media.MediaBrowserServiceCompat;

import java.util.List;

/**
 * A MediaBrowserServiceCompat whose subclass answers every client and parent id alike.
 */
public abstract class MediaBrowserServiceBase extends MediaBrowserServiceCompat {
    protected MediaSessionCompat.Token sessionToken;
    protected final Delegate delegate = new Delegate();

    public abstract BrowserRoot onGetRoot();

    public abstract void onLoadChildren(Result<List<MediaBrowserCompat.MediaItem>> result);

    @Override
    public BrowserRoot onGetRoot(String clientPackageName, int clientUid, Bundle rootHints) {
        return onGetRoot();
    }

    @Override
    public void onLoadChildren(String parentId, Result<List<MediaBrowserCompat.MediaItem>> result) {
        onLoadChildren(result);
    }

    public final class Delegate {
        /**
         * Hands the session token to MediaBrowserServiceCompat, which passes it to clients.
         */
        public void setSessionToken(MediaSessionCompat.Token token) {
            MediaBrowserServiceBase.this.setSessionToken(token);
        }
    }
}
