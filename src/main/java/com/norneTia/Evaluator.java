/*
 * Evaluates a calculator expression in two passes. optimize rewrites the text: function names
 * become single letters, bare decimals gain a leading zero, postfix ! and % move in front of a
 * parenthesized operand, implied products get an explicit *, and unary minus becomes subtraction
 * from zero. simplify then repeatedly finds the leftmost function letter, evaluates its
 * parenthesized operand (recursing for nested functions), applies the function and splices the
 * number back in. What remains is plain arithmetic, which getResult hands to InfixEvaluator; the
 * angle unit is passed on to the trigonometric functions.
 */
package com.norneTia;

import java.util.Stack;

import org.apache.commons.math.util.MathUtils;

/**
 * 
 * Evaluator first get an expression in infix notation and optimize it by changing the expression to ease the final calculation.
 * Then, the optimized expression is simplified using all the custom expression evaluating class.
 * 
 *
 */
class Evaluator {
	
	private String optimized;
	private String outputExpression;
	private String inputExpression;
	private char angleUnit;
	
	Evaluator(String input_expression, char angle_unit) {
		inputExpression = input_expression;
		angleUnit = angle_unit;
		optimize();
		simplify();
	}
	
	/**
	 * Used only for recursion from simplify: the operand text is already optimized, so optimize is
	 * skipped.
	 */
	private Evaluator(char angle_unit, String optimized_expression) {
		angleUnit = angle_unit;
		optimized = optimized_expression;
		simplify();
	}
	
	double getResult() {
		InfixEvaluator temp=new InfixEvaluator(outputExpression);
		return temp.getResult();

	}
	
	String getSimplifiedExp() {
		return outputExpression;
	}
	
	private void optimize() {
		String x = inputExpression;
		
		// Lets replace functions by single letters first:
		// A-sin,B-cos,D-tan,F-sinh,G-cosh,H-tanh,
		// I-asin,J-acos,K-atan,S-asinh,T-acosh,U-atanh,L-ln,M-log10,
		// N-exp,O-abs
		char[] digits={'1','2','3','4','5','6','7','8','9','0'};
		char[] trig={'%','!','A','B','D','F','G','H','I','J','K','L','M','N','O','Q','S','T','U','V','W','X','Y'};
		// Longer names are replaced first; if sin were replaced before asinh, asinh would become
		// aAh and never match the S rule.
		x = x.replace("asinh","S");
		x = x.replace("acosh","T");
		x = x.replace("atanh","U");
		x = x.replace("sinh","F");
		x = x.replace("cosh","G");
		x = x.replace("tanh","H");
		x = x.replace("asin","I");
		x = x.replace("acos","J");
		x = x.replace("atan","K");
		x = x.replace("sin","A");
		x = x.replace("cos","B");
		x = x.replace("tan","D");
		x = x.replace("ln","L");
		x = x.replace("log10","M");
		x = x.replace("exp","N");
		x = x.replace("abs","O");

		//A leading '.value' becomes '0.value'
		if (x.charAt(0) == '.')
			x = new StringBuffer(x).insert(0, '0').toString();
		
		int i;
		//when . is present after symbols
		for (i = 0; i < x.length(); i++) {
			// A dot not preceded by a digit, as in 3*.5 or (.5, gets a 0 inserted before it; the
			// loop then meets the dot again one position later, now after a digit. Index 0 cannot
			// reach this check with a dot, because the leading-dot step above already put a 0
			// there.
			if (x.charAt(i) == '.') {
					if (hasElement(digits, x.charAt(i - 1))==false) {
						x = new StringBuffer(x).insert(i, '0').toString();
					}
			}
		}
		
		
		//discover the postfix %(/100) and !(factorial) operators
		for (i = 0; i < x.length(); i++) {
			char temp = x.charAt(i);
			if (temp == '!' || temp == '%') {
				// For 3+5! a closing parenthesis is inserted before the operator, and a walk left
				// over digits and dots places the opening one, giving 3+(5)!. The operator is then
				// removed and reinserted at the matching opening parenthesis, giving 3+!(5).
				if (x.charAt(i - 1) != ')') {
					x = new StringBuffer(x).insert(i, ')').toString();
					i=i+1;   //move to the next position
					// wrap the preceding number in parentheses
					for (int j=i-2;;j--) {
						if (j != -1 && (hasElement(digits, x.charAt(j)) || x.charAt(j)=='.')) {
							continue;
						}
						x = new StringBuffer(x).insert(j+1, '(').toString();
						i=i+1;
						break;
					}
				}
				// move the postfix operator in front of its parenthesized operand

				int pos = findLeftParantheses(x, i - 1);
				x = new StringBuffer(x).replace(i, i + 1, "").toString();;
				
				if (temp == '!')
					x = new StringBuffer(x).insert(pos, '!').toString();
				else if (temp == '%')
					x = new StringBuffer(x).insert(pos, '%').toString();
			}
		}
		
		for (i=0;i<x.length()-1;i++) {
				// Adds * for implied products: 2(3) becomes 2*(3), (2)3 becomes (2)*3, 2A(30)
				// becomes 2*A(30), and )( becomes )*(. x grows inside the loop, so the bound
				// re-reads its length on each pass.
				if ((hasElement(digits,x.charAt(i)) && x.charAt(i+1)=='(') ||
					 (x.charAt(i)==')' && hasElement(digits,x.charAt(i+1))) ||
					 (hasElement(digits,x.charAt(i)) && hasElement(trig,x.charAt(i+1))) ||
					 (x.charAt(i)==')' && hasElement(trig,x.charAt(i+1))) ||
					 (x.charAt(i)==')' && x.charAt(i+1)=='(' )
					){
					x = new StringBuffer(x).insert(i+1, '*').toString();
				}
		}
		// A leading minus, and a minus right after an opening parenthesis below, become 0-, so
		// InfixEvaluator only ever meets minus as a binary operator.
		if (x.charAt(0) == '-') {
			x = new StringBuffer(x).insert(0, '0').toString();
		}
		
		for (i=0;i<x.length()-1;i++) {
			if (x.charAt(i)=='(' && x.charAt(i+1)=='-') {
				x = new StringBuffer(x).insert(i+1, '0').toString();;
			}
		}
		optimized = x;
	}
	
	private void simplify() {
		int startPos=0;  // prefix operators are discovered from left
		String x = optimized;
		InfixEvaluator temp;
		int endPos;
		while (true) {
			// Finds the leftmost remaining operator at or after startPos, or -1 when none is left.
			// Keeping startPos between passes is valid because everything before it has already
			// been replaced by numbers.
			startPos = minPos(x.indexOf("A", startPos), x.indexOf("B", startPos),
					x.indexOf("D", startPos), x.indexOf("F", startPos),
					x.indexOf("G", startPos), x.indexOf("H", startPos),
					x.indexOf("I", startPos), x.indexOf("J", startPos),
					x.indexOf("K", startPos), x.indexOf("L", startPos),
					x.indexOf("M", startPos), x.indexOf("N", startPos),
					x.indexOf("O", startPos), x.indexOf("Q", startPos),
					x.indexOf("S", startPos), x.indexOf("T", startPos),
					x.indexOf("U", startPos), x.indexOf("V", startPos),
					x.indexOf("W", startPos), x.indexOf("X", startPos),
					x.indexOf("Y", startPos),x.indexOf("!", startPos),
					x.indexOf("%", startPos));
			
			if (startPos == -1) {
				break;
			}
			
			// find the parenthesis closing the operand of the operator at startPos;
			// nested operators inside it are simplified recursively
			endPos=findRightParantheses(x, startPos + 1);
			// The operand includes both parentheses; for A(2*(3)) it is (2*(3)).
			String tempStr = x.substring(startPos + 1, endPos + 1);
			if (tempStr.indexOf("A")!=-1 || tempStr.indexOf("B")!=-1 ||
				tempStr.indexOf("D")!=-1 || tempStr.indexOf("F")!=-1 ||
				tempStr.indexOf("G")!=-1 || tempStr.indexOf("H")!=-1 ||
				tempStr.indexOf("I")!=-1 || tempStr.indexOf("J")!=-1 ||
				tempStr.indexOf("K")!=-1 || tempStr.indexOf("L")!=-1 ||
				tempStr.indexOf("M")!=-1 || tempStr.indexOf("N")!=-1 ||
				tempStr.indexOf("O")!=-1 || tempStr.indexOf("Q")!=-1 ||
				tempStr.indexOf("S")!=-1 || tempStr.indexOf("T")!=-1 ||
				tempStr.indexOf("U")!=-1 || tempStr.indexOf("V")!=-1 ||
				tempStr.indexOf("W")!=-1 || tempStr.indexOf("X")!=-1 ||
				tempStr.indexOf("Y")!=-1 || tempStr.indexOf("!")!=-1 ||		
				tempStr.indexOf("%")!=-1) {
				tempStr = new Evaluator(angleUnit, tempStr).getSimplifiedExp();
			}
			temp=new InfixEvaluator(tempStr);
			double temp1 = temp.getResult();
			switch(x.charAt(startPos)) {
			case 'A':
				temp1 = CustomMath.sin(temp1, angleUnit);
				break;
			case 'B':
				temp1 = CustomMath.cos(temp1, angleUnit);
				break;
			case 'D':
				temp1 = CustomMath.tan(temp1, angleUnit);
				break;
			case 'F':
				temp1 = Math.sinh(temp1);
				break;
			case 'G':
				temp1 = Math.cosh(temp1);
				break;
			case 'H':
				temp1 = Math.tanh(temp1);
				break;
			case 'I':
				temp1 = CustomMath.asin(temp1, angleUnit);
				break;
			case 'J':
				temp1 = CustomMath.acos(temp1, angleUnit);
				break;
			case 'K':
				temp1 = CustomMath.atan(temp1, angleUnit);
				break;
			case 'S':
				// S, T and U are the inverse hyperbolic functions written with natural logarithms:
				// asinh x = ln(x+sqrt(x^2+1)), acosh x = ln(x+sqrt(x^2-1)), atanh x = 0.5
				// ln((1+x)/(1-x)).
				temp1 = Math.log(Math.sqrt(temp1 * temp1 + 1)+temp1);
				break;
			case 'T':
				temp1 = Math.log(Math.sqrt(temp1 * temp1 - 1)+temp1);
				break;
			case 'U':
				temp1 = 0.5 * Math.log((1+temp1)/(1-temp1));
				break;
			case 'L':
				temp1 = Math.log(temp1);
				break;
			case 'M':
				temp1 = Math.log10(temp1);
				break;
			case 'N':
				temp1 = Math.exp(temp1);
				break;
				
			case 'O':
				temp1 =Math.abs(temp1);
				break;
				
			case '!':
				// Factorial accepts only whole numbers; 2.5! throws ArithmeticException.
				if(temp1-Math.rint(temp1)!=0) throw new ArithmeticException();
				temp1 = MathUtils.factorialDouble((int) temp1);
				break;
				
			case '%':
				temp1 = temp1 / 100;
				break;
			}
			// Domain errors, such as ln of a negative number, and overflow surface here as
			// ArithmeticException rather than being spliced into the text.
			if(Double.isNaN(temp1) || Double.isInfinite(temp1)) throw new ArithmeticException();
			tempStr = String.valueOf(temp1);
			// Scientific notation is rewritten into operators InfixEvaluator handles: 1.0E-5
			// becomes 1.0*10^(0-5) and 1.0E10 becomes 1.0*10^(10).
			if(tempStr.indexOf("E")!=-1) {
				tempStr=tempStr.replace("E-", "*10^(0-");
				tempStr=tempStr.replace("E", "*10^(");
				tempStr=new StringBuffer(tempStr).append(")").toString();
			}  
			// Results go back in parentheses, and a negative one such as -0.5 becomes (0-0.5) so
			// it is not read as a unary minus. String.replace swaps every identical copy of the
			// operator call at once; all copies evaluate to the same value.
			if(temp1<0)
				x = x.replace(x.substring(startPos, endPos+1),"(0"+tempStr+")");
			else 
				x = x.replace(x.substring(startPos, endPos+1),"("+tempStr+")");
		}
		outputExpression = x;
	}
	
	private static int findRightParantheses(String x,int startPos) {
		// Walks right from the operand's opening parenthesis with a '#' sentinel on the stack. The
		// scan ends when the sentinel is on top again, and pos-1 is then the index of the matching
		// closing parenthesis; for A(2*(3)) called with 1 it returns 7.
		int pos = startPos;
		Stack<Character> tempStack = new Stack<Character>();
		tempStack.push('#');
		char temp;
		while (true) {
			temp = x.charAt(pos++);
			if (temp == ')') {
				tempStack.pop();
			} else if (temp == '(') {
				tempStack.push('(');
			}
			if (tempStack.peek() == '#') {
				break;
			}
		}
		return pos-1;
	}
	
	private static int findLeftParantheses(String x,int endPos) {
		// Mirror of findRightParantheses: starts at a closing parenthesis, scans left, and returns
		// the index of its matching opening one.
		int pos = endPos;
		Stack<Character> tempStack = new Stack<Character>();
		tempStack.push('#');
		char temp;
		while (true) {
			temp = x.charAt(pos--);
			if (temp == '(') {
				tempStack.pop();
			} else if (temp == ')') {
				tempStack.push(')');
			}
			if (tempStack.peek() == '#') {
				break;
			}
		}
		return pos+1;
	}
	
	private static int minPos(int... x) {
		// Returns the smallest index that is not -1, or -1 when every argument is -1.
		int min = Integer.MAX_VALUE;
		for (int i = 0; i < x.length; i++) {
			if (x[i] < min && x[i] != -1) {
				min = x[i];
			}
		}
		if (min == Integer.MAX_VALUE)
			min = -1;
		return min;
	}

	private boolean hasElement(char[] x,char k){
		for(int i=0; i < x.length;i++){
			if(x[i]==k)
				return true;
		}
		return false;
	}
	

}
