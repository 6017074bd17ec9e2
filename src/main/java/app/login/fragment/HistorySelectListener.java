/*
 * Bridges HistoryAdapter events to LoginFragment: picking a saved account closes the popup and
 * fills the username and password fields, and an empty list closes it and hides the arrow once no
 * records remain.
 */
package app.login.fragment;

import android.view.View;
import android.widget.PopupWindow;

import app.account.ui.HistoryAdapter;

class HistorySelectListener implements HistoryAdapter.HistoryListener {
    final LoginFragment fragment;
    final PopupWindow popupWindow;

    HistorySelectListener(LoginFragment fragment, PopupWindow popupWindow) {
        this.fragment = fragment;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onEmpty() {
        popupWindow.dismiss();
        // Reads the fragment's list, the same object the adapter was built from in
        // showHistoryPopup.
        if (fragment.historyRecords.size() <= 0) {
            fragment.historyArrow.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSelect(String username, String password) {
        popupWindow.dismiss();
        fragment.usernameInput.setText(username);
        fragment.passwordInput.setText(password);
    }
}
