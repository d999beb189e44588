/*
 * Drives the main screen through its buttons, rows, key presses and lifecycle, with Device acting
 * for the phone: tone durations of 3 s, a storage folder, granted permissions and a content
 * provider registered for the media store. Most tests call start, which grants storage access
 * before launch; the first test answers the permission request itself instead. Playback progress
 * and completion follow the main looper's clock, which Device.idle advances. The sleep timer is
 * waited for in real time.
 */
package com.ellenor.iringtone11.ringtonemaker.iringtones.ringtonecutter;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellenor.iringtone11.ringtonemaker.iringtones.ringtonecutter.Activity.iRingtone_MainActivity;
import com.ellenor.iringtone11.ringtonemaker.iringtones.ringtonecutter.Activity.iRingtone_RTDtlsActivity;
import com.ellenor.iringtone11.ringtonemaker.iringtones.ringtonecutter.Activity.iRingtone_SettingActivity;
import com.ellenor.iringtone11.ringtonemaker.iringtones.ringtonecutter.model.iRingtone_IslamicSongsItem;
import com.ellenor.iringtone11.ringtonemaker.iringtones.ringtonecutter.other.iRingtone_AppUtility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Kept so that a test can drive lifecycle steps such as pause and resume after start.
     */
    private ActivityController<iRingtone_MainActivity> controller;
    private iRingtone_MainActivity activity;

    @Before
    public void setUp() throws Exception {
        Device.setUp();
    }

    /**
     * Permissions are granted before setup, so the list is already filled when setup returns,
     * unlike in the first test.
     */
    private void start() {
        Device.grant(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        controller = Robolectric.buildActivity(iRingtone_MainActivity.class).setup();
        activity = controller.get();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Counts the adapter's items rather than the rows laid out, so tones that are off screen count
     * too.
     */
    private int rows() {
        return ((RecyclerView) activity.findViewById(R.id.rvList)).getAdapter().getItemCount();
    }

    /**
     * Goes through Device.row, which scrolls to the position and lays the window out so that the
     * row's view exists.
     */
    private String rowName(int position) {
        return ((TextView) Device.row(activity, position).findViewById(R.id.tvName)).getText().toString();
    }

    private int seekBar() {
        return ((SeekBar) activity.findViewById(R.id.seekBar)).getProgress();
    }

    @Test
    public void startListsEveryToneOnceTheStorageRequestIsAllowed() {
        activity = Robolectric.buildActivity(iRingtone_MainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Without the grants, the activity asks with request code 45 and shows no rows until the
        // result arrives with both permissions granted.
        assertEquals(45, request.requestCode);
        assertEquals(0, rows());

        Device.grant(request.requestedPermissions);
        activity.onRequestPermissionsResult(45, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals("iRingtone", text(R.id.titlebar));
        // All 29 built-in tones are listed in order, from Tone 1 to Tone 29.
        assertEquals(29, rows());
        assertEquals("Tone 1", rowName(0));
        assertEquals("Tone 29", rowName(28));
    }

    @Test
    public void aTappedRowPlaysAndTappingItAgainPausesAndResumes() {
        start();
        // Tapping a row starts that tone, names it in the player bar and marks the row selected.
        Device.row(activity, 2).performClick();
        assertEquals("Tone 3", text(R.id.tvName2));
        assertTrue(Device.row(activity, 2).isSelected());
        Device.idle(1500);
        // After 1.5 s of a 3 s tone the position is cut to 1 whole second, which is 33 %, on both
        // the seek bar and the row's progress bar.
        assertEquals(33, seekBar());
        assertEquals(33, ((ProgressBar) Device.row(activity, 2).findViewById(R.id.rtProgress)).getProgress());

        // A second tap on the playing row pauses it; the position stays at 33 % while 1 s passes.
        Device.row(activity, 2).performClick();
        assertFalse(Device.row(activity, 2).isSelected());
        assertEquals("Tone 3", text(R.id.tvName2));
        Device.idle(1000);
        assertEquals(33, seekBar());

        Device.row(activity, 2).performClick();
        assertTrue(Device.row(activity, 2).isSelected());
        // Resuming adds 1.2 s to the 1.5 s already played, 2.7 s in all, cut to 2 s of 3 s: 66 %.
        Device.idle(1200);
        assertEquals(66, seekBar());
    }

    @Test
    public void playNextPreviousAndCompletionMoveAlongTheListWithoutWrapping() {
        start();
        // With nothing chosen, play starts at the first tone, and previous stays on it from there.
        click(R.id.btnPlayPause);
        assertEquals("Tone 1", text(R.id.tvName2));
        click(R.id.btnPrev);
        assertEquals("Tone 1", text(R.id.tvName2));
        click(R.id.btnNext);
        assertEquals("Tone 2", text(R.id.tvName2));
        click(R.id.btnPrev);
        assertEquals("Tone 1", text(R.id.tvName2));
        // Letting the 3 s tone run out, with 100 ms to spare, moves on to the next tone.
        Device.idle(Device.TONE_MS + 100);
        assertEquals("Tone 2", text(R.id.tvName2));

        Device.row(activity, 28).performClick();
        // On the last tone, neither next nor completion wraps round to the first.
        click(R.id.btnNext);
        assertEquals("Tone 29", text(R.id.tvName2));
        Device.idle(Device.TONE_MS + 100);
        assertEquals("Tone 29", text(R.id.tvName2));
    }

    @Test
    public void draggingTheSeekBarSeeksThePlayer() {
        start();
        Device.row(activity, 0).performClick();
        SeekBar seekBar = activity.findViewById(R.id.seekBar);
        // The test calls the listener callbacks itself around setProgress, as a drag would.
        activity.onStartTrackingTouch(seekBar);
        seekBar.setProgress(70);
        activity.onStopTrackingTouch(seekBar);
        // 150 ms lets the next progress update run without another whole second passing.
        Device.idle(150);
        // 70 % of 3 s is 2.1 s, cut to whole seconds: 2 s, that is 66 %.
        assertEquals(66, seekBar());
    }

    @Test
    public void favouriteTogglesTheSelectedToneAndNeedsASelection() {
        start();
        // Without a selected tone, the favourite button shows this toast.
        click(R.id.btnFav);
        assertEquals("Please Select Ringtone First!", ShadowToast.getTextOfLatestToast());

        Device.row(activity, 4).performClick();
        // Favourites are stored by raw resource name, so the fifth row is newiringtonesound5, and
        // the button's selected state follows it.
        click(R.id.btnFav);
        assertTrue(iRingtone_AppUtility.isFavItem(activity, "newiringtonesound5"));
        assertTrue(activity.findViewById(R.id.btnFav).isSelected());
        click(R.id.btnFav);
        assertFalse(iRingtone_AppUtility.isFavItem(activity, "newiringtonesound5"));
        assertFalse(activity.findViewById(R.id.btnFav).isSelected());
    }

    @Test
    public void theFavouritesTabShowsOnlyFavouritesAndBackReturnsToAll() {
        // Favourites saved before launch, tones 2 and 7, are what the favourites tab shows.
        iRingtone_AppUtility.saveFavItem(RuntimeEnvironment.getApplication(), "newiringtonesound2");
        iRingtone_AppUtility.saveFavItem(RuntimeEnvironment.getApplication(), "newiringtonesound7");
        start();
        click(R.id.btnOption2);
        assertEquals(2, rows());
        assertTrue(activity.findViewById(R.id.btnOption2).isSelected());

        // Saving tone 2 again removes it; pause and resume make the tab reload, leaving only Tone
        // 7.
        iRingtone_AppUtility.saveFavItem(activity, "newiringtonesound2");
        controller.pause().resume();
        assertEquals(1, rows());
        assertEquals("Tone 7", rowName(0));

        // Back from the favourites tab returns to the full list and keeps the screen open; a
        // second back finishes it.
        activity.onBackPressed();
        assertEquals(29, rows());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareCopiesTheSelectedToneAndOffersItsContentUri() {
        start();
        click(R.id.btnshare);
        // Share also needs a selected tone first.
        assertEquals("Please Select Ringtone First!", ShadowToast.getTextOfLatestToast());

        Device.row(activity, 1).performClick();
        click(R.id.btnshare);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The content URI comes from the app's FileProvider under its external root and points at
        // the copy in Android/data.
        assertEquals("content://com.ellenor.iringtone11.ringtonemaker.iringtones.ringtonecutter/external/Android/data/newiringtonesound2.mp3",
                send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        File copy = new File(Environment.getExternalStorageDirectory(), "Android/data/newiringtonesound2.mp3");
        assertTrue(copy.length() > 0);

        // The copy can't be written: nothing is shared, and the failure is told.
        copy.delete();
        // Removing the folder that Device.setUp made leaves nowhere to write the copy.
        copy.getParentFile().delete();
        click(R.id.btnshare);
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertEquals("Failed to Share Ringtone", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveCopiesTheToneRegistersItAndMakesItTheRingtone() {
        // Registered under the media authority, so the app's insert of the saved file lands in
        // this provider's list.
        Device.Provider mediaStore = Device.Provider.register("media");
        start();
        click(R.id.btnsave);
        // Save has its own toast text for a missing selection.
        assertEquals("Please Select Ringtone First", ShadowToast.getTextOfLatestToast());

        Device.row(activity, 3).performClick();
        click(R.id.btnsave);
        assertEquals("Successfully Save Your Ringtone in SDCard", ShadowToast.getTextOfLatestToast());
        File saved = new File(Environment.getExternalStorageDirectory(), "iRingtone/newiringtonesound4.mp3");
        assertTrue(saved.length() > 0);
        // The media store row gets the absolute path of the saved file under iRingtone on external
        // storage.
        assertEquals(saved.getAbsolutePath(), mediaStore.inserted.get(0).getAsString(MediaStore.MediaColumns.DATA));
        // The provider answers the first insert with id 1, so the default ringtone is the media
        // content URI for that path with /1 appended.
        assertEquals(MediaStore.Audio.Media.getContentUriForPath(saved.getAbsolutePath()) + "/1",
                RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE).toString());

        // The media store refuses the row: the failure is told, not a success.
        mediaStore.refuses = true;
        click(R.id.btnsave);
        assertEquals("Failed to Save Your Ringtone", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareAppOffersTheAppsText() {
        start();
        // btnShare, unlike btnshare, shares the app itself as plain text through a chooser.
        click(R.id.btnShare);
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertEquals("Islamic App.", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void theTimerCountsDownTheChosenTimeAndThenStopsPlayback() throws Exception {
        start();
        click(R.id.btnTimer);
        // With no tone selected the timer button still opens a dialog, and the back key closes it.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        Device.row(activity, 0).performClick();
        click(R.id.btnTimer);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // The picker lists 11 choices; the second one is chosen, a time whose countdown reads
        // 09:59 after its first tick.
        assertEquals(11, picker.getListView().getCount());
        shadowOf(picker).clickOnItem(1);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The countdown is waited for in real time; Device.idle(0) then runs what has been posted
        // to the main thread by then.
        Thread.sleep(300);
        Device.idle(0);
        assertEquals("09:59", text(R.id.tvCountdown));

        // Two more ticks end the countdown: the test sets the time left to one second.
        Field timeLeft = iRingtone_MainActivity.class.getDeclaredField("timerCounter");
        timeLeft.setAccessible(true);
        timeLeft.setInt(activity, 1);
        // 2.2 s covers both remaining ticks, after which playback stops, the player bar's name
        // clears and the row loses its selection.
        Thread.sleep(2200);
        Device.idle(0);
        assertEquals("00:00", text(R.id.tvCountdown));
        assertEquals("", text(R.id.tvName2));
        assertFalse(Device.row(activity, 0).isSelected());
    }

    @Test
    public void settingOpensTheSettingsWhoseRateUsOpensTheStoreAndBackCloses() {
        start();
        click(R.id.setting);
        // The started intent is only recorded, not run, so the settings screen is built from it
        // here.
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(iRingtone_SettingActivity.class.getName(), open.getComponent().getClassName());
        iRingtone_SettingActivity settings = Robolectric.buildActivity(iRingtone_SettingActivity.class, open).setup().get();
        settings.findViewById(R.id.btnRate).performClick();
        Intent store = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
        // Rating also marks the rate prompt done, so it is no longer offered.
        assertFalse(iRingtone_AppUtility.isRateAppOption(settings));
        settings.findViewById(R.id.btnBack).performClick();
        assertTrue(settings.isFinishing());

        // The main screen's back button finishes it directly.
        click(R.id.btnBack);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRowsButtonOpensTheDetailsOfItsTone() {
        start();
        Device.row(activity, 5).findViewById(R.id.btnDetails).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(iRingtone_RTDtlsActivity.class.getName(), details.getComponent().getClassName());
        // The sixth row's button sends its own item, Tone 6, to the details screen.
        assertEquals("Tone 6", ((iRingtone_IslamicSongsItem) details.getSerializableExtra("item")).getName());
    }
}
