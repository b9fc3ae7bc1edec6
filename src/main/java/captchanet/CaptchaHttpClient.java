package captchanet;

import captchautil.ContextHolder;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Posts encoded request bodies to the captcha server, whose address is the string resource
 * vfcaptcha_server. The reply goes to the callback on OkHttp's thread.
 */
public final class CaptchaHttpClient {
    public static CaptchaHttpClient instance;

    private static final MediaType TEXT = MediaType.get("text/plain; charset=utf-8");
    private final OkHttpClient client = new OkHttpClient();
    private final String server;

    public CaptchaHttpClient() {
        server = ContextHolder.context.getString(com.yoka.vfcode.R.string.vfcaptcha_server);
    }

    public void request(String body, String path, Callback callback) {
        client.newCall(new Request.Builder().url(server + path).post(RequestBody.create(TEXT, body)).build()).enqueue(callback);
    }
}
