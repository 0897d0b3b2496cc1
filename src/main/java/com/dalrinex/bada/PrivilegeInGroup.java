package com.dalrinex.bada;

import java.util.ArrayList;
import java.util.List;

/**
 * One group of a privilege_group: its name, the functions it grants, and whether
 * PrivilegeGroup.isPrivilegeGroupApi has found one of them called.
 */
public class PrivilegeInGroup
{
	private String name;
	private ArrayList<String> functionList = new ArrayList<String>();
	private boolean used = false;
	
	public String getName()
	{
		return name;
	}
	
	public void setName(String name)
	{
		this.name = name;
	}
	
	/**
	 * The Digester calls this once per function element, with its body text.
	 */
	public void addFunctionList(String function)
	{
		functionList.add(function);
	}
	
	public List<String> getFunctionList()
	{
		return functionList;
	}
	
	public void setUsed(boolean used)
	{
		this.used = used;
	}
	
	public boolean getUsed()
	{
		return used;
	}
}
