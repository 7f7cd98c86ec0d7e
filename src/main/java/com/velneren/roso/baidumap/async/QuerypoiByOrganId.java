/*
 * Fetches the POIs of one organ id on a background thread through BHttpService and fills the given
 * ListView with them, or reveals a placeholder view and shows a toast when nothing comes back. The
 * context must be an Activity whose layout holds the R.id.show view, because the constructor casts
 * it and looks that view up.
 */
package com.velneren.roso.baidumap.async;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velneren.indoor.utils.ToastUtil;
import com.velneren.roso.R;
import com.velneren.roso.baidumap.adapter.HosPoisListViewAdapter;
import com.velneren.roso.baidumap.bean.PoiBean;
import com.velneren.roso.baidumap.service.BHttpService;
import com.velneren.roso.utils.DialogUtil;

import java.util.List;

public class QuerypoiByOrganId extends AsyncTask<String, Void, List<PoiBean>>{
    private Dialog dialog;
    private Context context;
    private ListView listView;
    private HosPoisListViewAdapter mAdapter;
    private TextView show;

    public QuerypoiByOrganId(Context context, ListView listView, HosPoisListViewAdapter mAdapter){
        this.context = context;
        this.listView = listView;
        this.mAdapter = mAdapter;
        show = ((Activity)context).findViewById(R.id.show);
    }

    @Override
    protected void onPreExecute(){
        dialog = DialogUtil.createLoadingDialog(context);
        dialog.show();
        super.onPreExecute();
    }

    @Override
    protected List<PoiBean> doInBackground(String... params){
        // Callers pass the organ id as the first execute argument; only params[0] is read.
        String organId = params[0];
        return BHttpService.searchPoisByOrganId(context, organId);
    }

    @Override
    protected void onPostExecute(List<PoiBean> result){
        super.onPostExecute(result);
        dialog.cancel();
        // A null list and an empty list are both treated as no data.
        if(result!=null&& result.size()>0){
            mAdapter.setData(result);
            listView.setAdapter(mAdapter);
        }else{
            show.setVisibility(View.VISIBLE);
            ToastUtil.showLong(context, R.string.no_data_coming_soon);
        }
    }
}
