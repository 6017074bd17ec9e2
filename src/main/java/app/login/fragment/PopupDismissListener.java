/*
 * Restores the history arrow to its down image whenever the history popup closes, whether by a
 * selection, by an empty list or by an outside tap.
 */
package app.login.fragment;

import app.pay.core.ResourceUtil;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final LoginFragment fragment;

    PopupDismissListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        fragment.historyArrow.setImageResource(ResourceUtil.getDrawableId(fragment.getActivity(), "yyh_arrow_down"));
    }
}
