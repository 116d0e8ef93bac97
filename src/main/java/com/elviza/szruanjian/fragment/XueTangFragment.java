/*
 * Lists the characters of one volume in chapters of five and opens a study screen for a tapped
 * chapter. onLazyLoad reads the volume's JSON into list and splits it into groups of five in
 * fiveList. It then binds fiveList to an adapter whose rows show the chapter number and its
 * characters. The tapped group is passed to XueTangStudyHanZiActivity through its static wordList
 * field before that activity starts.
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
import com.elviza.szruanjian.activity.XueTangStudyHanZiActivity;
import com.elviza.szruanjian.bean.XueTangBean;

import java.util.ArrayList;
import java.util.List;

public class XueTangFragment  extends BaseFragment {

    int from;//0：上册,1:下册
    RecyclerView rc_view;

    /**
     * The key "from" must match the one in initParmers; Bundle.getInt returns 0 for a missing key,
     * which selects the first volume.
     */
    public static XueTangFragment newInstance(int from) {
        Bundle bundle = new Bundle();
        bundle.putInt("from",from);
        XueTangFragment fragment = new XueTangFragment();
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

    List<XueTangBean.ResultBean> list=new ArrayList<>();
    List<List<XueTangBean.ResultBean>> fiveList=new ArrayList<>();


    @Override
    protected void onLazyLoad() {

        // Any from other than 0 or 1 loads no file and leaves list as it was.
        switch (from){
            case 0:
                dealListFile("XueTangShangCe.json");
                break;
            case 1:
                dealListFile("XueTangXiaCe.json");
                break;
        }

        // 每5个字分为一个章节
        List<XueTangBean.ResultBean> childs=new ArrayList<>();
        // Cleared so that a second onLazyLoad run does not append the same chapters again. childs
        // is replaced after each full group, so no chapter shares a list with the next. For
        // example, with 12 characters the first ten form two chapters of five.
        fiveList.clear();
        for (XueTangBean.ResultBean bean:list){
            childs.add(bean);
            if(childs.size()==5){
                fiveList.add(childs);
                childs=new ArrayList<>();
            }
        }

        BaseQuickAdapter<List<XueTangBean.ResultBean>, BaseViewHolder> adapter = new BaseQuickAdapter< List<XueTangBean.ResultBean>, BaseViewHolder>(R.layout.item_xuetang, fiveList) {
            @Override
            protected void convert(BaseViewHolder helper, List<XueTangBean.ResultBean> item) {

                // The position is zero-based, hence the +1. Each character is followed by 、 and
                // the substring cuts the last one, e.g. a, b, c, d, e at position 0 gives 第1章节
                // a、b、c、d、e.
                String hanziText="第"+(helper.getAdapterPosition()+1)+"章节   ";
                for (XueTangBean.ResultBean bean:item){
                    hanziText+=bean.getZi()+"、";
                }
                hanziText=hanziText.substring(0,hanziText.length()-1);
                helper.setText(R.id.tv_text,hanziText);

            }
        };
        rc_view.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int pos) {
                // The group is handed over through a static field instead of the intent, and it is
                // set before the activity is started.
                XueTangStudyHanZiActivity.wordList=fiveList.get(pos);
                startActivity(new Intent(getContext(), XueTangStudyHanZiActivity.class));
            }
        });



    }
    /**
     * Clears list before reading xuetang/<fileName>, so a repeat call replaces the entries instead
     * of appending; the parsed result entries are then copied in.
     */
    public void  dealListFile(String fileName)  {
        list.clear();
        String json= SimulateNetAPI.getOriginalFundData(BaseApplication.Companion.getInstance(),"xuetang/"+fileName);
        XueTangBean xueTangBean =new Gson().fromJson(json, XueTangBean.class);
        list.addAll(xueTangBean.getResult());

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_xuetang;
    }
}
