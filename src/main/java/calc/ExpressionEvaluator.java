/*
 * Rewrites a user-entered formula into plain arithmetic and hands it to a Calculator for the final
 * result. The constructor does all the work. First, normalize expands shorthand: leading dots,
 * implicit multiplication, unary minus and bare ~ operands. Then evaluate repeatedly finds the
 * first function-marker character, computes its parenthesized argument as a double through the
 * same Calculator, and splices the number back into the string. An argument that still holds
 * tokens is resolved by a nested instance that skips normalization. solve then parses the
 * resulting processedFormula.
 */
package calc;

import calc.equation.EquationFormatter;
import calc.equation.PhysicalConstants;
import java.util.Map;
import org.apache.commons.math3.util.CombinatoricsUtils;

public class ExpressionEvaluator<T> {
	/**
	 * processedFormula is set only by evaluate, so it is ready once the constructor returns; solve
	 * and getProcessedFormula read it.
	 */
	private String formula, processedFormula;
	private AngleUnit angleMode;
	private Calculator<T> evaluator;
	
	public ExpressionEvaluator(String formula, AngleUnit angleMode, Calculator<T> evaluator, boolean recurse) {
		this.formula = formula;
		this.angleMode = angleMode;
		this.evaluator = evaluator;
		// When recurse is true the formula is treated as already normalized, and only function
		// markers are resolved.
		evaluate(recurse);
	}
	
	public ExpressionEvaluator(String formula, AngleUnit angleMode, Calculator<T> evaluator) {
		this(formula, angleMode, evaluator, false);
	}
	
	private String normalize(String formula) {
		char[] digits = PhysicalConstants.digits;
		char[] validTokens = PhysicalConstants.validTokens;
		
		formula = ExpressionUtils.replaceLogs(formula, 0);
		
		// A leading dot gets a zero, e.g. ".5" becomes "0.5"; this also keeps the charAt(i - 1)
		// check below from reading index -1.
		if(formula.charAt(0) == '.')
			formula = new StringBuffer(formula).insert(0, '0').toString();
		
		for(int i = 0; i < formula.length(); i++) {
			if(formula.charAt(i) == '.' && !ExpressionUtils.containsChar(digits, formula.charAt(i - 1))) {
				formula = new StringBuffer(formula).insert(i, '0').toString();
			}
		}
		
		formula = EquationFormatter.fixPostfixOperators(formula, digits, '.');
		
		for(Map.Entry<String,Character> functionSymbol : SymbolTable.getFunctionSymbols().entrySet()) {
			formula = formula.replace(functionSymbol.getKey(), String.valueOf(functionSymbol.getValue()));
		}

		// Inserts '*' for implicit multiplication, e.g. "2(3)" becomes "2*(3)" and ")(" becomes
		// ")*("; the inserted star is the next character the loop checks.
		for(int i = 0; i < formula.length() - 1; i++) {
			if((ExpressionUtils.containsChar(digits, formula.charAt(i)) && formula.charAt(i + 1) == '(') ||
					(formula.charAt(i) == ')' && ExpressionUtils.containsChar(digits, formula.charAt(i + 1))) ||
					(ExpressionUtils.containsChar(digits, formula.charAt(i)) && ExpressionUtils.containsChar(validTokens, formula.charAt(i + 1))) ||
					(formula.charAt(i) == ')' && ExpressionUtils.containsChar(validTokens, formula.charAt(i + 1))) ||
					(formula.charAt(i) == ')' && formula.charAt(i + 1) == '(')) {
				formula = new StringBuffer(formula).insert(i + 1, '*').toString();
			}
		}
		
		// Unary minus becomes subtraction from zero, e.g. "-3" becomes "0-3" and "(-2)" becomes
		// "(0-2)".
		if(formula.charAt(0) == '-') {
			formula = new StringBuffer(formula).insert(0, '0').toString();
		}

		for(int i = 0; i < formula.length() - 1; i++) {
			if(formula.charAt(i) == '(' && formula.charAt(i + 1) == '-') {
				formula = new StringBuffer(formula).insert(i + 1, '0').toString();
			}
		}
		
		// Wraps a bare operand of '~' in parentheses so evaluate can find it like a function call.
		// For "~5+1", '(' goes after '~', i skips the digits, and ')' lands before '+', giving
		// "~(5)+1".
		for(int i = 0; i < formula.length(); i++) {
			if(formula.charAt(i) == '~' && formula.charAt(i + 1) != '(') {
				formula = new StringBuffer(formula).insert(i + 1, '(').toString();
				i+= 2;
				while(i < formula.length() && formula.charAt(i) >= '0' && formula.charAt(i) <= '9') i++;
				if(i < formula.length()) {
					formula = new StringBuffer(formula).insert(i, ')').toString();
				}
				else {
					formula += ")";
				}
			}
		}
		
		return formula;
	}
	
	private void evaluate(boolean plainFormula) {
		if(!plainFormula)
			formula = normalize(formula);
		
		int index = 0;
		char function;
		String argument;
		double argValue;
		while((index = ExpressionUtils.firstIndexOfAny(formula, index, SymbolTable.getFunctionSymbols().values())) != -1) {
			function = formula.charAt(index);
			// The marker is expected to be followed directly by its opening parenthesis.
			int openParenthesis = index + 1;
			int closeParenthesis = ExpressionUtils.findClosingParen(formula, openParenthesis) + 1;
			
			argument = formula.substring(openParenthesis, closeParenthesis);
			// An argument that still holds tokens is first reduced by a nested evaluator, so inner
			// calls are resolved before this one is parsed.
			if(ExpressionUtils.containsAny(argument, PhysicalConstants.validTokens)) {
				argument = new ExpressionEvaluator<T>(argument, angleMode, evaluator, true).getProcessedFormula();
			}
			
			evaluator.parse(argument);
			argValue = evaluator.getDoubleValue();
			
			switch(function) {
				case 'A': argValue = AngleMath.sin(argValue, angleMode); break;
				case 'B': argValue = AngleMath.cos(argValue, angleMode); break;
				case 'D': argValue = AngleMath.tan(argValue, angleMode); break;
				case 'F': argValue = Math.sinh(argValue); break;
				case 'G': argValue = Math.cosh(argValue); break;
				case 'H': argValue = Math.tanh(argValue); break;
				case 'I': argValue = AngleMath.asin(argValue, angleMode); break;
				case 'J': argValue = AngleMath.acos(argValue, angleMode); break;
				case 'K': argValue = AngleMath.atan(argValue, angleMode); break;
				case 'L': argValue = Math.log(argValue); break;
				case 'M': argValue = Math.log10(argValue); break;
				case 'N': argValue = Math.exp(argValue); break;
				case 'O': argValue = Math.abs(argValue); break;
				case 'S': argValue = Math.log(argValue + Math.sqrt(argValue * argValue + 1)); break;
				case 'T': argValue = Math.log(argValue + Math.sqrt(argValue * argValue - 1)); break;
				case 'U': argValue = 0.5 * Math.log( (argValue + 1) / (1 - argValue)); break;
				// '$' and '@' fall through into the '%' case, so their value is also divided by
				// 100.
				case '$': 
				// the marker stays in front of the result and the next search starts after it
				case '@': index = openParenthesis;
				case '%': argValue /= 100; break;
				case '!': 
					if(argValue - Math.rint(argValue) != 0) throw new ArithmeticException();
					argValue = CombinatoricsUtils.factorialDouble((int)Math.rint(argValue)); 
					break;
				// Bitwise complement of the rounded integer, e.g. 5 gives -6.
				case '~':
					if(argValue - Math.rint(argValue) != 0) throw new ArithmeticException();
					argValue = ~((int)Math.rint(argValue));
					break;
			}
			// Results such as Math.log(0), which is -Infinity, are rejected rather than written
			// back into the formula.
			if(Double.isNaN(argValue) || Double.isInfinite(argValue)) throw new ArithmeticException();
			String argValueNumericString = String.valueOf(argValue);
			// Scientific notation is rewritten as powers of ten the calculator can parse: "1.0E-5"
			// becomes "1.0*10^(0-5)" and "2.5E10" becomes "2.5*10^(10)".
			if(argValueNumericString.contains("E")) {
				argValueNumericString = argValueNumericString.replace("E-", "*10^(0-");
				argValueNumericString = argValueNumericString.replace("E", "*10^(") + ")";
			}
			
			// A negative value such as -2.0 is written as "(0-2.0)", so its minus sign becomes a
			// subtraction inside its own parentheses.
			if(argValue < 0) {
				formula = new StringBuilder(formula).replace(index, closeParenthesis, "(0" + argValueNumericString + ")").toString();
			}
			else {
				// The marker and its argument are replaced by the value; the search resumes at
				// index, so later markers are still found in the rewritten string.
				formula = new StringBuilder(formula).replace(index, closeParenthesis, "(" + argValueNumericString + ")").toString();
			}
		}
		processedFormula = formula;
	}
	
	/**
	 * Parses processedFormula again on each call and returns the Calculator's typed result.
	 */
	public T solve() {
		evaluator.parse(processedFormula);
		return evaluator.getResult();
	}
	
	public String getProcessedFormula() {
		return processedFormula;
	}
}
