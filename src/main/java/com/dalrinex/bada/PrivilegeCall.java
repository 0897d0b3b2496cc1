/*
 * Describes one privilege group: its name, two launch bit masks read from hex text, a method-check
 * switch and the method names that belong to the group.
 */
package com.dalrinex.bada;

import java.util.ArrayList;
import java.util.List;

public class PrivilegeCall {
	
	private String groupName = "";
	private int	firstLaunch = 0;
	private int	everyLaunch = 0;
	private String methodCheck = "";
	private List<String> methodList = null;
	
	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	public void setFirstLaunch(String firstLaunch) {
		this.firstLaunch = getHex(firstLaunch);
	}
	/**
	 * Returns the union of this mask and the argument without storing it, so a caller can fold
	 * several groups: 0x1 and 0x4 give 0x5.
	 */
	public int addFirstLaunch(int firstLaunch) {
		return this.firstLaunch | firstLaunch;
	}	
	public void setEveryLaunch(String everyLaunch) {
		this.everyLaunch = getHex(everyLaunch);
	}
	public int addEveryLaunch(int everyLaunch){
		return this.everyLaunch | everyLaunch;
	}
	public boolean isMethodOnlyCheck() {
		return methodCheck != null && (methodCheck.equals("1") || methodCheck.equalsIgnoreCase("on") || methodCheck.equalsIgnoreCase("true"));
	}
	public void setMethodCheck(String methodCheck){
		this.methodCheck = methodCheck;
	}
	public List<String> getMethodList() {
		return methodList;
	}
	public void setMethodList(List<String> methodList) {
		this.methodList = methodList;
	}
	public void addMethod(String functionName) {
		if(methodList == null) methodList = new ArrayList<String>();
		methodList.add(functionName);
	}

	/**
	 * Formats 31 as "0x1F"; zero and negative values give "0".
	 */
	public static String getHex(int n) {
		return n > 0 ? "0x" + Integer.toHexString(n).toUpperCase() : "0";
	}	
	private int getHex(String str) {
		// "0x1F" and "1F0" are both read as hex, giving 31 and 496; text of two characters or
		// less, or unprefixed text that is not hex, gives -1.
		if(str.length() > 2) {
			if(str.substring(0, 2).equalsIgnoreCase("0x")) {
				return Integer.parseInt(str.substring(2, str.length()), 16);
			} else {
				try{
					return Integer.parseInt(str, 16);
				}catch(Exception e){}
			}
		}						
		return -1;
	}
	
	public boolean isInMethod(){
		return methodList != null && methodList.size() > 0;
	}
}
