/*
 * Builds a FunctionList by parsing a compatibility XML file with Commons Digester rules and then
 * appending the Function entries produced by FunctionParser from two other XML files. The
 * four-argument overload reuses that combined list and filters it by an API version through
 * getFunction with Util.MIN. main runs both paths against a fixed SDK directory and prints each
 * function name with its versions.
 */
package com.dalrinex.bada;

import com.ps.bada.util.Util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.digester.Digester;
import org.xml.sax.SAXException;

public class CompatibilityParser {
	public static FunctionList getFunctionList(String functionXmlFile, String internalXmlFile, String compatibilityXmlFile) throws IOException, SAXException {
		Digester digester = new Digester();
		
		digester.setValidating(false);
		// do not resolve external entities or DTDs
		try {
			// If the underlying parser rejects one of these features, the configuration error
			// reaches the caller as a SAXException and parsing never starts.
			digester.setFeature("http://xml.org/sax/features/external-general-entities", false);
			digester.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			digester.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (ParserConfigurationException e) {
			throw new SAXException(e);
		}
		
		// Each class element becomes a Function: its since attribute maps to classSince and its
		// name child's text to currClassName. For each function child the since and ambiguous
		// attributes are set when the element opens and addVersionMap runs when it closes, with
		// the element's body text as its single argument because the parameter count is 0, so it
		// sees that function's values. When the class element closes, addSetNext passes the
		// Function to FunctionList.addFunctionList.
		digester.addObjectCreate("compatibility_func", FunctionList.class); 		
			digester.addObjectCreate("compatibility_func/class", Function.class);				
			digester.addSetProperties("compatibility_func/class", "since", "classSince");
				digester.addBeanPropertySetter("compatibility_func/class/name", "currClassName");
				digester.addSetProperties("compatibility_func/class/function", "since", "currFuncSince");
					digester.addSetProperties("compatibility_func/class/function", "ambiguous", "currAmbiguous");
					digester.addCallMethod("compatibility_func/class/function", "addVersionMap", 0);
			digester.addSetNext("compatibility_func/class", "addFunctionList");
		
		File input = new File(compatibilityXmlFile);

		FunctionList compatibilityList = (FunctionList) digester.parse(input);

		// Entries from FunctionParser are appended after all compatibility classes, into the same
		// list the parse returned.
		List<Function> functionList = FunctionParser.getFunctionList(functionXmlFile, internalXmlFile).setAmbiguousFunction(false);
		
		for(Function function : functionList) {
			compatibilityList.addFunctionList(function);
		}
		
		return compatibilityList;
	}

	/**
	 * The names of the compatibility-listed or ambiguous APIs older than the app's API version.
	 */
	public static Set<String> getFunctionList(String functionXmlFile, String internalXmlFile, String compatibilityXmlFile, String manifestApiVersion) throws IOException, SAXException {
		// All three XML files are parsed again on every call; nothing is cached.
		return getFunctionList(functionXmlFile, internalXmlFile, compatibilityXmlFile).getFunction(manifestApiVersion, Util.MIN);
	}

	public static void main(String[] args) {
		String version = "1.1";
		String sbuildPath = "D:\\devuser\\bada\\bada_sdk\\1.0.0b3\\Tools\\sbuild\\";
		
		try{
			Set<String> functionList1 = getFunctionList(sbuildPath + "functions_func.xml", sbuildPath + "internal_func.xml", sbuildPath + "compatibility.xml")
					.getFunction(version, Util.MIN);
			
			System.out.println("+ test1 functionLists.size():" + functionList1.size() );
			
			for(String functionName : functionList1) {
				System.out.println("  - functionName, " + functionName);
			}
		
			System.out.println("");
			
			FunctionList functionList2 = getFunctionList(sbuildPath + "functions_func.xml", sbuildPath + "internal_func.xml", sbuildPath + "compatibility.xml");
			
			if (functionList2 == null) {
				System.out.println("Parsing error");
			} else {
				ArrayList<Function> functionLists = functionList2.getFunctionList();
				System.out.println("+ test2 functionLists.size():" + functionLists.size() );
				
				for(Function function : functionLists) {
					List<String> functions = function.getFunctionList(version, Util.MIN);
					
					for (String functionName : functions) {
						List<String> versionList = function.getVersionOfFunction(functionName);
						String vers = "";
						
						// Versions are joined with '-' and the trailing dash cut off, e.g.
						// versions 1.0 and 2.0 give "1.0-2.0-" and then "1.0-2.0".
						for (String verTmp : versionList) {
							vers += verTmp + "-";
						}
						
						if (vers.length() > 0) {
							vers = vers.substring(0, (vers.length() - 1));
						}
						
						System.out.println("  - functionName, " + functionName + ", " + function.getClassSince() + ", " + vers + ", " + function.getAmbiguous(functionName));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
