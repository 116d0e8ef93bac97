package com.dqh.basemoudle.privacy;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.elviza.szruanjian.R;

/** Shows the privacy policy as plain text (TermsActivity shows its own text the same way). */
public class PrivacyPolicyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity_text);
        ((TextView) findViewById(R.id.tv_text_title)).setText(titleRes());
        ((TextView) findViewById(R.id.tv_text_content)).setText(textRes());
    }

    protected int titleRes() {
        return R.string.base_privacy_title;
    }

    protected int textRes() {
        return R.string.base_privacy_text;
    }
}
