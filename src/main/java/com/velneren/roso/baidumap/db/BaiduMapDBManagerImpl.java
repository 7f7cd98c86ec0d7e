/*
 * Wraps the helper's database to insert, read and delete rows of the POI history table. The
 * database field starts null and is only set by setWritableDatabase, so that call must come before
 * SubmitHisPoi, queryHisPoi or delete, and close releases it afterwards; BaiduMapDBService follows
 * this open, act, close order for each operation.
 */
package com.velneren.roso.baidumap.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velneren.roso.baidumap.bean.HisPoiBean;
import com.velneren.roso.baidumap.bean.PoiBean;

import java.util.ArrayList;
import java.util.List;

public class BaiduMapDBManagerImpl implements IBaiduMapDBManager {

	private SQLiteDatabase database = null;
	private final BaiduMapDBHelper dbHelper;

	public BaiduMapDBManagerImpl(Context context) {
		dbHelper = new BaiduMapDBHelper(context);
	}

	public void setWritableDatabase(){
		database = dbHelper.getWritableDatabase();
	}
	
	/**
	 * Closes only when a database was opened; the field keeps its reference afterwards, so
	 * setWritableDatabase must run again before any further use.
	 */
	public void close() {
		if(database!=null){
			database.close();
		}
	}

	@Override
	public long SubmitHisPoi(HisPoiBean bean) {
		ContentValues con = new ContentValues();
		con.put(OutDoorTable.HisPOIColumns.ORGANID, bean.getOrganId());
		con.put(OutDoorTable.HisPOIColumns.SCENEID, bean.getSenceId());
		con.put(OutDoorTable.HisPOIColumns.SCENENAME, bean.getSceneName());
		con.put(OutDoorTable.HisPOIColumns.POINAME, bean.getPoiName());
		con.put(OutDoorTable.HisPOIColumns.ADDRESS, bean.getAddress());
		con.put(OutDoorTable.HisPOIColumns.ICONTYPE, bean.getIconType());
		con.put(OutDoorTable.HisPOIColumns.LAT, bean.getLat());
		con.put(OutDoorTable.HisPOIColumns.LNG, bean.getLng());
		return database.insert(OutDoorTable.HisPOITable.HIS_POI_TABLE_NAME, null, con);
	}

	@Override
	public List<PoiBean> queryHisPoi(String table, String[] columns,
										String selection, String[] selectionArgs, String groupBy,
										String having, String orderBy, String limit) {
		
		List<PoiBean> pois = new ArrayList<>();
		
		// Each row is read by column name below, so columns must be null or include all eight
		// history columns that the loop reads.
		Cursor cursor = database.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
		while(cursor.moveToNext()){
			PoiBean poi = new PoiBean();
			poi.setOrganId(cursor.getString(cursor.getColumnIndex(OutDoorTable.HisPOIColumns.ORGANID)));
			poi.setSceneId(cursor.getString(cursor.getColumnIndex(OutDoorTable.HisPOIColumns.SCENEID)));
			poi.setSceneName(cursor.getString(cursor.getColumnIndex(OutDoorTable.HisPOIColumns.SCENENAME)));
			poi.setName(cursor.getString(cursor.getColumnIndex(OutDoorTable.HisPOIColumns.POINAME)));
			poi.setAddress(cursor.getString(cursor.getColumnIndex(OutDoorTable.HisPOIColumns.ADDRESS)));
			poi.setType(cursor.getInt(cursor.getColumnIndex(OutDoorTable.HisPOIColumns.ICONTYPE)));
			poi.setLatitude(cursor.getDouble(cursor.getColumnIndex(OutDoorTable.HisPOIColumns.LAT)));
			poi.setLongitude(cursor.getDouble(cursor.getColumnIndex(OutDoorTable.HisPOIColumns.LNG)));
			// Every POI rebuilt from history is given the fixed source value 13.
			poi.setSource(13);
			pois.add(poi);
		}
		cursor.close();
		return pois;
	}

	@Override
	public int delete(String table, String whereClause, String[] whereArgs) {
		// Returns the number of rows removed; a null whereClause removes every row.
		return database.delete(table, whereClause, whereArgs);
	}

}
