/*
 * Plain mutable holder for nine string values, each exposed through a matching getter and setter
 * pair. Nothing is computed or checked: every field starts as null and a setter stores whatever
 * reference it receives, including null or an empty string, so callers must set the fields they
 * later read.
 */
package com.dalrinex.bada;

public class AnalysisResultFile {
	private String appFile;
	private String externalFile;
	private String nonOpenFile;
	private String nonPriFile;
	private String susCallFile;
	private String vulApiFile;
	private String vulStringFile;
	private String unusedPrivFile;
	/**
	 * Set and read independently of the other eight fields; no method here ties its value to
	 * theirs.
	 */
	private String analysisResultSignFile;
	
	public String getUnusedPrivFile() {
		return unusedPrivFile;
	}
	public void setUnusedPrivFile(String unusedPrivFile) {
		this.unusedPrivFile = unusedPrivFile;
	}
	public String getAnalysisResultSignFile() {
		return analysisResultSignFile;
	}
	public void setAnalysisResultSignFile(String analysisResultSignFile) {
		this.analysisResultSignFile = analysisResultSignFile;
	}
	public String getAppFile() {
		return appFile;
	}
	public void setAppFile(String appFile) {
		this.appFile = appFile;
	}
	public String getExternalFile() {
		return externalFile;
	}
	public void setExternalFile(String externalFile) {
		this.externalFile = externalFile;
	}
	public String getNonOpenFile() {
		return nonOpenFile;
	}
	public void setNonOpenFile(String nonOpenFile) {
		this.nonOpenFile = nonOpenFile;
	}
	public String getNonPriFile() {
		return nonPriFile;
	}
	public void setNonPriFile(String nonPriFile) {
		this.nonPriFile = nonPriFile;
	}
	public String getSusCallFile() {
		return susCallFile;
	}
	public void setSusCallFile(String susCallFile) {
		this.susCallFile = susCallFile;
	}
	public String getVulApiFile() {
		return vulApiFile;
	}
	public void setVulApiFile(String vulApiFile) {
		this.vulApiFile = vulApiFile;
	}
	public String getVulStringFile() {
		return vulStringFile;
	}
	public void setVulStringFile(String vulStringFile) {
		this.vulStringFile = vulStringFile;
	}
}
