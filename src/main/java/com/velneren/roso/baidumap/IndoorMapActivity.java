/*
 * Shows the PoiBean passed in the launching Intent under the "poi" key as text, and opens a
 * loading dialog when that text is tapped. onCreate calls init, findView and bindListener in that
 * order, because bindListener needs both the bean and the view.
 */
package com.velneren.roso.baidumap;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velneren.roso.R;
import com.velneren.roso.baidumap.bean.PoiBean;
import com.velneren.roso.utils.DialogUtil;

public class IndoorMapActivity extends Activity {
    private PoiBean mPoiBean;
    private TextView poiInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.i_activity_indoor_map);
        init();
        findView();
        bindListener();
    }

    private void init() {
        // The cast assumes the "poi" extra holds a PoiBean; bindListener then calls toString on
        // it.
        mPoiBean = (PoiBean) getIntent().getSerializableExtra("poi");
    }

    private void findView() {
        poiInfo = findViewById(R.id.poiInfo);
    }

    private void bindListener() {
        poiInfo.setText("" + mPoiBean.toString());
        poiInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.createLoadingDialog(IndoorMapActivity.this).show();
            }
        });
    }
}
