/*
 * Converts one unsigned number, with an optional fraction after a '.', from base baseIn to base
 * baseOut, doing all the work in the constructor. check() first pads and validates the digits,
 * convertToDecimal() turns them into a decimal string kept in decimalEquivalent, and
 * convertToBaseOut() builds numberOut from that string; when baseOut is 10 the string is only
 * reformatted. Digits above 9 are written as the letters A to F, so bases up to 16 are covered.
 * When validation fails, Global.errorMsg is set to 2 and numberOut stays null.
 */
package com.norneTia;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.StringTokenizer;

class BaseConverter {
    /**
     * Decimal form of numberIn as text, e.g. "26.5"; convertToBaseOut parses it back into numbers.
     */
    String decimalEquivalent;
    /**
     * Normalised by check(), so after construction it always holds a '.' and never starts with
     * one.
     */
    String numberIn;
    String numberOut;
    int baseIn;
    int baseOut;

    BaseConverter(String number_in, int base_in, int base_out) {
        numberIn = number_in;
        baseIn = base_in;
        baseOut = base_out;

        if (check()) {
            convertToDecimal();
            if (baseOut != 10) {
                convertToBaseOut();
            } else {
                DecimalFormat f = (DecimalFormat) NumberFormat.getNumberInstance(Locale.ENGLISH);
                f.applyPattern("0.###########");
                // For base 10 the decimal string is only reformatted, keeping at most 11 fraction
                // digits and dropping trailing zeros.
                numberOut = f.format(Double.valueOf(decimalEquivalent));
            }
        } else {
            // numberOut is left null in this case, so getResult() returns null.
            Global.errorMsg = 2;
        }
    }

    //to return output after conversion
    String getResult() {
        return numberOut;
    }

    //to convert numberIn to decimal equivalent
    private void convertToDecimal() {
        double decWhole = 0, decFraction = 0;
        StringTokenizer st = new StringTokenizer(numberIn, ".");
        String whole = st.nextToken();
        String fraction = st.hasMoreTokens() ? st.nextToken() : "";

        // Positional sum from the rightmost digit with power j = 0, 1, ...; e.g. "1A" in base 16
        // gives 10*1 + 1*16 = 26.
        for (int i = whole.length() - 1, j = 0; i >= 0; i--, j++) {
            decWhole += charToInt(whole.charAt(i)) * Math.pow(baseIn, j);
        }
        // Fraction digits take negative powers: "8" after the point in base 16 gives 8 * 16^-1 =
        // 0.5.
        for (int i = 0, j = -1; i < fraction.length(); i++, j--) {
            decFraction += charToInt(fraction.charAt(i)) * Math.pow(baseIn, j);
        }

        // Locale.ENGLISH keeps '.' as the separator and neither pattern groups digits, so
        // Double.valueOf can read the string back; "#" prints 26 as "26" and ".###########" prints
        // 0.5 as ".5", giving "26.5".
        DecimalFormat f1 = (DecimalFormat) NumberFormat.getNumberInstance(Locale.ENGLISH);
        DecimalFormat f2 = (DecimalFormat) NumberFormat.getNumberInstance(Locale.ENGLISH);
        f1.applyPattern("#");
        f2.applyPattern(".###########");
        decimalEquivalent = f1.format(decWhole) + f2.format(decFraction);
    }

    //to convert decimal equivalent to baseOut
    private void convertToBaseOut() {
        StringBuffer tempOut = new StringBuffer();
        // The first token before the '.' is the integer part as text; decFraction is whatever the
        // full value has beyond it.
        double decWhole = Double.valueOf(new StringTokenizer(decimalEquivalent, ".", true).nextToken());
        double decFraction = Double.valueOf(decimalEquivalent) - decWhole;
        double q = 1, r;
        int i = 0;

        DecimalFormat f = (DecimalFormat) NumberFormat.getNumberInstance(Locale.ENGLISH);
        f.applyPattern("#");
        // q starts at 1, so the loop runs at least once and a zero whole part still yields "0".
        // Repeated division gives the least significant digit first: 26 to base 16 yields r = 10
        // ('A'), q = 1, then r = 1, q = 0, so "A1" is reversed to "1A".
        while (q != 0) {
            r = decWhole % baseOut;
            q = (decWhole - r) / baseOut;
            tempOut.append(intToChar((int) r));
            decWhole = q;
            i++;
        }
        tempOut.reverse();

        if (decFraction != 0) {
            tempOut.append('.');
            // Repeated multiplication by the base peels off one digit at a time, at most 11
            // digits, stopping early once nothing is left: 0.5 * 16 = 8 gives ".8", so 26.5
            // becomes "1A.8".
            for (i = 0; decFraction != 0 && i <= 10; i++) {
                double p = decFraction * baseOut;
                int intg = (int) p;
                decFraction = p - intg;
                tempOut.append(intToChar(intg));
            }
        }

        numberOut = tempOut.toString();
    }

    //to prepare numberIn for conversion
    private boolean check() {
        boolean z = false;
        // A number without a point gets ".0" and one starting with a point gets a leading "0", so
        // convertToDecimal always finds a whole part.
        if (numberIn.indexOf(".") == -1) {
            numberIn = new StringBuffer(numberIn).append(".0").toString();
        }
        if (numberIn.charAt(0) == '.') {
            numberIn = new StringBuffer(numberIn).insert(0, "0").toString();
        }

        // Each digit is checked against baseIn: 2 to 7 need a base above 2, 8 and 9 above 8, A to
        // F above 10, and the first bad digit returns false, e.g. "19" in base 8 fails on '9'.
        // Lowercase letters and any other character pass unchecked.
        for (int i = 0; i < numberIn.length(); i++) {
            switch (numberIn.charAt(i)) {
                case '2':
                case '3':
                case '4':
                case '5':
                case '6':
                case '7':
                    if (baseIn <= 2) {
                        return z;
                    }
                    break;
                case '8':
                case '9':
                    if (baseIn <= 8) {
                        return z;
                    }
                    break;
                case 'A':
                case 'B':
                case 'C':
                case 'D':
                case 'E':
                case 'F':
                    if (baseIn <= 10) {
                        return z;
                    }
                    break;
                default:
                    break;
            }
        }

        return true;
    }

    //to change a character to its equivalent integer
    private static int charToInt(char x) {

        // Digits and the letters a to f in either case are mapped; any other character gives 0,
        // since n keeps its starting value.
        int n = 0;

        switch (x) {
            case '0':
            case '1':
            case '2':
            case '3':
            case '4':
            case '5':
            case '6':
            case '7':
            case '8':
            case '9':
                n = Integer.parseInt(String.valueOf(x));
                break;
            case 'a':
            case 'A':
                n = 10;
                break;
            case 'b':
            case 'B':
                n = 11;
                break;
            case 'c':
            case 'C':
                n = 12;
                break;
            case 'd':
            case 'D':
                n = 13;
                break;
            case 'e':
            case 'E':
                n = 14;
                break;
            case 'f':
            case 'F':
                n = 15;
                break;
        }

        return n;
    }

    //to change equivalent integer to its character
    private static char intToChar(int x) {

        // Values 0 to 15 map to '0'..'9' and 'A'..'F'; anything else, such as a remainder from a
        // base above 16, becomes '#'.
        char b;
        switch (x) {
            case 0:
                b = '0';
                break;
            case 1:
                b = '1';
                break;
            case 2:
                b = '2';
                break;
            case 3:
                b = '3';
                break;
            case 4:
                b = '4';
                break;
            case 5:
                b = '5';
                break;
            case 6:
                b = '6';
                break;
            case 7:
                b = '7';
                break;
            case 8:
                b = '8';
                break;
            case 9:
                b = '9';
                break;
            case 10:
                b = 'A';
                break;
            case 11:
                b = 'B';
                break;
            case 12:
                b = 'C';
                break;
            case 13:
                b = 'D';
                break;
            case 14:
                b = 'E';
                break;
            case 15:
                b = 'F';
                break;
            default:
                b = '#';
                break;
        }

        return b;
    }
}
