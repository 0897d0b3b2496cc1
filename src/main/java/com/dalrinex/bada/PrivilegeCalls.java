package com.dalrinex.bada;

import java.util.ArrayList;
import java.util.List;

public class PrivilegeCalls
{
	private List<PrivilegeCall> privilegeCallList = new ArrayList<PrivilegeCall>();	
	
	public List<PrivilegeCall> getPrivilegeCallList()
	{
		return privilegeCallList;
	}
	public void setPrivilegeCallList(List<PrivilegeCall> privilegeCallList)
	{
		this.privilegeCallList = privilegeCallList;
	}
	/**
	 * The Digester calls this once per Privilege element. The list starts empty, so a file with no
	 * Privilege element gives an empty list.
	 */
	public void addPrivilegeCallList(PrivilegeCall privilegeCall)
	{
		privilegeCallList.add(privilegeCall);
	}	
}
