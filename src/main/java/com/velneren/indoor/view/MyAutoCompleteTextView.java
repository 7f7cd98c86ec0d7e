/*
 * Runs a server name search as the user types and fills a list view with the matching points,
 * falling back to a preset list when the text is empty or nothing matches. Typing has no effect
 * until initData is called. Each text change bumps a shared counter and starts a background thread
 * that tags its reply with that counter. The handler drops any reply whose tag is no longer
 * current, then sets the list adapter and passes the matches to the callback.
 */
package com.velneren.indoor.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;

import com.velneren.roso.R;
import com.velneren.indoor.activity.SearchNavActivity;
import com.velneren.indoor.adapter.searchListViewAdapter;
import com.velneren.indoor.bean.POIEntity;
import com.velneren.indoor.manager.POIManager;
import com.velneren.indoor.service.RosoService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class MyAutoCompleteTextView extends AutoCompleteTextView {

	private Context context;
	private List<POIEntity> listOld, listNew;
	private ListView listview;
	/**
	 * Stays false until initData runs, so text changes that arrive earlier, while the views are
	 * still null, are ignored.
	 */
	private boolean highlightSearchIcon, isInit = false;
	private ImageView btnSearch;
	private SearchNavActivity.ReflashListData rld;
	private int lastSearch = 0;// 最近一次输入的序号，旧查询的结果不再显示

	public MyAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyAutoCompleteTextView(Context context) {
		super(context);
	}

	public void initData(Context context, ImageView btnSearch, ListView listview, List<POIEntity> listOld,
			boolean highlightSearchIcon, SearchNavActivity.ReflashListData rld) {
		this.isInit = true;
		this.context = context;
		this.btnSearch = btnSearch;
		this.listview = listview;
		this.listOld = listOld;
		this.highlightSearchIcon = highlightSearchIcon;
		this.rld = rld;
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		if (isInit) {
			// Bumped for empty text too, so a reply still pending when the field is cleared is
			// discarded instead of overwriting the preset list.
			lastSearch++;
			if (text.toString() == null || text.toString().equalsIgnoreCase("")) {
				btnSearch.setImageResource(R.drawable.i_ic_search);
				listview.setAdapter(new searchListViewAdapter(context, this.listOld));
			} else {
				if (highlightSearchIcon)
					btnSearch.setImageResource(R.drawable.i_ic_search_on);
				// Each keystroke starts its own thread, so replies can arrive out of order; the
				// handler shows only the reply to the latest text.
				new SearchThread(text.toString().trim()).start();
			}
		}
	}

	class SearchThread extends Thread {
		private String name = null;
		/**
		 * Set when the thread is constructed, right after onTextChanged increments the counter.
		 * From a fresh field, typing "a" then "ab" tags the threads 1 and 2, and a late reply
		 * tagged 1 is dropped.
		 */
		private int search = lastSearch;

		public SearchThread(String name) {
			this.name = name;
		}

		@Override
		public void run() {
			super.run();
			String result = RosoService.findPoisLikeName(POIManager.getSceneId(), this.name);
			Message msg = handler.obtainMessage();
			msg.obj = result;
			msg.arg1 = search;
			msg.sendToTarget();
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.arg1 != lastSearch)
				return;
			String result = (String) msg.obj;
			try {
				listNew = POIManager.stringToEntity(result);
				// With no matches, the list view shows the preset list while the callback receives
				// an empty list.
				if (listNew.size() == 0) {
					listview.setAdapter(new searchListViewAdapter(context, listOld));
					rld.reflashListData(new ArrayList<POIEntity>());
				} else {
					listview.setAdapter(new searchListViewAdapter(context, listNew));
					rld.reflashListData(listNew);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// 无法解析的结果按没有匹配处理，不保留上一查询的结果
				listview.setAdapter(new searchListViewAdapter(context, listOld));
				rld.reflashListData(new ArrayList<POIEntity>());
			}
		}
	};
}
