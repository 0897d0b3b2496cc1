/*
 * Loads string records from a semicolon-separated text file into a StringInfo list and filters
 * that list by regular expression. parserStringInfo appends to the same list on each call, so
 * repeated parses accumulate records, and addAll merges records gathered elsewhere.
 */
package com.dalrinex.bada;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class StringInfoParser {
	
	private List<StringInfo> stringInfo;
	
	public StringInfoParser() {
		stringInfo = new ArrayList<StringInfo>();
	}
	
	public List<StringInfo> getStringInfo() {
		return stringInfo;
	}
	
	public void addAll(List<StringInfo> stringInfo) {
		this.stringInfo.addAll(stringInfo);
	}
	
	public void resetStringInfo() {
		stringInfo = null;
	}
	
	public List<StringInfo> getMatchingStringInfo(String str)
	{
		List<StringInfo> si = new ArrayList<StringInfo>();
		if( stringInfo != null )
		{
			for(StringInfo s : stringInfo)
			{
				// str is a Java regex that must match the whole string, so a plain substring needs
				// surrounding .*; after resetStringInfo the result is always empty.
				if( s.getString().matches(str)) 
				{
					si.add(s);
				}			
			}
		}
		return si;
	}
	
	// each line: fileName;line;string
	public List<StringInfo> parserStringInfo(String stringInfoFile) 
	{
		BufferedReader br = null;
		try {
			FileInputStream fis = new FileInputStream(stringInfoFile);
			// The file is decoded as MS949; a read error is printed and whatever was read up to
			// then is returned.
			InputStreamReader isr = new InputStreamReader(fis, "MS949");
			br = new BufferedReader(isr);
 
			String line;
			while((line = br.readLine()) != null)
			{
				StringInfo si = new StringInfo();
				String[] str = line.split(";");
				
				if(str.length > 0) si.setFileName(str[0]);
				if(str.length > 1) si.setLine(str[1]);
				if(str.length > 2) si.setString(str[2]);
				
				stringInfo.add(si);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if(br !=null) {
				try { br.close(); } catch (Exception e) { e.printStackTrace(); }
			}
		}
		return stringInfo;
	}
	
}
