package com.dalrinex.bada;

import java.io.Serializable;

/**
 * The name of a function that a parsed file defines. Equal names make equal definitions.
 */
public class DefInfo implements Serializable {
	/**
	 * Changing this value makes previously serialized instances unreadable.
	 */
	private static final long serialVersionUID = 6005002000L;

	public String functionName;

	public DefInfo(String functionName) {
		this.functionName = functionName;
	}

	@Override
	public int hashCode() {
		return (functionName == null) ? 0 : functionName.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
		{
			return true;
		}
		if (obj == null || getClass() != obj.getClass())
		{
			return false;
		}
		DefInfo other = (DefInfo) obj;
		return (functionName == null) ? other.functionName == null : functionName.equals(other.functionName);
	}
}
