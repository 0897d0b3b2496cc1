/*
 * Parses a manifest XML document into a ManifestXml, taking its Id, Secret, AppVersion and
 * DeviceProfile API version. Each Privileges/Privilege entry becomes one Privilege, added through
 * addPrivilege. The rules are set up once on a static Digester that every instance shares, and
 * each parse clears it afterwards. A path is wrapped in a File, and the File, InputStream or
 * Reader is then handed to the matching Digester parse call.
 */
package com.ps.bada.util;

import com.ps.bada.util.object.ManifestXml;
import com.ps.bada.util.object.Privilege;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.util.List;

import org.apache.commons.digester.Digester;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class ManifestXmlParser {
	/**
	 * Shared by all instances and calls, so two parses must not run at the same time.
	 */
	private static Digester digester	= new Digester();
	
	static {
		digester.setValidating(false);
		// External entities and DTDs become empty input, so the manifest's doctype is not fetched.
		digester.setEntityResolver(new EntityResolver() {
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		digester.addObjectCreate("Manifest", ManifestXml.class);
		digester.addBeanPropertySetter("Manifest/Id", "id");
		digester.addBeanPropertySetter("Manifest/Secret", "secret");
		digester.addBeanPropertySetter("Manifest/AppVersion", "appVersion");
		digester.addBeanPropertySetter("Manifest/DeviceProfile/APIVersion", "apiVersion");
		digester.addObjectCreate("Manifest/Privileges/Privilege", Privilege.class);
		digester.addBeanPropertySetter("Manifest/Privileges/Privilege/Name", "name");
		digester.addSetNext("Manifest/Privileges/Privilege", "addPrivilege");
	}

	public ManifestXmlParser() {	
	}
	
	public ManifestXml parse(String manifestXmlFile) throws IOException, SAXException {
		return parse(new File(manifestXmlFile));
	}
	
	public ManifestXml parse(Object reader) throws IOException, SAXException {
		try {
			return (ManifestXml)parseObject(digester, reader);
		} finally {
			// Clearing drops this parse's object stack, also after a failed parse, so the shared
			// Digester starts empty next time.
			digester.clear();
		}
	}
	
	private Object parseObject(Digester digester, Object reader) throws IOException, SAXException	{
		if (reader instanceof File)	{
			return digester.parse((File)reader);
		} else if (reader instanceof InputStream) {
			return digester.parse((InputStream)reader);
		} else if (reader instanceof Reader) {
			return digester.parse((Reader)reader);
		}
		// Any other input type is not parsed, and parse then returns null.
		return null;
	}
	
	public static void main(String[] args) {
		try {
			ManifestXmlParser mp = new ManifestXmlParser();
			ManifestXml mfx = mp.parse("D:\\Develop\\project\\intellij\\vendor\\bada\\sample\\WeatherMap\\manifest.xml");
			
			// print privileges
			List<Privilege> pl = mfx.getPrivilegeList();
			
			if(pl == null){
				System.out.println("No Privilege");
				return;
			}
			for(Privilege p : pl){
				System.out.println(p.getName());
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
