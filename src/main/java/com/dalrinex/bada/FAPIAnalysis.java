/*
 * Runs static checks over the preprocessed ".i" files in a build directory and reports the results
 * as XML files, as message lists, or as updates to application.xml. getIObject is the shared front
 * end: it runs an external analyser on each ".i" file, or reuses what IObject has cached, and
 * gathers call, definition and string information, optionally screening every call against
 * suspicious-call and vulnerable-API lists. Each public entry point calls getIObject, then write()
 * to persist the cache, then compares the gathered calls with manifest privileges or with SDK
 * lists under the SDK home's Tools/sbuild folder. Reports are built as plain strings and handed to
 * Util.writeXml.
 */
package com.dalrinex.bada;

import com.ps.bada.util.ManifestXmlParser;
import com.ps.bada.util.Util;
import com.ps.bada.util.object.ManifestXml;
import com.ps.bada.util.object.Privilege;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.xml.sax.SAXException;

public class FAPIAnalysis {
	
	/**
	 * The first two strings become the <type> of an alarms report; the third is passed to
	 * writeExternCall, which accepts it but does not write it.
	 */
	private static final String NonPrivilegedFunctionCall = "illegal privileged api";
	private static final String NonOpenFunctionCall = "non open api";
	private static final String DangerFunctionCall = "dangerous function call";
	
	/**
	 * Writes one <privilege_name> per entry, trimmed and escaped with Util.forXML, inside an
	 * <unused_privilege> root; an empty list still produces a file that holds only the root
	 * element.
	 */
	private static void writeUnusedPrivilege(List<PrivilegeInGroup> unusedPrivilegeInGroup, String outFilename) throws IOException{
		String xmlContent = "";
		
		xmlContent += "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n";
		xmlContent += "<unused_privilege>\n";
		
		for (PrivilegeInGroup privilegeIn : unusedPrivilegeInGroup) {
			xmlContent += "  <privilege_name>"+Util.forXML(privilegeIn.getName().trim())+"</privilege_name>\n"; 
		}
		
		xmlContent += "</unused_privilege>\n";
		
		Util.writeXml(outFilename, xmlContent);
		
		
	}
	
	/**
	 * Entries are appended exactly as given, with no escaping, so each must already be a
	 * well-formed XML fragment; they come from SensorCalls.isSensorCall called with toXml set to
	 * true.
	 */
	private static void writeSensorCalls(List<String> sensorCalls, String outFilename) throws IOException {
		String xmlContent = "";
		
		xmlContent += "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n";
		xmlContent += "<sensor_calls>\n";
		
		for (String sc: sensorCalls) {
			xmlContent += sc;
		}
		xmlContent += "</sensor_calls>\n";
		
		Util.writeXml(outFilename, xmlContent);
	}
	
	
	/**
	 * As with sensor calls, the entries from SuspiciousCalls.isSuspiciousCall are appended raw;
	 * only the project name is escaped.
	 */
	private static void writeSuspiciousCalls(List<String> suspiciousCalls, String projectName, String outFilename) throws IOException {
		String xmlContent = "";
		
		xmlContent += "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n";
		xmlContent += "<suspicious_calls>\n";
		xmlContent += "  <appname>"+Util.forXML(projectName)+"</appname>\n";
		for (String sc: suspiciousCalls) {
			xmlContent += sc;
		}
		xmlContent += "</suspicious_calls>\n";
		
		Util.writeXml(outFilename, xmlContent);
	}
	
	
	/**
	 * Writes one <vulnerable_function_call> per call; the library name is the one getIObject set
	 * on the CallingInfo when VulnerableAPI matched it, and the line number is written without
	 * escaping.
	 */
	private static void writeVulnerableApis(List<CallingInfo> cis, String projectName, String outFilename) throws IOException {
		String xmlContent = "";
		
		xmlContent += "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n";
		xmlContent += "<vulnerable_function_calls>\n";
		xmlContent += "  <appname>"+Util.forXML(projectName)+"</appname>\n";
		for (CallingInfo ci: cis) {
			xmlContent += "  <vulnerable_function_call>\n";
			xmlContent += "    <libname>"+Util.forXML(ci.getLibName())+"</libname>\n";
			xmlContent += "    <fun_name>"+Util.forXML(ci.getMethodName())+"</fun_name>\n";
			xmlContent += "    <file>"+Util.forXML(ci.getFilePath())+"</file>\n";
			xmlContent += "    <line>"+ci.getLine()+"</line>\n";
			xmlContent += "  </vulnerable_function_call>\n";
		}
		xmlContent += "</vulnerable_function_calls>\n";
		
		Util.writeXml(outFilename, xmlContent);
	} 

	/**
	 * Unlike the CallingInfo reports, the string's line is passed through Util.forXML along with
	 * the text fields.
	 */
	private static void writeVulnerableStrings(List<StringInfo> sis, String projectName, String outFilename) throws IOException {
		String xmlContent = "";
		
		xmlContent += "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n";
		xmlContent += "<vulnerable_strings>\n";
		xmlContent += "  <appname>"+Util.forXML(projectName)+"</appname>\n";
		for (StringInfo si: sis) {
			xmlContent += "  <vulnerable_string>\n";
			xmlContent += "    <string_value>"+Util.forXML(si.getString())+"</string_value>\n";
			xmlContent += "    <file>"+Util.forXML(si.getFileName())+"</file>\n";
			xmlContent += "    <line>"+Util.forXML(si.getLine())+"</line>\n";
			xmlContent += "  </vulnerable_string>\n";
		}
		xmlContent += "</vulnerable_strings>\n";
		
		Util.writeXml(outFilename, xmlContent);
		
	}
	
	/**
	 * Only method names that are non-blank after trimming produce an <ext-function>, so a set
	 * entry with an empty name is dropped. Output order follows the set's iteration order, which
	 * for the HashSet built by FAnalysisAPI is not the source order.
	 */
	private static void writeExternCall(String projectName, String alarmType, String outFilename, Set<CallingInfo> reportedApiList ) throws IOException {
		String xmlContent = "";
		
		xmlContent += "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n";
		xmlContent += "<external-calls>\n";
		xmlContent += "  <appname>"+Util.forXML(projectName)+"</appname>\n";
		
		for (CallingInfo ci : reportedApiList) {
			if (ci.getMethodName().trim().length() > 0) {
				xmlContent += "    <ext-function>"+Util.forXML(ci.getMethodName())+"</ext-function>\n";
			}
		}
		
		xmlContent += "</external-calls>\n";
		
		Util.writeXml(outFilename, xmlContent);
	}
	
	/**
	 * Each call becomes one <alarm> holding its name and its file and line location; the report's
	 * type is one of the constants above.
	 */
	private static void writeApiAnalysisReport(String projectName, String alarmType, String outFilename, List<CallingInfo> reportedApiList ) throws IOException {
		String xmlContent = "";
		
		xmlContent += "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n";
		xmlContent += "<alarms>\n";
		xmlContent += "  <type>"+Util.forXML(alarmType)+"</type>\n";
		xmlContent += "  <appname>"+Util.forXML(projectName)+"</appname>\n";
		
		for (CallingInfo ci : reportedApiList) {
			xmlContent += "  <alarm>\n";
			xmlContent += "    <apiname>"+Util.forXML(ci.getMethodName())+"</apiname>\n";
			xmlContent += "    <location>\n";
			xmlContent += "      <filename>"+Util.forXML(ci.getFilePath())+"</filename>\n";
			xmlContent += "      <line>"+ci.getLine()+"</line>\n";
			xmlContent += "    </location>\n";
			xmlContent += "  </alarm>\n";
		}
		
		xmlContent += "</alarms>\n";  
		
		Util.writeXml(outFilename, xmlContent);
	}
	

	/**
	 * Returns the names in manifest order, or null when the manifest has no privilege list; an
	 * empty list instead gives an empty array, so callers must handle both cases.
	 */
	private static String[] getManifestPrivilege(ManifestXml manifestXml) throws IOException, SAXException {
		List<Privilege> privilegeList = manifestXml.getPrivilegeList();
		String[] privList = null;
			
		if (privilegeList != null) {
			privList = new String[privilegeList.size()];
			for (int i=0; i< privList.length; i++) {
				privList[i] = privilegeList.get(i).getName();
			}
			
			return privList;
		} else {
			return privList;
		}
	}
	
	/**
	 * Holds everything getIObject gathers in one run. Because it is an inner, non-static class,
	 * getIObject creates a throwaway FAPIAnalysis to construct it. callingInfoParsers gets one
	 * parser per parsed or cached file in listing order and is what the function, sensor and
	 * consent checks walk; externalCallingInfo and defInfoSet are unions across all files.
	 */
	public class IObjectStruc { 
		public IObject iObject;
		public Set<CallingInfo> externalCallingInfo;
		public Set<String> defInfoSet;
		public List<String> detectedSuspiciousCalls;
		public List<CallingInfo> calledVulApis;
		public StringInfoParser stringInfoParser;
		public List<CallingInfoParser> callingInfoParsers = new ArrayList<CallingInfoParser>();
		
		/**
		 * Delegates to IObject.write; every entry point calls it right after getIObject and before
		 * its own analysis.
		 */
		public void write() {
			iObject.write();
		}
	}
	
	/**
	 * Returns null only when the directory cannot be listed; an empty directory yields a struct
	 * with empty collections. Suspicious and vulnerable screening runs only when all three
	 * screening objects are non-null, whereas privilegeGroup alone suffices for the cached-branch
	 * marking. The three temp files are shared by all ".i" files and deleted at the end, but not
	 * if an exception escapes the loop.
	 */
	private static IObjectStruc getIObject(String badaSDKHome, String workingDirectory, PrivilegeGroup privilegeGroup, SuspiciousCalls suspiciousCalls, VulnerableAPI vulApi) throws IOException, SAXException {
		// File.listFiles returns null rather than an empty array when the path is missing or is
		// not a directory, which is the null case handled below.
		File child[] = new File(workingDirectory).listFiles(new FilenameFilterSuffix("*.i"));
		if (child == null) {
			return null;
		}
		
		File defFile = File.createTempFile("sbuild_def", "info");
		File callFile = File.createTempFile("sbuild_call", "info");
		File stringFile = File.createTempFile("sbulid_string", "info");
		
		// IObject is keyed by the working directory, and its isParseRun decides per file whether
		// the analyser must run again or cached results can be used.
		IObject iObject = new IObject(workingDirectory);
		IObjectStruc iObjectStruc = new FAPIAnalysis().new IObjectStruc();
		
		ConfigReader configReader = new ConfigReader();
		configReader.setConfigByHomeDirectory(badaSDKHome);
		
		Set<CallingInfo> externalCallingInfo = new HashSet<CallingInfo>();
		Set<String> defInfoSet = new HashSet<String>();
		List<String> detectedSuspiciousCalls = new ArrayList<String>();
		List<CallingInfo> calledVulApis = new ArrayList<CallingInfo>();
		StringInfoParser stringInfoParser = new StringInfoParser();
		
		// For each file, the Temp collections hold only that file's findings so they can be stored
		// in IObject's cache, while the outer collections accumulate across all files for the
		// reports.
		for ( File aChild : child )
		{
			List<String> detectedSuspiciousCallsTemp = new ArrayList<String>();
			List<CallingInfo> calledVulApisTemp = new ArrayList<CallingInfo>();
			StringInfoParser stringInfoParserTemp = new StringInfoParser();
			
			if (iObject.isParseRun(aChild)){
				System.out.println ("  + START PARSE : " + aChild.getName()) ;
				
				// A failure in the external analyser is only printed, and the file is skipped: the
				// shared temp files still hold the previous file's output. Nothing is cached for it,
				// so the next run parses it again.
				try {
					RunApiAnalysis.RunApiAnalyer(configReader.getParserName(), aChild.getAbsolutePath(),defFile.getAbsolutePath(), callFile.getAbsolutePath(), stringFile.getAbsolutePath());
				} catch (Exception e) {
					e.printStackTrace();
					continue;
				}
						
				// The parser reads the call and definition files that the analyser has just
				// written. Its results are kept both in callingInfoParsers for this run and in
				// IObject's cache below.
				CallingInfoParser callingInfoParser = new CallingInfoParser("testcode.i", callFile.getAbsolutePath(), defFile.getAbsolutePath());
				callingInfoParser.doParse();
				iObjectStruc.callingInfoParsers.add(callingInfoParser);
								
				externalCallingInfo.addAll(callingInfoParser.getExternalCallInfo());
				defInfoSet.addAll(callingInfoParser.getDefInfoSet());
			
				// Only FAnalysisAPI passes all three objects; the other entry points pass nulls,
				// so for them this screening is skipped entirely.
				if (privilegeGroup != null && suspiciousCalls != null && vulApi != null) {
					for (CallingInfo callingInfo: callingInfoParser.getCallingInfo()){
						// The return value is ignored; only the call's effect on privilegeGroup
						// matters, and FAnalysisAPI later reads that effect through
						// getUnusedPrivGroup.
						privilegeGroup.isPrivilegeGroupApi(callingInfo.getMethodName());
						
						String sc = suspiciousCalls.isSuspiciousCall(callingInfo);
						if (sc != null) {
							System.out.println ("      - SuspiciousCall : " + callingInfo.getFilePath()+":"+callingInfo.getLine());
							
							detectedSuspiciousCalls.add(sc);
							detectedSuspiciousCallsTemp.add(sc);
						}
						
						String libName = vulApi.isVulnerableApi(callingInfo);
						if (libName != null) {
							System.out.println ("      - VulnerableApi : " + callingInfo.getFilePath()+":"+callingInfo.getLine());
							
							// setLibName changes the CallingInfo that callingInfoParser still
							// holds, so anyone who later reads that parser, or IObject's cached
							// copy of it, also sees the library name.
							callingInfo.setLibName(libName);

							calledVulApis.add(callingInfo);
							calledVulApisTemp.add(callingInfo);
						}
					}				
				}
				
				// The string file is parsed twice: once into the run-wide parser used for the
				// vulnerable-string report, and once into a per-file parser that is cached.
				stringInfoParser.parserStringInfo(stringFile.getAbsolutePath());
				stringInfoParserTemp.parserStringInfo(stringFile.getAbsolutePath());				
				
				// These setters store this file's results in IObject so that a later run can take
				// the cached branch; they are reached only after the analyser succeeded.
				iObject.setIMap(aChild);
				iObject.setCallingInfoParser(aChild, callingInfoParser);
				
				iObject.setDetectedSuspiciousCalls(aChild, detectedSuspiciousCallsTemp);
				iObject.setCalledVulApis(aChild, calledVulApisTemp);
				iObject.setStringInfo(aChild, stringInfoParserTemp);
			}
			else{
				// In the cached branch the parser and the string info come from IObject, and
				// isCallingInfoRun decides whether the screening has to be redone on the cached
				// calls.
				System.out.println("  - CACHE PARSE SKIP : " + aChild.getName());
				
				CallingInfoParser callingInfoParser = iObject.getCallingInfoParser(aChild);
				iObjectStruc.callingInfoParsers.add(callingInfoParser);
				externalCallingInfo.addAll(callingInfoParser.getExternalCallInfo());
				defInfoSet.addAll(callingInfoParser.getDefInfoSet());

				stringInfoParser.addAll(iObject.getStringInfo(aChild));
					
				if (iObject.isCallingInfoRun(aChild)){
					System.out.println("    + PARSE CallingInfo...");
			
					if (privilegeGroup != null && suspiciousCalls != null && vulApi != null) {
						for (CallingInfo callingInfo: callingInfoParser.getCallingInfo()){
							privilegeGroup.isPrivilegeGroupApi(callingInfo.getMethodName());
							
							String sc = suspiciousCalls.isSuspiciousCall(callingInfo);
							if (sc != null) {
								System.out.println ("      - SuspiciousCall : " + callingInfo.getFilePath()+":"+callingInfo.getLine());
								
								detectedSuspiciousCalls.add(sc);
								detectedSuspiciousCallsTemp.add(sc);
							}
							
							String libName = vulApi.isVulnerableApi(callingInfo);
							if (libName != null) {
								System.out.println ("      - VulnerableApi : " + callingInfo.getFilePath()+":"+callingInfo.getLine());
								callingInfo.setLibName(libName);
								calledVulApis.add(callingInfo);
								calledVulApisTemp.add(callingInfo);
							}
						}				
					}				
					
					// Only the screening results are refreshed in the cache; the cached parser and
					// string info are left as they were.
					iObject.setDetectedSuspiciousCalls(aChild, detectedSuspiciousCallsTemp);
					iObject.setCalledVulApis(aChild, calledVulApisTemp);
				}
				else {
					// Reuse the cached results for this file
					detectedSuspiciousCalls.addAll(iObject.getDetectedSuspiciousCalls(aChild));
					calledVulApis.addAll(iObject.getCalledVulApis(aChild));
					
					// The cached findings hold no privilege use, so the calls mark their groups
					// again.
					if (privilegeGroup != null) {
						for (CallingInfo callingInfo: callingInfoParser.getCallingInfo()){
							privilegeGroup.isPrivilegeGroupApi(callingInfo.getMethodName());
						}
					}
				}
			}
		}

		// The temp files are removed only after every ".i" file has been handled, because each
		// analyser run overwrites them in turn.
		defFile.delete();
		callFile.delete();
		stringFile.delete();
		
		iObjectStruc.iObject = iObject;
		iObjectStruc.externalCallingInfo = externalCallingInfo;
		iObjectStruc.defInfoSet = defInfoSet;
		iObjectStruc.detectedSuspiciousCalls = detectedSuspiciousCalls;
		iObjectStruc.calledVulApis = calledVulApis;
		iObjectStruc.stringInfoParser = stringInfoParser;
		
		return iObjectStruc;
	}

	
	/**
	 * Returns 0 on success, -1 when the working directory cannot be listed, -2 when the privilege
	 * groups cannot be read and -3 when the function list is unavailable; a null SDK home throws
	 * instead. On success it writes, in order, the non-privileged, non-open, external-call,
	 * vulnerable-string, vulnerable-API, suspicious-call and unused-privilege reports. The
	 * progressMonitor argument is not read.
	 */
	public static int FAnalysisAPI(String badaSDKHome,
			IFProgressMonitor progressMonitor,
			String projectName,
			String manifestFile, String apiListFile, String privilegedApiListFile,
			String workingDirectory,  
			String nonPrivilegedApiResultFile,
			String nonOpenApisResultFile,
			String externalCallResultFile,
			String vulnerableAPIFile,
			String stringListFile,
			String suspiciousCallFile,
			String stringResultFile,
			String suspiciousCallResultFile,
			String vulnerableAPIResultFile,
			String unUsedPrivResultFile) throws IOException,
			SAXException, Exception {
		
		if (badaSDKHome == null) {
			throw new IllegalArgumentException("BADA_SDK_HOME is null");
		}
		
		
		System.out.println("+ PREFILE DIRECTORY : " + workingDirectory);
		// The manifest is parsed first because its API version selects both the privilege groups
		// and the function list.
		ManifestXml manifestXml = new ManifestXmlParser().parse(manifestFile);

		PrivilegeGroup privilegeGroup = PrivilegeGroupParser.getPrivilegeGroupList(privilegedApiListFile, manifestXml.getApiVersion());
		if (privilegeGroup == null) {
			return -2;
		}
		

		SuspiciousCalls suspiciousCalls = SuspiciousCallParser.getSuspiciousCalls(suspiciousCallFile);
		VulnerableAPI vulApi = VulnerableAPIParser.GetVulnerableAPI(vulnerableAPIFile);
		

		// Passing all three screening objects makes getIObject collect suspicious and vulnerable
		// calls and mark privilege groups; that marking must happen before getUnusedPrivGroup is
		// read below.
		IObjectStruc iObjectStruc = getIObject(badaSDKHome, workingDirectory,  privilegeGroup, suspiciousCalls, vulApi);
		if (iObjectStruc == null) {
			System.out.println("  - READ error : " + workingDirectory);
			return -1;
		}
		iObjectStruc.write();
		
		
		// Keeps only the external calls whose name is not defined in any parsed file. For example,
		// a call to Foo is dropped if any file defines Foo, because defInfoSet is the union across
		// all files.
		Set<CallingInfo> externalCallingInfo = new HashSet<CallingInfo>();
		for (CallingInfo ci : iObjectStruc.externalCallingInfo) {
			if (!iObjectStruc.defInfoSet.contains(ci.getMethodName())) {
				externalCallingInfo.add(ci);
			}
		}		
		
		String[] privList = getManifestPrivilege(manifestXml);
		// These are the APIs the manifest grants. With no manifest privileges the set is empty, so
		// every privileged API that is called is reported as illegal.
		Set<String> privApi = privList != null ? privilegeGroup.getPrivilegeApiSet(privList) : new HashSet<String>();
		
		Set<String> allPrivApi = privilegeGroup.getAllPrivilegeApiSet();
		 	
		// The internal function list always comes from the SDK home, while the public list comes
		// from apiListFile.
		String internalListFile = badaSDKHome + File.separator + "Tools" + File.separator + "sbuild"+ File.separator + "internal_func.xml";
		Set<String> functionNameList = null;
		
		try {
			// Any exception here is only printed and leaves the list null, which becomes the -3
			// return just below.
			functionNameList = FunctionParser.getFunctionList(apiListFile, internalListFile).getFunction(manifestXml.getApiVersion(), Util.NOT_DIFF);
		}
		catch (Exception e) {
                    e.printStackTrace();
		}
		
		if (functionNameList == null) {
			return -3;
		}
		
		
		if (!(privApi == null)) {
			System.out.println("  + privilegeList...");
			for (String aPrivApi : privApi) {
				System.out.println("    - " + aPrivApi);
			}
		}
		
		
		List<CallingInfo> result = new ArrayList<CallingInfo>();
		
		List<CallingInfo> nonOpenApiCalls = new ArrayList<CallingInfo>();
		
		System.out.println("  + externalCallingInfo...");
		// Each call is classified independently by both checks. A call to privileged API X that
		// the manifest does not grant and that is missing from the function list lands in both
		// result and nonOpenApiCalls, while a granted privileged API is only logged as legal.
		for (CallingInfo ci : externalCallingInfo) {
			if (allPrivApi.contains(ci.getMethodName())) {
				if (!privApi.contains(ci.getMethodName())) {
					System.out.println ("    - ILLEGAL : " + ci.getMethodName());
					result.add(ci);
				}
				else {
					System.out.println ("    - LEGAL : " + ci.getMethodName());
				}
			}

			if (!functionNameList.contains(ci.getMethodName())) {
				System.out.println ("    - NON open api : " + ci.getMethodName());
				nonOpenApiCalls.add(ci);
			}				
		}
		
		System.out.println("  - WRITE non-priv : " + nonPrivilegedApiResultFile);
		writeApiAnalysisReport(projectName, NonPrivilegedFunctionCall, nonPrivilegedApiResultFile, result);

		System.out.println("  - WRITE non-open : " +nonOpenApisResultFile);
		writeApiAnalysisReport(projectName, NonOpenFunctionCall, nonOpenApisResultFile, nonOpenApiCalls);
	
		System.out.println("  - WRITE extern-call : " + externalCallResultFile);
		writeExternCall(projectName, DangerFunctionCall, externalCallResultFile, externalCallingInfo);

		
		// Every listed string is matched against the collected string info; a string entry that
		// matches two listed strings is reported twice.
		VulnerableString vs = VulnerableStringParser.GetVulnerableString(stringListFile);
		
		List<StringInfo> vulStringUsedResult = new ArrayList<StringInfo>();
		
		for (String vulString : vs.getVulString()) {
			vulStringUsedResult.addAll(iObjectStruc.stringInfoParser.getMatchingStringInfo(vulString));
		}
		
		System.out.println("  + vulStringUsedResult : " + nonPrivilegedApiResultFile);
		for (StringInfo si: vulStringUsedResult) {
			System.out.println("    - VUL STRING : " + si.getString()+":"+si.getFileName()+":"+si.getLine());
		}
		writeVulnerableStrings(vulStringUsedResult, projectName, stringResultFile);
		writeVulnerableApis(iObjectStruc.calledVulApis, projectName, vulnerableAPIResultFile);
		writeSuspiciousCalls(iObjectStruc.detectedSuspiciousCalls, projectName, suspiciousCallResultFile);
	
		// Reports only privileges that are both unused after screening and requested in the
		// manifest. For example, if the manifest requests A and B and the unused groups are B and
		// C, only B is written; with no manifest privileges the report is empty.
		List<PrivilegeInGroup> unUsedPrivilegeInGroupFromRequested = new ArrayList<PrivilegeInGroup>();
		List<PrivilegeInGroup> unUsedPrivilegeInGroup = privilegeGroup.getUnusedPrivGroup();
		for (PrivilegeInGroup pg : unUsedPrivilegeInGroup) {
			if (privList != null) {
				for (String aPrivList : privList) {
					if (pg.getName().equals(aPrivList)) {
						unUsedPrivilegeInGroupFromRequested.add(pg);
					}
				}
			}				
		}
		writeUnusedPrivilege(unUsedPrivilegeInGroupFromRequested, unUsedPrivResultFile);
		
		return 0;
	}  
	
	/**
	 * Returns a list of messages instead of writing files, and reports problems as error messages
	 * instead of codes. getIObject runs without screening here, so privilege groups are looked up
	 * through isPrivilegeGroupApi on the external calls in the loop below. Unlike FAnalysisAPI, it
	 * does not drop calls to functions that the project itself defines.
	 */
	public static List<String> FPrivilegeAnlaysis(String badaSDKHome, String projectName, String manifestFile, String privilegedApiListFile, String workingDirectory) throws IOException, SAXException {
		if (badaSDKHome == null) {
			return Message.errorMessage(Message.TITLE_PC, "ERROR", "cannot find BADA_SDK_HOME environment variable");
		}
		
		System.out.println("+ PREFILE DIRECTORY : " + workingDirectory);
		List<String[]> privApis = new ArrayList<String[]>();
		List<String[]> unusedPrivApis = new ArrayList<String[]>();
		
		
		// Null screening objects mean getIObject only gathers and caches call information.
		IObjectStruc iObjectStruc = getIObject(badaSDKHome, workingDirectory,  null, null, null);
		if (iObjectStruc == null) {
			return Message.errorMessage(Message.TITLE_PC, "INFO", "Build the project to check privilege violation.");
		}
		iObjectStruc.write();
		
		ManifestXml manifestXml = new ManifestXmlParser().parse(manifestFile);
		String[] privList = getManifestPrivilege(manifestXml);
		
		int count = 0;
		PrivilegeGroup privilegeGroup = PrivilegeGroupParser.getPrivilegeGroupList(privilegedApiListFile, manifestXml.getApiVersion());
		if (privilegeGroup == null) {
			return Message.errorMessage(Message.TITLE_PC, "ERROR", "cannot find API information");
		}
		
		Set<String> privApi = privList != null ? privilegeGroup.getPrivilegeApiSet(privList) : new HashSet<String>();
				
		System.out.println("  + externalCallingInfo...");
		// For each external call whose API belongs to a privilege group that the manifest does not
		// grant, a row is appended, numbered "#1", "#2" and so on, holding the group name, API
		// name, line and file.
		for (CallingInfo ci : iObjectStruc.externalCallingInfo) {
			if (ci != null) {
				PrivilegeInGroup pg = privilegeGroup.isPrivilegeGroupApi(ci.getMethodName());
				
				if (pg != null) {
					if (!privApi.contains(ci.getMethodName())) {
						count++;
	
						if(pg != null) {
							privApis.add(new String[]{"#"+count, pg.getName(), ci.getMethodName(), String.valueOf(ci.getLine()), ci.getFilePath()});
						}
						else {
							privApis.add(new String[]{"#"+count, "PrivilegeViolation", "UNKNOWN", "", ""});
						}
					}
					else {
						System.out.println ("    - LEGAL : " + ci.getMethodName());
					}	
				}
			}			
		}
		
		List<PrivilegeInGroup> unUsedPrivilegeInGroup = privilegeGroup.getUnusedPrivGroup();
		// The counter restarts so that unused-privilege rows are numbered from "#1" independently
		// of the violation rows; their names are converted with Util.toCP949 for the message
		// output.
		count = 0;
		for (PrivilegeInGroup pg : unUsedPrivilegeInGroup) {
			if (privList != null) {
				for (String aPrivList : privList) {
					if (pg.getName().equals(aPrivList)) {
						count++;
						unusedPrivApis.add(new String[]{"#"+count, Util.toCP949(pg.getName())});
					}
				}
			}				
		}
		
		// Violation messages come first, followed by the unused-privilege messages, in a single
		// list.
		List<String> result = Message.privilegeMessage(privApis);
		result.addAll(Message.unusedPrivilegeMessage(unusedPrivApis));
		return result;
	}
	
	/**
	 * Swaps the last extension of the joined path for ".i" and deletes that file if it is a
	 * regular file. For example, workingDirectory "out" and sourceFile "src/Form.cpp" give
	 * "out/src/Form.i"; a path with no dot at all deletes nothing.
	 */
	public static void FAnalysisDelete(String workingDirectory, String sourceFile) {		
		String filePath = workingDirectory + File.separator + sourceFile;
		
		if(filePath != null) {
			if(filePath.indexOf(".") != -1) {
				filePath = filePath.substring(0, filePath.lastIndexOf(".")) + ".i";
				File file = new File(filePath);
				
				if(file.isFile()) {
					file.delete();
				}
			}			
		}
		
		IObject iObject = new IObject(workingDirectory);
	}
	
	/**
	 * workType 1, 2 and 3 select the version, compatibility and internal lists; any other value
	 * leaves the list null and yields the NoFunctionList error. If the manifest file is not a
	 * regular file, the method returns the message for an empty row list. Each call whose name is
	 * in the version-filtered list is reported once per distinct getOneLineString, numbered in
	 * walk order.
	 */
	private static List<String> FAnalysisFunctionCheck(String badaSDKHome, String manifestFile, String workingDirectory, int workType, String MSG_TITLE) throws IOException, SAXException {	
		File manifestXmlFile = new File(manifestFile);
		
		List<String[]> functionList = new ArrayList<String[]>();
		List<String> functionListTemp = new ArrayList<String>();
		
		IObjectStruc iObjectStruc = getIObject(badaSDKHome, workingDirectory,  null, null, null);
		if (iObjectStruc == null) {
			return Message.errorMessage(MSG_TITLE, "INFO", "Build the project to check privilege violation.");
		}
		iObjectStruc.write();
		
		if(manifestXmlFile.isFile()) {
			String sbuildPath = badaSDKHome + File.separator + "Tools" + File.separator + "sbuild" + File.separator;
		
			ManifestXml manifestXml = new ManifestXmlParser().parse(manifestXmlFile);		
			
			Set<String> functionNameList  = null;
			int count = 0;
			FunctionList functionInfo = null;
			
			try {
				// Each branch loads its files twice: once filtered by the manifest's API version,
				// giving the names to look for, and once unfiltered, giving the per-function
				// versions for the report column.
				if (workType == 1) {
					functionNameList = FunctionParser.getFunctionList(sbuildPath+"functions_func.xml", sbuildPath+"internal_func.xml", manifestXml.getApiVersion());
					functionInfo = FunctionParser.getFunctionList(sbuildPath+"functions_func.xml", sbuildPath+"internal_func.xml");
				}
				else if (workType == 2) {
					functionNameList = CompatibilityParser.getFunctionList(sbuildPath+"functions_func.xml", sbuildPath+"internal_func.xml", sbuildPath+"compatibility.xml", manifestXml.getApiVersion());
					functionInfo = CompatibilityParser.getFunctionList(sbuildPath+"functions_func.xml", sbuildPath+"internal_func.xml", sbuildPath+"compatibility.xml");
				}
				else if (workType == 3) {
					functionNameList = InternalParser.getFunctionList(sbuildPath+"internal_func.xml", manifestXml.getApiVersion());
					functionInfo = InternalParser.getFunctionList(sbuildPath+"internal_func.xml");
				}
				
			}
			catch (Exception e) {
                            e.printStackTrace();
			}
			
			if (functionNameList == null) {
				return  Message.errorMessage(MSG_TITLE, "ERROR", MSG_TITLE + " - NoFunctionList");
			}
			
			// The functionListTemp check stops a call whose one-line string has already been
			// reported from being added again, even if it comes from another parser.
			for (CallingInfoParser callingInfoParser : iObjectStruc.callingInfoParsers) {
				for (CallingInfo callingInfo: callingInfoParser.getCallingInfo()){
					for (String functionName : functionNameList) {
						if (!(functionListTemp.contains(callingInfo.getOneLineString())))
						{
							if (callingInfo.getMethodName().equals(functionName)) {				
								count++;
								functionListTemp.add(callingInfo.getOneLineString());
								// The version column joins the function's versions with "-", so
								// the versions "a" and "b" become "a-b".
								functionList.add(new String[]{"#" + count, String.join("-", functionInfo.getVersionOfFunction(callingInfo.getMethodName())), callingInfo.getMethodName(), String.valueOf(callingInfo.getLine()), callingInfo.getFilePath()});
							}
						}
					}
				}
			}
		}		
		
		return Message.apiMessage(functionList, MSG_TITLE);
	}
	
	/**
	 * The three public checks differ only in the workType and the message title they pass on.
	 */
	public static List<String> FAnalysisVersionCheck(String badaSDKHome, String manifestFile, String workingDirectory) throws IOException, SAXException {
		return FAnalysisFunctionCheck(badaSDKHome, manifestFile, workingDirectory, 1, Message.TITLE_AVC);
	}
	
	public static List<String> FAnalysisCompatibilityCheck(String badaSDKHome, String manifestFile, String workingDirectory) throws IOException, SAXException {
		return FAnalysisFunctionCheck(badaSDKHome, manifestFile, workingDirectory, 2, Message.TITLE_ACC);
	}
	
	public static List<String> FAnalysisInternalCheck(String badaSDKHome, String manifestFile, String workingDirectory) throws IOException, SAXException {
		return FAnalysisFunctionCheck(badaSDKHome, manifestFile, workingDirectory, 3, Message.TITLE_IAC);
	}
	

	/**
	 * Returns a map with the key "ERROR" when the directory cannot be listed, the keys "XML" and
	 * "MESSAGE" after a scan, and no keys at all when sensor.xml is missing. toXml is passed to
	 * isSensorCall and selects the form of the string that is stored in both lists.
	 */
	private static HashMap FAnalysisSensorCheck(String badaSDKHome, String workingDirectory, boolean toXml) throws IOException, SAXException {
		String sensorCallFile = badaSDKHome + File.separator + "Tools" + File.separator + "sbuild" + File.separator + "sensor.xml";
		File sensorCallXmlFile = new File(sensorCallFile);
		
		HashMap hashMap = new HashMap();
		List<String> sensorListXml =  new ArrayList<String>();
		List<String[]> sensorList = new ArrayList<String[]>();
		
		IObjectStruc iObjectStruc = getIObject(badaSDKHome, workingDirectory,  null, null, null);
		if (iObjectStruc == null) {
			hashMap.put("ERROR", Message.errorMessage(Message.TITLE_SAC, "INFO", "Build the project to check privilege violation."));
			return hashMap;
		}
		iObjectStruc.write();
	
		if(sensorCallXmlFile.isFile()) {
			
			SensorCalls sensorCalls = SensorCallParser.getSensorCalls(sensorCallFile);
			
			int count = 0;
			
			for (CallingInfoParser callingInfoParser : iObjectStruc.callingInfoParsers) {
				for (CallingInfo callingInfo: callingInfoParser.getCallingInfo()){		
					String sensorStr = sensorCalls.isSensorCall(callingInfo, toXml);
					
					if (sensorStr != null) {
						count++;
						
						sensorListXml.add(sensorStr);
						sensorList.add(new String[]{"#" + count, sensorStr, callingInfo.getMethodName(), String.valueOf(callingInfo.getLine()), callingInfo.getFilePath()});
					}		
				}
			}
			
			hashMap.put("XML", sensorListXml);
			hashMap.put("MESSAGE", Message.sensorMessage(sensorList));		
			
			return hashMap;
			
		}
		else {
			sensorList.clear();
			return hashMap;
		}
	}
	
	/**
	 * Writes the report only when at least one sensor call was found and then returns true;
	 * otherwise, including on error or when sensor.xml is missing, it returns false and writes no
	 * file.
	 */
	public static boolean FAnalysisSensorCheck(String badaSDKHome, String workingDirectory, String sensorCallResultFile) throws IOException, SAXException {
		HashMap hashMap = FAnalysisSensorCheck(badaSDKHome, workingDirectory, true);
		
		List<String> sensorList = (List<String>) hashMap.get("XML");
		
		if (sensorList != null && sensorList.size() > 0) {
			writeSensorCalls(sensorList, sensorCallResultFile);
			return true;
		}
		
		return false;
	}
	
	/**
	 * On error the helper's error message is discarded and an empty list is returned, the same as
	 * when sensor.xml is missing.
	 */
	public static List<String> FAnalysisSensorCheck(String badaSDKHome, String workingDirectory) throws IOException, SAXException {
		HashMap hashMap = FAnalysisSensorCheck(badaSDKHome, workingDirectory, false);
		
		List<String> error = (List<String>) hashMap.get("ERROR"); 
		List<String> message = (List<String>) hashMap.get("MESSAGE");
		
		List<String> result = new ArrayList<String>();
		if (error != null) {
			return result;
		}
		else if (message != null) {
			return message;
		}
		else {
			return result;
		}
	}
	
	/**
	 * Sets the text of the first child with that name, or appends a new child at the end of parent
	 * when there is none; any further children with the same name are left untouched.
	 */
	private static void setElement(Element parent, String name, String value) {
		Element child = parent.getChild(name);
		
		if(child == null) {
			Element element = new Element(name);
			element.setText(value);
			
			parent.addContent(element);
		}
		else {
			child.setText(value);
		}
	}
	
	/**
	 * Reads application.xml, works out the FirstLaunch and EveryLaunch consent values from the
	 * manifest privileges and the calls found, and rewrites the file pretty-printed in UTF-8. If
	 * getIObject cannot list the directory, it returns before touching the file; otherwise the
	 * file is rewritten even when the values are unchanged.
	 */
	public static void FAnalysisApiPrivilegeCheck(String badaSDKHome, String manifestFile, String applicationFile, String workingDirectory) throws IOException, SAXException, JDOMException {
		FileInputStream fis = new FileInputStream(applicationFile);
 
		SAXBuilder builder = new SAXBuilder();
		// Do not resolve external entities while reading application.xml
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		Document doc;
		try {
			// The input stream is closed before the file is reopened for writing below; the parsed
			// document stays in memory.
			doc = builder.build(fis);
		} finally {
			fis.close();
		}
		Element root = doc.getRootElement();
		List<Element> list = root.getChildren();
		
		if (list == null) {
			return;
		}
		
		ManifestXml manifestXml = new ManifestXmlParser().parse(manifestFile);
		
		IObjectStruc iObjectStruc = getIObject(badaSDKHome, workingDirectory,  null, null, null);
		if (iObjectStruc == null) {
			System.out.println("+ READ error : " + workingDirectory);
			return;
		}
		iObjectStruc.write();
		
		int firstLaunch = 0;
		int everyLaunch = 0;
		
		String privilegedApiListFile = badaSDKHome + File.separator + "Tools" + File.separator + "sbuild" + File.separator + "privgroup.xml" ;
		String privacyCallFile = badaSDKHome + File.separator + "Tools" + File.separator + "sbuild" + File.separator + "privacy.xml" ;
		String[] manifestPrivilegeList = getManifestPrivilege(manifestXml);
		
		// Both privacy.xml and privgroup.xml are fixed files under the SDK home, and the privilege
		// groups are read for the manifest's API version.
		List<PrivilegeCall> privilegeCallList = PrivilegeCallParser.getPrivilegeCalls(privacyCallFile, 
				PrivilegeGroupParser.getPrivilegeGroupList(privilegedApiListFile, manifestXml.getApiVersion())).getPrivilegeCallList();
		
		// If the manifest requests a privacy entry's group, that entry's flags are added to both
		// running values once per matching manifest entry. Otherwise, for method-only entries,
		// they are added once per call site of each listed method, so two calls to one listed
		// method add twice. How the values combine is up to PrivilegeCall's add methods, which
		// take and return the running int.
		for (PrivilegeCall privilegeCall : privilegeCallList) {
			boolean addLaunch = false;
			
			if (manifestPrivilegeList != null) {
				for (String privilege : manifestPrivilegeList) {
					if(privilegeCall.getGroupName().equals(privilege)) {
						firstLaunch = privilegeCall.addFirstLaunch(firstLaunch);
						everyLaunch = privilegeCall.addEveryLaunch(everyLaunch);

						addLaunch = true;
					}
				} 
			}
			
			if (!addLaunch && privilegeCall.isMethodOnlyCheck()) {
				List<String> methodList = privilegeCall.getMethodList();

				for (String method : methodList) {
					for (CallingInfoParser callingInfoParser : iObjectStruc.callingInfoParsers) {
						for (CallingInfo callingInfo: callingInfoParser.getCallingInfo()){
							if (method.equals(callingInfo.getMethodName())) {
								firstLaunch = privilegeCall.addFirstLaunch(firstLaunch);
								everyLaunch = privilegeCall.addEveryLaunch(everyLaunch);
							}
						}
					}
				}
			}
		}
		
		// An existing ConsentNotice is updated in place; if there is none, a new one is appended
		// at the end of the root. Either way it holds FirstLaunch and EveryLaunch as text from
		// PrivilegeCall.getHex.
		Element consentNotice = root.getChild("ConsentNotice");
		
		if(consentNotice == null) {
			consentNotice = new Element("ConsentNotice");
			
			setElement(consentNotice, "FirstLaunch", PrivilegeCall.getHex(firstLaunch));
			setElement(consentNotice, "EveryLaunch", PrivilegeCall.getHex(everyLaunch));
			
			root.addContent(consentNotice);
		}
		else {
			setElement(consentNotice, "FirstLaunch", PrivilegeCall.getHex(firstLaunch));
			setElement(consentNotice, "EveryLaunch", PrivilegeCall.getHex(everyLaunch));
		}
		
		// Opening the stream truncates application.xml at once, so the document must already be
		// fully read by this point; if output then fails, the file is left partly written.
		FileOutputStream fos = new FileOutputStream(applicationFile);
		OutputStreamWriter osw = new OutputStreamWriter(fos, "UTF-8");
		
		XMLOutputter output = new XMLOutputter();
		
		output.setFormat(Format.getPrettyFormat());	
		try {
			output.output(doc, osw);
		} finally {
			osw.close();
			fos.close();
		}
	}
	
	
	/**
	 * The leading string plus println's own newline separates each message block with blank lines.
	 */
	private static void printMsg(List<String> msgList) {
		System.out.println("\n\n\n");
		for(String msg : msgList) {
			System.out.println(msg);
		}
	}
	
	/**
	 * A driver that runs the version, compatibility, internal, sensor, consent and privilege
	 * checks in that order on fixed Windows paths. Each check calls getIObject again, so later
	 * checks can take IObject's cached branch, and an exception from any check stops the remaining
	 * ones.
	 */
	public static void main(String[] args) {
		String SDK_HOME = "D:\\sampleuser\\bada";
		
		
		
		String badaSDKHome = SDK_HOME + "\\bada_sdk\\1.0.0b3";
		ConsoleFProgressMonitor progressMonitor = new ConsoleFProgressMonitor();
		
		String projectName = "MapViewForm";
		String manifestFile = SDK_HOME + "\\bada\\sample\\WeatherMap\\manifest.xml";
		
		String apiListFile = SDK_HOME + "\\bada_sdk\\1.0.0b3\\Tools\\sbuild\\functions_func.xml";
		String privilegedApiListFile = SDK_HOME + "\\bada_sdk\\1.0.0b3\\Tools\\sbuild\\privgroup.xml";
		String workingDirectory = SDK_HOME + "\\bada\\workspace\\repository\\WeatherMap\\Target-Release";
		
		String nonPrivilegedApiResultFile = SDK_HOME + "\\bada\\workspace\\repository\\WeatherMap\\Target-Release\\2.xml";
		String nonOpenApisResultFile = SDK_HOME + "\\bada\\workspace\\repository\\WeatherMap\\Target-Release\\3.xml";
		String externalCallResultFile = SDK_HOME + "\\bada\\workspace\\repository\\WeatherMap\\Target-Release\\4.xml";
		
		
		String vulnerableAPIFile = SDK_HOME + "\\bada_sdk\\1.0.0b3\\Tools\\sbuild\\bada_vulnerable_function_list.xml";
		String stringListFile = SDK_HOME + "\\bada_sdk\\1.0.0b3\\Tools\\sbuild\\bada_string_list.xml";
		String suspiciousCallFile = SDK_HOME + "\\bada_sdk\\1.0.0b3\\Tools\\sbuild\\bada_target_function_list.xml";
		
		String stringResultFile = SDK_HOME + "\\bada\\workspace\\repository\\WeatherMap\\Target-Release\\5.xml";
		String suspiciousCallResultFile = SDK_HOME + "\\bada\\workspace\\repository\\WeatherMap\\Target-Release\\6.xml";
		String vulnerableAPIResultFile = SDK_HOME + "\\bada\\workspace\\repository\\WeatherMap\\Target-Release\\7.xml";
		String unUsedPrivResultFile = SDK_HOME + "\\bada\\workspace\\repository\\WeatherMap\\Target-Release\\8.xml";
		String sensorCallResultFile = SDK_HOME + "\\bada\\workspace\\repository\\WeatherMap\\Target-Release\\9.xml";
		
		String applicationFile = SDK_HOME + "\\bada\\sample\\WeatherMap\\application.xml";
		
		progressMonitor.setExternalMonitor(System.out);
		try {
			System.out.println("*************FAnalysisVersionCheck\n");
			printMsg(FAnalysisVersionCheck(badaSDKHome, manifestFile, workingDirectory));
			
			System.out.println("*************FAnalysisCompatibilityCheck\n");
			printMsg(FAnalysisCompatibilityCheck(badaSDKHome, manifestFile, workingDirectory));
			
			System.out.println("*************FAnalysisInternalCheck\n");
			printMsg(FAnalysisInternalCheck(badaSDKHome, manifestFile, workingDirectory));
			
			System.out.println("*************FAnalysisSensorCheck\n");
			printMsg(FAnalysisSensorCheck(badaSDKHome, workingDirectory));
			
			FAnalysisApiPrivilegeCheck(badaSDKHome, manifestFile, applicationFile, workingDirectory);
			
			System.out.println("*************FPrivilegeAnlaysis\n");
			printMsg(FPrivilegeAnlaysis(badaSDKHome, projectName, manifestFile, privilegedApiListFile, workingDirectory));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
