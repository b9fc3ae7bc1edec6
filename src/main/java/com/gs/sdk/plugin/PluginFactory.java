package com.gs.sdk.plugin;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenletix.core.util.log.GSLogger;
import com.gs.sdk.FENLETIX;
import com.gs.sdk.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the plug-in list (asset gs_plugins.json) and creates the plug-ins it names, each through
 * its public no-arg constructor. A class that is not on the class path is logged and skipped.
 */
public class PluginFactory {
    public static final String TAG = "GSPlugin";
    private static final String PLUGIN_CONFIG_FILE = "gs_plugins.json";

    public static JSONObject getPluginConfig(Context context) {
        return JSON.parseObject(Utils.getAssetConfigs(context, PLUGIN_CONFIG_FILE));
    }

    public static Object create(String className) {
        try {
            Object plugin = Class.forName(className).getConstructor().newInstance();
            GSLogger.i(TAG, "loaded " + className);
            return plugin;
        } catch (ClassNotFoundException | NoClassDefFoundError e) {
            GSLogger.w(TAG, "skipped " + className + ": not on the class path");
        } catch (Exception e) {
            GSLogger.e(TAG, "skipped " + className + ": " + FENLETIX.getInstance().printErrorInfo(e));
        }
        return null;
    }

    /** The plug-ins of a list, of the type its callers hold them as. */
    @SuppressWarnings("unchecked")
    public static <T> List<T> createAll(JSONArray classNames) {
        List<T> plugins = new ArrayList<>();
        for (int i = 0; i < classNames.size(); i++) {
            Object plugin = create(classNames.getString(i));
            if (plugin != null) {
                plugins.add((T) plugin);
            }
        }
        return plugins;
    }

    /** The plug-ins of a name-to-class map, under their names. */
    @SuppressWarnings("unchecked")
    public static <T> Map<String, T> createAll(JSONObject classNames) {
        Map<String, T> plugins = new HashMap<>();
        for (String name : classNames.keySet()) {
            Object plugin = create(classNames.getString(name));
            if (plugin != null) {
                plugins.put(name, (T) plugin);
            }
        }
        return plugins;
    }
}
