/*
 * Runs the start screen, the folder list and the thumbnail lookup against the in-memory media
 * store provider, registered for the authority media before each test and filled through
 * StartApp.addVideo. The tests follow the app's flow: permission request, grid of folders, folder
 * tap into ListVideoActivity, video tap into the preview, with the selection landing in AppConfig
 * along the way.
 */
package com.evtavia.totalvideoconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mediastore.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class AppFlowTest {
    @Before
    public void registerMediaStore() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    @Test
    public void startShowsOneItemPerFolderOnceReadIsGranted() {
        // Two videos share /sdcard/Movies, so three rows make two grid items, in the order their
        // buckets first appear.
        StartApp.addVideo("/sdcard/Movies/a.mp4");
        StartApp.addVideo("/sdcard/DCIM/b.mp4");
        StartApp.addVideo("/sdcard/Movies/c.mp4");
        ContentValues emptyThumbnail = new ContentValues();
        // Ties the thumbnail row to the first inserted video, a.mp4, whose _id is 1 as SQLite
        // numbers the first row of a new table.
        emptyThumbnail.put(MediaStore.Video.Thumbnails.VIDEO_ID, 1);
        emptyThumbnail.put(MediaStore.Video.Thumbnails.DATA, "");
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, emptyThumbnail);
        // Cleared so the next assert shows that onCreate loaded the font itself.
        AppConfig.typeface = null;
        MyVideoToMP3Activity activity = Robolectric.setupActivity(MyVideoToMP3Activity.class);
        assertNotNull(AppConfig.typeface);
        // No permission was granted, so onCreate only asked for it and set no adapter.
        assertNull(activity.gridView.getAdapter());
        assertEquals(MyVideoToMP3Activity.READ_PERMISSION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // Calls the callback directly, as a granting user would, which fills the grid.
        activity.onRequestPermissionsResult(1, new String[]{MyVideoToMP3Activity.READ_PERMISSION}, new int[]{PackageManager.PERMISSION_GRANTED});
        GridView grid = activity.gridView;
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("/sdcard/Movies", StartApp.title(grid, 0));
        assertEquals("/sdcard/DCIM", StartApp.title(grid, 1));
    }

    @Test
    public void emptyMediaStoreOpensAnEmptyGrid() {
        // With no rows no bucket is found, so loadFolders returns before setting an adapter.
        assertNull(StartApp.start().gridView.getAdapter());
    }

    @Test
    public void folderTapOpensItsListAndVideoTapOpensThePreview() {
        StartApp.addVideo("/sdcard/DCIM/b.mp4");
        StartApp.addVideo("/sdcard/Movies/a.mp4");
        // d.mp4 gets its own bucket /sdcard/Movies/clips, so the grid has three items and the
        // /sdcard/Movies list later holds only a.mp4.
        StartApp.addVideo("/sdcard/Movies/clips/d.mp4");
        MyVideoToMP3Activity start = StartApp.start();
        GridView grid = start.gridView;
        // Item 1 is /sdcard/Movies, the second bucket inserted; clicking its image must set
        // AppConfig.selectedPath and start ListVideoActivity.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.gcImageViewService).performClick();
        assertEquals("/sdcard/Movies", AppConfig.selectedPath);
        Intent open = shadowOf(start).getNextStartedActivity();
        assertEquals(ListVideoActivity.class.getName(), open.getComponent().getClassName());

        // Built from the very intent the start screen fired, so it opens as real navigation would.
        ListVideoActivity list = Robolectric.buildActivity(ListVideoActivity.class, open).setup().get();
        ListView listView = list.findViewById(R.id.listView);
        assertEquals(1, listView.getAdapter().getCount());
        assertEquals("a.mp4", listView.getAdapter().getItem(0));
        shadowOf(listView).performItemClick(0);
        assertEquals("/sdcard/Movies/a.mp4", AppConfig.selectedFileName);
        assertEquals("a.mp4", AppConfig.selectedTitle);
        assertEquals(VideoToMP3PreViewActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void thumbnailIsTheThumbnailRowElseTheVideoElseEmpty() {
        long withThumbnail = StartApp.addVideo("/sdcard/Movies/a.mp4");
        long withoutThumbnail = StartApp.addVideo("/sdcard/DCIM/b.mp4");
        ContentValues thumbnail = new ContentValues();
        thumbnail.put(MediaStore.Video.Thumbnails.VIDEO_ID, 1);
        thumbnail.put(MediaStore.Video.Thumbnails.DATA, "/sdcard/.thumbnails/1.jpg");
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, thumbnail);

        // withThumbnail's bucket holds video 1, so its thumbnail row is returned; the DCIM bucket
        // has none and falls back to its video path, and bucket 42, which no row has, gives an
        // empty string.
        assertEquals("/sdcard/.thumbnails/1.jpg", VideoThumbnailHelper.getBucketThumbnailPath(RuntimeEnvironment.getApplication(), withThumbnail));
        assertEquals("/sdcard/DCIM/b.mp4", VideoThumbnailHelper.getBucketThumbnailPath(RuntimeEnvironment.getApplication(), withoutThumbnail));
        assertEquals("", VideoThumbnailHelper.getBucketThumbnailPath(RuntimeEnvironment.getApplication(), 42));
    }
}
