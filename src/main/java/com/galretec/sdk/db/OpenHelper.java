/*
 * Holds the SQLite schema for the SDK's local store and creates all four tables when Android opens
 * a database file that does not exist yet. The column-name constants let callers name userinfo and
 * password columns without repeating literals. onUpgrade is empty, so raising the version leaves
 * existing tables and rows as they are.
 */
package com.galretec.sdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class OpenHelper extends SQLiteOpenHelper {
	/**
	 * _id here is a plain INTEGER, not a key, so inserts that omit it store NULL and rows get no
	 * generated id.
	 */
	public final static String CREATE_USER = "create table userinfo ("
			+ "_id INTEGER , "
			+ "userToken TEXT, "
			+ "userName TEXT,"
			+ "email TEXT,"
			+ "nickName TEXT,"
			+ "mobile TEXT," 
			+ "memberId TEXT)";
	
	public final static String CREATE_NAME_PASSWORD=
			"create table namePasswrod ("
			+ "userName TEXT,"
			+ "passwroid TEXT)";
	
	//记住用户名列表
	public final static String CREATE_CACHE_USERNAME=
			"create table cacheName ( "
			+"_id INTEGER PRIMARY KEY AUTOINCREMENT ,"
			+"time NOT NULL DEFAULT (datetime('now','localtime')), "
			+"passwroid TEXT,"
			+ "userName TEXT )";
	
	// 防沉迷
	public final static String CREATE_CACHE_ANTIADDICTION = "create table antiadd ("
			+ "userid TEXT," 
			+ "user_itme TEXT,"
			+ "user_end_tiem   TEXT,"
			+ "user_anity_type TEXT ,"
			+ "user_type TEXT)";
	
	public static final String COLUMN_ID = "_id";
	public final static String nickName="nickName";
	public final static String mobile="mobile";
	public final static String email="email";
	public final static String userToken="userToken";
	public final static String userName="userName";
	public final static String memberId="memberId";
	public final static String passwroid="passwroid";

	public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		
		// Runs only when the database file is new, so these statements never meet tables that
		// already exist.
		db.execSQL(CREATE_USER);
		db.execSQL(CREATE_NAME_PASSWORD);
		db.execSQL(CREATE_CACHE_USERNAME);
		db.execSQL(CREATE_CACHE_ANTIADDICTION);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
