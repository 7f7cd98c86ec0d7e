/*
 * A ListView that can add a footer inflated from layout o_listview_his_routeplan_clear, remove a
 * footer, and hide the soft keyboard whenever the list is touched.
 */
package com.velneren.roso.baidumap.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.velneren.roso.R;
import com.velneren.roso.utils.InflateUtil;
import com.velneren.roso.utils.SoftInputUtil;

public class MyListView extends ListView {
    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyListView(Context context) {
        super(context);
    }

    public void addFooterView(Activity activity){
        addFooterView(InflateUtil.getView(activity, R.layout.o_listview_his_routeplan_clear));
    }

    public void reMoveFooterView(View view){
        // removeFooterView needs the same View instance that was added.
        removeFooterView(view);
    }

    /**
     * 触摸列表时收起软键盘
     * @param activity 来源Activity
     * @param poiSearch 来源EditText
     */
    public void OnTouchListener(final Activity activity, final EditText poiSearch){
        // This replaces any touch listener set earlier, since a View holds only one.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                SoftInputUtil.collapseSoftInputMethod(activity,poiSearch);
                // Returning false leaves the event unconsumed, so the list still scrolls and
                // handles item taps after the keyboard is collapsed.
                return false;
            }
        });
    }
}
