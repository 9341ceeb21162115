// Stand-in for the device's media provider (MediaStore, authority "media"; there is none under
// Robolectric): an in-memory table of audio rows with the MediaStore.Audio.Media columns the app's
// loaders read. Register it with Robolectric.setupContentProvider(MediaStoreProvider.class, "media").
package mediastub;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * Serves content://media/(external|internal)/audio/media[/id]; both volumes share one table.
 * insert fills _id, album_id and artist_id (one id per album / artist name), date_added (now, in
 * seconds), title (from _display_name), _display_name (from _data), is_music (1) and mime_type when
 * they are absent.
 */
public class MediaStoreProvider extends ContentProvider {

    private static final String TABLE = "audio";
    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // With a null database name SQLiteOpenHelper opens an in-memory database, so the rows last
        // only as long as this provider instance, whereas the device's media store keeps its rows
        // on disk.
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " title TEXT, artist TEXT, artist_id INTEGER, album TEXT, album_id INTEGER,"
                        + " _data TEXT, _display_name TEXT, duration INTEGER, date_added INTEGER,"
                        + " is_music INTEGER, is_ringtone INTEGER DEFAULT 0, mime_type TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /** The selection for this uri, or an exception if it is not an audio media uri. */
    private static String where(Uri uri, String selection) {
        List<String> segments = uri.getPathSegments();
        // The first path segment (the volume) is never checked, so external, internal or any other
        // volume name all read and write this one table, unlike the platform provider, which keeps
        // the internal and external volumes apart.
        boolean audio = segments.size() >= 3 && "audio".equals(segments.get(1)) && "media".equals(segments.get(2));
        if (!audio || segments.size() > 4) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        if (segments.size() == 3) {
            return selection;
        }
        String byId = "_id=" + Long.parseLong(segments.get(3));
        return TextUtils.isEmpty(selection) ? byId : byId + " AND (" + selection + ")";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return helper.getReadableDatabase().query(TABLE, projection, where(uri, selection), selectionArgs,
                null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (!TextUtils.isEmpty(where(uri, null))) {
            throw new IllegalArgumentException("Insert into a row URI " + uri);
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues row = new ContentValues(values);
        String path = row.getAsString("_data");
        if (!row.containsKey("_display_name") && path != null) {
            row.put("_display_name", new File(path).getName());
        }
        if (!row.containsKey("title")) {
            String name = row.getAsString("_display_name");
            row.put("title", name == null ? MediaStore.UNKNOWN_STRING : name.replaceFirst("\\.[^.]*$", ""));
        }
        fillId(db, row, "album");
        fillId(db, row, "artist");
        if (!row.containsKey("date_added")) {
            row.put("date_added", System.currentTimeMillis() / 1000);
        }
        if (!row.containsKey("is_music")) {
            row.put("is_music", 1);
        }
        if (!row.containsKey("mime_type") && path != null) {
            row.put("mime_type", mimeType(path));
        }
        long id = db.insert(TABLE, null, row);
        return id == -1 ? null : ContentUris.withAppendedId(uri, id);
    }

    /** Sets <name>_id to the id other rows of the same <name> have, or to a new one. */
    private static void fillId(SQLiteDatabase db, ContentValues row, String name) {
        if (row.containsKey(name + "_id")) {
            return;
        }
        if (row.getAsString(name) == null) {
            row.put(name, MediaStore.UNKNOWN_STRING);
        }
        long id;
        try (Cursor c = db.rawQuery("SELECT " + name + "_id FROM " + TABLE + " WHERE " + name + "=? LIMIT 1",
                new String[]{row.getAsString(name)})) {
            id = c.moveToFirst() ? c.getLong(0)
                    : DatabaseUtils.longForQuery(db, "SELECT IFNULL(MAX(" + name + "_id), 0) + 1 FROM " + TABLE, null);
        }
        row.put(name + "_id", id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete(TABLE, where(uri, selection), selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update(TABLE, values, where(uri, selection), selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        // This stub always reports null, whereas the platform media provider gives a MIME type for
        // audio media URIs: the directory type for the table URI and the item type for a
        // single-row URI.
        return null;
    }

    private static String mimeType(String path) {
        String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
        switch (ext) {
            case "mp3": return "audio/mpeg";
            case "m4a": return "audio/mp4";
            case "ogg": return "audio/ogg";
            case "wav": return "audio/x-wav";
            case "flac": return "audio/flac";
            default: return "audio/*";
        }
    }

    /**
     * Inserts songs into the provider registered for "media": from a directory, every mp3, m4a,
     * ogg, wav and flac file in it (recursively; title = file name without extension, artist and
     * album unknown, duration 0); from a text file, one song per non-blank line
     * "title|artist|album|path|durationMs". Returns the number of songs inserted.
     */
    public static int loadSongs(ContentResolver resolver, File dirOrListFile) throws IOException {
        int count = 0;
        if (dirOrListFile.isDirectory()) {
            File[] files = dirOrListFile.listFiles();
            if (files == null) {
                return 0;
            }
            Arrays.sort(files);
            for (File file : files) {
                if (file.isDirectory()) {
                    count += loadSongs(resolver, file);
                } else if (file.getName().toLowerCase().matches(".*\\.(mp3|m4a|ogg|wav|flac)")) {
                    String title = file.getName().replaceFirst("\\.[^.]*$", "");
                    insert(resolver, title, MediaStore.UNKNOWN_STRING, MediaStore.UNKNOWN_STRING,
                            file.getAbsolutePath(), 0);
                    count++;
                }
            }
            return count;
        }
        try (BufferedReader reader = new BufferedReader(new FileReader(dirOrListFile))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.trim().isEmpty()) {
                    continue;
                }
                String[] fields = line.split("\\|", -1);
                if (fields.length < 5) {
                    throw new IOException("Expected title|artist|album|path|durationMs: " + line);
                }
                insert(resolver, fields[0].trim(), fields[1].trim(), fields[2].trim(), fields[3].trim(),
                        Long.parseLong(fields[4].trim()));
                count++;
            }
        }
        return count;
    }

    private static void insert(ContentResolver resolver, String title, String artist, String album,
                               String path, long durationMs) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.TITLE, title);
        values.put(MediaStore.Audio.Media.ARTIST, artist);
        values.put(MediaStore.Audio.Media.ALBUM, album);
        values.put(MediaStore.Audio.Media.DATA, path);
        values.put(MediaStore.Audio.Media.DURATION, durationMs);
        resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
    }
}
