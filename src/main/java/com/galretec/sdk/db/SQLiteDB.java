/*
 * Wraps one shared writable SQLite database and offers insert, query, update and delete helpers
 * over the four tables OpenHelper creates. The first getInstance call with a non-null Context
 * builds the instance, whose constructor opens the database, and every method then works on that
 * one handle. cacheName holds remembered logins trimmed to three rows by AddCacheName. userinfo
 * and namePasswrod hold the current account and are cleared together by deleDate. antiadd holds
 * records looked up by userid.
 */
package com.galretec.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.galretec.sdk.constant.Constant;
import com.galretec.sdk.dao.AntiaddBean;
import com.galretec.sdk.dao.UserBean;
import com.galretec.sdk.dao.UserInfo;

import java.util.ArrayList;

public class SQLiteDB {
	public static final String DB_NAME = "SQLite_Test";
	public static final int VERSION = 1;
	/**
	 * Set once by getInstance; the Context given on that first call is the one used to open the
	 * database.
	 */
	private static SQLiteDB sqliteDB;
	private SQLiteDatabase db;

	private SQLiteDB(Context context) {
		OpenHelper dbHelper = new OpenHelper(context, DB_NAME, null, VERSION);
		// Opening writable here triggers OpenHelper.onCreate on a new database file, so the tables
		// exist before any method below runs.
		db = dbHelper.getWritableDatabase();
	}

	public void sqlColse() {
		db.close();
	}

	public synchronized static SQLiteDB getInstance(Context context) {
		// A null Context returns null without creating anything; a later call with a real Context
		// still builds the instance.
		if (null == context) {
			return null;
		}
		if (sqliteDB == null) {
			sqliteDB = new SQLiteDB(context);
		}
		return sqliteDB;
	}

	//用户信息
	public long svae(UserBean person) {
		// Each field is appended to an empty string, so values are stored as text and a null
		// object field is written as the text null.
		ContentValues cv = new ContentValues();
		cv.put("userToken", person.getUserToken() + "");
		cv.put("userName", person.getUserName() + "");
		cv.put("email", person.getEmail() + "");
		cv.put("memberId", person.getMemberId() + "");
		cv.put("nickName", person.getNickName() + "");
		cv.put("mobile", person.getMobile() + "");
		return db.insert("userinfo", null, cv);

	}

	//添加用户名
	public void AddCacheName(String userName,String password,String time )
	{
		// An existing name returns early without touching its time or password; updetaUserData and
		// updetaUserDataPassw do that.
		if (isUserName(userName)) {
			return;
		}
		ContentValues cv = new ContentValues();
		cv.put("userName", userName  ); 
		cv.put("passwroid", password ); //密码
		cv.put("time", time);  
		db.insert("cacheName", null, cv); 
		ArrayList<UserInfo> mCacheNames = QueruCacheName();
		// After the insert, rows are listed newest first by time, and if there are more than three
		// the fourth is deleted by name. Example: with four cached names sorted descending, index
		// 3 is the oldest and goes. Only one row is removed per call, and the ordering compares
		// the caller's time strings as text.
		if (mCacheNames.size()>3) {
			DelUserName(mCacheNames.get(3).getUserName(), "userName");
		}
	}
		
	public ArrayList<UserInfo>QueruCacheName()
	{
		ArrayList<UserInfo> arrayList = new ArrayList<UserInfo>();
		String sql = "select * from cacheName order by time desc";
		Cursor cursor = db.rawQuery(sql, null);
		// An empty table leaves the list empty; each row becomes a UserInfo carrying name and
		// password.
		if (null !=cursor&&cursor.getCount()>0) {
			while (cursor.moveToNext()) {
				UserInfo userInfo = new UserInfo();
				String userName = cursor.getString(cursor.getColumnIndex("userName"));
				String passwroid = cursor.getString(cursor.getColumnIndex("passwroid"));
				Log.e("sasda", cursor.getString(cursor.getColumnIndex("userName"))+"------------"
						+cursor.getString(cursor.getColumnIndex("time")));
				userInfo.setUserName(userName);
				userInfo.setUserPass(passwroid);
				arrayList.add(userInfo);
			}
		}
		cursor.close();
		return arrayList;
		
	}
	
	
	//直接保存用户名密码
	public void insertNamePassword(String userName,String password)
	{
		ContentValues values = new ContentValues();
		values.put("userName", userName+"");
		values.put("passwroid", password+"");
		db.insert("namePasswrod", null, values);
	}
	
	
	//删除号码 
	public void DelUserName(String userName,String key  )
	{
		// key is spliced in as the column name and only the value is bound, so key must be a real
		// cacheName column such as userName.
		int i = db.delete("cacheName", key + "=?",new String[] {userName} );
		Log.e("删除", i + "");
	}
	
	//密码的获取
	public  String cachePassword(String userName)
	{
		String passwords =null;
		Cursor cursor = db.query("cacheName", null, "userName=?", new String[]{userName}, null, null, null);
		// Reads every matching row and keeps the last one's password; with no match the result
		// stays null.
		while (cursor.moveToNext()) {
			passwords = cursor.getString(cursor.getColumnIndex("passwroid"));
		}
		cursor.close();
		return passwords;
	}
	
	
	//更新数据
	public void  updetaUserData(String time , String userName)
	{
		ContentValues values = new ContentValues();
		values.put("time", time);
		// Changes only the time of rows with this name, which moves them in QueruCacheName's
		// time-ordered list; an unknown name updates nothing.
		db.update("cacheName", values, "userName=?", new String[]{userName});
	}
	
	public void  updetaUserDataPassw(String time , String userName,String passw)
	{
		ContentValues values = new ContentValues();
		values.put("time", time);
		values.put("passwroid", passw);
		db.update("cacheName", values, "userName=?", new String[]{userName});
	}
	
	
	//判断是存在号码  
	public boolean isUserName(String userName) {
		Cursor cursor = db.query("cacheName", null, "userName=?", new String[]{userName}, null, null, null);
		if (cursor.moveToNext()) {
			String cachedUserName = cursor.getString(cursor.getColumnIndex("userName"));
			// Only the first matching row is checked; true means the name is already cached.
			if (cachedUserName.equals(userName)) {
				cursor.close();
				return true;
			}	
		}
		cursor.close();
		return false;
	}
	
	public int  queryUserName()
	{
		// Loads all userinfo rows just to count them; zero means no account is saved.
		Cursor cursor = db.rawQuery("select * from userinfo", null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}
	
	public ArrayList<UserInfo> queryListUser(){
		ArrayList<UserInfo> arrayList = new ArrayList<UserInfo> ();
		Cursor cursor = db.rawQuery("select * from namePasswrod", null);
		if (null !=cursor&&cursor.getCount()>0) {
			while (cursor.moveToNext()) {
				UserInfo userInfo = new UserInfo();
				String userName = cursor.getString(cursor
						.getColumnIndex("userName"));
				String passwroid = cursor.getString(cursor
						.getColumnIndex("passwroid"));
				userInfo.setUserName(userName);
				userInfo.setUserPass(passwroid);
				arrayList.add(userInfo);
			}
		}
		cursor.close();
		return arrayList;
	}

	public void getUserPasss() {
	}

	
	public ArrayList<UserBean> queryUserBean(){
		ArrayList<UserBean> arrayList = new ArrayList<UserBean>();
		Cursor cursor = db.rawQuery("select * from userinfo", null);
		if (null !=cursor&&cursor.getCount()>0) {
			while (cursor.moveToNext()) {
				UserBean userBean = new UserBean();
				// memberId is stored as text, so it is parsed back to an int; text that is not a
				// number, such as a stored null, makes Integer.parseInt throw
				// NumberFormatException.
				userBean.setMemberId(Integer.parseInt(cursor.getString(cursor
						.getColumnIndex("memberId")) +""));
				userBean.setUserToken(cursor.getString(cursor
						.getColumnIndex("userToken")));
				arrayList.add(userBean);
			}
		}
		cursor.close();
		return arrayList;
		
	}
	
	// 防沉迷操作
	public void antiadd(String userid, String user_item, String user_end_tiem,
			String user_type ,String user_anity_type ) {
		ContentValues values = new ContentValues();
		values.put("userid", userid);
		values.put("user_itme", user_item);
		values.put("user_end_tiem", user_end_tiem);
		values.put("user_type", user_type);
		values.put("user_anity_type",user_anity_type);
		db.insert("antiadd", null, values);
	}

	public void DelAntiadd(String userId ) {
		int i = db.delete("antiadd", "userid=?",new String[] { userId });
		Log.e("删除", i + "");
	}

	public AntiaddBean queryAntiadd(String userid) {
		if (TextUtils.isEmpty(userid)) {
			return null;
		}
		AntiaddBean antiaddBean = null;
		Cursor cursor = db.query("antiadd", null, "userid=?",
				new String[] { userid }, null, null, null);
		// If several rows share the userid, the bean is rebuilt for each and the last row wins; no
		// row or an empty userid gives null.
		while (cursor.moveToNext()) {
			antiaddBean = new AntiaddBean();
			antiaddBean.setUserid(cursor.getString(cursor
					.getColumnIndex("userid")));
			antiaddBean.setUser_itme(cursor.getString(cursor
					.getColumnIndex("user_itme")));
			antiaddBean.setUser_end_tiem(cursor.getString(cursor
					.getColumnIndex("user_end_tiem")));
			antiaddBean.setUser_type(cursor.getString(cursor
					.getColumnIndex("user_type")));
			antiaddBean.setUser_anity_type(cursor.getString(cursor
					.getColumnIndex("user_anity_type")));
		}
		cursor.close();
		return antiaddBean;
	}

	public void updateAntiadd(String userid, String user_item, String user_end_tiem,
			String user_type ,String user_anity_type ) {
		ContentValues values = new ContentValues();
		values.put("user_itme", user_item);
		values.put("user_end_tiem", user_end_tiem);
		values.put("user_type", user_type);
		values.put("user_anity_type",user_anity_type);
		
		// Only rows whose userid matches are changed; when none exists nothing is written, since
		// inserting is done by antiadd.
		db.update("antiadd", values, "userid=?", new String[] { userid });
	}
	
	
	// 删除用户信息
	public void deleDate() {
		// Sets the global Constant.isLoginsihao flag, then clears the account and password tables;
		// cacheName and antiadd keep their rows.
		Constant.isLoginsihao = true;
		db.delete("userinfo", null, null);
		db.delete("namePasswrod", null, null);
	}

	public void delePassw() {
		db.delete("namePasswrod", null, null);
	}

}
