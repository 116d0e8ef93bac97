package com.dqh.basemoudle.util;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** Reads bundled data (an asset file) as text. */
public class SimulateNetAPI {

    /** Returns the asset's UTF-8 text, or null when it cannot be read. */
    public static String getOriginalFundData(Context context, String assetPath) {
        try (InputStream in = context.getAssets().open(assetPath)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Log.e("SimulateNetAPI", "cannot read asset " + assetPath, e);
            return null;
        }
    }
}
