/*
 * Supplies the captcha widget with the phone number currently in AuthDialog's phone field.
 */
package app.dialog;

import app.pay.core.InputUtil;

import com.selrovan.usersdk.widget.CaptchaEditText;

class PhoneSupplier implements CaptchaEditText.Callback {

    final AuthDialog dialog;

    PhoneSupplier(AuthDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public String getPhoneNumber() {
        return InputUtil.getPhone(dialog.phoneInput);
    }
}
