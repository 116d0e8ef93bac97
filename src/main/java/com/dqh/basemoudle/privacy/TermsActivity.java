package com.dqh.basemoudle.privacy;

import com.elviza.szruanjian.R;

/** Shows the user agreement as plain text. */
public class TermsActivity extends PrivacyPolicyActivity {

    @Override
    protected int titleRes() {
        return R.string.base_terms_title;
    }

    @Override
    protected int textRes() {
        return R.string.base_terms_text;
    }
}
