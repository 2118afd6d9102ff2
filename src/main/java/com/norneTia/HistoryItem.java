package com.norneTia;

/**
 * Handles the in coming and out going items for the History
 */
class HistoryItem {
	/**
	 * historyID is set only by the no-argument constructor; the three-argument one leaves it null.
	 */
	public String historyID;
	public String input;
	public String output;
	public String mode;
	
	public HistoryItem(String _input, String _output, String _mode) {
		input = _input;
		output = _output;
		mode = _mode;
	}
	
	public HistoryItem() {
		historyID = "0";
		input = "";
		output = "";
		mode = "";
	}
}
