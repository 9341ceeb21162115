/*
 * Robolectric tests that drive the music core through its screens and its static stores: loading
 * and sorting songs from MediaStore, queueing and playing a tapped list, the play controls and
 * play modes, queue edits, favourites, the media notification, play history, album art, playlists
 * and the album, artist and folder loaders. Before each test the choreographer is paused and
 * TestHost.start reads the same songs file, so frames and playback move on only when a helper
 * advances the main looper's clock (idleFor, click, await). Helpers read private state by
 * reflection: AppActivity's isPlaying and the controller field of a media controller helper. Most
 * assertions compare PlayQueue's order with MusicPlayer's queue and current song.
 */
package com.solririo.loud.volume.booster;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.media.session.MediaSession;
import android.provider.MediaStore;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.*;
import com.solririo.loud.volume.booster.ui.activity.*;
import com.solririo.loud.volume.booster.ui.dialog.ShowingQueueDialog;
import com.solririo.loud.volume.booster.ui.fragment.SongFragment;
import com.solririo.loud.volume.booster.music.service.MusicService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.*;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MusicCoreTest {
    Application app = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the notification manager, used to read the notification the player posts.
     */
    ShadowNotificationManager nm;

    @Before
    public void setUp() throws Exception {
        // With the choreographer paused, frames and animations run only when the looper clock is
        // moved on.
        ShadowChoreographer.setPaused(true);
        TestHost.start(new File("src/test/resources/songs.txt"));
        nm = shadowOf(app.getSystemService(NotificationManager.class));
    }

    /** Frames run only when the clock moves (the record-rotation animator never ends). */
    static void await(BooleanSupplier c) throws Exception {
        // Up to 200 rounds: each sleeps 10 ms of real time, letting other threads run, and moves
        // the looper clock on by 20 ms. If the condition never holds, the final assertion fails
        // the test.
        for (int i = 0; i < 200 && !c.getAsBoolean(); i++) {
            Thread.sleep(10);
            idleFor(20);
        }
        assertTrue(c.getAsBoolean());
    }

    /**
     * Reads only the rows that are laid out as children; a child without a song name view is
     * skipped.
     */
    static List<String> rows(RecyclerView rv) {
        List<String> t = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView v = rv.getChildAt(i).findViewById(R.id.tv_song_name);
            if (v != null) t.add(v.getText().toString());
        }
        return t;
    }

    static boolean playing(AppActivity a) {
        // Reads AppActivity's private isPlaying field and unboxes it.
        return ReflectionHelpers.getField(a, "isPlaying");
    }

    static void click(View parent, int id) {
        parent.findViewById(id).performClick();
        // After the click, 50 ms of looper time lets the work the click posted run.
        idleFor(50);
    }

    static <T extends Fragment> T frag(FragmentActivity a, Class<T> c) {
        // First fragment of that type among the activity's own fragments, or null if there is
        // none.
        return a.getSupportFragmentManager().getFragments().stream().filter(c::isInstance).map(c::cast).findFirst().orElse(null);
    }

    static void connected(Object o, String helper) throws Exception {
        // Follows two reflected fields, the named helper of o and then its controller, and waits
        // until that controller is set.
        await(() -> ReflectionHelpers.getField(ReflectionHelpers.getField(o, helper), "controller") != null);
    }

    <T extends AppActivity> T open(Class<T> c) throws Exception {
        // setup() takes the activity through create, start and resume until it is visible.
        T a = Robolectric.buildActivity(c).setup().get();
        connected(a, "mediaController");
        return a;
    }

    /** Last-added list with its rows shown; taps row i. */
    PlaylistLastAddedActivity tap(PlaylistLastAddedActivity a, int i) throws Exception {
        // Passing null opens a new screen; passing a screen reuses it, so several taps can share
        // one.
        if (a == null) a = open(PlaylistLastAddedActivity.class);
        RecyclerView rv = a.findViewById(R.id.rv_song);
        // Waits until the three songs of the fixture are laid out as rows.
        await(() -> rv.getChildCount() == 3);
        rv.getChildAt(i).performClick();
        idleFor(50);
        return a;
    }

    Notification note() {
        // The notification posted under id 123, or null when none is showing.
        return nm.getNotification(123);
    }

    int favIcon() {
        // The fourth action is Favorite, as the action titles in
        // playingRunsInForegroundWithMediaNotification show.
        return note().actions[3].getIcon().getResId();
    }

    @Test
    public void songsTabFollowsSavedSortOrder() throws Exception {
        // A fourth song with a far later date_added than the fixture's songs; it leads the list
        // before any sort is picked, sorts last by title and first by artist.
        ContentValues v = new ContentValues();
        v.put("title", "Zephyr");
        v.put("artist", "Abel");
        v.put("_data", "/sdcard/Music/z.mp3");
        v.put("date_added", 4000000000L);
        app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, v);
        // Granted before the activity is built, so the grant is in place when the tab first loads.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        MusicActivity a = Robolectric.buildActivity(MusicActivity.class).setup().get();
        await(() -> frag(a, SongFragment.class) != null);
        View tab = frag(a, SongFragment.class).getView();
        RecyclerView rv = tab.findViewById(R.id.rv_song);
        await(() -> rows(rv).size() == 4);
        assertEquals("Zephyr", rows(rv).get(0));
        // The sort button opens a dialog; tapping its song name row sorts by title.
        click(tab, R.id.iv_sort_order);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.layout_song_name);
        await(() -> rows(rv).get(0).equals("Low Tide"));
        assertEquals(Arrays.asList("Low Tide", "Morning Light", "Paper Boats", "Zephyr"), rows(rv));
        click(tab, R.id.iv_sort_order);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.layout_artist_name);
        await(() -> rows(rv).get(0).equals("Zephyr"));
        assertEquals("Low Tide", rows(rv).get(1));
        // The chosen order is saved as this SQL ORDER BY clause.
        assertEquals("artist COLLATE NOCASE ASC", NormalSongLoader.getSortOrder(app));
    }

    @Test
    public void tappingASongQueuesTheListAndPlaysIt() throws Exception {
        PlaylistLastAddedActivity a = tap(null, 1);
        await(() -> playing(a));
        Song s = MusicPlayer.getCurrentSong();
        assertEquals(rows(a.findViewById(R.id.rv_song)).get(1), s.name);
        // The whole three-row list becomes the queue, and the player holds it in the same order.
        assertEquals(3, PlayQueue.getSongs().size());
        assertEquals(PlayQueue.getSongs(), MusicPlayer.getQueue());
        // The mini player's seek bar takes the playing song's duration as its maximum.
        await(() -> ((SeekBar) a.findViewById(R.id.sb_mini_progress)).getMax() == s.duration);
    }

    @Test
    public void controlsAndEndOfSongFollowPlayMode() throws Exception {
        List<Song> q = NormalSongLoader.getAllSongs(app);
        PlayQueue.play(q, q.get(0));
        PlayingCardActivity c = open(PlayingCardActivity.class);
        View root = c.getWindow().getDecorView();
        TextView title = c.findViewById(R.id.tv_song_name);
        click(root, R.id.iv_play);
        await(() -> playing(c) && title.getText().equals(q.get(0).name));
        click(root, R.id.iv_next);
        assertEquals(q.get(1).name, title.getText());
        click(root, R.id.iv_previous);
        assertEquals(q.get(0).name, title.getText());
        click(root, R.id.iv_play);
        assertFalse(playing(c));
        // Seeks to 500 ms before the end; once playing again, 600 ms of looper time carries it
        // past the end, and the default mode moves on to the next song.
        seek(c, (int) q.get(0).duration - 500);
        click(root, R.id.iv_play);
        assertTrue(playing(c));
        idleFor(600);
        assertEquals(q.get(1).name, title.getText());
        // Two taps on the mode button from mode 0 reach mode 2, which shows the loop-single icon.
        click(root, R.id.iv_mode);
        click(root, R.id.iv_mode);
        assertEquals(2, MusicPlayer.getPlayMode());
        ImageView mode = c.findViewById(R.id.iv_mode);
        assertEquals(R.drawable.seletor_playing_card_loop_single, shadowOf(mode.getDrawable()).getCreatedFromResId());
        // In mode 2, running past the end of the song restarts it: the song stays the same and
        // progress falls back under 1000 ms.
        SeekBar sb = seek(c, (int) q.get(1).duration - 500);
        idleFor(600);
        assertEquals(q.get(1), MusicPlayer.getCurrentSong());
        assertTrue(playing(c) && sb.getProgress() < 1000);
    }

    static void idleFor(long ms) {
        // Moves the paused main looper's clock on and runs every task that falls due in that time.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static SeekBar seek(PlayingCardActivity c, int ms) {
        SeekBar sb = c.findViewById(R.id.sb_progress);
        sb.setProgress(ms);
        // Calls the listener's onStopTrackingTouch directly, which the screen handles as the end
        // of a user seek.
        shadowOf(sb).getOnSeekBarChangeListener().onStopTrackingTouch(sb);
        idleFor(50);
        return sb;
    }

    @Test
    public void queueEditsKeepBothOrdersAndTheCurrentSong() throws Exception {
        PlaylistLastAddedActivity a = tap(null, 0);
        // The assertions below use q as the order from before the edits.
        List<Song> q = PlayQueue.getSongs();
        Song cur = q.get(0);
        RecyclerView rv = a.findViewById(R.id.rv_song);
        click(rv.getChildAt(2), R.id.iv_more);
        // Play next moves the third row's song right after the current song.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_play_next);
        assertEquals(Arrays.asList(cur, q.get(2), q.get(1)), PlayQueue.getSongs());
        assertEquals(PlayQueue.getSongs(), MusicPlayer.getQueue());
        click(a.getWindow().getDecorView(), R.id.iv_mini_queue);
        // The queue dialog lists rows only once its own controller is connected.
        connected(frag(a, ShowingQueueDialog.class), "musicController");
        RecyclerView qv = ShadowDialog.getLatestDialog().findViewById(R.id.rv_queue);
        // No pending adapter updates means the laid-out rows match the queue's data.
        await(() -> qv.getChildCount() == 3 && !qv.hasPendingAdapterUpdates());
        // Removes the queue's last row, the former second song.
        click(qv.getChildAt(2), R.id.iv_remove);
        assertEquals(Arrays.asList(cur, q.get(2)), PlayQueue.getSongs());
        assertEquals(PlayQueue.getSongs(), MusicPlayer.getQueue());
        ShadowDialog.getLatestDialog().dismiss();
        click(rv.getChildAt(1), R.id.iv_more);
        // Add to queue appends the song at the end.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_add_to_queue);
        assertEquals(Arrays.asList(cur, q.get(2), q.get(1)), MusicPlayer.getQueue());
        // A reorder that names the same current song leaves that song current and playing.
        PlayQueue.updateQueue(Arrays.asList(q.get(1), cur, q.get(2)), cur);
        assertEquals(PlayQueue.getSongs(), MusicPlayer.getQueue());
        assertEquals(cur, MusicPlayer.getCurrentSong());
        assertTrue(playing(a));
    }

    @Test
    public void favouriteToggleUpdatesStoreScreenAndNotification() throws Exception {
        tap(null, 0);
        Song s = MusicPlayer.getCurrentSong();
        PlayingCardActivity c = open(PlayingCardActivity.class);
        View fav = c.findViewById(R.id.iv_favorite);
        assertFalse(fav.isSelected());
        click(fav.getRootView(), R.id.iv_favorite);
        // One tap updates the stored favourite, the button state and the notification's star icon.
        await(() -> fav.isSelected() && favIcon() == android.R.drawable.btn_star_big_on);
        assertTrue(PlaylistStore.isFavorite(app, s));
        // Firing the notification action's PendingIntent toggles the favourite back.
        note().actions[3].actionIntent.send();
        await(() -> !fav.isSelected() && favIcon() == android.R.drawable.btn_star_big_off);
        assertFalse(PlaylistStore.isFavorite(app, s));
    }

    @Test
    public void playingRunsInForegroundWithMediaNotification() throws Exception {
        PlaylistLastAddedActivity a = tap(null, 0);
        await(() -> note() != null);
        // The first service started by the app is MusicService.
        assertEquals(MusicService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        Notification n = note();
        List<String> titles = new ArrayList<>();
        for (Notification.Action x : n.actions) titles.add(x.title.toString());
        assertEquals(Arrays.asList("Previous", "Pause", "Next", "Favorite"), titles);
        // The notification carries the media session token, so a controller built from it below
        // can stop playback from outside the app.
        MediaSession.Token token = n.extras.getParcelable(Notification.EXTRA_MEDIA_SESSION);
        click(a.getWindow().getDecorView(), R.id.iv_mini_play);
        // While paused, the second action offers Play instead of Pause.
        await(() -> note() != null && "Play".contentEquals(note().actions[1].title));
        new MediaControllerCompat(app, MediaSessionCompat.Token.fromToken(token)).getTransportControls().stop();
        await(() -> note() == null);
    }

    @Test
    public void playsFeedMostAndRecentlyPlayed() throws Exception {
        PlaylistLastAddedActivity a = open(PlaylistLastAddedActivity.class);
        RecyclerView rv = a.findViewById(R.id.rv_song);
        await(() -> rv.getChildCount() == 3);
        // Each tap looks up the row by title, since the row order is not assumed; Low Tide is
        // played twice.
        for (String t : Arrays.asList("Low Tide", "Morning Light", "Low Tide", "Paper Boats")) tap(a, rows(rv).indexOf(t));
        await(() -> MusicPlayer.getCurrentSong().name.equals("Paper Boats"));
        RecyclerView most = open(PlaylistMostPlayedActivity.class).findViewById(R.id.rv_song);
        await(() -> rows(most).size() == 3);
        // Low Tide, with two plays, leads the most-played list.
        assertEquals("Low Tide", rows(most).get(0));
        RecyclerView recent = open(PlaylistRecentlyPlayedActivity.class).findViewById(R.id.rv_song);
        await(() -> rows(recent).size() == 3);
        // Recently played lists the latest play first and each song only once.
        assertEquals(Arrays.asList("Paper Boats", "Low Tide", "Morning Light"), rows(recent));
    }

    @Implements(MediaMetadataRetriever.class)
    public static class Art extends ShadowMediaMetadataRetriever {
        /**
         * Embedded picture bytes keyed by data source; a source without an entry gives null,
         * meaning no picture.
         */
        static final Map<DataSource, byte[]> PICS = new HashMap<>();

        @Implementation
        protected byte[] getEmbeddedPicture() {
            // Reads the retriever shadow's private dataSource field to find the entry.
            return PICS.get(ReflectionHelpers.<DataSource>getField(this, "dataSource"));
        }
    }

    @Test
    @Config(shadows = Art.class)
    public void albumArtFromFileOrPlaceholder() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8 x 8 PNG becomes the embedded art of the first song only.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        List<Song> q = NormalSongLoader.getAllSongs(app);
        Art.PICS.put(DataSource.toDataSource(q.get(0).path), png.toByteArray());
        PlayQueue.play(q, q.get(0));
        PlayingCardActivity c = open(PlayingCardActivity.class);
        c.play();
        ImageView iv = c.findViewById(R.id.iv_thumb);
        // A created-from resource id of -1 means the bitmap was decoded from the file, not loaded
        // from a resource.
        await(() -> iv.getDrawable() instanceof BitmapDrawable && shadowOf(iv.getDrawable()).getCreatedFromResId() == -1);
        c.playNext();
        // The next song has no picture, so the placeholder resource is shown.
        await(() -> shadowOf(iv.getDrawable()).getCreatedFromResId() == R.drawable.ic_playing_card_default_thumb);
    }

    @Test
    public void playModesPickTheNextSongAndRemovalKeepsTheCurrentOne() {
        List<Song> s = NormalSongLoader.getAllSongs(app);
        PlayQueue.play(s, s.get(2));
        // Starting at the last of three songs, next wraps round to the first in mode 0.
        MusicPlayer.skipToNext();
        assertEquals(s.get(0), MusicPlayer.getCurrentSong());
        MusicPlayer.skipToPrevious();
        assertEquals(s.get(2), MusicPlayer.getCurrentSong());
        // The first cycle reorders the player's queue with the current song first and every song
        // kept, while PlayQueue keeps the list's order.
        MusicPlayer.cyclePlayMode();
        assertEquals(s.get(2), MusicPlayer.getQueue().get(0));
        assertTrue(MusicPlayer.getQueue().containsAll(s));
        assertEquals(s, PlayQueue.getSongs());
        // The second cycle puts the original order back; next followed by previous returns to the
        // same song.
        MusicPlayer.cyclePlayMode();
        MusicPlayer.skipToNext();
        MusicPlayer.skipToPrevious();
        assertEquals(s.get(2), MusicPlayer.getCurrentSong());
        assertEquals(s, MusicPlayer.getQueue());
        // A third cycle comes back to mode 0, so the modes cycle through three values.
        MusicPlayer.cyclePlayMode();
        assertEquals(0, MusicPlayer.getPlayMode());
        // Removing a song other than the current one keeps the current song.
        MusicPlayer.removeSongs(s.subList(0, 1));
        assertEquals(s.get(2), MusicPlayer.getCurrentSong());
        // Removing the current song s2 moves to s1, the only song left.
        MusicPlayer.removeSongs(s.subList(2, 3));
        assertEquals(s.get(1), MusicPlayer.getCurrentSong());
        PlayQueue.updateQueue(s, s.get(1));
        // With the full queue back, removing the current s1 moves on to the following s2; removing
        // every song leaves no current song.
        MusicPlayer.removeSongs(s.subList(1, 2));
        assertEquals(s.get(2), MusicPlayer.getCurrentSong());
        MusicPlayer.removeSongs(s);
        assertNull(MusicPlayer.getCurrentSong());
    }

    @Test
    public void playlistStoreKeepsFavouritesFirstAndTogglesThem() {
        List<Song> s = NormalSongLoader.getAllSongs(app);
        List<Playlist> p = PlaylistStore.getPlaylists(app);
        // Favorites is always the first stored playlist.
        assertEquals("Favorites", p.get(0).name);
        Playlist mine = new Playlist("mine");
        p.add(mine);
        // The list with mine added is saved under the key playlist.
        PlaylistStore.savePlaylists(app, "playlist", p);
        assertFalse(Playlist.isFavoritePlaylist(app, mine));
        PlaylistStore.addSongs(app, mine, s);
        PlaylistStore.toggleFavorite(app, s.get(0));
        PlaylistStore.toggleFavorite(app, s.get(1));
        PlaylistStore.toggleFavorite(app, s.get(1));
        assertTrue(PlaylistStore.isFavorite(app, s.get(0)));
        assertFalse(PlaylistStore.isFavorite(app, s.get(1)));
        // The song is removed from every playlist: favourites become empty and mine loses its
        // first song.
        PlaylistStore.removeSongFromPlaylists(app, s.get(0));
        assertTrue(Playlist.getFavoritePlaylist(app).songs.isEmpty());
        assertEquals(s.subList(1, 3), PlaylistStore.getPlaylist(app, "mine").songs);
    }

    @Test
    public void loadersGroupAndFindMusicOnly() {
        ContentValues v = new ContentValues();
        v.put("_data", "/sdcard/Ringtones/bell.ogg");
        // A row with is_music 0 must not show up as a song, album or folder.
        v.put("is_music", 0);
        app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, v);
        // Sorting by title fixes the indices: Low Tide, Morning Light, Paper Boats.
        NormalSongLoader.saveSortOrder(app, "title COLLATE NOCASE ASC");
        List<Song> s = NormalSongLoader.getAllSongs(app);
        Song low = s.get(0);
        assertEquals(Arrays.asList("Low Tide", "Mira Vale", "Coastline", "/sdcard/Music/Coastline/low_tide.mp3", 243000L),
                Arrays.asList(low.name, low.artist, low.album, low.path, low.duration));
        List<AlbumItem> albums = AlbumSongLoader.loadAlbums(app);
        assertEquals(Arrays.asList("Coastline", "Harbour"), Arrays.asList(albums.get(0).name, albums.get(1).name));
        // Harbour holds the other two songs in the same title order.
        assertEquals(s.subList(1, 3), albums.get(1).songs);
        assertEquals(s.subList(1, 3), AlbumSongLoader.getAlbum(app, s.get(1).albumId).songs);
        // An unknown album id gives an album with no songs rather than null.
        assertTrue(AlbumSongLoader.getAlbum(app, "99").songs.isEmpty());
        List<ArtistItem> artists = ArtistSongLoader.loadArtists(app);
        assertEquals(2, artists.size());
        assertEquals(s.subList(1, 3), ArtistSongLoader.getArtist(app, s.get(2).artistId).getSongs());
        List<Folder> folders = LocalFolderLoader.getFolders(app);
        // Only two folders, so the non-music row's folder is left out.
        assertEquals(Arrays.asList(new Folder("", "/sdcard/Music/Coastline"), new Folder("", "/sdcard/Music/Harbour")), folders);
        // The folder name is the last part of its path.
        assertEquals("Harbour", folders.get(1).name);
        assertEquals(s.subList(1, 3), folders.get(1).songs);
        assertEquals(low, NormalSongLoader.findById(app, low.id));
        LocalFolderLoader.removeSong(app, low);
        assertNull(NormalSongLoader.findById(app, low.id));
        // Removing Low Tide empties Coastline, so that folder is no longer listed.
        assertEquals(1, LocalFolderLoader.getFolders(app).size());
    }
}
