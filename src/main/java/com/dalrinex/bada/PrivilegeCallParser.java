/*
 * Reads a privilege call XML file into a PrivilegeCalls object with Commons Digester, then fills
 * in method lists from an already parsed PrivilegeGroup. Digester builds one PrivilegeCall per
 * Privilege element, sets its properties from that element's attributes and hands it to the root's
 * addPrivilegeCallList. Afterwards each call for which isInMethod() is false copies the function
 * list of the group whose name equals its group name.
 */
package com.dalrinex.bada;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.digester.Digester;
import org.xml.sax.SAXException;

public class PrivilegeCallParser
{
	public static PrivilegeCalls getPrivilegeCalls(String privilegeCallFile, PrivilegeGroup privilegeGroup) throws IOException, SAXException {
        Digester digester = new Digester(); 
        digester.setValidating(false);
        
        digester.addObjectCreate("PrivacyPrivilege", PrivilegeCalls.class);
        digester.addObjectCreate("PrivacyPrivilege/Privilege", PrivilegeCall.class);         
        
        digester.addSetProperties("PrivacyPrivilege/Privilege", "GroupName", "groupName");
        digester.addSetProperties("PrivacyPrivilege/Privilege", "FirstLaunch", "firstLaunch");
        digester.addSetProperties("PrivacyPrivilege/Privilege", "EveryLaunch", "everyLaunch");
        digester.addSetProperties("PrivacyPrivilege/Privilege", "MethodCheck", "methodCheck");
        // With zero parameters the body text of each Method element is passed to addMethod, once
        // per Method element.
        digester.addCallMethod("PrivacyPrivilege/Privilege/Method", "addMethod", 0);        
        digester.addSetNext("PrivacyPrivilege/Privilege", "addPrivilegeCallList");  
                
        File input = new File(privilegeCallFile);       
        PrivilegeCalls privilegeCalls =  (PrivilegeCalls)digester.parse(input);
        
        List<PrivilegeCall> privilegeCallList = privilegeCalls.getPrivilegeCallList();
        ArrayList<PrivilegeInGroup> privilegeInGroups = privilegeGroup.getPrivilegeInGroupList();

        // privileges without explicit methods take the function list of their group
        for(PrivilegeCall privilegeCall : privilegeCallList) {
        	if(privilegeCall.isInMethod() == false) {
        		for(PrivilegeInGroup privilegeInGroup : privilegeInGroups) {
        			// The first group with an equal name wins; a call with no matching group keeps
        			// its list as parsed.
        			if(privilegeCall.getGroupName().equals(privilegeInGroup.getName())) {
        				privilegeCall.setMethodList(privilegeInGroup.getFunctionList());
        				break;
        			}
        		}
        	}
        }
        privilegeCalls.setPrivilegeCallList(privilegeCallList);
        return privilegeCalls;
    }
}
