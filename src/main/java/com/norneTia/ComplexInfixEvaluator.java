/*
 * Evaluates a marker-free arithmetic expression over complex numbers. The constructor splits the
 * text into operand and operator tokens, reorders them into postfix with an operator stack in
 * infixToPostfix, then runs the postfix list on a value stack in calculateValue; the result is
 * stored once and getResult only returns it. Besides + - * / and ^ it handles the binary letter
 * operators P, C, R and Z, each popping the right operand and then the left.
 */
package com.norneTia;

import java.text.ParseException;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.commons.math.complex.Complex;
import org.apache.commons.math.complex.ComplexFormat;
import org.apache.commons.math.util.MathUtils;

class ComplexInfixEvaluator {
	private String inputExpression;
	private Vector<String> postfix;
	/**
	 * Starts as 0 and is overwritten by the last pop in calculateValue.
	 */
	Complex value;

	ComplexInfixEvaluator(String x) {
		inputExpression = x;
		postfix = new Vector<String>();
		value = new Complex(0, 0);
		infixToPostfix();
		calculateValue();
	}

	Complex getResult() {
		return value;
	}

	private void infixToPostfix() {
		Stack<String> op = new Stack<String>();
		Vector<String> infix = toVector(inputExpression);
		// The '(' pushed first and the ')' appended to the tokens form an outer pair, so reaching
		// the final ')' moves every operator still stacked into postfix.
		op.push("(");
		infix.addElement(")");
		for (int i = 0; i < infix.size(); i++) {
			// Any token that is not an operator or parenthesis, such as "2.5" or "3i", is an
			// operand and goes straight to postfix.
			if (!infix.elementAt(i).equals("+") && !infix.elementAt(i).equals("-") && !infix.elementAt(i).equals("*") &&
					!infix.elementAt(i).equals("/") && !infix.elementAt(i).equals("^") && !infix.elementAt(i).equals("P") &&
					!infix.elementAt(i).equals("C") && !infix.elementAt(i).equals("R") && !infix.elementAt(i).equals("Z") &&
					!infix.elementAt(i).equals("(") && !infix.elementAt(i).equals(")"))
				postfix.addElement(infix.elementAt(i));
			else if (infix.elementAt(i).equals("("))
				op.push(infix.elementAt(i));
			else if (infix.elementAt(i).equals("+") || infix.elementAt(i).equals("-") || infix.elementAt(i).equals("*") ||
					infix.elementAt(i).equals("/") || infix.elementAt(i).equals("^") || infix.elementAt(i).equals("P") ||
					infix.elementAt(i).equals("C") || infix.elementAt(i).equals("R") || infix.elementAt(i).equals("Z")) {
				// Pops while the stacked operator binds at least as tightly; '(' ranks 0 and stops
				// the loop. Equal rank also pops, so operators group left to right: "2^3^2" is
				// (2^3)^2 = 64.
				while (precedence(op.peek().charAt(0)) >= precedence(infix.elementAt(i).charAt(0))) {
					postfix.addElement(op.pop());
				}
				op.push(infix.elementAt(i));
			} else if (infix.elementAt(i).equals(")")) {
				while (!op.peek().equals("("))
					postfix.addElement(op.pop());
				op.pop();
			}
		}
	}

	/**
	 * Z ranks with * and /, P, C and R between those and ^; any other character, '(' included,
	 * gets 0.
	 */
	private static int precedence(char x) {
		int i;
		switch (x) {
			case '+':
				i = 2;
				break;
			case '-':
				i = 2;
				break;
			case '*':
				i = 3;
				break;
			case '/':
				i = 3;
				break;
			case 'P':
				i = 4;
				break;
			case 'C':
				i = 4;
				break;
			case 'R':
				i = 4;
				break;
			case 'Z':
				i = 3;
				break;
			case '^':
				i = 5;
				break;
			default:
				i = 0;
				break;
		}
		return i;
	}

	private static Vector<String> toVector(String x) {
		Vector<String> temp = new Vector<String>();
		// Delimiters come back as tokens of their own, and each run of other characters forms one
		// operand token.
		StringTokenizer st = new StringTokenizer(x, "+-*/^()PCRZ", true);
		while (st.hasMoreTokens()) {
			temp.addElement(st.nextToken());
		}
		return temp;
	}

	/**
	 * x is the right operand, popped first, and y the left, so "8/2" computes y/x = 4.
	 */
	private void calculateValue() {
		Stack<Complex> tempStack = new Stack<Complex>();
		ComplexFormat cf = new ComplexFormat();
		for (int i = 0; i < postfix.size(); i++) {
			Complex temp, x, y;
			if (postfix.elementAt(i).equals("+")) {
				x = tempStack.pop();
				y = tempStack.pop();
				temp = y.add(x);
				tempStack.push(temp);
			} else if (postfix.elementAt(i).equals("-")) {
				x = tempStack.pop();
				y = tempStack.pop();
				temp = y.subtract(x);
				tempStack.push(temp);
			} else if (postfix.elementAt(i).equals("*")) {
				x = tempStack.pop();
				y = tempStack.pop();
				temp = y.multiply(x);
				tempStack.push(temp);
			} else if (postfix.elementAt(i).equals("/")) {
				x = tempStack.pop();
				y = tempStack.pop();
				temp = y.divide(x);
				tempStack.push(temp);
			} else if (postfix.elementAt(i).equals("^")) {
				x = tempStack.pop();
				y = tempStack.pop();
				// With exactly e as base and a pure imaginary exponent b, the result is built as
				// cos b + i sin b through CustomMath with unit 'r' instead of pow.
				if (y.getReal() == Math.E && y.getImaginary() == 0 && x.getReal() == 0) {
					double a = x.getImaginary();
					temp = new Complex(CustomMath.cos(a, 'r'), CustomMath.sin(a, 'r'));
				} else temp = y.pow(x);
				tempStack.push(temp);
			} else if (postfix.elementAt(i).equals("P")) {
				x = tempStack.pop();
				y = tempStack.pop();
				// nPr = n!/(n-r)! for real whole operands; "5P2" gives 120/6 = 20.
				if (x.getImaginary() != 0 || x.getReal() - Math.rint(x.getReal()) != 0 ||
						y.getImaginary() != 0 || y.getReal() - Math.rint(y.getReal()) != 0)
					throw new ArithmeticException();
				temp = new Complex(Math.rint(MathUtils.factorialDouble((int) y.getReal()) /
						MathUtils.factorialDouble((int) (y.getReal() - x.getReal()))), 0);
				tempStack.push(temp);
			} else if (postfix.elementAt(i).equals("C")) {
				x = tempStack.pop();
				y = tempStack.pop();
				// nCr = n!/((n-r)! r!); "5C2" gives 120/(6*2) = 10.
				if (x.getImaginary() != 0 || x.getReal() - Math.rint(x.getReal()) != 0 ||
						y.getImaginary() != 0 || y.getReal() - Math.rint(y.getReal()) != 0)
					throw new ArithmeticException();
				temp = new Complex(Math.rint(MathUtils.factorialDouble((int) y.getReal()) /
						(MathUtils.factorialDouble((int) (y.getReal() - x.getReal())) *
								MathUtils.factorialDouble((int) x.getReal()))), 0);
				tempStack.push(temp);
			} else if (postfix.elementAt(i).equals("R")) {
				x = tempStack.pop();
				y = tempStack.pop();
				// The left operand is the root degree: "3R8" gives 8^(1/3) = 2.
				temp = x.pow((new Complex(1, 0)).divide(y));
				tempStack.push(temp);
			} else if (postfix.elementAt(i).equals("Z")) {
				x = tempStack.pop();
				y = tempStack.pop();
				// Remainder of the operands narrowed to int, e.g. "7Z3" gives 1; a zero right
				// operand throws ArithmeticException from the int %.
				if (x.getImaginary() != 0 || x.getReal() - Math.rint(x.getReal()) != 0 ||
						y.getImaginary() != 0 || y.getReal() - Math.rint(y.getReal()) != 0)
					throw new ArithmeticException();
				temp = new Complex(Math.rint((int) y.getReal() % (int) x.getReal()), 0);
				tempStack.push(temp);
			} else {
				try {
					// A token holding 'i' is an imaginary literal such as "3i", so "0+" is put in
					// front to give the real-plus-imaginary form ComplexFormat.parse reads.
					if (postfix.elementAt(i).indexOf('i') == -1)
						tempStack.push(cf.parse(postfix.elementAt(i)));
					else
						tempStack.push(cf.parse("0+" + (String) postfix.elementAt(i)));
				} catch (ParseException e) {
					// Nothing is pushed on a parse failure, so a later operator or the final pop
					// may find the stack short and throw EmptyStackException.
					Global.errorMsg = 2;
				}
			}
		}
		value = tempStack.pop();
	}
}
