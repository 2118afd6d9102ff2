/*
 * Draws SettingsListItem rows as a title, an optional subtitle and a checkbox. New rows are
 * inflated once and reused through a Holder kept in the row tag. getView stamps each checkbox with
 * its position. A click then reads that tag to pick which Global flag and database key receive the
 * new boolean.
 */
package com.norneTia;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

	class SettingsAdapter extends ArrayAdapter<SettingsListItem> {

	    Context context; 
	    int layoutResourceId;   
	    /**
	     * The same array Settings built; getView reads each row's title, subtitle and checked
	     * state from it by position.
	     */
	    SettingsListItem data[] = null;
	    boolean showAdditional;
	    DBAdapter database;
	    
	    public SettingsAdapter(Context context, int layoutResourceId, 
	            SettingsListItem[] data, boolean showAdditional, DBAdapter _database) {
	        super(context, layoutResourceId, data);
	        this.layoutResourceId = layoutResourceId;
	        this.context = context;
	        this.data = data;
	        this.showAdditional = showAdditional;
	        database=_database;
	    }

	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	        View row = convertView;
	        Holder holder = null;
	        
	        // Only a row with no reused view is inflated and given its click listener, so the
	        // listener must not capture the position.
	        if(row == null)
	        {
	            LayoutInflater inflater = ((Activity)context).getLayoutInflater();
	            row = inflater.inflate(layoutResourceId, parent, false);
	            
	            holder = new Holder();
	            holder.txtText1 = (TextView)row.findViewById(R.id.txtTitle);
	            holder.txtText2 = (TextView)row.findViewById(R.id.txtAdditional);
	            holder.checkbox = (CheckBox)row.findViewById(R.id.checkbox);
	        	final CheckBox _checkbox=holder.checkbox;
		        // The listener is attached only when a row is first inflated, so it reads the
		        // position the row currently shows from the checkbox tag when clicked.
	            holder.checkbox.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View v) {
		            	// By the time onClick runs the checkbox has already toggled, so isChecked
		            	// gives the new value; for example, unticking vibrate stores "false".
		            	boolean temp=_checkbox.isChecked();
		    		    // Settings never opens the database, so each click opens it, writes one
		    		    // key and closes it; a position outside 0 to 4 writes nothing.
		    		    database.open();
		            	switch((Integer)_checkbox.getTag()) {
		            		case 0:
		            			Global.vibrate=temp;
		            			database.updateState("vibrate", String.valueOf(temp));
		            			break;
		            		case 1:
		            			Global.longclick=temp;
		            			database.updateState("longclick", String.valueOf(temp));
		            			break;
		            		case 2:
		            			Global.remaindermodulo=temp;
		            			database.updateState("remaindermodulo", String.valueOf(temp));
		            			break;
		            		case 3:
		            			Global.keepscreenon=temp;
		            			database.updateState("keepscreenon", String.valueOf(temp));
		            			break;
		            		case 4:
		            			Global.fullscreen=temp;
		            			database.updateState("fullscreen", String.valueOf(temp));
		            			break;
		            	}
			    		database.close();

		            }
		        });
	            
	            // showAdditional is fixed for the adapter, so the visibility set at inflation
	            // holds for every reuse.
	            if(showAdditional == true)
	            	holder.txtText2.setVisibility(View.VISIBLE);
	            	
	            // Keeping the holder in the tag lets a reused row skip the view lookups.
	            row.setTag(holder);
	        }
	        else
	        {
	            holder = (Holder)row.getTag();
	        }
	        
	        SettingsListItem item = data[position];
	        holder.txtText1.setText(item.text);
	        if(showAdditional == true)
	        	holder.txtText2.setText(item.additional);
	        // The tag is refreshed on every call, so a reused row's listener sees its current
	        // position; setChecked does not fire the click listener, so rebinding writes nothing.
	        holder.checkbox.setTag(position);
	        holder.checkbox.setChecked(item.checked);
	        
	        return row;
	    }
	    
	    
	    static class Holder
	    {
	        TextView txtText1;
	        TextView txtText2;
	        CheckBox checkbox;
	    }
	}
