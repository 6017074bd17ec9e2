/*
 * Clickable privacy-agreement link in the login tips text; a tap opens the privacy page in
 * YYHWebActivity with a title from string resources.
 */
package app.login.fragment;

import app.pay.core.ResourceUtil;

import android.view.View;

import com.selrovan.usersdk.ui.YYHWebActivity;

class PrivacyAgreementSpan extends LoginFragment.ColoredLinkSpan {
    final LoginFragment fragment;

    PrivacyAgreementSpan(LoginFragment fragment) {
        // ColoredLinkSpan is an inner class of LoginFragment, so its constructor needs the
        // enclosing fragment, supplied by this qualified super call.
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        YYHWebActivity.start(fragment.getActivity(),
                "http://www.store.example/static/privacy_protocol.html",
                fragment.getString(ResourceUtil.getStringId(fragment.getContext(), "yyh_title_privacy_web")));
    }
}
