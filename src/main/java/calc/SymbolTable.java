/*
 * Holds two fixed maps from names to single-character symbols. One covers function names such as
 * sin or asinh; the other holds the det and matrix placeholders used by
 * ExpressionEvaluator2.preprocess. The static block fills both maps once, and the getters hand
 * them out directly.
 */
package calc;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stores a list of functions and their respective symbols
 */

public class SymbolTable {
    private static final Map<String, Character> constantSymbols;
    private static final Map<String, Character> functionSymbols;
    static {
        // A LinkedHashMap keeps insertion order, so iteration meets asinh before sinh before sin.
        // The symbols A, B, D and F here are the same letters ExpressionEvaluator2 reads as matrix
        // names.
        functionSymbols = new LinkedHashMap<>();
        functionSymbols.put("asinh", 'S');
        functionSymbols.put("acosh", 'T');
        functionSymbols.put("atanh", 'U');
        functionSymbols.put("sinh", 'F');
        functionSymbols.put("cosh", 'G');
        functionSymbols.put("tanh", 'H');
        functionSymbols.put("asin", 'I');
        functionSymbols.put("acos", 'J');
        functionSymbols.put("atan", 'K');
        functionSymbols.put("sin", 'A');
        functionSymbols.put("cos", 'B');
        functionSymbols.put("tan", 'D');
        functionSymbols.put("ln", 'L');
        functionSymbols.put("log10", 'M');
        functionSymbols.put("exp", 'N');
        functionSymbols.put("abs", 'O');
        functionSymbols.put("arg", 'Q');
        functionSymbols.put("+%", '@');
        functionSymbols.put("-%", '$');
        functionSymbols.put("!", '!');
        functionSymbols.put("%", '%');
        functionSymbols.put("~", '~');

        constantSymbols = new HashMap<>();
        constantSymbols.put("det", '№');
        constantSymbols.put("matrix", '#');
    }

    /**
     * Returns the shared map itself, so a change made by one caller is seen by every other user.
     */
    public static Map<String, Character> getFunctionSymbols() {
        return functionSymbols;
    }

    public static Map<String, Character> getConstantSymbols() {
        return constantSymbols;
    }

}
