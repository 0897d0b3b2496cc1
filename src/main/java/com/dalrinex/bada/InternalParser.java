/*
 * Parses the internal function XML into a FunctionList with the same Digester rules FunctionParser
 * uses, rooted at internal_func instead of functions_func. Each class element becomes a Function
 * whose name element must precede its function elements, since addVersionMap reads the class name
 * when each function element closes. The two-argument form filters the result with Util.NOT_DIFF.
 */
package com.dalrinex.bada;

import com.ps.bada.util.Util;

import java.io.File;
import java.io.IOException;
import java.util.Set;

import org.apache.commons.digester.Digester;
import org.xml.sax.SAXException;

public class InternalParser {
	public static FunctionList getFunctionList(String functionXmlFile) throws IOException, SAXException{
		
		Digester digester = new Digester();

		digester.setValidating(false);

		digester.addObjectCreate("internal_func", FunctionList.class);
		digester.addObjectCreate("internal_func/class", Function.class);
		
		digester.addSetProperties("internal_func/class","since","classSince");
		digester.addBeanPropertySetter("internal_func/class/name", "currClassName");
		
		digester.addSetProperties("internal_func/class/function","since","currFuncSince");
		digester.addSetProperties("internal_func/class/function","ambiguous","currAmbiguous");
		digester.addCallMethod("internal_func/class/function", "addVersionMap", 0);
		
		digester.addSetNext("internal_func/class","addFunctionList");

		File input = new File(functionXmlFile);
		return (FunctionList) digester.parse(input);
	}	
	
	/**
	 * The names of every internal API, whatever its version.
	 */
	public static Set<String> getFunctionList(String functionXmlFile, String manifestApiVersion) throws IOException, SAXException{
		return getFunctionList(functionXmlFile).getFunction(manifestApiVersion, Util.NOT_DIFF);
	}
}
