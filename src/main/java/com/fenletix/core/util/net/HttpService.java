/*
 * Wraps one OkHttp client per HttpService instance and offers a blocking GET and POST that return
 * the body text or null, plus asynchronous form, JSON and query-string GET calls that report
 * through OKCallBack. Requests are assembled by commonGetRequest, commonPostBuilder, SetHeaders
 * and getParams, and their bodies come from setRequestBody and the two setRequestBody2Json
 * overloads. Every call shares the client built in the constructor. That client has 30-second
 * timeouts, a pool of up to 30 idle connections kept for 60 seconds, no retry on connection
 * failure, a network logging interceptor and a persistent cookie jar. Asynchronous callbacks run
 * on OkHttp dispatcher threads, not on the caller's thread.
 */
package com.fenletix.core.util.net;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenletix.core.util.log.GSLogger;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 封装的OKHttp
 */
public class HttpService {

    /**
     * Set once in the constructor from createHttpClient and used by the request methods; httpGet
     * reaches the same object through createHttpClient.
     */
    private final OkHttpClient client;
    /**
     * Lazily built client that createHttpClient returns; it belongs to the instance, so the
     * class-wide lock only stops two threads building it for the same instance.
     */
    private volatile OkHttpClient okHttpClient;
    //连接超时时间
    private static final int CONNECTION_TIME_OUT = 30 * 1000;
    //读取服务器响应超时时间
    private static final int SOCKET_TIME_OUT = 30 * 1000;
    //连接池最大空闲连接数
    private static final int MAX_IDLE_CONNECTIONS = 30;
    //连接池保活时间
    private static final long KEEP_ALLIVE_TIME = 60 * 1000;



    /**
     * Holder idiom: the shared instance is created the first time getInstance touches this class,
     * and class initialization makes that thread-safe. The constructor stays public, so other
     * instances with their own client and pool can still be made.
     */
    private static final class InstanceHolder {
        private final static HttpService instance = new HttpService();
    }

    public static HttpService getInstance() {
        return InstanceHolder.instance;
    }

    public HttpService() {
        client = createHttpClient();

    }


    /**
     * Double-checked build of okHttpClient; after the first call it returns the same client. A
     * ConnectionPool object is made on every call but is attached only when the client is first
     * built.
     */
    private OkHttpClient createHttpClient() {
        ConnectionPool connectionPool = new ConnectionPool(MAX_IDLE_CONNECTIONS, KEEP_ALLIVE_TIME, TimeUnit.MILLISECONDS);
        if (okHttpClient == null) {
            synchronized (HttpService.class) {
                if (okHttpClient == null) {
                    okHttpClient = new OkHttpClient()
                            .newBuilder()
                            .readTimeout(SOCKET_TIME_OUT, TimeUnit.MILLISECONDS)
                            .writeTimeout(SOCKET_TIME_OUT, TimeUnit.MILLISECONDS)
                            .connectionPool(connectionPool)  // 网络连接池
                            .retryOnConnectionFailure(false)
                            .connectTimeout(CONNECTION_TIME_OUT, TimeUnit.MILLISECONDS) // 连接超时时间
                            .addNetworkInterceptor(new LogInterceptor()) //添加日志拦截器
                            .cookieJar(new PersistenceCookieJar()) //添加自定义的持久化Cookie
                            .build();
                }
            }
        }

        return okHttpClient;


    }


    /**
     * Builds a GET request; a null or empty map sends no custom headers.
     */
    private Request commonGetRequest(String url, Map<String, String> headersMap) {
        Request.Builder builder = new Request.Builder();
        Request request;
        if (headersMap != null && headersMap.keySet().size() > 0) {
            //创建头部对象
            Headers headers = Headers.of(headersMap);
            request = builder
                    .get()
                    .url(url)
                    .headers(headers)
                    .build();
        } else {
            //请求无头部 默认为get请求
            request = builder
                    .get()
                    .url(url)
                    .build();

        }
        return request;
    }


    /**
     * Returns a builder with only URL and headers set, so the caller picks the method and body;
     * header values must be non-null because each is converted with toString.
     */
    private Request.Builder commonPostBuilder(String url, Map<String, Object> headersMap) {

        Request.Builder builder;
        if (headersMap != null && headersMap.keySet().size() > 0) {
            //创建headers
            Map<String, String> maps = new HashMap<>();
            for (String key : headersMap.keySet()) {
                maps.put(key, headersMap.get(key).toString());
            }
            Headers headers = Headers.of(maps);
            builder = new Request.Builder().url(url).headers(headers);
        } else {
            builder = new Request.Builder().url(url);

        }
        return builder;
    }


    /**
     * 创建get请求
     */
    public String get(String url, Map<String, String> headersMap) {
        // Blocks the calling thread. Any exception, including a connection failure or a missing
        // body, is swallowed and turns into null; a non-2xx status still returns its body text.
        Request request = commonGetRequest(url, headersMap);
        try {
            Response response = client.newCall(request).execute();
            ResponseBody body = response.body();
            return body.string();
        } catch (Exception e) {
            return null;
        }

    }


    /**
     * 创建Post请求
     */
    public String post(String url) {

        //创建请求对象
        Request request = new Request.Builder()
                .url(url)
                .post(new FormBody.Builder().build())
                .build();
        // Posts an empty form body and blocks; only IOException is caught, printed and turned into
        // a null return, and a body is returned for any HTTP status.
        try {
            //同步调用
            Response response = client.newCall(request).execute();
            return response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 用于添加form表单的post请求
     *
     * @param headersMap 传空则是默认的
     * @param formMap    表单参数
     */
    public void postWithForm(final String url, Map<String, Object> headersMap, Map<String, Object> formMap, final OKCallBack okCallBack) {
        //创建请求内容
        RequestBody requestBody = setRequestBody(formMap);

        Request request = commonPostBuilder(url, headersMap)
                .post(requestBody)
                .url(url)
                .build();

        // Any status code, errors included, reaches onResponse with its body text; only transport
        // failures go to onFailure.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                GSLogger.e("HttpService", "网络请求失败 ,链接地址:【" + url + "】，错误日志：【" + e + "】");
                okCallBack.onFailure(url, e.getMessage());

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                okCallBack.onResponse(url, response.body().string());

            }
        });
    }

    /**
     * 用于添加Json的post请求
     */
    public void postWithJson(final String url, JSONObject json, final OKCallBack okCallBack) {

        // The body's media type also states JSON; this explicit header carries no charset.
        Map<String, Object> headersMap = new HashMap<>();
        headersMap.put("Content-Type", "application/json");
        Request request = commonPostBuilder(url, headersMap)
                .post(setRequestBody2Json(json))
                .url(url)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                GSLogger.d("HttpService", "网络请求失败 ,链接地址:【" + url + "】，错误日志：【" + e + "】");
                okCallBack.onFailure(url, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only exactly 200 counts as success; any other code, such as 201, goes to
                // onFailure with the response body as the message.
                if (200 == response.code()) {
                    okCallBack.onResponse(url, response.body().string());
                } else {
                    // 响应体只能读取一次
                    String errorBody = response.body().string();
                    GSLogger.d("HttpService", "网络请求失败 ,链接地址:【" + url + "】，错误信息：【" + errorBody + "】");
                    okCallBack.onFailure(url, errorBody);
                }

            }
        });

    }


    /**
     * 用于添加Json的post请求
     */
    public void postWithJson(final String url, JSONArray jsonArray, final OKCallBack okCallBack) {

        Map<String, Object> headersMap = new HashMap<>();
        headersMap.put("Content-Type", "application/json");

        Request request = commonPostBuilder(url, headersMap)
                .post(setRequestBody2Json(jsonArray))
                .url(url)
                .build();

        // Unlike the JSONObject overload, this one hands every HTTP status to onResponse.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                GSLogger.e("HttpService", "网络请求失败 ,链接地址:【" + url + "】，错误日志：【" + e + "】");
                okCallBack.onFailure(url, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                okCallBack.onResponse(url, response.body().string());
            }
        });
    }


    // 请求内容
    private RequestBody setRequestBody(Map<String, Object> map) {
        // A null or empty map yields an empty form; each key and value goes through toString, so
        // values must be non-null.
        FormBody.Builder formBody = new FormBody.Builder();
        if (map != null && map.keySet() != null && map.keySet().size() > 0) {
            //循环添加form表单参数
            for (Object key : map.keySet()) {
                formBody.add(key.toString(), map.get(key.toString()).toString());
            }
        }
        return formBody.build();
    }

    /**
     * 设置Json请求体
     */
    private RequestBody setRequestBody2Json(Map<String, Object> map) {
        // The JSONObject overload of postWithJson lands here because fastjson's JSONObject is a
        // Map; the map is wrapped in a new JSONObject and serialized as UTF-8 JSON.
        JSONObject json = new JSONObject(map);
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toJSONString());
    }

    private RequestBody setRequestBody2Json(JSONArray jsonArray) {
        // Wraps the array in a new JSONArray and serializes it as UTF-8 JSON.
        JSONArray json = new JSONArray(jsonArray);
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toJSONString());
    }


    /**
     * get请求
     */
    public void httpGet(String url, Map<String, Object> params, Map<String, Object> headersMap, final OKCallBack callBack) {


        // The query is appended verbatim, so a url that already has a query gets a second "?".
        // Example: "/p" with {a=1, b="x y"} becomes "/p?&a=1&b=x+y", in map iteration order. The
        // callback receives finalUrl rather than url.
        final String finalUrl = url + getParams(params);
        // headersMap must not be null, since SetHeaders calls size on it.
        Headers headers = SetHeaders(headersMap);
        // Returns this instance's existing client, the same object as the field client.
        OkHttpClient client = createHttpClient();

        Request request = new Request.Builder()
                .url(finalUrl)
                .headers(headers)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onFailure(finalUrl, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                callBack.onResponse(finalUrl, response.body().string());
            }
        });
    }

    /**
     * 取链接末尾所要加的参数
     */
    public String getParams(Map<String, Object> params) {
        // Both null and an empty map yield an empty string; otherwise each kept pair is prefixed
        // with "&", so {a=1} gives "?&a=1". Keys are appended without encoding.
        if (params == null) {
            return "";
        }

        // If every value is skipped, the result is a lone "?". Parameter order follows the map's
        // iteration order; each value is URL-encoded (UTF-8).
        StringBuffer stringBuffer = new StringBuffer("?");
        if (params.size() > 0) {

            for (Map.Entry<String, Object> stringObjectEntry : params.entrySet()) {
                Object value = stringObjectEntry.getValue();
                if (value == null || value == "") {
                    continue;
                } else {
                    try {
                        stringBuffer.append("&").append(stringObjectEntry.getKey())
                                .append("=").append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

            }
            return stringBuffer.toString();
        } else {

            return "";
        }

    }


    /**
     * 获取添加的Headers
     */
    public Headers SetHeaders(Map<String, Object> map) {
        Headers.Builder headersBuilder = new Headers.Builder();
        // A null map throws here, and an empty map gives empty Headers; values are converted with
        // toString.
        if (map.size() > 0) {
            for (Object key : map.keySet()) {
                headersBuilder.add(key.toString(), map.get(key).toString());
            }
        }
        return headersBuilder.build();
    }



}
