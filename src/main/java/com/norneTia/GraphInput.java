/*
 * Edits three graph functions and the plot window, then starts Graph with the chosen origin and
 * grid spacing. Touching a function field hands its markup to CalculatorInterface with mode set to
 * GRAPH; onActivityResult restores the mode and stores both the display markup and a plain
 * expression from convertToGraphIn in Global and the database. convertToGraphIn strips tags,
 * substitutes constants and values, rewrites log10 and roots, and inserts implicit
 * multiplications. The window fields pass through the same conversion when Draw is pressed.
 */
package com.norneTia;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GraphInput extends Activity {

	DBAdapter database;

	/**
	 * Request codes that tell onActivityResult which function the calculator result belongs to.
	 */
	private final int FX = 1;
	private final int GX = 2;
	private final int HX = 3;
	private float x0, y0, gridSpacing;
	/**
	 * Mode in effect before a calculator launch; shared by all three touch listeners, so each
	 * launch overwrites it.
	 */
	private int savedMode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.graphinput);
		Configuration newConfig = new Configuration();
		newConfig.locale = Locale.ENGLISH;
		Locale.setDefault(Locale.ENGLISH);
		getBaseContext().getResources().updateConfiguration(newConfig, getResources().getDisplayMetrics());
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		showAd();

		database = new DBAdapter(this);
		database.open();
		Global.fx = database.getState("fx");
		Global.gx = database.getState("gx");
		Global.hx = database.getState("hx");
		Global.fxRaw = database.getState("fxRaw");
		Global.gxRaw = database.getState("gxRaw");
		Global.hxRaw = database.getState("hxRaw");

		Button draw = (Button) findViewById(R.id.ButtonDraw);

		final EditText fx = (EditText) findViewById(R.id.fx);
		final EditText gx = (EditText) findViewById(R.id.gx);
		final EditText hx = (EditText) findViewById(R.id.hx);

		final EditText et_x0 = (EditText) findViewById(R.id.x0);
		final EditText et_y0 = (EditText) findViewById(R.id.y0);
		final EditText et_gridSpacing = (EditText) findViewById(R.id.gridSpacing);

		// A field is filled only when the converted form is non-empty, but it shows the raw HTML
		// form.
		if (Global.fx.length() > 0)
			fx.setText(Html.fromHtml(Global.fxRaw));
		if (Global.gx.length() > 0)
			gx.setText(Html.fromHtml(Global.gxRaw));
		if (Global.hx.length() > 0)
			hx.setText(Html.fromHtml(Global.hxRaw));

		x0 = y0 = 0;
		gridSpacing = 1;
		draw.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				Intent mIntent = new Intent(GraphInput.this, Graph.class);

				// Previous values let a failure in any of the three parses restore all three, even
				// one already overwritten.
				float temp1 = x0;
				float temp2 = y0;
				float temp3 = gridSpacing;
				try {
					// Fields go through convertToGraphIn, so constants and pi are accepted; an
					// empty field converts to "" and Float.valueOf throws, triggering the restore.
					x0 = Float.valueOf(convertToGraphIn(Html.toHtml(et_x0.getText())));
					y0 = Float.valueOf(convertToGraphIn(Html.toHtml(et_y0.getText())));
					gridSpacing = Float.valueOf(convertToGraphIn(Html.toHtml(et_gridSpacing.getText())));
				} catch (Exception e) {
					x0 = temp1;
					y0 = temp2;
					gridSpacing = temp3;
				}
				// Clamps spacing to [0.01, 1e10]; e.g. 0.001 becomes 0.01.
				if (gridSpacing > 1e10)
					gridSpacing = (float) 1e10;
				else if (gridSpacing < 0.01)
					gridSpacing = (float) 0.01;
				et_x0.setText(String.valueOf(x0));
				et_y0.setText(String.valueOf(y0));
				et_gridSpacing.setText(String.valueOf(gridSpacing));

				Bundle mBundle = new Bundle();
				mBundle.putFloat("x0", x0);
				mBundle.putFloat("y0", y0);
				mBundle.putFloat("gridSpacing", gridSpacing);

				mIntent.putExtras(mBundle);
				startActivity(mIntent);

			}
		});

		// Returning true consumes the touch, so the field never takes typed input; on press it
		// saves the mode, switches to GRAPH and opens the calculator with the current raw function
		// under code FX.
		fx.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					savedMode = Global.mode;
					Global.mode = Global.GRAPH;
					Intent mIntent = new Intent(GraphInput.this, CalculatorInterface.class);
					Bundle mBundle = new Bundle();
					mBundle.putString("function", Global.fxRaw);
					mIntent.putExtras(mBundle);
					startActivityForResult(mIntent, FX);
				}
				return true;
			}
		});

		gx.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					savedMode = Global.mode;
					Global.mode = Global.GRAPH;
					Intent mIntent = new Intent(GraphInput.this, CalculatorInterface.class);
					Bundle mBundle = new Bundle();
					mBundle.putString("function", Global.gxRaw);
					mIntent.putExtras(mBundle);
					startActivityForResult(mIntent, GX);
				}
				return true;
			}
		});

		hx.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					savedMode = Global.mode;
					Global.mode = Global.GRAPH;
					Intent mIntent = new Intent(GraphInput.this, CalculatorInterface.class);
					Bundle mBundle = new Bundle();
					mBundle.putString("function", Global.hxRaw);
					mIntent.putExtras(mBundle);
					startActivityForResult(mIntent, HX);
				}
				return true;
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Runs for every result, cancel included, so the switch to GRAPH made before the launch is
		// always undone.
		Global.mode = savedMode;
		// Rebuilds the disabled-button list for the restored mode; only BASEIN disables any here.
		Global.disabledButtons = new int[0];
		if (Global.mode == Global.BASEIN)
			Global.disabledButtons = new int[] { R.id.ButtonMemoryPlus, R.id.ButtonDrg };

		switch (requestCode) {
			case FX:
				if (resultCode == RESULT_OK) {
					// The raw form gets fixSuffix for display, while conversion uses the
					// unmodified expression, whose bare sup and sub tags are what
					// convertToGraphIn's patterns expect.
					Global.fxRaw = fixSuffix(data.getStringExtra("expr"));
					Global.fx = convertToGraphIn(data.getStringExtra("expr"));
					database.updateState("fx", Global.fx);
					database.updateState("fxRaw", Global.fxRaw);
					EditText et = (EditText) findViewById(R.id.fx);
					et.setText("");
					et.getText().insert(et.getSelectionStart(), Html.fromHtml(Global.fxRaw));
				}
				break;
			case GX:
				if (resultCode == RESULT_OK) {
					Global.gxRaw = fixSuffix(data.getStringExtra("expr"));
					Global.gx = convertToGraphIn(data.getStringExtra("expr"));
					database.updateState("gx", Global.gx);
					database.updateState("gxRaw", Global.gxRaw);
					EditText et = (EditText) findViewById(R.id.gx);
					et.setText("");
					et.getText().insert(et.getSelectionStart(), Html.fromHtml(Global.gxRaw));
				}
				break;
			case HX:
				if (resultCode == RESULT_OK) {
					Global.hxRaw = fixSuffix(data.getStringExtra("expr"));
					Global.hx = convertToGraphIn(data.getStringExtra("expr"));
					database.updateState("hx", Global.hx);
					database.updateState("hxRaw", Global.hxRaw);
					EditText et = (EditText) findViewById(R.id.hx);
					et.setText("");
					et.getText().insert(et.getSelectionStart(), Html.fromHtml(Global.hxRaw));
				}
				break;
		}
	}

	/**
	 * Returns "" for empty or whitespace-only input. Root and inverse markup containing x is
	 * mapped before lowercase x turns into '*', and the variable stays uppercase X until the end.
	 */
	String convertToGraphIn(String x) {
		if (x.length() == 0)
			return "";

		// Removes paragraph and underline markup that wraps text taken from Html.toHtml.
		x = x.replace("<p>", "");
		x = x.replace("<p dir=ltr>", "");
		x = x.replace("</p>", "");
		x = x.replace("<u>", "");
		x = x.replace("</u>", "");
		x = x.replace("sinh<sup>-1</sup>", "asinh");
		x = x.replace("cosh<sup>-1</sup>", "acosh");
		x = x.replace("tanh<sup>-1</sup>", "atanh");
		x = x.replace("sin<sup>-1</sup>", "asin");
		x = x.replace("cos<sup>-1</sup>", "acos");
		x = x.replace("tan<sup>-1</sup>", "atan");
		x = x.replace("log<sub>10</sub>", "log10");
		// One random number is drawn per conversion, so the plotted function uses the same value
		// at every point.
		x = x.replace("rnd", "(" + Math.random() + ")");
		// Each root notation becomes the marker R with its degree left before it; the R loop below
		// expands it.
		x = x.replace("<i><sup>x</sup></i>&#8730;", "R");
		x = x.replace("<sup>2</sup>&#8730;", "(2)R");
		x = x.replace("<sup>3</sup>&#8730;", "(3)R");

		if (x.trim().equals(""))
			return "";

		// MatAns is replaced first so the Ans inside it is not substituted.
		x = x.replace("MatAns", "(F)");
		// Ans is fixed at its current value; a later change to Global.Ans does not affect a stored
		// function.
		x = x.replace("Ans", "(" + Global.Ans + ")");

		// Constants are wrapped in parentheses so each acts as one factor; e.g. a digit before one
		// becomes digit*(value) in the implicit multiplication pass.
		x = x.replace("m<sub>p</sub>", "(" + Constants.value[1] + ")");
		x = x.replace("m<sub>n</sub>", "(" + Constants.value[2] + ")");
		x = x.replace("m<sub>e</sub>", "(" + Constants.value[3] + ")");
		x = x.replace("m<sub>&#956;</sub>", "(" + Constants.value[4] + ")");
		x = x.replace("a<sub>0</sub>", "(" + Constants.value[5] + ")");
		x = x.replace("<b>h</b>", "(" + Constants.value[6] + ")");
		x = x.replace("&#956;<sub>N</sub>", "(" + Constants.value[7] + ")");
		x = x.replace("&#956;<sub>B</sub>", "(" + Constants.value[8] + ")");
		x = x.replace("&#295;", "(" + Constants.value[9] + ")");
		x = x.replace("&#945;", "(" + Constants.value[10] + ")");
		x = x.replace("r<sub>e</sub>", "(" + Constants.value[11] + ")");
		x = x.replace("&#955;<sub>c</sub>", "(" + Constants.value[12] + ")");
		x = x.replace("&#947;<sub>p</sub>", "(" + Constants.value[13] + ")");
		x = x.replace("&#955;<sub>cp</sub>", "(" + Constants.value[14] + ")");
		x = x.replace("&#955;<sub>cn</sub>", "(" + Constants.value[15] + ")");
		x = x.replace("R<sub>&#8734;</sub>", "(" + Constants.value[16] + ")");
		x = x.replace("<b>u</b>", "(" + Constants.value[17] + ")");
		x = x.replace("&#956;<sub>p</sub>", "(" + Constants.value[18] + ")");
		x = x.replace("&#956;<sub>e</sub>", "(" + Constants.value[19] + ")");
		x = x.replace("&#956;<sub>n</sub>", "(" + Constants.value[20] + ")");
		x = x.replace("&#956;<sub>&#956;</sub>", "(" + Constants.value[21] + ")");
		x = x.replace("<b>F</b>", "(" + Constants.value[22] + ")");
		x = x.replace("<b>e</b>", "(" + Constants.value[23] + ")");
		x = x.replace("N<sub>A</sub>", "(" + Constants.value[24] + ")");
		x = x.replace("<b>k</b>", "(" + Constants.value[25] + ")");
		x = x.replace("V<sub>m</sub>", "(" + Constants.value[26] + ")");
		x = x.replace("<b>R</b>", "(" + Constants.value[27] + ")");
		x = x.replace("C<sub>0</sub>", "(" + Constants.value[28] + ")");
		x = x.replace("C<sub>1</sub>", "(" + Constants.value[29] + ")");
		x = x.replace("C<sub>2</sub>", "(" + Constants.value[30] + ")");
		x = x.replace("&#963;", "(" + Constants.value[31] + ")");
		x = x.replace("&#949;<sub>0</sub>", "(" + Constants.value[32] + ")");
		x = x.replace("&#956;<sub>0</sub>", "(" + Constants.value[33] + ")");
		x = x.replace("&#966;<sub>0</sub>", "(" + Constants.value[34] + ")");
		x = x.replace("<b>g</b>", "(" + Constants.value[35] + ")");
		x = x.replace("G<sub>0</sub>", "(" + Constants.value[36] + ")");
		x = x.replace("Z<sub>0</sub>", "(" + Constants.value[37] + ")");
		x = x.replace("<b>t</b>", "(" + Constants.value[38] + ")");
		x = x.replace("<b>G</b>", "(" + Constants.value[39] + ")");
		x = x.replace("atm", "(" + Constants.value[40] + ")");

		x = x.replace("<i>e</i>", "(" + String.valueOf(Math.E) + ")");
		x = x.replace("&#960;", "(" + String.valueOf(Math.PI) + ")");

		// Remaining lowercase x becomes '*', while uppercase X is kept as the variable.
		x = x.replace("x", "*");

		// Bold and italic tags are dropped only after the bold constants and italic e above have
		// been matched.
		x = x.replace("<b>", "");
		x = x.replace("</b>", "");
		x = x.replace("<i>", "");
		x = x.replace("</i>", "");

		x = x.trim();

		// close each log10 argument with an extra parenthesis for the "((1/log(10))*log" prefix
		for (int i = 0; i < x.length(); i++) {
			int l, r;
			StringBuffer temp;
			if (((l = x.indexOf("log10", i)) != -1)) {
				r = findEndParentheses(x, l + 5);
				temp = new StringBuffer(x);
				if (r >= 0)
					x = temp.insert(r, ')').toString();
				i = l + 1 + 1;
			} else
				break;
		}
		x = x.replace("log10", "((1/log(10))*log");
		x = x.replace("ln", "log");

		for (int i = 0; i < x.length(); i++) {
			// Expands each R: the group left of it is the degree and the group right of it the
			// radicand, e.g. (2)R(9) becomes ((9)^(1/(2))); one non-parenthesis character also
			// counts as a group, and replace rewrites every identical copy.
			if (x.charAt(i) == 'R') {
				int lstart, lend, rstart, rend;
				if ((lstart = findStartParentheses(x, i - 1)) >= 0 && (lend = i - 1) >= 0 && (rstart = i + 1) >= 0 && (rend = findEndParentheses(x, i + 1)) >= 0)
					x = x.replace(x.substring(lstart, rend + 1), "(" + x.substring(rstart, rend + 1) + "^(1/" + x.substring(lstart, lend + 1) + "))");
			}
		}

		// Inserts '*' for implicit multiplication, e.g. 2X(X+1) becomes 2*X*(X+1). Classes match
		// only lowercase letters, so the uppercase E in exponent notation such as 1.0E-4 is not
		// split.
		x = replaceWithPattern(x, "(X)(X)", "$1*$2");
		x = replaceWithPattern(x, "(\\d)([a-zX\\(])", "$1*$2");
		x = replaceWithPattern(x, "([\\)])([a-zX\\.\\d\\(])", "$1*$2");
		x = replaceWithPattern(x, "(X)([a-z\\d\\(])", "$1*$2");
		x = x.replace("X", "x");

		return x;
	}

	/**
	 * Scans left counting '(' up and ')' down, returning the first index where the count is zero:
	 * the matching '(' for a ')', inpos itself for any other character, and -1 if unbalanced or
	 * inpos is negative.
	 */
	private static int findStartParentheses(String s, int inpos) {
		int count = 0, pos = inpos;

		for (; pos >= 0; pos--) {
			if (s.charAt(pos) == '(') {
				count++;
			} else if (s.charAt(pos) == ')') {
				count--;
			}
			if (count == 0)
				return pos;
		}
		return -1;
	}

	/**
	 * Mirror of findStartParentheses scanning right: the matching ')' for a '(', inpos itself for
	 * any other character, and -1 past the end or when unbalanced.
	 */
	private static int findEndParentheses(String s, int inpos) {
		int count = 0, pos = inpos;
		while (pos < s.length()) {
			if (s.charAt(pos) == '(') {
				count++;
			} else if (s.charAt(pos) == ')') {
				count--;
			}
			if (count == 0)
				return pos;
			pos++;
		}
		return -1;
	}

	private String replaceWithPattern(String x, String ori, String repl) {
		Pattern pattern = Pattern.compile(ori);
		Matcher matcher = pattern.matcher(x);
		return matcher.replaceAll(repl);
	}

	/**
	 * Nests two small tags inside every superscript and subscript so they render smaller; the
	 * result is only for display.
	 */
	String fixSuffix(String x) {
		x = x.replace("<sup>", "<sup><small><small>");
		x = x.replace("</sup>", "</small></small></sup>");
		x = x.replace("<sub>", "<sub><small><small>");
		x = x.replace("</sub>", "</small></small></sub>");

		return x;
	}

	private void showAd() {
		final AdView adView = (AdView) findViewById(R.id.adView);
		runOnUiThread(new Runnable() {

			public void run() {
				adView.setEnabled(true);
				adView.setVisibility(View.VISIBLE);
				adView.loadAd(new AdRequest());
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
	public void onDestroy() {
		database.close();
		super.onDestroy();
	}

}
