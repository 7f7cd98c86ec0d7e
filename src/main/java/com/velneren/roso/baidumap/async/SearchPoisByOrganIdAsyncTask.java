/*
 * Runs BHttpService.searchPoisByOrganId for the id in params[0] off the UI thread; no UI callback
 * is overridden, so callers must collect the list themselves, for example through get() or a
 * subclass's onPostExecute.
 */
package com.velneren.roso.baidumap.async;

import android.content.Context;
import android.os.AsyncTask;

import com.velneren.roso.baidumap.bean.PoiBean;
import com.velneren.roso.baidumap.service.BHttpService;

import java.util.List;

public class SearchPoisByOrganIdAsyncTask extends AsyncTask<String, Void, List<PoiBean>>{
    private Context context;

    public SearchPoisByOrganIdAsyncTask(Context context){
        this.context = context;
    }
    @Override
    protected List<PoiBean> doInBackground(String... params){
        return BHttpService.searchPoisByOrganId(context, params[0]);
    }
}
