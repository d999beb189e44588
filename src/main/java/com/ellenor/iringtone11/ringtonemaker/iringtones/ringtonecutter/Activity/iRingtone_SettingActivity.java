/*
 * Settings screen with two buttons, both handled through the base class's click listener: back
 * finishes the screen, and rate opens this app's store page and records that the rating prompt is
 * done.
 */
package com.ellenor.iringtone11.ringtonemaker.iringtones.ringtonecutter.Activity;

import android.os.Bundle;
import android.view.View;

import com.ellenor.iringtone11.ringtonemaker.iringtones.ringtonecutter.R;
import com.ellenor.iringtone11.ringtonemaker.iringtones.ringtonecutter.other.iRingtone_AppUtility;

public class iRingtone_SettingActivity extends iRingtone_ParentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.iringtone_setting_activity);
        setClick(R.id.btnBack);
        setClick(R.id.btnRate);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                closeActivity();
                break;
            case R.id.btnRate:
                iRingtone_AppUtility.openPlayStore(this, "market://details?id=" + getPackageName());
                // Recorded right after the store link is opened, whether or not any app handled
                // it, so the periodic rating prompt stops.
                iRingtone_AppUtility.setRateAppOptionDone(this);
                break;
        }
    }
}
