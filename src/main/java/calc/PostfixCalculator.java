package calc;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;

import calc.math.Math;

/**
 * Performs calculations in infix notation.
 */
public class PostfixCalculator implements Calculator<BigDecimal> {
	
	/**
	 * Holds the value of the last successful parse; only parse assigns it.
	 */
	private BigDecimal result;
	
	/**
	 * Evaluates a postfix expression.
	 * @param items a vector of Strings containing the elements and operators of a postfix expression
	 * @return the result of the evaluation of the expression.
	 */
	private BigDecimal evaluate(Vector<String> items){
		
		// Operands wait here until an operator consumes them; for every binary operator the top of
		// the stack is the right operand and the next one down is the left.
		Stack<BigDecimal> calculationStack = new Stack<BigDecimal>();
		BigDecimal digit1, digit2;
		
		for (int i = 0; i < items.size(); i++){
			
			if (items.elementAt(i).equals("+")){
				// Pop order matters: the top is the right operand, so "8 2 -" gives 8 - 2 = 6, not
				// -4.
				digit2 = calculationStack.pop();
				digit1 = calculationStack.pop();
				calculationStack.push(digit1.add(digit2));
			}
			else if (items.elementAt(i).equals("-")){
				digit2 = calculationStack.pop();
				digit1 = calculationStack.pop();
				calculationStack.push(digit1.subtract(digit2));
		    }
			else if(items.elementAt(i).equals("*")){
				digit2 = calculationStack.pop();
				digit1 = calculationStack.pop();
				calculationStack.push(digit1.multiply(digit2));
			}
			else if(items.elementAt(i).equals("/")){
				digit2 = calculationStack.pop();
				digit1 = calculationStack.pop();
				// The divisor is checked against zero first, so a zero divisor raises a bare
				// ArithmeticException before the division is tried.
				if (Math.isEqual(digit2, BigDecimal.ZERO)){
					throw new java.lang.ArithmeticException();
				}
				else
					calculationStack.push(Math.divide(digit1, digit2));
			}
			else if(items.elementAt(i).equals("^")){
				digit2 = calculationStack.pop();
				digit1 = calculationStack.pop();
				calculationStack.push(Math.pow(digit1, digit2));
			}
			else if (items.elementAt(i).equals("P")){
				digit2 = calculationStack.pop(); //digit2 is the x in P
				digit1 = calculationStack.pop(); //digit1 is the y in P
				
				// toBigIntegerExact throws ArithmeticException when the operand has a nonzero
				// fractional part, so P, C and the integer operators below reject values like 2.5.
				BigInteger xx = digit2.toBigIntegerExact();
				BigInteger yy = digit1.toBigIntegerExact();
				
				if (xx.compareTo(BigInteger.ZERO) < 0 || yy.compareTo(BigInteger.ZERO) < 0){
					throw new ArithmeticException("xx and yy must be >= 0");
				}
				
				// The count of items taken (x) may not exceed the count available (y).
				if (yy.compareTo(xx) < 0){
					throw new java.lang.ArithmeticException();
				}
				
				if (xx.equals(BigInteger.ZERO)){
					calculationStack.push(new BigDecimal(BigInteger.ONE));
				}
				else {
					
					
					//P = y!/(y - x)!
					//we calculate the product from
					//(y - x + 1) to y, which is the same as y!/(y - x)!
					BigInteger pResult = AngleMath.productRange(yy.subtract(xx).add(BigInteger.ONE), yy);
					
					
					// The result is the product of the x consecutive integers ending at y; for 5P2
					// that is 4 * 5 = 20.
					calculationStack.push(new BigDecimal(pResult));
				}
			}
			else if (items.elementAt(i).equals("C")){
				digit2 = calculationStack.pop(); //digit2 is the x in C
				digit1 = calculationStack.pop(); //digit1 is the y in C
				
				BigInteger xx = digit2.toBigIntegerExact();
				BigInteger yy = digit1.toBigIntegerExact();
				
				if (xx.compareTo(BigInteger.ZERO) < 0 || yy.compareTo(BigInteger.ZERO) < 0){
					throw new ArithmeticException("xx and yy must be >= 0");
				}
				
				if (yy.compareTo(xx) < 0){
					throw new java.lang.ArithmeticException();
				}
				
				if (xx.equals(BigInteger.ZERO)){
					calculationStack.push(new BigDecimal(BigInteger.ONE.divide(AngleMath.factorial(xx))));
				}
				else {
					// The result is the same falling product divided by x!; for 5C2 that is (4 *
					// 5) / 2 = 10.
					BigInteger cResult =  AngleMath.productRange(yy.subtract(xx).add(BigInteger.ONE), yy);
					cResult = cResult.divide(AngleMath.factorial(xx));
					
					calculationStack.push(new BigDecimal(cResult));
				}
			}
			else if(items.elementAt(i).equals("R")){
				// the top operand raised to the reciprocal of the one below it
				calculationStack.push(Math.pow(calculationStack.pop(), Math.reciprocal(calculationStack.pop())));
			}
			else if(items.elementAt(i).equals("Z")){
				digit2 = calculationStack.pop(); //digit2 is the x in xZy
				digit1 = calculationStack.pop(); //digit1 is the y in xZy
				
				//assign to new variables to adhere to symbol convention
				BigInteger xx = digit2.toBigIntegerExact();
				BigInteger yy = digit1.toBigIntegerExact();
				
				//the remainder operator
				calculationStack.push(new BigDecimal(yy.remainder(xx)));
				
			}
			//bitwise operators
			else if(items.elementAt(i).equals("&")){
				digit2 = calculationStack.pop(); //digit2 is the x in x&y
				digit1 = calculationStack.pop(); //digit1 is the y in x&y
				
				//assign to new variables to adhere to symbol convention
				BigInteger xx = digit2.toBigIntegerExact();
				BigInteger yy = digit1.toBigIntegerExact();
				
				//bitwise AND operator
				calculationStack.push(new BigDecimal(xx.and(yy)));
			}
			else if(items.elementAt(i).equals("|")){
				digit2 = calculationStack.pop(); //digit2 is the x in x|y
				digit1 = calculationStack.pop(); //digit1 is the y in x|y
				
				//assign to new variables to adhere to symbol convention
				BigInteger xx = digit2.toBigIntegerExact();
				BigInteger yy = digit1.toBigIntegerExact();
				
				//bitwise OR operator
				calculationStack.push(new BigDecimal(xx.or(yy)));
			}
			else if(items.elementAt(i).equals("#")){
				digit2 = calculationStack.pop(); //digit2 is the x in x#y
				digit1 = calculationStack.pop(); //digit1 is the y in x#y
				
				//assign to new variables to adhere to symbol convention
				BigInteger xx = digit2.toBigIntegerExact();
				BigInteger yy = digit1.toBigIntegerExact();
				
				//bitwise XOR operator
				calculationStack.push(new BigDecimal(xx.xor(yy)));
			}
			//shifting operators
			else if(items.elementAt(i).equals("<")){
				digit2 = calculationStack.pop(); //digit2 is the x in x<y
				digit1 = calculationStack.pop(); //digit1 is the y in x<y
				
				//assign to BigInteger variables to adhere to symbol convention
				BigInteger xx = digit2.toBigIntegerExact();
				BigInteger yy = digit1.toBigIntegerExact();
				
				//left shift operator
				calculationStack.push(new BigDecimal(yy.shiftLeft(xx.intValue())));
			}
			else if(items.elementAt(i).equals(">")){
				digit2 = calculationStack.pop(); //digit2 is the x in x>y
				digit1 = calculationStack.pop(); //digit1 is the y in x>y
				
				//assign to BigInteger variables to adhere to symbol convention
				BigInteger xx = digit2.toBigIntegerExact();
				BigInteger yy = digit1.toBigIntegerExact();
				
				//right shift operator
				calculationStack.push(new BigDecimal(yy.shiftRight(xx.intValue())));
			}
			else if(items.elementAt(i).equals("@")){
				digit2 = calculationStack.pop(); //digit2 is the x in x@y which = y + (y * x)
				digit1 = calculationStack.pop(); //digit1 is the y in x@y which = y + (y * x)
				
				//add y*x to y, and push that value into calculationStack
				calculationStack.push(digit1.add(digit1.multiply(digit2)));
			}
			else if(items.elementAt(i).equals("$")){
				digit2 = calculationStack.pop(); //digit2 is the x in x$y which = y - (y * x)
				digit1 = calculationStack.pop(); //digit1 is the y in x$y which = y - (y * x)
				
				//subtract y*x from y, and push that value into calculationStack
				calculationStack.push(digit1.subtract(digit1.multiply(digit2)));
			}
			else
				calculationStack.push(new BigDecimal(items.elementAt(i)));
		}
		
		// The last value left on the stack is the result; any operands below it are discarded, and
		// an empty stack throws EmptyStackException.
		return calculationStack.pop();
	}
	
	/**
	 * converts an infix mathematical expression into 
	 * a postfix equivalent expression.
	 * @param s the infix mathematical expression.
	 * @return a vector of Strings containing the elements and operators of a postfix expression
	 */
	private Vector<String> toPostfix(String s){
		Vector<String> postfix = new Vector<String>();
		Stack<String> operatorStack = new Stack<String>(); //used to store the operators
		
		//convert infix expression into a collection of tokens(strings)
		Vector<String> tokens = tokenize(s); 
		
		//Initialise the operator stack with a left parenthesis and add a (
		//right parenthesis to the end of the expression vector
		operatorStack.push("("); 
		// The surrounding "(" and ")" sentinels make the final ")" flush every remaining operator,
		// so no separate drain step is needed after the loop.
		tokens.addElement(")");
		
		// This is a shunting-yard conversion. Operators are held on operatorStack until an
		// operator of lower or equal precedence, or a ")", forces them out.
		for (int i = 0; i < tokens.size(); i++){
			
			//if token is an operator(+,-,@,$,*,/,^,P,C,R,Z,&,|,#,<,>)
			if (tokens.elementAt(i).equals("+") || tokens.elementAt(i).equals("-") || tokens.elementAt(i).equals("@") || 
			    tokens.elementAt(i).equals("$") || tokens.elementAt(i).equals("*") ||tokens.elementAt(i).equals("/") ||
			    tokens.elementAt(i).equals("^") || tokens.elementAt(i).equals("P") || tokens.elementAt(i).equals("C") || 
			    tokens.elementAt(i).equals("R") || tokens.elementAt(i).equals("Z") || tokens.elementAt(i).equals("&") || 
			    tokens.elementAt(i).equals("|") || tokens.elementAt(i).equals("#") || tokens.elementAt(i).equals("<") || 
			    tokens.elementAt(i).equals(">")){
			
				//Repeatedly output operators from operatorStack until we have
				//reached a lower priority
				while ((precedence(operatorStack.peek().charAt(0))) >= (precedence(tokens.elementAt(i).charAt(0)))){
					// Because the loop pops on >=, operators of equal precedence come out left to
					// right; "(" ranks 0 and is never popped here, so it bounds the loop.
					postfix.addElement(operatorStack.pop()); //add the operators to postfix vector
				}
				
				//Push current token onto operatorStack
				operatorStack.push(tokens.elementAt(i));
			}
			else if(tokens.elementAt(i).equals("("))
				operatorStack.push(tokens.elementAt(i));
			else if(tokens.elementAt(i).equals(")")){
				//Repeat output operators from operatorStack until
				//we get the matching left parenthesis
				while (!(operatorStack.peek().equals("("))){
					// Operators are flushed up to the nearest "(" only; that "(" stays on the
					// stack until the next statement discards it.
					postfix.addElement(operatorStack.pop()); //add the operators to postfix vector
				}
				
				operatorStack.pop(); //dispose of (
			}
			else
				//case of operand
				postfix.addElement(tokens.elementAt(i));
			
		}
		
		// Operands are copied through as raw strings; they are parsed into numbers only in
		// evaluate.
		return postfix;
	}
	
	
	/**
	 * Ranks the precedence order of operators. 
	 * The lowest order of precedence starts at 1.
	 * @param c - the operator in character form
	 * @return int - operator's precedence order
	 */
	private int precedence(char c){
		
		// Higher numbers bind tighter. The order runs from | at 1, through # and &, then shifts,
		// then + - @ $, then * / Z, then P and C, then ^, up to R at 9.
		switch (c){
			case '+': 
				return 5;
			case '-':
				return 5;
			case '@':
				return 5;
			case '$':
				return 5;
			case '*':
				return 6;
			case '/': 
				return 6;
			case '^': 
				return 8;
			case 'P': 
				return 7;
			case 'C': 
				return 7;
			case 'R': 
				return 9;
			case 'Z': 
				return 6;
			case '<':
				return 4;
			case '>':
				return 4;
			case '&':
				return 3;
			case '#':
				return 2;
			case '|':
				return 1;
			default: //invalid operator
				// "(" falls through to 0, which keeps it below every operator so the pop loop in
				// toPostfix stops at it.
				return 0;
		}
	}
	/**
	 * Tokenizes a expression into a collection of tokens.
	 * @param s the infix expression represented as a String
	 * @return the collection of tokens
	 */
	private Vector<String> tokenize(String s){
		
		Vector<String> tokens = new Vector<String>();
		
		//use (and return) the delimiter as a token
		StringTokenizer tokenizer = new StringTokenizer (s, "+-*/^()PCRZ&|#<>@$", true);
		
		//convert tokenized strings to vector
		while (tokenizer.hasMoreTokens())
			tokens.addElement(tokenizer.nextToken());
		
		return tokens;
	}

	@Override
	public void parse(String s) {
		// The expression is converted to postfix and evaluated; any ArithmeticException or stack
		// error from evaluation propagates and leaves result unchanged.
		result = evaluate(toPostfix(s));
		// The value is rounded to 16 significant digits, half up; for example 2/3 evaluated as
		// 0.66666666666666666 becomes 0.6666666666666667.
		result = result.round(new MathContext(16, RoundingMode.HALF_UP));
	}
	
	/**
	 * Gets the value of the result as a Double.
	 * 
	 * @return the value of the object as a double.
	 */
	@Override
	public Double getDoubleValue(){
		// result stays null until parse completes once, so calling this earlier throws
		// NullPointerException.
		return result.doubleValue();
	}
	
	/**
	 * Gets the object containing the result.
	 * 
	 * @return the object containing the result.
	 */
	@Override
	public BigDecimal getResult(){
		return result;
	}
}
