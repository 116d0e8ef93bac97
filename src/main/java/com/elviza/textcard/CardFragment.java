/*
 * Shows one word card, with its image, word group and example sentence, and plays its audio.
 * newInstance stores the titles and the card JSON as arguments; initParmers reads them back and
 * parses dataBean. onLazyLoad wires the in-card play button and fills the page. When the page
 * becomes visible, it binds the host's play and study buttons to this card and starts autoplay.
 * The isPlay flag keeps the automatic sequence from starting while audio is playing, and playback
 * stops when the page is hidden or paused.
 */
package com.elviza.textcard;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dqh.basemoudle.base.BaseFragment;
import com.dqh.basemoudle.gdt.OnDialogOnclikListener;
import com.dqh.basemoudle.gdt.UtilDialog;
import com.dqh.basemoudle.util.JsonUtil;
import com.dqh.basemoudle.util.MediaPlayerUtil;
import com.dqh.basemoudle.util.UiUtil;
import com.elviza.textcard.bean.WordTypeDetailBean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class CardFragment extends BaseFragment {

    TextView tv_juzi;
    TextView tv_cizu;
    ImageView image;

    String title1;
    String title2;
    String cardJson;
    WordTypeDetailBean.DataBean dataBean;

    /**
     * True while audio started by this fragment is meant to be playing. playAll checks it, and the
     * finish callbacks clear it.
     */
    boolean isPlay = false;

    // 正在加载中的时候展示的视图
    View loading_view;
    View iv_playing;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_card;
    }

    @Override
    protected void bindView(View view) {
        image = view.findViewById(R.id.image);
        tv_cizu = view.findViewById(R.id.tv_cizu);
        tv_juzi = view.findViewById(R.id.tv_juzi);
        iv_playing = view.findViewById(R.id.iv_playing);
        loading_view = view.findViewById(R.id.loading_view);
    }


    public static CardFragment newInstance(String title1, String title2, String cardJson) {
        Bundle args = new Bundle();
        args.putString("title1", title1);
        args.putString("title2", title2);
        // These keys must match the ones initParmers reads.
        args.putString("cardJson", cardJson);
        CardFragment fragment = new CardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initParmers(Bundle bundle) {
        this.title1 = bundle.getString("title1");
        this.title2 = bundle.getString("title2");
        this.cardJson = bundle.getString("cardJson");
        // The text setters and URL builders below all read this parsed field.
        dataBean = JsonUtil.parseJsonToBean(cardJson, WordTypeDetailBean.DataBean.class);
    }


    View play;
    View study;

    @Override
    protected void onLazyLoad() {

        // The in-card button replays just the clip from getAudioPath. stopPlay runs first so that
        // a clip already under way is cut off before the new one starts.
        iv_playing.setOnClickListener(v -> {
            isPlay = true;
            MediaPlayerUtil.getMediaPlayer().stopPlay();
            MediaPlayerUtil.getMediaPlayer().player(getAudioPath(), new MediaPlayerUtil.OnPlayFinishListener() {
                @Override
                public void onFinish() {
                    isPlay = false;
                }
            });
        });


        // 初始化界面
        initPage();
    }


    @Override
    public void onPageVisible() {
        super.onPageVisible();
        // play and study belong to the host activity's layout. Each time a page shows, it sets
        // their listeners again, so they act on the card on screen.
        play = getActivity().findViewById(R.id.play);
        study = getActivity().findViewById(R.id.study);

        play.setOnClickListener(v -> {
            isPlay = true;
            MediaPlayerUtil.getMediaPlayer().stopPlay();
            // The host's play button plays only the pronunciation clip from getWordAudioPath.
            MediaPlayerUtil.getMediaPlayer().player(getWordAudioPath(), new MediaPlayerUtil.OnPlayFinishListener() {
                @Override
                public void onFinish() {
                    isPlay = false;
                }
            });
        });

        // Confirming the dialog stops audio and opens TextStudyHanZiActivity, passing this card's
        // hanzi under the extra key ciyu.
        study.setOnClickListener(v -> UtilDialog.showWarningDialog(getActivity(), "取消", "确定", "确定要学写汉字吗？", new OnDialogOnclikListener() {
            @Override
            protected void confirm() {
                MediaPlayerUtil.getMediaPlayer().stopPlay();
                Intent intent = new Intent(getContext(), TextStudyHanZiActivity.class);
                intent.putExtra("ciyu", dataBean.getHanzi());
                startActivity(intent);
            }
        }));

        // Reset so that a true value left over from before this page became visible does not block
        // playAll.
        isPlay = false;

        // Autoplay runs 100 ms later. initPage's image callback also calls playAll, and while one
        // call's sequence is playing, the other returns early on isPlay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                playAll();
            }
        }, 100);
    }

    @Override
    public void onPageInVisible() {
        super.onPageInVisible();
        // Stops audio when the user moves to another card so it does not run on under the next
        // one.
        MediaPlayerUtil.getMediaPlayer().stopPlay();
    }

    private void playAll() {
        // 正在播放，直接返回，不进行播放任务
        if (isPlay) {
            return;
        }
        // 没得数据，直接返回，不进行播放
        if (dataBean == null) {
            return;
        }
        isPlay = true;

        // Plays the word-group clip, then the word's pronunciation from its finish callback.
        // isPlay is cleared only after the second clip ends.
        MediaPlayerUtil.getMediaPlayer().player(getAudioPath(), new MediaPlayerUtil.OnPlayFinishListener() {
            @Override
            public void onFinish() {
                MediaPlayerUtil.getMediaPlayer().player(getWordAudioPath(), new MediaPlayerUtil.OnPlayFinishListener() {
                    @Override
                    public void onFinish() {
                        isPlay = false;
                    }
                });
            }
        });

    }


    @Override
    public void onPause() {
        super.onPause();
        // Playback also stops when the host is paused, not only on page changes.
        MediaPlayerUtil.getMediaPlayer().stopPlay();
    }

    private void initPage() {
        tv_cizu.setText("组词：" + dataBean.getWords());
        tv_juzi.setText("造句：" + dataBean.getSentence());

        UiUtil.visible(loading_view);

        // The image is requested only when loading_view was found. When the bitmap arrives,
        // playAll is also attempted, so audio can start together with the picture.
        if (loading_view != null) {
            // asBitmap with a CustomTarget delivers the decoded Bitmap to the callback rather than
            // binding Glide directly to the ImageView.
            Glide.with(this)
                    .asBitmap()
                    .load(getImagePath(title1, title2, dataBean.getFileName()))
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }

                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            UiUtil.gone(loading_view);
                            image.setImageBitmap(resource);

                            playAll();
                        }
                    });
        }


    }

    private String getImagePath(String title1, String title2, String fileName) {

        return "http://media.example/" + "shizi_img/" + fileName;
    }

    private String encode(String path) {
        try {
            return URLEncoder.encode(path, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    private String getWordAudioPath() {
        // The pronunciation clip is named by the pinyin plus .mp3, whereas getAudioPath uses the
        // stored audio file name as it is.
        return "http://media.example/" + "shizi_fayin/" + dataBean.getPinyin() + ".mp3";
    }

    private String getAudioPath() {
        return "http://media.example/" + "shizi_cizu/" + dataBean.getAudioFileName();
    }
}
