/*
 * Displays a payment-type row. The constructor inflates a layout into this frame and looks up its
 * icon, title and content views, which the setters then fill.
 */
package com.selrovan.usersdk.widget;

import app.pay.core.ResourceUtil;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class PayTypeItemView extends FrameLayout {
    private ImageView iconView;
    private TextView titleView;
    private ViewGroup contentView;

    public PayTypeItemView(Context context) {
        this(context, null, 0);
    }

    public PayTypeItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(ResourceUtil.getLayoutId(context, "yyh_pay_type_item"), this, true);
        iconView = view.findViewById(ResourceUtil.getId(context, "yyh_image_payTypeItem_icon"));
        titleView = view.findViewById(ResourceUtil.getId(context, "yyh_text_payTypeItem_title"));
        contentView = view.findViewById(ResourceUtil.getId(context, "yyh_linear_payTypeItem_content"));
    }

    public void setIcon(int icon) {
        this.iconView.setImageResource(icon);
        // Hides the icon when the resource or drawable gives no image, so rows without an icon
        // don't keep that space.
        iconView.setVisibility(iconView.getDrawable() != null ? View.VISIBLE : View.GONE);
    }

    public void setIcon(Drawable icon) {
        this.iconView.setImageDrawable(icon);
        iconView.setVisibility(iconView.getDrawable() != null ? View.VISIBLE : View.GONE);
    }

    /**
     * Clicks go to the inner content view, not this frame, so the listener fires only for taps on
     * that area.
     */
    @Override
    public void setOnClickListener(OnClickListener listener){
        this.contentView.setOnClickListener(listener);
    }

    /**
     * Takes a string resource id; the CharSequence overload sets the text directly.
     */
    public void setTitle(int title) {
        this.titleView.setText(title);
    }

    public void setTitle(CharSequence title) {
        this.titleView.setText(title);
    }
}
