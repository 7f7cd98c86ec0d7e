/*
 * Reads a bundled JSON text asset on a background thread, parses it into a list of OrganEntity and
 * gives that list to the supplied adapter and ListView on the UI thread. A loading dialog is
 * created and shown in onPreExecute and cancelled in onPostExecute, so the dialog field is set
 * before the background step runs and is shared by the two UI callbacks.
 */
package com.velneren.roso.baidumap.async;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.velneren.roso.baidumap.adapter.HosListViewAdapter;
import com.velneren.roso.baidumap.bean.OrganEntity;
import com.velneren.roso.utils.DialogUtil;
import com.velneren.roso.utils.JsonHelper;

import java.io.InputStream;
import java.util.List;

import org.apache.http.util.EncodingUtils;

public class QueryAllOrgan extends AsyncTask<Void, Void, String>{
    private Dialog dialog;
    private Context context;
    private ListView listView;
    private HosListViewAdapter mAdapter;

    public QueryAllOrgan(Context context, ListView listView, HosListViewAdapter mAdapter){
        this.context = context;
        this.listView = listView;
        this.mAdapter = mAdapter;
    }

    @Override
    protected void onPreExecute(){
        dialog = DialogUtil.createLoadingDialog(context);
        dialog.show();
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(Void... params){
        return assetsRead();
    }

    @Override
    protected void onPostExecute(String result){
        super.onPostExecute(result);
        // If the asset could not be read, result is the empty string from assetsRead; the adapter
        // and list are only updated when the parse gives a non-null list.
        List<OrganEntity> organEntities = JsonHelper.fromJson(result, new TypeToken<List<OrganEntity>>() {
        }.getType());
        if (organEntities != null) {
            mAdapter.setData(organEntities);
            listView.setAdapter(mAdapter);
        }
        // The dialog is cancelled whether or not any data arrived.
        dialog.cancel();
    }

    /**
     * Reads the whole asset into one buffer sized by available() and decodes it as UTF-8; any
     * exception is printed and the empty string is returned.
     */
    private String assetsRead(){
        String fileName = "hos.txt";
        String ret = "";
        try {
            InputStream is = context.getResources().getAssets().open(fileName);
            int len = is.available();
            byte[] buffer = new byte[len];
            is.read(buffer);
            ret = EncodingUtils.getString(buffer, "utf-8");
            is.close();
        }catch(Exception e){
            e.printStackTrace();
        }
        return ret;
    }
}
