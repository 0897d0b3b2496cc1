/*
 * Holds one API version's privilege groups, each a PrivilegeInGroup with a name and a function
 * list, and answers lookups over them. The group list is created lazily by
 * addPrivilegeInGroupList, so the lookup methods expect at least one group to have been added.
 * isPrivilegeGroupApi marks the group it finds as used, and getUnusedPrivGroup reports the groups
 * not yet marked, so its answer reflects only lookups made before it.
 */
package com.dalrinex.bada;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PrivilegeGroup
{
	private String version;
	private ArrayList<PrivilegeInGroup> privilegeInGroupList;
	
	public void setVersion(String version)
	{
		this.version = version;
		// Null is kept; any other value loses leading and trailing whitespace.
		if(this.version != null)
			this.version = this.version.trim();
	}
	
	public String getVersion()
	{
		return version;
	}
	
	public void addPrivilegeInGroupList(PrivilegeInGroup privilegeInGroup)
	{
		if(privilegeInGroupList == null) 
			privilegeInGroupList = new ArrayList<PrivilegeInGroup>();
		privilegeInGroupList.add(privilegeInGroup);					
	}
	
	public ArrayList<PrivilegeInGroup> getPrivilegeInGroupList()
	{
		return privilegeInGroupList;		
	}
	
	public PrivilegeInGroup getPrivilegeGroup(String privilege)
	{
		for(PrivilegeInGroup pg : privilegeInGroupList)
		{
			if(pg.getName().equals(privilege))
				return pg;
		}
		return null;
	}
	
	public Set<String> getPrivilegeApiSet(String[] privilegeList) 
	{
		Set<String> privApiSet = new HashSet<String>();
		// Names with no matching group are skipped, and the set keeps one copy of a function
		// listed by several groups.
		for(String privilege : privilegeList)
		{
			PrivilegeInGroup privilegeGroup = getPrivilegeGroup(privilege);
			if(privilegeGroup != null) 
			{
				privApiSet.addAll(privilegeGroup.getFunctionList());				
			}			
		}
				
		return privApiSet;
	}

	public Set<String> getAllPrivilegeApiSet() 
	{
		Set<String> privApiSet = new HashSet<String>();
		for(PrivilegeInGroup privilegeInGroup : privilegeInGroupList)
		{
			privApiSet.addAll(privilegeInGroup.getFunctionList());	
		}		
		return privApiSet;
	}
	
	public PrivilegeInGroup isPrivilegeGroupApi(String function)
	{
		
		// Only the first group in list order that lists the function is marked and returned.
		for(PrivilegeInGroup privilegeInGroup : privilegeInGroupList) {
			if(privilegeInGroup.getFunctionList().contains(function))
			{
				privilegeInGroup.setUsed(true);				
				return privilegeInGroup;
			}				
		}
			
		return null;		
	}
	
	public List<PrivilegeInGroup> getUnusedPrivGroup() {
		List<PrivilegeInGroup> r = new ArrayList<PrivilegeInGroup>();
		
		for(PrivilegeInGroup privilegeInGroup : privilegeInGroupList)
		{
			if(privilegeInGroup.getUsed() == false)
				r.add(privilegeInGroup);			
		}
		return r;
	}	
}
