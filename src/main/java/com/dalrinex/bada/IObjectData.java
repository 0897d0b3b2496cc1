/*
 * Serializable holder for IObject's five maps; the fixed serialVersionUID keeps cache files
 * written earlier readable after compatible changes to this class.
 */
package com.dalrinex.bada;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

class IObjectData implements Serializable {
	public static final long serialVersionUID = 6005002000L;

	public HashMap<String, byte[]> iMap = null;
	public HashMap<String, CallingInfoParser> callingInfoParser = null;
	public HashMap<String, List<String>> detectedSuspiciousCalls = null;
	public HashMap<String, List<CallingInfo>> calledVulApis = null;
	public HashMap<String, List<StringInfo>> stringInfo = null;	
}
