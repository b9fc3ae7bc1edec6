/*
 * Reads an asset file into a string.
 */
package com.gs.sdk.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class Utils {
    /**
     * The text (UTF-8) of an asset, or null when the asset is missing.
     */
    public static String getAssetConfigs(Context context, String fileName) {
        // Any exception, not only a missing asset, yields null; try-with-resources closes the
        // stream in both cases.
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Copies 4096 bytes at a time until read returns no more.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        } catch (Exception e) {
            return null;
        }
    }
}
