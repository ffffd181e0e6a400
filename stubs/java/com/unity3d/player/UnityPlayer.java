/*
 * Stand-in for the Unity engine's player view (com.unity3d.player.UnityPlayer). The engine is not
 * rebuilt here: this is a plain view that the host activity shows as its content, and
 * UnitySendMessage keeps each message the Java side sends to the game, so that a run can read it.
 */
package com.unity3d.player;

import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends FrameLayout {

	/** Each message as "gameObject/method/parameter", oldest first. */
	public static final List<String> sentMessages = new ArrayList<String>();

	public UnityPlayer(ContextWrapper context) {
		super(context);
		setBackgroundColor(Color.rgb(30, 40, 60));
		TextView label = new TextView(context);
		label.setText("Unity player");
		label.setTextColor(Color.WHITE);
		label.setGravity(Gravity.CENTER);
		addView(label);
	}

	public static void UnitySendMessage(String gameObject, String method, String parameter) {
		sentMessages.add(gameObject + "/" + method + "/" + parameter);
	}

	/**
	 * These bodies are empty here. In Unity they pause, resume and shut down the engine, which
	 * this plain view does not have.
	 */
	public void pause() {
	}

	public void resume() {
	}

	public void quit() {
	}
}
