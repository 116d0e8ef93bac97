package com.elviza.szruanjian.base.view;

import com.dqh.basemoudle.BaseApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Looks up the bundled stroke data (assets/hanzi/strokes.json: the characters the app's data
 * uses, taken from npm's hanzi-writer-data 2.0.1, Arphic Public License, see
 * assets/hanzi/ARPHICPL.TXT).
 */
public class FontStrokeUtil {

    private static FontStrokeUtil instance;
    private Map<String, FontStrokeDataBean> data;

    public static synchronized FontStrokeUtil getInstance() {
        if (instance == null) {
            instance = new FontStrokeUtil();
        }
        return instance;
    }

    /** The character's strokes; a character without data gets an empty bean (nothing drawn). */
    public synchronized FontStrokeDataBean query(String word) {
        if (data == null) {
            try (Reader reader = new InputStreamReader(BaseApplication.Companion.getInstance()
                    .getAssets().open("hanzi/strokes.json"), StandardCharsets.UTF_8)) {
                data = new Gson().fromJson(reader, new TypeToken<Map<String, FontStrokeDataBean>>() {
                }.getType());
            } catch (IOException e) {
                throw new IllegalStateException("stroke data missing", e);
            }
        }
        FontStrokeDataBean bean = data.get(word);
        return bean != null ? bean : new FontStrokeDataBean();
    }
}
