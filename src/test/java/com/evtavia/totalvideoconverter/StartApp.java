/*
 * Holds the helpers the other tests share: addVideo inserts a media-store row, start grants the
 * read permission and opens the start screen, title reads one item's caption from the grid.
 * printGridTitles walks the folder recursively, adds every regular file as a video and prints each
 * grid title, printing nothing when the grid got no adapter.
 */
package com.evtavia.totalvideoconverter;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mediastore.MediaStoreProvider;

/**
 * Starts the app under Robolectric over the files found under the folder given as -Dvideos, a
 * media-store row each, and prints the titles that its grid shows:
 * mvn test -Dtest=StartApp -Dvideos=FOLDER
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Before
    public void registerMediaStore() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    /** Adds a video row for the file: its path, and its folder's bucket id (returned) and name. */
    static long addVideo(String path) {
        File folder = new File(path).getParentFile();
        // The bucket id is the hash of the lower-cased folder path, so files in one folder share a
        // bucket, /sdcard/Movies and /sdcard/movies fall together, and so would two folders whose
        // hashes collide.
        long bucketId = folder.getPath().toLowerCase().hashCode();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DATA, path);
        values.put(MediaStore.Video.Media.BUCKET_ID, bucketId);
        values.put(MediaStore.Video.Media.BUCKET_DISPLAY_NAME, folder.getName());
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        return bucketId;
    }

    static MyVideoToMP3Activity start() {
        // Granting before setupActivity makes onCreate fill the grid at once instead of asking for
        // the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MyVideoToMP3Activity.READ_PERMISSION);
        return Robolectric.setupActivity(MyVideoToMP3Activity.class);
    }

    static String title(GridView grid, int i) {
        return ((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.gcTextViewServiceTitle)).getText().toString();
    }

    @Test
    public void printGridTitles() throws Exception {
        // A relative -Dvideos path resolves against the working directory; with the property
        // unset, new File(null) throws NullPointerException.
        try (Stream<Path> files = Files.walk(new File(System.getProperty("videos")).getAbsoluteFile().toPath())) {
            files.filter(Files::isRegularFile).forEach(file -> addVideo(file.toString()));
        }
        GridView grid = start().gridView;
        for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
            System.out.println(title(grid, i));
        }
    }
}
