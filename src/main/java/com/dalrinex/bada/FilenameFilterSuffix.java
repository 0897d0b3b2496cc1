/*
 * Accepts a file name when it matches a pattern made of one literal text with asterisks only
 * before it, after it, or both. A trailing asterisk means a prefix match, a leading one a suffix
 * match, and both a substring match. A pattern without an asterisk must equal the whole name, and
 * a null or empty pattern accepts every name.
 */
package com.dalrinex.bada;

import java.io.File;
import java.io.FilenameFilter;
import java.util.StringTokenizer;

public class FilenameFilterSuffix implements FilenameFilter {
    private String gsName;
    private int giName;
    private String gsNameRnT;
    private StringTokenizer gst;
    private int giTokenCount;

    public FilenameFilterSuffix(String name) {
        if (name == null) {
            this.gsName = "";
            this.giName = 0;
            this.giTokenCount = 0;
        } else {
            this.gsName = name.trim();
            this.giName = this.gsName.length();
            this.gsNameRnT = this.gsName.replace('*', ' ').trim();
            this.gst = new StringTokenizer(this.gsName, "*");
            this.giTokenCount = gst.countTokens();
        }
    }

    @Override
    public boolean accept(File directory, String filename) {
        if (this.gsName.indexOf("*") != -1) {
            // Examples: "*.xml" tests endsWith(".xml"), "log*" tests startsWith("log"), and
            // "*err*" tests contains. "a*b" has two tokens and is rejected, while "*" has none and
            // accepts every name.
            if (this.giTokenCount == 1) {
                if ((this.gsName.indexOf("*") == 0)
                        && (this.gsName.lastIndexOf("*") == this.giName - 1))
                    return filename.indexOf(this.gsNameRnT) != -1;
                if (this.gsName.lastIndexOf("*") == this.giName - 1)
                    return filename.startsWith(this.gsNameRnT);
                if (this.gsName.indexOf("*") == 0)
                    return filename.endsWith(this.gsNameRnT);
            }
            if (this.giTokenCount == 0)
                return true;
            else
                return false;
        } else {
            if (this.giName == 0)
                return true;
            else
                return filename.equals(this.gsName);
        }
    }
}
