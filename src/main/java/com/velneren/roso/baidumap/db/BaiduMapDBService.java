/*
 * Lazily created single instance that runs each history-table operation as open, act, close on a
 * BaiduMapDBManagerImpl supplied by the caller. Reads return the newest entries first by ordering
 * on descending _id.
 */
package com.velneren.roso.baidumap.db;

import com.velneren.roso.baidumap.bean.HisPoiBean;
import com.velneren.roso.baidumap.bean.PoiBean;

import java.util.ArrayList;
import java.util.List;

public class BaiduMapDBService {

	private static BaiduMapDBService mBaiduMapDBService;

	public static BaiduMapDBService getInstance() {
		if (mBaiduMapDBService == null) {
			mBaiduMapDBService = new BaiduMapDBService();
		}
		return mBaiduMapDBService;
	}

	public void SubmitHisPoi(BaiduMapDBManagerImpl dbm, HisPoiBean hisPoiBean) {
		dbm.setWritableDatabase();
		dbm.SubmitHisPoi(hisPoiBean);
		dbm.close();
	}
	
	public List<PoiBean> queryHisPoi(BaiduMapDBManagerImpl dbm){
		List<PoiBean> pois = new ArrayList<>();
		dbm.setWritableDatabase();
		// Null columns select every column, which queryHisPoi needs for its lookups by name; _id
		// desc puts the most recently inserted row first.
		pois = dbm.queryHisPoi(OutDoorTable.HisPOITable.HIS_POI_TABLE_NAME, null, null, null, null, null, OutDoorTable.HisPOIColumns._ID+" desc", null);
		dbm.close();
		return pois;
	}
	
	/**
	 * Removes every history row with the given poiName, not just one row.
	 */
	public void delete(BaiduMapDBManagerImpl dbm, String poiName){
		dbm.setWritableDatabase();
		dbm.delete(OutDoorTable.HisPOITable.HIS_POI_TABLE_NAME, OutDoorTable.HisPOIColumns.POINAME+"= ?", new String[]{poiName});
		dbm.close();
	}
	
	/**
	 * A null where clause clears the whole history table.
	 */
	public void delete(BaiduMapDBManagerImpl dbm){
		dbm.setWritableDatabase();
		dbm.delete(OutDoorTable.HisPOITable.HIS_POI_TABLE_NAME, null, null);
		dbm.close();
	}
}
