/*
 * Login parameters filled through the nested Builder, since apiUrl and param have no setters
 * outside it; action and the inherited fields stay mutable after building.
 */
package cn.midedor.sdk.v20.entity;

import android.app.Activity;

import cn.midedor.sdk.v20.enums.HttpType;

/**
 * 作用: 登录参数：游戏服务器地址、登录动作和公共参数
 */
public class LoginParams extends BaseParams {
    private String apiUrl;
    private String action;
    private String param;

    public String getApiUrl() {
        return apiUrl;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getParam() {
        return param;
    }

    public static class Builder {
        /**
         * Each Builder owns a single instance, and build() returns that same object rather than a
         * copy. Builder calls made after build() still change a LoginParams that has already been
         * handed out.
         */
        private final LoginParams params = new LoginParams();

        /**
         * The Activity is the only constructor argument; apiUrl, action and param stay null unless
         * their builder methods are called.
         */
        public Builder(Activity activity) {
            params.setActivity(activity);
        }

        public Builder apiUrl(String apiUrl) {
            params.apiUrl = apiUrl;
            return this;
        }

        public Builder action(String action) {
            params.action = action;
            return this;
        }

        public Builder param(String param) {
            params.param = param;
            return this;
        }

        public Builder httpType(HttpType httpType) {
            params.setHttpType(httpType);
            return this;
        }

        public LoginParams build() {
            return params;
        }
    }
}
