/*
 * Plays one video full-screen inside a dialog. buildLayout swaps in a fresh VideoView, measured by
 * VideoOptions.scaleMode, plus a top-right exit label, and bindListeners routes MediaPlayer
 * prepare, completion, error and info events to the optional VideoListener. Playback starts in
 * show, called directly or from onPrepared when autoShow is set; completion with autoHide,
 * touch-to-exit, the label or a delayed back press end it through hide or exitVideo. hide pauses,
 * removes the views and clears videoView and dialog, so buildLayout must run again before the next
 * show.
 */
package com.lanvelor.fnweb.video;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.lanvelor.fnsdk.core.update.FNDialog;
import com.lanvelor.fnsdk.core.update.util.ScreenUtil;
import com.lanvelor.fnweb.GameActivity;
import com.lanvelor.fnweb.util.Logger;

import java.util.HashMap;

public class VideoDialog extends FNDialog {


	/**
	 * Same object that bindListeners captures, so later setTouchToExit calls change what the video
	 * touch listener reads.
	 */
	private VideoOptions options = null ;
	
	private VideoListener listener = null ;
	
	// 所有播放控件在videoView
	private VideoView videoView = null ;
	private View tipView = null ;
	
	/**
	 * Set in show and compared in onBackPressed against backDelayMillis.
	 */
	private long shownTime = 0 ;

	public VideoDialog(Context context) {
		super(context);
	}

	@Override
	protected int getResId() {
		return 0;
	}

	public void setListener(VideoListener listener){
		this.listener = listener ;
	}
	
	// 当前会默认视频播放结束后关闭窗口
	public void buildLayout(VideoOptions opts){

		// Clearing first makes repeated calls replace the player rather than stack a second one.
		layoutAll.removeAllViews();
		
		// Null opts falls back to defaults: auto scaling, autoHide on, back exit allowed after
		// 8000 ms.
		options = (opts==null) ? new VideoOptions() : opts ;
		
		RelativeLayout layout = new RelativeLayout(context);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		layoutParams.gravity = Gravity.CENTER;
		layout.setLayoutParams(layoutParams);
		layout.setBackgroundColor(options.backgroundColor);
		
		
		// Mode 0 keeps VideoView's own measuring, mode 1 fills the whole measured area, and modes
		// 2 to 4 size from videoWidth and videoHeight, filling the whole area when either is not
		// positive.
		VideoView vv = new VideoView(context){
			@Override
			protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
				if(options.scaleMode == 0){ // VideoView默认测量
					super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				}
				else {
					if(options.scaleMode == 1){ // 全屏拉伸
						setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
					}
					else{
						int widthMeasure = getDefaultSize(0, widthMeasureSpec);
						int heightMeasure = getDefaultSize(0, heightMeasureSpec);
						
						if(options.videoWidth <= 0 || options.videoHeight <= 0){
							setMeasuredDimension(widthMeasure, heightMeasure);
						}
						else{
							
							int scaleMode = options.scaleMode;
							if(scaleMode == 2){ // 自动选择适应宽度或高度
								// Auto picks fit-width when the window is wider than the video:
								// window 1920x1080 (1.78) and video 640x480 (1.33) give mode 3 and
								// height 480/640*1920 = 1440, so the video covers the window and
								// overflows the other axis.
								double winRatio = 1.0 * widthMeasure / heightMeasure ;
								double videoRatio = 1.0 * options.videoWidth / options.videoHeight ;
								if(winRatio > videoRatio){
									scaleMode = 3 ;
								}
								else{
									scaleMode = 4 ;
								}
							}
							
							if(scaleMode == 3){ // 适应宽度
								setMeasuredDimension(widthMeasure, (int)(1.0 * options.videoHeight / options.videoWidth * widthMeasure));
							}
							else if(scaleMode == 4){ // 适应高度
								setMeasuredDimension((int)(1.0 * options.videoWidth / options.videoHeight * heightMeasure), heightMeasure);
							}
							
						}
						
					}
				}
			}
		};

		// 暂停原视频
		if(this.videoView != null){
			// Only the newest VideoView is tracked afterwards, so the old one is paused while it
			// is still reachable.
			this.videoView.pause();
		}
		this.videoView = vv ;
		
		//设置VideoView事件监听器
		bindListeners(vv, options);

		// 设置videoView的一些属性
		vv.getHolder().setKeepScreenOn(true);
		
		// A blank or whitespace-only URL skips setVideoURI, so no prepare happens and autoShow
		// never fires.
		if(options.videoUrl != null && options.videoUrl.trim().length() > 0){
			vv.setVideoURI(Uri.parse(options.videoUrl.trim())); //设置视频路径
		}
		
		vv.requestFocus(); //初始化焦点

		RelativeLayout.LayoutParams vvlp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		vv.setLayoutParams(vvlp) ;
		layout.addView(vv) ;

		TextView tv = new TextView(context);
		tv.setText("");
		tv.setTextColor(options.tipTextColor) ;
		int pv = ScreenUtil.dpiToPx(10.0F);
		int ph = ScreenUtil.dpiToPx(15.0F);
		tv.setPadding(ph, pv, ph, pv);
		
		RelativeLayout.LayoutParams tlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT) ;
		tlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		tlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		tv.setLayoutParams(tlp);
		tv.setClickable(true);
		// Tapping the label ends playback through exitVideo, which also calls onExit.
		tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				exitVideo();
			}
		});
		this.tipView = tv ;
		// GONE means the label takes no space; setTipVisible can show it later.
		if(!options.tipVisible){
			tv.setVisibility(View.GONE);
		}
		layout.addView(tv) ;
		
		layoutAll.addView(layout);

		layoutAll.setOnTouchListener(new View.OnTouchListener() {
			
			// Captured when the listener is created, so the 5000 ms background-tap delay counts
			// from buildLayout, not from show.
			long startTime = System.currentTimeMillis() ;
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				// Hides the navigation bar again once the fullscreen system-UI flag has been
				// cleared; any error here is ignored.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && dialog != null && GameActivity.isNeedFullScreen(context)){
					try{
						int sysUi = dialog.getWindow().getDecorView().getSystemUiVisibility() ;
						if((sysUi & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0){
							GameActivity.hideNavigationMenu(dialog.getWindow()) ;
						}
					}
					catch(Throwable e){ }
				}
				
    	        //点击背景关闭
    	        if(videoView == null && System.currentTimeMillis() - startTime > 5000 && event.getAction() == MotionEvent.ACTION_DOWN){
    	        	Logger.logInfo("layout all touch hide");
    	        	hide(); 
    	        } 
    	        // Returning false leaves the touch unconsumed; the hide above needs videoView to
    	        // be null and more than 5000 ms since buildLayout.
    	        return false ;
			}
		});
		
		// Applies immersive mode at once when the dialog already exists.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && GameActivity.isNeedFullScreen(context) && dialog != null){
			GameActivity.hideNavigationMenu(dialog.getWindow()) ;
		}
	
	}

	private void bindListeners(final VideoView vv, final VideoOptions opts){
		
		vv.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// touchToExit is read on every touch, so toggling it works without a rebuild;
				// returning false still lets VideoView handle the touch.
				if(opts!=null && opts.touchToExit && event.getAction()== MotionEvent.ACTION_DOWN){
					exitVideo();
				}
				return false;
			}
		});
		
		vv.setOnPreparedListener(new MediaPlayer.OnPreparedListener(){

	            @Override
	            public void onPrepared(MediaPlayer mediaPlayer) {
	            	// With autoShow off, the caller must call show, which also starts playback.
	            	if(opts.autoShow){
		                show();
	            	}
	                
	                if(listener != null){
	                	listener.onPrepared2(mediaPlayer);
	                }
	            }
		});
				
		
		vv.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            
            public void onCompletion(MediaPlayer mp) {
            	
            	if(listener != null){
            		listener.onCompletion2(mp);
            	}
            	
            	// The listener is told first; with the default autoHide the dialog then closes.
            	if(opts.autoHide){
                    hide();
            	}
            }
        });
		
		vv.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            
            public boolean onError(MediaPlayer mp, int what, int extra) {
            	// Only server death and four extras of the unknown error are forwarded; other
            	// codes reach no listener.
            	if(listener!=null){
            		if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) { // 播放器进程挂掉了，可以释放掉当前的player，重新创建一个player即可恢复播放。
                    	listener.onError2(mp, what, extra, "");
            		}
            		else if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
                        if (extra == MediaPlayer.MEDIA_ERROR_IO) {
                        	listener.onError2(mp, MediaPlayer.MEDIA_ERROR_UNKNOWN, extra, "文件不存在或网络不可访问");
                        }
                        else if (extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT) {
                    		// 代表超时了，播放失败，此时可以释放掉当前MediaPlayer，重新创建MediaPlayer，并设置视频地址也能恢复播放。
                    		listener.onError2(mp, what, extra, "");
                        }
                        else if (extra == MediaPlayer.MEDIA_ERROR_MALFORMED) {
                    		listener.onError2(mp, what, extra, "流不符合有关标准或文件编码不规范");
                        }
                        else if (extra == MediaPlayer.MEDIA_ERROR_UNSUPPORTED) {
                    		listener.onError2(mp, what, extra, "比特流符合相关编码标准或文件的规格，但媒体框架不支持此功能");
                        }
            		}
            	}
            	// Returning false lets VideoView run its default error handling, which informs the
            	// user and, once that is dismissed, calls the completion listener above, and so
            	// autoHide.
            	return false;
            }
        });
		
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){ // 扩展
			// VideoView.setOnInfoListener exists only from API 17.
			vv.setOnInfoListener(new MediaPlayer.OnInfoListener() {
				
				public boolean onInfo(MediaPlayer mp, int what, int extra) {
					boolean res = false ;
					if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) { // 代表播放器开始渲染，播放器正式播放视频
						// Only the first-frame event is reported as handled; buffering and other
						// events return false.
						res = true ;
						
						if(listener != null){
							listener.onFirstFrame(mp);
						}
						// Clears the view's background once frames start rendering.
						vv.setBackgroundColor(Color.TRANSPARENT) ;
					}
					else if(what == MediaPlayer.MEDIA_INFO_BUFFERING_START){
						if(listener != null){
							listener.onBufferingStart(mp);
	                    } 							
					}
					else if(what == MediaPlayer.MEDIA_INFO_BUFFERING_END){
						if(listener != null){
							listener.onBufferingEnd(mp);
						} 							
					}
					else if(what != 703 && what != MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING 
							&& what != MediaPlayer.MEDIA_INFO_METADATA_UPDATE){
						
						HashMap<Integer, String> MEDIA_ERROR_MAP = new HashMap<Integer, String>() ;
						
						String info = MEDIA_ERROR_MAP.get(what) ;
						if(info != null){
							listener.onError2(mp, what, extra, info);
						}
            		}

					return res ;
				}
			});
		}

		
	}
	
	public void setTouchToExit(boolean touchToExit){
		// Does nothing before buildLayout has set options.
		if(this.options != null){
			this.options.touchToExit = touchToExit ;
		}
	}


	public void setTipVisible(boolean visible){
		if(this.tipView != null){
			this.tipView.setVisibility(visible ? View.VISIBLE : View.GONE);
			if(this.videoView != null){
				// Focus goes back to the video after the label changes visibility.
				this.videoView.requestFocus();
			}
		} 
	}

	public void seekTo(int msec){
		if(this.videoView != null ){
			try{
				// Seek errors are printed, not rethrown; with no video view the call does nothing.
				this.videoView.seekTo(msec);
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	@Override
    protected void inflate() {  
		// The fullscreen window flag keeps the status bar hidden over the dialog.
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
	                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }  
	
	public void playVideo(){
		if(this.videoView != null){
			// Skips start while already playing; exceptions are printed, so callers never see
			// them.
			if(!this.videoView.isPlaying()){
				try{
		        	this.videoView.start(); //开始播放视频
				}
				catch(Exception e){
					e.printStackTrace();
				}
			}
		}
        
	}
	
	public int getVideoPosition(){
		// -1 means there is no video view, for example after hide.
		return this.videoView == null ? -1 : this.videoView.getCurrentPosition();
	}
	
	public int getVideoDuration(){
		return this.videoView == null ? -1 : this.videoView.getDuration();
	}
	
	public void pauseVideo(){
		if(this.videoView != null){
			if(this.videoView.canPause() && this.videoView.isPlaying()){
				try{
					this.videoView.pause();
				}
				catch(Exception e){
					e.printStackTrace();
				}
			}
		}
        
	}

	@Override
	public void show(){
		super.show() ;
		playVideo();
		// Recorded after playback starts; onBackPressed measures its delay from here.
		shownTime = System.currentTimeMillis() ;
		Logger.logInfo("video dialog show");
	}
	
	@Override
	public void hide() {
		//将播放器窗口关闭
		pauseVideo();
		if(videoView != null){
			// Detaching the completion listener before dropping the view keeps a late completion
			// from reaching the listener or calling hide again.
			layoutAll.removeAllViews();
			videoView.setOnCompletionListener(null) ;
			videoView = null;
		}
		
		// dismiss is used rather than hide, and nulling dialog also stops the fullscreen reapply
		// in the background touch listener.
		super.dismiss();
		dialog = null;
		Logger.logInfo("video dialog hide");
	}
	
	private void exitVideo(){
    	hide();
    	// The dialog is closed before onExit runs.
    	if(listener != null){
    		listener.onExit();
    	}
    	
	}

	@Override
	protected void onBackPressed() {
		if(options != null){
			// Back exits only when backDelayMillis is positive and has passed since show: with
			// 8000, a press at 5 s is ignored and one at 9 s exits; zero or negative means back
			// never exits.
			if(options.backDelayMillis > 0 && System.currentTimeMillis() - shownTime > options.backDelayMillis){
				exitVideo();
			}
		}
		else{
			// Before buildLayout there are no options, so back exits at once.
			exitVideo();
		}
	
	}
	
	/**
	 * onExit comes from exitVideo; the other callbacks follow MediaPlayer events wired in
	 * bindListeners.
	 */
	public static interface VideoListener{
		public void onExit();
		public void onPrepared2(MediaPlayer mediaPlayer);
		public void onError2(MediaPlayer mediaPlayer, int errorCode, int extra, String msg);
		public void onCompletion2(MediaPlayer mediaPlayer);
		public void onBufferingStart(MediaPlayer mediaPlayer);
		public void onBufferingEnd(MediaPlayer mediaPlayer);
		public void onFirstFrame(MediaPlayer mediaPlayer);
	}
	
	/**
	 * Read by buildLayout, the measuring code and the listeners; scale modes 2 to 4 need positive
	 * videoWidth and videoHeight, and otherwise the whole area is used.
	 */
	public static class VideoOptions{
		// 背景颜色
		public int backgroundColor = 0xdf000000 ;
		public boolean showControlBar = false ;
		// 视频地址
		public String videoUrl = "" ;
		// 视频宽，如果为-1，默认全屏
		public int videoWidth = -1 ;
		// 视频高，如果为-1，默认全屏
		public int videoHeight = -1 ;
		// 拉伸方式：0 默认，1 全屏拉伸，2 自动，3 适应宽度，4 适应高度
		public int scaleMode = 2;
		//自动显示
		public boolean autoShow = false ;
		//自动隐藏
		public boolean autoHide = true ;
		// 点击视频区域退出
		public boolean touchToExit = false ;
		// 退出提示
		public boolean tipVisible = true ;
		// 退出提示文字颜色
		public int tipTextColor = 0xff999999 ;
		//返回按键可触发退出的延时
		public int backDelayMillis = 8000 ;
	}
	
}
