/*
 * Banner adapter that shows each item, whatever its type, as an image. onCreateHolder inflates
 * R.layout.base_banner and wraps it in an ImageTitleHolder. onBindView hands the raw item straight
 * to GlideUtils as the image source for that holder's ImageView.
 */
package com.elviza.szruanjian.fragment.StoryFragment.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dqh.basemoudle.util.GlideUtils;
import com.elviza.szruanjian.R;
import com.youth.banner.listener.OnBannerListener;

import java.util.List;

public class BannerAdapter extends com.youth.banner.adapter.BannerAdapter<Object, BannerAdapter.ImageTitleHolder> {

    public BannerAdapter(Activity activity,List<Object> data) {
        //设置数据，也可以调用banner提供的方法,或者自己在adapter中实现
        super(data);
        setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
            }
        });
    }

    //创建ViewHolder，可以用viewType这个字段来区分不同的ViewHolder
    @Override
    public ImageTitleHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new ImageTitleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.base_banner, parent, false));
    }

    //绑定数据
    @Override
    public void onBindView(ImageTitleHolder holder, Object data, int position, int size) {
        // The item is passed without conversion, so every entry in the list must be a value
        // GlideUtils accepts as an image source.
        GlideUtils.loadRadioImageView(holder.imageView.getContext(), data, holder.imageView,8);
    }

    public static class ImageTitleHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ImageTitleHolder(View view) {
            super(view);
            // Looks up R.id.image once per holder so later binds reuse the reference.
            imageView = view.findViewById(R.id.image);
        }
    }
}
