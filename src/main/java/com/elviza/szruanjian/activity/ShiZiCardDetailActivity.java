/*
 * Shows a swipeable deck of picture cards for one category and reads each card aloud. The int
 * extra "from" picks a JSON file under shizi/. dealListFile fills result, and dealBannerFile maps
 * it to images in the same order, so a banner position indexes result and nowPlayBean follows the
 * shown card. playmp3 chains player callbacks to read the card three times. Then, if the auto-play
 * preference is on, it calls nextWord, whose setCurrentItem reaches onPageSelected, which resets
 * the count and starts playmp3 for the new card. nowIndex is shared by the next and last buttons,
 * the page listener and nextWord.
 */
package com.elviza.szruanjian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.dqh.basemoudle.BaseApplication;
import com.dqh.basemoudle.util.MediaPlayerUtil;
import com.dqh.basemoudle.util.SPUtil;
import com.dqh.basemoudle.util.SimulateNetAPI;
import com.dqh.basemoudle.util.Titlebar;
import com.dqh.basemoudle.util.ToastUtil;
import com.dqh.basemoudle.util.UiUtil;
import com.google.gson.Gson;
import com.elviza.szruanjian.R;
import com.elviza.szruanjian.bean.ShiZiBean;
import com.elviza.szruanjian.fragment.StoryFragment.adapter.BannerAdapter;
import com.youth.banner.Banner;
import com.youth.banner.config.BannerConfig;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnPageChangeListener;
import com.youth.banner.util.BannerUtils;

import java.util.ArrayList;
import java.util.List;

public class ShiZiCardDetailActivity extends FragmentActivity {

    Banner banner;
    List<ShiZiBean.ResultBean> result = new ArrayList<>();
    TextView title;
    Switch sw_play;
    View play_zn;
    View play_en;
    View next;
    View last;
    View study;

    /**
     * Kept one above the position onPageSelected reports, and this is the value handed to
     * setCurrentItem; 1 matches the first card at position 0. The wrap steps also park it at 0 or
     * size + 1.
     */
    int nowIndex = 1;
    /**
     * Finished reading passes of the current card; playmp3 ends the cycle when this reaches 3.
     */
    int playNum = 0;
    ShiZiBean.ResultBean nowPlayBean;
    /**
     * Category index from the intent, 0 to 11; 11 is the deck read with resource_url_2 only and
     * without the study and play_zn buttons.
     */
    int from;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shizi_card_detail);
        Titlebar.initTitleBar(this);
        title = findViewById(R.id.title);
        banner = findViewById(R.id.banner);
        sw_play = findViewById(R.id.sw_play);
        play_zn = findViewById(R.id.play_zn);
        play_en = findViewById(R.id.play_en);
        last = findViewById(R.id.last);
        next = findViewById(R.id.next);
        study = findViewById(R.id.study);


        // Only sets the switch here; playmp3 reads the stored value again at each cycle end, so a
        // toggle applies from the next cycle end on.
        boolean auto_play_shizi_card = (boolean) SPUtil.get("auto_play_shizi_card", false);
        sw_play.setChecked(auto_play_shizi_card);

        sw_play.setOnCheckedChangeListener(((buttonView, isChecked) -> {
            SPUtil.put("auto_play_shizi_card", isChecked);
        }));

        // A missing extra gives 0. Callers must pass 0 to 11, since any other value matches no
        // case and loads no deck, while result.get(0) below needs a loaded card.
        from = getIntent().getIntExtra("from", 0);

        switch (from) {
            case 0:
                title.setText("动物");
                dealListFile("DongWu.json");
                break;
            case 1:
                title.setText("大自然");
                dealListFile("DaZhiRan.json");
                break;
            case 2:
                title.setText("交通工具");
                dealListFile("JiaoTongGongJu.json");
                break;
            case 3:
                title.setText("建筑");
                dealListFile("JianZhuWu.json");
                break;
            case 4:
                title.setText("蔬菜");
                dealListFile("ShuCai.json");
                break;
            case 5:
                title.setText("水果");
                dealListFile("ShuiGuo.json");
                break;
            case 6:
                title.setText("生活物品");
                dealListFile("ShengHuoWuPin.json");
                break;
            case 7:
                title.setText("食物");
                dealListFile("ShiWu.json");
                break;
            case 8:
                title.setText("行为习惯");
                dealListFile("XingWeiXiGuan.json");
                break;
            case 9:
                title.setText("形状");
                dealListFile("XingZhuang.json");
                break;
            case 10:
                title.setText("颜色");
                dealListFile("YanSe.json");
                break;
            case 11:
                title.setText("英语字母");
                dealListFile("YinWenZiMu.json");
                break;
        }
        UiUtil.setVisible(study,from < 11);
        UiUtil.setVisible(play_zn,from < 11);

        // Set before any page change so the buttons and the playmp3 call at the end of onCreate
        // have a card.
        nowPlayBean = result.get(0);
        // Images are built from result in order, so banner position n is result.get(n).
        banner.setAdapter(new BannerAdapter(this, dealBannerFile()))
                .addBannerLifecycleObserver(this)
                .setIndicator(new CircleIndicator(this));

        //指示器居中
        banner.setIndicatorGravity(IndicatorConfig.Direction.CENTER);
        banner.setIndicatorMargins(new IndicatorConfig.Margins(0, 0, BannerConfig.INDICATOR_MARGIN,
                (int) BannerUtils.dp2px(2)));
        //隐藏指示器
        banner.getIndicator().getIndicatorView().setVisibility(View.GONE);
        // With auto loop off, the card changes only by swipe, the next and last buttons, or
        // nextWord in auto-play.
        banner.isAutoLoop(false);
        banner.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Changing card resets the count and cuts off the current sound, so the new card
                // is read from its first pass. A swipe by hand moves the next/last index too.
                nowPlayBean = result.get(position);
                nowIndex = position + 1;
                playNum = 0;
                MediaPlayerUtil.getMediaPlayer().stopPlay();
                playmp3();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        play_zn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops whatever is sounding, then reads resource_url_1 once; the empty listener
                // leaves playNum unchanged and starts no further pass.
                MediaPlayerUtil.getMediaPlayer().stopPlay();
                MediaPlayerUtil.getMediaPlayer().player(nowPlayBean.getResource_url_1(), new MediaPlayerUtil.OnPlayFinishListener() {
                    @Override
                    public void onFinish() {

                    }
                });
            }
        });


        play_en.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaPlayerUtil.getMediaPlayer().stopPlay();
                MediaPlayerUtil.getMediaPlayer().player(nowPlayBean.getResource_url_2(), new MediaPlayerUtil.OnPlayFinishListener() {
                    @Override
                    public void onFinish() {

                    }
                });
            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextWord();
            }
        });

        last.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wraps at the start. With 5 cards, nowIndex becomes 6 without moving; the next
                // click decrements it to 5 and shows the last card. After next parked 0 on the
                // last card, this click moves to the one before it.
                if (nowIndex == 0) {
                    nowIndex = result.size();
                }
                if (nowIndex == 1) {
                    ToastUtil.toastLong("已经是第一个了,再次点击播放最后一个");
                    nowIndex = result.size() + 1;
                }else{
                    nowIndex--;
                    banner.setCurrentItem(nowIndex);
                }
            }
        });

        study.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Audio is stopped here because onPause stops it only when this activity finishes,
                // and the card's resource_name goes to StudyHanZiActivity as ciyu.
                MediaPlayerUtil.getMediaPlayer().stopPlay();
                Intent intent = new Intent(ShiZiCardDetailActivity.this,StudyHanZiActivity.class);
                intent.putExtra("ciyu",nowPlayBean.getResource_name());
                startActivity(intent);
            }
        });

        // Starts the first card's reading cycle; later cycles start from onPageSelected.
        playmp3();
    }

    /**
     * Mirror of the "last" wrap. With 5 cards, nowIndex 5 becomes 0 without moving, and the next
     * call moves to 1, the first card. After last parked size + 1 on the first card, the next
     * call moves to the second.
     */
    private void nextWord() {
        if (nowIndex == result.size() + 1) {
            nowIndex = 1;
        }
        if (nowIndex == result.size()) {
            ToastUtil.toastLong("已经是最后一个了,再次点击播放第一个");
            nowIndex = 0;
        }else{
            nowIndex ++;
            // setCurrentItem leads to onPageSelected, which restarts the count and the reading. At
            // the last card nothing moves, so when playmp3 calls this in auto-play, reading stops
            // on that card after its three passes.
            banner.setCurrentItem(nowIndex);
        }
    }

    /**
     * Reads the current card in passes driven by finish callbacks. For from 0 to 10 a pass is
     * resource_url_1 then resource_url_2; for 11 it is resource_url_2 alone. Each finished pass
     * adds one to playNum and calls this again, so playNum goes 0, 1, 2 while playing and the call
     * that sees 3 plays nothing, giving three passes per card.
     */
    private void playmp3() {
        if(playNum == 3){
            if((boolean) SPUtil.get("auto_play_shizi_card", false)){
                nextWord();
            }
            // Reset in both branches. With auto-play off, or when nextWord stays on the last card,
            // nothing calls playmp3 again, so the card stays silent until a page change or a
            // button.
            playNum= 0;
        }else {
            if(from == 11){ //英语字母,无中文读音
                MediaPlayerUtil.getMediaPlayer().player(nowPlayBean.getResource_url_2(), new MediaPlayerUtil.OnPlayFinishListener() {
                    @Override
                    public void onFinish() {
                        playNum ++;
                        playmp3();
                    }
                });
            }else {
                MediaPlayerUtil.getMediaPlayer().player(nowPlayBean.getResource_url_1(), new MediaPlayerUtil.OnPlayFinishListener() {
                    @Override
                    public void onFinish() {
                        MediaPlayerUtil.getMediaPlayer().player(nowPlayBean.getResource_url_2(), new MediaPlayerUtil.OnPlayFinishListener() {
                            @Override
                            public void onFinish() {
                                playNum ++;
                                playmp3();
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * Builds the image list for BannerAdapter, one getResource_img per card in result order; call
     * after dealListFile.
     */
    public List<Object> dealBannerFile(){
        List<Object> banners = new ArrayList<>();
        for (ShiZiBean.ResultBean cardBean : result) {
            banners.add(cardBean.getResource_img());
        }
        return banners;
    }

    /**
     * Replaces the deck: clears result, reads the asset at shizi/ plus the file name through
     * SimulateNetAPI, parses it with Gson into ShiZiBean and appends its result list.
     */
    public ShiZiBean dealListFile(String targetFile){
        result.clear();
        String json = SimulateNetAPI.getOriginalFundData(BaseApplication.Companion.getInstance(), "shizi/" + targetFile);
        ShiZiBean shiZiBean = new Gson().fromJson(json, ShiZiBean.class);
        result.addAll(shiZiBean.getResult());
        return shiZiBean;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A pause without finishing, such as another activity on top, leaves any reading running.
        if(this.isFinishing()){
            MediaPlayerUtil.getMediaPlayer().stopPlay();
        }
    }
}
