package com.fenletix.network.probe;

import android.content.Context;
import android.text.TextUtils;

import com.fenletix.core.util.GSUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Loads sdk_params.json from assets in the constructor. Each instance, including every subclass
 * instance, reads the file again.
 */
public class ParamsUtil {
    public static ParamsUtil getInstance() {
        return SingletonHolder.instance;
    }

    private static final String _SDK_CONFIG_DIR = "sdk/";
    private static final String _CONFIG_PARAMS_FILE = "sdk_params.json";

    protected JSONObject params;

    private static class SingletonHolder {
        private static final ParamsUtil instance = new ParamsUtil();
    }

    public ParamsUtil() {
        params = getSDKParams();
    }

    /**
     * Also reassigns params. A missing or unparsable file yields an empty object, so params is not
     * null after this call.
     */
    public JSONObject getSDKParams() {
        params = JSON.parseObject(
                getAssetParamsConfig(GSUtils.getInstance().getApplication(), _CONFIG_PARAMS_FILE),
                JSONObject.class
        );
        if (params == null) {
            params = new JSONObject();
        }
        return params;
    }

    /**
     * The value is stringified first, so either a nested object or a JSON string parses. A missing
     * or empty value gives an empty object.
     */
    protected JSONObject getAssetObject(String key) {
        String value = params.get(key) == null ? "" : String.valueOf(params.get(key));
        if (TextUtils.isEmpty(value)) {
            return new JSONObject();
        }
        return JSON.parseObject(value, JSONObject.class);
    }

    /**
     * Reads the whole asset as UTF-8 with line breaks removed, so the lines "{" and "}" give "{}".
     * Returns null when neither location has the file.
     */
    protected String getAssetParamsConfig(Context con, String configName) {
        InputStream inputStream = null;
        BufferedReader reader = null;
        InputStreamReader isr = null;
        boolean foundAtRoot = false;
        try {
            // 先在 assets 根目录查找，找不到再到 sdk/ 目录查找
            try {
                // The asset at the root wins. sdk/ is only tried when opening from the root
                // throws.
                inputStream = con.getAssets().open(configName);
                foundAtRoot = true;
            } catch (Exception e) {
            }

            if (foundAtRoot) {
                isr = new InputStreamReader(inputStream, StandardCharsets.UTF_8);
            } else {
                inputStream = con.getAssets().open(_SDK_CONFIG_DIR + configName);
                isr = new InputStreamReader(inputStream, StandardCharsets.UTF_8);
            }

            reader = new BufferedReader(isr);
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing the BufferedReader also closes the wrapped reader and the input stream.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
            if (isr != null) {
                try {
                    isr.close();
                } catch (IOException e) {
                }
            }

        }
        return null;
    }
}
