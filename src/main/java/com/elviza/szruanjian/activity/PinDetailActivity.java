/*
 * Shows one pinyin entry, with animated letter frames, images and audio, out of a category chosen
 * by the type extra. The user steps through the category with previous and next arrows or a button
 * grid. The entry comes in through the static pinYinBean and its index through nowSelect. Each
 * move updates both, then initPage redraws and restarts the full audio chain, and initBtnData
 * rebuilds the grid. Audio runs as chains: each clip's finish callback advances a counter and
 * plays the next clip, and separate buttons play fixed slices of the entry's audio list.
 */
package com.elviza.szruanjian.activity;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dqh.basemoudle.BaseApplication;
import com.dqh.basemoudle.util.MediaPlayerUtil;
import com.dqh.basemoudle.util.SimulateNetAPI;
import com.dqh.basemoudle.util.Titlebar;
import com.dqh.basemoudle.util.ToastUtil;
import com.dqh.basemoudle.util.UiUtil;
import com.google.gson.Gson;
import com.elviza.szruanjian.R;
import com.elviza.szruanjian.bean.PinYinBean;
import com.elviza.szruanjian.bean.PinYinBtnBean;

import java.util.ArrayList;
import java.util.List;

public class PinDetailActivity extends FragmentActivity {
    ImageView iv_up;
    ImageView iv_down;
    ImageView iv_end;
    ImageView iv_last;
    ImageView iv_title;
    ImageView iv_next;
    ImageView iv_shengmu_zuci;
    ImageView iv_other_zuci;
    View other_play1;
    View other_play2;
    View shengmu_zuci;
    View other_zuci;
    View shengmu_play1;
    View shengmu_play2;
    /**
     * Must be set before launch, because initPage reads it in onCreate. It is replaced on every
     * navigation and cleared in onPause when finishing.
     */
    public static PinYinBean.ResultBean pinYinBean;
    List<PinYinBean.ResultBean> list = new ArrayList<>();
    List<PinYinBtnBean> pinYinBtnBeanList = new ArrayList<>();
    RecyclerView rc_view;
    /**
     * Name of the shown entry. initPage writes it and initBtnData compares against it to mark the
     * selected button.
     */
    String nowPinYin = "";
    int type = 0;
    /**
     * Index of pinYinBean inside list. The arrows rely on the nowSelect extra matching the static
     * entry's position.
     */
    int nowSelect = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pinyin_detail);
        Titlebar.initTitleBar(this);
        type = getIntent().getIntExtra("type", 0);
        nowSelect = getIntent().getIntExtra("nowSelect", 0);
        iv_last = findViewById(R.id.iv_last);
        iv_title = findViewById(R.id.iv_title);
        iv_next = findViewById(R.id.iv_next);
        iv_up = findViewById(R.id.iv_up);
        iv_down = findViewById(R.id.iv_down);
        iv_end = findViewById(R.id.iv_end);
        iv_shengmu_zuci = findViewById(R.id.iv_shengmu_zuci);
        iv_other_zuci = findViewById(R.id.iv_other_zuci);
        shengmu_zuci = findViewById(R.id.shengmu_zuci);
        other_zuci = findViewById(R.id.other_zuci);
        rc_view = findViewById(R.id.rc_view);
        shengmu_play1 = findViewById(R.id.shengmu_play1);
        shengmu_play2 = findViewById(R.id.shengmu_play2);
        other_play1 = findViewById(R.id.other_play1);
        other_play2 = findViewById(R.id.other_play2);
        // Runs before the category list is loaded, since it needs only the static entry.
        // initBtnData below needs both the list and the nowPinYin that initPage sets.
        initPage();
        // Types 0, 1 and 2 pick the shengmu, yunmu and zhengti file. Any other value leaves the
        // list empty, so the grid has no buttons.
        switch (type) {
            case 0:
                dealListFile("rpy_shengmu.json");
                break;
            case 1:
                dealListFile("rpy_yunmu.json");
                break;
            case 2:
                dealListFile("rpy_zhengti.json");
                break;
        }
        initBtnData();
        rc_view.setAdapter(new BaseQuickAdapter<PinYinBtnBean, BaseViewHolder>(R.layout.item_pinyin_btn, pinYinBtnBeanList) {
            @Override
            protected void convert(BaseViewHolder helper, PinYinBtnBean item) {
                Glide.with(PinDetailActivity.this).load(item.getBtn()).into((ImageView) helper.getView(R.id.img));
            }
        });
        ((BaseQuickAdapter) rc_view.getAdapter()).setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                pinYinBean = list.get(position);
                // nowSelect follows the tap so the arrows continue from the tapped entry.
                nowSelect=position;
                initPage();
                initBtnData();
                adapter.notifyDataSetChanged();
            }
        });
        shengmu_play1.setOnClickListener(view -> {
            playShengmu1();
        });
        shengmu_play2.setOnClickListener(view -> {
            playShengmu2();
        });
        other_play1.setOnClickListener(view -> {
            MediaPlayerUtil.getMediaPlayer().stopPlay();
            // The counter is reset so the slice starts at its first clip, even after an
            // interrupted run.
            otherIndex = 0;
            playOther1();
        });
        other_play2.setOnClickListener(view -> {
            MediaPlayerUtil.getMediaPlayer().stopPlay();
            other2Index = 0;
            playOther2();
        });
        iv_last.setOnClickListener(view -> {
            // Stops at both ends with a toast instead of wrapping around.
            if (nowSelect == 0) {
                ToastUtil.toast("已经是第一个了");
            } else {
                nowSelect--;
                pinYinBean = list.get(nowSelect);
                initPage();
                initBtnData();
                rc_view.getAdapter().notifyDataSetChanged();
            }
        });
        iv_next.setOnClickListener(view -> {
            if (nowSelect == list.size() - 1) {
                ToastUtil.toast("已经是最后一个了");
            } else {
                nowSelect++;
                pinYinBean = list.get(nowSelect);
                initPage();
                initBtnData();
                rc_view.getAdapter().notifyDataSetChanged();
            }
        });
    }

    private void playShengmu1() {
        MediaPlayerUtil.getMediaPlayer().stopPlay();
        // Plays index 2 of the entry's audio list; the second button plays index 3.
        MediaPlayerUtil.getMediaPlayer().player(pinYinBean.getAudioList().get(2), new MediaPlayerUtil.OnPlayFinishListener() {
            @Override
            public void onFinish() {
            }
        });
    }

    private void playShengmu2() {
        MediaPlayerUtil.getMediaPlayer().stopPlay();
        MediaPlayerUtil.getMediaPlayer().player(pinYinBean.getAudioList().get(3), new MediaPlayerUtil.OnPlayFinishListener() {
            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Position in the first slice, covering indexes 0 to 3. Reaching 4 ends the chain and resets
     * the counter.
     */
    int otherIndex = 0;

    private void playOther1() {
        if (otherIndex == 4) {
            otherIndex = 0;
            return;
        }
        MediaPlayerUtil.getMediaPlayer().player(pinYinBean.getAudioList().get(otherIndex), new MediaPlayerUtil.OnPlayFinishListener() {
            @Override
            public void onFinish() {
                otherIndex++;
                playOther1();
            }
        });
    }

    /**
     * Position in the second slice of two clips, starting at index 5 for type 1 and at index 4
     * otherwise. For example, type 1 plays 5 then 6, and type 0 plays 4 then 5.
     */
    int other2Index = 0;

    private void playOther2() {
        if (other2Index == 2) {
            other2Index = 0;
            return;
        }
        MediaPlayerUtil.getMediaPlayer().player(pinYinBean.getAudioList().get(type == 1 ? other2Index + 5 : other2Index + 4), new MediaPlayerUtil.OnPlayFinishListener() {
            @Override
            public void onFinish() {
                other2Index++;
                playOther2();
            }
        });
    }

    private void initBtnData() {
        pinYinBtnBeanList.clear();
        for (PinYinBean.ResultBean bean : list) {
            PinYinBtnBean btnBean = new PinYinBtnBean();
            btnBean.setBtn1(bean.getRpy_pos());
            btnBean.setBtn2(bean.getRpy_pos_act());
            // Matching is by name, so entries sharing a name would all show as selected.
            btnBean.isSelect = nowPinYin.equals(bean.getName());
            pinYinBtnBeanList.add(btnBean);
        }

    }

    private void initPage() {
        AnimationDrawable animationDrawable = new AnimationDrawable();
        for (int i = 0; i < pinYinBean.getRpy_image().size(); i++) {
            // Each frame is a drawable looked up by its name in the entry's image list and shown
            // for 200 ms, so three names make a 600 ms looping cycle.
            int resId = getResources().getIdentifier(pinYinBean.getRpy_image().get(i), "drawable", this.getPackageName());
            Drawable drawable = getResources().getDrawable(resId);
            animationDrawable.addFrame(drawable, 200);
        }
        // 设置 AnimationDrawable 属性
        animationDrawable.setOneShot(false);
        iv_title.setImageDrawable(animationDrawable);
        animationDrawable.start();
        nowPinYin = pinYinBean.getName();
        Glide.with(this).load(pinYinBean.getRpy_py()).into(iv_up);
        Glide.with(this).load(pinYinBean.getRpy_text()).into(iv_down);
        Glide.with(this).load(pinYinBean.getRpy_fs()).into(iv_end);
        // Type 0 uses the shengmu word panel and every other type the shared other panel. Both
        // load the same rpy_sd image.
        if (type == 0) {
            UiUtil.visible(shengmu_zuci);
            UiUtil.gone(other_zuci);
            Glide.with(this).load(pinYinBean.getRpy_sd()).into(iv_shengmu_zuci);
        } else {
            UiUtil.gone(shengmu_zuci);
            UiUtil.visible(other_zuci);
            Glide.with(this).load(pinYinBean.getRpy_sd()).into(iv_other_zuci);
        }
        // Current audio is stopped before the entry's own clip chain starts from its first clip.
        MediaPlayerUtil.getMediaPlayer().stopPlay();
        playIndex = 0;
        play();
    }

    int playIndex = 0;

    private void play() {
        // Once the index passes the last clip, the chain ends and the index is reset to 0, ready
        // for the next initPage.
        if (playIndex == pinYinBean.getAudioList().size()) {
            playIndex = 0;
            return;
        }
        MediaPlayerUtil.getMediaPlayer().player(pinYinBean.getAudioList().get(playIndex), new MediaPlayerUtil.OnPlayFinishListener() {
            @Override
            public void onFinish() {
                playIndex++;
                play();
            }
        });
    }

    public void dealListFile(String name) {
        list.clear();
        // The local variable shadows the static pinYinBean, which stays unchanged. The file is
        // read by name from the pinyin/ folder and parsed with Gson, and its result replaces the
        // list.
        PinYinBean pinYinBean = (new Gson()).fromJson(SimulateNetAPI.getOriginalFundData(BaseApplication.Companion.getInstance(), "pinyin/" + name), PinYinBean.class);
        list.addAll(pinYinBean.getResult());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleanup runs only when finishing, so a pause that merely leaves the screen keeps the
        // audio and the static entry.
        if (this.isFinishing()) {
            MediaPlayerUtil.getMediaPlayer().stopPlay();
            pinYinBean = null;
        }
    }
}
