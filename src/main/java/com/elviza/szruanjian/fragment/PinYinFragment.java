/*
 * Shows one pinyin table as a tappable list, chosen by the from argument. newInstance stores from
 * in the arguments bundle and initParmers reads it back under the same key. onLazyLoad creates the
 * adapter over the list field and then fills that list from a bundled JSON file. Tapping an item
 * opens PinDetailActivity for that entry.
 */
package com.elviza.szruanjian.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dqh.basemoudle.BaseApplication;
import com.dqh.basemoudle.base.BaseFragment;
import com.dqh.basemoudle.util.SimulateNetAPI;
import com.google.gson.Gson;
import com.elviza.szruanjian.R;
import com.elviza.szruanjian.activity.PinDetailActivity;
import com.elviza.szruanjian.bean.PinYinBean;

import java.util.ArrayList;
import java.util.List;

public class PinYinFragment extends BaseFragment {

    int from;//0：声母表,1:韵母表，2:整体认读音节
    RecyclerView rc_view;

    /**
     * Use this instead of the constructor; the key "from" must match the one read in initParmers,
     * because Bundle.getInt returns 0 for a missing key.
     */
    public static PinYinFragment newInstance(int from) {
        Bundle bundle = new Bundle();
        bundle.putInt("from",from);
        PinYinFragment fragment = new PinYinFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void bindView(View rootView) {

        rc_view=rootView.findViewById(R.id.rc_view);

    }

    @Override
    public void initParmers(Bundle bundle) {

        from=bundle.getInt("from");

    }

    List<PinYinBean.ResultBean> list=new ArrayList<>();
    @Override
    protected void onLazyLoad() {

        BaseQuickAdapter<PinYinBean.ResultBean, BaseViewHolder> adapter = new BaseQuickAdapter<PinYinBean.ResultBean, BaseViewHolder>(R.layout.item_pinyin, list) {
            @Override
            protected void convert(BaseViewHolder helper, PinYinBean.ResultBean item) {

                helper.setText(R.id.text,item.getName());

            }
        };
        rc_view.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int pos) {
                // The tapped bean goes through a static field of PinDetailActivity, set before the
                // start. The intent carries only the table type and the position, e.g. tapping the
                // third entry of table 1 sends type 1 and nowSelect 2.
                PinDetailActivity.pinYinBean=list.get(pos);

                Intent intent=new Intent(getContext(), PinDetailActivity.class);
                intent.putExtra("type",from);
                intent.putExtra("nowSelect", pos);

                startActivity(intent);
            }
        });


        // A from value other than 0, 1 or 2 loads no file, so the list stays empty.
        switch (from){
            case 0:
                dealListFile("rpy_shengmu.json");
                break;
            case 1:
                dealListFile("rpy_yunmu.json");
                break;
            case 2:
                dealListFile("rpy_zhengti.json");
                break;

        }

    }
    /**
     * Clears first so that a repeat load does not append duplicates. It then reads
     * pinyin/<fileName> through SimulateNetAPI, parses it with Gson and copies the result entries
     * into list.
     */
    public void  dealListFile(String fileName)  {
        list.clear();
        String json=SimulateNetAPI.getOriginalFundData(BaseApplication.Companion.getInstance(),"pinyin/"+fileName);
        PinYinBean pinYinBean =new Gson().fromJson(json, PinYinBean.class);
        list.addAll(pinYinBean.getResult());

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pinyin;
    }
}
