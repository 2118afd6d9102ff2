package com.norneTia;

/**
 * This class 'wraps' the mode(Integer) and the expression(string)
 * together with the angle and base settings.
 * 
 **/

class Input {
	/**
	 * This is a plain value holder. The mode and base fields are ints and the angle settings are
	 * chars, stored exactly as passed.
	 */
	int mode,baseIn,baseOut;
	char angleIn,angleOut;
	String expression;
	
	Input(int _mode, String exp, char angle_in, char angle_out, int base_in, int base_out) {
		mode=_mode;
		expression=exp;
		baseIn=base_in;
		baseOut=base_out;
		angleIn=angle_in;
		angleOut=angle_out;
	}
}
