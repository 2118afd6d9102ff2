/*
 * Evaluates an arithmetic expression whose operands are written in base baseIn and gives the
 * result in base baseOut. The constructor runs convertToDec(), which rewrites each operand into
 * decimal through BaseConverter while keeping the operator characters, and then calculate(), which
 * evaluates that decimal text with Evaluator and converts the result back with a second
 * BaseConverter. Errors are reported through Global.errorMsg.
 */
package com.norneTia;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.StringTokenizer;

class BaseIn {
    String inputExpression;
    int baseIn;
    int baseOut;
    String expressionInDec;
    String output;

    BaseIn(String in_exp, int base_in, int base_out) {
        inputExpression = in_exp;
        baseIn = base_in;
        baseOut = base_out;
        convertToDec();
        calculate();
    }

    //to return expression in decimal
    String getDec() {
        return expressionInDec;
    }

    //to return output
    String getResult() {
        return output;
    }

    //to evaluate the decimal expression and convert the result to baseOut
    private void calculate() {

            Evaluator t1 = new Evaluator(expressionInDec, Global.angleUnit);
            // Results at or above 2^48 set error 1 and give an empty output instead of a
            // conversion.
            if (t1.getResult() >= 281474976710656.0) {
                Global.errorMsg = 1; //ERROR CONDITION
                output = "";
            } else {
                DecimalFormat f = (DecimalFormat) NumberFormat.getNumberInstance(Locale.ENGLISH);
                f.applyPattern("0.###########");
                String outputInDec = f.format(t1.getResult());

                output = "";
                // BaseConverter takes only unsigned numbers, so the sign is taken off here and put
                // back in front of the converted magnitude, e.g. -26 to base 16 becomes "-1A".
                if (outputInDec.charAt(0) == '-') {
                    output = "-";
                }

                outputInDec = outputInDec.replace("-", "");
                BaseConverter t2 = new BaseConverter(outputInDec, 10, baseOut);
                output = new StringBuffer(output).append(t2.getResult()).toString();
            }

    }

    //to prepare expression for evaluation in decimal system
    private void convertToDec() {
        StringBuffer temp = new StringBuffer();
        // With delimiters returned, each operator or parenthesis comes back as its own token, so
        // only the operands between them are converted: "1A+F" in base 16 becomes "26+15".
        StringTokenizer st = new StringTokenizer(inputExpression, "()+-/*^R", true);
        String tempToken;

        while (st.hasMoreTokens()) {
            tempToken = st.nextToken().toString();
            if (tempToken.equals("(") || tempToken.equals(")") ||
                    tempToken.equals("+") || tempToken.equals("-") ||
                    tempToken.equals("/") || tempToken.equals("*") ||
                    tempToken.equals("^") || tempToken.equals("R")) {
            } else {
                BaseConverter t = new BaseConverter(tempToken, baseIn, 10);
                tempToken = t.getResult();
            }
            temp.append(tempToken);
        }
        expressionInDec = temp.toString();
    }
}
