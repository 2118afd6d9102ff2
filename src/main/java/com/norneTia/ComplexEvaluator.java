/*
 * Turns a typed calculator expression into a complex number in two passes. optimize rewrites the
 * text: function names become single marker letters, implied '1' and '*' are inserted around 'i',
 * digits and parentheses, postfix '!' and '%' are moved in front of a parenthesized operand, and 0
 * is put before a bare '.' or before a minus that opens the expression or a parenthesis. simplify
 * then keeps taking the leftmost marker, evaluates its argument with ComplexInfixEvaluator,
 * applies the function and writes the value back as text, until no marker is left. getResult gives
 * that text to ComplexInfixEvaluator once more for the final value.
 */
package com.norneTia;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.Stack;

import org.apache.commons.math.complex.Complex;
import org.apache.commons.math.complex.ComplexFormat;

class ComplexEvaluator {
	/**
	 * Passed unchanged to the CustomMath trigonometric, inverse and argument calls and to nested
	 * evaluators.
	 */
	private char angleUnit;
	/**
	 * Marker-free text left by simplify, which getResult evaluates and getSimplifiedExp returns as
	 * is.
	 */
	private String outputExpression;
	/**
	 * Output of optimize and input of simplify; the private constructor sets it directly so a
	 * nested argument is not optimized a second time.
	 */
	private String optimized;
	private String inputExpression;

	/**
	 * Both passes run here, so an expression that optimize or simplify rejects throws from the
	 * constructor rather than from getResult.
	 */
	ComplexEvaluator(String input_expression, char angle_unit) {
		inputExpression = input_expression;
		angleUnit = angle_unit;
		optimize();
		simplify();
	}

	/**
	 * Called only from simplify for an argument that still holds markers; that text is already
	 * optimized, so only simplify runs.
	 */
	private ComplexEvaluator(char angle_unit, String optimized_expression) {
		angleUnit = angle_unit;
		optimized = optimized_expression;
		simplify();
	}

	/**
	 * Parses and evaluates the simplified text again on every call.
	 */
	Complex getResult() {
		return new ComplexInfixEvaluator(outputExpression).getResult();
	}

	String getSimplifiedExp() {
		return outputExpression;
	}

	private void optimize() {
		String x = inputExpression;
		char[] digits = {'1', '2', '3', '4', '5', '6', '7', '8', '9', '0', 'i'};
		char[] letters = {'%', '!', 'A', 'B', 'D', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M',
				'N', 'O', 'Q', 'S', 'U', 'T', 'V', 'W', 'X', 'Y'};
		char[] operators = {'+', '-', '*', '/', '^', 'P', 'R', 'C', 'Z'};
		// Longer names go first because shorter ones sit inside them: replacing "sin" before
		// "asinh" would leave "aAh".
		x = x.replace("asinh", "S").replace("acosh", "T").replace("atanh", "U").replace("sinh", "F")
				.replace("cosh", "G").replace("tanh", "H").replace("asin", "I").replace("acos", "J")
				.replace("atan", "K").replace("sin", "A").replace("cos", "B").replace("tan", "D")
				.replace("ln", "L").replace("log10", "M").replace("exp", "N").replace("abs", "O")
				.replace("arg", "Q");
		char[] numbers = {'1', '2', '3', '4', '5', '6', '7', '8', '9', '0'};
		// This makes a bare 'i' the number token "1i", which ComplexInfixEvaluator reads as 0+1i.
		if (x.charAt(0) == 'i')
			x = new StringBuffer(x).insert(0, '1').toString();  // insert 1 as the first element
		int i;
		// The loop inserts while it scans, so after an insert the shifted 'i' is checked again
		// next step: "2+i" becomes "2+1i", and "i2" (already "1i2") becomes "1i*2".
		for (i = 1; i < x.length(); i++) {
			if (x.charAt(i) == 'i' && x.charAt(i - 1) == '.' || x.charAt(i) == '.' && x.charAt(i - 1) == 'i'
					|| x.charAt(i) == '!' && x.charAt(i - 1) == 'i' || x.charAt(i) == '%' && x.charAt(i - 1) == 'i')
				throw new ArithmeticException();  // reject 'i' next to '.', or 'i' followed by '!' or '%'
			if (x.charAt(i) == 'i' && !hasElement(numbers, x.charAt(i - 1)))
				x = new StringBuffer(x).insert(i, '1').toString();  // insert 1 before 'i'
			// Anything after 'i' other than an operator or ')' means a product, such as a digit,
			// '(' or a marker letter.
			if (!hasElement(operators, x.charAt(i)) && x.charAt(i) != ')' && x.charAt(i - 1) == 'i')
				x = new StringBuffer(x).insert(i, '*').toString();  // insert '*' after 'i'
		}
		if (x.charAt(0) == '.')
			x = new StringBuffer(x).insert(0, '0').toString();  // insert 0 as the first element
		// Gives each '.' a leading digit, e.g. "3+.5" becomes "3+0.5"; 'i' counts as a digit in
		// this check.
		for (i = 1; i < x.length(); i++) {
			if (x.charAt(i) == '.' && !hasElement(digits, x.charAt(i - 1)))
				x = new StringBuffer(x).insert(i, '0').toString();  // insert 0 before '.'
		}
		// Rewrites postfix '!' and '%' as prefix markers. Trace "5!": ')' is inserted giving
		// "5)!", the backward scan puts '(' in front giving "(5)!", findLeftParantheses finds
		// index 0, and the '!' is removed and reinserted there, giving "!(5)", which simplify
		// handles like a function.
		for (i = 0; i < x.length(); i++) {
			char temp = x.charAt(i);
			if (temp == '!' || temp == '%') {
				if (x.charAt(i - 1) != ')') {
					x = new StringBuffer(x).insert(i, ')').toString();
					i++;
					// Starts at the last operand character and walks left over digits, 'i' and
					// '.', opening the parenthesis just after the first other character or at
					// index 0.
					for (int j = i-2; ; j--) {
						if (j == -1 || !(hasElement(digits, x.charAt(j)) || x.charAt(j) == '.')) {
							x = new StringBuffer(x).insert(j + 1, '(').toString();
							i++;
							break;
						}
					}
				}  // wrap the operand before '!/%' in parentheses
				// pos is the '(' matching the ')' at i-1, so an operand already in parentheses,
				// such as "(2+3)!", moves as a whole to "!(2+3)".
				int pos = findLeftParantheses(x, i-1);
				x = new StringBuffer(x).replace(i, i+1, "").toString();
				if (temp == '!')
					x = new StringBuffer(x).insert(pos,'!').toString();
				else if (temp == '%')
					x = new StringBuffer(x).insert(pos,'%').toString();
			}
		}
		// Makes implied products explicit, e.g. "2A(30)" becomes "2*A(30)" and "(1)(2)" becomes
		// "(1)*(2)"; 'i' counts as a digit and the letter set includes the '!' and '%' markers.
		for (i = 0; i < x.length() - 1; i++) {
			if ((hasElement(digits, x.charAt(i)) && x.charAt(i + 1) == '(') ||
					(x.charAt(i) == ')' && hasElement(digits, x.charAt(i + 1))) ||
					(hasElement(digits, x.charAt(i)) && hasElement(letters, x.charAt(i + 1))) ||
					(x.charAt(i) == ')' && hasElement(letters, x.charAt(i + 1))) ||
					(x.charAt(i) == ')' && x.charAt(i + 1) == '('))
				x = new StringBuffer(x).insert(i + 1, '*').toString();  // insert '*'
		}
		if (x.charAt(0) == '-')
			x = new StringBuffer(x).insert(0, '0').toString(); // insert 0 as the first element
		// "(-2)" becomes "(0-2)" because ComplexInfixEvaluator pops two operands for every '-'.
		for (i = 0; i < x.length() - 1; i++) {
			if (x.charAt(i) == '(' && x.charAt(i+1) == '-')
				x = new StringBuffer(x).insert(i+1, '0').toString();
		}
		optimized = x;
	}

	/**
	 * Each pass replaces one marker and its parenthesized argument by the argument's value after
	 * the function is applied. For "O(0-3)*2" the argument "(0-3)" evaluates to -3, abs gives 3,
	 * and "O(0-3)" is replaced by that value in parentheses.
	 */
	private void simplify() {
		int startPos = 0;
		String x = optimized;
		// English locale and a pattern without grouping write results with '.' and no separators,
		// with at most 15 fraction digits, matching the number form the rest of the text uses.
		DecimalFormat f = (DecimalFormat) NumberFormat.getNumberInstance(Locale.ENGLISH);
		f.applyPattern("0.###############");
		ComplexFormat cf = new ComplexFormat(f);

		while (true) {
			// Leftmost marker at or after startPos; startPos is not reset because the text before
			// it holds no markers.
			startPos = minPos(x.indexOf("A", startPos), x.indexOf("B", startPos), x.indexOf("D", startPos),
					x.indexOf("F", startPos), x.indexOf("G", startPos), x.indexOf("H", startPos),
					x.indexOf("I", startPos), x.indexOf("J", startPos), x.indexOf("K", startPos),
					x.indexOf("L", startPos), x.indexOf("M", startPos), x.indexOf("N", startPos),
					x.indexOf("O", startPos), x.indexOf("Q", startPos), x.indexOf("S", startPos),
					x.indexOf("T", startPos), x.indexOf("U", startPos), x.indexOf("V", startPos),
					x.indexOf("W", startPos), x.indexOf("X", startPos), x.indexOf("Y", startPos),
					x.indexOf("!", startPos), x.indexOf("%", startPos));
			if (startPos == -1) {
				outputExpression = x;
				break;
			}
			// Expects '(' right after the marker; endPos is its matching ')', so tempStr is the
			// argument with its parentheses.
			int endPos = findRightParantheses(x, startPos + 1);
			String tempStr = x.substring(startPos + 1, endPos + 1);
			// An argument with markers of its own, such as "A(B(0))", is simplified first by a
			// nested evaluator, because ComplexInfixEvaluator reads only numbers and operators.
			if (tempStr.indexOf("A") != -1 || tempStr.indexOf("B") != -1 || tempStr.indexOf("D") != -1 ||
					tempStr.indexOf("F") != -1 || tempStr.indexOf("G") != -1 || tempStr.indexOf("H") != -1 ||
					tempStr.indexOf("I") != -1 || tempStr.indexOf("J") != -1 || tempStr.indexOf("K") != -1 ||
					tempStr.indexOf("L") != -1 || tempStr.indexOf("M") != -1 || tempStr.indexOf("N") != -1 ||
					tempStr.indexOf("O") != -1 || tempStr.indexOf("Q") != -1 || tempStr.indexOf("S") != -1 ||
					tempStr.indexOf("T") != -1 || tempStr.indexOf("U") != -1 || tempStr.indexOf("V") != -1 ||
					tempStr.indexOf("W") != -1 || tempStr.indexOf("X") != -1 || tempStr.indexOf("Y") != -1 ||
					tempStr.indexOf("!") != -1 || tempStr.indexOf("%") != -1)
				tempStr = new ComplexEvaluator(angleUnit, tempStr).getSimplifiedExp();
			Complex temp = new ComplexInfixEvaluator(tempStr).getResult();
			switch (x.charAt(startPos)) {
				case 'A':
					temp = CustomMath.sin(temp, angleUnit);
					break;
				case 'B':
					temp = CustomMath.cos(temp, angleUnit);
					break;
				case 'D':
					temp = CustomMath.tan(temp, angleUnit);
					break;
				case 'I':
					temp = CustomMath.asin(temp, angleUnit);
					break;
				case 'J':
					temp = CustomMath.acos(temp, angleUnit);
					break;
				case 'K':
					temp = CustomMath.atan(temp, angleUnit);
					break;
				case 'L':
					temp = temp.log();
					break;
				case 'M':
					// log10 z = ln z * log10(e), e.g. ln 100 ≈ 4.6052 times 0.4343 gives 2.
					temp = temp.log().multiply(new Complex(Math.log10(Math.E), 0));
					break;
				case 'N':
					temp = temp.exp();
					break;
				case 'O':
					temp = new Complex(temp.abs(), 0);
					break;
				case 'Q':
					temp = new Complex(CustomMath.argument(temp, angleUnit), 0);
					break;
				case 'F':
					temp = temp.sinh();
					break;
				case 'G':
					temp = temp.cosh();
					break;
				case 'H':
					temp = temp.tanh();
					break;
				case 'S':
					// asinh z = ln(z + sqrt(z^2 + 1)), the square root taken as a power of 0.5.
					temp = temp.add(
							(temp.multiply(temp).add(new Complex(1, 0))).pow(new Complex(0.5, 0))
					).log();
					break;
				case 'T':
					// acosh z = ln(z + sqrt(z+1)*sqrt(z-1)).
					temp = temp.add(
							temp.add(new Complex(1, 0)).pow(new Complex(0.5, 0))
									.multiply(temp.subtract(new Complex(1, 0)).pow(new Complex(0.5, 0)))
					).log();
					break;
				case 'U':
					// atanh z = (ln(1+z) - ln(1-z)) / 2.
					temp = new Complex(0.5, 0).multiply(
							new Complex(1, 0).add(temp).log()
									.subtract((new Complex(1, 0).subtract(temp)).log())
					);
					break;
				case '!':
					// Only a real whole number passes; 4.5 or 2i throw, and the value is then
					// narrowed to int for CustomMath.factorial.
					if (temp.getImaginary() != 0 ||
							temp.getReal() - Math.rint(temp.getReal()) != 0)
						throw new ArithmeticException();
					temp = new Complex(CustomMath.factorial((int) temp.getReal()), 0);
					break;
				case '%':
					if (temp.getImaginary() != 0)
						throw new ArithmeticException();
					// Only the real part is scaled, e.g. 50% becomes 0.5.
					temp = new Complex(temp.getReal() * 0.01, 0);
					break;
			}
			// A negative value is written as "(0-...)" because there is no unary minus; replace
			// covers every copy of the same marker text, and each copy has the same value.
			if (temp.getReal() < 0)
				x = x.replace(x.substring(startPos, endPos + 1), "(0" + cf.format(temp) + ")");
			else
				x = x.replace(x.substring(startPos, endPos + 1), "(" + cf.format(temp) + ")");
		}
	}

	/**
	 * Scans right from startPos, which should be the '(' to match, with '#' as bottom sentinel,
	 * stopping once every pushed '(' is popped and returning the index of that ')'. For
	 * "A(2*(1+1))" from index 1 it returns 9; an unmatched '(' reads past the end and throws
	 * StringIndexOutOfBoundsException.
	 */
	private static int findRightParantheses(String x, int startPos) {
		int pos = startPos;
		Stack<Character> tempStack = new Stack<Character>();
		tempStack.push('#');
		char temp;
		do {
			temp = x.charAt(pos++);
			if (temp == ')')
				tempStack.pop();
			else if (temp == '(')
				tempStack.push('(');
		} while (tempStack.peek() != '#');
		return pos - 1;
	}

	/**
	 * Mirror of findRightParantheses scanning left from a ')' to its matching '('; for "(5)" from
	 * index 2 it returns 0.
	 */
	private static int findLeftParantheses(String x, int endPos) {
		int pos = endPos;
		Stack<Character> tempStack = new Stack<Character>();
		tempStack.push('#');
		char temp;
		do {
			temp = x.charAt(pos--);
			if (temp == '(')
				tempStack.pop();
			else if (temp == ')')
				tempStack.push(')');
		} while (tempStack.peek() != '#');
		return pos + 1;
	}

	/**
	 * Smallest argument that is not -1, or -1 when all are -1 and no marker is left; (7, -1, 3)
	 * gives 3.
	 */
	private static int minPos(int... x) {
		int min = Integer.MAX_VALUE;
		for (int i = 0; i < x.length; i++) {
			if (x[i] < min && x[i] != -1)
				min = x[i];
		}
		if (min == Integer.MAX_VALUE)
			min = -1;
		return min;
	}

	private boolean hasElement(char[] x, char k) {
		boolean z;
		for (int i = 0; i < x.length; i++) {
			if (x[i] == k) {
				z = true;
				return z;
			}
		}
		z = false;
		return z;
	}
}
