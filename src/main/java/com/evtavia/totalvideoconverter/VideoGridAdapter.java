/*
 * Grid adapter showing one cell per VideoItem, with a thumbnail decoded from the paths list and
 * the item's path as the caption. getView reads paths at the same index as videos, so addPaths
 * must have supplied an entry for every video before the grid draws; an empty entry shows no
 * picture. Tapping a thumbnail stores that item's path in AppConfig.selectedPath and shows an
 * interstitial ad if one has loaded. The ad's close callback, or the lack of a loaded ad, opens
 * ListVideoActivity. The ad request starts in the constructor.
 */
package com.evtavia.totalvideoconverter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class VideoGridAdapter extends BaseAdapter {
    int thumbnailSize = 100;
    public List<String> paths = new ArrayList<>();
    Bitmap thumbnail;
    private InterstitialAd interstitialAd;
    /**
     * Static and replaced by each constructor, so every instance inflates with the latest
     * adapter's inflater.
     */
    public static LayoutInflater inflater = null;
    public final Activity activity;
    public List<VideoItem> videos;
    public VideoGridAdapter(Activity context, List<VideoItem> result) {
        Log.e("in","service");
        this.activity = context;
        this.videos= result;
        // Reads the first item, so the constructor needs a non-empty list.
        Log.e("in",result.get(0).path.toString());
        inflater = LayoutInflater.from(activity);

        // Load Interstitial ads
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.InterstitialAd));
        // Navigation waits for the ad to be dismissed, so the tap that showed the ad still ends on
        // ListVideoActivity.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                openListActivity();
            }
        });
        loadAd();
    }

    // load interstitial ad
    private void loadAd() {
        // Skips a request while one is in flight or an ad is already waiting.
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        }
    }

    // show interstitial ad
    private void showAdThenOpenList() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            openListActivity();
        }
    }

    // Open list activity
    private void openListActivity() {

        Intent intent=new Intent(activity,ListVideoActivity.class);
        // CLEAR_TOP reuses a ListVideoActivity already in the back stack and closes the screens
        // above it, instead of adding another copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }
    public void addPaths(List<String> paths_array){
        for (String value: paths_array){
            this.paths.add(value);
        }
    }
    @Override
    public int getCount() {
        return videos.size();
    }
    @Override
    public Object getItem(int i) {
        // Returns the position, not the VideoItem; the click handler gets the item from the
        // thumbnail's tag.
        return i;
    }
    @Override
    public long getItemId(int i) {
        return i;
    }
    @Override
    public View getView(int i, View view, ViewGroup viewGroup){
        View rowView;
        ViewHolder holder;
        // A new cell gets its holder and click listener once; recycled cells keep both, and only
        // the content and tag change per position.
        if (view == null) {
            rowView = inflater.inflate(R.layout.iconlistalbumactivity, null);
            holder = new ViewHolder();
            holder.thumbnailView = (ImageView) rowView.findViewById(R.id.gcImageViewService);
            holder.titleView=(TextView)rowView.findViewById(R.id.gcTextViewServiceTitle);
            holder.thumbnailView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v){
                    try {
                        // The tag is reset to the current VideoItem on every bind, so a recycled
                        // cell reports the video it shows now.
                        VideoItem item=(VideoItem) v.getTag();
                        AppConfig.selectedPath = item.path;
                        showAdThenOpenList();
                    }catch (NumberFormatException e){
                        e.printStackTrace();
                    }catch (NoSuchMethodError e){
                        e.printStackTrace();
                    }catch (IllegalArgumentException e){
                        e.printStackTrace();
                    }catch (NullPointerException e){
                        e.printStackTrace();
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            });
            rowView.setTag(holder);
        }
        else{
            rowView=view;
            holder = (ViewHolder) rowView.getTag();
        }
        String imageName = paths.get(i);
        Log.e("imagename","path "+imageName);
        if (imageName.isEmpty()){
            // Clearing the image keeps a recycled cell from showing the previous video's picture.
            holder.thumbnailView.setImageBitmap(null);
            holder.titleView.setTypeface(AppConfig.typeface);
            holder.titleView.setText(videos.get(i).path);
            holder.thumbnailView.setTag(videos.get(i));
            return rowView;
        }
        else{
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the size, which the sampler needs before the real decode.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imageName, options);
            options.inSampleSize = BitmapSampler.computeInSampleSize(options, thumbnailSize, thumbnailSize);
            options.inJustDecodeBounds = false;
            // Null when the file can't be decoded, which leaves the image view empty.
            thumbnail = BitmapFactory.decodeFile(imageName, options);
            holder.thumbnailView.setImageBitmap(thumbnail);
            holder.titleView.setTypeface(AppConfig.typeface);
            holder.titleView.setText(videos.get(i).path);
            holder.thumbnailView.setTag(videos.get(i));
            return rowView;
        }
    }
    private class ViewHolder {
        private ImageView thumbnailView;
        private TextView titleView;
    }
}
