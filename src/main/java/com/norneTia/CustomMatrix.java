/*
 * Evaluates arithmetic expressions over four stored matrices lettered A, B, D and F mixed with
 * plain numbers, and separately inverts or transposes one stored matrix. Matrices are loaded cell
 * by cell through inputMatrix. getResult then checks the raw text with syntaxCheck, rewrites it in
 * simplify (implicit multiplication, determinants), turns it into postfix in infixToPostfix, and
 * evaluates that in calculateValue, where every scalar travels as a 1x1 array tagged by a parallel
 * flag stack. Most failures are reported through Global.errorMsg (1 for evaluation, 2 for syntax)
 * together with an empty array, and isMatrix reports whether the last result is a matrix.
 */
package com.norneTia;

import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.commons.math.linear.Array2DRowRealMatrix;
import org.apache.commons.math.linear.LUDecompositionImpl;
import org.apache.commons.math.linear.RealMatrix;
import org.apache.commons.math.util.MathUtils;

class CustomMatrix
{
    /**
     * Set by calculateValue, getInverse and getTranspose, and read back through isMatrix, so it
     * describes only the most recent of those calls.
     */
    private boolean isResultMatrix;
    private String inputExpression = new String();
    /**
     * Written by infixToPostfix and consumed by calculateValue, so the two must run in that order
     * on the same instance.
     */
    private Vector<String> postfix = new Vector<String>();
    /**
     * stringTo2D hands out these arrays themselves rather than copies, so operators must not write
     * into a matrix operand.
     */
    private double A[][], B[][], F[][], D[][];

    CustomMatrix()
    {

    }

    /**
     * Used by simplify to evaluate the inside of a det(...) with the same four matrix arrays as
     * the outer expression.
     */
    CustomMatrix(String in_expression, double a[][], double b[][], double f[][], double d[][])
    {
        inputExpression = in_expression;
        A = a;
        B = b;
        F = f;
        D = d;
    }

    void inputExpression(String in_expression)
    {
        inputExpression = in_expression;
    }

    /**
     * Each cell string is run through Evaluator with the current Global.angleUnit, and its result
     * is stored as a double in the slot named by the letter.
     */
    void inputMatrix(String x[][], char matrix)
    {
        try
        {
            // The width is taken from the first row. An empty grid, or a row shorter than the
            // first, throws here or in the loop, and the catch reports it as error 1.
            int row = x.length, col = x[0].length;
            double temp[][] = (double[][]) Array.newInstance(double.class, row, col);
            for(int i = 0; i < row; i++)
            {
                for(int j = 0; j < col; j++)
                {
                    Evaluator t = new Evaluator(x[i][j], Global.angleUnit);
                    temp[i][j] = Double.valueOf(t.getResult());
                }
            }
            // A letter other than A, B, D or F falls through, so the grid is built and then
            // dropped without any error code.
            switch (matrix)
            {
                case 'A': A = temp; break;
                case 'B': B = temp; break;
                case 'D': D = temp; break;
                case 'F': F = temp; break;
            }
        }
        catch (Exception e)
        {
            Global.errorMsg = 1;
        }
    }

    /**
     * Inverts a stored matrix through an LU decomposition and returns it formatted cell by cell. A
     * non-square or singular matrix makes commons-math throw, which ends in error 1 and a 0x0
     * grid.
     */
    String[][] getInverse(char matrix)
    {
        double temp[][] = new double[1][];
        String[][] resultString;
        try
        {
            switch (matrix)
            {
                case 'A': temp = A; break;
                case 'B': temp = B; break;
                case 'D': temp = D; break;
                case 'F': temp = F; break;
            }
            RealMatrix p = new Array2DRowRealMatrix(temp);
            RealMatrix pInverse = new LUDecompositionImpl(p).getSolver().getInverse();
            // Marks the answer as a matrix so that isMatrix reports a grid to the caller.
            isResultMatrix = true;
            temp = pInverse.getData();
            resultString = new String[temp.length][temp[0].length];
            for (int i = 0; i < temp.length; i++)
            {
                for (int j = 0; j < temp[i].length; j++)
                {
                    resultString[i][j] = Calculator.formatOutput(temp[i][j]);
                }
            }
        }
        catch (Exception e)
        {
            Global.errorMsg = 1;
            resultString = new String[0][0];
        }
        return resultString;
    }

    /**
     * Same flow as getInverse, but uses a transpose, which accepts any shape. For a 2x3 matrix it
     * returns a 3x2 grid of formatted strings.
     */
    String[][] getTranspose(char matrix)
    {
        double temp[][] = new double[1][];
        String[][] resultString;
        try
        {
            switch (matrix)
            {
                case 'A': temp = A; break;
                case 'B': temp = B; break;
                case 'D': temp = D; break;
                case 'F': temp = F; break;
            }
            RealMatrix p = new Array2DRowRealMatrix(temp);
            RealMatrix pInverse = p.transpose();
            isResultMatrix = true;
            temp = pInverse.getData();
            resultString = new String[temp.length][temp[0].length];
            for (int i = 0; i < temp.length; i++)
            {
                for (int j = 0; j < temp[i].length; j++)
                {
                    resultString[i][j] = Calculator.formatOutput(temp[i][j]);
                }
            }
        }
        catch (Exception e)
        {
            Global.errorMsg = 1;
            resultString = new String[0][0];
        }
        return resultString;
    }

    /**
     * Returns the value of inputExpression as a matrix, or as a 1x1 array for a scalar, or a 0x0
     * array after any failure.
     */
    double[][] getResult()
    {
        // Cleared first so that a code left by an earlier call does not outlive a successful
        // evaluation.
        Global.errorMsg = 0;
        double result[][] = new double[0][0];
        // syntaxCheck sees the raw text, before det or implicit multiplication are rewritten. It
        // sits outside the try, so an empty expression throws out of this method from its charAt
        // call.
        if(!syntaxCheck())
        {
            Global.errorMsg = 2;
        }
        else
        {
            try
            {
                // The order matters: simplify rewrites inputExpression, infixToPostfix tokenizes
                // that rewritten text into postfix, and calculateValue reads postfix.
                simplify();
                infixToPostfix();
                result = calculateValue();

            }
            catch(Exception e)
            {
                Global.errorMsg = 1;
            }
        }
        return result;
    }

    String[][] getResultString()
    {
        String resultString[][];
        try
        {
            double result[][] = getResult();
            // A failed getResult returns a 0x0 array, so result[0] throws. The catch then sets the
            // code to 1, even when getResult had set 2 for a syntax failure.
            resultString = new String[result.length][result[0].length];
            for(int i = 0; i < result.length; i++)
            {
                for(int j = 0; j < result[i].length; j++)
                {
                    resultString[i][j] = Calculator.formatOutput(result[i][j]);
                }
            }
        }
        catch (Exception e)
        {
            Global.errorMsg = 1;
            resultString = new String[0][0];
        }
        return resultString;
    }

    boolean isMatrix() {return isResultMatrix;}

    /**
     * Shunting-yard conversion. For "A+2*B" the tokens A,+,2,*,B,) become the postfix A 2 B * +.
     */
    private void infixToPostfix()
    {
        Stack<String> op = new Stack<String>();
        postfix.clear();
        Vector<String> infix = toVector(inputExpression);
        // A sentinel "(" pushed here is matched by the ")" appended next. The final ")" therefore
        // flushes every pending operator, and peek never meets an empty stack.
        op.push("(");
        infix.addElement(")");
        for(int i = 0; i < infix.size(); i++)
        {
            if(infix.elementAt(i).equals("+") || infix.elementAt(i).equals("-") || infix.elementAt(i).equals("*") || infix.elementAt(i).equals("/") || infix.elementAt(i).equals("Z") || infix.elementAt(i).equals("^") || infix.elementAt(i).equals("P") || infix.elementAt(i).equals("C") || infix.elementAt(i).equals("R") || infix.elementAt(i).equals("(") || infix.elementAt(i).equals(")"))
            {
                if(infix.elementAt(i).equals("("))
                {
                    op.push(infix.elementAt(i));
                }
                else if(infix.elementAt(i).equals("+") || infix.elementAt(i).equals("-") || infix.elementAt(i).equals("*") || infix.elementAt(i).equals("/") || infix.elementAt(i).equals("Z") || infix.elementAt(i).equals("^") || infix.elementAt(i).equals("P") || infix.elementAt(i).equals("C") || infix.elementAt(i).equals("R"))
                {
                    // Using >= also pops operators of equal precedence, so chains are
                    // left-associative. For example "2^3^2" becomes 2 3 ^ 2 ^, which evaluates to
                    // (2^3)^2 = 64.
                    while(precedence(op.peek().charAt(0)) >= precedence(infix.elementAt(i).charAt(0)))
                    {
                        postfix.addElement(op.pop());   // pop and add to post-fix
                    }
                    op.push(infix.elementAt(i));        // add the element to the stack
                }
                else if(infix.elementAt(i).equals(")"))
                {
                    while(!op.peek().equals("("))
                    {
                        postfix.addElement(op.pop());   // pop and add to post-fix
                    }
                    // Discards the matching "(" so that parentheses never reach postfix.
                    op.pop();
                }
            }
            else postfix.addElement(infix.elementAt(i));
        }
    }

    /**
     * "(" falls to the default of 0, below every operator, which is what stops the popping loop in
     * infixToPostfix at an open parenthesis.
     */
    private static int precedence(char x)
    {
        int i;
        switch(x)
        {
            case '^' : i = 5;
                break;
            case 'P' : i = 4;
                break;
            case 'C' : i = 4;
                break;
            case 'R' : i = 4;
                break;
            case '+' : i = 2;
                break;
            case '-' : i = 2;
                break;
            case '*' : i = 3;
                break;
            case '/' : i = 3;
                break;
            case 'Z' : i = 3;
                break;
            default  : i = 0;
                break;
        }
        return i;
    }

    /**
     * Delimiters are returned as tokens of their own. For example "12+A" gives "12", "+", "A".
     * Text between operators stays one token, and "-" is always a separate token, so there is no
     * unary minus here.
     */
    private static Vector<String> toVector(String x)
    {
        Vector<String> temp = new Vector<String>();
        StringTokenizer st = new StringTokenizer(x, "+-*/^()PCRZ", true);
        while(st.hasMoreTokens())
        {
            temp.addElement(st.nextToken());
        }
        return temp;
    }

    /**
     * Each operator pops two entries from both stacks together, combines them, and pushes one
     * value and one flag, so the two stacks always stay the same height.
     */
    private double[][] calculateValue()
    {
        Stack<double[][]> tempStack = new Stack<double[][]>();
        Stack<Boolean> isMatrix = new Stack<Boolean>();
        // A lone matrix letter has no operator to set the flag, so it is decided up front. A lone
        // number leaves the flag false.
        if(postfix.size() == 1 && (postfix.elementAt(0).equals("A") || postfix.elementAt(0).equals("B") || postfix.elementAt(0).equals("D") || postfix.elementAt(0).equals("F")))
        {
            isResultMatrix = true;
        }
        else
        {
            isResultMatrix = false;
        }
        for(int i = 0; i < postfix.size(); i++)
        {
            if(postfix.elementAt(i).equals("+"))
            {
                // x is the right operand because it is popped first, and y is the left one.
                // Accordingly m wraps the right side and n the left side in every branch below.
                double x[][] = tempStack.pop();
                boolean xIsMatrix = isMatrix.pop();
                double y[][] = tempStack.pop();
                boolean yIsMatrix = isMatrix.pop();
                // The flag is cleared only when this operator is the final postfix token and both
                // operands are scalars. Intermediate operators set it to true, but the last
                // operator always decides it.
                if(i == postfix.size()-1 && xIsMatrix == false && yIsMatrix == false)
                {
                    isResultMatrix = false;
                }
                else
                {
                    isResultMatrix = true;
                }
                RealMatrix m = new Array2DRowRealMatrix(x);
                RealMatrix n = new Array2DRowRealMatrix(y);
                if(xIsMatrix == true && yIsMatrix == true)
                {
                    tempStack.push(n.add(m).getData());
                    isMatrix.push(true);
                }
                else if(xIsMatrix == false && yIsMatrix == false)
                {
                    tempStack.push(n.add(m).getData());
                    isMatrix.push(false);
                }
                else if(xIsMatrix == true && yIsMatrix == false && y[0][0] == 0)
                {
                    tempStack.push(m.getData());
                    isMatrix.push(true);
                }
                else
                {
                    throw new ArithmeticException();
                }
            }
            else if(postfix.elementAt(i).equals("-"))
            {
                double x[][] = tempStack.pop();
                boolean xIsMatrix = isMatrix.pop();
                double y[][] = tempStack.pop();
                boolean yIsMatrix = isMatrix.pop();
                if(i == postfix.size()-1 && xIsMatrix == false && yIsMatrix == false)
                {
                    isResultMatrix = false;
                }
                else
                {
                    isResultMatrix = true;
                }
                RealMatrix m = new Array2DRowRealMatrix(x);
                RealMatrix n = new Array2DRowRealMatrix(y);
                if(xIsMatrix == true && yIsMatrix == true)
                {
                    tempStack.push(n.subtract(m).getData());
                    isMatrix.push(true);
                }
                else if(xIsMatrix == false && yIsMatrix == false)
                {
                    tempStack.push(n.subtract(m).getData());
                    isMatrix.push(false);
                }
                else if(xIsMatrix == true && yIsMatrix == false && y[0][0] == 0)
                {
                    // "0-A" negates the matrix. Together with the "(0-…)" form that simplify
                    // writes, this is how negative values are expressed without a unary minus.
                    tempStack.push(m.scalarMultiply(-1).getData());
                    isMatrix.push(true);
                }
                else
                {
                    throw new ArithmeticException();
                }
            }
            else if(postfix.elementAt(i).equals("*"))
            {
                double x[][] = tempStack.pop();
                boolean xIsMatrix = isMatrix.pop();
                double y[][] = tempStack.pop();
                boolean yIsMatrix = isMatrix.pop();
                if(i == postfix.size()-1 && xIsMatrix == false && yIsMatrix == false)
                {
                    isResultMatrix = false;
                }
                else
                {
                    isResultMatrix = true;
                }
                RealMatrix m = new Array2DRowRealMatrix(x);
                RealMatrix n = new Array2DRowRealMatrix(y);
                // n.multiply(m) computes left times right, so the left column count must equal the
                // right row count. Two scalars multiply as 1x1 matrices.
                if(xIsMatrix == true && yIsMatrix == true)
                {
                    tempStack.push(n.multiply(m).getData());
                    isMatrix.push(true);
                }
                else if(xIsMatrix == false && yIsMatrix == true)
                {
                    tempStack.push(n.scalarMultiply(x[0][0]).getData());
                    isMatrix.push(true);
                }
                else if(xIsMatrix == true && yIsMatrix == false)
                {
                    tempStack.push(m.scalarMultiply(y[0][0]).getData());
                    isMatrix.push(true);
                }
                else if(xIsMatrix == false && yIsMatrix == false)
                {
                    tempStack.push(n.multiply(m).getData());
                    isMatrix.push(false);
                }
            }
            else if(postfix.elementAt(i).equals("/"))
            {
                double x[][] = tempStack.pop();
                boolean xIsMatrix = isMatrix.pop();
                double y[][] = tempStack.pop();
                boolean yIsMatrix = isMatrix.pop();
                if(i == postfix.size()-1 && xIsMatrix == false && yIsMatrix == false)
                {
                    isResultMatrix = false;
                }
                else
                {
                    isResultMatrix = true;
                }
                RealMatrix m = new Array2DRowRealMatrix(x);
                RealMatrix n = new Array2DRowRealMatrix(y);
                // A matrix divisor is rejected. A scalar divisor scales the left side by its
                // reciprocal, and a zero divisor gives infinite entries rather than an exception,
                // because the division is in double.
                if(xIsMatrix == true)
                {
                    throw new ArithmeticException();
                }
                else if(xIsMatrix == false && yIsMatrix == true)
                {
                    tempStack.push(n.scalarMultiply(1/x[0][0]).getData());
                    isMatrix.push(true);
                }
                else if(xIsMatrix == false && yIsMatrix == false)
                {
                    tempStack.push(n.scalarMultiply(1 / x[0][0]).getData());
                    isMatrix.push(false);
                }
            }
            else if(postfix.elementAt(i).equals("^"))
            {
                double x[][] = tempStack.pop();
                boolean xIsMatrix = isMatrix.pop();
                double y[][] = tempStack.pop();
                boolean yIsMatrix = isMatrix.pop();
                if(i == postfix.size()-1 && xIsMatrix == false && yIsMatrix == false)
                {
                    isResultMatrix = false;
                }
                else
                {
                    isResultMatrix = true;
                }
                RealMatrix m = new Array2DRowRealMatrix(x);
                RealMatrix n = new Array2DRowRealMatrix(y);
                if(xIsMatrix == true)
                {
                    throw new ArithmeticException();
                }
                else if(xIsMatrix == false && yIsMatrix == true)
                {
                    // Repeated multiplication: with an exponent of 3 the loop runs for j = 0 and
                    // 1, giving n*n*n. Exponents of 1 or below leave n unchanged, and 2.5 also
                    // gives n cubed.
                    RealMatrix temp = n;
                    for(int j = 0; j < x[0][0]-1; j++)
                    {
                        temp = temp.multiply(n);
                    }
                    tempStack.push(temp.getData());
                    isMatrix.push(true);
                }
                else if(xIsMatrix == false && yIsMatrix == false)
                {
                    // Scalar power writes its result into the right operand's 1x1 array and pushes
                    // that array back instead of allocating a new one.
                    x[0][0] = Math.pow(y[0][0], x[0][0]);
                    tempStack.push(x);
                    isMatrix.push(false);
                }
            }
            else if(postfix.elementAt(i).equals("P"))
            {
                double x[][] = tempStack.pop();
                boolean xIsMatrix = isMatrix.pop();
                double y[][] = tempStack.pop();
                boolean yIsMatrix = isMatrix.pop();
                if(i == postfix.size()-1 && xIsMatrix == false && yIsMatrix == false)
                {
                    isResultMatrix = false;
                }
                else
                {
                    isResultMatrix = true;
                }
                RealMatrix m = new Array2DRowRealMatrix(x);
                RealMatrix n = new Array2DRowRealMatrix(y);
                if(xIsMatrix == true || yIsMatrix == true)
                {
                    throw new ArithmeticException();
                }
                else if(x[0][0]-Math.rint(x[0][0]) != 0 || y[0][0]-Math.rint(y[0][0]) != 0)
                {
                    throw new ArithmeticException();
                }
                else
                {
                    // Permutations, computed as y!/(y-x)!. For example 5P2 = 120/6 = 20.
                    x[0][0] = MathUtils.factorialDouble((int)y[0][0])/MathUtils.factorialDouble((int)(y[0][0]-x[0][0]));
                    tempStack.push(x);
                    isMatrix.push(false);
                }
            }
            else if(postfix.elementAt(i).equals("C"))
            {
                double x[][] = tempStack.pop();
                boolean xIsMatrix = isMatrix.pop();
                double y[][] = tempStack.pop();
                boolean yIsMatrix = isMatrix.pop();
                if(i == postfix.size()-1 && xIsMatrix == false && yIsMatrix == false)
                {
                    isResultMatrix = false;
                }
                else
                {
                    isResultMatrix = true;
                }
                RealMatrix m = new Array2DRowRealMatrix(x);
                RealMatrix n = new Array2DRowRealMatrix(y);
                if(xIsMatrix == true || yIsMatrix == true)
                {
                    throw new ArithmeticException();
                }
                else if(x[0][0]-Math.rint(x[0][0]) != 0 || y[0][0]-Math.rint(y[0][0]) != 0)
                {
                    throw new ArithmeticException();
                }
                else
                {
                    // Combinations, computed as y!/((y-x)!·x!). For example 5C2 = 120/(6·2) = 10.
                    x[0][0] = MathUtils.factorialDouble((int) y[0][0]) / (MathUtils.factorialDouble((int) (y[0][0] - x[0][0])) * MathUtils.factorialDouble((int) x[0][0]));
                    tempStack.push(x);
                    isMatrix.push(false);
                }
            }
            else if(postfix.elementAt(i).equals("Z"))
            {
                double x[][] = tempStack.pop();
                boolean xIsMatrix = isMatrix.pop();
                double y[][] = tempStack.pop();
                boolean yIsMatrix = isMatrix.pop();
                if(i == postfix.size()-1 && xIsMatrix == false && yIsMatrix == false)
                {
                    isResultMatrix = false;
                }
                else
                {
                    isResultMatrix = true;
                }
                RealMatrix m = new Array2DRowRealMatrix(x);
                RealMatrix n = new Array2DRowRealMatrix(y);
                if(xIsMatrix == true || yIsMatrix == true)
                {
                    throw new ArithmeticException();
                }
                else if(x[0][0]-Math.rint(x[0][0]) != 0 || y[0][0]-Math.rint(y[0][0]) != 0)
                {
                    throw new ArithmeticException();
                }
                else
                {
                    // Integer remainder of left by right, such as 7Z3 = 1. A zero right operand
                    // makes the int % throw ArithmeticException, and Java's sign rule gives
                    // (0-7)Z3 = -1.
                    x[0][0] = Math.rint((int)y[0][0]%(int)x[0][0]);
                    tempStack.push(x);
                    isMatrix.push(false);
                }
            }
            else if(postfix.elementAt(i).equals("R"))
            {
                double x[][] = tempStack.pop();
                boolean xIsMatrix = isMatrix.pop();
                double y[][] = tempStack.pop();
                boolean yIsMatrix = isMatrix.pop();
                if(i == postfix.size()-1 && xIsMatrix == false && yIsMatrix == false)
                {
                    isResultMatrix = false;
                }
                else
                {
                    isResultMatrix = true;
                }
                RealMatrix m = new Array2DRowRealMatrix(x);
                RealMatrix n = new Array2DRowRealMatrix(y);
                if(xIsMatrix == true || yIsMatrix == true)
                {
                    throw new ArithmeticException();
                }
                else
                {
                    // The left operand is the root degree and the right one the radicand. For
                    // example 3R8 computes 8^(1/3), about 2.
                    x[0][0] = Math.pow(x[0][0], 1 / y[0][0]);
                    tempStack.push(x);
                    isMatrix.push(false);
                }
            }
            else
            {
                // Any other token is an operand. Its flag comes only from its first character,
                // matching how stringTo2D picks a matrix.
                tempStack.push(stringTo2D(postfix.elementAt(i)));
                if(postfix.elementAt(i).charAt(0) == 'A' || postfix.elementAt(i).charAt(0) == 'B' || postfix.elementAt(i).charAt(0) == 'F' || postfix.elementAt(i).charAt(0) == 'D')
                {
                    isMatrix.push(true);
                }
                else
                {
                    isMatrix.push(false);
                }
            }
        }
        // After a well-formed postfix, exactly one value remains on the stack.
        return tempStack.pop();
    }

    /**
     * A token starting with A, B, F or D returns that stored array directly. Any other token is
     * parsed into a new 1x1 array, and text that is not a number throws NumberFormatException to
     * getResult's catch.
     */
    private double[][] stringTo2D(String x)
    {
        double[][] scalar = new double[1][1];
        switch (x.charAt(0))
        {
            case 'A': scalar = A; break;
            case 'B': scalar = B; break;
            case 'F': scalar = F; break;
            case 'D': scalar = D; break;
            default:
            {
                scalar[0][0] = Double.valueOf(x);
                break;
            }
        }
        return scalar;
    }

    /**
     * Rewrites inputExpression so the tokenizer can handle it: adds implicit '*' around matrices
     * and det, then replaces every det(...) with its numeric value.
     */
    private void simplify()
    {
        StringBuffer inputTemp = new StringBuffer(inputExpression), inputTemp1;
        Stack<Character> matrix = new Stack<Character>();
        int i;
        // Matrix letters are swapped for '#' before Evaluator sees the text. The stack keeps them
        // in left-to-right order for restoring later.
        for(i = 0; i < inputTemp.length(); i++)
        {
            if(inputTemp.charAt(i) == 'A' || inputTemp.charAt(i) == 'B' || inputTemp.charAt(i) == 'D' || inputTemp.charAt(i) == 'F')
            {
                matrix.push(inputTemp.charAt(i));
                inputTemp.replace(i, i+1, "#");
            }
        }
        // "det" becomes the single character '$' so that it can be located and matched with one
        // char test.
        inputTemp1 = new StringBuffer(inputTemp.toString().replace("det", "$"));
        Evaluator t = new Evaluator(inputTemp1.toString(), Global.angleUnit);
        inputTemp = new StringBuffer(t.getSimplifiedExp());
        // Inserts '*' wherever a '#' or '$' touches an operand. Tracing "2#(#)": '*' goes after
        // the first '#' because '(' is not in rightAdjacent, then before it because '2' is not in
        // leftAdjacent. The result is "2*#*(#)", which is restored to "2*A*(B)".
        char leftAdjacent[] = {'+', '-', '*', '/', 'Z', '^', '(', 'R', 'P', 'C'};
        char rightAdjacent[] = {'+', '-', '*', '/', 'Z', '^', ')', 'R', 'P', 'C'};
        for(i = 0; i < inputTemp.length(); i++)
        {
            if(i != inputTemp.length()-1 && inputTemp.charAt(i) == '#' && !hasElement(rightAdjacent, inputTemp.charAt(i + 1)))
            {
                inputTemp.insert(i + 1, "*");
            }
            if(i != 0 && (inputTemp.charAt(i) == '#' || inputTemp.charAt(i) == '$') && !hasElement(leftAdjacent, inputTemp.charAt(i - 1)))
            {
                inputTemp.insert(i, "*");
            }
        }
        // Walking right to left pops the last-pushed letter first, so each '#' gets back its own
        // letter.
        for(i = inputTemp.length()-1; i >= 0; i--)
        {
            if(inputTemp.charAt(i) == '#')
            {
                inputTemp.replace(i, i+1, matrix.pop().toString());
            }
        }
        inputExpression = inputTemp.toString();

        int startPos = 0, endPos;
        String x = inputTemp.toString();
        while(true)
        {
            // With a single argument, minPos just passes through the index of the next '$', or -1.
            startPos = minPos(x.indexOf("$", startPos));
            if (startPos == -1) // no $ left in x
            {
                break;
            }
            // When '(' follows the '$', this returns the index of its matching ')'. For
            // "$(A*B)+1", str becomes "(A*B)".
            endPos = findRightParantheses(x, startPos+1);
            String str = x.substring(startPos+1, endPos+1);
            double temp;
            // The inner expression is evaluated recursively with the same matrices. That inner
            // getResult also rewrites Global.errorMsg.
            RealMatrix tempMatrix = new Array2DRowRealMatrix(new CustomMatrix(str, A, B, F, D).getResult());
            temp = new LUDecompositionImpl(tempMatrix).getDeterminant();
            // A negative value is written as "(0-2.5)", because the tokenizer would split a bare
            // leading '-' into a binary operator with no left operand. toPlainString keeps the
            // number free of exponent notation, whose letters and '-' would otherwise be
            // tokenized.
            if(temp < 0)
            {
                // String.replace substitutes every occurrence of this det text at once. The next
                // indexOf resumes from startPos, since the inserted number contains no '$'.
                x = x.replace(x.substring(startPos, endPos+1), "(0" + BigDecimal.valueOf(temp).toPlainString() + ")");
            }
            else
            {
                x = x.replace(x.substring(startPos, endPos+1), BigDecimal.valueOf(temp).toPlainString());
            }
        }
        inputExpression = x;
    }

    /**
     * Rejects malformed text before evaluation. Any failed check returns false, which getResult
     * reports as error 2.
     */
    boolean syntaxCheck() // checks for integrity of input string
    {
        int i = 0;
        boolean z;
        char operators[] = {'+', '-', '/', '*', 'Z', '^', '%', '!'};
        char operators1[] = {'+', '/', '*', '^', 'Z', '%', '!', ')'};
        Stack<Character> tempStack = new Stack<Character>();
        z = false;
        // Parentheses must balance: a ')' with nothing open fails at once, and any '(' still open
        // fails after the loop.
        for (i = 0; i < inputExpression.length(); i++)
        {
            if (inputExpression.charAt(i) == '(')
            {
                tempStack.push('(');
            }
            else if (inputExpression.charAt(i) == ')')
            {
                if (tempStack.isEmpty())
                {
                    return z;
                }
                else
                {
                    tempStack.pop();
                }
            }
            else
            {
                continue;
            }
        }
        if (tempStack.isEmpty())
        {
            // Each run of digits and dots may hold at most one '.', so "1.2.3" is rejected.
            for (i = 0; i < inputExpression.length(); i++)
            {
                int countDecimalPoint = 0;
                while ((inputExpression.charAt(i) >= '0' && inputExpression.charAt(i) <= '9') || inputExpression.charAt(i) == '.')
                {
                    if (inputExpression.charAt(i) == '.')
                    {
                        countDecimalPoint++;
                    }
                    if (countDecimalPoint > 1)
                    {
                        return z;
                    }
                    i++;
                    if (i == inputExpression.length())
                    {
                        break;
                    }
                }
            }
        }
        else
        {
            return z;
        }
        char firstNoOp[] = {'+', '-', '*', '/', 'Z', '^', '.'};
        // The last character may not be a binary operator or a dot.
        if (hasElement(firstNoOp, inputExpression.charAt(inputExpression.length() - 1)))
        {
            return z;
        }
        char firstOp[] = {'+', '*', '/', 'Z', '%', '^', '!'};
        // A leading '-' is allowed but a leading '+', '*', '/', 'Z', '%', '^' or '!' is not. The
        // charAt calls above and here require a non-empty expression.
        if (hasElement(firstOp, inputExpression.charAt(0)))
        {
            return z;
        }
        i = 0;
        for (i = 0; i < inputExpression.length() - 1; i++)
        {
            // '!' and '%' may be followed by an operator, but they still count as operators after
            // another one, so "+!" fails.
            if (inputExpression.charAt(i) == '!' || inputExpression.charAt(i) == '%')
            {
                continue;
            }
            else if (hasElement(operators, inputExpression.charAt(i)))
            {
                // Two operators in a row fail, which also rejects "2*-3" and "--".
                if (hasElement(operators, inputExpression.charAt(i + 1)))
                {
                    return z;
                }
            }
            else if (inputExpression.charAt(i) == '(')
            {
                // "()" and "(*" are rejected, while "(-" and "(2" pass.
                if (hasElement(operators1, inputExpression.charAt(i + 1)))
                {
                    return z;
                }
            }
            else if (inputExpression.charAt(i) == '.')
            {
                // A '.' must be followed by a digit, so "2." inside an expression fails.
                if (inputExpression.charAt(i + 1) < '0' || inputExpression.charAt(i + 1) > '9')
                {
                    return z;
                }
            }
        }

        return true;
    }

    /**
     * Scans from startPos with '#' as a floor marker and returns the index at which the nesting
     * first returns to that floor. For "(A(B))" starting on the first '(', it returns the index of
     * the last ')'. A missing closing parenthesis makes charAt throw.
     */
    private static int findRightParantheses(String x, int startPos)
    {
        int pos = startPos;
        char temp;
        Stack<Character> tempStack = new Stack<Character>();
        tempStack.push('#');

        while(true)
        {
            temp = x.charAt(pos++);
            if(temp == ')')
            {
                tempStack.pop();
            }
            else if(temp == '(')
            {
                tempStack.push('(');
            }
            if(tempStack.peek() == '#')
            {
                break;
            }
        }
        return pos-1;
    }

    /**
     * Returns the smallest argument that is not -1, or -1 when every argument is -1 or none are
     * given.
     */
    private static int minPos(int... x)
    {
        int min = Integer.MAX_VALUE;
        for(int i = 0; i < x.length; i++)
        {
            if(x[i] < min && x[i] != -1)
            {
                min = x[i];
            }
        }
        if(min == Integer.MAX_VALUE)
        {
            min = -1;
        }
        return min;
    }

    /**
     * Linear scan reporting whether k occurs in x.
     */
    private boolean hasElement(char[] x, char k)
    {
        for (int i = 0; i < x.length; i++)
        {
            if (x[i] == k)
            {
                return true;
            }
        }
        return false;
    }
}
