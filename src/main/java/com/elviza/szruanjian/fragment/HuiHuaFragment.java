/*
 * Fragment that only supplies its layout, fragment_huihua; its view-binding, lazy-load and
 * argument hooks are all left empty.
 */
package com.elviza.szruanjian.fragment;

import android.os.Bundle;
import android.view.View;

import com.dqh.basemoudle.base.BaseFragment;
import com.elviza.szruanjian.R;

public class HuiHuaFragment extends BaseFragment {


    @Override
    protected void bindView(View rootView) {

    }

    @Override
    protected void onLazyLoad() {

    }

    @Override
    public void initParmers(Bundle bundle) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_huihua;
    }
}
