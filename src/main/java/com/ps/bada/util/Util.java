package com.ps.bada.util;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.ArrayList;

public class Util {
    /**
     * Comparison modes for apiVersionCheck.
     */
    public static final int EQUALS      = 1;
    public static final int MAX         = 2;
    public static final int MIN         = 3;
    public static final int NOT_DIFF    = 4;

    /**
     * Escapes the five XML special characters, so a<b & 'c' becomes a&lt;b &amp; &#039;c&#039;. An
     * empty string returns empty.
     */
    public static String forXML(String aText){
        final StringBuilder result = new StringBuilder();
        final StringCharacterIterator iterator = new StringCharacterIterator(aText);
        char character =  iterator.current();
        while (character != CharacterIterator.DONE ){
            if (character == '<') {
                result.append("&lt;");
            }
            else if (character == '>') {
                result.append("&gt;");
            }
            else if (character == '\"') {
                result.append("&quot;");
            }
            else if (character == '\'') {
                result.append("&#039;");
            }
            else if (character == '&') {
               result.append("&amp;");
            }
            else {
                //the char is not a special one
                //add it to the result as is
                result.append(character);
            }
            character = iterator.next();
        }
        return result.toString();
    }

    public static void writeXml(String outFilename, String xmlContent) throws IOException {
        FileOutputStream     fos  = new FileOutputStream(outFilename);
        // Content is always written as UTF-8, whatever the platform default is.
        OutputStreamWriter   osw  = new OutputStreamWriter(fos, "UTF-8");
        BufferedWriter       bw   = new BufferedWriter(osw);

        try {
            bw.write(xmlContent);

            // Closing the buffered writer flushes any pending text to the file.
            bw.close();
            osw.close();
        } finally {
            // The file is closed also when writing fails.
            fos.close();
        }
    }

    /**
     * Empty paths and paths that already start with a quote come back unchanged. C:\a b becomes
     * "C:\a b".
     */
    public static String makeQuote(String path){
        if(path.length() > 0 && !path.startsWith("\"")){
            path = "\"" + path + "\"";
        }
        return path;
    }

    /**
     * Returns the input unchanged.
     */
    public static String toCP949(String s) {
            return s;
    }

    public static String getApiVersion(String version){
        // 버전에 '@'가 포함되어 있으면 빈 문자열 반환
        if(version.indexOf("@")!=-1)
            return "";
        String[] v = split(version, ".");
        if(v.length > 2){
            String rtn = "";
            for(int i=0;i<2;i++){
                rtn += v[i] + (i==1?"":".");
            }
            return rtn;
        }else{
            return version;
        }
    }

    /**
     * @param oVersion 기준 version string
     * @param tVersion 비교 대상 version string
     * @param versionDiffType API version 차이에 따른 type
     *                          - EQUALS  : oVersion과 tVersion이 같은지 여부 -> oVersion.equals(tVersion)와 같음
     *                          - MAX     : oVersion보다 큰 버젼인지 여부
     *                          - MIN     : oVersion보다 작은 버전인지 여부
     *                          - NOT_DIFF: 항상 true
     * @return 비교 결과
     */
    public static boolean apiVersionCheck(String oVersion, String tVersion, int versionDiffType){
        // NOT_DIFF and EQUALS skip number parsing. EQUALS compares whole strings, so "1.1" and
        // "1.1.0" differ.
        if(versionDiffType == NOT_DIFF)
        	return true;

    	if(versionDiffType == EQUALS)
            return oVersion.equals(tVersion);

    	// Both sides are cut to major.minor. Unless each has exactly two parts the result is
    	// false, and a non-numeric part throws NumberFormatException.
    	String[] oaVersion = split(getApiVersion(oVersion), ".");
    	String[] taVersion = split(getApiVersion(tVersion), ".");

    	if(oaVersion.length == 2 && taVersion.length == 2){
    		// MAX is true when tVersion is newer, so "1.1" against "1.3" gives true.
    		if(versionDiffType == MAX){
    			// 가장 첫번째 인덱스(1.xxx)의 값이 기준 버젼보다 클때
    			return	(Integer.parseInt(oaVersion[0]) < Integer.parseInt(taVersion[0])) ||
    					// 첫번째 인덱스(1.xxx)의 값이 같고,
    					// 두번째 인덱스(x.123)의 값이 기준 버젼보다 클때
    					((Integer.parseInt(oaVersion[0]) == Integer.parseInt(taVersion[0])) &&
    					(Integer.parseInt(oaVersion[1]) < Integer.parseInt(taVersion[1])));
    		}else if(versionDiffType == MIN){
    			// 첫번째 인덱스의 값이 기준 버젼보다 작을때
    			return	(Integer.parseInt(oaVersion[0]) > Integer.parseInt(taVersion[0])) ||
    					// 첫번째 인덱스의 값이 같고,
    					// 두번째 인덱스의 값이 기준 버젼보다 작을때
    					((Integer.parseInt(oaVersion[0]) == Integer.parseInt(taVersion[0])) &&
    					(Integer.parseInt(oaVersion[1]) > Integer.parseInt(taVersion[1])));
    		}
    	}

    	return false;
    }

    /**
     * Splits on a literal string, not a regular expression. It skips one character past each
     * match, so the separator is expected to be one character long. Null or blank input returns a
     * one-element array holding that input, and "1." gives {"1", ""}.
     */
    public static String[] split(String str, String separator){
        if(str == null || str.trim().equals(""))
            return new String[]{str};

    	ArrayList<String> arrayList = new ArrayList<String>();
    	String temp = str;
        int pos = 0;

    	while(true) {
            pos = temp.indexOf(separator);

            if(pos == -1) {
                arrayList.add(temp);
                return arrayList.toArray(new String[arrayList.size()]);
            }

            arrayList.add(temp.substring(0,pos));
            temp=temp.substring(pos+1);
        }
    }

	/**
	 * Text longer than nLen keeps its last nLen characters, so ("abcdef", 3) gives "def".
	 */
	private static String padString(String szOrg, int nLen, boolean bLeftPadding) {
		if (szOrg.length() == nLen) return szOrg;
		if (nLen < szOrg.length()) return szOrg.substring(szOrg.length() - nLen, szOrg.length());
		nLen -= szOrg.length();
		for (int i = 0; i < nLen; i++)
		{
			if (bLeftPadding) szOrg = " " + szOrg;
			else szOrg = szOrg + " ";
		}
		return szOrg;
	}
	public static String lpadString(String szOrg, int nLen) {
		return padString(szOrg, nLen, true);
	}
	public static String rpadString(String szOrg, int nLen) {
		return padString(szOrg, nLen, false);
	}
	public static String centString(String szOrg, int nLen)
	{
		// For "ab" and 7, n is 2. Left padding to 5 gives "   ab", then right padding to 7 gives "
		// ab  ", so an odd extra space goes on the left.
		int n = (nLen - szOrg.length()) / 2;
		return padString(padString(szOrg, nLen - n, true), nLen, false);
	}
	
    public static void main(String[] args){
    	System.out.println(getApiVersion("1.0.1.123"));
    	System.out.println(getApiVersion("1.0"));
    	
    	System.out.println(apiVersionCheck("1.1", "1.1", EQUALS));  // true
    	System.out.println(apiVersionCheck("1.1", "1.3", MAX));     // true
    	System.out.println(apiVersionCheck("1.1", "0.0", MIN));     // true
    }
}
