/*
 * Runs as the launch screen: on every start it first asks RatingService to sync ratings for the
 * ringtones content URI. If the user has turned the startup splash off, it goes straight to
 * MainActivity and skips the terms check. Otherwise it shows the splash layout and, until the
 * terms are accepted, opens TermsActivity for a result. Only result code 998 counts as acceptance:
 * it shows a toast and opens MainActivity after a delay. Any other result closes the app.
 */
package com.solteno.funnysb;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.mivera.android.activity.sb.TermsActivity;
import com.mivera.android.service.RatingService;

public class SplashActivity extends Activity
{
	private SharedPreferences mSharedPrefs;
	
	private static final int REQUEST_CODE_TERMS = 9;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// Sync the ringtone ratings with the remote rating service
		final Intent ratingServiceIntent = new Intent(Intent.ACTION_SYNC, 
				null, 
				this, 
				RatingService.class);
		
		ratingServiceIntent.setData(RingtoneProviderMetaData.RingtoneTableMetaData.CONTENT_URI);
		ratingServiceIntent.putExtra("extra.app.id", 0);
		ratingServiceIntent.putExtra("extra.app.name", getString(R.string.app_name));
		ratingServiceIntent.putExtra("extra.rating.service.uri", "http://app-feedback.example/resources/rating/");
		
		// The sync starts before any preference is read, so it runs whether or not the splash is
		// shown or the terms are accepted.
		startService(ratingServiceIntent);
		
		mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		final boolean showStartupSplash = mSharedPrefs.getBoolean(
				"show_startup_splash",
				true);
		
		if(!showStartupSplash)
		{
			startMainActivity();
			
			return;
		}
		
		setContentView(R.layout.splash);
		
		showEula();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		switch (requestCode) 
		{
		case REQUEST_CODE_TERMS:
			
			// Any other code, including a back press from the terms screen, finishes the splash
			// without opening the main screen.
			if(resultCode == 998)
			{
				Toast.makeText(this, getString(R.string.terms_accepted), Toast.LENGTH_LONG)
						.show();
				
				showSplashScreen();
			}
			else
			{
				finish();
			}
			
			break;
			
		default:
			break;
		}
	}
	
	private void startMainActivity()
	{
		// Finishing first removes the splash from the back stack, so pressing back in MainActivity
		// does not return to it.
		finish();
		
		final Intent mainIntent = new Intent(this, MainActivity.class);
		
		startActivity(mainIntent);
	}
	
	private void showSplashScreen()
	{
		// Built on the UI thread, so the delayed runnable also runs there.
		final Handler handler = new Handler();
		
		// Waits 1500 ms before opening the main activity, unless the user has closed the splash
		// screen during that delay.
		handler.postDelayed(new Runnable()
		{
			@Override
	        public void run() 
			{
				if (!isFinishing())
				{
					startMainActivity();
				}
	        }
		}, 1500);
	}
	
	private void showEula()
	{
		// A stored acceptance skips the terms screen and goes directly to the delayed launch.
		final boolean isEulaAccepted = mSharedPrefs.getBoolean(
				"eula.accepted", false);
		
		if(!isEulaAccepted)
		{
			final Intent eulaIntent = new Intent(this, TermsActivity.class);
			
			// The terms screen stores this version with the acceptance.
			eulaIntent.putExtra("extra.app.version", getString(R.string.version_name));
			
			startActivityForResult(eulaIntent, REQUEST_CODE_TERMS);
		}
		else
		{
			showSplashScreen();
		}
	}
}
