/*
 * Shows the plot screen: reads origin and grid spacing from the launching intent, hands them to
 * the GraphView's thread, and wires buttons that zoom, reset to those starting values and toggle
 * tracing. onResume applies the screen-on and fullscreen settings from Global, and onPause
 * finishes the activity, so leaving it always discards the plot.
 */
package com.norneTia;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

public class Graph extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.graphview);

		final GraphView gv = (GraphView) findViewById(R.id.graph);
		Button zoomUp = (Button) findViewById(R.id.buttonZoomUp);
		Button zoomDown = (Button) findViewById(R.id.buttonZoomDown);
		Button reset = (Button) findViewById(R.id.buttonReset);

		Bundle b = getIntent().getExtras();
		// Keys and defaults must match what GraphInput puts in the bundle; a missing spacing falls
		// back to 2.
		final float x0 = b.getFloat("x0", 0);
		final float y0 = b.getFloat("y0", 0);
		final float gridSpacing = b.getFloat("gridSpacing", 2);
		gv.getThread().initializeGraph(x0, y0, gridSpacing);

		zoomUp.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				gv.getThread().scale(150);
			}
		});

		zoomDown.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				gv.getThread().scale(75);
			}
		});

		reset.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Reset reuses the values captured from the intent, not the current view state.
				gv.getThread().initializeGraph(x0, y0, gridSpacing);
			}
		});

		final Button toggle = (Button) findViewById(R.id.buttonTrace);

		toggle.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				boolean flag;
				// Inverts the thread's current trace state, then swaps the button drawable to
				// match the new state.
				if (gv.getThread().isTraceOn())
					flag = false;
				else
					flag = true;
				gv.getThread().setTrace(flag);
				if (flag)
					toggle.setBackgroundResource(R.drawable.btn_radio_on_focused_holo_dark);
				else
					toggle.setBackgroundResource(R.drawable.btn_radio_off_focused_holo_dark);
			}

		});
	}

	@Override
	public void onResume() {
		super.onResume();
		if (Global.keepscreenon)
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		else
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		if (Global.fullscreen)
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		else
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Because the activity finishes on pause, the plot is rebuilt from the intent each time
		// Draw is pressed.
		finish();
	}

}
