/*
 * Activity whose lifecycle callbacks drive a UnityPlayer view built in onCreate. Every later
 * callback uses mUnityPlayer, so onCreate must have run before them.
 */
package com.ixleria.luoji;

import android.app.Activity;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

/**
 * Hosts the game: the UnityPlayer is the whole content, and pause, resume and destroy are passed
 * on to it.
 */
public class UnityPlayerNativeActivity extends Activity {
	protected UnityPlayer mUnityPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mUnityPlayer = new UnityPlayer(this);
		setContentView(mUnityPlayer);
		// Focus goes to the player so key events reach it rather than the window.
		mUnityPlayer.requestFocus();
	}

	@Override
	protected void onDestroy() {
		// The player quits before super.onDestroy, while the activity it was built with is still
		// alive.
		mUnityPlayer.quit();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mUnityPlayer.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mUnityPlayer.resume();
	}
}
