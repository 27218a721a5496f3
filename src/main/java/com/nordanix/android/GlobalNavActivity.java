/*
 * Hosts the Activity that owns the global navigation view, and keeps static state (the instance, a
 * queue of pending events and a counter) that other code reaches without a reference. Each
 * lifecycle override runs its own onXGlobalNavActivity method, which logs and calls the
 * superclass, and then forwards the same call to Kiwi. Creation publishes instance, builds
 * GlobalNavView and drains events queued before the activity existed. Destruction notifies native
 * code, clears the statics and empties the queue. Dialog button clicks and cancels are routed
 * through GameLet's modal callback.
 */
package com.nordanix.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.amazon.android.Kiwi;

import java.util.Vector;

public class GlobalNavActivity extends Activity
implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener
{
    public static Vector<PendingEvent> pendingEvents = null;

    public static int pendingEventCount = 0;

    public static GlobalNavActivity instance = null;

	/**
	 * Must run before onCreate, because pendingEvents starts null and onCreateGlobalNavActivity
	 * reads its size.
	 */
	public static void resetPendingEvents() {
		pendingEvents = new Vector<PendingEvent>();
		pendingEventCount = 0;
	}

	public static void queueEvent(int type, int arg, byte data[], char text[]) {
		new PendingEvent(type, arg, data, text); // queues itself

		// Only types 9 to 12 raise pendingEventCount; other types are queued without being
		// counted.
		if(type == 9) {
			pendingEventCount++;
		}
		else if(type == 10) {
			pendingEventCount++;
		}
		else if(type == 11) {
			pendingEventCount++;
		}
		else if(type == 12) {
			pendingEventCount++;
		}
    }
    
	public void finishApp()
	{
		Logger.log("~~ GlobalNavActivity.finishApp() called");
		finish();
    }
    
	View contentView = null;
    
	public Handler handler = new GlobalNavHandler(this);
    public void sendCode16()
    {
    	handler.sendEmptyMessage(16);
    }
    public void postShowMessage()
    {
	    handler.sendEmptyMessage(13);
    }
    public void postHideMessage()
    {
	    handler.sendEmptyMessage(14);
    }
    
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Kiwi gets the result first; the superclass sees it only when Kiwi returns false.
        if (!Kiwi.onActivityResult(this, requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    
    @Override
    public void onCancel(DialogInterface dialog) {
    	// Cancel is treated as a negative-button click. resetTouchTimer() then runs here as
    	// well. If there is no usable callback, onClick has already called it once.
    	onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
		GameLet.instance.resetTouchTimer();

    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
		// Stays true unless the callback runs without throwing, in which case closing the dialog
		// is left to the callback. An exception is logged and falls through to the forced close.
		boolean forceCloseDialog = true;
    	if (GameLet.instance.modalCallback != null) {
    		try {
    			GameLet.instance.modalCallback.invoke(null, which);
    			forceCloseDialog = false;
    		} catch (Exception e) {
    			Logger.logError("Error: Exception with the modal dialog callback.", e);
    		}
    	}
    	if (forceCloseDialog) {
    		Logger.log("No callback provided (or usable) for this dialog. This onClick action will close the dialog.");
    		GameLet.instance.resetTouchTimer();
    		GameLet.instance.dialog.dismiss();
    	}
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        onCreateGlobalNavActivity(savedInstanceState);
		Kiwi.onCreate(this, true);
    }

    @Override
    public Dialog onCreateDialog(int id) {
        // A null from Kiwi means the id is not Kiwi's, so the superclass builds the dialog.
        Dialog dialog = Kiwi.onCreateDialog(this, id);
        if (dialog != null) { return dialog; }
        else { return super.onCreateDialog(id); }
    }
    
    public void onCreateGlobalNavActivity(Bundle savedInstanceState) {
        Logger.log("~~ GlobalNavActivity.onCreate");

		super.onCreate(savedInstanceState);
        
		// Window features must be requested before any content view is set, so this follows
		// super.onCreate directly.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		instance = this;
		new GlobalNavView();
		GlobalNavView.instance.init();
        
        // If any events have been queued while we were creating, send them out.
        while (pendingEvents.size() > 0) {
            // The loop always reads element 0, so it ends only once each dispatch removes its
            // event from pendingEvents.
            PendingEvent event = pendingEvents.elementAt(0);
            event.dispatch();
        }
	}
    
    @Override
    public void onDestroy() {
        onDestroyGlobalNavActivity();
		Kiwi.onDestroy(this);
    }

    public void onDestroyGlobalNavActivity() {
        Logger.log("~~ GlobalNavActivity.onDestroy");
        // The native callback fires only while a game instance exists and is not stopped.
        if(GameLet.instance != null && !GameLet.instance.isGameStopped()) {
            GluJNI.gnsCallbackEvent(256, 0, null);
        }
        
		instance = null;
		GlobalNavView.instance.shutdown();
		GlobalNavView.instance = null;
		CommonBridge.instance = null;
		// Leaves an empty queue so a later onCreate does not replay stale events.
		resetPendingEvents();

        super.onDestroy();
        finishApp();
	}

    @Override
    public void onPause() {
        onPauseGlobalNavActivity();
		Kiwi.onPause(this);
    }
    
    public void onPauseGlobalNavActivity() {
        Logger.log("~~ GlobalNavActivity.onPause");

		super.onPause();
    }

    @Override
    public void onRestart() {
		Logger.log("~~ GlobalNavActivity.onRestart");
        super.onRestart();
	}
    
    @Override
    public void onResume() {
        onResumeGlobalNavActivity();
		Kiwi.onResume(this);
    }

    public void onResumeGlobalNavActivity() {
		Logger.log("~~ GlobalNavActivity.onResume");
        
    	super.onResume();
    }
	
    @Override
    public void onStart() {
        onStartGlobalNavActivity();
		Kiwi.onStart(this);
    }

    public void onStartGlobalNavActivity() {
        Logger.log("~~ GlobalNavActivity.onStart");
        
		super.onStart();
	}

    @Override
    public void onStop() {
		onStopGlobalNavActivity();
		Kiwi.onStop(this);
    }

    public void onStopGlobalNavActivity() {
        Logger.log("~~ GlobalNavActivity.onStop");

		super.onStop();
	}

}
