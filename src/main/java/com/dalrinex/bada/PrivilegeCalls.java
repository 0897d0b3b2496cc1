package com.dalrinex.bada;

import java.util.ArrayList;
import java.util.List;

public class PrivilegeCalls
{
	private List<PrivilegeCall> privilegeCallList;	
	
	public List<PrivilegeCall> getPrivilegeCallList()
	{
		return privilegeCallList;
	}
	public void setPrivilegeCallList(List<PrivilegeCall> privilegeCallList)
	{
		this.privilegeCallList = privilegeCallList;
	}
	/**
	 * The Digester calls this once per Privilege element. The list is created lazily, so it stays
	 * null until the first call.
	 */
	public void addPrivilegeCallList(PrivilegeCall privilegeCall)
	{
		if(privilegeCallList == null)
			privilegeCallList = new ArrayList<PrivilegeCall>();
		
		privilegeCallList.add(privilegeCall);
	}	
}
