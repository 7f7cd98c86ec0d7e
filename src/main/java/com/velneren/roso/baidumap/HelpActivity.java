/*
 * Shows a help screen. onCreate inflates the layout, fills the title from help_title and makes the
 * back image call back(), which is inherited from BaseActivity.
 */
package com.velneren.roso.baidumap;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velneren.roso.BaseActivity;
import com.velneren.roso.R;

/**
 * 功能介绍页面：显示功能说明文字，返回按钮关闭页面
 */
public class HelpActivity extends BaseActivity {
    private TextView mTitle;
    private ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run before the findViewById calls below; without it they return null
        // and setText throws.
        setContentView(R.layout.o_activity_help);
        back = findViewById(R.id.back);
        mTitle = findViewById(R.id.mTitle);
        mTitle.setText(R.string.help_title);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }
}
