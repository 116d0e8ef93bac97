/*
 * Drives the home carousel of story albums. Each StroyHomeBean becomes one page from
 * R.layout.banner_image_title showing its cover, name, subtitle and story count. Tapping a page
 * stores that album in StoryListActivity's static stroyHomeBean field and then starts
 * StoryListActivity, which is how the selection reaches the next screen.
 */
package com.elviza.szruanjian.fragment.StoryFragment.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dqh.basemoudle.util.GlideUtils;
import com.elviza.szruanjian.R;
import com.elviza.szruanjian.activity.StoryListActivity;
import com.elviza.szruanjian.bean.StroyHomeBean;
import com.youth.banner.listener.OnBannerListener;

import java.util.List;

public class ImageTitleAdapter extends com.youth.banner.adapter.BannerAdapter<StroyHomeBean, ImageTitleAdapter.ImageTitleHolder> {
    public ImageTitleAdapter(Activity activity,List<StroyHomeBean> mDatas) {
        //设置数据，也可以调用banner提供的方法,或者自己在adapter中实现
        super(mDatas);
        setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
                // The field must be set before startActivity so the new screen finds the tapped
                // album; position indexes the same mDatas list the banner pages were built from.
                StoryListActivity.stroyHomeBean = mDatas.get(position);
                activity.startActivity(new Intent(activity,StoryListActivity.class));
            }
        });
    }

    //创建ViewHolder，可以用viewType这个字段来区分不同的ViewHolder
    @Override
    public ImageTitleHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new ImageTitleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_image_title, parent, false));
    }

    //绑定数据
    @Override
    public void onBindView(ImageTitleHolder holder, StroyHomeBean data, int position, int size) {
        GlideUtils.loadRadioImageView(holder.imageView.getContext(), data.getAlbumCover(), holder.imageView,8);
        holder.title.setText(data.getAlbumName());
        holder.bannerTitle2.setText(data.getAlbumSubTitle());
        // For example, an album with albumNum 12 shows 包含12个故事.
        holder.tv_num.setText("包含"+data.getAlbumNum()+"个故事");

    }

    public static class ImageTitleHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView title;
        public TextView bannerTitle2;
        public TextView tv_num;

        /**
         * Binds the four view references once, when the holder is created, so onBindView only sets
         * content.
         */
        public ImageTitleHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.image);
            title = view.findViewById(R.id.bannerTitle);
            bannerTitle2 = view.findViewById(R.id.bannerTitle2);
            tv_num = view.findViewById(R.id.tv_num);
        }
    }
}
