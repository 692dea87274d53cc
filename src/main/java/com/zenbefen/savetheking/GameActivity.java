/*
 * Runs the game inside an Android activity. onCreate builds a KingGame, attaches an input
 * controller to the layout's game view, and schedules an ad task 1300 ms later. Activity results,
 * permission results and new intents are passed to the game whenever it exists.
 */
package com.zenbefen.savetheking;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import app.game.sprite.AdLaunchTask;
import app.game.sprite.KingGame;
import app.game.sprite.TitleScreen;
import core.input.GameInputController;

public class GameActivity extends Activity {

	/**
	 * Set in onCreate, so it always points at the most recently created activity.
	 */
	public static GameActivity instance;
	public GameInputController controller;
	public KingGame game;
	
	@Override
	public void onBackPressed() {
		// While the game is paused, back shows a fresh title screen instead of leaving the
		// activity.
		if(KingGame.paused){
			TitleScreen titleScreen = new TitleScreen();
			game.scene = null;
			game.scene = titleScreen;
		}
		else{
			// Otherwise the task is moved to the background rather than finished, so the game
			// object stays alive.
			moveTaskToBack(true);
			super.onPause();
		}

	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		instance = this;
		super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_game);
    	View glsv = findViewById(R.id.gameView);
    	game = new KingGame();
    	controller = new GameInputController(game);
    	controller.attach(glsv, this);
    	Resources res = this.getResources();
    	// new Handler() binds to the calling thread's looper, so the task runs on the UI thread
    	// after 1300 ms.
    	new Handler().postDelayed(new AdLaunchTask(this, res), 1300);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (game != null) {
			game.dispatchRequestPermissionsResult(requestCode, permissions, grantResults);			
		}
        FragmentManagerHelper.execPending();
        // The upper 16 bits carry the one-based index of the requesting fragment.
        int index = (requestCode>>16)&0xffff;
        // Zero means no fragment index was encoded. For example, requestCode 0x20005 gives index
        // 2, which becomes slot 1.
        if (index != 0) {
            index--;

            String who = FragmentWhoRegistry.get(index);
            // The slot is removed before the null check, so it is freed even when no name was
            // stored.
            FragmentWhoRegistry.remove(index);
            if (who == null) {
            	Log.w("FragmentActivity", "Activity result delivered for unknown Fragment.");
                return;
            }
            if (FragmentManagerHelper.findFragmentByWho(who) == null) {
            	Log.w("FragmentActivity", "Activity result no fragment exists for who: " + who);
            } 
        }
    }
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (game != null) {
			game.dispatchActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onDestroy() {
		game.releaseSound();
		super.onDestroy();
	}
	
	@Override
	public void onNewIntent(Intent intent) {
	        if (game != null) {
	        	game.dispatchNewIntent(intent);
	        }
	        super.onNewIntent(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
