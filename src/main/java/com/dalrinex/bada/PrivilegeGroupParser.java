/*
 * Turns the privilege group XML file into a PrivilegeGroupList with Commons Digester and can
 * narrow it to one API version. Each privilege_group element becomes a PrivilegeGroup whose
 * version is the apiversion text, and each nested group becomes a PrivilegeInGroup with a name and
 * functions. Set-next rules attach groups to their privilege group and privilege groups to the
 * root list. The two-argument overload parses the whole file and then asks the list for the group
 * matching the manifest version, giving null if none does. The main method parses a fixed path and
 * prints the resulting tree.
 */
package com.dalrinex.bada;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.digester.Digester;
import org.xml.sax.SAXException;

public class PrivilegeGroupParser
{
	public static PrivilegeGroupList getPrivilegeGroupList(String privilegeXmlFile) throws IOException, SAXException
	{
		Digester digester = new Digester();         
        digester.setValidating(false);
        digester.addObjectCreate("privgroup", PrivilegeGroupList.class);
        
        digester.addObjectCreate("privgroup/privilege_group", PrivilegeGroup.class);        
        digester.addBeanPropertySetter("privgroup/privilege_group/apiversion", "version");
        
        digester.addObjectCreate("privgroup/privilege_group/group", PrivilegeInGroup.class);
        digester.addBeanPropertySetter("privgroup/privilege_group/group/name", "name");
        // Zero parameters means the body text of each function element is passed to
        // addFunctionList.
        digester.addCallMethod("privgroup/privilege_group/group/function", "addFunctionList", 0);
        
        // Set-next fires at the end of an element, so each child is attached only after all of its
        // own rules have run.
        digester.addSetNext("privgroup/privilege_group/group", "addPrivilegeInGroupList");        
        digester.addSetNext("privgroup/privilege_group", "addPrivilegeGroupList");        
                
        File input = new File(privilegeXmlFile);        
        
		return (PrivilegeGroupList)digester.parse(input);
	}
	
	public static PrivilegeGroup getPrivilegeGroupList(String privilegeXmlFile, String manifestApiVersion) throws IOException, SAXException
	{
		PrivilegeGroupList privilegeGroupList = PrivilegeGroupParser.getPrivilegeGroupList(privilegeXmlFile);
		return privilegeGroupList.getPrivilegeGroup(manifestApiVersion);
	}
	
	public static void main(String[] args)
	{
    	String privilegeXmlFile = "D:\\Develop\\project\\intellij\\acme\\bada_sdk\\1.0.0b3\\Tools\\sbuild\\privgroup.xml";
    	
    	try
    	{
	    	PrivilegeGroupList privilegeGroupList = PrivilegeGroupParser.getPrivilegeGroupList(privilegeXmlFile);
    		// Any exception from parsing or printing is caught below and its stack trace printed.
    		if(privilegeGroupList == null) {
    			System.out.println("Parsing error");
    		}
    		else
    		{
    			ArrayList<PrivilegeGroup> privilegeGroups = privilegeGroupList.getPrivilegeGroupList();
    			System.out.println("+ privilegeGroups.size():" + privilegeGroups.size());
    			
    			for (PrivilegeGroup privilegeGroup : privilegeGroups) {
    				
    				ArrayList<PrivilegeInGroup> privilegeInGroupList = privilegeGroup.getPrivilegeInGroupList();
        			System.out.println("  + privilegeGroup.getVersion():" + privilegeGroup.getVersion());
        			System.out.println("    + privilegeInGroupList.size():" + privilegeInGroupList.size());
        			
        			for (PrivilegeInGroup privilegeInGroup : privilegeInGroupList) {
        				
                    	List<String> functions = privilegeInGroup.getFunctionList();
                    	System.out.println("      - privilegeInGroup.getName():" + privilegeInGroup.getName());
                    	System.out.println("        + function.size():" + functions.size());
                    	
                    	for (String function : functions) {
                    		System.out.println("          - function:" + function);
                    	}
                    }
    			}
    		}
    	}
    	
    	catch (Exception e) {
    		e.printStackTrace();
		}   
	}
}
