/*
 * Base for fragments that block the screen with one lazily built progress dialog: showLoading
 * creates it on first use and afterwards only updates the message, and dismissLoading acts only
 * when the dialog exists and is showing, so repeated or early calls do nothing.
 */
package app.login.fragment;

import app.dialog.ProgressDialog;

import android.support.v4.app.Fragment;

public abstract class LoadingFragment extends Fragment {
    private ProgressDialog loadingDialog;

    /**
     * 显示加载对话框
     *
     * @param message 加载对话框内容
     */
    protected void showLoading(String message) {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(getActivity());
        }
        loadingDialog.setMessage(message);
        loadingDialog.show();
    }

    /**
     * 关闭加载对话框
     */
    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDetach() {
        // A retained fragment outlives its activity; the next showLoading builds the dialog anew.
        dismissLoading();
        loadingDialog = null;
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        // Also dismissed here so no dialog stays on screen after the fragment ends.
        dismissLoading();
        super.onDestroy();

    }
}
