/*
 * Watches the username field and runs a hidden command whenever the whole field text exactly
 * equals one of three keywords: show the version in a toast, send the account verification
 * request, or switch YYHSDKAPI into debug mode.
 */
package app.login.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import app.pay.core.ToastUtil;

import com.yyh.sdk.YYHSDKAPI;

class DebugCommandWatcher implements TextWatcher {
    final LoginFragment fragment;

    DebugCommandWatcher(LoginFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Matching is exact and case-sensitive, so a trailing space or any extra character runs
     * nothing.
     */
    private void handleDebugCommand(String command) {
        if (".info".equals(command)) {
            ToastUtil.showToast(fragment.getActivity(), "版本号：" + ToastUtil.getVersion());
        } else if (".verify".equals(command)) {
            fragment.verifyAccount();
        } else if (".debug".equals(command)) {
            YYHSDKAPI.setDebugModel(true);
            ToastUtil.showToast(fragment.getActivity(), "开启Debug模式");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Fires after every edit, including text set by code such as a history pick.
        handleDebugCommand(s.toString());
    }
}
