/*
 * Binds saved favourites to item_my_shou_cang rows. Each MySongFacoritesSave is first rebuilt into
 * a SongInfo; its cover, name and artist fill the row, and PlayDetailActivity.getGapTime formats
 * its duration.
 */
package com.elviza.szruanjian.activity.adapter;

import android.app.Activity;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dqh.basemoudle.util.GlideUtils;
import com.elviza.szruanjian.R;
import com.elviza.szruanjian.activity.PlayDetailActivity;
import com.elviza.szruanjian.bean.MySongFacoritesSave;
import com.lzx.starrysky.SongInfo;

import java.util.List;

/** Rows of saved favourites: cover, name, artist and the saved duration. */
public class MyShouCangAdapter extends BaseQuickAdapter<MySongFacoritesSave, BaseViewHolder> {
    /**
     * Glide needs this activity to load covers; every row uses it.
     */
    private final Activity activity;

    public MyShouCangAdapter(Activity activity, List<MySongFacoritesSave> data) {
        super(R.layout.item_my_shou_cang, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder holder, MySongFacoritesSave item) {
        // songInfo() turns a null saved duration into 0, so getGapTime always receives a number.
        SongInfo info = item.songInfo();
        ImageView iv_img = holder.getView(R.id.iv_img);
        GlideUtils.loadRadioImageView(activity, info.getSongCover(), iv_img);
        holder.setText(R.id.tv_title, info.getSongName());
        holder.setText(R.id.tv_type, info.getArtist());
        // The time shown is the duration recorded when the favourite was saved, not a value read
        // again from the player.
        holder.setText(R.id.tv_time, PlayDetailActivity.getGapTime(info.getDuration()));
    }
}
