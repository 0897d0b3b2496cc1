/*
 * Collects the distinct string values that VulnerableStringParser reads, one set entry per
 * string_value element.
 */
package com.dalrinex.bada;

import java.util.HashSet;
import java.util.Set;

public class VulnerableString {
	private Set<String> vulString = new HashSet<String>();
	
	/**
	 * Duplicates collapse in the set.
	 */
	public void setVulString(String s){
		vulString.add(s);
		
	}
	
	public Set<String> getVulString(){
		return vulString;
	}

}
