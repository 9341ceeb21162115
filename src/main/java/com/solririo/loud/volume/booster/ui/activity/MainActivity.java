/*
 * Drives the music stream volume and a global loudness boost from two rotary knobs and six preset
 * rows. It also lights two LED meters from the output mix waveform and mirrors the active player's
 * track and play state. The knobs map angles 60..300 to values through toDegree and toValue.
 * setVolume and setBoost apply a value and move the matching ring; selectPreset marks one preset
 * row, or clears the marks after a manual turn. Play state comes from SessionManager results, from
 * isMusicActive, and from the static playerChosen flag that onResume reads. The meters start only
 * once record-audio is granted, and onDestroy releases both audio effects.
 */
package com.solririo.loud.volume.booster.ui.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.audiofx.LoudnessEnhancer;
import android.media.audiofx.Visualizer;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.ButterKnife;

import com.Prefs;
import com.ReceiverResult;
import com.SessionManager;
import com.TrackInfo;
import com.solririo.loud.volume.booster.R;
import com.solririo.loud.volume.booster.ui.dialog.ChoosePlayerDialog;
import com.solririo.loud.volume.booster.ui.dialog.PermissionDialog;
import com.solririo.loud.volume.booster.ui.dialog.WarningDialog;
import com.solririo.loud.volume.booster.view.FitHeightTextView;
import com.solririo.loud.volume.booster.view.InnnerCircleBar;
import com.solririo.loud.volume.booster.view.LedVisualizerView;
import com.solririo.loud.volume.booster.view.NativeAdTemplateView;
import com.solririo.loud.volume.booster.view.OutterCircleBar;

/**
 * The booster screen: boost and volume knobs, presets, LED level meters, now playing and player
 * controls for whatever player is active, a drawer, and "open music".
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Preference key, true by default, that keeps the first-start dialogs showing until a launch
     * finds record-audio already granted when OK is pressed.
     */
    private static final String KEY_FIRST_START = "is_first_start_app";
    private static final int REQUEST_PERMISSION = 1;
    /** Knob range of InnnerCircleBar. */
    private static final float MIN_DEGREE = 60f;
    private static final float MAX_DEGREE = 300f;
    /** Loudness gain at 100% boost, in millibels. */
    private static final int MAX_BOOST_MB = 2000;
    /**
     * Number of waveform bytes in each capture handed to showLevel.
     */
    private static final int CAPTURE_SIZE = 256;
    /**
     * Each meter shows 0 to LED_COUNT lit cells.
     */
    private static final int LED_COUNT = 10;

    /** Set when the user picked a player in ChoosePlayerDialog; onResume then re-reads the play state. */
    static boolean playerChosen;

    TextView mTvSongName;
    TextView mTvArtist;
    ConstraintLayout mConScreen;
    ImageView mIvPlayerNext;
    ImageView mIvPlayButton;
    ImageView mIvPre;
    ImageView mIvBgBoost;
    OutterCircleBar mOcbFgBoost;
    InnnerCircleBar mInBoost;
    RelativeLayout mRlKnob1;
    ImageView mIvBgVolume;
    OutterCircleBar mOcbFgVolume;
    InnnerCircleBar mInVolume;
    RelativeLayout mRlKnob2;
    LedVisualizerView mLedVisualizerLeft;
    LedVisualizerView mLedVisualizerRight;
    FitHeightTextView mFtBoost;
    RelativeLayout mRlPresetMute;
    RelativeLayout mRlPresetNormal;
    RelativeLayout mRlPreset100;
    RelativeLayout mRlPreset130;
    RelativeLayout mRlPreset160;
    RelativeLayout mRlPresetMax;
    ImageView mIvMenu;
    LinearLayout mLlFeedback;
    LinearLayout mLlShare;
    LinearLayout mLlPolicy;
    LinearLayout mLlMoreApp;
    LinearLayout mLlLeft;
    DrawerLayout mDrawerLayout;
    LinearLayout mLlToolbar;
    RelativeLayout mLySlideBanner;
    NativeAdTemplateView mNativeAdTemplateView;

    AudioManager audioManager;
    /** Boost of the output mix; null where the device has no such effect. */
    LoudnessEnhancer loudnessEnhancer;
    /** Level capture of the output mix for the LED meters; null until record-audio is granted. */
    Visualizer visualizer;
    boolean isPlaying;
    private PermissionCallback permissionCallback;
    private final SessionManager.Listener resultListener = this::showResult;

    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }

    public static void onPlayerChosen() {
        playerChosen = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // The knob starts at the current stream volume: volume 7 of 15 gives 60 + 240 * 7 / 15 =
        // 172 degrees.
        mInVolume.setDegree(toDegree(volume, maxVolume()));
        mOcbFgVolume.setProgress(volume / (float) maxVolume());
        mInVolume.setOnChangeListener(new InnnerCircleBar.OnAngleChangeListener() {
            @Override
            public void onAngleChanged() {
                // Each angle change sets the stream volume at once and clears the preset mark,
                // since a knob turned by hand no longer matches a preset.
                setVolume(toValue(mInVolume.getDegree(), maxVolume()));
                selectPreset(null);
            }

            @Override
            public void onAngleReleased() {
            }
        });

        // Every onCreate resets the boost to zero at the knob's lowest angle, and setBoost(0) also
        // creates the LoudnessEnhancer where the device has one.
        mInBoost.setDegree(MIN_DEGREE);
        setBoost(0);
        mInBoost.setOnChangeListener(new InnnerCircleBar.OnAngleChangeListener() {
            @Override
            public void onAngleChanged() {
                // The boost knob works in percent: 180 degrees gives round(120 * 100 / 240) = 50%.
                setBoost(toValue(mInBoost.getDegree(), 100));
                selectPreset(null);
            }

            @Override
            public void onAngleReleased() {
            }
        });

        SessionManager sessionManager = SessionManager.get(this);
        // The listener is kept in a field so onDestroy removes the same instance; a new
        // this::showResult there would be a different object.
        sessionManager.addListener(resultListener);
        ReceiverResult last = sessionManager.getLastResult();
        boolean playing = audioManager.isMusicActive();
        if (last != null) {
            showTrack(last.track);
            // Playing is shown if the system reports active music or the last result says playing.
            playing |= last.playing;
        }
        setPlaying(playing);

        if (Prefs.getBoolean(this, KEY_FIRST_START, true)) {
            showFirstStartDialogs();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The meters start on every resume once permission is held, which covers a grant made in
        // system settings while the screen was away; startMeters returns early if a Visualizer
        // already exists.
        if (hasPermission(Manifest.permission.RECORD_AUDIO)) {
            startMeters();
        }
        // The flag is static because ChoosePlayerDialog sets it through onPlayerChosen; clearing
        // it before use means one pick triggers one refresh.
        if (playerChosen) {
            playerChosen = false;
            setPlaying(audioManager.isMusicActive());
        }
    }

    @Override
    protected void onDestroy() {
        // The session listener is removed first so no result reaches a destroyed activity's views;
        // releasing the effects ends the capture and the boost together with this screen.
        SessionManager.get(this).removeListener(resultListener);
        if (visualizer != null) {
            visualizer.setEnabled(false);
            visualizer.release();
            visualizer = null;
        }
        if (loudnessEnhancer != null) {
            loudnessEnhancer.release();
            loudnessEnhancer = null;
        }
        super.onDestroy();
    }

    /** The hearing warning, then (unless already granted) the record-audio explanation. */
    private void showFirstStartDialogs() {
        new WarningDialog(this)
                .setContentText(R.string.main_warning_content)
                .setOkClickListener(v -> {
                    // The first-start flag is cleared only here, with permission already held;
                    // otherwise PermissionDialog asks, and the warning shows again on later
                    // launches.
                    if (hasPermission(Manifest.permission.RECORD_AUDIO)) {
                        Prefs.putBoolean(this, KEY_FIRST_START, false);
                    } else {
                        new PermissionDialog(this).show();
                    }
                })
                .adjustWidth(this)
                .show();
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_play_button:
                sendMediaKey(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
                // The icon flips at once without waiting for the player; a later SessionManager
                // result replaces it with the reported state.
                setPlaying(!isPlaying);
                break;
            case R.id.iv_pre:
                sendMediaKey(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
                break;
            case R.id.iv_next:
                sendMediaKey(KeyEvent.KEYCODE_MEDIA_NEXT);
                break;
            case R.id.rl_preset_mute:
                applyPreset(mRlPresetMute, 0, 0);
                break;
            case R.id.rl_preset_normal:
                // Normal is half the stream maximum, rounded down by integer division: a maximum
                // of 15 gives 7.
                applyPreset(mRlPresetNormal, maxVolume() / 2, 0);
                break;
            case R.id.rl_preset_100:
                applyPreset(mRlPreset100, maxVolume(), 0);
                break;
            case R.id.rl_preset_130:
                // The 130, 160 and Max presets keep full volume and add 30, 60 or 100 percent
                // boost.
                applyPreset(mRlPreset130, maxVolume(), 30);
                break;
            case R.id.rl_preset_160:
                applyPreset(mRlPreset160, maxVolume(), 60);
                break;
            case R.id.rl_preset_max:
                applyPreset(mRlPresetMax, maxVolume(), 100);
                break;
            case R.id.iv_menu:
                mDrawerLayout.openDrawer(GravityCompat.START);
                break;
            case R.id.ll_feedback:
                // Each outside intent goes through startSafely, so a missing handler app does not
                // crash the screen.
                startSafely(new Intent(Intent.ACTION_SENDTO,
                        Uri.parse("mailto:" + getString(R.string.main_feedback_email))));
                break;
            case R.id.ll_share: {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                // The shared text is the store listing address built from this app's package name.
                intent.putExtra(Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=" + getPackageName());
                startSafely(intent);
                break;
            }
            case R.id.ll_policy:
                startSafely(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.main_policy_url))));
                break;
            case R.id.ll_more_app:
                startSafely(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.main_more_apps_url))));
                break;
            case R.id.btn_open_music:
                new ChoosePlayerDialog().show(getSupportFragmentManager(), null);
                break;
        }
    }

    /** Granted already: onGranted at once. Otherwise asks; the answer comes to onRequestPermissionsResult. */
    public void checkPermission(String permission, PermissionCallback cb) {
        // If the permission is already held, onGranted runs at once and no callback is stored.
        if (hasPermission(permission)) {
            cb.onGranted();
            return;
        }
        // Only one request is tracked, so a second call before the answer replaces the first
        // callback.
        permissionCallback = cb;
        ActivityCompat.requestPermissions(this, new String[]{permission}, REQUEST_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSION || permissionCallback == null) {
            return;
        }
        PermissionCallback cb = permissionCallback;
        // The callback is cleared before it runs, so it can call checkPermission again and store a
        // new callback that is not wiped afterwards.
        permissionCallback = null;
        // An empty result array, which the system can deliver for a cancelled request, counts as
        // denied.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            cb.onGranted();
        } else {
            cb.onDenied();
        }
    }

    /**
     * Public way to start the meters; startMeters ignores a repeat call while a Visualizer exists.
     */
    public void onPermissionAllowed() {
        startMeters();
    }

    private boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private int maxVolume() {
        return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    /** value 0..max to a knob angle. */
    private static float toDegree(int value, int max) {
        // The float range times the int value keeps the division in float: value 15 of 15 gives
        // 300, and 0 gives 60.
        return MIN_DEGREE + (MAX_DEGREE - MIN_DEGREE) * value / max;
    }

    /** Knob angle to a value 0..max. */
    private static int toValue(float degree, int max) {
        // Inverse of toDegree, rounded to the nearest step: 172 degrees with max 15 gives
        // round(112 * 15 / 240) = 7.
        return Math.round((degree - MIN_DEGREE) * max / (MAX_DEGREE - MIN_DEGREE));
    }

    private void setVolume(int volume) {
        // Flag 0 changes the stream without showing the system volume panel or playing a sound.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        mOcbFgVolume.setProgress(volume / (float) maxVolume());
    }

    /** percent 0..100 of the highest loudness gain. */
    private void setBoost(int percent) {
        if (loudnessEnhancer == null) {
            try {
                // Session 0 attaches the effect to the global output mix, so it boosts whichever
                // app is playing. While it stays null, every setBoost call tries to create it
                // again.
                loudnessEnhancer = new LoudnessEnhancer(0);
            } catch (RuntimeException e) {
                // the device has no loudness effect: the knob only shows the level
            }
        }
        if (loudnessEnhancer != null) {
            // Gain is in whole millibels: 30% gives 30 * 2000 / 100 = 600 mB, that is 6 dB, and
            // 100% gives 2000 mB.
            loudnessEnhancer.setTargetGain(percent * MAX_BOOST_MB / 100);
            // The effect is enabled even at 0%, where a target gain of 0 leaves loudness
            // unchanged.
            loudnessEnhancer.setEnabled(true);
        }
        mFtBoost.setText(percent + "%");
        mOcbFgBoost.setProgress(percent / 100f);
    }

    private void applyPreset(View row, int volume, int boostPercent) {
        setVolume(volume);
        // Both knobs turn to match the preset, and the row is marked last so it ends up selected.
        mInVolume.setDegree(toDegree(volume, maxVolume()));
        setBoost(boostPercent);
        mInBoost.setDegree(toDegree(boostPercent, 100));
        selectPreset(row);
    }

    /** Marks row as the chosen preset; null marks none. */
    private void selectPreset(View row) {
        View[] rows = {mRlPresetMute, mRlPresetNormal, mRlPreset100, mRlPreset130, mRlPreset160, mRlPresetMax};
        for (View r : rows) {
            // A null row leaves every row unselected, since no row equals null.
            r.setSelected(r == row);
        }
    }

    private void startMeters() {
        // Only one Visualizer is kept, so repeated onResume calls reuse it.
        if (visualizer != null) {
            return;
        }
        try {
            // Session 0 captures the output mix. Construction can fail without record-audio
            // permission or where the effect is missing, and the catch below handles that.
            visualizer = new Visualizer(0);
            visualizer.setCaptureSize(CAPTURE_SIZE);
            visualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
                @Override
                public void onWaveFormDataCapture(Visualizer v, byte[] waveform, int samplingRate) {
                    showLevel(waveform);
                }

                @Override
                public void onFftDataCapture(Visualizer v, byte[] fft, int samplingRate) {
                }
            }, Visualizer.getMaxCaptureRate() / 2, true, false);
            visualizer.setEnabled(true);
        } catch (RuntimeException e) {
            // no capture on this device: the meters stay dark
            visualizer = null;
        }
    }

    /** Waveform bytes are unsigned 8-bit, 128 = silence; the peak sets how many LEDs light. */
    private void showLevel(byte[] waveform) {
        int peak = 0;
        for (byte b : waveform) {
            // Masking with 0xFF reads the byte as unsigned: -56 becomes 200, which is 72 above the
            // 128 midpoint.
            peak = Math.max(peak, Math.abs((b & 0xFF) - 128));
        }
        // A peak of 0..128 scales to 0..10 LEDs: 72 gives 720 / 128 = 5. Only a 0x00 byte reaches
        // 128, and min caps that at 10.
        int count = Math.min(LED_COUNT, peak * LED_COUNT / 128);
        mLedVisualizerLeft.visibleLedCount = count;
        mLedVisualizerRight.visibleLedCount = count;
        // visibleLedCount is a plain field, so each view must be invalidated to redraw.
        mLedVisualizerLeft.invalidate();
        mLedVisualizerRight.invalidate();
    }

    /** Down and up of one media key, which the system hands to the active player. */
    private void sendMediaKey(int keyCode) {
        // Both events are sent, so the receiving player gets a complete key press.
        audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    private void setPlaying(boolean playing) {
        isPlaying = playing;
        mIvPlayButton.setSelected(playing);
        mIvPlayButton.setImageResource(playing ? R.drawable.seletor_pause_btn : R.drawable.seletor_play_btn);
    }

    private void showResult(ReceiverResult result) {
        showTrack(result.track);
        // Every SessionManager result replaces the shown play state.
        setPlaying(result.playing);
    }

    private void showTrack(TrackInfo track) {
        // A null track keeps the last shown title and artist.
        if (track != null) {
            mTvSongName.setText(track.title);
            mTvArtist.setText(track.artist);
        }
    }

    private void startSafely(Intent intent) {
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
