/*
 * Finds a picture path for a media-store bucket. It takes the first video whose BUCKET_ID matches,
 * then asks the video thumbnails table for that video's row. With no thumbnail row it returns the
 * video file's own path, and with no video in the bucket it returns an empty string.
 */
package com.evtavia.totalvideoconverter;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

public class VideoThumbnailHelper {
    public static String getBucketThumbnailPath(Context context, long id) {
        String out = "";
        Cursor cc = null;
        String columnName = MediaStore.Video.Media.BUCKET_ID;
        String selection = columnName + " = ?";
        String idText=String.valueOf(id);
        Log.e("id",idText);
        String[] selectionArgs = {idText};
        Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

        ContentResolver content_resolver = context.getContentResolver();
        // A null projection returns every column, so _ID and DATA can both be read from this
        // cursor.
        cc = content_resolver.query(videoUri, null, selection, selectionArgs, null);
        Log.e("id", "c count "+cc.getCount());
        // Only the first matching video is used; on a fresh cursor, moveToNext lands on row 0.
        if (cc.moveToNext()) {
            int id_index = cc.getColumnIndex(MediaStore.Video.Media._ID);
            String mediaId=cc.getString(id_index);
            selection = MediaStore.Video.Thumbnails.VIDEO_ID + " = ?";
            selectionArgs = new String[]{mediaId};
            Uri thumbnailUri = MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI;
            Cursor cc1 = content_resolver.query(thumbnailUri, null, selection, selectionArgs, null);
            if (cc1 != null && cc1.moveToNext()) {
                int index = cc1.getColumnIndex(MediaStore.Video.Thumbnails.DATA);
                out = cc1.getString(index);
            }
            else {
                int id_index1 = cc.getColumnIndex(MediaStore.Video.Media.DATA);
                out = cc.getString(id_index1);
            }
            cc1.close();
        } else {
            Log.e("id","from else");
        }
        // Closed after both branches, since the fallback still reads DATA from it.
        cc.close();
        return out;
    }
}
