package com.norneTia;

import java.util.Stack;

/**
 * This class does the work of parentheses matching.
 * To some extent it checks for valid expressions
 *
 **/

class SyntaxChecker {

	String input;
	int errorMessage;
	
	SyntaxChecker(String in_expression, int mode) {
		input = in_expression;
		
		// Modes 1, 2 and 6 share the general check, and mode 3 uses the base-input check. Return
		// codes are 0 for ok, 2 for syntax error, 3 for empty, and 4 for unsupported mode.
		if(mode==1 || mode==2 || mode==6)
			errorMessage=checkComp();
		else if(mode==3)
			errorMessage=checkBaseIn();
		else
			errorMessage=4;//unsupported mode
	}
	
	int check() {
		return errorMessage;
	}

	int checkComp() {
		int error=2;//syntax error
		int countDecimalPoint;
			
		if(input.length()==0)
			return 3;//empty expression

		Stack<Character> tempStack = new Stack<Character>();
		int j=0;
		// Counts parenthesis depth. A ")" with no open "(" fails at once, and any "(" left
		// unclosed fails after the scan.
		while(j<input.length()) {
			if((input.charAt(j)=='(' ))
				tempStack.push('(');
			else if(input.charAt(j)==')'){
				if(tempStack.isEmpty() )
					return error;
				tempStack.pop();
			}
			j++;
		}
	
		if(!tempStack.isEmpty())
			return error;
			
		//a number must not contain more than one decimal point
		for(int i=0;i<input.length();i++) {
			countDecimalPoint=0;
			// This scans one run of digits and dots; a second dot in the same run, as in "1.2.3",
			// is an error. The outer i++ then skips the character that ended the run.
			while((input.charAt(i)>='0' && input.charAt(i)<='9') || input.charAt(i)=='.') {
				if(input.charAt(i)=='.')
					countDecimalPoint++;
				if(countDecimalPoint>1)
					return error;
				i++;
				if(i==input.length())
					break;
			}
		}
	
		char c0[] = {'+','-','*','/','^','P','C','R','.','Z'};
		if(hasElement(c0,input.charAt(input.length()-1)))
			return error;//Operator found at end of the expression

		char c1[] ={'+','*','/','%','^','P','C','R','!','Z'};
		// A leading "-" is allowed because c1 omits it, which permits negation at the start of the
		// expression.
		if(hasElement(c1,input.charAt(0)))
			return error;//Operator found in the beginning of the expression

		char c2[]={'+','-','/','*','^','%','!','P','C','R','Z'};

		char c3[]={'+','/','*','^','%','!','P','C','R','Z',')'};
		
 		// The loop stops one short of the end so that charAt(j+1) stays in range. The final
 		// character was already checked against c0 above.
 		for(j=0;j<input.length()-1;j++) {
			//Operator followed by another operator (except after ! and %)
			if((input.charAt(j)!='!' && input.charAt(j)!='%') && hasElement(c2,input.charAt(j)) && hasElement(c2,input.charAt(j+1)))
				return error;
			
			//left brace followed by an operator
				if(input.charAt(j)=='(' && hasElement(c3,input.charAt(j+1)))
				return error;
			//decimal point followed by a non-number
				if(input.charAt(j)=='.' && !(input.charAt(j+1)>='0' && input.charAt(j+1)<='9'))
				return error;
		}
		return 0;
	}

	/**
	 * This mirrors checkComp but omits P and C from the operator sets.
	 */
	int checkBaseIn() {
		int error=2;//syntax error
		int countDecimalPoint;
			
		if(input.length()==0)
			return 3;//empty expression
		Stack<Character> tempStack = new Stack<Character>();
		int j=0;
		while(j<input.length()) {
			if((input.charAt(j)=='('  ))
				tempStack.push('(');
				else if(input.charAt(j)==')') {
					if(tempStack.isEmpty() )
					return error;
					tempStack.pop();
			}
			j++;
		}
		if(!tempStack.isEmpty())
			return error;

		//a number must not contain more than one decimal point
		for(j=0;j<input.length();j++) {
			countDecimalPoint=0;
			while((input.charAt(j)>='0' && input.charAt(j)<='9') || input.charAt(j)=='.') {
				if(input.charAt(j)=='.')
					countDecimalPoint++;
				if(countDecimalPoint>1)
					return error;
				j++;
				if(j==input.length())
					break;
				}
			}
			
		char c0[] = {'+','-','*','/','^','.','R','Z'};
			if(hasElement(c0,input.charAt(input.length()-1)))
			return error;//Operator found at end of the expression

		char c1[] ={'+','*','/','%','^','!','R','Z'};
			if(hasElement(c1,input.charAt(0)))
			return error;//Operator found in the beginning of the expression
			
		char c2[]={'+','-','/','*','^','%','!','R','Z'};

		char c3[]={'+','/','*','^','%','!','R','Z',')'};

 		for(j=0;j<input.length()-1;j++) {
			//Operator followed by another operator (except after ! and %)
			if((input.charAt(j)!='!' && input.charAt(j)!='%') && hasElement(c2,input.charAt(j)) && hasElement(c2,input.charAt(j+1)))
			return error;
				
			//left brace followed by an operator
				if(input.charAt(j)=='(' && hasElement(c3,input.charAt(j+1)))
			return error;
			//decimal point followed by a non-number
					if(input.charAt(j)=='.' && !(input.charAt(j+1)>='0' && input.charAt(j+1)<='9'))
			return error;
			}
		
		return 0;
	}
	
	private boolean hasElement(char[] x,char k) {
		boolean found;
		for(int i=0;i<x.length;i++) {
			if(x[i]==k) {
				found=true;
				return found;
			}
		}
		found=false;
		return found;
	}
}
