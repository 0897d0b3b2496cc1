/*
 * Holds one string literal's file name, line and text as plain strings; with no equals or hashCode
 * override, two instances are equal only when they are the same object.
 */
package com.dalrinex.bada;

import java.io.Serializable;

/**
 * One string literal read from a string-info line "fileName;line;string".
 */
public class StringInfo implements Serializable {
	private static final long serialVersionUID = 6005002000L;

	private String fileName;
	/**
	 * Kept as text, unlike CallingInfo's int line, so nothing here parses or checks it as a
	 * number.
	 */
	private String line;
	private String string;

	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public String getLine() {
		return line;
	}
	public void setLine(String line) {
		this.line = line;
	}
	public String getString() {
		return string;
	}
	public void setString(String string) {
		this.string = string;
	}
}
