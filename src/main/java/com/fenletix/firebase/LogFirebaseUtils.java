package com.fenletix.firebase;

import com.fenletix.core.util.log.GSLogger;

public class LogFirebaseUtils {

    /**
     * Joins every argument followed by a comma, so ("a", 1) logs "a,1,". Null arguments print as
     * "null". A call with no arguments logs nothing.
     */
    public static void d(Object... tagAndInfo){
        if(tagAndInfo.length > 0){
            StringBuilder builder  = new StringBuilder();
            for (Object o : tagAndInfo) {
                builder.append(o).append(",");
            }
            GSLogger.d("Firebase", builder.toString());
        }
    }

    /**
     * Same joining as d(), logged at info level under the tag "Firebase".
     */
    public static void i(Object... tagAndInfo){
        if(tagAndInfo.length > 0){
            StringBuilder builder  = new StringBuilder();
            for (Object o : tagAndInfo) {
                builder.append(o).append(",");
            }
            GSLogger.i("Firebase", builder.toString());
        }
    }

    public static void w(Object... tagAndInfo){
        if(tagAndInfo.length > 0){
            StringBuilder builder  = new StringBuilder();
            for (Object o : tagAndInfo) {
                builder.append(o).append(",");
            }
            GSLogger.w("Firebase", builder.toString());
        }
    }

    /**
     * Same joining as d(), logged at error level. The tag argument becomes part of the message,
     * not the log tag.
     */
    public static void e(Object... tagAndInfo){
        if(tagAndInfo.length > 0){
            StringBuilder builder  = new StringBuilder();
            for (Object o : tagAndInfo) {
                builder.append(o).append(",");
            }
            GSLogger.e("Firebase", builder.toString());
        }
    }


}
