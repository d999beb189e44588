/*
 * Checks the utility class on Robolectric's application: its pure time and progress helpers, and
 * its preference, file, dialog and intent helpers. Each test gets a fresh application, so
 * favourites, the rate counter, the first-launch flag and the saved language start from their
 * defaults. Files go into a temporary folder that is removed after each test.
 */
package com.ellenor.iringtone11.ringtonemaker.iringtones.ringtonecutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ellenor.iringtone11.ringtonemaker.iringtones.ringtonecutter.model.iRingtone_IslamicSongsItem;
import com.ellenor.iringtone11.ringtonemaker.iringtones.ringtonecutter.other.iRingtone_AppUtility;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppUtilityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void durationsAreBrokenIntoHoursMinutesAndSeconds() {
        // 3725 s is 1 h, 2 min and 5 s, printed as 01:02:05; with no hours, as for 65 s, the hour
        // field is dropped to give 01:05.
        assertEquals("01:02:05", iRingtone_AppUtility.getDurationBreakdown(3725));
        assertEquals("01:05", iRingtone_AppUtility.getDurationBreakdown(65));
        // The text form always keeps minutes and seconds but shows hours only when there are some,
        // so 5 s gives 0 mins 5 secs.
        assertEquals("1 hours 2 mins 5 secs", iRingtone_AppUtility.getDurationBreakdownInText(3725));
        assertEquals("0 mins 5 secs", iRingtone_AppUtility.getDurationBreakdownInText(5));
        // The short form leaves the leading field unpadded: 3725 s gives 1:02:05 and 7 s gives
        // 0:07.
        assertEquals("1:02:05", iRingtone_AppUtility.makeShortTimeString(context, 3725));
        assertEquals("0:07", iRingtone_AppUtility.makeShortTimeString(context, 7));
        // The item's duration string is in milliseconds and is cut to whole seconds, so 90500 ms
        // gives 90; a null duration counts as 0.
        assertEquals(90, new iRingtone_IslamicSongsItem("a", "90500", "a").getDurationInSec());
        assertEquals(0, new iRingtone_IslamicSongsItem("a", null, "a").getDurationInSec());
        assertThrows(IllegalArgumentException.class, () -> iRingtone_AppUtility.getDurationBreakdown(-1));
        assertThrows(IllegalArgumentException.class, () -> iRingtone_AppUtility.getDurationBreakdownInText(-1));
    }

    @Test
    public void progressAndSeekPositionConvertAtWholeSeconds() {
        // Both values are cut to whole seconds first: 90 of 180 s is 50 %, and 50 % of 180 s (from
        // 180500 ms) is 90000 ms.
        assertEquals(50, iRingtone_AppUtility.getProgressPercentage(90500, 180000));
        assertEquals(90000, iRingtone_AppUtility.progressToTimer(50, 180500));
        // 500 of 900 ms is 0 of 0 whole seconds, which gives 0 rather than failing.
        assertEquals(0, iRingtone_AppUtility.getProgressPercentage(500, 900));
    }

    @Test
    public void eachTimerChoiceGivesItsSecondsAndAnUnknownOneTen() {
        List<String> choices = iRingtone_AppUtility.getTimerIntervalList();
        for (int i = 0; i < choices.size(); i++) {
            // Each label is a count followed by a unit word, minutes or hours, and its index must
            // give that many seconds; an index past the end gives 10.
            String[] amount = choices.get(i).split(" ");
            int unit = amount[1].startsWith("hour") ? 3600 : 60;
            assertEquals(choices.get(i), Integer.parseInt(amount[0]) * unit, iRingtone_AppUtility.getTimerValueBy(i));
        }
        assertEquals(10, iRingtone_AppUtility.getTimerValueBy(choices.size()));
    }

    @Test
    public void favouritesToggle() {
        iRingtone_AppUtility.saveFavItem(context, "newiringtonesound1");
        iRingtone_AppUtility.saveFavItem(context, "newiringtonesound2");
        assertTrue(iRingtone_AppUtility.isFavItem(context, "newiringtonesound1"));
        // Saving an item that is already a favourite removes it, so only the second tone is left.
        iRingtone_AppUtility.saveFavItem(context, "newiringtonesound1");
        assertFalse(iRingtone_AppUtility.isFavItem(context, "newiringtonesound1"));
        assertEquals(1, iRingtone_AppUtility.getFavItemList(context).size());
    }

    @Test
    public void rateAppComesEveryTenthCallUntilDone() {
        List<Integer> asked = new ArrayList<>();
        // The first ten calls never ask; the prompt comes on the eleventh call and then on every
        // tenth call after it.
        for (int call = 1; call <= 31; call++) {
            if (iRingtone_AppUtility.isRateAppOption(context)) {
                asked.add(call);
            }
        }
        assertEquals(List.of(11, 21, 31), asked);
        // Once the prompt is marked done, no later call asks again, even past the next multiple of
        // ten.
        iRingtone_AppUtility.setRateAppOptionDone(context);
        for (int call = 0; call < 12; call++) {
            assertFalse(iRingtone_AppUtility.isRateAppOption(context));
        }
    }

    @Test
    public void firstLaunchAndLanguageHaveTheirDefaultsUntilSet() {
        assertTrue(iRingtone_AppUtility.isFirstTimeLaunch(context));
        iRingtone_AppUtility.setFirstTimeLaunch(context, false);
        assertFalse(iRingtone_AppUtility.isFirstTimeLaunch(context));
        assertNull(iRingtone_AppUtility.getSavedLanguageOption(context));
        iRingtone_AppUtility.saveLanguageOption(context, "en");
        assertEquals("en", iRingtone_AppUtility.getSavedLanguageOption(context));
    }

    @Test
    public void filesAndFoldersAreMadeReadCopiedAndRemoved() throws Exception {
        String dir = folder.getRoot() + "/a/b";
        // Both levels are made in one call, since a does not exist yet.
        iRingtone_AppUtility.createDirectory(dir);
        assertTrue(iRingtone_AppUtility.isFileOrDirExist(dir));
        try (FileWriter writer = new FileWriter(dir + "/t.txt")) {
            writer.write("one\ntwo");
        }
        // Each line read is followed by a newline, the last one included; a missing file reads as
        // an empty string rather than throwing.
        assertEquals("one\ntwo\n", iRingtone_AppUtility.readTextFile(dir + "/t.txt"));
        assertEquals("", iRingtone_AppUtility.readTextFile(dir + "/none.txt"));

        ByteArrayOutputStream copy = new ByteArrayOutputStream();
        // Three million bytes show that the whole stream is copied, not only a first chunk.
        iRingtone_AppUtility.copyFile(new ByteArrayInputStream(new byte[3_000_000]), copy);
        assertEquals(3_000_000, copy.size());

        new File(dir + "/u.txt").createNewFile();
        assertTrue(iRingtone_AppUtility.removeFile(dir + "/u.txt"));
        assertFalse(iRingtone_AppUtility.isFileOrDirExist(dir + "/u.txt"));
        // The folder removed still holds b and its t.txt, so removal does not need an empty
        // folder.
        assertTrue(iRingtone_AppUtility.removeDirectory(folder.getRoot() + "/a"));
        assertFalse(iRingtone_AppUtility.isFileOrDirExist(folder.getRoot() + "/a"));
    }

    @Test
    public void successDialogRecordsValideOnlyWhenConfirmed() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        iRingtone_AppUtility.showSuccessMessages(activity, "", "done");
        ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getButton(SweetAlertDialog.BUTTON_CANCEL).performClick();
        assertFalse(activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("valide", false));
        iRingtone_AppUtility.showSuccessMessages(activity, "", "done");
        ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        assertTrue(activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("valide", false));
    }

    @Test
    public void mailGoesToTheGivenAddressAndAStoreLinkWithNoAppDoesNothing() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        iRingtone_AppUtility.composeMailBy(activity, "help@example.com", 0);
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("help@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        // With activity checks on, starting an intent that no app can handle would throw;
        // openPlayStore starts nothing and lets no exception out.
        shadowOf(activity.getApplication()).checkActivities(true);
        iRingtone_AppUtility.openPlayStore(activity, "market://details?id=x");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
