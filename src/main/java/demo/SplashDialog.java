package demo;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.jyyw.xxqw.R;

/**
 * The splash shown over MainActivity while the game loads: a full-screen plain colour with a word.
 */
public class SplashDialog extends Dialog
{
	public SplashDialog(Context context)
	{
		super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		TextView view = new TextView(context);
		view.setText(R.string.demo_splash);
		view.setTextColor(Color.WHITE);
		view.setTextSize(28);
		view.setGravity(Gravity.CENTER);
		view.setBackgroundColor(0xFF1E4D8C);
		setContentView(view);
		setCancelable(false);
	}

	public void dismissSplash()
	{
		dismiss();
	}
}
