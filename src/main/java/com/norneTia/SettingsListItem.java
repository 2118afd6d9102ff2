/*
 * Plain data for one settings row: title, subtitle and the checkbox's initial state.
 */
package com.norneTia;

	class SettingsListItem
	{
	    public String text;
	    public boolean checked;
	    public String additional;

	    public SettingsListItem(String title, String additional, boolean checked)
	    {
	        this.text = title;
	        this.additional = additional;
	        this.checked = checked;
	    }
	}
