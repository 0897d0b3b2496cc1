package com.dalrinex.bada;

import java.util.HashSet;
import java.util.Set;

/**
 * One libname of the vulnerable function list, with the function names it lists.
 */
public class LibName {
	private String name;
	private Set<String> functions = new HashSet<String>();

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * Despite its name, this adds one function name. It is called once per function element.
	 */
	public void setFunction(String function) {
		functions.add(function);
	}

	public Set<String> getFunction() {
		return functions;
	}
}
