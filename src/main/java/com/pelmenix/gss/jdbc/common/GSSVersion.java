package com.pelmenix.gss.jdbc.common;

/**
 * Contains the version information of the GSS. 
 */
public class GSSVersion {

    /**
     * Each part is one signed byte, so only -128 to 127 survive. A part of 200 is stored as -56.
     */
    private byte[] fVersionBytes;
    
    public GSSVersion(int verFirstNum, int verMiddleNum, int verLastNum) {
        fVersionBytes = new byte[] {(byte) verFirstNum, (byte)verMiddleNum, (byte)verLastNum};
    }

    public int getFirstNumber() {
        return fVersionBytes[0];
    }

    public int getMiddleNumber() {
        return fVersionBytes[1];
    }

    public int getLastNumber() {
        return fVersionBytes[2];
    }

    /**
     * @return
     *         <ul>
     *         <li>-1: the version specified later than this GSS</li>
     *         <li> 0: the version specified equals to the current version of this GSS</li>
     *         <li> 1: the version specified early then the current version of this GSS</li>
     *         </ul>
     */
    public int compareTo(int firstNum, int middleNum, int lastNum) {
        // Parts are compared most significant first. A later part counts only when every earlier
        // part is equal.
        if (fVersionBytes[0] > firstNum) {
            // This GSS's version is newer
            return 1;
        } else if (fVersionBytes[0] == firstNum) {
            if (fVersionBytes[1] > middleNum) {
                return 1;
            } else if (fVersionBytes[1] == middleNum) {
                if (fVersionBytes[2] > lastNum) {
                    return 1;
                } else if (fVersionBytes[2] == lastNum) {
                    return 0;
                }                    
            }
        }
        // Reached when the first differing part here is the smaller one, e.g. 1.2.3 against 1.3.0.
        return -1;
    }

    /**
     * Returns the difference of the first unequal part, not just its sign: 1.2.5 against 1.2.1
     * gives 4.
     */
    public int compareTo(GSSVersion version) {
        int diffNum = getFirstNumber() - version.getFirstNumber();
        if(diffNum == 0) {
            diffNum = getMiddleNumber() - version.getMiddleNumber();
            if (diffNum == 0) {
                diffNum = getLastNumber() - version.getLastNumber();
            } 
        }
                
        return diffNum;
    }

    /**
     * Returns a copy, so callers cannot change this version through the array.
     */
    public byte[] getVersionBytes() {
        byte[] bytes = new byte[fVersionBytes.length];
        System.arraycopy(fVersionBytes, 0, bytes, 0, fVersionBytes.length);
        return bytes;
    }
    
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        // Bytes print as signed decimals, e.g. "GSS(TM) version 1.2.3".
        sb.append("GSS(TM) version ").append(fVersionBytes[0]).append('.');
        sb.append(fVersionBytes[1]).append('.').append(fVersionBytes[2]);
        return sb.toString();
    }
}
