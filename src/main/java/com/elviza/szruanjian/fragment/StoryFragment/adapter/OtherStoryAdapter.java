/*
 * Lists the albums of one story category with R.layout.item_other_story. Rows differ from the
 * featured list: they show the album introduction instead of its subtitle and prefix the count
 * with 包含. A tap puts the album into StoryListActivity.stroyHomeBean and then opens
 * StoryListActivity.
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

public class OtherStoryAdapter extends BaseQuickAdapter<StroyHomeBean, BaseViewHolder> {

    Activity activity;

    public OtherStoryAdapter(Activity activity,List<StroyHomeBean> data) {
        super(R.layout.item_other_story, data);
        this.activity = activity;

        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Indexes the constructor's list by row position and assigns the static field
                // before startActivity so the opened screen reads this album.
                StoryListActivity.stroyHomeBean = data.get(position);
                activity.startActivity(new Intent(activity,StoryListActivity.class));
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder holder, StroyHomeBean bean) {
        ImageView iv_image = holder.getView(R.id.iv_image);
        GlideUtils.loadImageView(activity,bean.getAlbumCover(),iv_image);
        holder.setText(R.id.tv_desc,bean.getAlbumIntroduction());
        holder.setText(R.id.tv_title,bean.getAlbumName());
        holder.setText(R.id.tv_num,"包含"+bean.getAlbumNum()+"个故事");
    }
}
