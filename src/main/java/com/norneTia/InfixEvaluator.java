package com.norneTia;

import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.commons.math.util.MathUtils;

/**
 * This class evaluates an infix expression.
 * 
 * The expression is converted to postfix form and the postfix form
 * is then evaluated with a stack.
 * Operators of equal precedence are evaluated from left to right.
 * 
 **/
class InfixEvaluator {
	
	private String inputExpression;
	private Vector<String> postfix;
	private double value;
	
	/**
	 * The constructor converts and evaluates immediately. Malformed input surfaces as exceptions
	 * thrown here.
	 */
	InfixEvaluator(String x) {
		inputExpression=x;
		postfix = new Vector<String>();
		value=Double.valueOf(0);
		infixToPostfix();
		calculateValue();
	}
	
	double getResult() {
		return value;
	}
	

	/**
	 * This method converts infix expression to postfix form.
	 * 
	 **/
	private void infixToPostfix() {
		Stack<String> op = new Stack<String>();
		
		Vector<String> infix = toVector(inputExpression);
		
		// The sentinel "(" plus the appended ")" flush every remaining operator at the end, so the
		// stack never needs a separate drain step.
		op.push("(");
		infix.addElement(")");
		
		for(int i=0;i<infix.size();i++) 
		{
			if( !(infix.elementAt(i).equals("+") || infix.elementAt(i).equals("-") || infix.elementAt(i).equals("*") || infix.elementAt(i).equals("/") || infix.elementAt(i).equals("^") || infix.elementAt(i).equals("P") || infix.elementAt(i).equals("C") || infix.elementAt(i).equals("R") || infix.elementAt(i).equals("Z") || infix.elementAt(i).equals("(") || infix.elementAt(i).equals(")")))
			{
				//It will be operand so add to postfix
				postfix.addElement(infix.elementAt(i));
				}
			else {
				if(infix.elementAt(i).equals("(")) {//(
					op.push(infix.elementAt(i));
				}
				else if(infix.elementAt(i).equals("+") || infix.elementAt(i).equals("-") || infix.elementAt(i).equals("*") || infix.elementAt(i).equals("/") || infix.elementAt(i).equals("^") || infix.elementAt(i).equals("P") || infix.elementAt(i).equals("C")  || infix.elementAt(i).equals("R")  || infix.elementAt(i).equals("Z")) {
					// Using >= pops operators of equal precedence first, which makes them
					// left-associative: "8-3-2" becomes 8 3 - 2 - and gives 3. The sentinel "("
					// has precedence 0, so the loop always stops at it.
					while(precedence(op.peek().charAt(0))>=precedence((infix.elementAt(i)).charAt(0)))
						postfix.addElement(op.pop());
					op.push(infix.elementAt(i));
				}
				else if( infix.elementAt(i).equals(")") ) {
					while( !(op.peek().equals("(") ) )
						postfix.addElement(op.pop());
					op.pop();
				}
			}
		}		
	}
	

	/**
	 * This method decides the precedence of an operator.
	 * 
	 **/
			
	private static int precedence(char x) {
	//P is for permutations, C is for combinations
	//R is for r'th root of the number
	//Z is for modulo operation
		switch(x) {
			// '^' ranks below 'R' and above P and C, and because of the >= rule above, "2^3^2" is
			// evaluated as (2^3)^2 = 64.
			case '^':
				return 5;
			case 'R':
				return 6;
			case 'C':
			case 'P':
				return 4;
			case '*':
			case '/':
			case 'Z':
				return 3;
			case '+':
			case '-':
				return 2;
			default:
				return 0;
		}
	}
	

	/**
	 * This method converts input string to vector.
	 *
	 **/
		
	private static Vector<String> toVector(String x) {
		Vector<String> temp = new Vector<String>();
		// Delimiters are returned as tokens, so "12+3" yields "12", "+", "3". A leading "-"
		// becomes its own operator token with no left operand.
		StringTokenizer st = new StringTokenizer(x, "+-*/^()PCRZ", true);
		while(st.hasMoreTokens())
			temp.addElement(st.nextToken());
		return temp;
	}
		

	/**
	 * This method calculates the value of postfix expression.
	 * 
	 **/
	private void calculateValue() {
		
		Stack<Double> tempStack = new Stack<Double>();
		Double temp=Double.valueOf(0);
		
		for(int i=0;i<postfix.size();i++) {
			if(postfix.elementAt(i).equals("+")) {
				double x=tempStack.pop();
				// Operands come off in reverse order: x is the right operand and y the left, so
				// "-", "/" and "^" must use y op x.
				double y=tempStack.pop();
				temp=x+y;
				tempStack.push(temp);
			}
			else if (postfix.elementAt(i).equals("-")) {
				double x=tempStack.pop();
				double y=tempStack.pop();
				temp=y-x;
				tempStack.push(temp);
			}
			else if (postfix.elementAt(i).equals("*")) {
				double x=tempStack.pop();
				double y=tempStack.pop();
				temp=x*y;
				tempStack.push(temp);
			}
			else if (postfix.elementAt(i).equals("/")) {
				double x=tempStack.pop();
				double y=tempStack.pop();
				temp=y/x;
				tempStack.push(temp);
			}
			else if (postfix.elementAt(i).equals("^")) {
				double x=tempStack.pop();
				double y=tempStack.pop();
				//negative base with fractional exponent: only odd roots give a real result
				if(y<0 && Math.abs(x)<1.0) {
					double xx=Math.abs(1/x);
					if(xx-Math.rint(xx)==0 && (int)(0.5+xx)%2==1)
						temp=-Math.pow(-y,x);
					else
						throw new ArithmeticException();
				}
				else
					temp=Math.pow(y,x);
				tempStack.push(temp);
			}
			else if (postfix.elementAt(i).equals("P") || postfix.elementAt(i).equals("C")) {
				//Ensure that the numbers are integers
				double x=tempStack.pop();
				double y=tempStack.pop();
				// P and C take only whole-number operands; for "5P2", y=5 and x=2, giving 5!/3! =
				// 20.
				if(((x-Math.rint(x))!=0) || ((y-Math.rint(y))!=0))
					throw new ArithmeticException();
				
				if(postfix.elementAt(i).equals("P")) //for Permutations
					temp=Math.rint(MathUtils.factorialDouble((int)y)/MathUtils.factorialDouble((int)(y-x)));
				else //for Combinations
					temp=Math.rint(MathUtils.factorialDouble((int)y)/(MathUtils.factorialDouble((int)(y-x))*MathUtils.factorialDouble((int)x)));
				
				tempStack.push(temp);
			}
			else if (postfix.elementAt(i).equals("R")) {
				//rth root of the number
				
				double x=tempStack.pop();
				double y=tempStack.pop();
				//negative radicand: only odd roots give a real result
				if(x<0 && Math.abs(y)>1.0) {
					// For "3R-27", x=-27 and y=3 gives -3. An even or fractional root of a
					// negative radicand throws instead.
					if(((y-Math.rint(y))==0) && (((int)(Math.abs(y)+0.5)%2)==1)) //ensure the type of root will give real result
						temp=-Math.pow(-x,1/y);
					else
						throw new ArithmeticException();
				}
				else
					temp=Math.pow(x,1/y);
				tempStack.push(temp);
			}
			else if (postfix.elementAt(i).equals("Z")) {
				double x=tempStack.pop();
				double y=tempStack.pop();
				if((((x-Math.rint(x))!=0) || ((y-Math.rint(y))!=0)))
					throw new ArithmeticException();
				// The modulo is taken on int-truncated operands, so a zero divisor throws
				// ArithmeticException from the integer %.
				temp=Math.rint((int)y%(int)x);
				tempStack.push(temp);
			}
			else
				tempStack.push(Double.valueOf(postfix.elementAt(i)));
		}
		// The single value left on the stack is the result. An empty postfix list causes pop to
		// throw EmptyStackException.
		value=tempStack.pop();
	}

}
