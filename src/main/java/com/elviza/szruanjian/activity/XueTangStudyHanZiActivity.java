/*
 * Teaches a list of characters handed over through the static wordList. Each entry already carries
 * its pinyin, radical, phrases, stroke count and an audio URL, so the labels are filled locally
 * and the word server supplies only the stroke grid. onCreate draws the first entry, plays its
 * audio and requests its strokes, and a tap on the top grid swaps nowWordBean and repeats those
 * three steps. nowWordBean is the shared state, read by setText, playMp3, the request builder and
 * the stale-reply check. When the activity finishes, playback stops and the static list is
 * cleared.
 */
package com.elviza.szruanjian.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dqh.basemoudle.util.MediaPlayerUtil;
import com.dqh.basemoudle.util.Titlebar;
import com.google.gson.Gson;
import com.elviza.szruanjian.R;
import com.elviza.szruanjian.base.view.ChineseCharacterView;
import com.elviza.szruanjian.base.view.FontStrokeDataBean;
import com.elviza.szruanjian.base.view.FontStrokeUtil;
import com.elviza.szruanjian.bean.WordDetailBean;
import com.elviza.szruanjian.bean.WordPinBean;
import com.elviza.szruanjian.bean.XueTangBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class XueTangStudyHanZiActivity extends FragmentActivity {
    RecyclerView rc_view, rc_word_view;
    List<WordPinBean> bihuaList = new ArrayList<>();
    View study, play;
    ChineseCharacterView mChineseCharacterView;
    TextView pinyin, bushou, cizu, bihua;
    private PromptDialog promptDialog;
    /**
     * The launching code must assign this before the activity starts: onCreate reads entry 0 and
     * builds the grid on it, and onPause clears it when the activity is finishing.
     */
    public static List<XueTangBean.ResultBean> wordList;
    /**
     * Entry currently shown; each grid tap replaces it before setText, getOkhttp and playMp3 run.
     */
    XueTangBean.ResultBean nowWordBean;
    /**
     * Count of completed plays of the current audio, from 0 to 3; playMp3 resets it to 0 when the
     * third play ends.
     */
    int playNum = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_hanzi);
        Titlebar.initTitleBar(this);
        rc_view = findViewById(R.id.rc_view);
        rc_word_view = findViewById(R.id.rc_word_view);
        study = findViewById(R.id.study);
        play = findViewById(R.id.play);
        mChineseCharacterView = findViewById(R.id.mChineseCharacterView);

        pinyin = findViewById(R.id.pinyin);
        bushou = findViewById(R.id.bushou);
        cizu = findViewById(R.id.cizu);
        bihua = findViewById(R.id.bihua);

        promptDialog = new PromptDialog(this);
        // Requires wordList to be non-null and non-empty.
        nowWordBean = wordList.get(0);
        setText(nowWordBean);

        study.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mChineseCharacterView.setShowMedian(true);
                mChineseCharacterView.setAutoDraw(false);
                mChineseCharacterView.redraw(false);
            }
        });
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Play mode also restarts the audio. playNum is not reset here, so the count
                // carries on from its current value, which is 0 once a full run has ended.
                mChineseCharacterView.setShowMedian(false);
                mChineseCharacterView.setAutoDraw(true);
                mChineseCharacterView.redraw(false);
                playMp3();
            }
        });
        // Audio starts before the request, so neither the sound nor the stroke drawing waits on
        // the network.
        playMp3();
        getOkhttp(this);

        // at most five columns
        int wordListNum = wordList.size();
        if (wordListNum > 5) {
            wordListNum = 5;
        }
        // Example: 3 entries give 3 columns, and 9 entries give 5 columns over two rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(XueTangStudyHanZiActivity.this, wordListNum);
        rc_word_view.setLayoutManager(gridLayoutManager);
        BaseQuickAdapter baseQuickAdapter = new BaseQuickAdapter<XueTangBean.ResultBean, BaseViewHolder>(R.layout.item_hanzi_box_big, wordList) {
            @Override
            protected void convert(BaseViewHolder holder, XueTangBean.ResultBean s) {
                holder.setText(R.id.tv, s.getZi());
            }
        };
        rc_word_view.setAdapter(baseQuickAdapter);
        baseQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                nowWordBean = wordList.get(position);
                setText(nowWordBean);
                getOkhttp(XueTangStudyHanZiActivity.this);
                // The count is reset and the current audio stopped before the new entry's audio
                // starts, so the new character gets its full three plays.
                playNum = 0;
                MediaPlayerUtil.getMediaPlayer().stopPlay();
                playMp3();
            }
        });
    }

    // plays the character's audio three times in a row
    private void playMp3() {
        // Trace: the audio plays with playNum at 0, 1 and 2, and each finish increments the count
        // and recurses; the call that sees 3 resets it to 0 and stops, which gives three plays.
        if (playNum == 3) {
            playNum = 0;
            return;
        }
        // The audio URL is read from nowWordBean on every call, so the next play in a running
        // chain uses whichever entry is current at that moment.
        MediaPlayerUtil.getMediaPlayer().player(nowWordBean.getResource_url(), new MediaPlayerUtil.OnPlayFinishListener() {
            @Override
            public void onFinish() {
                playNum++;
                playMp3();
            }
        });
    }


    /**
     * The labels come from nowWordBean and the drawing from the argument; both callers set
     * nowWordBean to the argument first, so they describe the same entry. The drawing uses local
     * stroke data with auto-draw and medians on, then redraw(true).
     */
    private void setText(XueTangBean.ResultBean resultBean) {
        pinyin.setText(nowWordBean.getPinyin());
        bushou.setText(nowWordBean.getBushou());
        cizu.setText(nowWordBean.getZuci());
        bihua.setText(nowWordBean.getBihua());
        String word = resultBean.getZi();
        FontStrokeDataBean data = FontStrokeUtil.getInstance().query(word);
        mChineseCharacterView.setStrokeInfo(data.getStrokes()).setMedianPaths(data.getMedians());
        mChineseCharacterView.setAutoDraw(true);
        mChineseCharacterView.setShowMedian(true);
        mChineseCharacterView.redraw(true);
    }

    /**
     * Works like StudyHanZiActivity.getOkhttp, but the request and the stale check use the
     * character of nowWordBean. A matching reply only rebuilds the stroke grid, because the labels
     * were already filled from the list entry.
     */
    public void getOkhttp(FragmentActivity activity) {
        promptDialog.showLoading("正在加载");
        new Thread() {
            @Override
            public void run() {
                // The base URL comes from the word.server system property or its default, and
                // nowWordBean is read on this worker thread when the URL is built.
                String path = System.getProperty("word.server", "http://203.0.113.4:3006") + "/getword?word=" + nowWordBean.getZi();

                Request request = new Request.Builder()
                        .url(path)
                        .get()
                        .build();
                OkHttpClient client = new OkHttpClient();
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                promptDialog.dismiss();
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body is read in full and parsed whatever the HTTP status is.
                        String result = response.body().string();
                        Gson gson = new Gson();
                        try {
                            WordDetailBean wordDetailBean = gson.fromJson(result, WordDetailBean.class);
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A reply for a character no longer selected is dropped.
                                    if (!nowWordBean.getZi().equals(call.request().url().queryParameter("word"))) {
                                        // A dropped reply leaves the dialog up, and the request
                                        // for the newer character closes it.
                                        return;
                                    }
                                    promptDialog.dismiss();
                                    // An error object or a record missing a list read below
                                    // ends in the catch, the dialog already closed.
                                    try {
                                        bihuaList.clear();
                                        // at most six columns of strokes
                                        int bihuaListNum = wordDetailBean.getStroke_bh().get(0);
                                        if (bihuaListNum > 6) {
                                            bihuaListNum = 6;
                                        }
                                        // The column count is the first value of stroke_bh capped
                                        // at 6, so 9 gives 6; a value below one makes
                                        // GridLayoutManager throw, and the catch ends the update.
                                        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, bihuaListNum);
                                        rc_view.setLayoutManager(gridLayoutManager);
                                        BaseQuickAdapter baseQuickAdapter = new BaseQuickAdapter<WordPinBean, BaseViewHolder>(R.layout.item_hanzi_box, bihuaList) {
                                            @Override
                                            protected void convert(BaseViewHolder holder, WordPinBean s) {
                                                holder.setText(R.id.tv, s.getWord());
                                                holder.setText(R.id.tv_name, s.getPinYin());
                                            }
                                        };

                                        rc_view.setAdapter(baseQuickAdapter);
                                        // Each cell pairs stroke_shape and stroke_name by index,
                                        // and the shape count drives the loop. A shorter name list
                                        // throws part way through, and the catch then skips the
                                        // notify.
                                        for (int i = 0; i < wordDetailBean.getStroke_shape().get(0).size(); i++) {
                                            String word = wordDetailBean.getStroke_shape().get(0).get(i);
                                            String pinyin = wordDetailBean.getStroke_name().get(0).get(i);
                                            WordPinBean wordPinBean = new WordPinBean();
                                            wordPinBean.setPinYin(pinyin);
                                            wordPinBean.setWord(word);
                                            bihuaList.add(wordPinBean);
                                        }
                                        baseQuickAdapter.notifyDataSetChanged();
                                    } catch (RuntimeException e) {
                                    }
                                }
                            });
                        } catch (Exception e) {
                            // An unreadable body closes the dialog, as a failed call does.
                            activity.runOnUiThread(() -> promptDialog.dismiss());
                        }
                    }
                });
            }
        }.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a finishing activity stops the audio and clears the static list; a plain pause,
        // such as another screen opening on top, keeps both for when the activity resumes.
        if (isFinishing()) {
            MediaPlayerUtil.getMediaPlayer().stopPlay();
            wordList = null;
        }
    }
}
