/*
 * Keeps the calculator's shared state as static fields that the activities read and write
 * directly: error and mode codes, memory registers, matrix and equation work data, graph functions
 * and display settings. initialise resets the transient flags and work values, builds the number
 * patterns and limit through the setMax helpers, then applies stored settings it receives as
 * strings.
 */
package com.norneTia;

import android.view.View;

class Global {
	//global constants
	final static int NO_ERROR = 0, MATH_ERROR = 1, SYNTAX_ERROR = 2, NOINPUT_ERROR = 3, MISC_ERROR = 4, STACKOVERFLOW_ERROR = 5;
	/**
	 * Mode identifiers held in mode; GraphInput switches mode to GRAPH while the calculator edits
	 * a function and restores the earlier mode afterwards.
	 */
	final static int COMP = 1, COMPLEX = 2, BASEIN = 3, MATRIX = 4, EQUATION = 5, ANGLECONVERT = 6, BASECONVERT = 7, GRAPH = 8;
	final static int MAT_INITIALISE = 1, MAT_DIMENSION = 2, MAT_DATA = 3, MAT_SELECTMATRIX = 4, MAT_TRANSPOSE = 5, MAT_INVERSE = 6;
	final static int EQUATION_LINEAR = 1, EQUATION_POLYNOMIAL = 2;
	final static boolean fullVersion = false;
	
	//global variables
	static int mode, errorMsg, multpileInput;
	static double resultLimit, resultMinLimit, debugDouble;
	static String pattern, patternScientific, Ans, M, M1, M2, M3, M4, M5, M6, M7, M8, M9, debug;
	static View view;
	static char angleUnit;
	/**
	 * Each graph function is kept twice: the plain form is the converted expression for plotting,
	 * the Raw form is HTML markup for display.
	 */
	static String fx = "", gx = "", hx = "", fxRaw = "", gxRaw = "", hxRaw = "";
	static boolean fxValid = false, gxValid = false, hxValid = false;
	static boolean shiftState, hypState, fractionState, remaindermodulo, vibrate, longclick, keepscreenon, fullscreen, errorState, menuMode, calculatedState, matrixInputState;
	static String[][] matA, matB, matC, matAns;
	static char currentMatrix;
	static int maxRow, maxColumn, currentRow, currentColumn, colAns, rowAns, colA, rowA, colB, rowB, colC, rowC;
	static boolean isInitialiseA, isInitialiseB, isInitialiseC, isAnsMat;
	static int baseIn, baseOut;
	/**
	 * Holds view ids of buttons to disable; an empty array disables none.
	 */
	static int[] disabledButtons;
	static int selectResetMenu, displayStartRow, displayStartColumn, matrixOperation, tempInt1, tempMode;
	static boolean isDialogKeyPressed;
	static int equationDimension, equationType;
	static boolean isInitialiseEquation, equationDimensionChoiceState, equationTypeChoiceState;
	static String[] equationAns;
	static String temp, Mtemp;

	/**
	 * Builds "0." plus one '#' per digit, e.g. 3 gives "0.###"; zero or a negative count leaves
	 * "0.".
	 */
	static void setMaxFractionalDigit(int digit) {
		pattern = "0.";
		for (int i = 0; i < digit; i++) {
			pattern += "#";
		}
	}
	static void setMaxFractionalDigitScientific(int digit) {
		patternScientific = "0.";
		for (int i = 0; i < digit; i++) {
			patternScientific += "#";
		}
	}

	/**
	 * Parses "1.0E" plus the digit count, so 10 gives 1.0E10 and -2 gives 0.01.
	 */
	static void setMaxWholeDigit(int digit) {
		String tempMax = "1.0E" + digit;
		resultLimit = Double.valueOf(tempMax);
	}

	/**
	 * _mode and _base must parse as integers and _angleUnit must be non-empty, otherwise an
	 * exception is thrown with only part of the state set.
	 */
	static void initialise(String _mode, String _angleUnit, String _base, String _vibrate, String _longclick, String _remaindermodulo, String _keepscreenon,
			String _fullscreen, String _M, String _M1, String _M2, String _M3, String _M4, String _M5, String _M6, String _M7,
			String _M8, String _M9, String _Ans) {
		//Set some global variables
		errorState = false;
		menuMode = false;
		matrixInputState = false;
		calculatedState = false;
		shiftState = false;
		hypState = false;
		fractionState = false;
		M = _M;
		M1 = _M1;
		M2 = _M2;
		M3 = _M3;
		M4 = _M4;
		M5 = _M5;
		M6 = _M6;
		M7 = _M7;
		M8 = _M8;
		M9 = _M9;
		Ans = _Ans;
		temp = "0";
		Mtemp = "0";
		isInitialiseEquation = false;
		isInitialiseA = false;
		isInitialiseB = false;
		isInitialiseC = false;
		matrixOperation = 0;
		disabledButtons = new int[0];
		selectResetMenu = 0;
		resultMinLimit = 0.001;
		setMaxWholeDigit(10);
		setMaxFractionalDigit(10);
		setMaxFractionalDigitScientific(10);
		//Apply the stored settings
		angleUnit = _angleUnit.charAt(0);
		mode = Integer.valueOf(_mode);
		resultLimit = 1E10;
		// Boolean.valueOf yields true only for "true" in any letter case; anything else, null
		// included, gives false.
		remaindermodulo = Boolean.valueOf(_remaindermodulo);
		baseIn = baseOut = Integer.valueOf(_base);
		vibrate = Boolean.valueOf(_vibrate);
		longclick = Boolean.valueOf(_longclick);
		keepscreenon = Boolean.valueOf(_keepscreenon);
		fullscreen = Boolean.valueOf(_fullscreen);
	}
}
