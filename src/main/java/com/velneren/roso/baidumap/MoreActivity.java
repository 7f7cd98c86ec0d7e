/*
 * Builds a "more" menu screen listing three entries: two open other screens, and one shows the
 * installed version name and starts an update check. onCreate calls init to build the entries and
 * adapter, then findView to look up views, then bindListener, which needs both. A row click is
 * routed by the entry's target class, and a null class means the update check. The back view
 * closes the screen.
 */
package com.velneren.roso.baidumap;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velneren.indoor.activity.AboutUsActivity;
import com.velneren.roso.BaseActivity;
import com.velneren.roso.GuideActivity;
import com.velneren.roso.R;
import com.velneren.roso.baidumap.adapter.MoreAdapter;
import com.velneren.roso.baidumap.bean.MoreBean;
import com.velneren.roso.utils.UpdateManager;

import java.util.ArrayList;
import java.util.List;

public class MoreActivity extends BaseActivity {
    private TextView mTitle;
    private ImageView back;
    private ListView mListViewMore;
    private MoreAdapter mAdapter;

    private List<MoreBean> moreInfos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.o_activity_more);
        init();
        findView();
        bindListener();
    }

    private void init() {
        PackageInfo info = null;
        try {
            // Looks up this app's own package with no extra flags. If the lookup fails, info stays
            // null and the update row shows an empty subtitle.
            info = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // 当前应用的版本名称
        String versionName = "";
        if (info != null) {
            // The installed versionName is appended to a fixed label prefix.
            versionName = "当前版本：" + info.versionName;
        }

        moreInfos = new ArrayList<MoreBean>();
        moreInfos.add(new MoreBean("关于我们", "", AboutUsActivity.class));
        moreInfos.add(new MoreBean("功能介绍", "", HelpActivity.class));
        // The null target class marks this row as the update check, which onItemClick tests for.
        moreInfos.add(new MoreBean("版本检测更新", versionName, null));


        mAdapter = new MoreAdapter(this, moreInfos);
    }

    private void findView() {
        back = findViewById(R.id.back);
        mTitle = findViewById(R.id.mTitle);
        mTitle.setText("更多");
        mListViewMore = findViewById(R.id.mListViewMore);
    }

    private void bindListener() {
        mListViewMore.setAdapter(mAdapter);
        mListViewMore.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes moreInfos directly, which holds because the adapter was
                // built from this same list in this order.
                if (moreInfos.get(position).moreClass == null) {
                    // 检测更新
                    UpdateManager.getUpdateManager().checkAppUpdate(MoreActivity.this, true, "5");
                } else {
                    Intent intent = new Intent(MoreActivity.this, moreInfos.get(position).moreClass);
                    // 启动新的界面
                    startActivity(intent);
                    // Only a GuideActivity target also closes this screen after launching it;
                    // other targets leave it on the back stack.
                    if (moreInfos.get(position).moreClass == GuideActivity.class) {
                        MoreActivity.this.finish();
                    }
                }
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoreActivity.this.finish();
            }
        });
    }
}
