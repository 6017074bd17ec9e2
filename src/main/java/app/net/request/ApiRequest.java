/*
 * Sends a form-encoded HTTP request through one shared Volley queue and passes the body or error
 * to an ApiCallback. The constructor fixes the URL from the server base and the given path.
 * execute then builds common parameters with a time-based signature and adds every non-static,
 * non-transient field of the concrete subclass under its SerializedName before queuing the
 * request. Volley calls back onResponse or onErrorResponse, and each forwards to the callback when
 * one was given.
 */
package app.net.request;

import android.content.Context;

import app.pay.core.ChannelUtils;
import app.pay.core.LogUtil;
import app.pay.core.Md5Utils;
import app.pay.core.ToastUtil;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

public class ApiRequest implements Response.Listener<String>,
        Response.ErrorListener {

    /**
     * Shared by every request in the process and created by the first getRequestQueue call; later
     * calls ignore their context.
     */
    private static RequestQueue queue = null;
    /**
     * Transient so addSerializedFields skips this field and the other bookkeeping fields below.
     * Without that, the walk would demand a SerializedName on them and throw.
     */
    private transient ApiCallback callback;
    private transient Context context;
    private transient int requestMethod = Request.Method.POST;
    private transient String path;
    // Never set, so requests always go to the release server
    private transient boolean useTestServer;
    private transient String url;
    private transient String tag;

    /**
     * The URL is computed here, so a later change to the yyh.api.url property does not affect this
     * instance. Only the application context is kept.
     */
    public ApiRequest(Context context, String path, ApiCallback callback) {
        this.context = context.getApplicationContext();
        this.path = path;
        this.callback = callback;
        this.url = buildUrl();
        this.tag = getClass().getSimpleName();
    }

    public static RequestQueue getRequestQueue(Context context) {
        if (queue == null) {
            synchronized (Volley.class) {
                if (queue == null) {
                    queue = Volley.newRequestQueue(context);
                }
            }
        }
        return queue;
    }

    /**
     * Walks from the concrete class up through its superclasses and stops after ApiRequest itself.
     * Each instance field's value goes into the map as a string under its annotation name. A field
     * with no SerializedName, or a blank one, throws IllegalArgumentException out of execute
     * before anything is queued. Null values and unreadable fields are left out. This runs after
     * buildParams, so a field named like a common parameter, such as t, overwrites it.
     */
    private void addSerializedFields(Map<String, String> params) {
        Field[] fields;
        Class<?> clazz = this.getClass();
        while (null != clazz) {
            fields = clazz.getDeclaredFields();
            if (fields.length > 0) {
                for (Field field : fields) {
                    int modifier = field.getModifiers();

                    if (Modifier.isStatic(modifier) || Modifier.isTransient(modifier)) {
                        continue;
                    }

                    if (!field.isAnnotationPresent(SerializedName.class)) {
                        throw new IllegalArgumentException("The field "
                                + field.getName()
                                + " must be configured SerializedName annotation");
                    }

                    SerializedName name = field.getAnnotation(SerializedName.class);
                    // Trimmed, so a name of only spaces counts as empty and is rejected.
                    String paramName = name.value().trim();
                    if ("".equals(paramName)) {
                        throw new IllegalArgumentException("The field "
                                + field.getName() + " cannot be empty");
                    }

                    // Lets private fields be read.
                    field.setAccessible(true);
                    Object value = null;
                    try {
                        value = field.get(this);
                        if (value == null) {
                            continue;
                        }
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                        continue;
                    }
                    // The value is sent as its toString text; for example, an Integer field
                    // holding 5 is sent as "5".
                    params.put(paramName, value.toString());
                }
            }
            // Stopping at ApiRequest keeps the walk from reaching Object and the framework classes
            // above it.
            if (clazz == ApiRequest.class) {
                clazz = null;
            } else {
                clazz = clazz.getSuperclass();
            }
        }
    }

    /**
     * Holds the parameters sent with every request. t and sk come from the same millisecond value,
     * so the signature always matches the timestamp that is sent.
     */
    private Map<String, String> buildParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("app_id",
                String.valueOf(ToastUtil.getAppId()));
        params.put("app_key", ToastUtil.getAppKey());
        params.put("sdk_version_name",
                ToastUtil.getSdkVersionName());
        params.put("apiVer",
                String.valueOf(1));
        // ChannelUtils resolves the channel on first use and caches it, so only the first request
        // pays for the lookup.
        params.put("channel", ChannelUtils.getChannel(context));
        long currentTimeMillis = System.currentTimeMillis();
        params.put("t", String.valueOf(currentTimeMillis));
        params.put("sk",
                createSign(currentTimeMillis));

        return params;
    }

    /**
     * Joins the base and the path with one slash: base B and path p give B/p. The base can be
     * replaced through the yyh.api.url system property.
     */
    private String buildUrl() {
        String url;
        if (useTestServer) {
            url = "http://203.0.113.10:8081/user-sdk";
        } else {
            url = System.getProperty("yyh.api.url", "https://api.store.example/user-sdk");
        }
        return String.format("%s/%s", url, this.path);
    }

    /**
     * Parameters are built on every call, so each send gets a fresh timestamp, signature and
     * current field values. Without a context, nothing is sent and no callback fires.
     */
    public void execute() {
        if (this.context == null) {
            return;
        }

        Map<String, String> params = buildParams();
        addSerializedFields(params);
        ApiStringRequest request = new ApiStringRequest(
                this.requestMethod, url, this, this);
        request.setParams(params);
        // Only parameter names are logged, values may hold keys and tickets
        LogUtil.debug("SdkRequest", tag + " - " + url + " - "
                + params.keySet().toString());
        // Sets a 7000 ms timeout with one retry and a multiplier of 1. Volley adds timeout times
        // multiplier before retrying, so the retry waits up to 14000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(7000, 1, 1));
        // Volley keys its cache and its in-flight queue by URL alone; these POSTs differ by their
        // parameters, so none is cached or held back behind another to the same path
        request.setShouldCache(false);
        getRequestQueue(this.context).add(request);
    }

    /**
     * Computes the MD5 of the decimal millisecond time followed by a fixed salt; for example, time
     * 1000 hashes the text 1000 plus the salt.
     */
    protected static String createSign(long time) {
        return Md5Utils.md5(time + "YOUR_SIGN_SALT");
    }

    /**
     * Volley's default queue delivers this on the main thread. With no callback, the response is
     * dropped without logging.
     */
    @Override
    public void onResponse(String response) {
        if (this.callback != null) {
            LogUtil.debug("SdkRequest", tag + " - " + response);
            this.callback.onCompleted(response);
        }
    }

    /**
     * The logged message may be null; the callback still receives the full VolleyError.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        if (this.callback != null) {
            LogUtil.error("SdkRequest",
                    tag + " - " + error.getMessage());
            this.callback.onError(error);
        }
    }
}
