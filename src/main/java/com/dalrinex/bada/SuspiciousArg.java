package com.dalrinex.bada;

public class SuspiciousArg
{
	private String idx;
	private String value;
	private String negative;
	
	public void setIdx(String idx) {
		this.idx = idx;
	}
	public String getIdx() {
		return idx;
	}	

	// stored as a regex matching any string containing the value
	public void setValue(String value) {
		// value is not quoted, so any regex metacharacters in it keep their meaning. A null value
		// becomes the text "null".
		this.value = ".*" + value + ".*";
	}
	public String getValue() {
		return value;
	}	

	public void setNegative(String negative) {
		this.negative = negative;
	}
	public String getNegative() {
		return negative;
	}	
}
