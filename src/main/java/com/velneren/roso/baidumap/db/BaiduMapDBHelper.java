/*
 * Opens the RosoOutDoor.db SQLite file at schema version 1 and, when the file is first created,
 * builds the his_poi table from the SQL held in OutDoorTable.
 */
package com.velneren.roso.baidumap.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BaiduMapDBHelper extends SQLiteOpenHelper {
	
	private static final String DATABASE_NAME = "RosoOutDoor.db";
	private static final int DATABASE_VERSION = 1;

	public BaiduMapDBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(OutDoorTable.HisPOITable.CREATE_HIS_POI_TABLE);
	}

	/**
	 * Does nothing on upgrade, so raising DATABASE_VERSION leaves the existing table unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
}
