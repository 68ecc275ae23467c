package com.lib.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lib.ui.R;

/**
 * A page's title bar: a left button, the title, and a right menu whose view (ll_app_bar_menu1)
 * the page binds its own click to.
 */
public class CustomTitle extends LinearLayout {
    private final TextView leftButton;
    private final TextView titleView;
    private final View rightMenu;
    private final TextView rightMenuText;

    public CustomTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_custom_title, this, true);
        leftButton = (TextView) findViewById(R.id.ll_app_bar_back);
        titleView = (TextView) findViewById(R.id.tv_custom_title_text);
        rightMenu = findViewById(R.id.ll_app_bar_menu1);
        rightMenuText = (TextView) findViewById(R.id.tv_app_bar_menu1);
    }

    /**
     * Back to a bare bar: no title, no left button, no right menu.
     */
    public void reset() {
        titleView.setText("");
        leftButton.setVisibility(GONE);
        leftButton.setOnClickListener(null);
        rightMenu.setVisibility(GONE);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setRightMenu(String text) {
        rightMenuText.setText(text);
        rightMenu.setVisibility(VISIBLE);
    }

    public void setLeftButton(String text, OnClickListener listener) {
        leftButton.setText(text);
        leftButton.setOnClickListener(listener);
        leftButton.setVisibility(VISIBLE);
    }

    /**
     * Gives the window's status bar the bar's colour.
     */
    public void bindWindow(Window window) {
        Drawable background = getBackground();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && background instanceof ColorDrawable) {
            window.setStatusBarColor(((ColorDrawable) background).getColor());
        }
    }
}
