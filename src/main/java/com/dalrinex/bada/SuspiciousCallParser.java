/*
 * Reads an XML file into a SuspiciousCalls object using Digester rules. The vulnerable_data root
 * becomes the container, and its apiversion text sets the version. Each suspicious_call element
 * builds a SuspiciousCall, fills it from its child elements, then appends it to the container. The
 * main method parses the file named by its first argument and only reports whether a result came
 * back.
 */
package com.dalrinex.bada;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;

import org.apache.commons.digester.Digester;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class SuspiciousCallParser {
	public SuspiciousCallParser()
	{

	}
	public static SuspiciousCalls getSuspiciousCalls(String susCallFile) throws IOException,SAXException
	{
		Digester digester=new Digester();   
		digester.setValidating(false); 	
		// External entities and DTD references resolve to empty input, so parsing reads nothing
		// beyond the given file.
		digester.setEntityResolver(new EntityResolver() {
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});

		digester.addObjectCreate("vulnerable_data", SuspiciousCalls.class); 
		digester.addBeanPropertySetter("vulnerable_data/apiversion","version");	
		
		digester.addObjectCreate("vulnerable_data/suspicious_call", SuspiciousCall.class);
		digester.addBeanPropertySetter("vulnerable_data/suspicious_call/function_sig","function");
		// Each of these three calls its setter with the element's body text as the one argument.
		digester.addCallMethod("vulnerable_data/suspicious_call/arg_idx","setIdx",0);
		digester.addCallMethod("vulnerable_data/suspicious_call/arg_value","setValue",0);
		digester.addCallMethod("vulnerable_data/suspicious_call/negative","setNegative",0);
		digester.addSetNext("vulnerable_data/suspicious_call", "setSuspiciousCall"); 
		
		File input = new File(susCallFile);  
		
		return (SuspiciousCalls)digester.parse(input);
	}
	public static void main(String[] args)
	{
		try
		{
			SuspiciousCalls suspiciousCalls = getSuspiciousCalls(args[0]);

			if(suspiciousCalls == null)
			{
				System.out.println("Parsing error");
			}
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

}
