/*
 * Builds and inspects .hash files for an application. FHashApplication turns a version string into
 * four bytes through FEncodeVersion.encodeVersion and hands them with the ID, secret and file
 * names to SecurityUtil.convertToHashData, mapping its boolean to 0 or -1. FDumpHashFile reads
 * such a file back in fixed-width fields and prints each as hex through getHexString and
 * unsignedIntToLong; main drives generation from five command-line arguments.
 */
package com.dalrinex.bada;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Generate .hash file with application information
 * 
 */
public class FHashBinary {
    final static int BlockSize = 4096;
    final private static byte[] MagicNumber = {0x34, 0x34, 0x00, 0x00};
    /**
     * Field widths in bytes, in the order FDumpHashFile reads them; with the 4-byte block count
     * the header is 4+10+4+32+4+32 = 86 bytes before the 20-byte entries.
     */
    final private static int MagicNumberSize = 4;
    final private static int AppIDSize = 10;
    final private static int AppVersionSize = 4;
    final private static int AppSecreteSize = 32;
    final private static int ReservedSize = 32;

    /**
     * Convert int to byte array
     *  
     * @param n integer
     * @return byte array    
     */
    private static byte[] intToByteArray(int n) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        // writeInt emits four bytes, high byte first: 258 becomes 00 00 01 02.
        dos.writeInt(n);
        dos.flush();
        return bos.toByteArray();
    }

    /**
     * Generate .hash file
     *  
     * @param appID application ID
     * @param appVersion version as string e.x "01.02.123" 
     * @param appSecrete application secrete key
     * @param appFile input application file name
     * @param hashFile output hash file name
     * @return -1 or 0
     */    
    public static int FHashApplication(byte[] appID, String appVersion, byte[] appSecrete, String appFile, String hashFile)
        throws IllegalArgumentException, Exception {
        
        // Throws IllegalArgumentException for a malformed or out-of-range version before
        // convertToHashData is called; '01.02.123' encodes to bytes 31 32 33 66, since 123 = 3*36
        // + 15.
        byte[] encodedAppVersion = FEncodeVersion.encodeVersion(appVersion);
        
        if (SecurityUtil.convertToHashData(appID , encodedAppVersion, appSecrete, appFile, hashFile))
            return 0;
        
        return -1;
    }
    
    public static String getHexString(byte[] b) {
        String result = "";
        for (int i=0; i < b.length; i++) {
        // Adding 0x100 forces three hex digits and substring(1) drops the leading 1, so 0x0a
        // prints as '0a', not 'a'.
        result +=
            Integer.toString( ( b[i] & 0xff ) + 0x100, 16).substring( 1 );
        }
        return result;
    }
    
    public static String getHexString(byte[] b, int n) {
        String result = "";
        for (int i=0; i < n; i++) {
        result +=
            Integer.toString( ( b[i] & 0xff ) + 0x100, 16).substring( 1 );
        }
        return result;
    }
    
    /**
     * Uses only b[0..3], high byte first; masking with 0xFF stops sign extension, so ff ff ff ff
     * gives 4294967295 rather than -1.
     */
    public final static long unsignedIntToLong(byte[] b) 
    {
        long l = 0;
        l |= b[0] & 0xFF;
        l <<= 8;
        l |= b[1] & 0xFF;
        l <<= 8;
        l |= b[2] & 0xFF;
        l <<= 8;
        l |= b[3] & 0xFF;
        return l;
    }
    
    public static void FDumpHashFile(String filename) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(filename);
            // One buffer serves every field; each read starts at offset 0 and printing uses only
            // that field's width.
            byte[] buf = new byte[1024];
            fis.read(buf, 0, MagicNumberSize);
            System.out.println("Magic:"+getHexString(buf, MagicNumberSize));
            fis.read(buf, 0, AppIDSize);
            System.out.println("AppID:"+getHexString(buf, AppIDSize));
            fis.read(buf, 0, AppVersionSize);
            System.out.println("AppVersion:"+getHexString(buf, AppVersionSize));
            fis.read(buf, 0, AppSecreteSize);
            System.out.println("AppSecrete:"+getHexString(buf, AppSecreteSize));
            fis.read(buf, 0, 4);
            long blockNum = unsignedIntToLong(buf);
            System.out.println("Block num:"+blockNum);
            fis.read(buf, 0, ReservedSize);
            
            // Each block entry is 20 bytes, printed as 40 hex digits.
            for (int i = 0; i<blockNum; i++) {
                // A truncated file ends the dump at its last whole entry.
                if (fis.read(buf, 0, 20) < 20)
                    break;
                System.out.println(String.format("Block #%4d:", i)+getHexString(buf, 20));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fis!=null)
                    fis.close();
            }catch(Exception fex) {
                
            }
        }
        
    }
    
    /**
     * Main function
     *  
     * @param args command arguments
     */    
    public static void main(String[] args) {
        int ret = -1;
        try {
            // appID and the secret are trimmed and turned into bytes with the default charset;
            // fewer than five arguments throw, which is caught with ret still -1.
            ret = FHashBinary.FHashApplication(args[0].trim().getBytes(), args[1].trim(), args[2].trim().getBytes(), args[3], args[4]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A failure exits with status 1.
        if (ret != 0)
            System.exit(1);
    }
}
