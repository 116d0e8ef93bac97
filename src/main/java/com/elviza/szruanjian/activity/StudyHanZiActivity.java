/*
 * Shows a phrase passed in the "ciyu" extra one character at a time. A top grid lists the
 * characters; tapping one draws it from local stroke data and asks a word server for its details.
 * onCreate splits the phrase, draws the first character and sends the first request, and each
 * later tap repeats setText and getOkhttp for the chosen character. The field word is the shared
 * state: a worker thread reads it to build the request URL, and the UI thread reads it to drop
 * replies that no longer match. A matching reply fills the pinyin, radical, phrase and
 * stroke-count labels and rebuilds the stroke grid.
 */
package com.elviza.szruanjian.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dqh.basemoudle.util.Titlebar;
import com.google.gson.Gson;
import com.elviza.szruanjian.R;
import com.elviza.szruanjian.base.view.ChineseCharacterView;
import com.elviza.szruanjian.base.view.FontStrokeDataBean;
import com.elviza.szruanjian.base.view.FontStrokeUtil;
import com.elviza.szruanjian.bean.WordDetailBean;
import com.elviza.szruanjian.bean.WordPinBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class StudyHanZiActivity extends FragmentActivity {
    /**
     * rc_view holds the stroke grid, which is rebuilt on each reply; rc_word_view holds one cell
     * for each character of the phrase.
     */
    RecyclerView rc_view,rc_word_view;
    /**
     * Stroke cells for the current character, cleared and refilled on the UI thread each time a
     * matching reply arrives.
     */
    List<WordPinBean> bihuaList = new ArrayList<>();
    String ciyu = "";
    /**
     * Character currently selected; getOkhttp puts it in the query, and the reply handler compares
     * the reply against it.
     */
    String word = "";
    View study, play;
    ChineseCharacterView mChineseCharacterView;
    TextView pinyin, bushou, cizu, bihua;
    /**
     * This instance's dialog, made in onCreate.
     */
    private PromptDialog promptDialog;
    /**
     * One-character strings from ciyu in order; this list backs the top grid, so a grid position
     * indexes straight into it.
     */
    List<String> wordList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_hanzi);
        Titlebar.initTitleBar(this);
        rc_view = findViewById(R.id.rc_view);
        rc_word_view = findViewById(R.id.rc_word_view);
        study = findViewById(R.id.study);
        play = findViewById(R.id.play);
        pinyin = findViewById(R.id.pinyin);
        bushou = findViewById(R.id.bushou);
        cizu = findViewById(R.id.cizu);
        bihua = findViewById(R.id.bihua);
        mChineseCharacterView = findViewById(R.id.mChineseCharacterView);
        promptDialog = new PromptDialog(this);
        // The extra must be present and non-empty, because the loop below calls length() on it and
        // the first entry is read right after.
        ciyu = getIntent().getStringExtra("ciyu");
        // split the phrase into single characters
        for (int i = 0; i < ciyu.length(); i++) {
            // charAt yields UTF-16 units, so every entry has length one and passes the
            // single-character check in setText.
            wordList.add(String.valueOf(ciyu.charAt(i)));
        }
        // The first character is drawn and requested before any tap, so the screen opens with
        // content.
        word = wordList.get(0);
        setText(word);

        // The two buttons set opposite pairs of flags before redrawing, so each redraw uses the
        // mode just chosen; both pass false to redraw, while setText passes true.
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
                mChineseCharacterView.setShowMedian(false);
                mChineseCharacterView.setAutoDraw(true);
                mChineseCharacterView.redraw(false);
            }
        });
        // Runs after setText, so the strokes appear at once while the details load under the
        // dialog.
        getOkhttp(this);
        
        // at most five columns
        int wordListNum = wordList.size();
        if (wordListNum>5){
            wordListNum = 5;
        }
        // Example: a 2-character phrase gives 2 columns in one row; an 8-character phrase gives 5
        // columns, and its last 3 cells wrap to a second row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(StudyHanZiActivity.this, wordListNum);
        rc_word_view.setLayoutManager(gridLayoutManager);
        BaseQuickAdapter baseQuickAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_hanzi_box_big, wordList) {
            @Override
            protected void convert(BaseViewHolder holder, String s) {
                holder.setText(R.id.tv, s);
            }
        };
        rc_word_view.setAdapter(baseQuickAdapter);
        baseQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped character becomes current before its request starts, so the new URL
                // and the reply check both use it; an older reply still in flight is then dropped.
                word = wordList.get(position);
                setText(word);
                getOkhttp(StudyHanZiActivity.this);
            }
        });
    }

    /**
     * Draws one character from local stroke data, with no network. Input longer than one char
     * shows a toast and leaves the previous drawing as it was. Otherwise it loads the stroke
     * outlines and medians, switches auto-draw and medians on, and redraws with true.
     */
    private void setText(String word) {
        if (word.length() > 1) {
            Toast.makeText(this, "只能查询单个字", Toast.LENGTH_SHORT).show();
        } else {
            FontStrokeDataBean data = FontStrokeUtil.getInstance().query(word);
            mChineseCharacterView.setStrokeInfo(data.getStrokes()).setMedianPaths(data.getMedians());
            mChineseCharacterView.setAutoDraw(true);
            mChineseCharacterView.setShowMedian(true);
            mChineseCharacterView.redraw(true);
        }
    }

    /**
     * Shows the loading dialog on the calling UI thread, then builds and enqueues a GET for the
     * current word on a new thread. OkHttp delivers the callback on its own background thread, so
     * every view change is posted through activity.runOnUiThread. The dialog closes on a failed
     * call, on an unreadable body, or on a matching reply; when a reply is dropped as stale, the
     * newer request closes it instead.
     */
    public void getOkhttp(FragmentActivity activity) {
        promptDialog.showLoading("正在加载");
        new Thread() {
            @Override
            public void run() {
                // The base URL comes from the word.server system property when it is set, and
                // otherwise from the built-in default; word is read here, on the worker thread, at
                // the moment the URL is built.
                String path = System.getProperty("word.server", "http://203.0.113.4:3006") + "/getword?word=" + word;

                // When parsing the URL, OkHttp percent-encodes the raw character in the query, and
                // queryParameter later decodes it, so the reply check can compare it directly with
                // word.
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
                            // Exceptions thrown inside the posted Runnable happen later on the UI
                            // thread, outside this try, and are caught in it.
                            WordDetailBean wordDetailBean = gson.fromJson(result, WordDetailBean.class);
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A reply for a character no longer selected is dropped.
                                    if (!word.equals(call.request().url().queryParameter("word"))) {
                                        // Example: tapping one character and then another quickly
                                        // sends two requests. If the first reply arrives while
                                        // word already holds the second character, its query value
                                        // differs and it returns here, leaving the dialog open
                                        // until the second reply.
                                        return;
                                    }
                                    promptDialog.dismiss();
                                    // An error object or a record missing a list read below
                                    // ends in the catch, the dialog already closed.
                                    try {
                                        bihuaList.clear();
                                        // at most six columns of strokes
                                        int bihuaListNum = wordDetailBean.getStroke_bh().get(0);
                                        if (bihuaListNum>6){
                                            bihuaListNum = 6;
                                        }
                                        // The first value of stroke_bh sets the column count: 4
                                        // gives 4 columns and 12 is capped to 6. A value below one
                                        // makes GridLayoutManager throw IllegalArgumentException,
                                        // which the catch below absorbs.
                                        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, bihuaListNum);
                                        rc_view.setLayoutManager(gridLayoutManager);
                                        // A new adapter is attached to the emptied list on every
                                        // reply and is notified once the loop below has filled
                                        // that list.
                                        BaseQuickAdapter baseQuickAdapter = new BaseQuickAdapter<WordPinBean, BaseViewHolder>(R.layout.item_hanzi_box, bihuaList) {
                                            @Override
                                            protected void convert(BaseViewHolder holder, WordPinBean s) {
                                                holder.setText(R.id.tv, s.getWord());
                                                holder.setText(R.id.tv_name, s.getPinYin());
                                            }
                                        };
                                        rc_view.setAdapter(baseQuickAdapter);

                                        // Only the first entry of each list is shown, so each of
                                        // these lists must be non-empty.
                                        pinyin.setText(wordDetailBean.getSpell().get(0));
                                        bushou.setText(wordDetailBean.getRadical().get(0));
                                        String cizuStr = "";
                                        // Each phrase is followed by four spaces, so [a, b]
                                        // becomes "a    b    ".
                                        for (String cizuItem : wordDetailBean.getIdiom()){
                                            cizuStr = cizuStr+cizuItem+"    ";
                                        }
                                        cizu.setText(cizuStr);
                                        // The stroke-count label is the number of stroke shapes,
                                        // not the stroke_bh value used for the columns.
                                        bihua.setText(wordDetailBean.getStroke_shape().get(0).size() + "");

                                        // stroke_shape and stroke_name are read in step by index,
                                        // and the shape count drives the loop, so the name list
                                        // needs at least as many entries; each pair becomes one
                                        // cell.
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
}
