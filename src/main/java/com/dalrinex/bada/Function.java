/*
 * Collects the functions of one class as three parallel lists, where index i of the name,
 * ambiguous-flag and since-version lists describes one entry. The curr fields stage values that
 * addVersionMap copies into a new entry, and lookups scan the lists linearly. Both removal methods
 * delete the three entries at an index together, which keeps the lists the same length.
 */
package com.dalrinex.bada;

import com.ps.bada.util.Util;

import java.util.ArrayList;
import java.util.List;

public class Function {

	private String classSince;
	private List<String> functionList = new ArrayList<String>();
	private List<String> ambiguousList = new ArrayList<String>();
	private List<String> versionList = new ArrayList<String>();
	
	private String currFuncSince;
	private String currAmbiguous;
	private String currClassName;
	
	public String getClassSince() {
		return classSince;
	}
	public void setClassSince(String classSince) {
		this.classSince = classSince;
	}
	public String getCurrFuncSince() {
		return currFuncSince;
	}
	public void setCurrFuncSince(String currFuncSince) {
		this.currFuncSince = currFuncSince;
	}
	public String getCurrAmbiguous() {
		return currAmbiguous;
	}
	public void setCurrAmbiguous(String currAmbiguous) {
		this.currAmbiguous = currAmbiguous;
	}
	public String getCurrClassName() {
		return currClassName;
	}
	public void setCurrClassName(String currClassName) {
		// Drops any template argument list: "Map<K, V>" is stored as "Map", so its entries read
		// "Map::Func".
		int ndx = currClassName.indexOf("<");
		this.currClassName = ndx == -1 ? currClassName : currClassName.substring(0, ndx);
	}
	/**
	 * Reads the class name, since value and ambiguous flag set just before, so those setters must
	 * run first. Entries read "ClassName::function", and a class with no function keeps empty
	 * lists.
	 */
	public void addVersionMap(String currFunctionName){
		functionList.add(currClassName + "::" + currFunctionName);
		ambiguousList.add(currAmbiguous);
		versionList.add(currFuncSince);
	}
	
	public String getAmbiguous(String func){
		String function;
		for(int i = 0; i < functionList.size() ; ++i){
			function = functionList.get(i);
			
			if(func.equals(function)){
				return ambiguousList.get(i);
			}
		}
		return null;
	}
	
	public boolean ambiguousFunctionRemove(boolean yes){
		int removePos = 0;
		// Scans a snapshot of the flags while deleting from the live lists; removePos is the live
		// index, stepped back after each removal because later entries shift left. Flags [YES, NO,
		// YES] with yes true: index 0 is removed, NO is then kept at index 0, and the third entry,
		// now at index 1, is removed, leaving [NO].
		String ambiguous[] = ambiguousList.toArray(new String[0]);
		
		for(int i = 0 ; i < ambiguous.length; i++){
			if(ambiguous[i].equalsIgnoreCase(yes ? "YES" : "NO")){
				functionList.remove(removePos);
				ambiguousList.remove(removePos);
				versionList.remove(removePos--);				
			}
			removePos++;
		}
		
		return !ambiguousList.isEmpty();
	}
	
	public void functionRemove(String function){
		int removePos = 0;
		String functions[] = functionList.toArray(new String[0]);
		
		for(int i = 0 ; i < functions.length; i++){
			// Matches the whole "Class::func" string, and every duplicate entry with that name is
			// removed.
			if(function.equals(functions[i])){
				functionList.remove(removePos);
				ambiguousList.remove(removePos);
				versionList.remove(removePos--);				
			}
			removePos++;
		}
	}
	
	
	public List<String> getFunctionList(String version, int versionDiffType){
		String ver;
		
		List<String> funcList = new ArrayList<String>();
		
		// Keeps insertion order and duplicates; each entry's own since value is what
		// Util.apiVersionCheck tests.
		for(int i = 0 ; i < versionList.size() ; i++){
			ver = versionList.get(i);
			if(Util.apiVersionCheck(version, ver, versionDiffType)){
				funcList.add(functionList.get(i));
			}
		}
		
		return funcList;
	}
	
	public List<String> getVersionOfFunction(String function){
		String func;
		
		List<String> verList = new ArrayList<String>();
		
		for(int i = 0 ; i < functionList.size() ; i++){
			func = functionList.get(i);
			if(function.equals(func)){
				verList.add(versionList.get(i));
			}
		}
		
		return verList;
	}
}
