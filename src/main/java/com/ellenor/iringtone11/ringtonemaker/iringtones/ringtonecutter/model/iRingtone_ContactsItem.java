/*
 * Holds one contact's display name and id as a pair of public string fields.
 */
package com.ellenor.iringtone11.ringtonemaker.iringtones.ringtonecutter.model;

public class iRingtone_ContactsItem {
    public String mContactId;
    public String mName;

    public iRingtone_ContactsItem(String name, String contactId) {
        this.mName = name;
        this.mContactId = contactId;
    }
}
