/*
 * Plain holder pairing a text string with an additional string.
 */
package com.norneTia;

class CustomListItem {
	public String text;
	public String additional;
	
	public CustomListItem(String title, String additional)
	{
		this.text = title;
		this.additional = additional;
	}
}
