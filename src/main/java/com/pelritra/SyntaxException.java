package com.pelritra;

/**
 * <p/>
 * An exception that provides information on a syntax error.
 *
 */

public class SyntaxException
        extends Exception
{
    private String source; // the expression source string
    private int position;  // the position which is wrong
    private ExpressionEngine parser; // an engine which failed
    private Tokenizer tokenizer; // Parser's tokenizer

    /**
     * Instantiate an SyntaxException for the specified expression.
     */
    public SyntaxException(String message, ExpressionEngine parser, int position, String source)
    {
        super(message);
        this.position = position;
        this.parser = parser;
        // parser must not be null; its tokenizer is read once, when the exception is built.
        this.tokenizer = parser.tokenizer;
        this.source = source;
    }

}// end class
