/*
 * Shows one category of story albums, chosen by an integer type. newInstance stores the type in
 * the fragment's arguments and initParmers reads it back. onLazyLoad then maps it to a JSON file
 * under dh_item, parses that file into the data field and binds the list to an OtherStoryAdapter.
 */
package com.elviza.szruanjian.fragment.StoryFragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dqh.basemoudle.BaseApplication;
import com.dqh.basemoudle.base.BaseFragment;
import com.dqh.basemoudle.util.SimulateNetAPI;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elviza.szruanjian.R;
import com.elviza.szruanjian.bean.StroyHomeBean;
import com.elviza.szruanjian.fragment.StoryFragment.adapter.OtherStoryAdapter;

import java.util.ArrayList;
import java.util.List;

public class OtherFragment extends BaseFragment {

    RecyclerView rc_view;
    int type;
    List<StroyHomeBean> data = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_other;
    }

    @Override
    protected void bindView(View view) {
        rc_view = view.findViewById(R.id.rc_view);
    }

    /**
     * Keeping type in the arguments Bundle rather than a constructor lets the platform rebuild the
     * fragment with the same value.
     */
    public static OtherFragment newInstance(int type){
        Bundle args = new Bundle();
        args.putInt("type", type);
        OtherFragment fragment = new OtherFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initParmers(Bundle arguments) {
        type = arguments.getInt("type");
    }

    @Override
    protected void onLazyLoad() {
        // For example, type 5 loads dh_item/thjd.json. A type with no case, including the 0 that
        // getInt returns when the key is absent, leaves data as it was, so the adapter gets the
        // current list, which starts out empty.
        switch (type){
            case 1:
                dealListFile("gxwh.json");
                break;
            case 3:
                dealListFile("mjcs.json");
                break;
            case 4:
                dealListFile("zhqm.json");
                break;
            case 5:
                dealListFile("thjd.json");
                break;
            case 6:
                dealListFile("jrxs.json");
                break;
            case 7:
                dealListFile("qhmx.json");
                break;
        }
        rc_view.setAdapter(new OtherStoryAdapter(getActivity(),data));
    }

    public List<StroyHomeBean> dealListFile(String file){
        // The old list is emptied, then the field is replaced by the freshly parsed list, which is
        // also returned.
        data.clear();
        Gson gson = new Gson();
        String json = SimulateNetAPI.getOriginalFundData(BaseApplication.Companion.getInstance(),"dh_item/"+file);
        data = gson.fromJson(json, new TypeToken<List<StroyHomeBean> >() {}.getType());
        return data;
    }


}
