/*
 * Switches RegisterFragment between phone and mail retrieval when the radio selection changes: the
 * phone button passes true, the mail button false, and any other id is ignored.
 */
package app.login.fragment;

import app.pay.core.ResourceUtil;

import android.widget.RadioGroup;

class RetrieveModeListener implements RadioGroup.OnCheckedChangeListener {
    final RegisterFragment fragment;

    RetrieveModeListener(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == ResourceUtil.getId(fragment.getActivity(), "yyh_radio_retrieve_phone")) {
            fragment.switchRetrieveMode(true);
        } else if (checkedId == ResourceUtil.getId(fragment.getActivity(), "yyh_radio_retrieve_mail")) {
            fragment.switchRetrieveMode(false);
        }
    }
}
