/*
 * Plain mutable holder for ten strings: two certificate values and eight signature values, each
 * reachable only through its getter and setter. No method derives, validates or compares them, so
 * a field stays null until its setter runs. The object carries no link between a signature string
 * and whatever it was computed over, so callers that sign or check results must keep that pairing
 * themselves.
 */
package com.dalrinex.bada;

public class AnalysisResultSignData {
	/**
	 * The two certificate strings sit beside the signatures but are stored independently; setting
	 * one never changes another field.
	 */
	private String certCA;
	private String certDEV;
	private String appFileSign;
	private String externalFileSign;
	private String nonOpenFileSign;
	private String nonPrivFileSign;
	private String susCallFileSign;
	private String vulApiFileSign;
	private String vulStringFileSign;
	private String unusedPrivFileSign;
	
	public String getUnusedPrivFileSign() {
		return unusedPrivFileSign;
	}
	public void setUnusedPrivFileSign(String unusedPrivFileSign) {
		this.unusedPrivFileSign = unusedPrivFileSign;
	}

	public String getCertCA() {
		return certCA;
	}
	public void setCertCA(String certCA) {
		this.certCA = certCA;
	}
	public String getCertDEV() {
		return certDEV;
	}
	public void setCertDEV(String certDEV) {
		this.certDEV = certDEV;
	}
	public String getAppFileSign() {
		return appFileSign;
	}
	public void setAppFileSign(String appFileSign) {
		this.appFileSign = appFileSign;
	}
	public String getExternalFileSign() {
		return externalFileSign;
	}
	public void setExternalFileSign(String externalFileSign) {
		this.externalFileSign = externalFileSign;
	}
	public String getNonOpenFileSign() {
		return nonOpenFileSign;
	}
	public void setNonOpenFileSign(String nonOpenFileSign) {
		this.nonOpenFileSign = nonOpenFileSign;
	}
	public String getNonPrivFileSign() {
		return nonPrivFileSign;
	}
	public void setNonPrivFileSign(String nonPrivFileSign) {
		this.nonPrivFileSign = nonPrivFileSign;
	}
	public String getSusCallFileSign() {
		return susCallFileSign;
	}
	public void setSusCallFileSign(String susCallFileSign) {
		this.susCallFileSign = susCallFileSign;
	}
	public String getVulApiFileSign() {
		return vulApiFileSign;
	}
	public void setVulApiFileSign(String vulApiFileSign) {
		this.vulApiFileSign = vulApiFileSign;
	}
	public String getVulStringFileSign() {
		return vulStringFileSign;
	}
	public void setVulStringFileSign(String vulStringFileSign) {
		this.vulStringFileSign = vulStringFileSign;
	}
}
