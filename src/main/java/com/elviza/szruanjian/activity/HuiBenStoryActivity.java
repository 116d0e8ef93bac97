/*
 * Reads huiben/huiben.json from assets through SimulateNetAPI, parses it with JsonUtil into a
 * HuiBenBean, and shows each book's title and cover in the rc_view list. A tap passes the chosen
 * entry to HuiBenWebActivity through that class's static resultBean field, not through intent
 * extras, and then starts it. The field is written before startActivity, so the opened book can
 * read its entry.
 */
package com.elviza.szruanjian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dqh.basemoudle.BaseApplication;
import com.dqh.basemoudle.util.GlideUtils;
import com.dqh.basemoudle.util.JsonUtil;
import com.dqh.basemoudle.util.SimulateNetAPI;
import com.dqh.basemoudle.util.Titlebar;
import com.elviza.szruanjian.R;
import com.elviza.szruanjian.bean.HuiBenBean;

/**
 * Lists the picture books of assets/huiben/huiben.json; a tap opens the book in HuiBenWebActivity.
 */
public class HuiBenStoryActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huiben_story);
        Titlebar.initTitleBar(this);
        RecyclerView rc_view = findViewById(R.id.rc_view);

        // The asset is read and parsed synchronously during onCreate, on the main thread.
        HuiBenBean bean = JsonUtil.parseJsonToBean(SimulateNetAPI.getOriginalFundData(BaseApplication.Companion.getInstance(), "huiben/huiben.json"), HuiBenBean.class);
        // bean.getResult() is the adapter's data, and the click handler below indexes the same
        // list.
        BaseQuickAdapter<HuiBenBean.ResultBean, BaseViewHolder> adapter = new BaseQuickAdapter<HuiBenBean.ResultBean, BaseViewHolder>(R.layout.item_huiben, bean.getResult()) {
            @Override
            protected void convert(BaseViewHolder helper, HuiBenBean.ResultBean item) {
                helper.setText(R.id.tv_title, item.getTitle());
                GlideUtils.loadImageView(HuiBenStoryActivity.this, item.getCover(), (ImageView) helper.getView(R.id.iv_cover));
            }
        };
        rc_view.setAdapter(adapter);
        adapter.setOnItemClickListener((a, view, position) -> {
            // Position indexes the list that fills the rows, so the tapped row and its book match;
            // for example, the first row gives result entry 0.
            HuiBenWebActivity.resultBean = bean.getResult().get(position);
            startActivity(new Intent(this, HuiBenWebActivity.class));
        });
    }
}
