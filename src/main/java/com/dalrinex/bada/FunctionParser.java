/*
 * Builds one FunctionList from a main function XML file and an internal one. Commons Digester
 * turns each class element into a Function, sets its since attributes and name, and calls
 * addVersionMap once per function element; the internal file, read by InternalParser with the same
 * rules, then has its Functions appended. The three-argument form reduces that list to the names
 * passing the version filter.
 */
package com.dalrinex.bada;

import com.ps.bada.util.Util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.commons.digester.Digester;
import org.xml.sax.SAXException;

public class FunctionParser {
	public static FunctionList getFunctionList(String functionXmlFile, String internalXmlFile) throws IOException, SAXException{
		
		Digester digester = new Digester();

		digester.setValidating(false);

		digester.addObjectCreate("functions_func", FunctionList.class);
		digester.addObjectCreate("functions_func/class", Function.class);
		
		digester.addSetProperties("functions_func/class","since","classSince");
		// Takes the body text of name; setCurrClassName strips any template arguments from it.
		digester.addBeanPropertySetter("functions_func/class/name", "currClassName");
		
		// The attributes are applied when a function element opens and addVersionMap receives its
		// body text when it closes, so a class's name element must come before its function
		// elements.
		digester.addSetProperties("functions_func/class/function","since","currFuncSince");
		digester.addSetProperties("functions_func/class/function","ambiguous","currAmbiguous");
		digester.addCallMethod("functions_func/class/function", "addVersionMap", 0);
		
		// When a class element closes, its Function is handed to the root FunctionList.
		digester.addSetNext("functions_func/class","addFunctionList");

		File input = new File(functionXmlFile);
		 
		FunctionList functionList = (FunctionList) digester.parse(input);
		
		FunctionList internalList = InternalParser.getFunctionList(internalXmlFile);
		
		// Internal classes come after the main file's, so first-match lookups such as
		// FunctionList.getAmbiguous see the main file's entries first.
		for(Function function : internalList.getFunctionList()){
			functionList.addFunctionList(function);
		}
		
		return functionList;
	}
	
	/**
	 * The names of the APIs newer than the app's declared API version.
	 */
	public static Set<String> getFunctionList(String functionXmlFile, String internalXmlFile, String manifestApiVersion) throws IOException, SAXException{
		return getFunctionList(functionXmlFile, internalXmlFile).getFunction(manifestApiVersion, Util.MAX);
	}
	
	/**
	 * Manual check that parses both files twice and prints the names that pass the version filter
	 * with Util.MAX.
	 */
	public static void main(String[] args) {
		String version = "1.0";
		String sbuildPath = "D:\\devuser\\bada\\bada_sdk\\1.0.0b3\\Tools\\sbuild\\";
		
		try{
			// TEST1
			Set<String> functionList = FunctionParser.getFunctionList(sbuildPath + "functions_func.xml", sbuildPath + "internal_func.xml")
				.getFunction(version, Util.MAX);
			
			System.out.println("+ test1 functionLists.size():" + functionList.size());
			
			for(String functionName : functionList){
				System.out.println("  - functionName, " + functionName);
			}
			System.out.println("");
			
			// TEST2
			FunctionList functionLists = FunctionParser.getFunctionList(sbuildPath + "functions_func.xml", sbuildPath + "internal_func.xml");
			if(functionLists == null) {
				System.out.println("Parsing error");
				return;
			}
			ArrayList<Function> functionListArr = functionLists.getFunctionList();
			
			System.out.println("+ test2 functionLists.size():" + functionListArr.size());
			
			for(Function function : functionListArr) {
				List<String> functionListStr = function.getFunctionList(version, Util.MAX);
				for(String functionName : functionListStr) {
					
					List<String> versionList = function.getVersionOfFunction(functionName);

					// version info
					String vers = "";
					// Joins the since values with "-": ["1.0", "2.0"] becomes "1.0-2.0-" and the
					// trailing dash is then cut.
					for(String verTmp : versionList) vers += verTmp + "-";
					if(vers.length() > 0) {
						vers = vers.substring(0, vers.length() - 1);
					}
					System.out.println("  - functionName, " + functionName + ", " + function.getClassSince() + ", " + vers + ", "+ function.getAmbiguous(functionName));
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
