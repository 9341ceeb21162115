/*
 * Drives the music screens under Robolectric: each test builds an activity or sheet, clicks its
 * views, then checks both the screen and the playback state read through static calls on PlayQueue
 * and MusicPlayer. setUp loads a song list through TestHost before every test. From the
 * assertions, that list holds three songs (Low Tide, Morning Light and Paper Boats) in two
 * folders, with two artists and two albums. Lists and icons update after loading, so tests call
 * TestHost.idle before clicks and wrap later checks in TestHost.waitFor. Helpers set up a known
 * queue, open the song options sheet, or find a shown sheet among the fragments.
 */
package com.solririo.loud.volume.booster.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;


import com.LocalFolderLoader;
import com.MusicPlayer;
import com.NormalSongLoader;
import com.PlayQueue;
import com.PlaylistStore;
import com.Song;
import com.TabPagerAdapter;
import com.solririo.loud.volume.booster.R;
import com.solririo.loud.volume.booster.TestHost;
import com.solririo.loud.volume.booster.adapter.RecyclerSongAdapter;
import com.solririo.loud.volume.booster.tablayout.TabSegment;
import com.solririo.loud.volume.booster.ui.activity.LocalFolderActivity;
import com.solririo.loud.volume.booster.ui.activity.ManageAlbumSongActivity;
import com.solririo.loud.volume.booster.ui.activity.ManageNormalSongActivity;
import com.solririo.loud.volume.booster.ui.activity.MusicActivity;
import com.solririo.loud.volume.booster.ui.activity.PlayingCardActivity;
import com.solririo.loud.volume.booster.ui.activity.SearchActivity;
import com.solririo.loud.volume.booster.ui.dialog.OptionsFolderDialog;
import com.solririo.loud.volume.booster.ui.dialog.OptionsSongDialog;
import com.solririo.loud.volume.booster.ui.dialog.ShowingQueueDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAppOpsManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The music browser screens, one test per task a user does there, then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class MusicBrowserTest {
    private static final String AUDIO = Manifest.permission.READ_MEDIA_AUDIO;

    @Before
    public void setUp() throws Exception {
        // Runs before every test and loads the song list that all the counts below depend on;
        // tests that add Anthem, Gone or Stuck add them on top of it.
        TestHost.start(new File("src/test/resources/songs.txt"));
    }

    /**
     * Music first shows its own storage explanation dialog. Tapping allow there makes the activity
     * request READ_MEDIA_AUDIO, and the helper then plays back the system's answer.
     */
    private static MusicActivity askAndAnswer(boolean granted) {
        MusicActivity a = Robolectric.buildActivity(MusicActivity.class).setup().get();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_allow).performClick();
        ShadowActivity.PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
        assertEquals(AUDIO, req.requestedPermissions[0]);
        // Robolectric's permission checks read the shadow application's grants, not the result
        // array. A granted answer must also be granted here, or the activity would still find the
        // permission missing.
        if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AUDIO);
        a.onRequestPermissionsResult(req.requestCode, req.requestedPermissions,
                new int[]{granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        // Lets the work posted after the answer run before the caller inspects the activity.
        TestHost.idle();
        return a;
    }

    @Test
    public void openingMusicAsksForStorageThenShowsTabsOrCloses() {
        MusicActivity a = askAndAnswer(true);
        TabSegment tabs = a.findViewById(R.id.tab_segment);
        ViewPager pager = a.findViewById(R.id.vp_music);
        // Four tabs, with playlist first and albums last. Clicking tab 2 moves the pager to page
        // 2, and moving the pager selects the matching tab and clears the others, so the two stay
        // in step both ways.
        List<TabSegment.TabView> views = tabs.getAdapter().tabViews;
        assertEquals(4, views.size());
        assertEquals(a.getString(R.string.playlist), views.get(0).getText().toString());
        assertEquals(a.getString(R.string.albums), views.get(3).getText().toString());
        views.get(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(1);
        assertTrue(views.get(1).isSelected());
        assertFalse(views.get(2).isSelected());

        // A denial with a rationale still allowed means the user can be asked again, and the
        // screen simply closes.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(AUDIO);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(AUDIO, true);
        assertTrue(askAndAnswer(false).isFinishing());

        // A denial without a rationale means the system won't ask again, so the activity opens its
        // app details settings page for a result instead of closing.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(AUDIO, false);
        a = askAndAnswer(false);
        Intent settings = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings page returns RESULT_CANCELED, yet the four tabs appear: on return the
        // activity goes by the permission's current state, not by the result code.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AUDIO);
        shadowOf(a).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals(4, ((TabSegment) a.findViewById(R.id.tab_segment)).getTabCount());
    }

    /**
     * Grants the permission first so no explanation dialog blocks the screen and the tabs are
     * built at setup.
     */
    private static MusicActivity music() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AUDIO);
        return Robolectric.buildActivity(MusicActivity.class).setup().get();
    }

    /**
     * Returns the root view of a tab's fragment; these tests use 1 for songs, 2 for artists and 3
     * for albums.
     */
    private static View page(MusicActivity a, int i) {
        return ((TabPagerAdapter) ((ViewPager) a.findViewById(R.id.vp_music)).getAdapter()).pages.get(i).getView();
    }

    /**
     * Looks up a loaded song by its exact name and returns null if none matches.
     */
    private static Song song(String name) {
        for (Song s : NormalSongLoader.getAllSongs(RuntimeEnvironment.getApplication())) if (s.name.equals(name)) return s;
        return null;
    }

    @Test
    public void songsTabListsCountPlaysAllSortsAndMultiPicks() throws Exception {
        // Adds a fourth song and backdates its date_added to 1. The check at index 3 shows that
        // the default order puts this oldest entry last.
        String id = TestHost.addSong("Anthem", "Zed", "Z", "/sdcard/Music/Z/anthem.mp3", 1000);
        ContentValues old = new ContentValues();
        old.put("date_added", 1);
        RuntimeEnvironment.getApplication().getContentResolver().update(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, old, "_id=?", new String[]{id});
        MusicActivity a = music();
        View v = page(a, 1);
        TextView count = v.findViewById(R.id.tv_song_count);
        // The count reads (4): the three loaded songs plus Anthem. waitFor polls because the count
        // is filled in after loading, not at setup.
        assertTrue(TestHost.waitFor(() -> count.getText().toString().equals("(4)")));
        List<Song> data = ((RecyclerSongAdapter) ((RecyclerView) v.findViewById(R.id.rv_song)).getAdapter()).getData();
        assertEquals("Anthem", data.get(3).name);
        // Play all replaces the queue with the list in its shown order and makes the first row
        // current.
        v.findViewById(R.id.tv_play_all).performClick();
        assertEquals(data, PlayQueue.getSongs());
        assertEquals(data.get(0), MusicPlayer.getCurrentSong());

        // Each row holds the sort dialog entry to click, the SQL order it must save, and the names
        // expected first and last. By title Anthem is first and Paper Boats last; by artist
        // Anthem, whose artist is Zed, drops to the end.
        String[][] orders = {{"layout_song_name", "title COLLATE NOCASE ASC", "Anthem", "Paper Boats"},
                {"layout_artist_name", "artist COLLATE NOCASE ASC", "Low Tide", "Anthem"}};
        for (String[] o : orders) {
            // Idles first so a reload from the previous pass has finished before the next click.
            TestHost.idle();
            v.findViewById(R.id.iv_sort_order).performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            d.findViewById(a.getResources().getIdentifier(o[0], "id", a.getPackageName())).performClick();
            // Choosing an entry closes the dialog and also saves the order string that
            // NormalSongLoader reads back.
            assertFalse(d.isShowing());
            assertEquals(o[1], NormalSongLoader.getSortOrder(a));
            assertTrue(TestHost.waitFor(() -> {
                List<Song> l = ((RecyclerSongAdapter) ((RecyclerView) v.findViewById(R.id.rv_song)).getAdapter()).getData();
                return l.get(0).name.equals(o[2]) && l.get(3).name.equals(o[3]);
            }));
        }
        TestHost.idle();
        // The multi-pick icon hands the song list to ManageNormalSongActivity.
        v.findViewById(R.id.iv_multi_pick).performClick();
        assertEquals(ManageNormalSongActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void artistAndAlbumTabsListTheStoreAndOpenTheirSongs() throws Exception {
        // Each list shows two rows, one per artist and album. Tapping the first artist, Mira Vale,
        // passes the artist id that Low Tide carries. Tapping the second album, Harbour, opens
        // ManageAlbumSongActivity with Paper Boats' album id.
        MusicActivity a = music();
        RecyclerView artists = page(a, 2).findViewById(R.id.rv_artist);
        RecyclerView albums = page(a, 3).findViewById(R.id.rv_album);
        assertTrue(TestHost.waitFor(() -> artists.getChildCount() == 2 && albums.getChildCount() == 2));
        View row = artists.getChildAt(0);
        assertEquals("Mira Vale", text(row, R.id.tv_artist));
        row.performClick();
        assertEquals(song("Low Tide").artistId, shadowOf(a).getNextStartedActivity().getStringExtra("KEY_ARTIST_ID"));
        row = albums.getChildAt(1);
        assertEquals("Harbour", text(row, R.id.tv_album));
        row.performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(ManageAlbumSongActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(song("Paper Boats").albumId, i.getStringExtra("KEY_ALBUM_ID"));
    }

    /**
     * Saves a title order first so the indexes are fixed: 0 Low Tide, 1 Morning Light, 2 Paper
     * Boats. It then plays the whole list with the song at index current as current, and returns
     * the list so tests can refer to songs by index.
     */
    private static List<Song> queue(int current) {
        NormalSongLoader.saveSortOrder(RuntimeEnvironment.getApplication(), "title COLLATE NOCASE ASC");
        List<Song> s = NormalSongLoader.getAllSongs(RuntimeEnvironment.getApplication());
        PlayQueue.play(s, s.get(current));
        return s;
    }

    /**
     * Idles before the click so pending loads have bound the views, and after it so the click's
     * posted work has run before the caller checks.
     */
    private static void click(View root, int id) {
        TestHost.idle();
        root.findViewById(id).performClick();
        TestHost.idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Reads, through the drawable's shadow, the resource id an ImageView's image was created from;
     * tests use it to tell the play and pause icons apart.
     */
    private static int icon(View root, int id) {
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Returns the first attached fragment of the given class, or null; the queue and folder option
     * sheets are found this way.
     */
    private static <T> T sheet(FragmentActivity a, Class<T> c) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (c.isInstance(f)) return c.cast(f);
        return null;
    }

    @Test
    public void miniPlayerShowsQueueAndProgressPlaysAndOpensCardAndQueue() throws Exception {
        // With an empty queue the mini player is hidden. A fresh activity is built after queueing
        // so its setup sees the filled queue.
        View r = Robolectric.buildActivity(LocalFolderActivity.class).setup().get().findViewById(android.R.id.content);
        assertEquals(View.GONE, r.findViewById(R.id.layout_mini_player).getVisibility());
        List<Song> s = queue(1);
        LocalFolderActivity a = Robolectric.buildActivity(LocalFolderActivity.class).setup().get();
        View v = a.findViewById(android.R.id.content);
        assertEquals(View.VISIBLE, v.findViewById(R.id.layout_mini_player).getVisibility());
        RecyclerView q = v.findViewById(R.id.rv_queue);
        TestHost.idle();
        // The queue strip holds all three songs and is scrolled to the current index 1, so its
        // first visible child is Morning Light.
        assertEquals(3, q.getAdapter().getItemCount());
        assertEquals(1, ((LinearLayoutManager) q.getLayoutManager()).findFirstVisibleItemPosition());
        assertEquals(s.get(1).name, text(q.getChildAt(0), R.id.tv_song_name));
        // Play switches the icon to pause and sets the seek bar's maximum to the song's duration.
        click(v, R.id.iv_mini_play);
        assertTrue(TestHost.waitFor(() -> icon(v, R.id.iv_mini_play) == R.drawable.seletor_pause_btn));
        assertEquals(s.get(1).duration, ((SeekBar) v.findViewById(R.id.sb_mini_progress)).getMax());
        // Scrolling the strip to index 2 makes Paper Boats the current song, so the strip also
        // changes songs.
        q.smoothScrollToPosition(2);
        assertTrue(TestHost.waitFor(() -> s.get(2).equals(MusicPlayer.getCurrentSong())));
        click(v, R.id.layout_mini_player);
        assertEquals(PlayingCardActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        click(v, R.id.iv_mini_queue);
        assertNotNull(sheet(a, ShowingQueueDialog.class));
    }

    @Test
    public void playingCardShowsAndControlsTheSongAndClosesWhenQueueEmpties() throws Exception {
        // Low Tide is current, and the first play click starts it. The card then shows its name,
        // its artist and a total of 4:03, the song's duration as minutes and seconds.
        List<Song> s = queue(0);
        PlayingCardActivity a = Robolectric.buildActivity(PlayingCardActivity.class).setup().get();
        View v = a.findViewById(android.R.id.content);
        click(v, R.id.iv_play);
        assertTrue(TestHost.waitFor(() -> text(v, R.id.tv_song_name).equals(s.get(0).name)));
        assertEquals(s.get(0).artist, text(v, R.id.tv_artist));
        assertEquals("4:03", text(v, R.id.tv_total_duration));
        assertEquals(R.drawable.seletor_pause_btn, icon(v, R.id.iv_play));
        // Next moves to Morning Light and previous returns to Low Tide, and the title follows each
        // change.
        click(v, R.id.iv_next);
        assertTrue(TestHost.waitFor(() -> text(v, R.id.tv_song_name).equals(s.get(1).name)));
        click(v, R.id.iv_previous);
        assertTrue(TestHost.waitFor(() -> text(v, R.id.tv_song_name).equals(s.get(0).name)));
        click(v, R.id.iv_play);
        assertTrue(TestHost.waitFor(() -> icon(v, R.id.iv_play) == R.drawable.seletor_play_btn));
        // This seeks while paused: dragging to 60000 ms and releasing shows 1:00. Setting the bar
        // back to 0 without a touch is then undone by the card's own progress updates, which still
        // read 60000 while paused.
        SeekBar sb = v.findViewById(R.id.sb_progress);
        sb.setProgress(60000);
        shadowOf(sb).getOnSeekBarChangeListener().onStopTrackingTouch(sb);
        assertEquals("1:00", text(v, R.id.tv_current_pos));
        sb.setProgress(0);
        assertTrue(TestHost.waitFor(() -> sb.getProgress() == 60000));
        // One tap moves the play mode from loop all to mode 1, shown with the shuffle icon.
        click(v, R.id.iv_mode);
        assertEquals(1, MusicPlayer.getPlayMode());
        assertEquals(R.drawable.seletor_playing_card_shuffle, icon(v, R.id.iv_mode));
        // Favouriting selects the heart once the store records it.
        click(v, R.id.iv_favorite);
        assertTrue(TestHost.waitFor(() -> v.findViewById(R.id.iv_favorite).isSelected()));
        assertTrue(PlaylistStore.isFavorite(a, s.get(0)));
        // Add to playlist passes only the current song's id.
        click(v, R.id.iv_add_to_playlist);
        assertEquals(Collections.singletonList(s.get(0).id), shadowOf(a).getNextStartedActivity().getStringArrayListExtra("KEY_SONG_IDS"));
        // A second card opened on the same queue closes on back.
        PlayingCardActivity b = Robolectric.buildActivity(PlayingCardActivity.class).setup().get();
        click(b.findViewById(android.R.id.content), R.id.iv_back);
        assertTrue(b.isFinishing());
        // Removes the three queued songs one at a time, always from the top row because the list
        // shifts up. Once the queue is empty, the card finishes itself.
        click(v, R.id.iv_queue);
        View q = sheet(a, ShowingQueueDialog.class).getView();
        for (int i = 0; i < 3; i++) click(((RecyclerView) q.findViewById(R.id.rv_queue)).getChildAt(0), R.id.iv_remove);
        assertTrue(TestHost.waitFor(a::isFinishing));
    }

    @Test
    public void queueSheetMarksPlaysRemovesManagesAndReorders() throws Exception {
        // Morning Light at index 1 is current, so only row 1 carries the playing tag. The mode
        // line shows the mode name, two spaces and the queue size in brackets.
        List<Song> s = queue(1);
        LocalFolderActivity a = Robolectric.buildActivity(LocalFolderActivity.class).setup().get();
        ShowingQueueDialog d = new ShowingQueueDialog();
        d.show(a.getSupportFragmentManager(), null);
        TestHost.idle();
        View r = d.getView();
        RecyclerView rv = r.findViewById(R.id.rv_queue);
        assertEquals(View.VISIBLE, rv.getChildAt(1).findViewById(R.id.iv_tag_playing).getVisibility());
        assertNotEquals(View.VISIBLE, rv.getChildAt(0).findViewById(R.id.iv_tag_playing).getVisibility());
        assertEquals(a.getString(R.string.play_mode_loop_all) + "  (3)", text(r, R.id.tv_mode));
        // Tapping a row plays that song at once, and the tag moves to row 0 after the list
        // rebinds.
        rv.getChildAt(0).performClick();
        assertEquals(s.get(0), MusicPlayer.getCurrentSong());
        assertTrue(TestHost.waitFor(() -> rv.getChildAt(0).findViewById(R.id.iv_tag_playing).getVisibility() == View.VISIBLE));
        click(r, R.id.iv_multi_pick);
        assertEquals(View.VISIBLE, r.findViewById(R.id.layout_manage).getVisibility());
        RecyclerView m = r.findViewById(R.id.rv_manage_song);
        // ItemTouchHelper attaches as the list's first item decoration, so its callback is read
        // from the private mCallback field to drive a drag without touch events. onMove swaps rows
        // 0 and 1 and clearView ends the drag. The queue becomes Morning Light, Low Tide, Paper
        // Boats while Low Tide stays current.
        ItemTouchHelper.Callback cb = ReflectionHelpers.getField(m.getItemDecorationAt(0), "mCallback");
        cb.onMove(m, m.findViewHolderForAdapterPosition(0), m.findViewHolderForAdapterPosition(1));
        cb.clearView(m, m.findViewHolderForAdapterPosition(1));
        assertEquals(Arrays.asList(s.get(1), s.get(0), s.get(2)), PlayQueue.getSongs());
        TestHost.idle();
        assertTrue(text(rv.getChildAt(0), R.id.tv_content).startsWith(s.get(1).name));
        assertEquals(s.get(0), MusicPlayer.getCurrentSong());
        // Select all enables Remove (3), and a second tap clears the selection and disables
        // Remove. Picking row 2 alone then removes Paper Boats.
        click(r, R.id.btn_select_all);
        assertEquals(a.getString(R.string.remove) + " (3)", text(r, R.id.tv_remove));
        click(r, R.id.btn_select_all);
        assertFalse(r.findViewById(R.id.tv_remove).isEnabled());
        m.findViewHolderForAdapterPosition(2).itemView.performClick();
        click(r, R.id.tv_remove);
        assertEquals(Arrays.asList(s.get(1), s.get(0)), PlayQueue.getSongs());
        // Done leaves manage mode. The top row's remove button then drops Morning Light, leaving
        // only Low Tide, and the count falls to 1; tapping the mode line moves on to shuffle.
        click(r, R.id.btn_done);
        rv.getChildAt(0).findViewById(R.id.iv_remove).performClick();
        assertEquals(Collections.singletonList(s.get(0)), MusicPlayer.getQueue());
        assertEquals(a.getString(R.string.play_mode_loop_all) + "  (1)", text(r, R.id.tv_mode));
        click(r, R.id.tv_mode);
        assertEquals(a.getString(R.string.play_mode_shuffle) + "  (1)", text(r, R.id.tv_mode));
    }

    /**
     * Sets the song on a new options sheet and uses showNow so the sheet's view exists before the
     * click.
     */
    private static void option(FragmentActivity a, Song s, int id) {
        OptionsSongDialog d = new OptionsSongDialog();
        d.song = s;
        d.showNow(a.getSupportFragmentManager(), null);
        click(d.requireView(), id);
    }

    @Test
    public void songOptionsQueueDeleteRingtoneAddAndShare() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Gone points at a real temporary file so its deletion can be checked on disk.
        File f = File.createTempFile("gone", ".mp3");
        Song gone = NormalSongLoader.findById(app, TestHost.addSong("Gone", "X", "Y", f.getPath(), 1000));
        Song low = song("Low Tide"), paper = song("Paper Boats"), morning = song("Morning Light");
        // The queue is Low Tide, Paper Boats, Gone, with Low Tide current. Play next moves Gone to
        // just after Low Tide, and add to queue appends Morning Light. Both the list order and the
        // player's queue end as Low Tide, Gone, Paper Boats, Morning Light.
        PlayQueue.play(Arrays.asList(low, paper, gone), low);
        MusicActivity a = music();
        TextView count = page(a, 1).findViewById(R.id.tv_song_count);
        assertTrue(TestHost.waitFor(() -> count.getText().toString().equals("(4)")));
        option(a, gone, R.id.tv_play_next);
        assertEquals(a.getString(R.string.play_next), ShadowToast.getTextOfLatestToast());
        option(a, morning, R.id.tv_add_to_queue);
        List<Song> order = Arrays.asList(low, gone, paper, morning);
        assertEquals(order, PlayQueue.getSongs());
        assertEquals(order, MusicPlayer.getQueue());

        // Marks Gone a favourite so the delete can be shown to clear it. Confirming deletes the
        // file and the store row, drops the count from (4) to (3), clears the favourite and
        // removes Gone from both queues. Two folders remain, because the temp folder held only
        // Gone.
        PlaylistStore.toggleFavorite(app, gone);
        option(a, gone, R.id.tv_delete);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_delete);
        assertFalse(f.exists());
        assertNull(NormalSongLoader.findById(app, gone.id));
        assertEquals("(3)", count.getText().toString());
        assertFalse(PlaylistStore.isFavorite(app, gone));
        assertEquals(2, LocalFolderLoader.getFolders(app).size());
        assertFalse(PlayQueue.getSongs().contains(gone) || MusicPlayer.getQueue().contains(gone));
        // a file that can't be deleted (as root, only a folder that holds a file is one) stays listed
        File dir = File.createTempFile("stuck", ".mp3");
        // The unique temp file is swapped for a directory of the same name holding a child, so
        // File.delete on that path returns false.
        dir.delete();
        new File(dir, "x").mkdirs();
        Song stuck = NormalSongLoader.findById(app, TestHost.addSong("Stuck", "X", "Y", dir.getPath(), 1000));
        option(a, stuck, R.id.tv_delete);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_delete);
        // A failed delete shows the failure toast and keeps the song in the store.
        assertEquals(a.getString(R.string.toast_delete_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(stuck, NormalSongLoader.findById(app, stuck.id));

        // Setting a ringtone needs the write-settings app op. While the op is errored, the sheet
        // opens the system page for granting it; once it is allowed, the song's uri becomes the
        // default ringtone.
        ShadowAppOpsManager ops = shadowOf(app.getSystemService(AppOpsManager.class));
        ops.setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        option(a, low, R.id.tv_ringtone);
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
        ops.setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        option(a, low, R.id.tv_ringtone);
        assertEquals(low.getUri(), RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));
        option(a, low, R.id.tv_add_to_playlist);
        assertEquals(Collections.singletonList(low.id), shadowOf(a).getNextStartedActivity().getStringArrayListExtra("KEY_SONG_IDS"));
        // Share starts a chooser from the application context. FLAG_NO_CREATE returns null unless
        // a matching PendingIntent already exists, so the assert shows one was created for this
        // chooser. The wrapped send intent streams the song's uri.
        option(a, low, R.id.tv_share);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertNotNull(PendingIntent.getActivity(app, 0, chooser, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(low.getUri(), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void foldersListOpenAndOfferQueueAndPlaylistOptions() throws Exception {
        // Only Morning Light is queued. The list shows two folders, and Harbour holds two songs;
        // tapping Harbour passes its path.
        Song low = song("Low Tide"), paper = song("Paper Boats"), morning = song("Morning Light");
        PlayQueue.play(Collections.singletonList(morning), morning);
        LocalFolderActivity a = Robolectric.buildActivity(LocalFolderActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_folder);
        assertEquals(2, rv.getChildCount());
        View coast = rv.getChildAt(0), harbour = rv.getChildAt(1);
        assertEquals("Harbour", text(harbour, R.id.tv_folder_name));
        assertEquals(a.getResources().getQuantityString(R.plurals.song_count, 2, 2), text(harbour, R.id.tv_song_count));
        harbour.performClick();
        assertEquals("/sdcard/Music/Harbour", shadowOf(a).getNextStartedActivity().getStringExtra("KEY_FOLDER_PATH"));
        // Makes three passes through the folder sheet: add the other folder (Low Tide) to the
        // queue, play Harbour next, then add Harbour to a playlist. Play next leaves the current
        // Morning Light in place and puts Paper Boats after it, giving Morning Light, Paper Boats,
        // Low Tide. The playlist request carries Harbour's two ids.
        View[] rows = {coast, harbour, harbour};
        int[] ids = {R.id.tv_add_to_queue, R.id.tv_play_next, R.id.tv_add_to_playlist};
        for (int i = 0; i < 3; i++) {
            rows[i].findViewById(R.id.iv_more).performClick();
            TestHost.idle();
            click(sheet(a, OptionsFolderDialog.class).requireView(), ids[i]);
        }
        List<Song> order = Arrays.asList(morning, paper, low);
        assertEquals(order, PlayQueue.getSongs());
        assertEquals(order, MusicPlayer.getQueue());
        assertEquals(Arrays.asList(morning.id, paper.id), shadowOf(a).getNextStartedActivity().getStringArrayListExtra("KEY_SONG_IDS"));
    }

    @Test
    public void searchListsMatchingSongsAndPlaysTheTappedOne() throws Exception {
        // Matching ignores case, so LANTERNS finds two songs; a whitespace-only query lists
        // nothing, and tide finds only Low Tide. Tapping a result replaces the queue with that one
        // song and starts it.
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        View v = a.findViewById(android.R.id.content);
        EditText et = a.findViewById(R.id.et_search);
        RecyclerView rv = a.findViewById(R.id.rv_song);
        et.setText("LANTERNS");
        TestHost.idle();
        assertEquals(2, rv.getChildCount());
        et.setText(" ");
        TestHost.idle();
        assertEquals(0, rv.getChildCount());
        et.setText("tide");
        TestHost.idle();
        assertEquals(1, rv.getChildCount());
        assertEquals("Low Tide", text(rv.getChildAt(0), R.id.tv_song_name));
        rv.getChildAt(0).performClick();
        assertEquals(Collections.singletonList(song("Low Tide")), PlayQueue.getSongs());
        assertTrue(TestHost.waitFor(() -> icon(v, R.id.iv_mini_play) == R.drawable.seletor_pause_btn));
    }

    @Test
    public void closingOrCancellingTheStorageExplanationClosesMusic() {
        // The close icon finishes music without any permission request. Cancelling the dialog also
        // finishes it, once its posted work runs.
        MusicActivity a = Robolectric.buildActivity(MusicActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_close).performClick();
        assertTrue(a.isFinishing());
        assertNull(shadowOf(a).getLastRequestedPermission());
        a = Robolectric.buildActivity(MusicActivity.class).setup().get();
        ShadowDialog.getLatestDialog().cancel();
        TestHost.idle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void playNextPutsTheSongRightAfterTheCurrentOneInBothOrders() throws Exception {
        // With nothing queued, play next does nothing and both queues stay empty. After one cycle
        // into shuffle, with Low Tide and Paper Boats queued and Paper Boats current, play next on
        // the current song changes nothing. Play next on Morning Light appends it to the list
        // order but places it right after Paper Boats in the play order.
        Song low = song("Low Tide"), paper = song("Paper Boats"), morning = song("Morning Light");
        LocalFolderActivity a = Robolectric.buildActivity(LocalFolderActivity.class).setup().get();
        option(a, paper, R.id.tv_play_next);
        assertTrue(MusicPlayer.isEmpty() && PlayQueue.getSongs().isEmpty());
        MusicPlayer.cyclePlayMode();
        PlayQueue.play(Arrays.asList(low, paper), paper);
        option(a, paper, R.id.tv_play_next);
        assertEquals(Arrays.asList(low, paper), PlayQueue.getSongs());
        option(a, morning, R.id.tv_play_next);
        assertEquals(Arrays.asList(low, paper, morning), PlayQueue.getSongs());
        assertEquals(Arrays.asList(paper, morning, low), MusicPlayer.getQueue());
        assertEquals(paper, MusicPlayer.getCurrentSong());
    }
}
