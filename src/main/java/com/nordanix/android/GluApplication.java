/*
 * Publishes the Application as a static instance at startup and creates the single PushInstaller
 * if none exists, clearing both on terminate.
 */
package com.nordanix.android;

import android.app.Application;

public class GluApplication extends Application {

	public static GluApplication instance = null;
	
	@Override
	public void onCreate() 
	{
		super.onCreate();
		instance = this;
		// A clicked push notification launches this activity when the game is not running.
		PushInstaller.mainActivityClass = GameLet.class;
		if (PushInstaller.instance == null) {
			new PushInstaller();
		}
	}
	
	@Override
	public void onLowMemory()
	{
		Logger.log("GluApplication.onLowMemory() called");
	}
	
	@Override
	public void onTerminate()
	{
		super.onTerminate();
		Logger.log("GluApplication.onTerminate() called");
		// Cleared so a later onCreate builds a fresh PushInstaller.
		PushInstaller.instance = null;
		instance = null;
	}
}
