/*
 * Shows one ringtone item passed in the launching Intent, plays it, and lets the user share it,
 * mark it as a favorite, or install it as the ringtone, notification sound, alarm or a contact's
 * ringtone. The MediaPlayer in rtPlayer and the playState value drive the play/pause icon through
 * updateUI, while mHandler reposts UpdateTimeTask every 100 ms to move the circular progress bar.
 * Installing copies the item's raw resource into a folder under external storage, replaces any
 * MediaStore row for that path, then either sets a system default or updates the picked contact.
 * The contact route runs through pickContactItem and onActivityResult with request code 2115.
 * Three interstitial ads are loaded in onCreate and shown after some taps.
 */
package com.ellenor.iringtone11.ringtonemaker.iringtones.ringtonecutter.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.jackandphantom.circularprogressbar.CircleProgressbar;
import com.ellenor.iringtone11.ringtonemaker.iringtones.ringtonecutter.R;
import com.ellenor.iringtone11.ringtonemaker.iringtones.ringtonecutter.model.iRingtone_IslamicSongsItem;
import com.ellenor.iringtone11.ringtonemaker.iringtones.ringtonecutter.other.iRingtone_AppUtility;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Registered as the completion listener of each MediaPlayer made in play, so onCompletion can
 * reset the progress bar and icon when a clip ends.
 */
public class iRingtone_RTDtlsActivity extends iRingtone_ParentActivity implements MediaPlayer.OnCompletionListener {

    // Player states used by updateUI()
    private static final int SM_IDLE = 0;
    /**
     * Set when playback has started or resumed; updateUI shows the pause icon only in this state.
     */
    private static final int SM_PLAYING = 1;
    /**
     * Used both for a paused clip and for one that played to its end; in both cases a later tap
     * goes through rtPlayer.start() rather than play().
     */
    private static final int SM_STOP = 2;

    /**
     * Created while the activity is constructed on the main thread, so the posted progress task
     * runs on the UI thread and may touch views.
     */
    private Handler mHandler = new Handler();
    /**
     * A single shared instance, so that removeCallbacks in updateProgressBar can cancel the
     * pending post before a new one is queued.
     */
    private Runnable mUpdateTimeTask = new UpdateTimeTask();

    private ImageView buttonPlayPause;
    private CircleProgressbar btnRTProgress;

    private ImageView btnFav;

    /**
     * Null when nothing is loaded; play creates it and stop releases it and sets it back to null,
     * which is how handlePlayPause tells a first tap from a resume.
     */
    private MediaPlayer rtPlayer;
    /**
     * Holds one of the SM_ values; it starts at 0, which is SM_IDLE.
     */
    private int playState;

    private iRingtone_IslamicSongsItem songsItem;

    /**
     * Each of the three interstitials has its own placement string and its own show method, and
     * each is loaded once in onCreate.
     */
    private InterstitialAd interstitialAd;
    private InterstitialAd interstitialAd1;
    private InterstitialAd interstitialAd2;
    private static final String TAG = iRingtone_RTDtlsActivity.class.getSimpleName();
    /**
     * Kept as fields so that the catch blocks in copyFileToExternalStorage can close the same
     * streams the try block opened.
     */
    FileOutputStream out;
    InputStream in;
     @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.iringtone_activity_rt_details);

        // The ad loads start asynchronously here; the show methods later do nothing if a load has
        // not finished.
        loadInterstitialAd();
        loadInterstitialAd1();
        loadInterstitialAd2();
        loadFbBanner(this, findViewById(R.id.banner_container));
        // Expects the launching Intent to carry the item as a Serializable extra under the key
        // "item"; it must be read before buildPageUI, which uses it at once.
        songsItem = (iRingtone_IslamicSongsItem) getIntent().getExtras().getSerializable("item");
        buildPageUI();
        setupButtonLayout();
    }

    /**
     * Builds a 50 dp high banner for the banner_fb4 placement and adds it to the given container;
     * the listener callbacks are all empty.
     */
    public void loadFbBanner(Activity activity, LinearLayout container) {
        AdView adView = new AdView(activity, activity.getString(R.string.banner_fb4), AdSize.BANNER_HEIGHT_50);
        AdListener adListener = new AdListener() {
            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };
        adView.loadAd();
        adView.buildLoadAdConfig().withAdListener(adListener);
        container.addView(adView);
    }
    /**
     * Creates the first interstitial and starts its load; the listener only logs each event, so
     * load failures leave the ad unshown and nothing else.
     */
    public void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.interstitial_fb5));
        InterstitialAdListener listener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e(TAG, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e(TAG, "Interstitial ad dismissed.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");

            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d(TAG, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d(TAG, "Interstitial ad impression logged!");
            }
        };

        InterstitialAd.InterstitialLoadAdConfig loadAdConfig = interstitialAd.buildLoadAdConfig()
                .withAdListener(listener)
                .build();
        interstitialAd.loadAd(loadAdConfig);
    }
    /**
     * Shows the ad only when it has loaded and has not been invalidated; in any other case the tap
     * that triggered it simply shows nothing.
     */
    private void showInterstitialAd() {

        if (interstitialAd == null || !interstitialAd.isAdLoaded()) {
            return;
        }

        if (interstitialAd.isAdInvalidated()) {
            return;
        }
        interstitialAd.show();


    }

    /**
     * Same pattern as loadInterstitialAd, for the interstitial_fb3 placement used after the
     * ringtone option.
     */
    public void loadInterstitialAd1() {
        interstitialAd1 = new InterstitialAd(this, getResources().getString(R.string.interstitial_fb3));
        InterstitialAdListener listener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e(TAG, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e(TAG, "Interstitial ad dismissed.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");

            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d(TAG, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d(TAG, "Interstitial ad impression logged!");
            }
        };

        InterstitialAd.InterstitialLoadAdConfig loadAdConfig = interstitialAd1.buildLoadAdConfig()
                .withAdListener(listener)
                .build();
        interstitialAd1.loadAd(loadAdConfig);
    }
    /**
     * Same checks as showInterstitialAd, applied to the second interstitial.
     */
    private void showInterstitialAd1() {

        if (interstitialAd1 == null || !interstitialAd1.isAdLoaded()) {
            return;
        }

        if (interstitialAd1.isAdInvalidated()) {
            return;
        }
        interstitialAd1.show();


    }

    /**
     * Same pattern again, for the interstitial_fb4 placement used after the notification option.
     */
    public void loadInterstitialAd2() {
        interstitialAd2 = new InterstitialAd(this, getResources().getString(R.string.interstitial_fb4));
        InterstitialAdListener listener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e(TAG, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e(TAG, "Interstitial ad dismissed.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");

            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d(TAG, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d(TAG, "Interstitial ad impression logged!");
            }
        };
        InterstitialAd.InterstitialLoadAdConfig loadAdConfig = interstitialAd2.buildLoadAdConfig()
                .withAdListener(listener)
                .build();
        interstitialAd2.loadAd(loadAdConfig);
    }

    /**
     * Same checks, applied to the third interstitial.
     */
    private void showInterstitialAd2() {
        if (interstitialAd2 == null || !interstitialAd2.isAdLoaded()) {
            return;
        }
        if (interstitialAd2.isAdInvalidated()) {
            return;
        }
        interstitialAd2.show();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player; once rtPlayer is null the pending progress task finds it null and
        // stops reposting itself.
        stop();
    }

    /**
     * Fills in the name and the short duration text, sets the favorite button state, keeps
     * references to the play button and progress bar, and registers the ids that onClick handles.
     */
    private void buildPageUI() {

        TextView tvTime = findViewById(R.id.tvTime);
        TextView textViewName = findViewById(R.id.tvName);
        textViewName.setText(songsItem.getName());
        tvTime.setText(iRingtone_AppUtility.makeShortTimeString(getApplicationContext(), songsItem.getDurationInSec()));
        btnFav = findViewById(R.id.btnFav);
        // The favorite state is looked up by the item's file name, the same key handleFavAction
        // saves under.
        if (iRingtone_AppUtility.isFavItem(getCurrentContext(), songsItem.getFileName())) {
            btnFav.setSelected(true);
        } else {
            btnFav.setSelected(false);
        }

        buttonPlayPause = findViewById(R.id.btnPlayPause);
        btnRTProgress = findViewById(R.id.btnAudioProgress);

        setClick(R.id.btnPlayPause);
        setClick(R.id.btnBack);
        setClick(R.id.btnShare);
        setClick(R.id.btnFav);
        setClick(R.id.btnOption1);
        setClick(R.id.btnOption2);
        setClick(R.id.btnOption3);
        setClick(R.id.btnOption4);

    }

    @Override
    public void onClick(View view) {
        // Options 1 to 4 map to ringtone, contact, notification and alarm, as traced through
        // handleToneSetup and setAsDefaultRingtoneOrNotif.
        switch (view.getId()) {
            case R.id.btnPlayPause:
                handlePlayPause();
                // The ad is attempted after the play toggle, whether or not playback actually
                // started.
                showInterstitialAd();
                break;
            case R.id.btnBack:
                closeActivity();
                break;
            case R.id.btnShare:
                handleShareRT();
                break;
            case R.id.btnFav:
                handleFavAction();
                break;
            case R.id.btnOption1:
                handleToneSetup(1);
                // Only options 1 and 3 are followed by an interstitial; options 2 and 4 show none.
                showInterstitialAd1();
                break;
            case R.id.btnOption2:
                handleToneSetup(2);
                break;
            case R.id.btnOption3:
                handleToneSetup(3);
                showInterstitialAd2();
                break;
            case R.id.btnOption4:
                handleToneSetup(4);
                break;
        }
    }

    private void setupButtonLayout() {
        View btnSetRT = findViewById(R.id.btnOption1);
        View btnSetContact = findViewById(R.id.btnOption2);
        View btnSetNotification = findViewById(R.id.btnOption3);
        View btnSetAlarm = findViewById(R.id.btnOption4);
    }

    /**
     * Opens the system contact picker; the chosen contact comes back through onActivityResult
     * under request code 2115.
     */
    public void pickContactItem() {
        startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 2115);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick with the matching request code goes on; the returned contact URI
        // is passed straight to assignRingToneToContact.
        if (requestCode == 2115 && resultCode == Activity.RESULT_OK) {
            assignRingToneToContact(data.getData());
        }
    }

    @Override
    public void onRequestPermissionsResult(int code, String[] permStr, int[] res) {
        // Only request code 47 is handled; other codes fall through and are ignored.
        switch (code) {
            case 47:
                Map<String, Integer> map = new HashMap<String, Integer>();
                // READ_CONTACTS is seeded as granted and then overwritten by the real results; for
                // example permStr [READ_CONTACTS] with res [PERMISSION_DENIED] stores -1 and the
                // picker stays closed, while results for other permissions alone leave the seed
                // and open it.
                map.put(Manifest.permission.READ_CONTACTS, PackageManager.PERMISSION_GRANTED);
                // An empty result array, as when the request is interrupted, skips the picker.
                if (res.length > 0) {
                    for (int i = 0; i < permStr.length; i++) {
                        map.put(permStr[i], res[i]);
                    }
                    if (map.get(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED)
                        pickContactItem();
                }
                break;
        }
    }

    /**
     * Calls stop first so that any earlier player is released before a new one is built; prepare
     * runs synchronously on the UI thread.
     */
    private void play(iRingtone_IslamicSongsItem item) {
        try {
            stop();
            Uri resUri = item.getUriBy(getCurrentContext());
            rtPlayer = new MediaPlayer();
            rtPlayer.setOnCompletionListener(this);
            rtPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            rtPlayer.setDataSource(getApplicationContext(), resUri);
            rtPlayer.prepare();
            rtPlayer.start();
            // Reached only if every step above succeeded; on any exception the catch swallows it,
            // playState stays SM_IDLE from stop, and updateUI shows the play icon.
            playState = SM_PLAYING;
            updateProgressBar();
        } catch (Exception e) {
        }
        updateUI();
    }

    /**
     * With no player the item is loaded and started; otherwise the existing player is paused or
     * resumed depending on whether it is playing.
     */
    private void handlePlayPause() {
        if (rtPlayer == null) {
            play(songsItem);
        } else {
            if (rtPlayer.isPlaying()) {
                rtPlayer.pause();
                playState = SM_STOP;
            } else {
                rtPlayer.start();
                playState = SM_PLAYING;
            }
            updateUI();
            // After a pause the posted task finds isPlaying false and does not repost, so the bar
            // freezes at its current value.
            updateProgressBar();
        }
    }

    /**
     * Safe to call with no player; in every case it leaves playState at SM_IDLE.
     */
    private void stop() {
        if (rtPlayer != null) {
            rtPlayer.stop();
            rtPlayer.release();
            rtPlayer = null;
        }
        playState = SM_IDLE;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        playState = SM_STOP;
        btnRTProgress.setProgress(0);
        updateUI();
    }

    private void updateUI() {
        switch (playState) {
            case SM_IDLE:
                buttonPlayPause.setImageResource(R.drawable.play_ic_big);
                break;
            case SM_PLAYING:
                buttonPlayPause.setImageResource(R.drawable.pause_ic_big);
                break;
            case SM_STOP:
                buttonPlayPause.setImageResource(R.drawable.play_ic_big);
                break;
        }
    }

    /**
     * Removing any pending post first keeps only one progress chain running, even after repeated
     * play and pause taps.
     */
    public void updateProgressBar() {
        mHandler.removeCallbacks(mUpdateTimeTask);
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }

    class UpdateTimeTask implements Runnable {
        @Override
        public void run() {
            // The chain ends by itself once the player is paused, completed or released.
            if (rtPlayer != null && rtPlayer.isPlaying()) {
                // Current position and total duration, both in milliseconds, are turned into a
                // percentage by the helper and shown on the circular bar.
                btnRTProgress.setProgress(iRingtone_AppUtility.getProgressPercentage(rtPlayer.getCurrentPosition(), rtPlayer.getDuration()));
                mHandler.postDelayed(this, 100);
            }
        }
    }

    /**
     * Copies the raw resource to a file first, because the share target needs a file URI; a null
     * path means the copy failed and an error message is shown instead.
     */
    private void handleShareRT() {
        String fileSrc = copyFileToExternalStorage(songsItem.getSongResID(getCurrentContext()),
                songsItem.getFileNameWithExt());
        if (fileSrc == null) {
            iRingtone_AppUtility.showErrorMessage(this, "", getResStringBy(R.string.share_rt_error_msg));
            return;
        }
        // FileProvider only serves the file if this authority matches a provider declared for the
        // app and the path lies in one of its configured roots.
        Uri contentUri = FileProvider.getUriForFile(
                this,
                "com.ellenor.iringtone11.ringtonemaker.iringtones.ringtonecutter",
                new File(fileSrc));
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("audio/mp3");
        shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
        startActivity(Intent.createChooser(shareIntent, "Choose"));
    }

    /**
     * The target path is the external storage root plus "/Android/data/" plus the file name with
     * extension; the file is overwritten on each share.
     */
    private String copyFileToExternalStorage(int resourceId, String resourceName) {
        String pathSDcard = Environment.getExternalStorageDirectory() + "/Android/data/" + resourceName;


        try {
            in = getResources().openRawResource(resourceId);
            out = new FileOutputStream(pathSDcard);
            byte[] buff = new byte[1024];
            int read = 0;

            // Copies in 1024 byte chunks until read returns -1 at the end of the resource.
            while ((read = in.read(buff)) > 0) {
                out.write(buff, 0, read);
            }
            in.close();
            out.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            try {
                in.close();
                out.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            return null;
        } catch (Throwable t) {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }
        // The path is returned only when the copy succeeded; a failed copy gives null.
        return pathSDcard;
    }

    /**
     * Saves under the file name and then flips the button's selected state, so the UI assumes the
     * helper toggled the stored favorite.
     */
    private void handleFavAction() {
        iRingtone_AppUtility.saveFavItem(getCurrentContext(), songsItem.getFileName());
        btnFav.setSelected(!btnFav.isSelected());
    }

    private void handleToneSetup(int option) {
        // When the storage permission check fails nothing happens for this tap; the user must tap
        // again after granting.
        if (iRingtone_AppUtility.checkAndRequestPermissions(this, false)) {
            switch (option) {
                case 1:
                    setAsDefaultRingtoneOrNotif(option);
                    break;
                case 2:
                    // The picker opens only when contacts permission is already held; otherwise
                    // this tap ends here.
                    if (iRingtone_AppUtility.checkAndRequestContactsPermissions(getCurrentContext()))
                        pickContactItem();
                    break;
                case 3:
                    setAsDefaultRingtoneOrNotif(option);
                    break;
                case 4:
                    setAsDefaultRingtoneOrNotif(option);
                    break;
            }
        }
    }

    /**
     * Everything, including the file copy, is skipped when the app may not write system settings.
     */
    private void setAsDefaultRingtoneOrNotif(int option) {
        if (iRingtone_AppUtility.checkSystemWritePermission(this)) {
            // These defaults are only reached in the default branch, which the shown callers never
            // hit since handleToneSetup sends option 2 to the contact picker instead.
            boolean mediaReg = true;
            boolean isNotification = false;
            boolean isAlarm = false;
            String folderName = "/SMSNOTIF";
            int mediaType = RingtoneManager.TYPE_RINGTONE;
            String msg = getResStringBy(R.string.change_rt_msg);
            switch (option) {
                case 1:
                    msg = getResStringBy(R.string.change_rt_msg);
                    isNotification = isAlarm = false;
                    folderName = "/Ringtone";
                    mediaType = RingtoneManager.TYPE_RINGTONE;
                    break;
                default:
                    mediaReg = false;
                    break;
                case 3:
                    msg = getResStringBy(R.string.change_notification_msg);
                    isNotification = true;
                    mediaType = RingtoneManager.TYPE_NOTIFICATION;
                    isAlarm = mediaReg = false;
                    break;
                case 4:
                    msg = getResStringBy(R.string.change_alarm_msg);
                    isAlarm = true;
                    mediaReg = isNotification = false;
                    folderName = "/Alarm";
                    mediaType = RingtoneManager.TYPE_ALARM;
                    break;
            }
            File root = new File(Environment.getExternalStorageDirectory().getAbsolutePath() +
                    "/" + getCurrentContext().getPackageName() + folderName);
            // The result of mkdirs is not checked; if the folder cannot be made, the
            // FileOutputStream below throws and the outer catch shows the error.
            root.mkdirs();
            try {
                File sdRingtone = new File(root, songsItem.getFileNameWithExt());
                FileOutputStream out = new FileOutputStream(sdRingtone);
                try {
                    InputStream ins = getResources().openRawResource(songsItem.getSongResID(getCurrentContext()));
                    iRingtone_AppUtility.copyFile(ins, out);
                    ins.close();
                    out.flush();
                    out.close();
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.MediaColumns.DATA, sdRingtone.getAbsolutePath());
                    values.put(MediaStore.MediaColumns.TITLE, songsItem.getFileName());
                    values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
                    values.put(MediaStore.Audio.Media.ARTIST, "");
                    // Exactly one of IS_RINGTONE, IS_NOTIFICATION and IS_ALARM is true for options
                    // 1, 3 and 4, matching the mediaType passed below.
                    values.put(MediaStore.Audio.Media.IS_RINGTONE, mediaReg);
                    values.put(MediaStore.Audio.Media.IS_NOTIFICATION, isNotification);
                    values.put(MediaStore.Audio.Media.IS_ALARM, isAlarm);
                    values.put(MediaStore.Audio.Media.IS_MUSIC, false);
                    //Insert it into the database
                    Uri uri = MediaStore.Audio.Media.getContentUriForPath(sdRingtone.getAbsolutePath());
                    // Deleting any row with the same path before inserting stops repeated installs
                    // of the same tone from leaving duplicate rows, and makes insert return a
                    // fresh URI.
                    getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{sdRingtone.getAbsolutePath()});
                    Uri newUri = getContentResolver().insert(uri, values);
                    RingtoneManager.setActualDefaultRingtoneUri(getCurrentContext(), mediaType, newUri);
                } catch (Exception e) {
                    e.printStackTrace();
                    out.close();
                    iRingtone_AppUtility.showErrorMessage(this, "", getResStringBy(R.string.set_rt_error_msg));
                    return;
                }

            } catch (Exception e) {
                e.printStackTrace();
                iRingtone_AppUtility.showErrorMessage(this, "", getResStringBy(R.string.set_rt_error_msg));
                return;
            }
            // With "valide" true in the MyPref preferences the option-specific message is shown;
            // with it false or missing a generic message is shown and the first interstitial is
            // attempted.
            SharedPreferences prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
            boolean validCheck = prefs.getBoolean("valide", false);
            if (validCheck) {
                iRingtone_AppUtility.showSuccessMessage(this, "", msg);
            } else {
                iRingtone_AppUtility.showSuccessMessages(this, "",getString(R.string.messageringtones));
                showInterstitialAd();
            }
        }
    }

    /**
     * Unlike the default-tone path, the MediaStore row is replaced before the file is written, and
     * the tone is then tied to the picked contact instead of a system default.
     */
    private void assignRingToneToContact(Uri contactData) {
        // The last segment of the picked contact URI is stored as RAW_CONTACT_ID in the update
        // below.
        String rawcontactId = contactData.getLastPathSegment();
        File root = new File(Environment.getExternalStorageDirectory().getAbsolutePath() +
                "/" + getCurrentContext().getPackageName() + "/RingtoneContact");
        root.mkdirs();
        String contactName = "";
        try {
            File sdRingtone = new File(root, songsItem.getFileNameWithExt());
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, sdRingtone.getAbsolutePath());
            values.put(MediaStore.MediaColumns.TITLE, songsItem.getFileName());
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
            // File.length is read before the copy below, so it gives the size left from an earlier
            // assignment of the same tone, or 0 when the file does not exist yet.
            values.put(MediaStore.MediaColumns.SIZE, sdRingtone.length());
            values.put(MediaStore.Audio.Media.ARTIST, getResStringBy(R.string.app_name));
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
            values.put(MediaStore.Audio.Media.IS_ALARM, false);
            values.put(MediaStore.Audio.Media.IS_MUSIC, false);

            //Insert it into the database
            Uri uri = MediaStore.Audio.Media.getContentUriForPath(sdRingtone.getAbsolutePath());
            //delete if had any to override
            getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{sdRingtone.getAbsolutePath()});
            Uri newUri = getContentResolver().insert(uri, values);
            // Writing the file after the insert means the new row points at a path that is filled
            // in right after.
            FileOutputStream out = new FileOutputStream(sdRingtone);
            try {
                InputStream ins = getResources().openRawResource(songsItem.getSongResID(getCurrentContext()));
                iRingtone_AppUtility.copyFile(ins, out);
                ins.close();
                out.flush();
                out.close();
                // Only the first row is used. contactName stays empty when there is no row.
                Cursor cursor = managedQuery(contactData, new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER}, null, null, null);
                if (cursor.moveToFirst()) {
                    int columnNumber = cursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME);
                    contactName = cursor.getString(columnNumber);
                    int idColumn = cursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID);
                    // The contact is addressed by its _ID from the query, and CUSTOM_RINGTONE is
                    // set to the URI of the newly inserted media row.
                    Uri contactUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, cursor.getString(idColumn));
                    ContentValues contactValues = new ContentValues();
                    contactValues.put(ContactsContract.Data.RAW_CONTACT_ID, rawcontactId);
                    contactValues.put(ContactsContract.CommonDataKinds.Phone.CUSTOM_RINGTONE, newUri.toString());
                    getContentResolver().update(contactUri, contactValues, null, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Closes the stream before reporting, since the failure may have come after it was
                // opened but before its close above.
                out.close();
                iRingtone_AppUtility.showErrorMessage(this, "", getResStringBy(R.string.set_rt_error_msg));
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            iRingtone_AppUtility.showErrorMessage(this, "", getResStringBy(R.string.set_rt_error_msg));
            return;
        }
        // This message is shown only when no exception was caught.
        iRingtone_AppUtility.showSuccessMessage(this, "", String.format(getResStringBy(R.string.assign_rt_msg), contactName));
    }

}
