package calc;

import java.util.Collection;
import java.util.Stack;

/**
 * Static string helpers used to rewrite and scan expression text before evaluation.
 */
public class ExpressionUtils
{

    /**
     * @return <code>true</code> if <code>expr</code> contains any of <code>toFind</code>
     */
    public static boolean containsAny(String expr, char... toFind) {
        for (char c : toFind) {
            if (expr.indexOf(c) != -1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Replacing <code>logn(n;x)</code> with <code>(log10(x)/log10(n))</code>
     *
     * @return If there're no more <code>logn(n;x)</code> found, returns same expression otherwise replaces all
     */
    public static String replaceLogs(String expr, int offset)
    {
        // Only occurrences at or after offset are considered; an expression without logn is
        // returned unchanged.
        int index = expr.indexOf("logn", offset);
        if (index == -1)
        {
            return expr;
        }

        // Later occurrences are replaced first, from the right, so the indices of this occurrence
        // stay valid while the text after it changes length.
        expr = replaceLogs(expr, index + 1);

        // Searching starts just past "logn(", so the opening parenthesis counts as already open.
        int closingParenthesisIndex = findClosingParen(expr, index + 4);
        // The first semicolon after "logn" splits the base from the argument, so a semicolon
        // inside the base would split in the wrong place.
        int semicolonIndex = expr.indexOf(";", index);

        // Example: "logn(2;8)" gives base "2" and argument "8", and the whole call becomes
        // "(log10(8)/log10(2))".
        String base = expr.substring(index + 5, semicolonIndex);
        String argument = expr.substring(semicolonIndex + 1, closingParenthesisIndex);
        String replacement = "(log10(" + argument + ")/log10(" + base + "))";

        return new StringBuffer(expr).replace(index, closingParenthesisIndex + 1, replacement).toString();
    }

    /**
     * Finds index of a closing parenthesis (i.e. ')') that matches an opening parenthesis occurred before <code>startIndex</code>
     *
     * @param expr  expression
     * @param startIndex index to start search from
     *
     * @return Index of matching parenthesis include opening parenthesis previously skipped by <code>startIndex</code>
     *
     * @throws IndexOutOfBoundsException if <code>startIndex</code> is negative or is greater than length of <code>expr</code>
     */
    public static int findClosingParen(String expr, int startIndex)
    {
        // The '@' sentinel stands for the parenthesis opened before startIndex; seeing it on top
        // again means that parenthesis has just closed.
        Stack<Character> parenthesis = new Stack<Character>();
        parenthesis.push('@');
        int i = startIndex;
        while (true)
        {
            // Throws IndexOutOfBoundsException when the string ends before a match, so unbalanced
            // input fails instead of looping forever.
            char ch = expr.charAt(i++);

            if (ch == ')')
            {
                // One more ')' than '(' would pop the sentinel and make the next peek throw
                // EmptyStackException.
                parenthesis.pop();
            }
            else if (ch == '(')
            {
                parenthesis.push('(');
            }

            // If we already have skipped all parentheses and the top symbol is @, found closing matching parenthesis
            if ((parenthesis.peek() == '@'))
            {
                return (i-1);
            }
        }
    }

    /**
     * @param charArray char array to search string in
     * @param ch character to search
     *
     * @return <code>true</code> if found <code>ch</code> in <code>charArray</code>; <code>false</code> otherwise
     */
    public static boolean containsChar(char[] charArray, char ch)
    {
        for (int i = 0; i < charArray.length; i++)
        {
            if (charArray[i] == ch)
            {
                return true;
            }
        }

        return false;
    }

    /**
     * @param expr expression to search in
     * @param indexFrom index to start search from
     *
     * @return index of first found element of <code>toFind</code> in <code>expr</code> starting from index <code>indexFrom</code> or <code>-1</code> if nothing found
     */
    public static int firstIndexOfAny(String expr, int indexFrom, Collection<Character> toFind)
    {
        // MAX_VALUE marks that nothing was found yet; -1 results are ignored because they would
        // otherwise always win the minimum.
        int minIndex = Integer.MAX_VALUE;

        for (Character ch : toFind)
        {
            int charIndex = expr.indexOf(ch, indexFrom);
            minIndex = (charIndex < minIndex && charIndex != -1) ? charIndex : minIndex;
        }

        return ((minIndex == Integer.MAX_VALUE) ? -1 : minIndex);
    }
}
