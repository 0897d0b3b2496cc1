package com.dalrinex.bada;

import java.io.Serializable;

/**
 * One call read from a calling-info line "method;path;line;args". The lib name is set later for a
 * vulnerable API, while the call already sits in a set, so it takes no part in equals or hashCode.
 */
public class CallingInfo implements Serializable {
	/**
	 * Changing this value makes previously serialized instances unreadable.
	 */
	private static final long serialVersionUID = 6005002000L;

	private String methodName = "";
	private String filePath = "";
	private int line;
	private ArgumentInfo argumentInfo;
	private String libName;

	public String getMethodName() {
		return methodName;
	}
	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}
	public String getFilePath() {
		return filePath;
	}
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	public int getLine() {
		return line;
	}
	public void setLine(int line) {
		this.line = line;
	}
	/**
	 * Builds the argument list from its text, a comma separated list of "type name" pairs.
	 */
	public void setArgs(String args) {
		this.argumentInfo = new ArgumentInfo(args);
	}
	/**
	 * Returns null when the line had no args field.
	 */
	public ArgumentInfo getArgumentInfo() {
		return argumentInfo;
	}
	public String getLibName() {
		return libName;
	}
	public void setLibName(String libName) {
		this.libName = libName;
	}

	/**
	 * The call on one line, "method;path;line", as it was read.
	 */
	public String getOneLineString() {
		return methodName + ";" + filePath + ";" + line;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((methodName == null) ? 0 : methodName.hashCode());
		result = prime * result + ((filePath == null) ? 0 : filePath.hashCode());
		result = prime * result + line;
		result = prime * result + ((argumentInfo == null) ? 0 : argumentInfo.hashCode());
		return result;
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
		CallingInfo other = (CallingInfo) obj;
		return (methodName == null ? other.methodName == null : methodName.equals(other.methodName))
			&& (filePath == null ? other.filePath == null : filePath.equals(other.filePath))
			&& line == other.line
			&& (argumentInfo == null ? other.argumentInfo == null : argumentInfo.equals(other.argumentInfo));
	}

	@Override
	public String toString() {
		return getOneLineString() + "\n" + (argumentInfo == null ? "" : argumentInfo.toString());
	}
}
