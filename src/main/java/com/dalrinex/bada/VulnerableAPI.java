package com.dalrinex.bada;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class VulnerableAPI {
	private String version;
	private ArrayList<LibName> libNames = new ArrayList<LibName>();

	public VulnerableAPI()
	{
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getVersion() {
		return version;
	}

	public void setLibName(LibName ln) {
		libNames.add(ln);
	}

	public List<LibName> getLibName() {
		return libNames;
	}
	public boolean isVulnerableApi(String funname)
	{
		for(LibName lib : libNames){
			Set<String> vulFuns = lib.getFunction();
			if(vulFuns.contains(funname))
				return true;
		}
		return false;
	}	
	/**
	 * Only the method name is matched against each library's function set. The first library in
	 * file order wins, and null means no match.
	 */
	public String isVulnerableApi(CallingInfo ci)
	{
		for(LibName lib : libNames){
			Set<String> vulFuns = lib.getFunction();
			if(vulFuns.contains(ci.getMethodName()))
				return lib.getName();
		}
		return null;
	}
}
