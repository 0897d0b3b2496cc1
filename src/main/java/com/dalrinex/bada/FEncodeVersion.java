package com.dalrinex.bada;

/**
 * Version encoding utility
 * 
 */
public class FEncodeVersion {
    /**
     * The first two numbers each fit one base-36 digit (0..35). The third fits two digits, since
     * 1295 = 36*36 - 1.
     */
    static final int MIN_VERSION_1 = 0;
    static final int MAX_VERSION_1 = 35;
    static final int MIN_VERSION_2 = 0;
    static final int MAX_VERSION_2 = 1295;
    /**
     * Written as a regex because String.split takes a pattern. An unescaped "." would match every
     * character.
     */
    static final String VersionSeperator = "\\.";

    /**
     * Parse version string and return this as array
     * 
     * @param versionString format should be "version1.version2.version3"
     * example) 01.02.123
     * @return the three version numbers, or null if the string is not a valid version
     */
    private static int[] parseVersionString(String versionString){
        if (versionString == null)
            return null;
        
        String version = versionString.trim();
        String[] versionArray = version.split(VersionSeperator);
        int[] intVersionArray = new int[3];
        
        if (versionArray.length != 3)
            return null;
        
        try {
            // parseInt accepts leading zeros and a sign, so "01" parses as 1. Any non-numeric part
            // returns null.
            intVersionArray[0] = Integer.parseInt(versionArray[0]);
            intVersionArray[1] = Integer.parseInt(versionArray[1]);
            intVersionArray[2] = Integer.parseInt(versionArray[2]);
        }  catch (Exception e) {
            return null;
        }
        
        if (intVersionArray[0] < MIN_VERSION_1 || intVersionArray[0] > MAX_VERSION_1)
            return null;

        // The second number shares the first one's 0..35 range.
        if (intVersionArray[1] < MIN_VERSION_1 || intVersionArray[1] > MAX_VERSION_1)
            return null;
        
        if (intVersionArray[2] < MIN_VERSION_2 || intVersionArray[2] > MAX_VERSION_2)
            return null;

        return intVersionArray;
    }
    
    private static byte encodeTable[] = {
        (byte)0x30, //0
        (byte)0x31, //1       
        (byte)0x32, //2
        (byte)0x33, //3
        (byte)0x34, //4
        (byte)0x35, //5
        (byte)0x36, //6
        (byte)0x37, //7        
        (byte)0x38, //8
        (byte)0x39, //9   
        (byte)0x61, //a 
        (byte)0x62, //b
        (byte)0x63, //c
        (byte)0x64, //d
        (byte)0x65, //e
        (byte)0x66, //f
        (byte)0x67, //g
        (byte)0x68, //h
        (byte)0x69, //i
        (byte)0x6A, //j
        (byte)0x6B, //k
        (byte)0x6C, //l
        (byte)0x6D, //m
        (byte)0x6E, //n
        (byte)0x6F, //o
        (byte)0x70, //p
        (byte)0x71, //q
        (byte)0x72, //r
        (byte)0x73, //s
        (byte)0x74, //t
        (byte)0x75, //u
        (byte)0x76, //v
        (byte)0x77, //w
        (byte)0x78, //x
        (byte)0x79, //y
        (byte)0x7A, //z
    };
    
    /**
     * Computes the same mapping as encodeTable arithmetically and is used only by testTable to
     * cross-check it. Returns -1 outside 0..35.
     */
    private static byte lookup2(int value) {
        if (value >= 0 && value <= 9)
            return (byte)((byte)(value & 0xFF) + (byte)'0');
        else if (value >= 10 && value <= 35)  
            return (byte)((byte)(value & 0xFF) + (byte)'a' - 10);
        else
            return -1;        
    }
    
    /**
     * The index must be 0..35, or ArrayIndexOutOfBoundsException is thrown. Callers rely on
     * parseVersionString's range checks.
     */
    private static byte lookup(int index){
        return encodeTable[index];
    }
    
    private static void testTable() {
        boolean mismatched = false;
        for (int i = 0; i<36; i++) {
            if (lookup(i) != lookup2(i)) {
                System.out.println("mismatch at "+i);
                mismatched = true;
            }
        }
        if (!mismatched)
            System.out.println("matched!");
    }
    
    /**
     * Encodes the 1st or 2nd number of the version string as one base-36 character
     * 
     * @param value number in the range 0..35
     * @return encoded character
     */
    private static byte encode1(int value) {
        return lookup(value);
    }

    /**
     * Encodes the high base-36 digit of the 3rd number of the version string
     * 
     * @param value number in the range 0..1295
     * @return encoded character
     */    
    private static byte encode2(int value) {
        // 36 is the base, so for 123 the high digit is 123 / 36 = 3, giving '3'.
        return lookup(value / (MAX_VERSION_1 + 1));
    }

    /**
     * Encodes the low base-36 digit of the 3rd number of the version string
     * 
     * @param value number in the range 0..1295
     * @return encoded character
     */    
    private static byte encode3(int value) {
        // For 123 the low digit is 123 % 36 = 15, giving 'f', so "01.02.123" encodes to the
        // characters "123f".
        return lookup(value % (MAX_VERSION_1 + 1));
    }

    /**
     * Encodes versioning information for application
     * 
     * @param version version string 
     * @return version information by byte array
     * @throws java.lang.IllegalArgumentException
     */    
    public static byte[] encodeVersion(String version) 
            throws IllegalArgumentException, Exception {
        int[] versionArray = parseVersionString(version);
        if (versionArray == null)
            throw new IllegalArgumentException(version+" is not valid version");
        
        // The output is always 4 bytes: one for each of the first two numbers and two for the
        // third.
        byte[] encodedVersion = new byte[4];
        
        encodedVersion[0] = encode1(versionArray[0]);
        encodedVersion[1] = encode1(versionArray[1]);
        encodedVersion[2] = encode2(versionArray[2]);
        encodedVersion[3] = encode3(versionArray[2]);
                
        return encodedVersion;
    }        
 
    /**
     * Main function
     *  
     * @param args command arguments
     */    
    public static void main(String[] args) {
        try {
            byte[] version = encodeVersion(args[0]);
            System.out.println("version string :" + args[0]);
            System.out.println("version encoded:" + FHashBinary.getHexString(version));
        
            testTable();
        
            // The first six inputs are one past a range end and print a rejection message. The
            // last three are the largest accepted values and print nothing.
            String[] test = {"36.0.0", "-1.0.0", "0.36.0", "0.-1.0", "0.0.1296", "0.0.-1", "35.0.0", "0.35.0", "0.0.1295"};
            for (int i = 0; i<test.length; i++) {
                try {
                    encodeVersion(test[i]);
                } catch (IllegalArgumentException e) {
                    System.out.println(e.getMessage());
                } 
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
}
