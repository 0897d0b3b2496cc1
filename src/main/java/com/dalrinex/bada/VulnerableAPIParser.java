/*
 * Builds a VulnerableAPI from an XML file: the vulnerable_data root becomes the container and
 * apiversion sets its version. Each libname element creates a LibName, takes its name, and gets
 * one setFunction call per function element before being added through setLibName.
 */
package com.dalrinex.bada;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;

import org.apache.commons.digester.Digester;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class VulnerableAPIParser {
	public VulnerableAPIParser()
	{

	}
	public static VulnerableAPI GetVulnerableAPI(String vulApiFile) throws IOException,SAXException
	{
		Digester digester=new Digester();   
		digester.setValidating(false); 	
		// Any external entity or DTD is read as empty input instead of being loaded.
		digester.setEntityResolver(new EntityResolver() {
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});

        digester.addObjectCreate("vulnerable_data", VulnerableAPI.class); 
		digester.addBeanPropertySetter("vulnerable_data/apiversion","version");	
		
		digester.addObjectCreate("vulnerable_data/libname", LibName.class);
		digester.addBeanPropertySetter("vulnerable_data/libname/name","name");
		digester.addCallMethod("vulnerable_data/libname/function","setFunction",0);
		digester.addSetNext("vulnerable_data/libname", "setLibName");
		
		File input = new File(vulApiFile);  
		
		return (VulnerableAPI)digester.parse(input);
	}
	public static void main(String[] args)
	{
		try
		{
			// A missing argument throws here and is printed by the catch below.
			VulnerableAPI vulnerableAPI = GetVulnerableAPI(args[0]);

			if(vulnerableAPI == null)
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
