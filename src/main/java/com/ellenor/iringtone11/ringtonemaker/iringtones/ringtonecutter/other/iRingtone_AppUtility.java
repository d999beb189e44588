/*
 * Shared helpers for an Android ringtone app: dialogs and toasts, duration and progress
 * formatting, file and directory handling, permission checks, and settings kept through
 * iRingtone_AppSharedPref under fixed string keys. Most members are static and hold no state
 * between calls beyond what those preferences store. The one stateful path runs through the lazily
 * created singleton: getiRingToneList builds items from bundled raw audio resources, caches them
 * in arrSongsList, then hands the same list to calculateRTDuration. That method fills each item's
 * duration on a background thread by calling readAudioDuration. getTimerIntervalList and
 * getTimerValueBy are matched by index, so the two must change together.
 */
package com.ellenor.iringtone11.ringtonemaker.iringtones.ringtonecutter.other;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ellenor.iringtone11.ringtonemaker.iringtones.ringtonecutter.Activity.songs;
import com.ellenor.iringtone11.ringtonemaker.iringtones.ringtonecutter.R;
import com.ellenor.iringtone11.ringtonemaker.iringtones.ringtonecutter.model.iRingtone_IslamicSongsItem;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class iRingtone_AppUtility {

    /**
     * Created on the first getInstance call and then reused, so every caller shares the one cached
     * ringtone list.
     */
    private static iRingtone_AppUtility instance;
    /**
     * Cache for getiRingToneList. It stays null until the first call, and a non-empty list is
     * returned as is on every later call.
     */
    private ArrayList<iRingtone_IslamicSongsItem> arrSongsList;

    /**
     * Builds the instance on the first call only. The private constructor means this is the only
     * way to get one.
     */
    public static iRingtone_AppUtility getInstance(){
        if (instance == null){
            instance = new iRingtone_AppUtility();
        }
        return instance;
    }

    private iRingtone_AppUtility() {

    }

    public static void showToastMsg(Context cntxt, String msgTxt){
        Toast.makeText(cntxt, msgTxt, Toast.LENGTH_SHORT).show();
    }

    public static void showMessageDialog(Activity activity, String title, String message) {

        // The dialog closes when its button is tapped. The empty listener only serves to show a
        // neutral "Ok" button.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity,AlertDialog.THEME_HOLO_LIGHT);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();

    }


    public static void showSuccessMessages(Activity activity, String title, String message) {


        // Unlike showSuccessMessage, this dialog has confirm and cancel buttons, and only confirm
        // records anything.
        new SweetAlertDialog(activity, SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText(title)
                .setContentText(message)
                .setConfirmButton("ok", new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {

                        // Confirming writes true under "valide" in the private "MyPref" file.
                        // commit writes synchronously before the dialog is cancelled. The cancel
                        // button leaves that flag untouched.
                        SharedPreferences prefs = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putBoolean("valide", true);
                        editor.commit();
                        sweetAlertDialog.cancel();
                    }
                }).setCancelButton("cancel", new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {

                sweetAlertDialog.cancel();
            }
        }).show();

    }

    public static void showSuccessMessage(Activity activity, String title, String message) {

        new SweetAlertDialog(activity, SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText(title)
                .setContentText(message)
                .show();

    }


    public static void showErrorMessage(Activity activity, String title, String message) {

        new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE)
                .setTitleText(title)
                .setContentText(message)
                .show();
    }

    
    public static void hideKeyboardWindow(Activity activity){

        // Without a focused view there is no window token to pass, so the call does nothing.
        View focusedView = activity.getCurrentFocus();
        if (focusedView != null) {
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }
    }

    /**
     * Hours wrap at 24: 3725 seconds gives "01:02:05", 90000 gives "01:00:00", 0 gives "00:00".
     * Negative input throws.
     */
    public static String getDurationBreakdown(long totalSeconds) {
        if(totalSeconds < 0) {
            throw new IllegalArgumentException("Duration must be greater than zero!");
        }
        // Each unit is taken modulo the next larger one, so 3725 seconds gives toMinutes 62 % 60 =
        // 2, and seconds 3725 % 60 = 5.
        long minutes = (TimeUnit.SECONDS.toMinutes(totalSeconds) % 60);
        long seconds = totalSeconds % 60;
        long hours = ( TimeUnit.SECONDS.toHours(totalSeconds) % 24);

        // The hour field appears only when the wrapped hour count is non-zero, so exactly 24 hours
        // falls to the "00:00" form.
        if (hours > 0) {
            return String.format("%02d:%02d:%02d", hours,
                    minutes,
                    seconds);
        } else {
            return String.format("%02d:%02d",
                    minutes, seconds);
        }
    }

    /**
     * Same breakdown as getDurationBreakdown, but with unpadded numbers and words. For example,
     * 3725 gives "1 hours 2 mins 5 secs", 59 gives "0 mins 59 secs", and negative input throws.
     */
    public static String getDurationBreakdownInText(long totalSeconds) {
        if(totalSeconds < 0) {
            throw new IllegalArgumentException("Duration must be greater than zero!");
        }
        long minutes = (TimeUnit.SECONDS.toMinutes(totalSeconds) % 60);
        long seconds = totalSeconds % 60;
        long hours = ( TimeUnit.SECONDS.toHours(totalSeconds) % 24);

        if (hours > 0) {
            return String.format("%d hours %d mins %d secs", hours,
                    minutes,
                    seconds);
        } else {
            return String.format("%d mins %d secs",
                    minutes, seconds);
        }
    }

    public static String getSavedLanguageOption(Context context) {
        String value = new iRingtone_AppSharedPref(context).getValue_string("LANG_KEY");
        // An empty stored string is reported as null, so callers can treat "no choice saved" with
        // a single null check.
        return value.length() <= 0 ? null : value;
    }

    public static void saveLanguageOption(Context context, String language) {
        iRingtone_AppSharedPref commProperty = new iRingtone_AppSharedPref(context);
        commProperty.setValue_string("LANG_KEY", language);
    }

    public static void saveSoundItemIndex(Context context, int soundIndex) {
        iRingtone_AppSharedPref commProperty = new iRingtone_AppSharedPref(context);
        commProperty.setValue_int("SOUND_INDEX_KEY", soundIndex);
    }

    public static int getSoundItemIndex(Context context) {
        iRingtone_AppSharedPref commProperty = new iRingtone_AppSharedPref(context);
        return commProperty.getValue_int("SOUND_INDEX_KEY");
    }

    /**
     * Opens any URL with ACTION_VIEW. When no app can handle it, the exception is swallowed and
     * nothing is shown.
     */
    public static void openPlayStore(Context context, String url) {
        try{
            Intent marketLaunch = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(marketLaunch);
        }catch (ActivityNotFoundException e){
            // Empty
        }
    }

    /**
     * Same as openPlayStore: a view intent whose missing handler is ignored without notice.
     */
    public static void openWebLink(Context context, String url){
        try{
            Intent marketLaunch = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(marketLaunch);
        }catch (ActivityNotFoundException e){
            // Empty
        }
    }

    public static void composeMailBy(Context context, String recipient, int resourceToBeSend) {
        try {
            String[] recipients = {recipient};
            // Sends a plain-text mail through a system chooser titled "Send mail", with the single
            // recipient passed in EXTRA_EMAIL.
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("text/plain");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, recipients);
            context.startActivity(Intent.createChooser(emailIntent, "Send mail"));
        } catch (ActivityNotFoundException e) {
            // Empty
        }
    }

    public static void saveTimerStartTime(Context context, String value){
        new iRingtone_AppSharedPref(context).setValue_string("SAVE_TIMER_START_TIME", value);
    }

    public static String getTimerStartTime(Context context){
        return new iRingtone_AppSharedPref(context).getValue_string("SAVE_TIMER_START_TIME");
    }

    public static void setFirstTimeLaunch(Context context, boolean isFirstTime) {
        new iRingtone_AppSharedPref(context).setValue_bool("IS_FIRST_TIME_LAUNCH", isFirstTime);
    }

    public static boolean isFirstTimeLaunch(Context context) {
        // Reads true when no value has been stored yet, so a fresh install counts as a first
        // launch until setFirstTimeLaunch(false) is called.
        return new iRingtone_AppSharedPref(context).getValue_bool("IS_FIRST_TIME_LAUNCH", true);
    }

    /**
     * Uses the stored value as a call counter, so each call has a side effect. For example,
     * starting from 0, the first ten calls return false and store 1 through 10. The eleventh call
     * sees 10, returns true and stores 1, and after that every tenth call returns true.
     */
    public static boolean isRateAppOption(Context context){
        iRingtone_AppSharedPref appsPref = new iRingtone_AppSharedPref(context);
        int rateCount = appsPref.getValue_int("RATE_APP_INDEX_KEY");
        // 99 is the marker written by setRateAppOptionDone. Once it is stored, the prompt is never
        // offered again and the counter stops changing.
        if (rateCount == 99) {
            return false;
        }
        boolean returnResult = false;
        // The counter is reset to 0 before the increment below, so the stored value after a true
        // result is 1, not 11.
        if (rateCount >= 10) {
            returnResult = true;
            rateCount = 0;
        }
        appsPref.setValue_int("RATE_APP_INDEX_KEY", rateCount+1);
        return returnResult;
    }

    public static void setRateAppOptionDone(Context context){
        iRingtone_AppSharedPref appsPref = new iRingtone_AppSharedPref(context);
        appsPref.setValue_int("RATE_APP_INDEX_KEY", 99);
    }

    public static void saveTimerStartTimeInMillis(Context context, long value){
        new iRingtone_AppSharedPref(context).setValue_long("SAVE_TIMER_START_TIME_IN_MILLIS", value);
    }

    public static long getTimerStartTimeInMillis(Context context){
        // Reads 0 when nothing has been saved.
        return new iRingtone_AppSharedPref(context).getValue_long("SAVE_TIMER_START_TIME_IN_MILLIS", 0L);
    }

    public static Uri getLocalBitmapUri(Context context, Bitmap bmp) {
        Uri bmpUri = null;
        try
        {
            // The file goes in the app-specific external Pictures directory. The millisecond
            // timestamp in its name keeps repeated shares from overwriting each other.
            File file =  new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 70 has no effect on the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 70, out);
            out.close();
            bmpUri = Uri.fromFile(file);
        } catch (IOException e)
        {
            // On an IOException the method returns null, so callers must check the result before
            // sharing it.
            e.printStackTrace();
        }
        return bmpUri;
    }

    public static Spanned getHtmlTxt(String reqHtmlTxt){
        return Html.fromHtml(reqHtmlTxt);
    }

    public static String getCommaSepStr(ArrayList<String> reqList){
        // Joins with a bare comma and no escaping, so ["a", "b"] becomes "a,b". A comma inside an
        // item cannot be told apart from a separator.
        return TextUtils.join(",", reqList);
    }

    public static String getResStringBy(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    public static void writeConsoleLog(String message) {
        System.out.println(message);
    }


    public static void createDirectory(String createPath){
        // mkdirs also creates any missing parent directories. An existing path is left alone.
        if (!new File(createPath).exists()){
            new File(createPath).mkdirs();
        }
    }

    /**
     * Directories are handed to the recursive delete. Anything else is deleted directly, and the
     * result of File.delete is returned.
     */
    public static boolean removeFile(String requiredPath){

        File f = new File(requiredPath);
        if (f.isDirectory()){
            return deleteNonEmptyDir(f);
        }
        return f.delete();
    }

    public static boolean removeDirectory(String removePath){
        return deleteNonEmptyDir(new File(removePath));
    }


    /**
     * Deletes depth-first, because a directory can only be removed once it is empty. It stops at
     * the first child that fails and returns false, which may leave some entries already deleted.
     * A plain file skips the loop and is deleted directly.
     */
    public static boolean deleteNonEmptyDir(File dir) { // Deletes non empty directories
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteNonEmptyDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    public static boolean isFileOrDirExist(String checkPath){

        return new File(checkPath).exists();
    }

    /**
     * Rebuilds the text line by line, putting '\n' after every line, including the last. Any
     * original line endings are replaced by '\n'. A missing or unreadable file yields whatever was
     * read before the failure, or "" when nothing was read.
     */
    public static String readTextFile(String path) {
        File fl = new File(path);
        StringBuilder text = new StringBuilder();
        try {
            BufferedReader br = new BufferedReader(new FileReader(fl));
            String line;
            while ((line = br.readLine()) != null) {
                text.append(line);
                text.append('\n');
            }
            br.close();
        } catch (IOException e) {
            // Empty
        }

        return text.toString();
    }

    /**
     * Returns true only on KitKat or later when the package manager reports the accelerometer
     * feature. Any exception during the check is treated as false.
     */
    public static boolean isCompassSensorSupported(Context context) {
        try {
            return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT &&
                    context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Builds the list of bundled ringtones once and caches it. Durations are filled in afterwards
     * on a separate thread, so items returned from the first call may not have their durations
     * yet.
     */
    public ArrayList<iRingtone_IslamicSongsItem> getiRingToneList(final Context context) {

        if (arrSongsList != null && arrSongsList.size() > 0) {
            return arrSongsList;
        }
        // Covers the first call. If the list exists but is empty, it is rebuilt and appended to.
        if (arrSongsList == null) {
            arrSongsList = new ArrayList<>();
        }

        final ArrayList<iRingtone_IslamicSongsItem> arrSongs = new ArrayList<iRingtone_IslamicSongsItem>();

        // Each entry pairs a display string resource with a raw audio resource. Adding a ringtone
        // means adding one line here, with matching string and raw resources.
        ArrayList<songs> list = new ArrayList<>();
        list.add(new songs(R.string.iSound_1, R.raw.newiringtonesound1));
        list.add(new songs(R.string.iSound_2, R.raw.newiringtonesound2));
        list.add(new songs(R.string.iSound_3, R.raw.newiringtonesound3));
        list.add(new songs(R.string.iSound_4, R.raw.newiringtonesound4));
        list.add(new songs(R.string.iSound_5, R.raw.newiringtonesound5));
        list.add(new songs(R.string.iSound_6, R.raw.newiringtonesound6));
        list.add(new songs(R.string.iSound_7, R.raw.newiringtonesound7));
        list.add(new songs(R.string.iSound_8, R.raw.newiringtonesound8));
        list.add(new songs(R.string.iSound_9, R.raw.newiringtonesound9));
        list.add(new songs(R.string.iSound_10, R.raw.newiringtonesound10));
        list.add(new songs(R.string.iSound_11, R.raw.newiringtonesound11));
        list.add(new songs(R.string.iSound_12, R.raw.newiringtonesound12));
        list.add(new songs(R.string.iSound_13, R.raw.newiringtonesound13));
        list.add(new songs(R.string.iSound_14, R.raw.newiringtonesound14));
        list.add(new songs(R.string.iSound_15, R.raw.newiringtonesound15));
        list.add(new songs(R.string.iSound_16, R.raw.newiringtonesound16));
        list.add(new songs(R.string.iSound_17, R.raw.newiringtonesound17));
        list.add(new songs(R.string.iSound_18, R.raw.newiringtonesound18));
        list.add(new songs(R.string.iSound_19, R.raw.newiringtonesound19));
        list.add(new songs(R.string.iSound_20, R.raw.newiringtonesound20));
        list.add(new songs(R.string.iSound_21, R.raw.newiringtonesound21));
        list.add(new songs(R.string.iSound_22, R.raw.newiringtonesound22));
        list.add(new songs(R.string.iSound_23, R.raw.newiringtonesound23));
        list.add(new songs(R.string.iSound_24, R.raw.newiringtonesound24));
        list.add(new songs(R.string.iSound_25, R.raw.newiringtonesound25));
        list.add(new songs(R.string.iSound_26, R.raw.newiringtonesound26));
        list.add(new songs(R.string.iSound_27, R.raw.newiringtonesound27));
        list.add(new songs(R.string.iSound_28, R.raw.newiringtonesound28));
        list.add(new songs(R.string.iSound_29, R.raw.newiringtonesound29));

        for(int i=0; i<list.size();i++){
            // getResourceName returns "package:raw/entry". Splitting on "/" leaves the bare entry
            // name at index 1, and that is the name readAudioDuration later places after "/raw/".
            String song = context.getResources().getResourceName(list.get(i).getFileraw());
            String[] arraysong = song.split("/");
            String songname = arraysong[1];
            arrSongs.add(new iRingtone_IslamicSongsItem(context.getString(list.get(i).getTextname()),"0",songname));
        }



        // Items are built in a separate list and copied into the cache in one step.
        arrSongsList.addAll(arrSongs);
        iRingtone_AppUtility.writeConsoleLog("Total songs count " + arrSongsList.size());
        // Starts the background duration pass on the cached list itself, so the threads write into
        // the same items callers receive.
        calculateRTDuration(context, arrSongsList);
        return arrSongsList;
    }

    /**
     * Resolves a raw resource by its entry name through an android.resource URI. It returns the
     * duration metadata string, which MediaMetadataRetriever reports in milliseconds.
     */
    public static String readAudioDuration(Context context, String reqPath) {
        String duration = "";
        try {
            Uri uri = Uri.parse("android.resource://" + getPackageName(context) + "/raw/" + reqPath);

            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(context, uri);
            duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            retriever.release();
        }catch (Throwable t){
            // Any failure, checked or not, is rethrown unchanged rather than returned as an empty
            // string.
            throw sneakyThrow(t);
        }
        return duration;
    }

    // Rethrows any throwable without wrapping it or declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }

    /**
     * Reads durations one at a time on a new thread so that resource decoding stays off the
     * caller's thread. Results are written straight into each item's mDuration field.
     */
    private void calculateRTDuration(final Context context, final ArrayList<iRingtone_IslamicSongsItem> arrayList){
        new Thread(new Runnable() {
            @Override
            public void run() {

                for (int i=0; i< arrayList.size(); i++){
                    iRingtone_IslamicSongsItem currSongItem = arrayList.get(i);
                    currSongItem.mDuration = readAudioDuration(context, currSongItem.getFileName());
                }

            }
        }).start();
    }

    public static Uri getAlbumArtUri(long albumId) {

        return ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId);
    }

    public static final String makeShortTimeString(final Context context, long secs) {

        long hours, mins;

        // Hours are not wrapped here, unlike getDurationBreakdown. For example, 3725 seconds gives
        // hours 1, then 125 left, so mins 2 and secs 5.
        hours = secs / 3600;
        secs %= 3600;
        mins = secs / 60;
        secs %= 60;

        // A short or long format resource is picked by whether there are any hours. Either way,
        // hours, minutes and seconds are passed in that order.
        final String durationformat = context.getResources().getString(
                hours == 0 ? R.string.durationformatshort : R.string.durationformatlong);
        String durationText =  String.format(durationformat, hours, mins, secs);


        return (durationText != null) ? durationText : "0.0";
    }

    /**
     * Returns at once and does not wait for the user. A false result only means the dialog was
     * shown. Below API 23 the result is always true.
     */
    public static boolean checkSystemWritePermission(final Activity activity) {

        boolean retVal = true;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            retVal = Settings.System.canWrite(activity);
            if(!retVal)
            {
                // This dialog cannot be dismissed by touching outside it. OK opens the system
                // write-settings screen for this package, and cancel just closes the dialog.
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.set_ringtone)
                        .setMessage(activity.getString(R.string.write_setting_text))
                        .setPositiveButton(R.string.alert_ok_button, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                                activity.startActivity(intent);
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new CancelClickListener()).setCancelable(false).show();
            }
        }

        return retVal;
    }

    public static int getDimensionInPixel(Context context, int dimension){
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, dimension, context.getResources().getDisplayMetrics());
    }

    /**
     * Returns true only when both storage permissions are already granted. When either is missing,
     * the result is false whether or not a request is made.
     */
    public static boolean checkAndRequestPermissions(Activity context, boolean request) {
        int readForSDCardFiles = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
        int readWriteForSDCardFiles = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        List<String> listPermissionsNeeded = new ArrayList<>();

        if (readForSDCardFiles != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        if (readWriteForSDCardFiles != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (!listPermissionsNeeded.isEmpty()) {
            if (request) {
                // Only the missing permissions are requested, under request code 45. The outcome
                // reaches the activity's permission-result callback with that code.
                ActivityCompat.requestPermissions(context, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 45);
                return false;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    public static boolean checkAndRequestContactsPermissions(Activity context) {
        int readContactsPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS);

        if(readContactsPermission == PackageManager.PERMISSION_GRANTED) return true;

        // Requested under code 47, so the activity's result callback can tell it apart from the
        // storage request.
        ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.READ_CONTACTS},
                47);
        return false;
    }

    public static int getProgressPercentage(long currentDuration, long totalDuration){
        // Both values are cut to whole seconds before dividing. For example, 92500 of 185500 ms
        // gives 92/185, about 49.7, which returns 49.
        long currentSeconds = (int) (currentDuration / 1000);
        long totalSeconds = (int) (totalDuration / 1000);

        // calculating percentage
        double percentage = (((double)currentSeconds)/totalSeconds)*100;

        // return percentage
        return (int) percentage;
    }

    public static int progressToTimer(int progress, int totalDuration) {
        int currentDuration = 0;
        totalDuration = totalDuration / 1000;
        // Inverse of getProgressPercentage, also in whole seconds. For example, progress 50 with
        // 185500 ms gives 185 s, then 92.5 truncated to 92, which returns 92000 ms.
        currentDuration = (int) ((((double)progress) / 100) * totalDuration);
        // return current duration in milliseconds
        return currentDuration * 1000;
    }

    public static String getPackageName(Context context){
        return context.getPackageName();
    }

    public static ArrayList<String> getFavItemList(Context context) {
        iRingtone_AppSharedPref commProperty = new iRingtone_AppSharedPref(context);
        return commProperty.getValue_list("FAV_LIST");
    }

    /**
     * Toggles membership: a name already in the list is removed and a new one is appended, then
     * the whole list is written back under "FAV_LIST".
     */
    public static void saveFavItem(Context context, String fileName) {
        ArrayList<String> favList = new iRingtone_AppSharedPref(context).getValue_list("FAV_LIST");
        if (favList.contains(fileName)) {
            favList.remove(fileName);
        } else {
            favList.add(fileName);
        }
        iRingtone_AppSharedPref commProperty = new iRingtone_AppSharedPref(context);
        commProperty.setValue_list("FAV_LIST", favList);
    }

    public static boolean isFavItem(Context context, String fileName) {
        ArrayList<String> favList = new iRingtone_AppSharedPref(context).getValue_list("FAV_LIST");
        return favList.contains(fileName);
    }


    /**
     * Labels for a timer picker. Position i here describes the number of seconds
     * getTimerValueBy(i) returns.
     */
    public static ArrayList<String> getTimerIntervalList(){
        ArrayList<String> list = new ArrayList<>();
        list.add("2 mins");
        list.add("10 mins");
        list.add("15 mins");
        list.add("20 mins");
        list.add("30 mins");
        list.add("45 mins");
        list.add("1 hour");
        list.add("2 hours");
        list.add("3 hours");
        list.add("4 hours");
        list.add("5 hours");
        return list;
    }

    /**
     * Copies in chunks of up to 1 MiB until read returns -1. Neither stream is closed, so the
     * caller remains responsible for both.
     */
    public static void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024 * 1024];
        int read;
        while((read = in.read(buffer)) != -1){
            out.write(buffer, 0, read);
        }
    }

    /**
     * Returns seconds for an index from getTimerIntervalList. For example, index 6 returns 3600.
     * Any index outside 0 to 10 returns 10.
     */
    public static int getTimerValueBy(int timerIndex) {
        switch (timerIndex){
            case 0:
                return 2 * 60;
            case 1:
                return 10 * 60;
            case 2:
                return 15 * 60;
            case 3:
                return 20 * 60;
            case 4:
                return 30 * 60;
            case 5:
                return 45 * 60;
            case 6:
                return 60 * 60;
            case 7:
                return 60 * 60 * 2;
            case 8:
                return 60 * 60 * 3;
            case 9:
                return 60 * 60 * 4;
            case 10:
                return 60 * 60 * 5;
            default:
                return 10;
        }
    }

    /**
     * Used as the negative button of the write-settings dialog. It only dismisses the dialog and
     * opens nothing.
     */
    static class CancelClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int whichButton) {
            dialog.dismiss();
        }
    }
}
