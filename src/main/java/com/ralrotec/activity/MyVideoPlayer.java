/*
 * A full-screen screen that plays a trailer URL, passed in through the launching intent, in a
 * VideoView with a MediaController, and shows a cancelable loading dialog while the stream
 * prepares. onCreate reads the extras, builds the dialog message, starts playback and attaches the
 * prepared, completion and cancel listeners. onPause and onResume share wasPaused and
 * savedPosition, so that coming back to the screen restores both the position and whether the
 * video was playing.
 */
package com.ralrotec.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import com.ralrotec.R;
import com.ralrotec.util.LogUtil;
import com.ralrotec.widget.LoadingDialog;

public class MyVideoPlayer extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.myvideoplayer);
		
		if(getIntent() != null){
			trailerUrl=getIntent().getStringExtra("TRAILERURL");
			trailerName=getIntent().getStringExtra("TRAILERNAME");
			// A missing or empty name falls back to a fixed loading message; otherwise a "ready to
			// play" suffix is appended to the name.
			if(trailerName == null || trailerName.length() == 0){
				trailerName = "预告片正在加载...";
			}
			else{
				trailerName=trailerName+" 准备播放中";
			}
		}
		else{
			finish();
		}
		showLoadingDialog();
		
		videoView = (VideoView)findViewById(R.id.videoviewplayer);
		LogUtil.verbose(logTag, "MyVideoPlayer url:" + trailerUrl);
		
		MediaController mc=new MediaController(this);
		mc.setAnchorView(videoView);
		
		Uri uri=Uri.parse(trailerUrl);
		videoView.setVideoURI(uri);
		videoView.start();
		videoView.setMediaController(mc);
		videoView.setOnPreparedListener(new VideoPreparedListener(this)); 
		videoView.setOnCompletionListener(new VideoCompletionListener(this));
		
	}
	
	/**
	 * The dialog is created once and then reused; a later call only shows it again if it is
	 * hidden. Cancelling it hands control to VideoCancelListener.
	 */
	private void showLoadingDialog(){
		if(loadingDialog == null){
			loadingDialog = LoadingDialog.create(this);
			loadingDialog.setMessage(trailerName);
			loadingDialog.setCancelable(true);	
			loadingDialog.setOnCancelListener(new VideoCancelListener(this));
		}
		
		if(loadingDialog!=null && !loadingDialog.isShowing()){
			loadingDialog.show();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
    @Override
    protected void onPause() {
    	// The assignment inside the condition records whether the video was already stopped, and
    	// pause is called only when it was playing. For example, a playing video sets wasPaused to
    	// false and is then paused.
    	if(!(wasPaused = !videoView.isPlaying()))
    		videoView.pause();
    	savedPosition = videoView.getCurrentPosition(); // store the current position
        super.onPause();
    }
    
    @Override 
    protected void onResume() {
		// A savedPosition of -1 means there is nothing to restore; resetting it after use makes a
		// later resume without a pause do nothing.
		if(!wasPaused && savedPosition >= 0) {
			videoView.start();
			videoView.seekTo(savedPosition);
			savedPosition = -1; // forget the position
		}
		else if(wasPaused && savedPosition >= 0) {			
			videoView.seekTo(savedPosition);
			videoView.pause();
			savedPosition = -1; // forget the position
		}
    	super.onResume();
    }
    
    
    @Override
    public void onBackPressed() {
    	videoView.stopPlayback();
    	loadingDialog.dismiss();
    	super.onBackPressed();
    }
    
	VideoView videoView=null;
	private String trailerUrl;
	private String trailerName="";
	LoadingDialog loadingDialog=null;
    private boolean wasPaused;
    /**
     * -1 marks that no position is saved.
     */
    private int savedPosition = -1;
    private String logTag = "MyVideoPlayer";
}
