package com.ellenor.iringtone11.ringtonemaker.iringtones.ringtonecutter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.ellenor.iringtone11.ringtonemaker.iringtones.ringtonecutter.model.iRingtone_IslamicSongsItem;
import com.ellenor.iringtone11.ringtonemaker.iringtones.ringtonecutter.other.iRingtone_AppUtility;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The device's part in the tests: what a phone and its user give the app, and no more. */
final class Device {
    static final int TONE_MS = 3000;

    /** The media framework knows each built-in tone's duration; the storage has Android/data. */
    static void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 1; i <= 29; i++) {
            DataSource tone = DataSource.toDataSource(app,
                    Uri.parse("android.resource://" + app.getPackageName() + "/raw/newiringtonesound" + i));
            ShadowMediaPlayer.addMediaInfo(tone, new ShadowMediaPlayer.MediaInfo(TONE_MS, 0));
            ShadowMediaMetadataRetriever.addMetadata(tone, MediaMetadataRetriever.METADATA_KEY_DURATION, "" + TONE_MS);
        }
        new File(Environment.getExternalStorageDirectory(), "Android/data").mkdirs();
        // FileProvider keeps the roots it found for the process; the storage here is new each test.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // The app reads the durations on a thread of its own, once: wait for them while they are known.
        List<iRingtone_IslamicSongsItem> tones = iRingtone_AppUtility.getInstance().getiRingToneList(app);
        for (int wait = 0; wait < 100 && tones.get(28).getDurationInSec() == 0; wait++) {
            Thread.sleep(50);
        }
    }

    /**
     * The device's media store or contacts: keeps what it is given and answers with its rows; when
     * it refuses, an insert throws, as a media store does for a folder that it does not allow.
     */
    public static class Provider extends ContentProvider {
        final List<ContentValues> inserted = new ArrayList<>();
        boolean refuses;
        final List<ContentValues> updated = new ArrayList<>();
        MatrixCursor rows;

        static Provider register(String authority) {
            return Robolectric.setupContentProvider(Provider.class, authority);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            return "audio/mpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            if (refuses) {
                throw new IllegalArgumentException("Folder not allowed for " + uri);
            }
            inserted.add(values);
            return ContentUris.withAppendedId(uri, inserted.size());
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            updated.add(values);
            return 1;
        }
    }

    static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** Lets the given time pass on the main thread, running what falls due in it. */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.rvList);
        list.scrollToPosition(position);
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
