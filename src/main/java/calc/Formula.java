/*
 * Rewrites a calculator expression and reduces each function call in it to a complex value, so
 * that the RPN solver can evaluate what is left. The constructor stores the input and angle unit,
 * creates an RpnSolver and runs resolve. resolve calls preprocess unless the input is flagged as
 * already processed. It then scans left to right for function symbols, evaluates each
 * parenthesized argument with the shared solver, and writes the value back in parentheses. When an
 * argument still holds any of validTokens, a nested Formula reduces it first, and evaluate finally
 * parses the fully reduced string.
 */
package calc;

import java.text.DecimalFormat;
import java.util.Map;

import settings.AppSettings;
import calc.equation.EquationFormatter;
import calc.equation.PhysicalConstants;
import org.apache.commons.math3.complex.Complex;
import org.apache.commons.math3.complex.ComplexFormat;
import org.apache.commons.math3.util.CombinatoricsUtils;

/*
    Evaluates the unary functions found in the input expression one by one
    and replaces each of them by its complex value, so that the remaining
    expression can be solved by the RPN solver.
*/

public class Formula {
    /**
     * Set by resolve to the expression with each function call replaced by its parenthesized
     * value; read by evaluate, and by an enclosing Formula through getProcessedInput.
     */
    private String processedInput;  // processed input string
    private String input;  // input string
    private AngleUnit angleUnit; // unit of measure for angles
    
    /**
     * Used by resolve for each argument and by evaluate; every parse overwrites the stored result,
     * so getResult has to be read right after the parse it belongs to.
     */
    private Calculator<Complex> parser;   
    
    // preprocesses the input string, then calculates values
    public Formula(String formula, AngleUnit unit, boolean processed) {         
        input = formula;
        angleUnit = unit;
        parser = new RpnSolver(angleUnit);
        // Runs last, because resolve needs both angleUnit and parser already set.
        resolve(processed);
    } // end Formula constructor
    
    
    /*
        Fixes expressions like 6sin(89))) by appending '*' between numbers and
        unary functions, replacing named functions by a character representation,
        and making each imaginary unit "i" an explicit factor.
    */
    private String preprocess(String str) {
        // The steps run in a fixed order: names become single symbol characters first, so the
        // later character checks see one char per function. Then i gets explicit factors, bare
        // separators get a leading 0, implicit products get '*', negatives after the angle sign
        // are wrapped, and leading minus signs get a 0.
        String format = str;
        int i, j;
        char[] digits = PhysicalConstants.digits; // digits
        char[] operators = PhysicalConstants.validTokensWithoutTilde; // operators
        char[] operators_c = PhysicalConstants.binaryOperatorsComplex;
        // Comes from app settings, so every separator check below follows the user's chosen
        // decimal character.
        char decimal_sep = AppSettings.getInstance().getDecimalSeparator();
        
        // Runs before function names are swapped for symbols, so both helpers still see the names
        // as typed.
        format = EquationFormatter.fixPostfixOperators(
                 ExpressionUtils.replaceLogs(format, 0), digits, decimal_sep);
        
        // replace function names by their symbol characters
        for (Map.Entry<String, Character> entry : SymbolTable.getFunctionSymbols().entrySet())
            format = format.replace(entry.getKey(), String.valueOf(entry.getValue()));
        
        char[] operators_ci = PhysicalConstants.digitsWithImaginary;
        // An empty string makes charAt(0) throw StringIndexOutOfBoundsException; a leading i
        // becomes 1i, e.g. i+2 becomes 1i+2.
        if (format.charAt(0) == 'i')
            format = new StringBuffer(format).insert(0, '1').toString();
        
        // The bound reads format.length() on every pass, so characters inserted during the loop
        // are scanned too.
        for (i = 1; i < format.length(); i++) {
            // An i that touches the decimal separator on either side, or is followed by ! or %, is
            // rejected with ArithmeticException.
            if ((format.charAt(i) == 'i' && format.charAt(i - 1) == decimal_sep) ||
                (format.charAt(i) == decimal_sep && format.charAt(i - 1) == 'i') ||
                (format.charAt(i) == '!' && format.charAt(i - 1) == 'i') ||
                (format.charAt(i) == '%' && format.charAt(i - 1) == 'i')
               )
                throw new ArithmeticException();
            
            if (format.charAt(i) == 'i' && !ExpressionUtils.containsChar(operators_ci, format.charAt(i - 1))) {
                // Gives a lone i a coefficient, e.g. 3+i becomes 3+1i when + is not in
                // operators_ci; on the next pass the i is preceded by 1, so nothing more is
                // inserted.
                format = new StringBuffer(format).insert(i, '1').toString();
            }
           
            // After an i, any char that is neither in operators_c nor ')' gets a '*' in front,
            // e.g. 2i(3) becomes 2i*(3).
            if (!ExpressionUtils.containsChar(operators_c, format.charAt(i)) &&
                format.charAt(i) != ')' &&
                format.charAt(i - 1) == 'i')
                format = new StringBuffer(format).insert(i, '*').toString();
        }
                
        // A leading separator gets a 0, e.g. .5 becomes 0.5; the loop below does the same after
        // any char not in digits.
        if (format.charAt(0) == decimal_sep)
            format = new StringBuffer(format).insert(0, '0').toString();
        // handle equations such as .000017
        for (i = 1; i < format.length(); i++)
            if (format.charAt(i) == decimal_sep && !ExpressionUtils.containsChar(digits, format.charAt(i - 1)))
                format = new StringBuffer(format).insert(i, '0').toString();
        
        // insert multiplication symbols between digits & unary operators
        for (i = 0; i < format.length() - 1; i++) {
            // Makes implicit products explicit: a digit before '(', ')' before a digit or '(', and
            // a digit or ')' before a char in operators; e.g. 2(3) becomes 2*(3).
            if ((ExpressionUtils.containsChar(digits, format.charAt(i)) && format.charAt(i + 1) == '(') ||
                (format.charAt(i) == ')' && ExpressionUtils.containsChar(digits, format.charAt(i + 1))) ||
                (ExpressionUtils.containsChar(digits, format.charAt(i)) && ExpressionUtils.containsChar(operators, format.charAt(i + 1))) ||
                (format.charAt(i) == ')' && ExpressionUtils.containsChar(operators, format.charAt(i + 1))) ||
                (format.charAt(i) == ')' && format.charAt(i + 1) == '(')
               ) {
                format = new StringBuffer(format).insert(i + 1, '*').toString();
            }
        }
                
        // wrap a negative number after the angle symbol in parentheses
        for (i = 0; i < format.length() - 1; i++)
            if (format.charAt(i) == '\u2220' && format.charAt(i + 1) == '-') {                
                // Example: 5∠-30+1 first becomes 5∠(-30+1. The scan then starts at j = i+3, the
                // first char after the minus, finds + and closes the group, giving 5∠(-30)+1. The
                // step below turns that into 5∠(0-30)+1.
                format = new StringBuffer(format).insert(i + 1, '(').toString();
                
                for (j = i + 3; j < format.length(); j++) {
                    if (!ExpressionUtils.containsChar(digits, format.charAt(j)) && 
                         format.charAt(j) != decimal_sep) {
                        format = new StringBuffer(format).insert(j, ')').toString();
                        break;
                    }
                }
                
                // j reaches the length only when no non-digit char follows, e.g. 5∠-30 ends as
                // 5∠(-30).
                if (j >= format.length()) {
                    format = format + ")";
                }
            }
            
        // A minus at the start or right after '(' gets a 0 before it, e.g. -2 becomes 0-2 and (-3)
        // becomes (0-3), because the solver's '-' always pops two operands.
        if (format.charAt(0) == '-')
            format = new StringBuffer(format).insert(0, '0').toString();
        for (i = 0; i < format.length() - 1; i++)
            if (format.charAt(i) == '(' && format.charAt(i + 1) == '-')
                format = new StringBuffer(format).insert(i + 1, '0').toString();
                
        return format;  
    } // end preprocess method
        
    
    // now calculates the results
    private void resolve(boolean processed) {
        int idx, end;
        Complex temp;
        char curr;
        String print, formstr;
        // high precision format for the intermediate results
        DecimalFormat format = EquationFormatter.highPrecisionFormat();
        ComplexFormat formatter = new ComplexFormat(format);
        
        // With processed set, the text is used as given; the nested Formula built for an argument
        // takes this path.
        if (processed)
            print = input;
        else
            print = this.preprocess(input);
                
        idx = 0;
        // idx is not reset after a replacement, so the search resumes at the '(' just written and
        // finds the next symbol to the right. Example: for 2*A(30), idx = 2, end = 7 and formstr =
        // (30); the solver gives 30, AngleMath.sinComplex is applied, and A(30) is replaced by
        // (value).
        while ((idx = ExpressionUtils.firstIndexOfAny(print, idx, SymbolTable.getFunctionSymbols().values())) != -1) {              
            // The char after the symbol is taken as the opening paren, so end is one past its
            // matching ')'.
            end = ExpressionUtils.findClosingParen(print, idx + 1) + 1;
                                    
            formstr = print.substring(idx + 1, end);
            
            // A nested Formula with processed=true skips preprocess and has its own solver, so
            // inner calls are reduced before the outer one is evaluated.
            if (ExpressionUtils.containsAny(formstr, PhysicalConstants.validTokens))
                formstr = new Formula(formstr, angleUnit, true).getProcessedInput();
            parser.parse(formstr);
            temp = parser.getResult();
            
            curr = print.charAt(idx);
            // The symbol selects the function; a symbol with no case here leaves the argument's
            // value unchanged, so the call becomes just its parenthesized value.
            switch (curr) {
                case 'A':
                    temp = AngleMath.sinComplex(temp, angleUnit);
                    break;
                case 'B':
                    temp = AngleMath.cosComplex(temp, angleUnit);
                    break;
                case 'D':
                    temp = AngleMath.tanComplex(temp, angleUnit);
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
                case 'I':
                    temp = AngleMath.asinComplex(temp, angleUnit);
                    break;
                case 'J':
                    temp = AngleMath.acosComplex(temp, angleUnit);
                    break;
                case 'K':
                    temp = AngleMath.atanComplex(temp, angleUnit);
                    break;
                case 'L':
                    temp = temp.log();
                    break;
                case 'M':
                    // The natural log is scaled by log10(e), about 0.4343.
                    temp = temp.log().multiply(new Complex(Math.log10(2.718281828459045), 0));
                    break;
                case 'N':
                    temp = temp.exp();
                    break;
                case 'O':
                    // The modulus as a real value, e.g. 3+4i gives 5.
                    temp = new Complex(temp.abs(), 0);
                    break;
                case 'Q':
                    temp = new Complex(AngleMath.magnitude(temp, angleUnit), 0);
                    break;
                case '!':
                    // The imaginary part must be 0 and the real part must be whole. The cast
                    // truncates toward zero.
                    if (temp.getImaginary() != 0.0 || (temp.getReal() - Math.rint(temp.getReal())) != 0.0) throw new ArithmeticException();
                    // E.g. an argument of 4 gives 24.0, while 4.5 or 4+1i throws before this line.
                    temp = new Complex(CombinatoricsUtils.factorialDouble((int)temp.getReal()), 0);                                    
                    break;
                case '@':
                case '$':
                    // the operator stays in place, only its argument is converted
                    idx = idx + 1;
                // @ and $ fall through to here. Since idx now points past the symbol, only the
                // argument span is replaced, so 200@(10) becomes 200@(0.1), which the solver
                // evaluates as 200·1.1 = 220. A % is replaced together with its argument, e.g.
                // %(50) becomes (0.5).
                case '%':
                    if (temp.getImaginary() != 0.0) throw new ArithmeticException();
                    temp = new Complex(temp.getReal() * 0.01, 0); 
                    break;
                case 'S':
                    // Inverse hyperbolic sine as log(z + sqrt(z²+1)); z = 0 gives log(1) = 0.
                    temp = (temp.add(temp.multiply(temp).add(new Complex(1.0, 0)).pow(new Complex(0.5, 0))).log());
                    break;
                case 'T':
                    // Inverse hyperbolic cosine as log(z + sqrt(z+1)·sqrt(z−1)); z = 1 gives
                    // log(1) = 0.
                    temp = (temp
                                .add(temp.add(new Complex(1.0, 0)).pow(new Complex(0.5, 0))
                                    .multiply(temp.subtract(new Complex(1.0, 0)).pow(new Complex(0.5, 0)))
                                    )
                            .log());                
                    break;
                case 'U':
                    // Inverse hyperbolic tangent as (log(1+z) − log(1−z))/2; z = 0 gives 0.
                    temp = (new Complex(0.5, 0)
                                .multiply(new Complex(1, 0).add(temp).log().subtract(
                                 new Complex(1, 0).subtract(temp).log())
                           ));
                    break;
                default:
                    break;
            }
            // A negative real part gets a leading 0 inside the parentheses, so a leading sign
            // is read as a subtraction by the solver.
            if (temp.getReal() < 0)
                print = new StringBuilder(print).replace(idx, end, "(0" + formatter.format(temp) + ")").toString();
            else
                print = new StringBuilder(print).replace(idx, end, "(" + formatter.format(temp) + ")").toString();
        } // end while loop
                            
        // Stored only once no symbol is left; evaluate and getProcessedInput both read it.
        processedInput = print;       
    }
            
    // evaluates the processed input
    public Complex evaluate() {
        // Parses the whole reduced string again on each call, using the same solver as resolve.
        parser.parse(processedInput);
        return parser.getResult();
    }
    
    // gets the processed input
    public String getProcessedInput() {
        return processedInput;
    }
    
    public Formula(String formula, AngleUnit unit) {
        // Raw user text always goes through preprocess.
        this(formula, unit, false);
    }   
} // end Formula class
