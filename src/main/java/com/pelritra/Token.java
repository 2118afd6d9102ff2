package com.pelritra;

class Token
{

    /**
     * Named types are negative so single-character tokens can use their positive character code as
     * type.
     */
    public static final int ID = -4;      // "identifer"
    public static final int NUM_REF = -3; // "numeric constant" (called constant or value or term, formally)

    public static final int EOT = -2;     // "end-of-text"
    public static final int ERROR = -1;   // something's wrong
    public static final int REL_LE = -5;  // "<="
    public static final int REL_NE = -6;  // "<>"
    public static final int REL_GE = -7;  // ">="

    public final int type; // type of the token
    public final String text;    // token text
    public final double value;   // numeric value, if type is NUM_REF
    public final int start;       // text start
    public final int startSpaces; // number of space characters before text start, before the adjacent token's text
    public final int endSpaces;   // number of space characters after text end, after the adjacent token's text

    /**
     * text is the whole source; the token keeps only its slice but counts the whitespace around it
     * in the source. E.g. in "a  + b", "+" has startSpaces 2 and endSpaces 1.
     */
    public Token(int type, double value, String text, int start, int end)
    {
        this.type = type;
        this.text = text.substring(start, end);
        this.value = value;
        this.start = start;
        // Count spaces on the left
        int spaces = 0;
        for (int i = start - 1; i >= 0; i--)
        {
            if (Character.isWhitespace(text.charAt(i))) spaces++;
            else break;
        }
        startSpaces = spaces;
        // Count spaces on the right
        spaces = 0;
        for (int i = end; i < text.length(); i++)
        {
            if (Character.isWhitespace(text.charAt(i))) spaces++;
            else break;
        }
        endSpaces = spaces;
    }//constructor
}// end class
