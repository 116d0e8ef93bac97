/*
 * Lists featured story albums using BaseQuickAdapter with R.layout.item_jing_xuan. convert fills
 * each row with the name, the subtitle, a count such as 7个故事 for albumNum 7, and the cover loaded
 * through GlideUtils with the stored activity. Tapping a row stores that album in
 * StoryListActivity.stroyHomeBean and opens StoryListActivity.
 */
package com.elviza.szruanjian.fragment.StoryFragment.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dqh.basemoudle.util.GlideUtils;
import com.elviza.szruanjian.R;
import com.elviza.szruanjian.activity.StoryListActivity;
import com.elviza.szruanjian.bean.StroyHomeBean;

import java.util.List;

public class JingXuanAdapter extends BaseQuickAdapter<StroyHomeBean, BaseViewHolder> {

     Activity activity;

    public JingXuanAdapter(Activity activity, List<StroyHomeBean> data) {
        super(R.layout.item_jing_xuan, data);
        this.activity = activity;
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position is looked up in the constructor's data list, the same list the adapter
                // displays, and the static field is set before the activity starts so the new
                // screen reads this album.
                StoryListActivity.stroyHomeBean = data.get(position);
                activity.startActivity(new Intent(activity,StoryListActivity.class));
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder holder, StroyHomeBean bean) {
        holder.setText(R.id.tv_num,bean.getAlbumNum()+"个故事");
        holder.setText(R.id.tv_desc,bean.getAlbumSubTitle());
        holder.setText(R.id.tv_title,bean.getAlbumName());
        ImageView iv_image = holder.getView(R.id.iv_image);

        GlideUtils.loadImageView(activity,bean.getAlbumCover(),iv_image);
    }
}
