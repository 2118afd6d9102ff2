package com.pelritra;

import java.util.Vector;

class Tokenizer
{
    Vector<Token> tokens = new Vector<Token>();
    int position = -1; // for advance() / current()

    private String text;
    private String delimiters;

    public Tokenizer(String text, String delimiters)
    {
        this.text = text;
        this.delimiters = delimiters;
        // Splits the whole text up front; each readToken returns the index after what it read.
        // Empty or all-blank text yields no tokens.
        for (int i = 0; ; )
            if ((i = readToken(i)) == text.length())
                return; // end of text
    }//constructor

    private boolean isOperand2(Token t)
    {
        return (t.type == Token.ID || t.type == Token.NUM_REF);
    }

    /**
     * False only when both tokens are identifiers or numbers; toString then inserts a space so
     * they stay apart.
     */
    private boolean needsSeparator(Token a, Token b)
    {
        return !isOperand2(a) || !isOperand2(b);
    }

    private Token errorToken(int start, int end)
    {
        return new Token(Token.ERROR, 0.0, text, start, end);
    }

    private int readNumber(int start)
    {
        int end = start;

        // Letters and extra decimal points are read as part of the number,
        // so a malformed number becomes a single error token.
        while (end < text.length()
                && ('.' == text.charAt(end) || Character.isDigit(text.charAt(end))
                || Character.isLetter(text.charAt(end)))) end++;

        // E.g. "1e3" reads as 1000.0, while "1.2.3" becomes a single error token.
        String s = text.substring(start, end);
        double v = 0.0;
        try
        {
            v = Double.valueOf(s).doubleValue();
        } catch (NumberFormatException ee)
        {
            tokens.addElement(errorToken(start, end));
            return end;
        }//catch
        tokens.addElement(new Token(Token.NUM_REF, v, text, start, end));
        return end;
    }//readNumber

    private int readIdentifier(int start) // a function name
    {
        int end = start;
        while (end < text.length()
                && (Character.isLetter(text.charAt(end)) || Character.isDigit(text.charAt(end)))
                ) end++;

        tokens.addElement(new Token(Token.ID, 0.0, text, start, end));
        return end;
    }//readIdentifier

    private int readToken(int start)
    {
        while (start < text.length() && Character.isWhitespace(text.charAt(start))) start++;

        if (start == text.length())
            return start; // END of text


        if (delimiters.indexOf(text.charAt(start)) >= 0) // a binary operator or paren
        {
            int end = start + 1;
            if (end < text.length()) // maybe REL?
            {
                // Two-character relations are matched first, so "<=" is one token, but only when
                // its first character is a delimiter.
                String s = text.substring(start, end + 1);
                int type = 0;
                switch (s)
                {
                    case "<=":
                        type = Token.REL_LE;
                        break;
                    case ">=":
                        type = Token.REL_GE;
                        break;
                    case "<>":
                        type = Token.REL_NE;
                        break;
                }
                if (type != 0)
                {
                    tokens.addElement(new Token(type, 0.0, text, start, end + 1));
                    return end + 1;
                }
            }
            // A delimiter token's type is its character code, which is positive, so it never
            // collides with the negative named types.
            tokens.addElement(new Token(text.charAt(start), 0.0, text, start, end));
            return end;
        }
        if (Character.isLetter(text.charAt(start))) // an identifier
            return readIdentifier(start);
        if (Character.isDigit(text.charAt(start)) || '.' == text.charAt(start))
            return readNumber(start);
        // Any other character becomes a one-character error token, so tokenizing always advances.
        tokens.addElement(errorToken(start, start + 1)); // return an error token
        return start + 1;
    }//readToken

    // True once the position has moved past the last token
    public boolean isAtEnd()
    {
        // position starts at -1, so advance() must run before the first current().
        return tokens.size() <= position;
    }

    // Return current token
    public Token current()
    {
        if (isAtEnd()) return new Token(Token.EOT, 0.0, text, text.length(), text.length());
        else return tokens.elementAt(position);
    }

    // Advance to the next token and return it
    public Token advance()
    {
        position++;
        return current();
    }

    // Return the text
    public String toString()
    {
        StringBuffer s = new StringBuffer();
        Token t = null;
        int nSpaces = 0; // number of spaces separating tokens
        for (int i = 0; i < tokens.size(); i++)
        {
            t = tokens.elementAt(i);
            // only get startSpaces if ALL spaces have been output
            if (nSpaces == 0)
                nSpaces = t.startSpaces;
            // no leading spaces for the 0'th token
            if (i == 0)
                nSpaces = 0;
            else if (nSpaces == 0)
            {
                // two adjacent operands are kept apart by one space
                if (!needsSeparator(tokens.elementAt(i - 1), t))
                    nSpaces = 1;
            }
            while (nSpaces > 0)
            {
                s.append(" ");
                nSpaces--;
            }
            s.append(t.text);
            // The gap after one token is the same gap before the next, so it is emitted once.
            // Blanks before the first and after the last token are dropped.
            nSpaces = t.endSpaces;
        }
        return s.toString();
    }

}//class Tokenizer
