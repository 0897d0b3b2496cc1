/*
 * Holds the version and the SuspiciousCall entries read by SuspiciousCallParser, in file order,
 * and checks a call against them in that order.
 */
package com.dalrinex.bada;

import java.util.ArrayList;
import java.util.List;

public class SuspiciousCalls {
	private String version;
	private List<SuspiciousCall> susCalls = new ArrayList<SuspiciousCall>();
	
	public void setVersion(String version){
		this.version = version;
	}
	
	public String getVersion(){
		return version;
	}
	
	/**
	 * Appends rather than replaces, so each suspicious_call element adds one entry.
	 */
	public void setSuspiciousCall(SuspiciousCall sc){
		susCalls.add(sc);		
	}
	
	public List<SuspiciousCall> getSuspiciousCall(){
		return susCalls;
	}
	
	/**
	 * Returns the first non-null result in file order, or null if none.
	 */
	public String isSuspiciousCall(CallingInfo callingInfo){
		for(SuspiciousCall sc : susCalls){
			String result = sc.isSuspiciousCall(callingInfo);
			if(result != null)
				return result;
		}
		return null;
	}
}
