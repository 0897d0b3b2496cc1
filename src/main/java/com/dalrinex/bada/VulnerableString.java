package com.dalrinex.bada;

import java.util.HashSet;
import java.util.Set;

public class VulnerableString {
	private Set<String> vulString;
	
	/**
	 * Duplicates collapse in the set, which stays null until the first value arrives.
	 */
	public void setVulString(String s){
		if(vulString == null)
			vulString = new HashSet<String>();
		vulString.add(s);
		
	}
	
	public Set<String> getVulString(){
		return vulString;
	}

}
