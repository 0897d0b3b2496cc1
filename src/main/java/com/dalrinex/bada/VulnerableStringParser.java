/*
 * Reads an XML file whose vulnerable_data root becomes a VulnerableString, passing the body text
 * of each string_value child to setVulString; main parses the file named by its first argument.
 */
package com.dalrinex.bada;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;

import org.apache.commons.digester.Digester;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class VulnerableStringParser {
	public VulnerableStringParser()
	{

	}
	public static VulnerableString GetVulnerableString(String vulStringFile) throws IOException,SAXException
	{
		Digester digester=new Digester();   
		digester.setValidating(false); 	
		// External entities and DTDs resolve to empty input, so only the named file is read.
		digester.setEntityResolver(new EntityResolver() {
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});

        digester.addObjectCreate("vulnerable_data", VulnerableString.class);
	
		digester.addCallMethod("vulnerable_data/string_value","setVulString",0);

		File input = new File(vulStringFile);  
		
		// Digester returns the root object it created for vulnerable_data.
		return (VulnerableString)digester.parse(input);
	}
	public static void main(String[] args)
	{
		try
		{
			VulnerableString vulnerableString = GetVulnerableString(args[0]);

			if(vulnerableString == null)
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
