/*
 * Holds the Function objects of every parsed class and answers queries across them by asking each
 * Function in insertion order. The list is created on the first addFunctionList, so before that
 * getFunctionList returns null and getFunction returns null rather than an empty set.
 */
package com.dalrinex.bada;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FunctionList {
	private ArrayList<Function> functionList;

	public void addFunctionList(Function function){
		if(functionList == null) functionList = new ArrayList<Function>();
		functionList.add(function);
	}
	
	public ArrayList<Function> getFunctionList() {
		return functionList;
	}
	
	public String getAmbiguous(String manifestApiVersion, int versionDiffType, String inFunctionName){
		if(functionList != null) {
			// Returns the flag of the first Function whose version-filtered names include
			// inFunctionName, so a name that fails the version check yields null.
			for(Function function : functionList){
				List<String> functionNames = function.getFunctionList(manifestApiVersion, versionDiffType);
				
				for(String functionName : functionNames){
					if(inFunctionName.equals(functionName)){
						return function.getAmbiguous(inFunctionName);
					}
				}
			}
		}
		
		return null;
	}
	
	public List<Function> setAmbiguousFunction(boolean yes){
		List<Function> functions = new ArrayList<Function>();
		
		if(functionList != null) {
			for(Function function : functionList){
				// Deletes entries in place and keeps only the Functions that still have entries
				// left.
				if(function.ambiguousFunctionRemove(yes)){
					functions.add(function);
				}
			}
		}
		
		return functions;
	}
	
	public Set<String> getFunction(String manifestApiVersion, int versionDiffType){
		Set<String> functions = null;
		
		if(functionList != null) {
			functions = new HashSet<String>();
			
			for(Function function : functionList){
				functions.addAll(function.getFunctionList(manifestApiVersion, versionDiffType));
			}
		}
		return functions;
	}
	
	public List<String> getVersionOfFunction(String function){
		List<String> versionList = new ArrayList<String>();
		for(Function func : functionList){
			versionList.addAll(func.getVersionOfFunction(function));
		}
		
		return versionList;
	}
	
	public void deleteFunction(String function){
		for(Function func : functionList){
			func.functionRemove(function);
		}
	}
}
