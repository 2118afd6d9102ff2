package calc;

import java.math.BigInteger;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;
import org.apache.commons.math3.fraction.BigFraction;

/**
 * Evaluates an infix expression passed to it as a String using the following algorithm:<br>
 * <ol>
 * 	<li>The infix expression is converted to Reverse Polish/Postfix Notation</li>
 *  <li>The algorithm reads from left to right and pushes all numbers onto a stack</li>
 *  <li>If an operator is detected, the two top elements of the stack are popped, the operator is applied,
 *   and the result is pushed onto the stack</li>
 *  <li>Thus the stack will only have the final result once the end of an expression is reached</li>
 * </ol>
 */
public class InfixCalculator implements Calculator<BigFraction> {
	private BigFraction result;
	
	/**
	 * Evaluates a RPN expression
	 * @param rpnExpression tokens in postfix order
	 * @return the result of the computation
	 */
	private BigFraction evaluateRpn(Vector<String> rpnExpression) {
		// Operands come off the stack in reverse, so for '-', '/', '^', 'P', 'C' and 'Z' the first
		// pop is the right operand.
		Stack<BigFraction> stack = new Stack<>();
		for(int i = 0; i < rpnExpression.size(); i++) {
			if(rpnExpression.elementAt(i).equals("+")) {
				stack.push(stack.pop().add(stack.pop()));
			}
			else if(rpnExpression.elementAt(i).equals("-")) {
				BigFraction temp = stack.pop();
				stack.push(stack.pop().subtract(temp));
			}
			else if(rpnExpression.elementAt(i).equals("*")) {
				stack.push(stack.pop().multiply(stack.pop()));
			}
			else if(rpnExpression.elementAt(i).equals("/")) {
				BigFraction divisor = stack.pop(), dividend = stack.pop();
				if(divisor.equals(BigFraction.ZERO)) {
					throw new ArithmeticException();
				}
				else {
					stack.push(dividend.divide(divisor));
				}
			}
			else if(rpnExpression.elementAt(i).equals("^")) {
				BigFraction exponent = stack.pop().reduce(), base = stack.pop().reduce();
				stack.push(ValueOps.power(base, exponent));
			}
			else if(rpnExpression.elementAt(i).equals("P")) {
				// 'P' is permutations, the falling product from x-y+1 to x. For example, 5P2 = 4*5
				// = 20. Both operands must be non-negative integers with x >= y, and y = 0 gives
				// 1.
				BigFraction y = stack.pop().reduce(), x = stack.pop().reduce();
				if(!y.getDenominator().equals(BigInteger.ONE) || !x.getDenominator().equals(BigInteger.ONE)) {
					throw new ArithmeticException();
				}
				if(y.getNumerator().compareTo(BigInteger.ZERO) < 0 || x.getNumerator().compareTo(BigInteger.ZERO) < 0) {
					throw new ArithmeticException("x and y must be >= 0");
				}
				if(x.compareTo(y) < 0) {
					throw new ArithmeticException();
				}
				stack.push(y.getNumerator().equals(BigInteger.ZERO) ? new BigFraction(BigInteger.ONE) :
					new BigFraction(AngleMath.productRange(x.subtract(y).add(BigInteger.ONE).getNumerator(), x.getNumerator())));
			}
			else if(rpnExpression.elementAt(i).equals("C")) {
				// 'C' is combinations: the same falling product divided by y!. For example, 5C2 =
				// 20/2 = 10.
				BigFraction y = stack.pop().reduce(), x = stack.pop().reduce();
				if(!y.getDenominator().equals(BigInteger.ONE) || !x.getDenominator().equals(BigInteger.ONE)) {
					throw new ArithmeticException();
				}
				if(y.getNumerator().compareTo(BigInteger.ZERO) < 0 || x.getNumerator().compareTo(BigInteger.ZERO) < 0) {
					throw new ArithmeticException("x and y must be >= 0");
				}
				if(x.compareTo(y) < 0) {
					throw new ArithmeticException();
				}
				stack.push(y.getNumerator().equals(BigInteger.ZERO) ? new BigFraction(BigInteger.ONE.divide(AngleMath.factorial(y.getNumerator()))) : 
					new BigFraction(
							AngleMath.productRange(x.subtract(y).add(BigInteger.ONE).getNumerator(), 
									x.getNumerator()).
									divide(AngleMath.factorial(y.getNumerator())))
				);
			}
			else if(rpnExpression.elementAt(i).equals("R")) {
				// 'R' is the root: the left operand is the index and the right operand is the
				// radicand, raised to 1/index. For example, 3R8 = 8^(1/3).
				BigFraction base = stack.pop().reduce(), index = stack.pop().reduce();
				stack.push(ValueOps.power(base, index.reciprocal()));
			}
			else if(rpnExpression.elementAt(i).equals("Z")) {
				// 'Z' is the integer remainder, m mod n, for whole operands only.
				BigFraction n = stack.pop().reduce(), m = stack.pop().reduce();
				if(!n.getDenominator().equals(BigInteger.ONE) || !m.getDenominator().equals(BigInteger.ONE)) {
					throw new ArithmeticException();
				}
				BigInteger mInt = m.getNumerator(), nInt = n.getNumerator();
				stack.push(new BigFraction(mInt.mod(nInt)));
			}
			else {
				// Every token that is not an operator is parsed as a number.
				stack.push(ValueOps.parseValue(rpnExpression.elementAt(i)));
			}
		}
		return stack.pop().reduce();
	}
	
	/**
	 * Converts an infix expression to an equivalent postfix expression.
	 * @param infixExpression the expression in infix notation
	 * @return a Vector of tokens representing a RPN expression
	 */
	private Vector<String> toPostfix(String infixExpression) {
		Vector<String> rpnExpression = new Vector<>();
		Stack<String> stack = new Stack<>();
		Vector<String> token = tokenize(infixExpression);
		// The outer '(' paired with the ')' appended below flushes every pending operator at the
		// end of input.
		stack.push("(");
		token.addElement(")");
		for(int i = 0; i < token.size(); i++) {
			if(!(token.elementAt(i).equals("+") || token.elementAt(i).equals("-") || token.elementAt(i).equals("*") ||
					token.elementAt(i).equals("/")|| token.elementAt(i).equals("^") || token.elementAt(i).equals("P") ||
					token.elementAt(i).equals("C") || token.elementAt(i).equals("R") || token.elementAt(i).equals("Z") ||
					token.elementAt(i).equals("&") || token.elementAt(i).equals("|") || token.elementAt(i).equals("#") ||
					token.elementAt(i).equals("<") || token.elementAt(i).equals(">") ||
					token.elementAt(i).equals("(") || token.elementAt(i).equals(")"))) {
				// '&', '|', '#', '<' and '>' get a precedence here but no case in evaluateRpn, so
				// they reach parseValue as plain tokens.
				rpnExpression.addElement(token.elementAt(i));
			}
			else if(token.elementAt(i).equals("(")) {
				stack.push(token.elementAt(i));
			}
			else if(token.elementAt(i).equals("+") || token.elementAt(i).equals("-") || token.elementAt(i).equals("*") ||
					token.elementAt(i).equals("/") || token.elementAt(i).equals("^") || token.elementAt(i).equals("P") ||
					token.elementAt(i).equals("C") || token.elementAt(i).equals("R") || token.elementAt(i).equals("Z") ||
					token.elementAt(i).equals("&") || token.elementAt(i).equals("|") ||
					token.elementAt(i).equals("<") || token.elementAt(i).equals(">") || token.elementAt(i).equals("#")) {
				// '>=' makes equal precedence left-associative, so "2^3^2" evaluates as (2^3)^2.
				// '(' has precedence 0 and so stops the popping.
				while(precedence(stack.peek().charAt(0)) >= precedence(token.elementAt(i).charAt(0))) {
					rpnExpression.addElement(stack.pop());
				}
				stack.push(token.elementAt(i));
			}
			
			else if(token.elementAt(i).equals(")")) {
				while(!stack.peek().equals("(")) {
					rpnExpression.addElement(stack.pop());
				}
				stack.pop();
			}
		}
		return rpnExpression;
	}
	/**
	 * Converts an operator to an integer based on its level of precedence
	 * @param operator the operator character
	 * @return an int representing the level of precedence (higher int = higher precedence)
	 */
	private static int precedence(char operator) {
		switch(operator) {
			case 'R' :
				return 9;
			case '^' :
				return 8;
			case 'C' :
			case 'P' :
				return 7;
			case '*' :
			case '/' :
			case 'Z' :
				return 6;
			case '+' :
			case '-' :
				return 5;
			case '<' :
			case '>' :
				return 4;
			case '&' :
				return 3;
			case '#' :
				return 2;
			case '|' :
				return 1;
			default :
				return 0;
		}
	}
	
	/**
	 * Tokenizes an infix expression - operators and parentheses become tokens of their own
	 * @param infixExpression the expression in infix notation
	 * @return a Vector of tokens representing infix operators and numbers parseable by parseValue()
	 */
	private Vector<String> tokenize(String infixExpression) {
		Vector<String> tokens = new Vector<>();
		// The delimiters are returned as tokens. Because of this, a marker letter such as 'C' can
		// never be part of a number token.
		StringTokenizer scan = new StringTokenizer(infixExpression, "+-*/^()PCRZ&|#<>", true);
		while(scan.hasMoreTokens()) {
			tokens.addElement(scan.nextToken());
		}
		return tokens;
	}

	@Override
	public void parse(String formula) {
		result = evaluateRpn(toPostfix(formula));
	}

	@Override
	public Double getDoubleValue() {
		return result.doubleValue();
	}

	@Override
	public BigFraction getResult() {
		return result;
	}
}
