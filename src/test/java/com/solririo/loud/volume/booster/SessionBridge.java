/*
 * Joins Robolectric's media sessions to their controllers. The session shadow records each
 * session's callback, handler and latest metadata in static maps keyed by session token, after
 * first running the real framework method. Controller shadows add themselves to a shared list,
 * replay stored metadata when built, and turn media-button key events into posted
 * onMediaButtonEvent calls. Transport-control shadows find their controller's token and post the
 * matching callback method onto the session's handler. The maps are static, so reset has to run
 * between tests.
 */
package com.solririo.loud.volume.booster;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Context;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.os.Bundle;
import android.os.Handler;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaController;
import org.robolectric.shadows.ShadowMediaSession;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The host's part for media sessions (a stand-in for the system media-session service): Robolectric's sessions and controllers are
 * not joined, so this passes framework transport controls to the session's callback and the
 * session's metadata to its controllers.
 */
public final class SessionBridge {
    static final Map<MediaSession.Token, MediaSession.Callback> callbacks = new HashMap<>();
    static final Map<MediaSession.Token, Handler> handlers = new HashMap<>();
    static final Map<MediaSession.Token, MediaMetadata> metadata = new HashMap<>();
    /**
     * Each controller built since the last reset; entries are never removed.
     */
    static final List<MediaController> controllers = new ArrayList<>();

    public static void reset() {
        callbacks.clear();
        handlers.clear();
        metadata.clear();
        controllers.clear();
    }

    /**
     * TransportControls is an inner class of MediaController, and "this$0" is the compiler's
     * outer-instance field, which yields the controller and its token. With no callback registered
     * the call is dropped. Otherwise it is posted, so it runs only when that handler's looper is
     * idled.
     */
    static void dispatch(MediaController.TransportControls controls, java.util.function.Consumer<MediaSession.Callback> call) {
        MediaController controller = ReflectionHelpers.getField(controls, "this$0");
        MediaSession.Token token = controller.getSessionToken();
        MediaSession.Callback callback = callbacks.get(token);
        if (callback != null) {
            handlers.get(token).post(() -> call.accept(callback));
        }
    }

    @Implements(MediaSession.class)
    public static class BridgeSession extends ShadowMediaSession {
        @RealObject MediaSession session;

        @Implementation
        protected void setCallback(MediaSession.Callback callback, Handler handler) {
            // The Direct reflector runs the real framework method, so the session's own state is
            // still set without recursing into this shadow.
            reflector(SessionReflector.class, session).setCallback(callback, handler);
            callbacks.put(session.getSessionToken(), callback);
            // A null handler is replaced by one on the calling thread's looper, so dispatch can
            // always post.
            handlers.put(session.getSessionToken(), handler != null ? handler : new Handler());
        }

        @Implementation
        protected void setMetadata(MediaMetadata m) {
            reflector(SessionReflector.class, session).setMetadata(m);
            metadata.put(session.getSessionToken(), m);
            // Iterates over a copy, so a listener that builds another controller cannot change the
            // list mid-loop.
            for (MediaController c : new ArrayList<>(controllers)) {
                if (c.getSessionToken().equals(session.getSessionToken())) {
                    ((ShadowMediaController) Shadow.extract(c)).executeOnMetadataChanged(m);
                }
            }
        }
    }

    /**
     * Gives the shadows access to MediaSession's real implementations of the two overridden
     * methods.
     */
    @ForType(MediaSession.class)
    interface SessionReflector {
        @Direct void setCallback(MediaSession.Callback callback, Handler handler);
        @Direct void setMetadata(MediaMetadata m);
    }

    @Implements(MediaController.class)
    public static class BridgeController extends ShadowMediaController {
        @RealObject MediaController controller;

        @Implementation
        @Override
        protected void __constructor__(Context context, MediaSession.Token token) {
            super.__constructor__(context, token);
            controllers.add(controller);
            // A controller built after its session already set metadata receives it at once. The
            // unqualified setMetadata here is ShadowMediaController's.
            if (token != null && metadata.containsKey(token)) {
                setMetadata(metadata.get(token));
            }
        }

        @Implementation
        protected boolean dispatchMediaButtonEvent(android.view.KeyEvent keyEvent) {
            MediaSession.Token token = controller.getSessionToken();
            MediaSession.Callback callback = callbacks.get(token);
            if (callback == null) {
                return false;
            }
            android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_MEDIA_BUTTON)
                    .putExtra(android.content.Intent.EXTRA_KEY_EVENT, keyEvent);
            handlers.get(token).post(() -> callback.onMediaButtonEvent(intent));
            return true;
        }
    }

    @Implements(MediaController.TransportControls.class)
    public static class BridgeControls {
        @RealObject MediaController.TransportControls controls;

        @Implementation protected void prepare() { dispatch(controls, MediaSession.Callback::onPrepare); }
        @Implementation protected void play() { dispatch(controls, MediaSession.Callback::onPlay); }
        @Implementation protected void pause() { dispatch(controls, MediaSession.Callback::onPause); }
        @Implementation protected void stop() { dispatch(controls, MediaSession.Callback::onStop); }
        @Implementation protected void skipToNext() { dispatch(controls, MediaSession.Callback::onSkipToNext); }
        @Implementation protected void skipToPrevious() { dispatch(controls, MediaSession.Callback::onSkipToPrevious); }
        @Implementation protected void seekTo(long pos) { dispatch(controls, c -> c.onSeekTo(pos)); }
        /**
         * Null args become an empty Bundle, so onCustomAction never receives null.
         */
        @Implementation protected void sendCustomAction(String action, Bundle args) { dispatch(controls, c -> c.onCustomAction(action, args != null ? args : new Bundle())); }
    }
}
