/*
 * Launches ActivityLauncher's screen for the toolbar's host activity when a tap on the floating
 * toolbar reaches the click stage.
 */
package com.selrovan.usersdk.widget;

import app.pay.sdk.core.ActivityLauncher;

import android.view.View;

class ToolbarClickListener implements View.OnClickListener {

    final FloatingToolbar widget;

    ToolbarClickListener(FloatingToolbar widget) {
        this.widget = widget;
    }

    @Override
    public void onClick(View v) {
        ActivityLauncher.launch(widget.activity);
    }
}
