/*
 * Describes one song in one of two ways: as a bundled raw resource known by its file name, or as a
 * media entry with id, artist, album, path and type. Getters convert the stored strings, turning
 * the duration into seconds and the id into a long. They also resolve a bundled file name to a raw
 * resource URI or resource id.
 */
package com.ellenor.iringtone11.ringtonemaker.iringtones.ringtonecutter.model;

import android.content.Context;
import android.net.Uri;

import com.ellenor.iringtone11.ringtonemaker.iringtones.ringtonecutter.other.iRingtone_AppUtility;

import java.io.Serializable;

public class iRingtone_IslamicSongsItem implements Serializable {
    public String mArtistName;
    public String mSongsName;
    public String mAlbum;
    public String mDuration;
    public String mAlbumId;
    public String mFileName;
    public String _ID;
    public String mFileType;
    public String mPath;
    public int progressValue;
    public boolean isPlayingState;

    /**
     * Used for bundled raw songs, where only name, duration and file name are set.
     */
    public iRingtone_IslamicSongsItem(String songName, String duration, String fileName) {
        mSongsName = songName;
        mDuration = duration;
        mFileName = fileName;
    }

    public iRingtone_IslamicSongsItem(String id, String songName, String artistName,
                                      String duration, String album, String path,
                                      String albumId, String type) {
        isPlayingState = false;
        progressValue = 0;
        _ID = id;
        mSongsName = songName;
        mArtistName = artistName;
        mDuration = duration;
        mPath = path;
        mAlbum = album;
        mAlbumId = albumId;
        mFileType = type;
    }

    public String getName() {
        return mSongsName;
    }

    /**
     * A null or empty duration becomes "0", so getDurationInSec yields 0 instead of failing to
     * parse.
     */
    public String getDuration() {
        if (mDuration != null && mDuration.length() != 0) {
            return mDuration;
        }
        return "0";
    }

    /**
     * Treats the duration as milliseconds and truncates, so "183500" gives 183; text that is not
     * an integer throws NumberFormatException.
     */
    public int getDurationInSec() {
        return Integer.parseInt(getDuration()) / 1000;
    }

    public long getItemId() {
        return Long.parseLong(this._ID);
    }

    public String getFileName() {
        return mFileName;
    }

    public String getFileNameWithExt() {
        return mFileName + ".mp3";
    }

    /**
     * Builds an android.resource URI that names the raw resource by its file name, without an
     * extension.
     */
    public Uri getUriBy(Context context) {
        return Uri.parse("android.resource://" + iRingtone_AppUtility.getPackageName(context) + "/raw/" + getFileName());


    }
    /**
     * Looks up the file name among the app's raw resources; getIdentifier returns 0 when nothing
     * matches.
     */
    public int getSongResID(Context context) {
        return context.getResources().getIdentifier(getFileName(), "raw", context.getPackageName());
    }
}
