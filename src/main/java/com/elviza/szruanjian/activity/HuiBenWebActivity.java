/*
 * Shows one picture-book entry, passed in through the static resultBean, as rich text in a WebView
 * and plays its audio on a loop from start-up. A single toggle stops or restarts the audio and
 * swaps the play and pause icons. When the screen finishes, playback stops and the static entry is
 * cleared.
 */
package com.elviza.szruanjian.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.dqh.basemoudle.util.MediaPlayerUtil;
import com.dqh.basemoudle.util.Titlebar;
import com.dqh.basemoudle.util.UiUtil;
import com.elviza.szruanjian.R;
import com.elviza.szruanjian.bean.HuiBenBean;
import com.elviza.szruanjian.util.WebViewUtil;

public class HuiBenWebActivity extends Activity {
    /**
     * Must be set by the caller before this activity starts, because onCreate reads it at once. It
     * is reset to null in onPause once the activity is finishing.
     */
    public static HuiBenBean.ResultBean resultBean;
    WebView webview;
    View play_music;
    View play;
    View pause;
    /**
     * Starts true because onCreate begins playback before any click.
     */
    boolean isPlay = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huiben_detail);
        Titlebar.initTitleBar(this);
        webview = findViewById(R.id.webview);
        play_music = findViewById(R.id.play_music);
        play = findViewById(R.id.play);
        pause = findViewById(R.id.pause);
        WebViewUtil.initRichTextWebview(webview, resultBean.getBooks_content(), 1);
        play();
        UiUtil.gone(play);
        UiUtil.visible(pause);
        play_music.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPlay) {
                    isPlay = false;
                    UiUtil.visible(play);
                    UiUtil.gone(pause);
                    MediaPlayerUtil.getMediaPlayer().stopPlay();
                } else {
                    isPlay = true;
                    play();
                    UiUtil.gone(play);
                    UiUtil.visible(pause);
                }
            }
        });
    }

    private void play() {
        MediaPlayerUtil.getMediaPlayer().player(resultBean.getResource_url(), new MediaPlayerUtil.OnPlayFinishListener() {
            @Override
            public void onFinish() {
                // Restarting from the finish callback makes the clip repeat until stopPlay is
                // called.
                play();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (this.isFinishing()) {
            MediaPlayerUtil.getMediaPlayer().stopPlay();
            resultBean = null;
        }
    }
}
