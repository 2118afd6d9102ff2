/*
 * Evaluates an input expression at construction time and keeps the formatted result for
 * getResult(). The constructor resets Global.errorMsg, runs SyntaxChecker, and only then calls
 * calculate(), which picks an evaluator by input.mode: real, complex, angle conversion, single
 * base conversion or base expression. The static formatOutput methods turn numbers into display
 * text using the shared Global patterns, result limits and fraction setting, with
 * convertToFraction serving the real one. A mode or angle target that matches no branch leaves
 * output null.
 */
package com.norneTia;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import org.apache.commons.math.complex.Complex;
import org.apache.commons.math.complex.ComplexFormat;
import org.apache.commons.math.fraction.Fraction;
import org.apache.commons.math.fraction.FractionFormat;

 /* Calculator class evaluates the given input depending on mode selected*/
class Calculator {

    String output;
    Input input;

    Calculator(Input x) {
        input = x;
        Global.errorMsg = 0;
        // Checks syntax of the input expression
        SyntaxChecker t = new SyntaxChecker(input.expression, input.mode);
        // A check code of 3 skips everything and leaves errorMsg at 0; otherwise the code is
        // stored, and calculation runs unless it is 2. An error set inside calculate, such as 2
        // from BaseConverter, replaces the stored code because it is written later.
        if (t.check() != 3) {
            Global.errorMsg = t.check();
            if (t.check() != 2) {
                // Any exception while evaluating becomes error 1, and recursion deep enough to
                // overflow the stack becomes error 5.
                try {
                    calculate();
                } catch (Exception e) {
                    Global.errorMsg = 1; //ERROR CONDITION
                } catch (StackOverflowError e) {
                    Global.errorMsg = 5; //ERROR CONDITION
                }
            }
        }
    }

    String getResult() {
        return output;
    }

    //Evaluate the String expression depending on different modes
    private void calculate() {

        if (input.mode == 1) {
            Evaluator temp = new Evaluator(input.expression, input.angleIn);
            output = formatOutput(temp.getResult());
        } else if (input.mode == 2) {
            ComplexEvaluator temp = new ComplexEvaluator(input.expression, input.angleIn);
            output = formatOutput(temp.getResult());
        } else if (input.mode == 6) {
            Evaluator temp = new Evaluator(input.expression, input.angleIn);
            {
                // Mode 6 evaluates the expression in angleIn units and converts the value by
                // angleOut: 'd' to degrees, 'r' to radians, 'g' to grades.
                if (input.angleOut == 'd') {
                    output = formatOutput(CustomMath.convertToDegree(temp.getResult(), input.angleIn));

                } else if (input.angleOut == 'r') {
                    output = formatOutput(CustomMath.convertToRadian(temp.getResult(), input.angleIn));
                } else if (input.angleOut == 'g') {
                    output = formatOutput(CustomMath.convertToGrade(temp.getResult(), input.angleIn));
                }
            }
        } else if (input.mode == 7) {
            BaseConverter temp = new BaseConverter(input.expression, input.baseIn, input.baseOut);
            output = temp.getResult();
        } else if (input.mode == 3) {
            BaseIn t = new BaseIn(input.expression, input.baseIn, input.baseOut);
            output = t.getResult();
        }
    }

    //function call to format output
    static String formatOutput(double x) {
        DecimalFormat f1 = (DecimalFormat) NumberFormat.getNumberInstance(Locale.ENGLISH);
        DecimalFormat f2 = (DecimalFormat) NumberFormat.getNumberInstance(Locale.ENGLISH);
        // f1 is the user's plain pattern and f2 the scientific pattern with an exponent added.
        // Zero is caught first, so it prints as "0" whatever the limits, and NaN fails both limit
        // tests, so it takes the scientific form.
        f1.applyPattern(Global.pattern);
        f2.applyPattern(Global.patternScientific + "E0");
        String formattedOutput;
        /* Results with magnitude strictly between the result limits are displayed according to
           the settings chosen by the user; all others are displayed in scientific notation*/
        if (x == 0)
            formattedOutput = "0";
        else if ((Math.abs(x) < Global.resultLimit) && (Math.abs(x) > Global.resultMinLimit)) {
            // In fraction mode a value that Fraction cannot approximate throws, and the plain
            // pattern is used instead.
            if (Global.fractionState) {
                { try {
                    formattedOutput = convertToFraction(x);
                } catch (Exception e) {
                    formattedOutput = f1.format(x);
                }
                }
            } else
                formattedOutput = f1.format(x);
        } else
            formattedOutput = f2.format(x);
        return formattedOutput;
    }


    static String formatOutput(Complex x) {
        DecimalFormat f1 = (DecimalFormat) NumberFormat.getNumberInstance(Locale.ENGLISH);
        DecimalFormat f2 = (DecimalFormat) NumberFormat.getNumberInstance(Locale.ENGLISH);
        f1.applyPattern(Global.pattern);
        f2.applyPattern(Global.patternScientific + "E0");
        // A part counts as negligible when its magnitude is at most 1e-14 and it is at most 1e-14
        // times the other part: 1e-16 + 2i shows as "2i", but 1e-15 + 1e-20i keeps both parts
        // because neither ratio is small enough.
        double D_LIMIT = 1e-14;
        double real = x.getReal();
        double imaginary = x.getImaginary();
        String formattedOutput;
        ComplexFormat cf;
        /* Parts with magnitude strictly between the result limits are displayed according to
           the settings chosen by the user; otherwise scientific notation is used.
           Parts negligible compared to D_LIMIT are dropped from the display*/
        if (x.abs() == 0)
            formattedOutput = "0";
        else if (imaginary != 0 && (Math.abs(real) <= D_LIMIT) && (Math.abs(real / imaginary) <= D_LIMIT)) {
            if ((Math.abs(imaginary) > Global.resultMinLimit) && (Math.abs(imaginary) < Global.resultLimit)) {
                formattedOutput = f1.format(imaginary) + "i";
            } else {
                formattedOutput = f2.format(imaginary) + "i";
            }
        }
        /*purely real result*/
        else if (real != 0 && (Math.abs(imaginary) <= D_LIMIT) && (Math.abs(imaginary / real) <= D_LIMIT)) {
            if ((Math.abs(real) > Global.resultMinLimit) && (Math.abs(real) < Global.resultLimit)) {
                formattedOutput = f1.format(real);
            } else {
                formattedOutput = f2.format(real);
            }
        } else {
            /*both real and imaginary parts are displayed*/
            if (Math.abs(imaginary) > Global.resultMinLimit && (Math.abs(imaginary) < Global.resultLimit) && (Math.abs(real) > Global.resultMinLimit) && (Math.abs(real) < Global.resultLimit)) {
                // The plain pattern is used only when both parts lie within the limits; one part
                // out of range sends both parts to scientific form.
                cf = new ComplexFormat(f1);
            } else {
                cf = new ComplexFormat(f2);
            }
            formattedOutput = cf.format(x);
        }
        return formattedOutput;
    }

    static String convertToFraction(double x) throws Exception {
        DecimalFormat f1 = (DecimalFormat) NumberFormat.getNumberInstance(Locale.ENGLISH);
        f1.applyPattern("0.#");
        // Fraction(double) throws when it cannot approximate x closely enough; the caller in
        // formatOutput catches that.
        Fraction f = new Fraction(x);
        FractionFormat format = new FractionFormat(f1);
        String s;
        // A denominator of 1 prints only the numerator, so 3.0 shows as "3" rather than in
        // fraction form; other values use FractionFormat, with surrounding spaces trimmed.
        if (f.getDenominator() == 1) {
            //whole number
            s = String.valueOf(f.getNumerator());
        } else {
            //fraction
            s = (format.format(f)).trim();
        }
        return s;
    }
}
