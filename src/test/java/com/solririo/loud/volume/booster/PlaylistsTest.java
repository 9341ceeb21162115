/*
 * Drives the playlist screens end to end under Robolectric and checks what the user would see.
 * Each test seeds playlists through PlaylistStore and opens MusicActivity's playlists tab. It then
 * clicks rows, popup menus and dialogs, and compares rows (flattened to their visible texts) with
 * the stored playlists and PlayQueue. setUp restarts TestHost with the songs file and loads the
 * song list s that tests index into. Helpers idle the main looper after each click and before each
 * row lookup so posted work lands first. waitFor covers data that arrives from background loading.
 */
package com.solririo.loud.volume.booster;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.MostPlayedSongLoader;
import com.NormalSongLoader;
import com.PlayQueue;
import com.Playlist;
import com.PlaylistStore;
import com.Song;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solririo.loud.volume.booster.adapter.RecyclerPlaylistAdapter;
import com.solririo.loud.volume.booster.ui.activity.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The tall screen qualifier lets every row of these short lists be laid out at once, so
 * findViewHolderForAdapterPosition returns a holder for each position instead of null.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class PlaylistsTest {
    Application app = RuntimeEnvironment.getApplication();
    List<Song> s;

    @Before
    public void setUp() throws Exception {
        // Must come first: TestHost.start resets shared static state and fills the media store
        // that getAllSongs reads two lines below.
        TestHost.start(new File("src/test/resources/songs.txt"));
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        s = NormalSongLoader.getAllSongs(app);
    }

    /**
     * Appends to whatever PlaylistStore already holds and saves the whole list, so seeds pile up
     * in call order behind favourites. The returned playlist lets tests look it up by id or find
     * it in stored lists.
     */
    Playlist seed(String name, Song... songs) {
        List<Playlist> all = PlaylistStore.getPlaylists(app);
        Playlist p = new Playlist(name);
        p.name = name;
        p.songs.addAll(asList(songs));
        all.add(p);
        PlaylistStore.savePlaylists(app, "playlist", all);
        return p;
    }

    /**
     * Flattens a view subtree into the texts of its visible TextViews, each followed by "|", in
     * depth-first child order. Hidden views and the more and sort-order icons add nothing. A
     * playlist row gives "Road|2 songs|", and a row with no visible text gives "". A TextView ends
     * the walk, so its own children are never visited.
     */
    static String text(View v) {
        if (v.getVisibility() != View.VISIBLE || v.getId() == R.id.iv_more || v.getId() == R.id.iv_sort_order) return "";
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        String t = "";
        // The instanceof test sits in the loop condition, so a plain non-group, non-text view
        // yields "".
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            t += text(((ViewGroup) v).getChildAt(i));
        }
        return t;
    }

    /** The rows' texts; the first {@code from} rows are skipped. */
    static List<String> rows(RecyclerView rv, int from) {
        // Idling first lets pending binding and layout finish; otherwise the holders for freshly
        // changed data may be missing.
        TestHost.idle();
        List<String> r = new ArrayList<>();
        // from skips leading rows. The tab list's position 0 is a header, so tests pass 1 to start
        // at Favourites, or 3 to start at the first user playlist.
        for (int i = from; i < rv.getAdapter().getItemCount(); i++) {
            r.add(text(rv.findViewHolderForAdapterPosition(i).itemView));
        }
        return r;
    }

    static View row(RecyclerView rv, int pos) {
        TestHost.idle();
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /**
     * Idling after the click runs the handlers, dialogs and adapter updates that the click posted,
     * before the caller asserts.
     */
    static void click(View v) {
        v.performClick();
        TestHost.idle();
    }

    static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.tv_title)).getText().toString();
    }

    /**
     * Pops the next intent the activity started and checks its target class. It then builds and
     * resumes that screen from the same intent, so the screen gets the extras the app passed. Each
     * call consumes one started intent.
     */
    static <T extends Activity> T next(Activity from, Class<T> c) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /**
     * More than one item means the playlists loaded in the background have arrived. The assertion
     * fails if they don't arrive within TestHost's time limit.
     */
    Activity tab() throws Exception {
        Activity a = Robolectric.buildActivity(MusicActivity.class).setup().get();
        assertTrue(TestHost.waitFor(() -> tabList(a).getAdapter().getItemCount() > 1));
        return a;
    }

    static RecyclerView tabList(Activity a) {
        return a.findViewById(R.id.rv_playlist);
    }

    /**
     * Waits for the adapter's data rather than the item count, since screens fill their lists
     * asynchronously.
     */
    static RecyclerView list(Activity a, int id) throws Exception {
        RecyclerView rv = a.findViewById(id);
        assertTrue(TestHost.waitFor(() -> ((BaseQuickAdapter) rv.getAdapter()).getData().size() > 0));
        return rv;
    }

    @Test
    public void playlistsTabShowsFavouritesThenPlaylistsAroundAnEmptyAdRow() throws Exception {
        // The expected rows are Favourites, an empty ad row, then the seeds in insertion order.
        // The count reads "1 song" in the singular.
        seed("Road", s.get(0), s.get(1));
        seed("Gym", s.get(2));
        assertEquals(asList("Favorites|0 songs|", "", "Road|2 songs|", "Gym|1 song|"), rows(tabList(tab()), 1));
    }

    @Test
    public void creatingAPlaylistRefusesEmptyAndTakenNamesAndSurvivesARestart() throws Exception {
        seed("Road");
        Activity a = tab();
        click(a, R.id.iv_create_playlist);
        Dialog d = dialog();
        // A refused name leaves the dialog open, so the same dialog d is reused for the next
        // attempts.
        click(d.findViewById(R.id.tv_done));
        assertEquals(app.getString(R.string.toast_cannot_empty_playlist_name), ShadowToast.getTextOfLatestToast());
        ((EditText) d.findViewById(R.id.et_name)).setText("Road");
        click(d.findViewById(R.id.tv_done));
        assertEquals(app.getString(R.string.toast_playlist_name_exist), ShadowToast.getTextOfLatestToast());
        ((EditText) d.findViewById(R.id.et_name)).setText("Chill");
        click(d.findViewById(R.id.tv_done));
        assertFalse(d.isShowing());
        // The new playlist "Chill" is listed ahead of the older "Road".
        List<String> expected = asList("Favorites|0 songs|", "", "Chill|0 songs|", "Road|0 songs|");
        assertEquals(expected, rows(tabList(a), 1));
        // A freshly built tab reloads from the store, which proves the new playlist was saved.
        assertEquals(expected, rows(tabList(tab()), 1));
    }

    @Test
    public void rowMenuPlaysRenamesAndDeletesButFavouritesOnlyPlays() throws Exception {
        seed("Road", s.get(2), s.get(0));
        seed("Gym");
        Activity a = tab();
        RecyclerView rv = tabList(a);
        // Position 3 is Road: header at 0, Favourites at 1, ad row at 2. Play all queues Road's
        // songs in stored order, s2 then s0.
        click(row(rv, 3).findViewById(R.id.iv_more));
        click(popup().findViewById(R.id.tv_play_all));
        assertEquals(asList(s.get(2), s.get(0)), PlayQueue.getSongs());

        click(row(rv, 3).findViewById(R.id.iv_more));
        click(popup().findViewById(R.id.tv_rename));
        ((EditText) dialog().findViewById(R.id.et_name)).setText("Trip");
        click(dialog().findViewById(R.id.tv_done));
        // Runs the delete flow twice, first cancelling and then confirming. The row check at the
        // start of the second pass proves that cancelling kept Gym.
        for (int id : new int[]{R.id.tv_cancel, R.id.tv_delete}) {
            assertEquals("Gym|0 songs|", text(row(rv, 4)));
            click(row(rv, 4).findViewById(R.id.iv_more));
            click(popup().findViewById(R.id.tv_delete));
            click(dialog().findViewById(id));
        }
        assertEquals(asList("Favorites|0 songs|", "", "Trip|2 songs|"), rows(rv, 1));
        // Two stored playlists are Favourites and Trip, since Favourites is saved in the same
        // store.
        assertEquals(2, PlaylistStore.getPlaylists(app).size());

        click(row(rv, 1).findViewById(R.id.iv_more));
        // Favourites' popup shows a single visible entry, so its flattened text is just the
        // play-all label.
        assertEquals(app.getString(R.string.play_all) + "|", text(popup()));
    }

    View popup() {
        return shadowOf(app).getLatestPopupWindow().getContentView();
    }

    @Test
    public void managePlaylistsDeletesSelectedAndSavesDraggedOrder() throws Exception {
        // The manage screen lists only user playlists. Deleting Road leaves Gym, Jazz, and
        // dragging position 1 onto 0 gives Jazz, Gym, stored after Favourites.
        Playlist fav = Playlist.getFavoritePlaylist(app), road = seed("Road"), gym = seed("Gym"), jazz = seed("Jazz");
        Activity a = tab();
        click(a, R.id.iv_multi_pick);
        Activity m = next(a, ManagePlaylistActivity.class);
        RecyclerView rv = list(m, R.id.recycler_view);
        assertEquals(asList("Road|0 songs|", "Gym|0 songs|", "Jazz|0 songs|"), rows(rv, 0));
        click(row(rv, 0));
        assertEquals("Delete  (1)", ((TextView) m.findViewById(R.id.tv_remove)).getText().toString());
        click(m, R.id.tv_remove);
        click(dialog().findViewById(R.id.tv_delete));
        BaseQuickAdapter ad = (BaseQuickAdapter) rv.getAdapter();
        // The adapter's drag callbacks are called directly. The stored order is checked only after
        // onItemDragEnd and an idle.
        ad.onItemDragMoving(rv.findViewHolderForAdapterPosition(1), rv.findViewHolderForAdapterPosition(0));
        ad.onItemDragEnd(rv.findViewHolderForAdapterPosition(0));
        TestHost.idle();
        assertEquals(asList(fav, jazz, gym), PlaylistStore.getPlaylists(app));
        // The first tab refreshes asynchronously from the change, hence the wait.
        assertTrue(TestHost.waitFor(() -> rows(tabList(a), 3).equals(asList("Jazz|0 songs|", "Gym|0 songs|"))));
        assertFalse(PlaylistStore.getPlaylists(app).contains(road));
    }

    @Test
    public void playlistDetailShowsAndPlaysSongsAndItsManageScreenRemovesAndReorders() throws Exception {
        Playlist road = seed("Road", s.get(0), s.get(1), s.get(2));
        Activity a = tab();
        click(row(tabList(a), 3));
        Activity d = next(a, PlaylistDetailActivity.class);
        RecyclerView songs = list(d, R.id.rv_song);
        assertEquals("Road", title(d));
        assertEquals("(3)", ((TextView) d.findViewById(R.id.tv_song_count)).getText().toString());
        assertEquals(3, rows(songs, 0).size());
        click(d, R.id.tv_play_all);
        // Play all queues the whole list s, which holds the three seeded songs in order.
        assertEquals(s, PlayQueue.getSongs());

        click(d, R.id.iv_multi_pick);
        Activity m = next(d, ManagePlaylistSongActivity.class);
        RecyclerView rv = list(m, R.id.rv_song);
        // Removing row 0 (s0) leaves s1, s2, and the drag then gives s2, s1.
        click(row(rv, 0));
        assertEquals("Remove  (1)", ((TextView) m.findViewById(R.id.tv_delete)).getText().toString());
        click(m, R.id.tv_delete);
        click(dialog().findViewById(R.id.tv_delete));
        BaseQuickAdapter ad = (BaseQuickAdapter) rv.getAdapter();
        ad.onItemDragMoving(rv.findViewHolderForAdapterPosition(1), rv.findViewHolderForAdapterPosition(0));
        ad.onItemDragEnd(rv.findViewHolderForAdapterPosition(0));
        List<Song> order = asList(s.get(2), s.get(1));
        assertEquals(order, PlaylistStore.getPlaylist(app, road.id).songs);
        assertTrue(TestHost.waitFor(() -> order.equals(((BaseQuickAdapter) songs.getAdapter()).getData())));
        assertEquals("(2)", ((TextView) d.findViewById(R.id.tv_song_count)).getText().toString());
        // getItem takes a data index, not an adapter position. The data is Favourites, the ad slot
        // and Road, so Road is item 2 while it shows at row position 3 under the header.
        assertEquals(order, ((Playlist) ((BaseQuickAdapter) tabList(a).getAdapter()).getItem(2)).songs);
        assertEquals("Road|2 songs|", rows(tabList(a), 3).get(0));
    }

    @Test
    public void addToPlaylistAddsTheChosenSongsAndUpdatesCounts() throws Exception {
        Playlist road = seed("Road", s.get(0));
        Activity a = tab();
        // This screen is built before the add, so the last assertion proves that it too refreshes
        // from the change.
        Activity m = Robolectric.buildActivity(ManagePlaylistActivity.class).setup().get();
        AddToPlaylistActivity.start(a, asList(s.get(0).id, s.get(1).id));
        Activity add = next(a, AddToPlaylistActivity.class);
        RecyclerView rv = list(add, R.id.rv_playlist);
        // The add screen lists Favourites and playlists with no header and no ad row, so rows
        // start at 0.
        assertEquals(asList("Favorites|0 songs|", "Road|1 song|"), rows(rv, 0));
        click(row(rv, 1));
        // s0 was already in Road and the result holds it once, so only s1 was appended.
        assertEquals(asList(s.get(0), s.get(1)), PlaylistStore.getPlaylist(app, road.id).songs);
        assertTrue(add.isFinishing());
        assertEquals("Road|2 songs|", rows(tabList(a), 3).get(0));
        assertEquals("Road|2 songs|", rows(m.findViewById(R.id.recycler_view), 0).get(0));
    }

    @Test
    public void autoListsOpenFromTheTabHeaderWithTheirManageScreens() throws Exception {
        // s2 is played twice and s0 once, so Most played and Recently played each hold 2 songs,
        // while Last added holds all 3.
        MostPlayedSongLoader.recordPlay(app, s.get(2));
        MostPlayedSongLoader.recordPlay(app, s.get(2));
        MostPlayedSongLoader.recordPlay(app, s.get(0));
        Activity a = tab();
        // Each case gives the header layout to click, the list screen, its manage screen, the
        // expected title and the expected row count.
        Object[][] cases = {
                {R.id.layout_last_added, PlaylistLastAddedActivity.class, ManageLastAddedSongActivity.class, "Last added", 3},
                {R.id.layout_most_played, PlaylistMostPlayedActivity.class, ManageMostPlayedSongActivity.class, "Most played", 2},
                {R.id.layout_recently_played, PlaylistRecentlyPlayedActivity.class, ManageRecentlySongActivity.class, "Recently played", 2}};
        for (Object[] c : cases) {
            click(a, (Integer) c[0]);
            Activity l = next(a, (Class<Activity>) c[1]);
            assertEquals(c[3], title(l));
            assertEquals(c[4], rows(list(l, R.id.rv_song), 0).size());
            click(l, R.id.iv_multi_pick);
            assertEquals(c[4], rows(list(next(l, (Class<Activity>) c[2]), R.id.rv_song), 0).size());
        }
        click(row(tabList(a), 1));
        Activity f = next(a, PlaylistDetailActivity.class);
        // Favourites opens the same detail screen as other playlists, and its title arrives
        // asynchronously.
        assertTrue(TestHost.waitFor(() -> title(f).equals("Favorites")));
    }

    @Test
    public void adSlotIsReservedOnceAndNoPlaylistGoesBeforeIt() {
        // Tests the adapter alone. Setting the same data twice still yields a single null ad slot
        // after Favourites. Inserting at 0 lands behind that slot, and an empty list gets no slot
        // at all.
        RecyclerPlaylistAdapter ad = new RecyclerPlaylistAdapter();
        ad.bindToRecyclerView(new RecyclerView(app));
        Playlist fav = Playlist.getFavoritePlaylist(app), road = seed("Road"), gym = new Playlist("gym");
        List<Playlist> data = new ArrayList<>(asList(fav, road));
        ad.setNewData(data);
        ad.setNewData(data);
        ad.addData(0, gym);
        assertEquals(asList(fav, null, gym, road), ad.getData());
        ad.setNewData(new ArrayList<>());
        assertEquals(0, ad.getItemCount());
        ad.addData(0, gym);
        assertEquals(asList(gym), ad.getData());
    }

    @Test
    public void manageScreenSelectsAddsToPlaylistAndDeletes() throws Exception {
        // The title counts the selection, and delete stays disabled at zero. The delete label
        // carries the count after two spaces. Select all toggles to "Select none" and clears again
        // on a second click.
        Activity m = Robolectric.buildActivity(ManageNormalSongActivity.class).setup().get();
        RecyclerView rv = list(m, R.id.rv_song);
        TextView delete = m.findViewById(R.id.tv_delete);
        assertEquals("0 selected", title(m));
        assertFalse(delete.isEnabled());
        click(row(rv, 0));
        assertEquals("1 selected", title(m));
        click(row(rv, 2));
        assertEquals("Delete  (2)", delete.getText().toString());
        click(m, R.id.tv_select_all);
        assertEquals("3 selected", title(m));
        assertEquals("Select none", ((TextView) m.findViewById(R.id.tv_select_all)).getText().toString());
        click(m, R.id.tv_add_to_playlist);
        // The intent is read directly instead of through next, so the add screen is checked for
        // its song ids without being built.
        Intent i = shadowOf(m).getNextStartedActivity();
        assertEquals(AddToPlaylistActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(3, i.getStringArrayListExtra("KEY_SONG_IDS").size());
        click(m, R.id.tv_select_all);
        assertEquals("0 selected", title(m));
        click(row(rv, 1));
        click(m, R.id.tv_delete);
        click(dialog().findViewById(R.id.tv_delete));
        // Deleting s1 removes it from the media store that getAllSongs reads.
        assertEquals(asList(s.get(0), s.get(2)), NormalSongLoader.getAllSongs(app));
        assertEquals(asList("0 selected", "Delete"), asList(title(m), delete.getText().toString()));
        assertEquals(2, rows(rv, 0).size());
    }
}
