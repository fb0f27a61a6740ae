package demo;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Host screen of the game engine's script. PlatUtil and TDSDK read its static state: the context, the channel
 * (manifest meta-data CHANNEL_NAME) and the splash shown while the game loads.
 */
public class MainActivity extends Activity
{
	public static Context contextThis;
	public static String channelName;
	public static SplashDialog mSplashDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		contextThis = this;
		try
		{
			ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			channelName = info.metaData == null ? null : info.metaData.getString("CHANNEL_NAME");
		}
		catch (PackageManager.NameNotFoundException e)
		{
			channelName = null;
		}
		mSplashDialog = new SplashDialog(this);
		mSplashDialog.show();
		TDSDK.Init();
	}
}
