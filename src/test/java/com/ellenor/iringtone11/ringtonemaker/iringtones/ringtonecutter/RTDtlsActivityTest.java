/*
 * Robolectric tests for the ringtone details screen. Each test opens it the way the main screen
 * does: it builds the main activity, clicks a row's details button, and starts the details
 * activity with the intent the main activity started. The test then clicks the screen's buttons.
 * It checks the labels, the play/pause icon, the latest dialog, the files copied to external
 * storage, the rows recorded by the registered Device providers, and the intents the activity
 * started.
 */
package com.ellenor.iringtone11.ringtonemaker.iringtones.ringtonecutter;

import static android.Manifest.permission.READ_CONTACTS;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.MatrixCursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ellenor.iringtone11.ringtonemaker.iringtones.ringtonecutter.Activity.iRingtone_MainActivity;
import com.ellenor.iringtone11.ringtonemaker.iringtones.ringtonecutter.Activity.iRingtone_RTDtlsActivity;
import com.ellenor.iringtone11.ringtonemaker.iringtones.ringtonecutter.other.iRingtone_AppUtility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class RTDtlsActivityTest {
    /**
     * Set only by open, so every test must call open before using the helpers below.
     */
    private iRingtone_RTDtlsActivity activity;

    /**
     * Runs before every test, so storage permissions start granted; the storage test removes write
     * access itself later on.
     */
    @Before
    public void setUp() throws Exception {
        Device.setUp();
        Device.grant(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
    }

    /** Opens the details screen as the main screen does, from the row's button. */
    private void open(int row) {
        iRingtone_MainActivity main = Robolectric.buildActivity(iRingtone_MainActivity.class).setup().get();
        Device.row(main, row).findViewById(R.id.btnDetails).performClick();
        // The details activity gets the exact intent the row's button started, so it receives
        // whatever extras the main activity put there.
        activity = Robolectric.buildActivity(iRingtone_RTDtlsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int playPauseIcon() {
        // getCreatedFromResId gives the drawable's resource id, so the icon can be compared with
        // R.drawable ids.
        return shadowOf(((ImageView) activity.findViewById(R.id.btnPlayPause)).getDrawable()).getCreatedFromResId();
    }

    private String dialogText() {
        // Casts the latest dialog, so use it only after an action that shows a SweetAlertDialog; a
        // plain AlertDialog here throws ClassCastException.
        return ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText();
    }

    private File copied(String folder, int tone) {
        // For example, copied("Alarm", 1) is <external
        // storage>/<package>/Alarm/newiringtonesound1.mp3. In these tests the tone number is the
        // row plus one: row 0 gives tone 1, row 4 gives tone 5, row 6 gives tone 7.
        return new File(Environment.getExternalStorageDirectory(),
                activity.getPackageName() + "/" + folder + "/newiringtonesound" + tone + ".mp3");
    }

    @Test
    public void showsTheTonePlaysPausesAndTogglesItsFavourite() {
        // The favourite is saved before open so the screen finds it when it starts; row 2 shows
        // tone 3.
        iRingtone_AppUtility.saveFavItem(RuntimeEnvironment.getApplication(), "newiringtonesound3");
        open(2);
        assertEquals("Tone 3", text(R.id.tvName));
        assertEquals("0:03", text(R.id.tvTime));
        assertTrue(activity.findViewById(R.id.btnFav).isSelected());

        // The first click shows pause and the second shows play again. The third starts playback
        // again, and after idling TONE_MS plus 100 ms the icon must be back to play, so reaching
        // the end resets it.
        click(R.id.btnPlayPause);
        assertEquals(R.drawable.pause_ic_big, playPauseIcon());
        click(R.id.btnPlayPause);
        assertEquals(R.drawable.play_ic_big, playPauseIcon());
        click(R.id.btnPlayPause);
        Device.idle(Device.TONE_MS + 100);
        assertEquals(R.drawable.play_ic_big, playPauseIcon());

        // Unfavouriting must clear both the button's selected state and the stored favourite list.
        click(R.id.btnFav);
        assertFalse(activity.findViewById(R.id.btnFav).isSelected());
        assertFalse(iRingtone_AppUtility.getFavItemList(activity).contains("newiringtonesound3"));
        click(R.id.btnBack);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareOffersTheCopiedTonesContentUri() {
        open(6);
        click(R.id.btnShare);
        // Sharing starts a chooser, so the send intent is read from the chooser's EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content://com.ellenor.iringtone11.ringtonemaker.iringtones.ringtonecutter/external/Android/data/newiringtonesound7.mp3",
                send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }

    @Test
    public void ringtoneNotificationAndAlarmAreCopiedRegisteredAndMadeTheDefault() {
        // The media provider is registered before open, so each insert is recorded in order in
        // mediaStore.inserted.
        Device.Provider mediaStore = Device.Provider.register("media");
        open(0);
        click(R.id.btnOption1);
        assertEquals(activity.getString(R.string.messageringtones), dialogText());
        ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        assertTrue(activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("valide", false));
        click(R.id.btnOption3);
        assertEquals(activity.getString(R.string.change_notification_msg), dialogText());
        // For options 3 and 4 only the message is checked, yet the loop below expects their files
        // and inserts to exist without any confirm click.
        click(R.id.btnOption4);
        assertEquals(activity.getString(R.string.change_alarm_msg), dialogText());

        String[] folders = {"Ringtone", "SMSNOTIF", "Alarm"};
        int[] types = {RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM};
        String[] flags = {MediaStore.Audio.Media.IS_RINGTONE, MediaStore.Audio.Media.IS_NOTIFICATION, MediaStore.Audio.Media.IS_ALARM};
        // Index i pairs a folder, a type and a flag, in the order ringtone, notification, alarm.
        // Insert i must set only its own flag, and its default URI ends in i + 1, the row id of
        // that insert: for example, the alarm is third, so it ends in /3.
        for (int i = 0; i < 3; i++) {
            File file = copied(folders[i], 1);
            assertTrue(file.length() > 0);
            assertEquals(file.getAbsolutePath(), mediaStore.inserted.get(i).getAsString(MediaStore.MediaColumns.DATA));
            for (int j = 0; j < 3; j++) {
                assertEquals(i == j, mediaStore.inserted.get(i).getAsBoolean(flags[j]));
            }
            assertEquals(MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath()) + "/" + (i + 1),
                    RingtoneManager.getActualDefaultRingtoneUri(activity, types[i]).toString());
        }
    }

    @Test
    public void withoutWriteSettingsTheDialogLeadsToTheSystemScreenAndWithoutStorageNothingHappens() {
        open(0);
        // MODE_ERRORED on WRITE_SETTINGS leaves the app unable to change system settings, so
        // option 4 shows a plain AlertDialog instead of copying.
        shadowOf((AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ERRORED);
        click(R.id.btnOption4);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.write_setting_text), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.idle(0);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
        // Because settings could not be written, no alarm copy may exist.
        assertFalse(copied("Alarm", 1).exists());

        // With write storage denied, options 1 and 2 must do nothing: the number of shown dialogs
        // stays the same and no permission request is recorded.
        shadowOf(activity.getApplication()).denyPermissions(WRITE_EXTERNAL_STORAGE);
        int shown = ShadowDialog.getShownDialogs().size();
        click(R.id.btnOption1);
        click(R.id.btnOption2);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        assertEquals(null, shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void contactRingtoneAsksForContactsThenSetsThePickedContactsRingtone() {
        Device.Provider mediaStore = Device.Provider.register("media");
        // The contacts provider returns one contact, id 7, named Ada, with a phone number.
        Device.Provider contacts = Device.Provider.register(ContactsContract.AUTHORITY);
        contacts.rows = new MatrixCursor(new String[]{ContactsContract.Contacts._ID,
                ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER});
        contacts.rows.addRow(new Object[]{7, "Ada", 1});
        open(4);
        click(R.id.btnOption2);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Robolectric records the permission request but does not answer it, so the test grants
        // READ_CONTACTS and delivers the result with code 47 itself.
        assertEquals(47, request.requestCode);
        Device.grant(READ_CONTACTS);
        activity.onRequestPermissionsResult(47, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});

        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // After the grant the screen asks for a contact with request code 2115; the result picks
        // contact 7.
        assertEquals(2115, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        File file = copied("RingtoneContact", 5);
        assertTrue(file.length() > 0);
        // The contact's custom ringtone is the media URI of the copied tone with row id 1, the
        // first insert into the media provider.
        assertEquals(MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath()) + "/1",
                contacts.updated.get(0).getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
        assertEquals("Ringtone set for Ada", dialogText());
    }
}
