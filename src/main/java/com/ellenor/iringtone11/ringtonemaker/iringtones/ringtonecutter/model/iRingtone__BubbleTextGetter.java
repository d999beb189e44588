/*
 * Supplies the text to show in a bubble for the item at a given position.
 */
package com.ellenor.iringtone11.ringtonemaker.iringtones.ringtonecutter.model;

public interface iRingtone__BubbleTextGetter {
    String getTextToShowInBubble(int pos);
}
