/*
 * Preview screen for a converted file. onCreate prepares and starts the MediaPlayer on the path
 * from AppConfig, and a Runnable posted through a Handler every 100 ms copies the player's
 * position and length into two time labels and the seek bar. Dragging the bar stops that loop,
 * seeks to the chosen percentage and restarts it. Share buttons send the file as a FileProvider
 * content URI with a read grant, and the menu shares a text link or opens store pages. Back and Up
 * stop playback and return to MyVideoToMP3Activity, and onDestroy removes the callback before
 * releasing the player.
 */
package com.evtavia.totalvideoconverter;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

import java.io.File;

/**
 * Plays the file named in AppConfig.selectedFileName and shows its position on a 0–100 seek bar.
 * Every share button pauses playback before handing the file to another app, so the seek bar still
 * seeks afterwards.
 */
public class VideoToMP3PreViewActivity extends AppCompatActivity implements DiscreteSeekBar.OnProgressChangeListener {
    // The FileProvider in the manifest that hands the file to other apps as a content URI.
    static final String AUDIO_AUTHORITY = "com.evtavia.totalvideoconverter.fileprovider";
    AudioManager audioManager;
    /**
     * Copied from AppConfig.selectedFileName in onCreate; every share button builds its content
     * URI from this path.
     */
    String audioPath;
    /**
     * Holds a percentage of the track, 0 to 100 once onCreate sets the max, not milliseconds.
     */
    DiscreteSeekBar seekBar;
    MediaPlayer mediaPlayer;
    TextView fileNameView;
    TimeFormatter timeFormatter;
    private Handler handler;
    TextView startTimeView;
    TextView endTimeView;
    /**
     * Read when the activity object is built, so a typeface assigned to AppConfig afterwards
     * doesn't reach the time labels.
     */
    Typeface typeface = AppConfig.typeface;
    ImageView facebookButton,instagramButton,twitterButton,whatsappButton,shareButton;


    private AdView adView;

    /**
     * Creating the player and Handler with the object, before onCreate, lets the runnable and
     * lifecycle methods use them without null checks; new Handler() binds to the looper of the
     * constructing thread.
     */
    public VideoToMP3PreViewActivity() {
        this.mediaPlayer = new MediaPlayer();
        this.handler = new Handler();

    }

    /**
     * Refreshes both labels and the bar, then reposts itself 100 ms later only while the player is
     * playing; once playback is paused or finished it stops, and startProgressUpdates must post it
     * again.
     */
    private Runnable progressRunnable = new Runnable() {
        @SuppressLint("NewApi")
        public void run() {
            long totalDuration = mediaPlayer.getDuration();
            long currentDuration = mediaPlayer.getCurrentPosition();
            endTimeView.setText(timeFormatter.formatTime(totalDuration));
            endTimeView.setTypeface(typeface);
            startTimeView.setText(timeFormatter.formatTime(currentDuration));
            startTimeView.setTypeface(typeface);
            // For example, 30000 ms of 120000 ms gives 30/120, so the bar shows 25.
            int progress = timeFormatter.toProgress(currentDuration, totalDuration);
            seekBar.setProgress(progress);
            if (mediaPlayer.isPlaying()) {
                handler.postDelayed(this, 100);
            }
        }
    };

    /**
     * Treats the NameNotFoundException from getPackageInfo as not installed; a normal return
     * counts as installed.
     */
    private boolean isAppInstalled(String packageName, Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Stops the refresh loop while the user drags, so the runnable doesn't move the thumb away
     * from the finger.
     */
    public void onStartTrackingTouch(DiscreteSeekBar discreteSeekBar) {
        this.handler.removeCallbacks(this.progressRunnable);
    }

    /**
     * Left empty: seeking happens once when the drag ends, not for each intermediate value.
     */
    public void onProgressChanged(DiscreteSeekBar discreteSeekBar, int i, boolean b) {
    }

    /**
     * Converts the bar's percentage back to milliseconds, seeks, and restarts the loop: 25 on a
     * 120000 ms track seeks to 30000. Removing callbacks first leaves a single copy of the
     * runnable queued. If the player is paused, the restarted runnable updates the labels once and
     * then stops.
     */
    public void onStopTrackingTouch(DiscreteSeekBar discreteSeekBar) {
        this.handler.removeCallbacks(this.progressRunnable);
        int totalDuration = this.mediaPlayer.getDuration();
        int currentPosition = this.timeFormatter.toSeekPosition(discreteSeekBar.getProgress(), totalDuration);
        this.mediaPlayer.seekTo(currentPosition);
        this.startProgressUpdates();
    }

    /**
     * True when an active network is connected or connecting; here it decides whether the banner
     * stays visible.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Posts one refresh 100 ms out; the runnable keeps itself going from there while the player
     * plays.
     */
    public void startProgressUpdates() {
        this.handler.postDelayed(this.progressRunnable, 100);
    }

    /**
     * Stops rather than pauses, since the screen is being left. CLEAR_TOP brings back an existing
     * MyVideoToMP3Activity, and finish removes this screen, whose onDestroy then releases the
     * player.
     */
    public void onBackPressed() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        Intent front = new Intent(getApplicationContext(), MyVideoToMP3Activity.class);
        front.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(front);
        this.finish();
    }

    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.videotomp3converterpreviewactivity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView mTitle = toolbar.findViewById(R.id.toolbar_title);
        mTitle.setText(R.string.app_name);
        mTitle.setTypeface(AppConfig.typeface);
        this.setSupportActionBar(toolbar);
        ActionBar actionBar = this.getSupportActionBar();
        // The layout's toolbar must yield an action bar, since both calls below use it.
        assert actionBar != null;
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        this.audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        try {


            timeFormatter = new TimeFormatter();
            seekBar = (DiscreteSeekBar) findViewById(R.id.seekBar1);
            startTimeView = (TextView) findViewById(R.id.start);
            endTimeView = (TextView) findViewById(R.id.end);
            fileNameView = (TextView) findViewById(R.id.Filename);
            seekBar.setOnProgressChangeListener(VideoToMP3PreViewActivity.this);
            audioPath = AppConfig.selectedFileName;
            fileNameView.setText(AppConfig.selectedFileName);
            fileNameView.setTypeface(AppConfig.typeface);
            // reset returns the player to idle so setDataSource is allowed; prepare is synchronous
            // and blocks the main thread until the file is ready for start.
            mediaPlayer.reset();
            // If setDataSource or prepare throws, control jumps to the catches below, so no share
            // listener is set and the refresh loop never starts, though the banner still loads.
            mediaPlayer.setDataSource(audioPath);
            mediaPlayer.prepare();
            mediaPlayer.start();
            // A max of 100 lets toProgress percentages map straight onto the bar.
            seekBar.setProgress(0);
            seekBar.setMax(100);
            startProgressUpdates();


            // Each app-specific button checks that its app is installed, pauses playback, and sends
            // the file as an EXTRA_STREAM content URI to that package only.
            facebookButton=(ImageView)findViewById(R.id.BtnFacebook);
            instagramButton=(ImageView)findViewById(R.id.BtnInstagram);
            twitterButton=(ImageView)findViewById(R.id.BtnTweeters);
            whatsappButton=(ImageView)findViewById(R.id.BtnWhatsapp);
            shareButton=(ImageView)findViewById(R.id.BtnShare);





            // Runs later on a click, outside onCreate's try block, so an exception thrown in here
            // is not caught by it.
            facebookButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Checks the package first, so a missing app gets a toast instead of a chooser
                    // with nothing to offer.
                    if (isAppInstalled("com.facebook.katana", VideoToMP3PreViewActivity.this)) {
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.pause();
                        }


                        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                        shareIntent.setType("audio/*");

                        shareIntent.setPackage("com.facebook.katana");
                        // getUriForFile throws IllegalArgumentException when the file lies outside
                        // the roots configured for this authority.
                        shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(VideoToMP3PreViewActivity.this, AUDIO_AUTHORITY, new File(audioPath)));
                        // The read grant lets the receiving app open the content URI without its
                        // own storage access.
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // setPackage limits the chooser to activities of that one app that accept
                        // an audio stream.
                        startActivity(Intent.createChooser(shareIntent, "Share using"));
                    } else {
                        Toast.makeText(getApplicationContext(), "Please Install Facebook", Toast.LENGTH_LONG).show();
                    }
                }
            });

            instagramButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same flow as the first button, with a different target package and toast
                    // text.
                    if (isAppInstalled("com.instagram.android", VideoToMP3PreViewActivity.this)) {
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.pause();
                        }
                        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                        shareIntent.setType("audio/*");
                        shareIntent.setPackage("com.instagram.android");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(VideoToMP3PreViewActivity.this, AUDIO_AUTHORITY, new File(audioPath)));
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(Intent.createChooser(shareIntent, "Share using"));
                    } else {
                        Toast.makeText(getApplicationContext(), "Please Install Instagram", Toast.LENGTH_LONG).show();
                    }
                }
            });

            whatsappButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isAppInstalled("com.whatsapp", VideoToMP3PreViewActivity.this)) {
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.pause();
                        }
                        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                        shareIntent.setType("audio/*");
                        shareIntent.setPackage("com.whatsapp");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(VideoToMP3PreViewActivity.this, AUDIO_AUTHORITY, new File(audioPath)));
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(Intent.createChooser(shareIntent, "Share using"));
                    } else {
                        Toast.makeText(getApplicationContext(), "Please Install Whatsapp", Toast.LENGTH_LONG).show();
                    }
                }
            });

            twitterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isAppInstalled("com.twitter.android", VideoToMP3PreViewActivity.this)) {
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.pause();
                        }
                        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                        shareIntent.setType("audio/*");
                        shareIntent.setPackage("com.twitter.android");

                        shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(VideoToMP3PreViewActivity.this, AUDIO_AUTHORITY, new File(audioPath)));
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(Intent.createChooser(shareIntent, "Share using"));
                    } else {
                        Toast.makeText(getApplicationContext(), "Please Install Twitter", Toast.LENGTH_LONG).show();
                    }
                }
            });


            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Pauses like the other buttons but skips the installed check, since any app
                    // may answer.
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    }
                    // No setPackage here, so the chooser lists every app that accepts an audio
                    // stream.
                    Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    shareIntent.setType("audio/*");

                    shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(VideoToMP3PreViewActivity.this, AUDIO_AUTHORITY, new File(audioPath)));
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(shareIntent, "Share using"));
                }
            });

        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (NoSuchMethodError e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs after the try block, so the banner is requested even if playback setup failed; when
        // no network is reported it is hidden, not skipped.
        this.adView = (AdView) this.findViewById(R.id.banner_AdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setVisibility(this.isNetworkAvailable() ? View.VISIBLE : View.GONE);
    }

    /**
     * Ends the refresh loop and frees the player, which would otherwise keep playing.
     */
    @Override
    protected void onDestroy() {
        // Removed before release, so no queued refresh calls getDuration on a released player.
        this.handler.removeCallbacks(this.progressRunnable);
        mediaPlayer.release();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home branch returns true at once; the other branches fall through to the superclass
        // for the return value.
        int id = item.getItemId();

        // The toolbar's Up arrow, enabled in onCreate, acts like Back: it stops playback, returns
        // to MyVideoToMP3Activity and finishes this screen.
        if (item.getItemId() == android.R.id.home) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            Intent front = new Intent(this, MyVideoToMP3Activity.class);
            front.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(front);
            finish();
            return true;
        }
        // Pauses, then sends the promo message with the app link appended directly after it as
        // plain text; no chooser wraps this intent.
        if (id == R.id.shareapp) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
            String data = AppConfig.shareMessage + AppConfig.shareUrl;
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);

            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, data);
            startActivity(sendIntent);
        } else if (id == R.id.moreapp) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
            Uri marketUri = Uri.parse(AppConfig.developerUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, marketUri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
            }
        } else if (id == R.id.rateus) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
            Uri marketUri = Uri.parse(AppConfig.shareUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, marketUri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
            }
        }
        // Handled menu items still go through the superclass, which supplies the return value.
        return super.onOptionsItemSelected(item);
    }
}
