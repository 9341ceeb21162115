package com.solririo.loud.volume.booster;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import com.ReceiverRegistry;

public class VBApp extends Application {

    /** Run after something that goes first (e.g. an interstitial ad) is done. */
    public interface OnNextActionListener {
        void toNextAction();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerPlayerReceivers();
    }

    /**
     * Other players' broadcasts are implicit, which don't reach manifest receivers since API 26,
     * so every known player's receiver is registered here for the app's lifetime.
     */
    private void registerPlayerReceivers() {
        for (ReceiverRegistry.Entry entry : ReceiverRegistry.get().entries) {
            IntentFilter filter = new IntentFilter();
            for (String action : entry.actions) {
                filter.addAction(action);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(entry.receiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                registerReceiver(entry.receiver, filter);
            }
        }
    }
}
