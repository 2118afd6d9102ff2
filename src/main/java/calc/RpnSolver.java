/*
 * Evaluates an infix expression over complex numbers. It splits the text on operator characters,
 * orders the tokens into postfix with the shunting-yard method, and runs the postfix list on a
 * stack. parse chains tokenize, toPostfix and evaluateRpn and stores the value in result, which
 * getResult returns until the next parse. The angle unit is used only by the angle operator, and
 * P, C and Z reject operands with a nonzero imaginary part or a fractional real part.
 */
package calc;

import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;

import calc.equation.EquationFormatter;
import org.apache.commons.math3.complex.Complex;
import org.apache.commons.math3.complex.ComplexFormat;
import org.apache.commons.math3.complex.ComplexUtils;
import org.apache.commons.math3.util.CombinatoricsUtils;

// Reverse Polish Notation
public class RpnSolver implements Calculator<Complex> {
    /**
     * Null until the first parse completes; a parse that throws leaves the previous value in
     * place.
     */
    private Complex result; // c == a + bi
    
    private AngleUnit angleUnit;
    
    public RpnSolver(AngleUnit unit) {
        angleUnit = unit;
    }
    
    /**
     * Each binary operator pops the right operand e first, then the left operand t, so for 8 3 -
     * the result is t−e = 5. Too few operands make Stack.pop throw EmptyStackException.
     */
    private Complex evaluateRpn(Vector<String> rpnVec, AngleUnit unit) {
        // t, e are temporary vars
        Complex t, e;
        Stack<Complex> rpnStack = new Stack<Complex>();
        ComplexFormat formatter = new ComplexFormat(EquationFormatter.scientificFormat());
                
        for(int j = 0; j < rpnVec.size(); j++) {                      
            if(rpnVec.elementAt(j).equals("+")) {
                e = rpnStack.pop(); t = rpnStack.pop();
                rpnStack.push(t.add(e));
            } else if (rpnVec.elementAt(j).equals("-")) {
                e = rpnStack.pop(); t = rpnStack.pop();
                rpnStack.push(t.subtract(e));
            } else if (rpnVec.elementAt(j).equals("*")) {
                e = rpnStack.pop(); t = rpnStack.pop();
                rpnStack.push(t.multiply(e));
            } else if (rpnVec.elementAt(j).equals("/")) {
                e = rpnStack.pop(); t = rpnStack.pop();
                // A divisor of zero magnitude throws instead of being passed to divide.
                if (e.abs() == 0) throw new ArithmeticException();
                rpnStack.push(t.divide(e));
            } else if (rpnVec.elementAt(j).equals("^")) {
                e = rpnStack.pop(); t = rpnStack.pop();
                // Only 0^0 is rejected; a zero base with a nonzero exponent goes to pow.
                if (e.abs() == 0 && t.abs() == 0) throw new ArithmeticException();
                
                // This branch applies only when the base has imaginary part 0 and real part
                // exactly 2.718281828459045, and the exponent's real part is 0. The result is
                // then cos(x) + i·sin(x) in radians, with x the exponent's imaginary part.
                if (t.getReal() == 2.718281828459045 && t.getImaginary() == 0.0 && e.getReal() == 0.0) {
                    // use cosine + sine
                    double args = e.getImaginary();
                    // E.g. an exponent of 0+πi gives cos π + i·sin π, about −1 + 0i.
                    Complex cmplx = new Complex(AngleMath.cos(args, AngleUnit.RADIAN),
                                                AngleMath.sin(args, AngleUnit.RADIAN));
                    
                    rpnStack.push(cmplx);
                } else {
                    rpnStack.push(t.pow(e));
                }
                
                
            } else if (rpnVec.elementAt(j).equals("P")){
                // nPr = n! / (n-r)!
                // ensure both operands are real integers
                e = rpnStack.pop(); t = rpnStack.pop();               
                // Both operands must have imaginary part 0 and whole real parts. Otherwise an
                // ArithmeticException is thrown.
                if ((e.getImaginary() != 0.0 || (e.getReal() - Math.rint(e.getReal())) != 0.0) ||
                    (t.getImaginary() != 0.0 || (t.getReal() - Math.rint(t.getReal())) != 0.0) ) {
                    throw new ArithmeticException();
                }
                
                // Example: 5P2 = 5!/3! = 120/6 = 20; rint strips rounding noise from the double
                // quotient.
                rpnStack.push(new Complex(Math.rint(CombinatoricsUtils.factorialDouble((int)t.getReal())
                    / CombinatoricsUtils.factorialDouble((int)(t.getReal() - e.getReal()))), 0));  
            } else if (rpnVec.elementAt(j).equals("C")){
                // nCr = n! / (r! (n-r)!)
                // ensure both operands are real integers
                e = rpnStack.pop(); t = rpnStack.pop(); 
                if ((e.getImaginary() != 0.0 || (e.getReal() - Math.rint(e.getReal())) != 0.0) ||
                    (t.getImaginary() != 0.0 || (t.getReal() - Math.rint(t.getReal())) != 0.0) ) {
                    throw new ArithmeticException();
                }
                                               
                // Example: 5C2 = 120/(3!·2!) = 120/12 = 10.
                rpnStack.push(new Complex(Math.rint(CombinatoricsUtils.factorialDouble((int)t.getReal()) /
                        (CombinatoricsUtils.factorialDouble((int)(t.getReal() - e.getReal())) * CombinatoricsUtils.factorialDouble((int)e.getReal()))), 0));            
            } else if (rpnVec.elementAt(j).equals("R")){
                e = rpnStack.pop(); t = rpnStack.pop();               
                // The left operand is the index and the right operand the radicand: 3R8 = 8^(1/3)
                // = 2.
                rpnStack.push(e.pow(new Complex(1,0).divide(t)));
            } else if (rpnVec.elementAt(j).equals("Z")){
                // integer remainder
                e = rpnStack.pop(); t = rpnStack.pop();               
                if ((e.getImaginary() != 0.0 || (e.getReal() - Math.rint(e.getReal())) != 0.0) ||
                    (t.getImaginary() != 0.0 || (t.getReal() - Math.rint(t.getReal())) != 0.0) ) {
                    throw new ArithmeticException();
                }
                // Uses Java's int %, whose sign follows the left operand: 7Z3 = 1 and −7Z3 = −1; a
                // right operand of 0 throws ArithmeticException from the integer division.
                rpnStack.push(new Complex(Math.rint((int)t.getReal() % (int)e.getReal()), 0));
            } else if (rpnVec.elementAt(j).equals(String.valueOf('\u2220'))) {
                e = rpnStack.pop(); t = rpnStack.pop();                
                if (e.getImaginary() != 0.0 || t.getImaginary() != 0.0) throw new ArithmeticException();
                
                // The right operand is an angle in the solver's unit, converted to radians, and
                // the left operand is the modulus; 2∠90 with degrees gives about 0 + 2i.
                e = new Complex(AngleMath.toRadians(e.getReal(), unit), 0);                                
                rpnStack.push(ComplexUtils.polar2Complex(t.getReal(), e.getReal()));
            } else if (rpnVec.elementAt(j).equals("@")) {
                e = rpnStack.pop(); t = rpnStack.pop();
                rpnStack.push(new Complex(t.getReal() * (e.getReal() + 1.0), 0));
            } else if (rpnVec.elementAt(j).equals("$")) {
                e = rpnStack.pop(); t = rpnStack.pop();
                // Lowers the left operand by a fraction, e.g. 200$0.1 = 200·0.9 = 180.
                rpnStack.push(new Complex(t.getReal() * (1.0 - e.getReal()), 0));                
            } else {
                // Any other token is an operand; one containing i gets a 0+ prefix, so a pure
                // imaginary such as 2i parses with real part 0.
                if (rpnVec.elementAt(j).indexOf('i') == -1)
                    rpnStack.push(formatter.parse(rpnVec.elementAt(j)));
                else
                    rpnStack.push(formatter.parse("0+" + rpnVec.elementAt(j)));
            }
        } // end for
        // The top of the stack is the result; an empty postfix list makes this pop throw.
        return rpnStack.pop();
    }    
    
    // Dijkstra's shunting-yard algorithm
    private Vector<String> toPostfix(String str) {
        Vector<String> dstVec = new Vector<String>();
        Stack<String> dstStack = new Stack<String>();
        
        Vector<String> srcVec = tokenize(str);
        // The sentinel '(' and the appended ')' make the last token flush every operator still
        // stacked, so no separate end-of-input step is needed.
        dstStack.push("(");
        srcVec.addElement(")");
               
        for (int j = 0; j < srcVec.size(); j++) {
            if (srcVec.elementAt(j).equals("+") ||
                srcVec.elementAt(j).equals("-") ||
                srcVec.elementAt(j).equals("@") ||
                srcVec.elementAt(j).equals("$") ||
                srcVec.elementAt(j).equals("*") ||
                srcVec.elementAt(j).equals("/") ||
                srcVec.elementAt(j).equals("^") ||
                srcVec.elementAt(j).equals("P") ||
                srcVec.elementAt(j).equals("C") ||
                srcVec.elementAt(j).equals("R") ||
                srcVec.elementAt(j).equals("Z") ||
                srcVec.elementAt(j).equals(String.valueOf('\u2220')) ||
                
                srcVec.elementAt(j).equals("(") ||
                srcVec.elementAt(j).equals(")")) {
            
                if (srcVec.elementAt(j).equals("(")) {
                    dstStack.push(srcVec.elementAt(j));
                } else if (srcVec.elementAt(j).equals("+") ||
                           srcVec.elementAt(j).equals("-") ||
                           srcVec.elementAt(j).equals("@") ||
                           srcVec.elementAt(j).equals("$") ||
                           srcVec.elementAt(j).equals("*") ||
                           srcVec.elementAt(j).equals("/") ||
                           srcVec.elementAt(j).equals("^") ||
                           srcVec.elementAt(j).equals("P") ||
                           srcVec.elementAt(j).equals("C") ||
                           srcVec.elementAt(j).equals("R") ||
                           srcVec.elementAt(j).equals("Z") ||
                           srcVec.elementAt(j).equals(String.valueOf('\u2220'))) {
                    
                    // Pops while the stacked operator ranks at least as high, so equal ranks group
                    // left: 2^3^2 is (2^3)^2 = 64. '(' ranks 0 and stops the loop. Example: 2+3*4
                    // becomes 2 3 4 * +.
                    while((precedence(dstStack.peek().charAt(0)) >= precedence(srcVec.elementAt(j).charAt(0)))) {
                        dstVec.addElement(dstStack.pop());
                    }
                    dstStack.push(srcVec.elementAt(j));
                } else if (srcVec.elementAt(j).equals(")")) {
                    // An unmatched ')' consumes the sentinel, and the next peek on the empty stack
                    // throws EmptyStackException.
                    while(!dstStack.peek().equals("(")) {
                        dstVec.addElement(dstStack.pop());
                    }
                    dstStack.pop();
                }
            } else 
                dstVec.addElement(srcVec.elementAt(j));            
        } // end for
        
        return dstVec;
    }

    /**
     * Z shares the rank of * and /, while P, C and R bind tighter than those but looser than ^;
     * any char not listed, including '(', gets 0.
     */
    private int precedence(char c) {
        switch(c) {
            case '+': return 2;
            case '-': return 2;
            case '@': return 2;
            case '$': return 2;
            case '*': return 3;
            case '/': return 3;
            case '^': return 5;
            case 'P': return 4;
            case 'C': return 4;
            case 'R': return 4;
            case 'Z': return 3;
            case '\u2220': return 6;
            case ')': return 0;
        }
        return 0;
    }
    
    private Vector<String> tokenize(String str) {
        Vector<String> vec = new Vector<String>();
        // With delimiters returned, each operator char is its own token, and the text between two
        // operators, spaces included, stays a single operand token.
        StringTokenizer token = new StringTokenizer(str, "+-*/^()PCRZ@$\u2220", true);
        while(token.hasMoreTokens())
            vec.addElement(token.nextToken());
        return vec;
    }
    
    @Override
    public void parse(String str) {
        Vector<String> vec;
        vec = toPostfix(str);
        // Errors from either step, such as ArithmeticException for invalid operands, reach the
        // caller, and result keeps its old value.
        result = evaluateRpn(vec, angleUnit);
    }
    
    @Override
    public Double getDoubleValue() { return null; }
    
    @Override
    public Complex getResult() { 
        return result; 
    }
} // end RpnSolver class
