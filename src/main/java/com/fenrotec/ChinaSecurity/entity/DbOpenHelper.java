/*
 * Opens a version-1 SQLite database under a name the caller gives, with empty create and upgrade
 * steps, and can delete that database file by the same name.
 */
package com.fenrotec.ChinaSecurity.entity;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbOpenHelper extends SQLiteOpenHelper {
	public DbOpenHelper(Context context, String name) {
		super(context, name, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	// 删除本地数据库
	public boolean deleteDatabase(Context context) {
		return context.deleteDatabase(getDatabaseName());
	}
}
