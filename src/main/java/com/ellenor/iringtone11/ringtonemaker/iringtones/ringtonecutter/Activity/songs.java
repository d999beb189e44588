package com.ellenor.iringtone11.ringtonemaker.iringtones.ringtonecutter.Activity;

/**
 * A built-in tone: its name's string resource and its raw resource.
 */
public class songs {
    private int textname;
    private int fileraw;

    public songs(int textname, int fileraw) {
        this.textname = textname;
        this.fileraw = fileraw;
    }

    public int getTextname() {
        return textname;
    }

    public int getFileraw() {
        return fileraw;
    }
}
