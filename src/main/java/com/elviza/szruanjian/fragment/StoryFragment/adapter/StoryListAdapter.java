/*
 * Lists the stories of one album and starts playback on request. Each StroyBean row shows cover,
 * name, artist and duration, and a tap opens a cancel/confirm dialog. On confirm, the parallel
 * songInfoList goes to StarrySky to play from the tapped index and is copied into
 * PlayDetailActivity's static songList. PlayDetailActivity is then opened with the chosen songId.
 */
package com.elviza.szruanjian.fragment.StoryFragment.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dqh.basemoudle.gdt.OnDialogOnclikListener;
import com.dqh.basemoudle.gdt.UtilDialog;
import com.dqh.basemoudle.util.GlideUtils;
import com.dqh.basemoudle.util.LOG;
import com.lzx.starrysky.SongInfo;
import com.lzx.starrysky.StarrySky;
import com.elviza.szruanjian.R;
import com.elviza.szruanjian.activity.PlayDetailActivity;
import com.elviza.szruanjian.bean.StroyBean;

import java.util.List;

public class StoryListAdapter extends BaseQuickAdapter<StroyBean, BaseViewHolder> {

    Activity activity;
    /**
     * Must hold one SongInfo per story in the same order as data, because the row position picks
     * the entry here for the dialog text, playback and songId.
     */
    List<SongInfo> songInfoList;

    public StoryListAdapter(Activity activity,List<StroyBean> data,List<SongInfo> songInfoList) {
        super(R.layout.item_story_list, data);
        this.activity = activity;
        this.songInfoList = songInfoList;
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                UtilDialog.showWarningDialog(activity,"取消","确定",
                        "确定要播放"+songInfoList.get(position).getSongName()+"吗？", new OnDialogOnclikListener() {
                            @Override
                            protected void confirm() {
                                LOG.e(">>>>>>>>>>>>>>>>>>>>>>>>>>>  songInfoList "+songInfoList.size());

                                // The full list is passed along with the index, so StarrySky
                                // receives the whole album as its playlist; a tap on the third row
                                // passes position 2.
                                StarrySky.with().playMusic(songInfoList,position);
                                // Clearing before addAll keeps entries from a previously opened
                                // album out of the detail screen's list.
                                PlayDetailActivity.songList.clear();
                                PlayDetailActivity.songList.addAll(songInfoList);
                                Intent intent = new Intent(activity,PlayDetailActivity.class);
                                intent.putExtra("songId",songInfoList.get(position).getSongId());
                                activity.startActivity(intent);
                            }
                        });
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder holder, StroyBean bean) {
        ImageView iv_img = holder.getView(R.id.iv_img);
        GlideUtils.loadRadioImageView(activity,bean.getSongCover(),iv_img);
        holder.setText(R.id.tv_title,bean.getSongName());
        holder.setText(R.id.tv_type,bean.getArtist());
        holder.setText(R.id.tv_time,bean.getDuration());
    }
}
