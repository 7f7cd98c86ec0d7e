/*
 * Defines the his_poi history table: the column names used by code that reads and writes it, their
 * SQL types, and the CREATE TABLE statement built from both.
 */
package com.velneren.roso.baidumap.db;

public class OutDoorTable {
	
	public static class HisPOIColumns {
		public static final String _ID = "_id";
		public static final String ORGANID = "organId";
		public static final String SCENEID = "sceneId";
		public static final String SCENENAME = "sceneName";
		public static final String POINAME = "poiName";
		public static final String ICONTYPE = "iconType";
		public static final String LAT = "lat";
		public static final String LNG = "lng";
		public static final String ADDRESS = "address";
		
		/**
		 * These type strings are package-private and serve only to build the create statement in
		 * HisPOITable, which inherits them by extending this class.
		 */
		static final String _ID_TYPE = "INTEGER PRIMARY KEY AUTOINCREMENT";
		static final String ORGANID_TYPE = "TEXT";
		static final String SCENEID_TYPE = "TEXT";
		static final String SCENENAME_TYPE = "TEXT";
		static final String POINAME_TYPE = "TEXT";
		static final String ICONTYPE_TYPE = "INTEGER";
		static final String LAT_TYPE = "DOUBLE";
		static final String LNG_TYPE = "DOUBLE";
		static final String ADDRESS_TYPE = "TEXT";
	}
	
	public static final class HisPOITable  extends HisPOIColumns{
		public static final String HIS_POI_TABLE_NAME = "his_poi";
		/**
		 * Yields a table with an autoincrementing _id key followed by the eight data columns in
		 * the order listed; a changed name or type here reaches only newly created databases,
		 * since the helper's onUpgrade does nothing.
		 */
		public static final String CREATE_HIS_POI_TABLE = "CREATE TABLE " + HIS_POI_TABLE_NAME +
				" (" + _ID + " " + _ID_TYPE +
				" , " + ORGANID + " " + ORGANID_TYPE +
				" , " + SCENEID + " " + SCENEID_TYPE +
				" , " + SCENENAME + " " + SCENENAME_TYPE +
				" , " + POINAME + " " + POINAME_TYPE +
				" , " + ICONTYPE + " " + ICONTYPE_TYPE +
				" , " + LAT + " " + LAT_TYPE +
				" , " + LNG + " " + LNG_TYPE +
				" , " + ADDRESS + " " + ADDRESS_TYPE +
				" );";
	}
	
}
