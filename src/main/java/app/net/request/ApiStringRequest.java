/*
 * Volley string request whose body parameters come from a map set after construction.
 */
package app.net.request;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

public class ApiStringRequest extends StringRequest {
    private Map<String, String> params;

    ApiStringRequest(int method, String url, Response.Listener<String> listener,
                     Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    /**
     * Must be called before the request is queued. If it is never set, getParams returns null and
     * Volley sends no body.
     */
    void setParams(Map<String, String> params) {
        this.params = params;
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
