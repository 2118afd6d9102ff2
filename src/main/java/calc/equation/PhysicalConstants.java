/*
 * Holds the constant table that EquationFormatter.htmlToExpression substitutes into expressions,
 * plus character sets listing operand and operator characters. constantLabels and constantValues
 * are parallel arrays. Index k from 1 to 40 pairs a label's HTML-style markup with the value
 * string, in decimal or E notation, that is inserted when that constant is used. htmlToExpression
 * reads indices 1 to 40 and never index 0.
 */
package calc.equation;

public class PhysicalConstants {

	/**
	 * Entries are read by fixed index in htmlToExpression, so moving one changes which markup
	 * receives which value; scientificToPower turns an entry like "1.67262158E-27" into a
	 * power-of-ten product.
	 */
	public static String[] constantValues = new String[41];

	/**
	 * Display markup nests <small> inside the subscripts and uses literal Greek characters; slot 0
	 * is left null.
	 */
	public static String[] constantLabels = new String[41];
	static {
		constantLabels[1] = "m<sub><small>p</small></sub>";
		constantLabels[2] = "m<sub><small>n</small></sub>";
		constantLabels[3] = "m<sub><small>e</small></sub>";
		constantLabels[4] = "m<sub><small>\u03bc</small></sub>";
		constantLabels[5] = "a<sub><small>0</small></sub>";
		constantLabels[6] = "<b>h</b>";

		constantLabels[7] = "\u03bc<sub><small>N</small></sub>";
		constantLabels[8] = "\u03bc<sub><small>B</small></sub>";
		constantLabels[9] = "\u0127";
		constantLabels[10] = "\u03b1";
		constantLabels[11] = "r<sub><small>e</small></sub>";

		constantLabels[12] = "\u03bb<sub><small>c</small></sub>";
		constantLabels[13] = "\u03b3<sub><small>p</small></sub>";
		constantLabels[14] = "\u03bb<sub><small>cp</small></sub>";
		constantLabels[15] = "\u03bb<sub><small>cn</small></sub>";

		constantLabels[16] = "R<sub><small>\u221e</small></sub>";
		constantLabels[17] = "<b>u</b>";
		constantLabels[18] = "\u03bc<sub><small>p</small></sub>";
		constantLabels[19] = "\u03bc<sub><small>e</small></sub>";
		constantLabels[20] = "\u03bc<sub><small>n</small></sub>";
		constantLabels[21] = "\u03bc<sub><small> \u03bc</small></sub>";
		constantLabels[22] = "<b>F</b>";
		constantLabels[23] = "<b>e</b>";
		constantLabels[24] = "N<sub><small>A</small></sub>";
		constantLabels[25] = "<b>k</b>";
		constantLabels[26] = "V<sub><small>m</small></sub>";
		constantLabels[27] = "<b>R</b>";
		constantLabels[28] = "C<sub><small>0</small></sub>";
		constantLabels[29] = "C<sub><small>1</small></sub>";
		constantLabels[30] = "C<sub><small>2</small></sub>";
		constantLabels[31] = "\u03c3";
		constantLabels[32] = "\u03b5<sub><small>0</small></sub>";
		constantLabels[33] = "\u03bc<sub><small>0</small></sub>";
		constantLabels[34] = "\u03c6<sub><small>0</small></sub>";
		constantLabels[35] = "<b>g</b>";
		constantLabels[36] = "G<sub><small>0</small></sub>";
		constantLabels[37] = "Z<sub><small>0</small></sub>";
		constantLabels[38] = "<b>t</b>";
		constantLabels[39] = "<b>G</b>";
		constantLabels[40] = "atm";
	}

	static {
		// Slot 0 holds no constant; the constants start at index 1 to line up with constantLabels.
		constantValues[0] = "";
		constantValues[1] = "1.67262158E-27";
		constantValues[2] = "1.67492716E-27";
		constantValues[3] = "9.10938188E-31";
		constantValues[4] = "1.88353109E-28";
		constantValues[5] = "5.291772083E-11";
		constantValues[6] = "6.62606876E-34";

		constantValues[7] = "5.05078317E-27";
		constantValues[8] = "9.27400899E-24";
		constantValues[9] = "1.054571596E-34";
		constantValues[10] = "7.297352533E-3";
		constantValues[11] = "2.817940285E-15";

		constantValues[12] = "2.426310215E-12";
		// Entries without an exponent pass through scientificToPower unchanged apart from
		// localization.
		constantValues[13] = "267522212";
		constantValues[14] = "1.321409847E-15";
		constantValues[15] = "1.319590998E-15";

		constantValues[16] = "10973731.57";
		constantValues[17] = "1.66053873E-27";
		constantValues[18] = "1.410606633E-26";
		constantValues[19] = "-9.28476362E-24";
		constantValues[20] = "-9.662364E-27";
		constantValues[21] = "-4.49044813E-26";
		constantValues[22] = "96485.3415";
		constantValues[23] = "1.602176462E-19";
		constantValues[24] = "6.02214199E23";
		constantValues[25] = "1.3806503E-23";
		constantValues[26] = "0.022413996";
		constantValues[27] = "8.314472";
		constantValues[28] = "299792458";
		constantValues[29] = "3.74177107E-16";
		constantValues[30] = "0.014387752";
		constantValues[31] = "5.6704E-8";
		constantValues[32] = "8.854187817E-12";
		constantValues[33] = "1.256637061E-6";
		constantValues[34] = "2.067833636E-15";
		constantValues[35] = "9.80665";
		constantValues[36] = "7.748091696E-5";
		constantValues[37] = "376.7303135";
		constantValues[38] = "273.15";
		constantValues[39] = "6.673E-11";
		constantValues[40] = "101325";
	}

	/**
	 * Digits one to nine, then zero; digitsWithImaginary adds 'i' for complex input.
	 */
	public static final char[] digits = { '1', '2', '3', '4', '5', '6', '7', '8', '9', '0' };
	public static final char[] digitsWithImaginary = { '1', '2', '3', '4', '5', '6', '7', '8', '9', '0', 'i' };
	/**
	 * Uppercase letters used as single-character tokens plus '~', '%' and '!'; C, E, P, R and Z
	 * are absent, and C, P, R and Z appear among the binary operators below.
	 */
	public static final char[] validTokens = { '~', '%', '!', 'A', 'B', 'D', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O',
			'Q', 'S', 'T', 'U', 'V', 'W', 'X', 'Y' };
	public static final char[] validTokensWithoutTilde = { '%', '!', 'A', 'B', 'D', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M',
			'N', 'O', 'Q', 'S', 'T', 'U', 'V', 'W', 'X', 'Y' };
	/**
	 * 'R' is the root marker that rewriteRoots expands, and 'Z' is what htmlToExpression puts in
	 * place of '%' in graph mode.
	 */
	public static final char[] binaryOperators = { '+', '-', '*', '/', '^', 'P', 'C', 'R', 'Z' };
	/**
	 * The same characters as binaryOperators plus the angle sign that htmlToExpression emits in
	 * complex mode.
	 */
	public static final char[] binaryOperatorsComplex = { '+', '-', '*', '/', '^', 'P', 'R', 'C', 'Z', '\u2220' };

}
