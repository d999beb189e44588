package com.ellenor.iringtone11.ringtonemaker.iringtones.ringtonecutter.Activity;

import android.app.Activity;
import android.view.View;

/**
 * Base of the screens: the activity is the click listener of the views passed to setClick, and
 * each screen handles them in onClick.
 */
public class iRingtone_ParentActivity extends Activity implements View.OnClickListener {

    public void setClick(int viewId) {
        findViewById(viewId).setOnClickListener(this);
    }

    public Activity getCurrentContext() {
        return this;
    }

    public String getResStringBy(int resId) {
        return getResources().getString(resId);
    }

    public void closeActivity() {
        finish();
    }

    @Override
    public void onClick(View view) {
    }
}
