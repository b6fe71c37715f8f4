/*
 * Integer kind codes for the tokens of a scanner for CALL statements, a second set of numbers for
 * scanner states, and a table of printable images indexed by token kind.
 */
package com.pelmenix.gss.driver.parse.call;

/**
 * Token literal values and constants.
 *
 */
public interface CallScannerConstants {
    int EOF = 0;
    int COMMENT_LINE = 7;
    int MULTI_LINE_COMMENT = 8;
    int COMMENT_BLOCK = 10;
    int INTEGER_LITERAL = 11;
    int FLOATING_POINT_LITERAL = 12;
    int EXPONENT = 13;
    int STRING_LITERAL = 14;
    int BOOLEAN_LITERAL = 15;
    int COMMA = 16;
    int CALL = 17;
    int OPENPAREN = 18;
    int CLOSEPAREN = 19;
    int OUT = 20;
    int INT = 21;
    int LONG = 22;
    int FLOAT = 23;
    int DOUBLE = 24;
    int STRING = 25;
    int BOOLEAN = 26;
    int ID = 27;
    int LETTER = 28;
    int DIGIT = 29;
    int QUOTED_ID = 30;

    /**
     * These state numbers are separate from the token kinds above, so DEFAULT sharing 0 with EOF
     * is not a clash.
     */
    int DEFAULT = 0;
    int IN_LINE_COMMENT = 1;
    int IN_MULTI_LINE_COMMENT = 2;
    int IN_MULTILINE_COMMENT = 3;

    /**
     * Each entry's index is its token kind: tokenImage[CALL] is tokenImage[17], the quoted "CALL".
     * Kinds 1 to 6 and 9 have images but no named constant, so a new kind must keep this array's
     * positions in step.
     */
    String[] tokenImage = {
        "<EOF>",
        "\" \"",
        "\"\\n\"",
        "\"\\r\"",
        "\"\\t\"",
        "\"--\"",
        "\"/*\"",
        "<COMMENT_LINE>",
        "\"*/\"",
        "<token of kind 9>",
        "<COMMENT_BLOCK>",
        "<INTEGER_LITERAL>",
        "<FLOATING_POINT_LITERAL>",
        "<EXPONENT>",
        "<STRING_LITERAL>",
        "<BOOLEAN_LITERAL>",
        "\",\"",
        "\"CALL\"",
        "\"(\"",
        "\")\"",
        "\"OUT\"",
        "\"INT\"",
        "\"LONG\"",
        "\"FLOAT\"",
        "\"DOUBLE\"",
        "\"STRING\"",
        "\"BOOLEAN\"",
        "<ID>",
        "<LETTER>",
        "<DIGIT>",
        "<QUOTED_ID>"
    };
}
