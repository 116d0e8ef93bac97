package com.elviza.szruanjian.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzx.starrysky.SongInfo;
import com.lzx.starrysky.StarrySky;
import com.elviza.szruanjian.R;

import java.util.List;

/**
 * Bottom-sheet style dialog that lists songs through StoryListAdapter and shows their count in the
 * header. The constructor inflates the layout, sizes the window to full width and three fifths of
 * the screen height, and wires the adapter. Tapping a row starts StarrySky playback of the whole
 * list from that position. refresh then moves the highlight to a new play id.
 */
public class StoryListDialog extends Dialog {

    public StoryListDialog(Activity context, String id, List<SongInfo> songInfos) {
        // setContentView must run before the findViewById calls below, or they would find no
        // views.
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_story_list);

        tv_num = findViewById(R.id.tv_num);
        rc_view = findViewById(R.id.rc_view);

        activity = context;
        // Full width, 3/5 of the screen height, anchored to the bottom
        Display d = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = d.getWidth();
        // Divides before multiplying, so the remainder is dropped: a 1921 px display gives 1921 /
        // 5 = 384, then 384 * 3 = 1152 px.
        p.height = (d.getHeight() / 5) * 3;
        p.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(p);

        // The count is fixed from the list size at construction; refresh does not update it.
        tv_num.setText("（" + songInfos.size() + "首）");

        adapter = new StoryListAdapter(context, id, songInfos);
        rc_view.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Passes the full list plus the tapped index so playback continues through the
                // list; the dialog stays open and the highlight moves only when refresh is called.
                StarrySky.with().playMusic(songInfos, position);
            }
        });

        adapter.notifyDataSetChanged();
    }

    Activity activity;
    StoryListAdapter adapter;

    TextView tv_num;
    RecyclerView rc_view;


    /**
     * Updates the highlighted row to playId and redraws all rows; the song list itself is
     * unchanged.
     */
    public void refresh(String playId) {
        adapter.setPlayId(playId);
        adapter.notifyDataSetChanged();
    }

}
