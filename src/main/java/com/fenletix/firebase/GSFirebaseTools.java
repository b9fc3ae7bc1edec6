package com.fenletix.firebase;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.fenletix.core.util.env.utils.EnvUtils;
import com.fenletix.core.util.log.GSLogger;

public class GSFirebaseTools {

    public static void initFirebase() {
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(onCompleteListener);
    }

    /**
     * Stores the FCM registration token into env info under "firebase_id_token". On failure it
     * only logs a warning, and the stored value is left as it was.
     */
    static OnCompleteListener<String> onCompleteListener = new OnCompleteListener<String>() {
        @Override
        public void onComplete(Task<String> task) {
            if (!task.isSuccessful()) {
                GSLogger.w("Firebase", "Fetching FCM registration token failed: " + task.getException());
                return;
            }
            String token = task.getResult();
            EnvUtils.getInstance().setEnvInfo("firebase_id_token", token);
        }
    };

}
