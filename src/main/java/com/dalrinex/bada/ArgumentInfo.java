package com.dalrinex.bada;

import java.io.Serializable;
import java.util.ArrayList;

public class ArgumentInfo implements Serializable {
	/**
	 * Changing this value makes previously serialized instances unreadable.
	 */
	private static final long serialVersionUID = 6005002000L;

	ArrayList<String> argType;
	ArrayList<String> argName = new ArrayList<String>();

	/**
	 * Constructor
	 */
	public ArgumentInfo() {
		argType = new ArrayList<String>();
	}
	
	/**
	 * Constructor, parses a comma separated list of "type name" pairs
	 */
	public ArgumentInfo(String argInfo) {

		argType = new ArrayList<String>();

		// Only the first two space-separated tokens of each piece are used: "int a, char* b" gives
		// types int, char* and names a, b. An empty string still yields one argument with empty
		// type and name, and a double space leaves the name empty.
		String[] args = argInfo.split(",");
		
		for (String arg : args) {
			String[] tokens = arg.trim().split(" ");

			if (tokens.length > 0) {
				addArgType(tokens[0].trim());
			} else {
				addArgType("");
			}
			
			if (tokens.length > 1) {
				addArgName(tokens[1].trim());
			} else {
				addArgName("");
			}
		}

	}

	/**
	 * Add type of arguments
	 */
	public void addArgType(String argType) {
		this.argType.add(argType);
	}
	
	/**
	 * Add Name of arguments
	 */
	public void addArgName(String argName) {
		this.argName.add(argName);
	}
	
	/**
	 * Return only datatype of each argument
	 */
	public String[] getArgumentTypes() {
		String ret[] = new String[argType.size()];
		argType.toArray(ret);
		
		return ret;
	}

	/**
	 * Return only name of each argument
	 */
	public String[] getArgumentNames() {
		String ret[] = new String[argName.size()];

		argName.toArray(ret);

		return ret;
	}

	@Override
	public int hashCode() {
		// The hash depends on order, names first and then types, which matches equals. For one
		// argument named "a" of type "b": 31*1+97 = 128, then 31*128+98 = 4066.
		final int prime = 31;
		int result = 1;
		
		if(argName == null)
		{
			result = prime * result;
		}
		else
		{
			for(String anArgName : argName)
			{
				result = prime * result + anArgName.hashCode();
			}
		}
		
		if(argType == null)
		{
			result = prime * result;
		}
		else
		{
			for(String anArgType : argType)
			{
				result = prime * result + anArgType.hashCode();
			}
		}

		return result;
	}

	@Override
	/**
	 * compare two ArgumentInfo instances
	 * @return true if two arguments are identical, false otherwise
	 */
	public boolean equals(Object obj) {
		if (this == obj)
		{
			return true;
		}
			

		if (obj == null)
		{
			return false;
		}
		
		if (getClass() != obj.getClass())
		{
			return false;
		}
		
		// size of argument should be equal
		ArgumentInfo other = (ArgumentInfo) obj;
		
		// Only the name counts are compared. A shorter type list throws inside the loop and is
		// reported as not equal.
		if(this.argName.size() != other.argName.size() )
		{
			return false;
		}
		try {
		// compare datatype and name of arguments
		for (int i = 0; i < argName.size(); i++)
		{
			if (!argName.get(i).equals(other.argName.get(i)))
			{
				return false;
			}
			
			if (!argType.get(i).equals(other.argType.get(i)))
			{
				return false;
			}
		}
		}catch(Exception e) {
			return false;
		}
		// Simply return true, when all fields are identical
		return true;
	}
	
	@Override
	public String toString() {
		String ret = "";
		
		for(int i=0; i<argType.size(); i++)
		{
			ret = ret + "arg#" + i + "\n";
			ret = ret + "Type : " + argType.get(i) + "\n";
			ret = ret + "NAme : " + argName.get(i) + "\n";
		}
		
		return ret;
	}
}
