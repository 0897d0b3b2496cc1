/*
 * Collects every PrivilegeGroup parsed from the group file and picks the one whose version fits a
 * manifest's API version.
 */
package com.dalrinex.bada;

import com.ps.bada.util.Util;

import java.util.ArrayList;

public class PrivilegeGroupList
{
	
	
	private ArrayList<PrivilegeGroup> privilegeGroupList;
	
	public void addPrivilegeGroupList(PrivilegeGroup privilegeGroup) {
		if(privilegeGroupList == null) 
			privilegeGroupList = new ArrayList<PrivilegeGroup>();
		privilegeGroupList.add(privilegeGroup);
	}
		
	public ArrayList<PrivilegeGroup> getPrivilegeGroupList() {
		return privilegeGroupList;
	}
		
	public PrivilegeGroup getPrivilegeGroup(String manifestApiVersion) {
		// Both sides go through Util.getApiVersion before comparing, and the first equal group is
		// returned; null comes back when none match or nothing was added.
		String version = Util.getApiVersion(manifestApiVersion);		
		
		if(privilegeGroupList != null)
		{
			for(PrivilegeGroup privilegeGroup : privilegeGroupList) {
				if(version.equals(Util.getApiVersion(privilegeGroup.getVersion()))) {
					return privilegeGroup;
				}
			}
		}
		
		return null;
	}
}
