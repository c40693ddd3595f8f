/*
 * Sets the shared AppConfig.typeface first, then fills the folder grid only while the read
 * permission is held: at once if it is already granted, otherwise from the permission callback.
 * loadFolders makes one pass over the media store, keeps the first row seen for each bucket id and
 * hands VideoGridAdapter a list of folder items plus a parallel list of thumbnail paths.
 */
package com.evtavia.totalvideoconverter;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.GridView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The start screen. Loads the app font, then shows one thumbnail per video folder once the read
 * permission is granted. A tap on a thumbnail opens ListVideoActivity for that folder.
 */
public class MyVideoToMP3Activity extends AppCompatActivity {
    /**
     * Android 13 (API 33) split storage reads into per-media permissions, so newer devices ask for
     * READ_MEDIA_VIDEO and older ones for READ_EXTERNAL_STORAGE.
     */
    static final String READ_PERMISSION = Build.VERSION.SDK_INT >= 33
            ? Manifest.permission.READ_MEDIA_VIDEO : Manifest.permission.READ_EXTERNAL_STORAGE;
    GridView gridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.myvideotomp3activity);
        AppConfig.typeface = Typeface.createFromAsset(getAssets(), AppConfig.fontFileName);
        gridView = findViewById(R.id.gridView);
        if (ContextCompat.checkSelfPermission(this, READ_PERMISSION) == PackageManager.PERMISSION_GRANTED) {
            loadFolders();
        } else {
            // The callback below fills the grid for any request code once the first result is a
            // grant; a denial leaves the grid with no adapter.
            ActivityCompat.requestPermissions(this, new String[]{READ_PERMISSION}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadFolders();
        }
    }

    /**
     * One VideoItem per bucket, its path the folder of the bucket's first video. With no videos the
     * grid stays empty, as VideoGridAdapter needs at least one item.
     */
    private void loadFolders() {
        List<VideoItem> folders = new ArrayList<>();
        List<String> thumbnails = new ArrayList<>();
        Set<Long> buckets = new HashSet<>();
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.BUCKET_ID, MediaStore.Video.Media.DATA}, null, null, null);
        while (cursor.moveToNext()) {
            long bucketId = cursor.getLong(0);
            // Set.add returns false for a bucket already seen, so with a.mp4 and c.mp4 both in
            // /sdcard/Movies only the row the cursor yields first makes an item and gives the
            // folder path.
            if (buckets.add(bucketId)) {
                VideoItem item = new VideoItem();
                // index equals the item's position in folders, which is also its thumbnail's
                // position in thumbnails.
                item.index = folders.size();
                item.path = new File(cursor.getString(1)).getParent();
                folders.add(item);
                thumbnails.add(VideoThumbnailHelper.getBucketThumbnailPath(this, bucketId));
            }
        }
        cursor.close();
        if (folders.isEmpty()) {
            return;
        }
        VideoGridAdapter adapter = new VideoGridAdapter(this, folders);
        adapter.addPaths(thumbnails);
        gridView.setAdapter(adapter);
    }
}
