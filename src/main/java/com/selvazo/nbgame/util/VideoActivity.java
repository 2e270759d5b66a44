/*
 * Splash screen that plays a bundled start video on a SurfaceView and then opens the zjGame
 * activity. Playback begins only once the surface exists, in surfaceCreated. The "main_activity"
 * entry in "my_pref" decides whether the video is shown: the first run stores "false" there, so
 * later launches jump straight to the game. Completion, a tap on the surface and a setup error all
 * end the same way: release the player, finish, then start zjGame.
 */
package com.selvazo.nbgame.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.mellezo.usboss.downjoy.R;
import com.zj.game.zjGame;

public class VideoActivity extends Activity implements MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, SurfaceHolder.Callback,View.OnClickListener{

	private int vWidth,vHeight;

	private MediaPlayer player;
	private SurfaceHolder holder;
	private SurfaceView surfaceView;
	private Display currDisplay;

	@Override

	protected void onCreate(Bundle savedInstanceState) {
		// Closes any running game activity, so the one started after the video is the only one.
		if(Data.mainActivity != null){
			Data.mainActivity.finish();
		}
		// Window features must be requested before setContentView; requesting them afterwards
		// throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video);

		surfaceView = this.findViewById(R.id.sufView);
		holder = surfaceView.getHolder();
		holder.addCallback(this);
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		currDisplay = getWindowManager().getDefaultDisplay();
		surfaceView.setOnClickListener(this);

	}

	@SuppressLint("SdCardPath")
	private void playVideo() {

		try {
			player = new MediaPlayer();
			player.setOnCompletionListener(this);
			player.setOnPreparedListener(this);
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			// Resource URI built from the package name and the raw resource id of the start video.
			player.setDataSource(VideoActivity.this, Uri.parse("android.resource://"+ getPackageName() +"/" + R.raw.start));
			player.setDisplay(holder);
			player.prepare();
			player.start(); 
			
			 String mResultStr =getSharedPreferences("my_pref",

					 MODE_WORLD_READABLE).getString("main_activity","");
			 
			 // A stored "false" means the video was already seen, so control goes straight to
			 // onCompletion. Otherwise the flag is written now and the video keeps playing.
			 if("false".equals(mResultStr)){
				
				onCompletion(player);
			 }else{
				setGuided();
			 }
		} catch (Exception e) {
			e.printStackTrace();
			// A failure during setup still hands off to the game instead of leaving an empty
			// screen.
			onCompletion(player);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		// setDisplay needs a live surface, which is why playback starts here and not in onCreate.
		playVideo();
	}
	
	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		player.release();
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		setGuided();
		player.release();
		finish();
		Intent intent = new Intent(this,zjGame.class);
		startActivity(intent); 
	}
	
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int bufferingProgress) {
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		
		vWidth = player.getVideoWidth();	
		vHeight = player.getVideoHeight();
		// Scales down only when the video exceeds the display, using the larger ratio so both
		// sides fit. Example: 1000x2000 on 720x1280 gives ratios 1.389 and 1.5625, so the size
		// becomes 640x1280.
		if (vWidth > currDisplay.getWidth() || vHeight > currDisplay.getHeight())
		{
			float wRatio = (float)vWidth / currDisplay.getWidth();
			float hRatio = (float)vHeight / currDisplay.getHeight();
			float ratio = Math.max(wRatio, hRatio);
			vWidth = (int)Math.ceil(vWidth / ratio);
			vHeight = (int)Math.ceil(vHeight / ratio);
			surfaceView.setLayoutParams(new LinearLayout.LayoutParams(vWidth, vHeight)); 
			player.start();
		}
	}

	private void setGuided() {
		SharedPreferences settings = getSharedPreferences("my_pref", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit(); 
		editor.putString("main_activity", "false");
		// commit writes synchronously, so the flag is stored before the activity finishes.
		editor.commit();
	}

	@Override
	public void onClick(View v) {
		player.release();
		finish();
		Intent intent = new Intent(this,zjGame.class);
		startActivity(intent);
	}
}
