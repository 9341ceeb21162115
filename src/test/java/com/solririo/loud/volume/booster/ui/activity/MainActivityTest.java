/*
 * Exercises the booster's main screen under Robolectric: the boost and volume knobs, the presets,
 * the LED level meters, the media-key player buttons, the drawer and the music player chooser.
 * Tests read the activity's fields directly and check the AudioManager, the LoudnessEnhancer and
 * Robolectric's records of dialogs, started intents and logs. Knob angles run from 60 to 300
 * degrees, so a value's fraction is (degree - 60) / 240. The first-start flag in Prefs decides
 * whether the warning and permission dialogs appear.
 */
package com.solririo.loud.volume.booster.ui.activity;

import static com.solririo.loud.volume.booster.TestHost.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.DialogFragment;
import androidx.test.platform.app.InstrumentationRegistry;

import com.Prefs;
import com.solririo.loud.volume.booster.R;
import com.solririo.loud.volume.booster.ui.dialog.PermissionDialog;
import com.solririo.loud.volume.booster.ui.dialog.WarningDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVisualizer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The system AudioManager, used to read and set the music stream volume and to list the media
     * keys dispatched to it.
     */
    private AudioManager am;

    @Before
    public void setUp() {
        am = RuntimeEnvironment.getApplication().getSystemService(AudioManager.class);
    }

    private static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Drags the knob 90 degrees clockwise about its middle. */
    private static void turn(View knob) {
        // The width serves for both axes, so the centre is taken as (mid, mid). The finger starts
        // 20 px right of and below the centre and moves to 20 px left of and below it. That is 45
        // to 135 degrees in screen coordinates, a quarter turn clockwise.
        float mid = knob.getWidth() / 2f;
        knob.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, mid + 20, mid + 20, 0));
        knob.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, mid - 20, mid + 20, 0));
    }

    private static void click(View v) {
        v.performClick();
        idle();
    }

    @Test
    public void firstStartShowsScreenWarningThenPermissionDialog() {
        // Every main control is on screen and boost reads 0%. The warning comes first; its OK
        // closes it, opens the permission dialog and clears the first-start flag.
        MainActivity a = launch();
        for (View v : new View[]{a.mInBoost, a.mInVolume, a.mLedVisualizerLeft, a.mLedVisualizerRight,
                a.mFtBoost, a.mRlPresetMute, a.mRlPresetMax, a.mIvPlayButton, a.mIvPre, a.mIvPlayerNext}) {
            assertTrue(v.isShown());
        }
        assertEquals("0%", a.mFtBoost.getText().toString());
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning instanceof WarningDialog && warning.isShowing());
        click(warning.findViewById(R.id.rl_ok));
        assertFalse(warning.isShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof PermissionDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(Prefs.getBoolean(a, "is_first_start_app", true));
        // Clearing the latest dialog makes the null check prove that a relaunch, with the flag now
        // false, opens no dialog.
        ShadowDialog.reset();
        launch();
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * A doubled font scale and native graphics give real text metrics, so the height check
     * measures the font as drawn.
     */
    @Test
    @Config(fontScale = 2f)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void turningBoostKnobSetsLoudnessGainTextAndLevel() {
        // From the starting 60 degrees, the quarter turn ends at about 150. The percent is
        // round((150 - 60) * 100 / 240), near 37.5, so 37 or 38. The target gain is percent * 20,
        // and the arc's progress is percent / 100.
        MainActivity a = launch();
        turn(a.mInBoost);
        assertEquals(150, a.mInBoost.getDegree(), 1);
        // at a large font scale the boost text still fits its height
        Paint text = a.mFtBoost.getPaint();
        assertTrue(text.descent() - text.ascent() <= a.mFtBoost.getHeight());
        int percent = Math.round((a.mInBoost.getDegree() - 60) * 100 / 240);
        assertTrue(percent > 30 && percent < 45);
        assertEquals(percent + "%", a.mFtBoost.getText().toString());
        assertEquals(percent * 20, a.loudnessEnhancer.getTargetGain(), 0.01);
        assertTrue(a.loudnessEnhancer.getEnabled());
        assertEquals(percent / 100f, a.mOcbFgBoost.getProgress(), 0.001);
        // a knob laid out larger than its art turns about its middle too
        a.mInBoost.layout(0, 0, 200, 200);
        turn(a.mInBoost);
        assertEquals(240, a.mInBoost.getDegree(), 1);
    }

    @Test
    public void volumeKnobStartsAtStreamVolumeAndSetsIt() {
        // The stream starts at max/3, so the knob reads 60 + 240 * (max/3) / max. After the
        // quarter turn the volume becomes round((degree - 60) * max / 240). With a max of 15, for
        // example, 5 gives 140 degrees, 230 after the turn, and round(10.625) = 11, above max/3 +
        // 2 = 7.
        int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        am.setStreamVolume(AudioManager.STREAM_MUSIC, max / 3, 0);
        MainActivity a = launch();
        assertEquals(60 + 240f * (max / 3) / max, a.mInVolume.getDegree(), 0.01);
        assertEquals((max / 3) / (float) max, a.mOcbFgVolume.getProgress(), 0.001);
        turn(a.mInVolume);
        int volume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        assertEquals(Math.round((a.mInVolume.getDegree() - 60) * max / 240), volume);
        assertTrue(volume > max / 3 + 2);
        assertEquals(volume / (float) max, a.mOcbFgVolume.getProgress(), 0.001);
    }

    @Test
    public void presetsSetVolumeAndBoostAndMarkTheChosen() {
        MainActivity a = launch();
        int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The 130 preset sets the stream to max and boost to 30%. That gives a gain of 30 * 20 =
        // 600, the volume knob at 60 + 240 = 300, and the boost knob at 60 + 0.3 * 240 = 132.
        click(a.mRlPreset130);
        assertEquals(max, am.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals("30%", a.mFtBoost.getText().toString());
        assertEquals(600, a.loudnessEnhancer.getTargetGain(), 0.01);
        assertEquals(300, a.mInVolume.getDegree(), 0.01);
        assertEquals(132, a.mInBoost.getDegree(), 0.01);
        assertTrue(a.mRlPreset130.isSelected());
        // Mute sets the stream to 0, boost to 0% and the volume knob to 60, and moves the
        // selection from 130 to mute. Turning a knob afterwards clears the selection.
        click(a.mRlPresetMute);
        assertEquals(0, am.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals("0%", a.mFtBoost.getText().toString());
        assertEquals(60, a.mInVolume.getDegree(), 0.01);
        assertTrue(a.mRlPresetMute.isSelected());
        assertFalse(a.mRlPreset130.isSelected());
        turn(a.mInBoost);
        assertFalse(a.mRlPresetMute.isSelected());
    }

    /** First start: warning OK, permission dialog allow, the system answers. */
    private static MainActivity answerRecordAudio(int answer) {
        MainActivity a = launch();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.rl_ok));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.iv_allow));
        ShadowActivity.PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, req.requestedPermissions);
        // Robolectric's permission checks read the shadow application's grants, so a granted
        // answer is recorded there before the result is delivered.
        if (answer == PackageManager.PERMISSION_GRANTED) {
            shadowOf(a.getApplication()).grantPermissions(req.requestedPermissions);
        }
        a.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, new int[]{answer});
        return a;
    }

    @Test
    public void ledMetersFollowOutputOnceRecordAudioIsAllowedElseSettingsOpen() {
        // A refusal creates no visualizer and opens the app details page for this package.
        MainActivity refused = answerRecordAudio(PackageManager.PERMISSION_DENIED);
        assertNull(refused.visualizer);
        Intent settings = shadowOf(refused).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + refused.getPackageName(), settings.getDataString());

        // Sets the first-start flag again so the next launch shows the warning and permission
        // dialogs.
        Prefs.putBoolean(refused, "is_first_start_app", true);
        MainActivity a = answerRecordAudio(PackageManager.PERMISSION_GRANTED);
        // The fake waveform alternates two byte values, and with it each meter lights five LEDs.
        shadowOf(a.visualizer).setSource(new ShadowVisualizer.VisualizerSource() {
            @Override
            public int getWaveForm(byte[] w) {
                for (int i = 0; i < w.length; i++) w[i] = (byte) (i % 2 == 0 ? 128 + 64 : 128);
                return 0;
            }
        });
        shadowOf(a.visualizer).triggerDataCapture();
        assertEquals(5, a.mLedVisualizerLeft.visibleLedCount);
        assertEquals(5, a.mLedVisualizerRight.visibleLedCount);
        // granted now, as in the app's settings page: the refused screen starts its meters on coming back
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(refused);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(refused);
        assertNotNull(refused.visualizer);
    }

    @Test
    public void playerControlsSendMediaKeysAndPlayIconFollowsState() {
        // Each button click sends one key down (action 0), then one up (action 1). Play, previous,
        // next, play therefore gives eight events in that order, and the play button's selected
        // state flips on each press.
        MainActivity a = launch();
        click(a.mIvPlayButton);
        assertTrue(a.mIvPlayButton.isSelected());
        click(a.mIvPre);
        click(a.mIvPlayerNext);
        click(a.mIvPlayButton);
        assertFalse(a.mIvPlayButton.isSelected());
        List<String> keys = new ArrayList<>();
        for (KeyEvent e : shadowOf(am).getDispatchedMediaKeyEvents()) {
            keys.add(e.getAction() + ":" + e.getKeyCode());
        }
        int pp = KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, prev = KeyEvent.KEYCODE_MEDIA_PREVIOUS, next = KeyEvent.KEYCODE_MEDIA_NEXT;
        assertEquals(List.of("0:" + pp, "1:" + pp, "0:" + prev, "1:" + prev, "0:" + next, "1:" + next,
                "0:" + pp, "1:" + pp), keys);
    }

    @Test
    public void drawerOpensFromMenuAndItsEntriesStartTheirIntents() {
        MainActivity a = launch();
        // The drawer opens with an animation, so the looper runs two seconds ahead and
        // computeScroll finishes the slide before the open check. Each drawer entry then starts
        // its own intent.
        click(a.mIvMenu);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        a.mDrawerLayout.computeScroll();
        idle();
        assertTrue(a.mDrawerLayout.isDrawerOpen(GravityCompat.START));
        ShadowActivity sa = shadowOf(a);
        click(a.mLlFeedback);
        Intent i = sa.getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, i.getAction());
        assertEquals("mailto:feedback@solririo.com", i.getDataString());
        click(a.mLlShare);
        i = sa.getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, i.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.solririo.loud.volume.booster",
                i.getStringExtra(Intent.EXTRA_TEXT));
        click(a.mLlPolicy);
        assertEquals(a.getString(R.string.main_policy_url), sa.getNextStartedActivity().getDataString());
        click(a.mLlMoreApp);
        assertEquals(a.getString(R.string.main_more_apps_url), sa.getNextStartedActivity().getDataString());
    }

    /** Opens ChoosePlayerDialog, clicks the row and returns the started intent. */
    private static Intent choose(MainActivity a, int row) {
        // The chooser is the only fragment, so index 0 is the chooser, and any row click dismisses
        // it. Cancel starts nothing, so the returned intent is null in that case.
        click(a.findViewById(R.id.btn_open_music));
        DialogFragment d = (DialogFragment) a.getSupportFragmentManager().getFragments().get(0);
        click(d.getDialog().findViewById(row));
        assertTrue(a.getSupportFragmentManager().getFragments().isEmpty());
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void openMusicChoosesBuiltInOrOtherPlayerOrCancels() {
        MainActivity a = launch();
        // playerChosen is static, so it is reset before each choice, and only the two player rows
        // set it. Each choice logs one open_with line under the Analytics2 tag, in order.
        MainActivity.playerChosen = false;
        assertEquals(MusicActivity.class.getName(), choose(a, R.id.tv_buildin_player).getComponent().getClassName());
        assertTrue(MainActivity.playerChosen);
        MainActivity.playerChosen = false;
        assertEquals(MediaStore.INTENT_ACTION_MUSIC_PLAYER, choose(a, R.id.tv_other_player).getAction());
        assertTrue(MainActivity.playerChosen);
        MainActivity.playerChosen = false;
        assertNull(choose(a, R.id.tv_cancel));
        assertFalse(MainActivity.playerChosen);
        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("Analytics2")) logged.add(l.msg);
        assertEquals(List.of("open_with: build_in_player", "open_with: other_player", "open_with: cancel"), logged);
    }
}
