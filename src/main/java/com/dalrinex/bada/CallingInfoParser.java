/*
 * Reads a semicolon-separated list of call sites and a one-per-line list of defined function
 * names, then collects the call sites whose method name has no matching definition. doParse drives
 * the sequence: the calling-info file fills callingInfoList, the definition file fills defInfoList
 * and defInfoSet, and only then is the difference computed into callingInfoWithoutDefInfoList. The
 * sets live on the instance and are only added to, so parsing again on the same object accumulates
 * results. The array getters return copies, while the Set getters hand out the internal sets
 * themselves.
 */
package com.dalrinex.bada;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.HashSet;
import java.util.Set;

public class CallingInfoParser implements Serializable {
	private static final long serialVersionUID = 6005002000L;
	
	private String callingInfoFileName;
	private String prepFileName;
	private String defInfoFileName;
	
	private Set<CallingInfo> callingInfoList;
	private Set<DefInfo> defInfoList;
	private Set<CallingInfo> callingInfoWithoutDefInfoList;
	
	private Set<String> defInfoSet;
	
	public Set<CallingInfo> getExternalCallInfo() {
		return callingInfoWithoutDefInfoList;
	}
	
	/**
	 * File names default to empty strings; opening an empty path throws, and the parse methods
	 * then print the error message and leave the sets empty.
	 */
	public CallingInfoParser() {
		setPrepFile("");
		setCallingInfoFile("");
		setDefInfoFile("");
		callingInfoList = new HashSet<CallingInfo>();
		defInfoList = new HashSet<DefInfo>();
		callingInfoWithoutDefInfoList = new HashSet<CallingInfo>();
		defInfoSet = new HashSet<String>(); 
	}
	public CallingInfoParser(String prepFileName, String callingInfoFileName, String defInfoFileName) {
		setPrepFile(prepFileName);
		setCallingInfoFile(callingInfoFileName);
		setDefInfoFile(defInfoFileName);
		callingInfoList = new HashSet<CallingInfo>();
		defInfoList = new HashSet<DefInfo>();
		callingInfoWithoutDefInfoList = new HashSet<CallingInfo>();
		defInfoSet = new HashSet<String>();
	}
	
	public void setPrepFile(String fileName) {
		this.prepFileName = fileName;
	}
	
	public void setCallingInfoFile(String fileName) {
		this.callingInfoFileName = fileName;
	}
	
	public void setDefInfoFile(String fileName) {
		this.defInfoFileName = fileName;
	}

	private void parseCallingInfo() {
		BufferedReader br = null;
		
		try {
			br = new BufferedReader(new InputStreamReader(new FileInputStream(callingInfoFileName),"MS949"));
			
			String line;
			while((line= br.readLine()) != null) {
					// A line with fewer fields leaves the later properties unset instead of being
					// rejected; a line of only semicolons splits to no parts and still adds an
					// empty record.
					String parts[] = line.split(";");
				if(parts.length > 0) {
					if(parts[0].contains("<")) {
						continue; // skip entries whose method name contains '<'
					}
				}
					CallingInfo callingInfo = new CallingInfo();
					if(parts.length > 0) {
						callingInfo.setMethodName(parts[0].trim());
					}
					if(parts.length > 1) {
						callingInfo.setFilePath(parts[1].trim());
					}
					if(parts.length > 2) {
						boolean success = true;
						try {
							// The line field is not trimmed, so " 12" fails Integer.parseInt; a
							// failure here or in setArgs prints the trace and drops only that
							// record.
							callingInfo.setLine(Integer.parseInt(parts[2]));
						}catch(Exception e) {
							e.printStackTrace();
							success = false;
						}
						if(!success) {
							continue;
						}
					}
					if(parts.length > 3) {
						boolean success = true;
						try {
							callingInfo.setArgs(parts[3]);
						}catch(Exception e) {
							e.printStackTrace();
							success = false;
						}
						if(!success) {
							continue;
						}
					}
					callingInfoList.add(callingInfo);
			}
		} catch(IOException e) {
			// Reading stops at the first I/O error, but records already added stay in
			// callingInfoList.
			System.out.println(e.getMessage());
		} finally {
			try {
				br.close();
			}catch(Exception e) {					
			}
		}
	}
	
	private void parseCallingInfo(String fileName) {
		BufferedReader br = null;
		
		// Overwrites the stored calling-info file name, so a later doParse reads this file
		// instead. The lines are only echoed to standard output; callingInfoList is not touched.
		this.setCallingInfoFile(fileName);
		try {
			try {
				br = new BufferedReader(new InputStreamReader(
						new FileInputStream(callingInfoFileName), "UTF-8"));
			}catch(UnsupportedEncodingException e) {
				br = new BufferedReader(new InputStreamReader(
						new FileInputStream(callingInfoFileName)));
			}
			
			String line;
			while((line= br.readLine()) != null) {
				System.out.println(line);
			}
		}catch(IOException e) {
			System.out.println(e.getMessage());
			
		} finally {
			try {
				br.close();
			}catch(Exception e) {
			}
		}
	}

	private void parseDefInfo() {
		BufferedReader br = null;
		
		try {
			br = new BufferedReader(new InputStreamReader(new FileInputStream(defInfoFileName)));
			
			String line;
			while ((line = br.readLine()) != null) {
				// Each trimmed line is stored twice: as a DefInfo for the difference check and as
				// a plain string for getDefInfoSet.
				defInfoList.add(new DefInfo(line.trim()));
				defInfoSet.add(line.trim());
			}
		}
		catch(IOException e) {
			System.out.println(e.getMessage());
		}
		finally {
			try {
				if(br != null) {
					br.close();
				}
			}
			catch (Exception e){
			}
		}
	}
	
	private void parseDefInfo(String fileName) {
		BufferedReader br = null;
		
		this.setDefInfoFile(fileName);
		
		try {
			br = new BufferedReader(new InputStreamReader(new FileInputStream(defInfoFileName)));
			
			String line;
			while ((line = br.readLine()) != null) {
				// Unlike parseDefInfo(), lines are kept untrimmed and defInfoSet is not updated.
				defInfoList.add(new DefInfo(line));
			}
		}
		catch(IOException e) {
			System.out.println(e.getMessage());
		}
		finally {
			try {
				if(br != null) {
					br.close();
				}
			}
			catch (Exception e){
			}
		}
	}
	
	public void makeCallingInfoWithoutDefInfoList() {
		for(CallingInfo ci: callingInfoList) {
			// Membership is tested with a fresh DefInfo built from the call's method name, so the
			// result depends on how DefInfo's equals and hashCode compare instances.
			if(!defInfoList.contains(new DefInfo(ci.getMethodName()))) {
				callingInfoWithoutDefInfoList.add(ci);
			}
		}
	}
	
	public void doParse() {
		// Order matters: running makeCallingInfoWithoutDefInfoList before parseDefInfo would put
		// every call into the result, since defInfoList would still be empty.
		parseCallingInfo();
		parseDefInfo();
		makeCallingInfoWithoutDefInfoList();
	}

	public String getPrepFileName() {
		return this.prepFileName;
	}

	public CallingInfo[] getCallingInfo() {
		int size = callingInfoList.size();
		CallingInfo[] callingInfo = new CallingInfo[size]; 
		callingInfoList.toArray(callingInfo);
		
		return callingInfo;
	}
	
	public DefInfo[] getDefInfo() {
		int size = defInfoList.size();
		DefInfo[] defInfo = new DefInfo[size];
		defInfoList.toArray(defInfo);
		
		return defInfo;
	}
	
	public CallingInfo[] getCallingInfoWithoutDefInfo() {
		int size = callingInfoWithoutDefInfoList.size();
		CallingInfo[] callingInfo = new CallingInfo[size]; 
		callingInfoWithoutDefInfoList.toArray(callingInfo);
		
		return callingInfo;
	}
	
	public CallingInfo[] getCallingInfo(String fileName) {
		// Returns whatever callingInfoList already holds, since the overload called here does not
		// add records.
		parseCallingInfo(fileName);
		return getCallingInfo();
	}
	
	public DefInfo[] getDefInfo(String fileName) {
		parseDefInfo(fileName);
		return getDefInfo();
	}
	
	public Set<String> getDefInfoSet() {
		return defInfoSet;
	}
	
	/**
	 * Returns the live set, not a copy, so changes made by the caller show up in later
	 * getCallingInfo arrays and in the difference computation.
	 */
	public Set<CallingInfo> getCallingInfoSet() {
		return callingInfoList;
	}

	public static void main(String args[]) {
		CallingInfoParser callingInfoParser = new CallingInfoParser("testcode.i",
																	"testcode_calling_info",
																	"testcode_def_info");
		callingInfoParser.doParse();
		
		CallingInfo callingInfoList[] = callingInfoParser.getCallingInfo();
		DefInfo defInfoList[] = callingInfoParser.getDefInfo();
		CallingInfo subsetList[] = callingInfoParser.getCallingInfoWithoutDefInfo();	

		System.out.print("prepfile Name : ");
		System.out.println(callingInfoParser.getPrepFileName());
		
		System.out.println("### calling info ###");
		for(CallingInfo ci:callingInfoList) {
			System.out.println(ci);
		}
		System.out.println("### def info ###");
		for(DefInfo di: defInfoList) {
			System.out.println(di.functionName);
		}
		System.out.println("### subset info ###");
		for(CallingInfo ci: subsetList) {
			System.out.println(ci);
		}
	}
	
}
