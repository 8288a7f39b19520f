package com.solteno.funnysb;

import android.app.Application;

/**
 * The application class named in the manifest.
 */
public class App extends Application
{
	/**
	 * The number of play attempts since the process started, failed ones included.
	 */
	public static int mNumPlays = 0;
}
