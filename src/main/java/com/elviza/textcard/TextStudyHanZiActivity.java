/*
 * Teaches writing the characters of the "ciyu" intent extra one at a time in a stroke view.
 * onCreate splits that text into one-character strings in wordList, shows the first through
 * setText, which draws from local stroke data, and calls getOkhttp, which asks a word server for
 * details of the same character. Tapping a character in the grid, or confirming the dialog after a
 * finished write, updates nowPosition and word and then repeats setText and getOkhttp. word is the
 * shared field the request reads when it is built and the reply is checked against. A reply fills
 * pinyin, radical, a word list, the stroke count and a grid of stroke shapes with their names.
 */
package com.elviza.textcard;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dqh.basemoudle.gdt.OnDialogOnclikListener;
import com.dqh.basemoudle.gdt.UtilDialog;
import com.dqh.basemoudle.util.AudioPlayUtil;
import com.dqh.basemoudle.util.Titlebar;
import com.google.gson.Gson;
import com.elviza.szruanjian.bean.WordDetailBean;
import com.elviza.szruanjian.bean.WordPinBean;
import com.elviza.szruanjian.base.view.ChineseCharacterView;
import com.elviza.szruanjian.base.view.FontStrokeDataBean;
import com.elviza.szruanjian.base.view.FontStrokeUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class TextStudyHanZiActivity extends FragmentActivity {

    ChineseCharacterView mChineseCharacterView;

    View study,play;

    RecyclerView rc_view,rc_word_view;

    private PromptDialog promptDialog;

    /**
     * Backs the stroke grid: each accepted reply clears it and adds one WordPinBean per stroke,
     * with the stroke shape in word and the stroke name in pinYin.
     */
    List<WordPinBean> bihuaList = new ArrayList<>();

    TextView pinyin,bushou,cizu,bihua;

    String ciyu = "";

    /**
     * The character now selected; the background thread reads it to build the URL, and the reply
     * handler drops any response whose word parameter no longer matches it.
     */
    String word ="";

    List<String> wordList = new ArrayList<String>();

    /**
     * Index of word in wordList; the finish dialog advances it and a grid tap sets it.
     */
    int nowPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_hanzi_text);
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

          ciyu = getIntent().getStringExtra("ciyu");

        // Each char becomes its own string, so a three-character ciyu gives three entries, and the
        // first is shown at start.
        for (int i = 0; i < ciyu.length(); i++) {
            wordList.add(String.valueOf(ciyu.charAt(i)));
        }

          word = wordList.get(0);

        setText(word);

        // Study mode shows the median guide paths and turns auto drawing off so the user traces
        // the strokes; play does the reverse.
        study.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //设置书写
                mChineseCharacterView.setShowMedian(true);
                mChineseCharacterView.setAutoDraw(false);
                mChineseCharacterView.redraw(false);
            }
        });

        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //设置播放动画
                mChineseCharacterView.setShowMedian(false);
                mChineseCharacterView.setAutoDraw(true);
                mChineseCharacterView.redraw(false);
            }
        });

        getOkhttp(this);

        // Columns follow the character count, capped at 5: three characters give 3 columns, eight
        // give 5 columns over two rows.
        int spanCount = wordList.size();
        if(spanCount>5){
            spanCount = 5;
        }

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,spanCount);
        rc_word_view.setLayoutManager(gridLayoutManager);
        BaseQuickAdapter adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_hanzi_box_big,wordList) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                helper.setText(R.id.tv,item);
            }
        };

        rc_word_view.setAdapter(adapter);


        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {


                // nowPosition moves with word so that the finish dialog continues from the tapped
                // character.
                nowPosition = position;
                word = wordList.get(position);
                setText(word);
                getOkhttp(TextStudyHanZiActivity.this);

            }
        });


        // After a character is written, a win sound plays; the next-character dialog appears only
        // while nowPosition is below the last index, so with three characters it is offered at
        // positions 0 and 1 but not at 2.
        mChineseCharacterView.setOnFinishListener(new ChineseCharacterView.OnFinishListener() {
            @Override
            public void onFinish() {
                AudioPlayUtil.palyWin(TextStudyHanZiActivity.this);


                if(nowPosition<wordList.size()-1){

                    UtilDialog.showWarningDialog(TextStudyHanZiActivity.this, "取消", "确定", "是否进行下一个汉字书写？", new OnDialogOnclikListener() {
                        @Override
                        protected void confirm() {
                            nowPosition++;
                            word = wordList.get(nowPosition);
                            setText(word);
                            getOkhttp(TextStudyHanZiActivity.this);
                        }
                    });


                }



            }
        });
    }

    private void setText(String text){

        // Entries from wordList are always one char, so this guard only stops other callers; on a
        // longer text, the stroke view keeps its previous character.
        if(text.length()>1){
            Toast.makeText(this,"只能查询单个字",Toast.LENGTH_SHORT).show();
            return;

        }

        // Stroke outlines and medians come from FontStrokeUtil's local lookup, so drawing does not
        // wait for the server reply.
        FontStrokeDataBean strokeData = FontStrokeUtil.getInstance().query(text);


        //设置汉字笔划数据
        mChineseCharacterView.setStrokeInfo(strokeData.getStrokes()).setMedianPaths(strokeData.getMedians());
        //设置播放动画
        mChineseCharacterView.setAutoDraw(true);

        // A newly loaded character starts with both the guide paths and auto drawing on.
        mChineseCharacterView.setShowMedian(true);

        mChineseCharacterView.redraw(true);


    }

    public void getOkhttp(FragmentActivity activity){

        // The loading dialog opens on the calling main thread; a failed call, an unreadable body
        // and the reply for the current character close it.
        promptDialog.showLoading("正在加载");
        // OkHttp's enqueue delivers its callbacks on a background thread, which is why every view
        // change below goes through runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {

                // The base comes from the word.server system property with a built-in default, and
                // word is appended as the word query parameter that the reply handler later reads
                // back.
                String url = System.getProperty("word.server", "http://203.0.113.4:3006") + "/getword?word="+word;
                Request request = new Request.Builder().
                        url(url).get().
                        build();

                // A new client is made for each request.
                OkHttpClient client = new OkHttpClient();

                Call call = client.newCall(request);

                call.enqueue(new Callback() {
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
                        // The body is read and parsed on the callback thread, so only view updates
                        // run on the main thread.
                        String result = response.body().string();
                        Gson gson = new Gson();

                        // This catch covers parsing only. The Runnable below runs later on the
                        // main thread, outside this try, and has a catch of its own.
                        try {

                            WordDetailBean wordDetailBean = gson.fromJson(result, WordDetailBean.class);


                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A reply for a character no longer selected is dropped.
                                    if (!word.equals(call.request().url().queryParameter("word"))) {
                                        return;
                                    }
                                    promptDialog.dismiss();
                                    // An error object or a record missing a list read below
                                    // ends in the catch, the dialog already closed.
                                    try {
                                        bihuaList.clear();


                                        // Columns are the first stroke_bh value capped at 6: a
                                        // nine-stroke character gives 6 columns, a four-stroke one
                                        // gives 4; a value below 1 makes GridLayoutManager throw,
                                        // which the catch below absorbs.
                                        int spanCount = wordDetailBean.getStroke_bh().get(0);

                                        if(spanCount>6){
                                            spanCount = 6;
                                        }

                                        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity,spanCount);
                                        rc_view.setLayoutManager(gridLayoutManager);
                                        // The adapter is attached while bihuaList is still empty;
                                        // the loop below fills it and the notify at the end makes
                                        // the grid show the strokes.
                                        BaseQuickAdapter adapter = new BaseQuickAdapter<WordPinBean, BaseViewHolder>(R.layout.item_hanzi_box,bihuaList) {
                                            @Override
                                            protected void convert(BaseViewHolder helper, WordPinBean item) {
                                                helper.setText(R.id.tv,item.getWord());
                                                helper.setText(R.id.tv_name,item.getPinYin());
                                            }
                                        };

                                        rc_view.setAdapter(adapter);



                                        // Only the first reading and the first radical are shown.
                                        pinyin.setText(wordDetailBean.getSpell().get(0));
                                        bushou.setText(wordDetailBean.getRadical().get(0));

                                        String cizuStr = "";

                                        int count = 0;

                                        // count rises before the check, so at most 15 words are
                                        // joined, each followed by four spaces; with 20 words, the
                                        // loop stops on the 16th.
                                        for (String s:wordDetailBean.getIdiom()) {
                                            count++;
                                            if(count == 16){
                                                break;
                                            }
                                            cizuStr +=  s +"    ";
                                        }



                                        cizu.setText(cizuStr);
                                        // The stroke count shown is the size of the first
                                        // stroke_shape list, not the stroke_bh value used for
                                        // columns.
                                        bihua.setText(""+wordDetailBean.getStroke_shape().get(0).size());



                                        // stroke_shape and stroke_name are read in parallel by
                                        // index, so the i-th shape gets the i-th name.
                                        for (int i = 0; i < wordDetailBean.getStroke_shape().get(0).size(); i++) {

                                            String stroke_shape = wordDetailBean.getStroke_shape().get(0).get(i);

                                            String stroke_name = wordDetailBean.getStroke_name().get(0).get(i);

                                            WordPinBean bean = new WordPinBean();
                                            bean.setPinYin(stroke_name);
                                            bean.setWord(stroke_shape);




                                            bihuaList.add(bean);
                                        }

                                        // Needed because the adapter was attached before the loop
                                        // filled bihuaList.
                                        adapter.notifyDataSetChanged();
                                    } catch (RuntimeException e) {
                                    }

                                }
                            });



                        }catch (Exception e){
                            // An unreadable body closes the dialog, as a failed call does.
                            activity.runOnUiThread(() -> promptDialog.dismiss());
                        }
                    }
                });




            }
        }).start();

    }
}
