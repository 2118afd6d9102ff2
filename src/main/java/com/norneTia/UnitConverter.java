/*
 * Runs a unit conversion screen: a spinner position from 0 to 12 picks a category, two lists
 * sharing one adapter pick the source and target unit, and every edit of the number field or
 * change of unit recomputes the result. Selections set the fields category, input and output,
 * which writeOutput reads to scale the value through Converter.values, or through fixed formulas
 * for temperature. The result is rounded by Calculator, turned into HTML by formatResult, and
 * saved as Global.Ans and in the database, which is opened in onCreate and closed in onDestroy.
 */
package com.norneTia;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class UnitConverter extends Activity
{
	/**
	 * Stores the "convertercategory" and "Ans" states; open from onCreate until onDestroy, so
	 * every listener and writeOutput may use it in between.
	 */
	DBAdapter database;
	
	private ConverterAdapter listAdapter;
	/**
	 * Unit labels of the current category as HTML strings; it is the adapter's own backing list,
	 * so it is cleared and refilled in place, never replaced.
	 */
	private ArrayList<String> listArray = new ArrayList<String>();
	/**
	 * category is the spinner position and first index into Converter.values; input and output are
	 * list positions and the second index.
	 */
	private int input = 0 , output = 0 , category = 0;
	
	@Override
	public void onCreate(Bundle savedInstance)
	{
		super.onCreate(savedInstance);
		setContentView(R.layout.converter);
		
		// Locale.setDefault changes the default for the whole process, not only for this screen.
		Configuration newConfig = new Configuration();
		newConfig.locale = Locale.ENGLISH;
		Locale.setDefault(Locale.ENGLISH);
		getBaseContext().getResources().updateConfiguration(newConfig,getResources().getDisplayMetrics());
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		database = new DBAdapter( this );
		database.open();
		// The stored state must be a decimal integer string, or parseInt throws and onCreate
		// fails; Converter.initialise has to run before any writeOutput reads Converter.values.
		category = Integer.parseInt(database.getState("convertercategory"));
		Converter.initialise();

		/**** Initialize Views *****/ 
		final TextView inputUnit = (TextView) findViewById(R.id.inputUnit);
		final TextView outputUnit = (TextView) findViewById(R.id.outputUnit);
		final EditText inputDisplay = (EditText) findViewById(R.id.input);
		final TextView outputDisplay = (TextView) findViewById(R.id.output);
		Spinner spinner = (Spinner) findViewById(R.id.category);
		
		/**** Initialize Spinner ****/
		ArrayAdapter<CharSequence> spinnerAdapter = ArrayAdapter.createFromResource
		(this, R.array.converterCategory , android.R.layout.simple_spinner_item);
		spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(spinnerAdapter);
		
		// Every unit list in a category starts at index 0. On a category change the labels and
		// the input and output fields reset to index 0.
		final AdapterView.OnItemSelectedListener spinnerListener = new AdapterView.OnItemSelectedListener() {
    		public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
    			listArray.clear();
    			switch( pos )
	    	    {
	    	    	case 0:
	    	    		Collections.addAll(listArray, getResources().getStringArray(R.array.distance));
	    	    		break;
	    	    	case 1:
	    	    		Collections.addAll(listArray, getResources().getStringArray(R.array.mass));
	    	    		break;
	    	    	case 2:
	    	    		Collections.addAll(listArray, getResources().getStringArray(R.array.area));
	    	    		break;
	    	    	case 3:
	    	    		Collections.addAll(listArray, getResources().getStringArray(R.array.volume));
	    	    		break;
	    	    	case 4:
	    	    		Collections.addAll(listArray, getResources().getStringArray(R.array.time));
	    	    		break;
	    	    	case 5:
	    	    		Collections.addAll(listArray, getResources().getStringArray(R.array.speed));
	    	    		break;
	    	    	case 6:
	    	    		Collections.addAll(listArray, getResources().getStringArray(R.array.temperature));
	    	    		break;
	    	    	case 7:
	    	    		Collections.addAll(listArray, getResources().getStringArray(R.array.pressure));
	    	    		break;
	    	    	case 8:
	    	    		Collections.addAll(listArray, getResources().getStringArray(R.array.force));
	    	    		break;
	    	    	case 9:
	    	    		Collections.addAll(listArray, getResources().getStringArray(R.array.energy));
	    	    		break;
	    	    	case 10:
	    	    		Collections.addAll(listArray, getResources().getStringArray(R.array.computer));
	    	    		break;
	    	    	case 11:
	    	    		Collections.addAll(listArray, getResources().getStringArray(R.array.power));
	    	    		break;
	    	    	case 12:
	    	    		Collections.addAll(listArray, getResources().getStringArray(R.array.angle));
	    	    		break;
	    	    }
    			category = pos;
    			input = 0;
    			output = 0;
    			database.updateState("convertercategory",String.valueOf(category));
    			// Relies on the array just loaded being non-empty.
    			inputUnit.setText(Html.fromHtml(listArray.get(0)));
    			outputUnit.setText(Html.fromHtml(listArray.get(0)));
    			// Recomputes for the new category; with input and output both 0 the factor ratio
    			// is 1, so the output equals the input apart from rounding.
    			writeOutput((((EditText) findViewById(R.id.input)).getText().toString()),outputDisplay);
    			// One adapter backs both lists, so this single call refreshes both.
    			listAdapter.notifyDataSetChanged();
    		}

    		public void onNothingSelected(AdapterView<?> parent) {
    		}
    	};
    	
    	spinner.setOnItemSelectedListener(spinnerListener);
    	// listAdapter is only assigned below, so the listener's notifyDataSetChanged depends on
    	// the selection callback arriving after this method returns.
    	spinner.setSelection(category);
    	
    	// Fills listArray now because the labels below read listArray.get(0) before the selection
    	// callback has run.
    	switch( category )
	    {
	    	case 0:
	    		Collections.addAll(listArray, getResources().getStringArray(R.array.distance));
	    		break;
	    	case 1:
	    		Collections.addAll(listArray, getResources().getStringArray(R.array.mass));
	    		break;
	    	case 2:
	    		Collections.addAll(listArray, getResources().getStringArray(R.array.area));
	    		break;
	    	case 3:
	    		Collections.addAll(listArray, getResources().getStringArray(R.array.volume));
	    		break;
	    	case 4:
	    		Collections.addAll(listArray, getResources().getStringArray(R.array.time));
	    		break;
	    	case 5:
	    		Collections.addAll(listArray, getResources().getStringArray(R.array.speed));
	    		break;
	    	case 6:
	    		Collections.addAll(listArray, getResources().getStringArray(R.array.temperature));
	    		break;
	    	case 7:
	    		Collections.addAll(listArray, getResources().getStringArray(R.array.pressure));
	    		break;
	    	case 8:
	    		Collections.addAll(listArray, getResources().getStringArray(R.array.force));
	    		break;
	    	case 9:
	    		Collections.addAll(listArray, getResources().getStringArray(R.array.energy));
	    		break;
	    	case 10:
	    		Collections.addAll(listArray, getResources().getStringArray(R.array.computer));
	    		break;
	    	case 11:
	    		Collections.addAll(listArray, getResources().getStringArray(R.array.power));
	    		break;
			case 12:
				Collections.addAll(listArray, getResources().getStringArray(R.array.angle));
				break;
	    }
    	listAdapter = new ConverterAdapter(this, R.layout.converter_list, listArray);		
		/**** List for Click ****/
		final ListView lvInput = (ListView) findViewById(R.id.ListInput);
		final ListView lvOutput = (ListView) findViewById(R.id.ListOutput);
		lvInput.setAdapter(listAdapter);
		lvOutput.setAdapter(listAdapter);
		inputUnit.setText(Html.fromHtml(listArray.get(0)));
		outputUnit.setText(Html.fromHtml(listArray.get(0)));
		
		lvInput.setOnItemClickListener(new AdapterView.OnItemClickListener() 
			{
				// Picks the source unit; the position indexes listArray and Converter.values
				// alike, then the shown result is recomputed.
				public void onItemClick(AdapterView<?> parent, final View view,
						int position, long id) 
				{
					view.setSelected(true);
					inputUnit.setText(Html.fromHtml(listArray.get(position)));
					input = position;
					writeOutput((((EditText) findViewById(R.id.input)).getText().toString()), outputDisplay);
				}
			});
		
		lvOutput.setOnItemClickListener(new AdapterView.OnItemClickListener() 
			{
				// Same as the input list but sets the target unit.
				public void onItemClick(AdapterView<?> parent, final View view,
						int position, long id) 
				{
					view.setSelected(true);
					outputUnit.setText(Html.fromHtml(listArray.get(position)));
                    output = position;
                    writeOutput((((EditText) findViewById(R.id.input)).getText().toString()), outputDisplay);
				}
			});
		inputDisplay.addTextChangedListener(new TextWatcher()
		{
				
			@Override
			public void afterTextChanged(Editable s)
			{
				writeOutput(s.toString(),outputDisplay);
			}
				
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
					
			}
				
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count)
			{
				
			}
		});
			
		if(Global.calculatedState)
		{
			// Inserting the previous answer fires afterTextChanged, so the converted value shows
			// at once.
			inputDisplay.getText().insert(inputDisplay.getSelectionStart(), Global.Ans);
		}
	}
		
	/**
	 * Converts the text s from unit input to unit output of the current category and writes the
	 * formatted result into outputDisplay.
	 */
	private void writeOutput(String s,TextView outputDisplay)
	{
		// Blank input returns early and leaves the previous output text on screen.
		s = s.trim();
		if(s.length()==0)
			return;
		try
		{
			double x = Double.valueOf(s);
			// Factors give each unit's size in a common base unit: from a unit of factor 1000 to
			// one of factor 1, x = 2 gives 2 × 1000 × 1 = 2000.
			double y = x * Converter.values[category][input] * ( 1.0d/Converter.values[category][output]);
			// Category 6 is temperature, which needs an offset as well as a scale, so the factor
			// table is ignored here. Unit indices 0, 1, 2 and 3 are taken as Celsius, Fahrenheit,
			// Kelvin and Rankine. For example, 212 with input 1 and output 2 gives 100 and then
			// 373.15.
			if (category == 6) {
				// Temperature: convert input to Celsius first, then to the output unit
				if (input == 0)
					y = x;
				else if (input == 1)
					y = 5 * (x - 32) / 9;
				else if (input == 2)
					y = x - 273.15;
				else if (input == 3)
					y = 5 * (x - 491.67) / 9;

				// Output index 0 leaves y in Celsius.
				if (output == 1)
					y = 9 * y / 5 + 32;
				else if (output == 2)
					y += 273.15;
				else if (output == 3)
					y = 9 * (y + 273.15) / 5;
			}

            // Only NaN is caught here; the temperature branch above has already replaced y when it
            // applies.
            if (Double.isNaN(y)) {
                outputDisplay.setText("Out of Range");
            } else {

                String temp = String.valueOf(y);

                // Rewrites Java's exponent form for Calculator: "1.5E-7" becomes "1.5*10^(-7)".
                if (temp.indexOf("E") != -1)
                    temp = new StringBuffer(temp).insert(temp.length(), ")").toString().replace("E", "*10^(");

                // These digit limits are shared static settings and are set again on every
                // conversion before Calculator rounds the value.
                Global.setMaxWholeDigit(10);
                Global.setMaxFractionalDigit(10);
                Global.setMaxFractionalDigitScientific(8);
                String ss = temp;

                Input in = new Input(1, ss, Global.angleUnit, Global.angleUnit, Global.baseIn, Global.baseOut);
                Calculator cal = new Calculator(in);
                // Calculator reports failure through Global.errorMsg; only zero lets the result
                // through.
                if (Global.errorMsg == 0) {
                    temp = formatResult(cal.getResult(), true, false);
                    outputDisplay.setText(Html.fromHtml(temp));
                    // formatResult was called with saveAns true, so Global.Ans already holds this
                    // result before it is stored.
                    database.updateState("Ans", Global.Ans);
                } else {
                    outputDisplay.setText("Error");
                }
            }
		}
		catch( Exception e ){
            // Unparsable text such as "-" or "." makes Double.valueOf throw, which clears the
            // output.
            outputDisplay.setText("");

        }
	}

    /**
     * Turns a result string into display HTML; missing flags default to false: condition[0] saves
     * Global.Ans, condition[1] starts with a line break, condition[2] strips spaces in scientific
     * form.
     */
    String formatResult(String x, boolean ...condition){

        boolean saveAns = false, twoLines = false, removeExtraSpace = false;

        String temp;

        if (condition.length >= 1) {saveAns = condition[0];}
        if (condition.length >= 2) {twoLines = condition[1];}
        if (condition.length >= 3) {removeExtraSpace = condition[2];}

        String newLine = "";

        if (twoLines) {newLine = "<br/>";}

        // Scientific example: "1.5E-7" gives "1.5<small><small>
        // x</small>10<sup><small>-7</small></sup></small>", and with saveAns set, Ans is
        // "1.5*10^(-7)".
        if ((x.indexOf('E') != -1) || (x.indexOf("*10^") != -1)) {

            if (saveAns) {
                // Every "E" is replaced, so only one exponent marker is expected.
                Global.Ans = new StringBuffer(x).insert(x.length(), ")").toString().replace("E", "*10^(");
            }

            temp = x.replace("*10^", "E");
            temp = new StringBuffer(temp).insert(0, newLine).toString();
            temp = new StringBuffer(temp).insert(temp.length(), "</small></sup></small>").toString();
            temp = temp.replace("E", "<small><small> x</small>10<sup><small>");
            // Drops a zero exponent, so "2E0" is shown as plain "2".
            temp = temp.replace("<small><small> x</small>10<sup><small>0</small></sup></small>", "");

            if (removeExtraSpace) {
                temp = temp.replace(" ", "");
            }

        }else{

            if (saveAns) {
                Global.Ans = x;
            }

            int index;

            // The search starts at index 1 so a leading sign is skipped; "3 +4" finds '+' at 2 and
            // replaces the space at 1 with newLine, giving "3+4" when twoLines is false.
            if (x.indexOf('+', 1) != -1) {
                index = x.indexOf('+', 1);
            } else {
                index = x.indexOf('-', 1);
            }

            if (index != -1) {
                temp = new StringBuffer(x).replace(index - 1, index, newLine).toString();
            } else {
                temp = newLine + x;
            }

        }

        return temp;
    }

    /**
     * Flags are applied again on every resume so that settings changed on other screens take
     * effect when the user returns.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        if(Global.keepscreenon)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        else
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (Global.fullscreen)
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        else
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onDestroy()
    {
        // Closes the database opened in onCreate; no callback may touch it after this.
        database.close();
        super.onDestroy();
    }
}
