/*
 * Parses two-dimensional WKT text for points, line strings (linear rings included), polygons,
 * multipoints, multi line strings and multipolygons, and writes the geometry as WKB to an
 * OutputStream. It can also fill a GeometryInfo with the type, point and part counts and the
 * bounding box. convert builds a StreamTokenizer in a field that every token helper shares, then
 * readInto dispatches on the type word to one reader per geometry. Most readers collect their
 * coordinates before writing, because WKB puts each count ahead of its elements. Every syntax
 * problem surfaces as a ParseException with offset -1.
 */
package com.pelmenix.gss;

import com.pelmenix.util.IOUtilities;

import java.io.IOException;
import java.io.OutputStream;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class WKT2WKB
{
    /**
     * Replaced on each convert call and read by all the token helpers, so two concurrent convert
     * calls on one instance would share it.
     */
    protected StreamTokenizer fTokenizer;

    public void convert(String wktStr, OutputStream out, GeometryInfo geomInfoHolder) throws IOException, ParseException {
	StringReader reader = new StringReader(wktStr);
//      setup tokenizer
        fTokenizer = new StreamTokenizer(reader);
        // After resetSyntax every character is ordinary and number parsing is off, so '(', ')' and
        // ',' arrive as single-character tokens and numbers arrive as words.
        fTokenizer.resetSyntax();
        fTokenizer.wordChars('a', 'z');
        fTokenizer.wordChars('A', 'Z');
        // Latin-1 letters in the range 160 to 255 also count as word characters.
        fTokenizer.wordChars(160, 255);
        fTokenizer.wordChars('0', '9');
        // Sign, digit and dot characters join words, so "-12.5" or "1e+3" forms one word for
        // getNextNumber; letters already cover the 'e'.
        fTokenizer.wordChars('-', '-');
        fTokenizer.wordChars('+', '+');
        fTokenizer.wordChars('.', '.');
        // Control characters and space separate tokens, and newlines count as whitespace, so a
        // geometry may span several lines.
        fTokenizer.whitespaceChars(0, 32);

        // A '#' skips the rest of its line.
        fTokenizer.commentChar('#');
        try {
	    readInto(out, geomInfoHolder);
        } finally {
	    // Closes the reader even when parsing throws. The caller keeps the OutputStream open, and
	    // bytes written before an error stay in it.
	    reader.close();
	}
    }

    private void readInto(OutputStream out, GeometryInfo geomInfoHolder) throws IOException, ParseException {
	// The type word is matched ignoring case. A leading "(" comes back as "(" and ends as an
	// unknown type, while end of input fails inside getNextWord.
	String type = getNextWord();
	if ( type.equalsIgnoreCase("POINT")) {
	    readPointInto(out, geomInfoHolder);
	} else if (type.equalsIgnoreCase("LINESTRING")||type.equalsIgnoreCase("LINEARRING")) {
	    readLineStringInto(out, geomInfoHolder);
	} else if (type.equalsIgnoreCase("POLYGON")) {
	    readPolygonInto(out, geomInfoHolder);
	} else if (type.equalsIgnoreCase("MULTIPOINT")) {
	    readMultiPointInto(out, geomInfoHolder);
	} else if (type.equalsIgnoreCase("MULTILINESTRING")) {
	    readMultiLineStringInto(out, geomInfoHolder);
	} else if (type.equalsIgnoreCase("MULTIPOLYGON")) {
	    readMultiPolygonInto(out, geomInfoHolder);
	} else {
	    throw new ParseException("Unknown geometry type: " + type, -1);
	}
    }

    /**
     * Reads "(ring, ring, ...)" into ringsHolder, one double[][] per ring, and returns the total
     * vertex count across all rings.
     */
    protected int readPolygon(List ringsHolder) throws IOException, ParseException {
        String nextToken = getNextEmptyOrOpener();
        if (nextToken.equals("EMPTY")) {
	    throw new ParseException("EMPTY POLYGON", -1);
        }
	int numOfVertex = 0;
        do {
	    // Rings are read without bounds here because the polygon writers collect bounds while
	    // writing.
	    double[][] coords = readCoordinates(null);
            ringsHolder.add(coords);
	    // For example, rings of 4 and 5 points return 9.
	    numOfVertex += coords.length;
            nextToken = getNextCloserOrComma();
        } while (nextToken.equals(","));
	return numOfVertex;
    }

    // return the next "(c1, c2, .., cn)" coordinates
    protected double[][] readCoordinates(double[] boundHolder) throws IOException, ParseException {
	// Reads "(x y, x y, ...)" until ')', and when boundHolder is given it widens the box laid out
	// as minx, miny, maxx, maxy.
	List coords = new ArrayList();
        String nextToken = getNextEmptyOrOpener();
        if (nextToken.equals("EMPTY")) {
            // EMPTY yields a zero-length array, so callers write a count of 0 and the bounds stay
            // untouched.
            return new double[0][];
        }
        do {
	    double[] coord = readCoordinate();
	    coords.add(coord);
	    if (boundHolder != null) {
		// A minx of +infinity marks that no point has been seen yet. For example, the first point
		// (3 5) sets the box to 3,5,3,5, and a later point (1 7) widens it to 1,5,3,7.
		if (boundHolder[0] == Double.POSITIVE_INFINITY) {
		    boundHolder[0] = boundHolder[2] = coord[0];
		    boundHolder[1] = boundHolder[3] = coord[1];
		} else {
		    boundHolder[0] = Math.min(boundHolder[0], coord[0]);
		    boundHolder[1] = Math.min(boundHolder[1], coord[1]);
		    boundHolder[2] = Math.max(boundHolder[2], coord[0]);
		    boundHolder[3] = Math.max(boundHolder[3], coord[1]);
		}
	    }
            nextToken = getNextCloserOrComma();
        } while (nextToken.equals(","));
	double[][] result = new double[coords.size()][];
	for (int i = 0; i < result.length; i++) {
	    result[i] = (double[]) coords.get(i);
	}
        return result;
    }

    /**
     * Reads exactly two ordinates. A third value such as Z would reach getNextCloserOrComma and
     * fail there.
     */
    protected double[] readCoordinate() throws IOException, ParseException {
	double[] ord = new double[2];
	for (int i = 0; i < 2; i++) {
	    ord[i] = getNextNumber();
	}
	return ord;
    }

    // numbers arrive as word tokens, since the tokenizer does not parse numbers
    protected double getNextNumber() throws IOException, ParseException {
        // Numbers arrive as TT_WORD because the tokenizer does not parse them. A non-numeric word
        // such as "POINT" fails parseDouble and is reported as an invalid number.
        int tok = fTokenizer.nextToken();
        if (tok == StreamTokenizer.TT_WORD) {
            try {
                return Double.parseDouble(fTokenizer.sval);
	    } catch (NumberFormatException ex) {
		throw new ParseException("Invalid number: " + fTokenizer.sval, -1);
            }
        } else {
	    parseError("number");
	    // parseError always throws, so this return only satisfies the compiler.
	    return 0.0;
	}
    }

    protected String getNextCloserOrComma() throws IOException, ParseException {
        // Any ordinary character other than '(', ')' or ',' has already failed inside getNextWord.
        String nextWord = getNextWord();
        if (nextWord.equals(",") || nextWord.equals(")")) {
	    return nextWord;
        } else {
	    parseError(", or )");
	    return null;
        }
    }

    protected String getNextEmptyOrOpener() throws IOException, ParseException {
        String nextWord = getNextWord();
        // The comparison with "EMPTY" holds for any letter case because getNextWord returns that
        // word in upper case.
        if (nextWord.equals("EMPTY") || nextWord.equals("(")) {
	    return nextWord;
        } else {
	    parseError("EMPTY or (");
	    return null;
        }
    }

    protected String getNextWord() throws IOException, ParseException {
        int type = fTokenizer.nextToken();
        switch (type) {
        case StreamTokenizer.TT_WORD:
            String word = fTokenizer.sval;
            // EMPTY is normalized to upper case so that callers can test it with equals.
            if (word.equalsIgnoreCase("EMPTY"))
                return "EMPTY";
            else
                return word;
        case '(':
            return "(";
        case ')':
            return ")";
        case ',':
            return ",";
        }
	// Reached at end of input or on any other ordinary character, such as ';'.
	parseError("word");
	return null;
    }

    /**
     * Always throws, and its message includes a description of the current token.
     */
    private void parseError(String expected) throws ParseException {
        if (fTokenizer.ttype == StreamTokenizer.TT_NUMBER)
	    throw new ParseException("Unexpected NUMBER token", -1);
        if (fTokenizer.ttype == StreamTokenizer.TT_EOL)
	    throw new ParseException("Unexpected EOL token", -1);
	String tokenStr = tokenString();
	throw new ParseException("Expected " + expected + " but found " + tokenStr, -1);
    }

    private String tokenString() {
        switch (fTokenizer.ttype) {
        case StreamTokenizer.TT_NUMBER:
            return "<NUMBER>";
        case StreamTokenizer.TT_EOL:
            return "End-of-Line";
        case StreamTokenizer.TT_EOF:
            return "End-of-Stream";
        case StreamTokenizer.TT_WORD:
            return "'" + fTokenizer.sval + "'";
        default:
            // Any other ordinary character is shown as itself in quotes.
            return "'" + (char)fTokenizer.ttype + "'";
        }
    }

    /**
     * Reads "(x y)" and writes a WKB point made of a byte-order marker, a type int, then x and y.
     * EMPTY is rejected.
     */
    protected void readPointInto(OutputStream out, GeometryInfo geomInfoHolder) throws IOException, ParseException {
        String nextToken = getNextEmptyOrOpener();
        if (nextToken.equals("EMPTY")) {
	    throw new ParseException("EMPTY POINT", -1);
        }
	double[] coord = readCoordinate();

	// With a single point the bounding box collapses to that point.
	if (geomInfoHolder != null) {
	    geomInfoHolder.fGType = GSSConstants.TYPE_POINT;
	    geomInfoHolder.fNumPoints = 1;
	    geomInfoHolder.fNumParts = 1;
	    geomInfoHolder.fMinX = geomInfoHolder.fMaxX = coord[0];
	    geomInfoHolder.fMinY = geomInfoHolder.fMaxY = coord[1];
	}

	out.write(WKBConstants.XDR);
	IOUtilities.writeInt(WKBConstants.TYPE_POINT, out);
	IOUtilities.writeDouble(coord[0], out);
	IOUtilities.writeDouble(coord[1], out);
    }

    protected void readLineStringInto(OutputStream out, GeometryInfo geomInfoHolder) throws IOException, ParseException {
	// The infinities are sentinels that readCoordinates replaces at the first point.
	double[] bound = new double[]{Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY,
	    Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY}; // minx, miny, maxx, maxy
	// An EMPTY line string gives zero points, and the bounds stay at +/-infinity.
	double[][] coords = readCoordinates(bound);
	if (geomInfoHolder != null) {
	    geomInfoHolder.fGType = GSSConstants.TYPE_LINESTRING;
	    geomInfoHolder.fNumPoints = coords.length;
	    geomInfoHolder.fNumParts = 1;
	    geomInfoHolder.fMinX = bound[0];
	    geomInfoHolder.fMinY = bound[1];
	    geomInfoHolder.fMaxX = bound[2];
	    geomInfoHolder.fMaxY = bound[3];
	}
	out.write(WKBConstants.XDR);
	IOUtilities.writeInt(WKBConstants.TYPE_LINESTRING, out);
	// The point count must come before the coordinates, which is why all of them are read before
	// anything is written.
	IOUtilities.writeInt(coords.length, out);
	writeCoordinates(coords, out, null);
    }

    protected void readPolygonInto(OutputStream out, GeometryInfo geomInfoHolder) throws IOException, ParseException {
	List ringsHolder = new ArrayList();
	// All rings are parsed before the first byte is written, so the ring count and each ring's
	// length are known in advance.
	int numOfVertex = readPolygon(ringsHolder);
	double[] bound = new double[]{Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY,
	    Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY}; // minx, miny, maxx, maxy
	out.write(WKBConstants.XDR);
	IOUtilities.writeInt(WKBConstants.TYPE_POLYGON, out);
	IOUtilities.writeInt(ringsHolder.size(), out);
	for (int i = 0, n = ringsHolder.size(); i < n; i++) {
	    double[][] ring = (double[][]) ringsHolder.get(i);
	    IOUtilities.writeInt(ring.length, out);
	    // Only the first ring, the exterior ring in WKT, gets a non-null bound. Holes lie inside
	    // it, so its box covers the whole polygon.
	    writeCoordinates(ring, out, bound);
	    if (bound != null) {
		if (geomInfoHolder != null) {
		    geomInfoHolder.fMinX = bound[0];
		    geomInfoHolder.fMinY = bound[1];
		    geomInfoHolder.fMaxX = bound[2];
		    geomInfoHolder.fMaxY = bound[3];
		}
		// Setting bound to null makes the remaining rings write their coordinates without updating
		// the box.
		bound = null; // ignore the rest
	    }
	}
	if (geomInfoHolder != null) {
	    geomInfoHolder.fGType = GSSConstants.TYPE_POLYGON;
	    geomInfoHolder.fNumPoints = numOfVertex;
	    // A polygon counts as one part no matter how many rings it has. For POLYGON((0 0,4 0,4 4,0
	    // 0),(1 1,2 1,2 2,1 1)) this gives 8 points, 2 rings written, and bounds 0,0,4,4.
	    geomInfoHolder.fNumParts = 1;
	}
    }

    protected void readMultiPointInto(OutputStream out, GeometryInfo geomInfoHolder) throws IOException, ParseException {
	double[] bound = new double[]{Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY,
	    Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY}; // minx, miny, maxx, maxy
	// Consumes the outer opener; the value is overwritten inside the loop.
	String nextToken = getNextEmptyOrOpener();
	List coords = new ArrayList();
	do {
	    // Each member must be in parentheses, as in MULTIPOINT((1 2),(3 4)). The bare form "1 2"
	    // fails here because "1" is neither EMPTY nor "(".
	    nextToken = getNextEmptyOrOpener();
	    double[] coord = readCoordinate();
	    if (bound[0] == Double.POSITIVE_INFINITY) {
		bound[0] = bound[2] = coord[0];
		bound[1] = bound[3] = coord[1];
	    } else {
		bound[0] = Math.min(bound[0], coord[0]);
		bound[1] = Math.min(bound[1], coord[1]);
		bound[2] = Math.max(bound[2], coord[0]);
		bound[3] = Math.max(bound[3], coord[1]);
	    }
	    coords.add(coord);
	    // The first call consumes the point's closing ')', and the second reads the ',' that
	    // continues the loop or the outer ')' that ends it.
	    nextToken = getNextCloserOrComma();
	    nextToken = getNextCloserOrComma();
	} while (nextToken.equals(","));
	if (geomInfoHolder != null) {
	    geomInfoHolder.fGType = GSSConstants.TYPE_MULTI_POINT;
	    geomInfoHolder.fNumPoints = coords.size();
	    // Each point counts as one part.
	    geomInfoHolder.fNumParts = coords.size();
	    geomInfoHolder.fMinX = bound[0];
	    geomInfoHolder.fMinY = bound[1];
	    geomInfoHolder.fMaxX = bound[2];
	    geomInfoHolder.fMaxY = bound[3];
	}
	out.write(WKBConstants.XDR);
	IOUtilities.writeInt(WKBConstants.TYPE_MULTI_POINT, out);
	IOUtilities.writeInt(coords.size(), out);
	for (int i = 0, n = coords.size(); i < n; i++) {
	    // Each member point repeats its own byte-order marker and type header, as WKB requires for
	    // nested geometries.
	    out.write(WKBConstants.XDR);
	    IOUtilities.writeInt(WKBConstants.TYPE_POINT, out);
	    double[] coord = (double[]) coords.get(i);
	    IOUtilities.writeDouble(coord[0], out);
	    IOUtilities.writeDouble(coord[1], out);
	}
    }

    protected void readMultiLineStringInto(OutputStream out, GeometryInfo geomInfoHolder) throws IOException, ParseException {
	String nextToken = getNextEmptyOrOpener();
	if (nextToken.equals("EMPTY")) {
	    throw new ParseException("EMPTY MULTI-POLYGON", -1);
	}
	double[] boundHolder = new double[]{Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY}; // minx, miny, maxx, maxy
	int numOfVertex = 0;
	List lines = new ArrayList();
	do {
	    // One shared box accumulates over every line, so the bounds cover the whole collection.
	    double[][] coords = readCoordinates(boundHolder);
	    numOfVertex += coords.length;
	    lines.add(coords);
	    nextToken = getNextCloserOrComma();
	} while (nextToken.equals(","));
	if (geomInfoHolder != null) {
	    geomInfoHolder.fGType = GSSConstants.TYPE_MULTI_LINESTRING;
	    geomInfoHolder.fMinX = boundHolder[0];
	    geomInfoHolder.fMinY = boundHolder[1];
	    geomInfoHolder.fMaxX = boundHolder[2];
	    geomInfoHolder.fMaxY = boundHolder[3];
	    geomInfoHolder.fNumParts = lines.size();
	    geomInfoHolder.fNumPoints = numOfVertex;
	}

	out.write(WKBConstants.XDR);
	IOUtilities.writeInt(WKBConstants.TYPE_MULTI_LINESTRING, out);
	IOUtilities.writeInt(lines.size(), out);
	for (int i = 0, n = lines.size(); i < n; i++) {
	    // Each line is written as a complete nested WKB line string: header, point count, then
	    // coordinates.
	    out.write(WKBConstants.XDR);
	    IOUtilities.writeInt(WKBConstants.TYPE_LINESTRING, out);
	    double[][] coords = (double[][]) lines.get(i);
	    IOUtilities.writeInt(coords.length, out);
	    writeCoordinates(coords, out, null);
	}
    }

    protected void readMultiPolygonInto(OutputStream out, GeometryInfo geomInfoHolder) throws IOException, ParseException {
	String nextToken = getNextEmptyOrOpener();
	if (nextToken.equals("EMPTY")) {
	    throw new ParseException("EMPTY MULTI-POLYGON", -1);
	}
	int numOfVertex = 0;
	List polygons = new ArrayList();
	do {
	    List ringsHolder = new ArrayList();
	    // Each polygon keeps its own ring list, so the writer can later emit one ring count per
	    // polygon.
	    numOfVertex += readPolygon(ringsHolder);
	    polygons.add(ringsHolder);
	    nextToken = getNextCloserOrComma();
	} while (nextToken.equals(","));

	// start writing:
	double[] bound = new double[]{Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY}; // minx, miny, maxx, maxy
	out.write(WKBConstants.XDR);
	IOUtilities.writeInt(WKBConstants.TYPE_MULTI_POLYGON, out);

	IOUtilities.writeInt(polygons.size(), out);
	for (int m = 0, k = polygons.size(); m < k; m++) {
	    out.write(WKBConstants.XDR);
	    IOUtilities.writeInt(WKBConstants.TYPE_POLYGON, out);

	    List rings = (List) polygons.get(m);
	    IOUtilities.writeInt(rings.size(), out);
	    // Each polygon points boundHolder back at the shared bound array, so the first ring of
	    // every polygon widens the box and later rings are skipped. For example, the exterior
	    // rings (0 0,4 0,4 4,0 0) and (10 10,12 10,12 12,10 10) give bounds 0,0,12,12.
	    double[] boundHolder = bound;
	    for (int i = 0, n = rings.size(); i < n; i++) {
		double[][] ring = (double[][]) rings.get(i);
		IOUtilities.writeInt(ring.length, out);
		writeCoordinates(ring, out, boundHolder);
		if (boundHolder != null) {
		    boundHolder = null; // ignore the rest
		}
	    }
	}
	if (geomInfoHolder != null) {
	    geomInfoHolder.fGType = GSSConstants.TYPE_MULTI_POLYGON;
	    // Here each polygon is one part, and fNumPoints counts the vertices of every ring, holes
	    // included.
	    geomInfoHolder.fNumParts = polygons.size();
	    geomInfoHolder.fNumPoints = numOfVertex;
	    geomInfoHolder.fMinX = bound[0];
	    geomInfoHolder.fMinY = bound[1];
	    geomInfoHolder.fMaxX = bound[2];
	    geomInfoHolder.fMaxY = bound[3];
	}
    }

    /**
     * Writes only the x and y pairs, since the caller writes the count first, and widens
     * boundHolder with the same sentinel rule that readCoordinates uses.
     */
    private void writeCoordinates(double[][] coords, OutputStream out, double[] boundHolder) throws IOException, ParseException {
	for (int i = 0; i < coords.length; i++) {
	    if (boundHolder != null) {
		if (boundHolder[0] == Double.POSITIVE_INFINITY) {
		    boundHolder[0] = boundHolder[2] = coords[i][0];
		    boundHolder[1] = boundHolder[3] = coords[i][1];
		} else {
		    boundHolder[0] = Math.min(boundHolder[0], coords[i][0]);
		    boundHolder[1] = Math.min(boundHolder[1], coords[i][1]);
		    boundHolder[2] = Math.max(boundHolder[2], coords[i][0]);
		    boundHolder[3] = Math.max(boundHolder[3], coords[i][1]);
		}
	    }
	    IOUtilities.writeDouble(coords[i][0], out);
	    IOUtilities.writeDouble(coords[i][1], out);
	}
    }
}
