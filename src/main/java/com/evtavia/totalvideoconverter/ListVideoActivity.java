/*
 * Reads the path of every video in the media store, sorted by path, keeps those whose parent
 * folder equals AppConfig.selectedPath and lists their file names. titles and paths are filled in
 * step, so a tapped position picks both the name and the full path.
 */
package com.evtavia.totalvideoconverter;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the videos whose files lie in the folder AppConfig.selectedPath. A tap stores the video in
 * AppConfig and opens VideoToMP3PreViewActivity.
 */
public class ListVideoActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.listvideoactivity);
        final ArrayList<String> titles = new ArrayList<>();
        final ArrayList<String> paths = new ArrayList<>();
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DATA}, null, null, MediaStore.Video.Media.DATA);
        while (cursor.moveToNext()) {
            File file = new File(cursor.getString(0));
            // An exact string match: /sdcard/Movies/clips/d.mp4 has parent /sdcard/Movies/clips,
            // so the /sdcard/Movies list leaves it out.
            if (file.getParent().equals(AppConfig.selectedPath)) {
                titles.add(file.getName());
                paths.add(file.getPath());
            }
        }
        cursor.close();
        ListView listView = findViewById(R.id.listView);
        listView.setAdapter(new TextSpinnerAdapter(this, titles));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The choice goes into static AppConfig fields before the preview starts, because
                // the intent carries no extras and these fields are all that reaches the next
                // screen.
                AppConfig.selectedPosition = position;
                AppConfig.selectedTitle = titles.get(position);
                AppConfig.selectedFileName = paths.get(position);
                startActivity(new Intent(ListVideoActivity.this, VideoToMP3PreViewActivity.class));
            }
        });
    }
}
