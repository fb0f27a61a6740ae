/*
 * Checks through PackageManager whether given packages are installed, offers an any-of variant,
 * and maps an app key to package names, showing a one-button alert when none is installed; it also
 * decodes a Drawable from an asset.
 */
package com.lanvelor.fnweb.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

public class AppHelper {
	
	/**
	 * 是否已经安装该APP
	 */
	public static boolean isAppInstalled(Context context, String packageName){
		// Stays false unless getPackageInfo returns an info object; for an uninstalled package
		// that call throws, and the exception is logged and answered with false.
		boolean res = false ;
		PackageManager packageManager = context.getPackageManager() ;
		try{
			PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS) ;
			res = packageInfo != null ;
		}catch(Throwable e){ Logger.logInfo("hasInstallApp -> " + e); }
		return res ;		
	}
	
	/**
	 * 是否已安装指定包名列表中的任意一个App
	 */
	public static boolean isAnyAppInstalled(Context context, String[] packageNames){
		// A null array, or one with no installed entry, yields false; the loop stops at the first
		// installed package.
		boolean res = false ;
		if(packageNames != null){
			for(int i = 0; i < packageNames.length; i++){
				String packageName = packageNames[i] ;
				if(isAppInstalled(context, packageName)){
					res = true ;
					break ;
				}
			}
		}
		return res ;
	}
		
	
	// 检查QQ/微信客户端是否已安装，未安装时弹窗提示
	public static boolean ensureAppInstalled(Context context, String app){
		// A key that matches neither branch leaves packageNames null, so no check runs and true is
		// returned.
		boolean res = true ;
		String[] packageNames = null;
		String appName = "" ;
		
		if("qq".equalsIgnoreCase(app)){
			appName = "QQ" ;
			packageNames = new String[]{ "com.tencent.mobileqq" };
		}
		else if("".equalsIgnoreCase(app) || "weixin".equalsIgnoreCase(app)){
			appName = "" ;
			packageNames = new String[]{ "com.tencent.mm" };
		}
		
		if(packageNames != null){
			res = isAnyAppInstalled(context, packageNames);
			if(!res){
				String info = "" + appName + "" + appName + "";
				// The alert needs a context that can host a window, such as an Activity; its
				// single button only dismisses it, and false is returned either way.
				new AlertDialog.Builder(context)
					.setTitle("")
					.setMessage(info)
					.setPositiveButton("", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					})
					.show();
			}
		}
		return res ;
	}

		
	public static Drawable loadAssetDrawable(Context context, final String assetPath) {
		// get input stream
		InputStream ims = null;
		Drawable icon = null;
		try {
			// A missing asset or undecodable data lands in the catch and returns null; the finally
			// block closes the stream whenever it was opened.
			ims = context.getResources().getAssets().open(assetPath);
			icon = Drawable.createFromStream(ims, null);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (ims != null) {
				try {
					ims.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return icon;
	}
	
}
