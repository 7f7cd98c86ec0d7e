/*
 * Contract for the history database manager: open with setWritableDatabase, then insert, query or
 * delete with SQLiteDatabase-style arguments, then close.
 */
package com.velneren.roso.baidumap.db;

import com.velneren.roso.baidumap.bean.HisPoiBean;
import com.velneren.roso.baidumap.bean.PoiBean;

import java.util.List;

public interface IBaiduMapDBManager {
	public void setWritableDatabase();
	public void close();
	public long SubmitHisPoi(HisPoiBean bean);
	public List<PoiBean> queryHisPoi(String table, String[] columns,
										String selection, String[] selectionArgs, String groupBy,
										String having, String orderBy, String limit);
	public int delete(String table, String whereClause, String[] whereArgs);
}
