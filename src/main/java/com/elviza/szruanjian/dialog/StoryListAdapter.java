package com.elviza.szruanjian.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dqh.basemoudle.util.GlideUtils;
import com.dqh.basemoudle.util.UiUtil;
import com.lzx.starrysky.SongInfo;
import com.elviza.szruanjian.R;

import java.util.List;

/**
 * Binds a list of SongInfo items to dialog rows, loading each cover with GlideUtils and setting
 * each title. A stored play id marks the row whose song id matches it in red with a visible play
 * tag. setPlayId only swaps that id, so rows repaint only after the owner calls
 * notifyDataSetChanged, as StoryListDialog.refresh does.
 */
public class StoryListAdapter extends BaseQuickAdapter<SongInfo, BaseViewHolder> {

    Activity activity;
    /**
     * Compared against each row's song id with equals, so it must be non-null whenever rows are
     * bound.
     */
    String id;

    public StoryListAdapter(Activity context, String id, List<SongInfo> data) {
        super(R.layout.item_story_dialog_item, data);
        this.activity = context;
        this.id = id;
    }

    /**
     * Does not redraw anything by itself; the caller must notify the adapter afterwards.
     */
    public void setPlayId(String id) {
        this.id = id;
    }

    @Override
    protected void convert(BaseViewHolder holder, SongInfo info) {

        holder.setText(R.id.tv_title, info.getSongName());

        // Both branches below set visibility and colour because recycled row views keep whatever
        // the previous item left on them.
        TextView tv_title = holder.getView(R.id.tv_title);
        ImageView iv_img = holder.getView(R.id.iv_img);
        ImageView iv_play_tag = holder.getView(R.id.iv_play_tag);
        GlideUtils.loadImageView(activity, info.getSongCover(), iv_img);

        // Highlight the song that is currently playing
        if (id.equals(info.getSongId())) {
            iv_play_tag.setVisibility(View.VISIBLE);
            tv_title.setTextColor(UiUtil.getColor(R.color.red));
        } else {
            iv_play_tag.setVisibility(View.GONE);
            tv_title.setTextColor(UiUtil.getColor(R.color.color_7a7a75));
        }
    }
}
