/*
 * Shows five on/off settings taken from the Global flags in a checkbox list. SettingsAdapter draws
 * the list and saves each click. onResume applies the keep-screen-on and full-screen flags to this
 * window.
 */
package com.norneTia;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

	public class Settings extends Activity {
		
		SettingsAdapter adapter;
		DBAdapter database;
		/**
		 * The index of each item must match the switch cases in SettingsAdapter: 0 vibrate, 1
		 * longclick, 2 remaindermodulo, 3 keepscreenon, 4 fullscreen.
		 */
		SettingsListItem[] mlist = new SettingsListItem[5];
		/** Called when the activity is first created. */
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.settings);
			// Not opened here; SettingsAdapter opens and closes it around each single write.
			database=new DBAdapter(this);

			mlist[0]=new SettingsListItem("Button Feedback", "Enable button vibration",Global.vibrate);
			mlist[1]=new SettingsListItem("Long Click Shift", "Enable shift on long click",Global.longclick);
			mlist[2]=new SettingsListItem("Modulo operator", "Use % as modulo operator for remainder",Global.remaindermodulo);
			mlist[3]=new SettingsListItem("Keep Screen On", "Prevents the screen from sleeping while calculator is in use",Global.keepscreenon);
			mlist[4]=new SettingsListItem("Full Screen", "Enables full screen mode ",Global.fullscreen);
			
			// Passing true makes the second text line of each row visible and filled.
			adapter = new SettingsAdapter(this, R.layout.settings_list, mlist,true,database);

			ListView lv = (ListView) findViewById(R.id.List);
			lv.setAdapter(adapter);
			lv.setTextFilterEnabled(true);
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {				
				}
			});
		}
		  @Override
		  public void onResume() {
		    super.onResume();
		    // Reads Global each time the screen resumes, so toggling Keep Screen On or Full Screen
		    // here changes this window only at the next onResume.
		    if(Global.keepscreenon)
		    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		    else
		    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		    
		    if(Global.fullscreen)
		    {
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
		    }
		    else
			{
			    	getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		    }
		    
		    //the settings are saved to the db on each checkbox click
		  }
	}
