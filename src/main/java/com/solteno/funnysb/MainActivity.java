package com.solteno.funnysb;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;

/**
 * The main screen: the home grid of sounds, with the options menu that deletes every saved sound.
 */
public class MainActivity extends FragmentActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// A restored activity gets its fragment back from the fragment manager.
		if(savedInstanceState == null)
		{
			// Adding again on recreation would put a second fragment over the restored one.
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, new HomeActivity())
					.commit();
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.main_menu, menu);
		
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// The cast relies on the content fragment being the HomeActivity added in onCreate.
		if(item.getItemId() == R.id.delete_all_menu_item)
		{
			((HomeActivity) getSupportFragmentManager().findFragmentById(android.R.id.content))
					.showDeleteAllConfDialog();
			
			return true;
		}
		
		// Other items get the default handling.
		return super.onOptionsItemSelected(item);
	}
}
