/*
 * Loads key=value settings from a text file into a string map and answers lookups from that map,
 * returning an empty string for any missing key. A caller either passes the file path to the
 * constructor and calls loadConfig, or calls setConfigByHomeDirectory, which derives the path
 * under an install directory, loads it, then stores derived tool paths in the same map. main takes
 * the first route with a path from the command line and prints four settings.
 */
package com.dalrinex.bada;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

public class ConfigReader {
	private String configFilePath;
	private String installDir;
	private String logDir = null;
	private String sbuildPath;
	private String parserName;
	private String compilerName;
	private String os;
	private int ftpServerPort;
	private String ftpServerIp;
	
	/**
	 * Holds every loaded setting as strings; all getters read from this map, not from the fields
	 * above.
	 */
	private HashMap config;

	public ConfigReader() {
		this.config = new HashMap();
	}
	
	public ConfigReader(String configPath) {
		this.configFilePath = configPath;
		this.config = new HashMap();
	}
	
	/**
	 * With '/' as separator, '/opt/sdk' and '/opt/sdk/' both give '/opt/sdk/Tools/sbuild/' as
	 * base. The puts below run after loadConfig, so they override the same keys from the file, and
	 * the result is true even when loading fails.
	 */
	public boolean setConfigByHomeDirectory(String _installDir) {
		String install_dir_mask = _installDir;
		if (!_installDir.endsWith(File.separator)) {
			install_dir_mask = _installDir + File.separator;
		}
		
		String sbuild_dir_mask = install_dir_mask + "Tools" + File.separator + "sbuild" + File.separator;
		this.configFilePath = sbuild_dir_mask + ConfigConstant.CONFIG_FILE_NAME;
		
		loadConfig();
		
		this.logDir = sbuild_dir_mask + "sbuild.log";
		this.sbuildPath = sbuild_dir_mask + "sbuild.exe";
		this.parserName = sbuild_dir_mask + "edg_bada.exe";
		this.config.put(ConfigConstant.LOG_DIR, logDir);
		this.config.put(ConfigConstant.SBUILD_PATH, sbuildPath);
		// The config file name constant doubles as the key under which the full file path is kept.
		this.config.put(ConfigConstant.CONFIG_FILE_NAME, configFilePath);
		this.config.put(ConfigConstant.PARSER_NAME, parserName);
		
		return true;
	}
	
	/**
	 * Reads configFilePath line by line in the platform default charset and splits each line at
	 * its first '=', so 'a = b=c' stores key 'a' with value 'b=c'; blank lines are skipped and a
	 * repeated key keeps its last value.
	 */
	public boolean loadConfig() {
		FileInputStream fin = null;
	    DataInputStream dis = null;
	    BufferedReader br = null;
	    
	    try {
	         // With the no-argument constructor and no prior setConfigByHomeDirectory the path is
	         // null, this throws, and the method returns false.
	         fin = new FileInputStream(configFilePath);
	         dis = new DataInputStream(fin);
	         br = new BufferedReader(new InputStreamReader(dis));
	
	        String line = "";
	        while ((line = br.readLine()) != null) {
	        	line = line.trim();
	        	if (line.length() < 1)
	        		continue;
	        	
	            int  equal_index = line.indexOf("=");
	            // A non-blank line without '=' gives index -1, so substring throws and loading
	            // ends with false; pairs read before it stay in the map.
	            String key = line.substring(0, equal_index).trim();
	            String value  = line.substring(equal_index + 1).trim();
	
	            config.put(key, value);
	        }
	        return true;
	    } catch (Exception e) {
	    	System.out.println("Configuration file loading failed.");
	    	e.printStackTrace();
	    	return false;
	    } finally {
	        if (br != null) {
	            try {
	                br.close();
	            } catch (Exception e) {
	            }
	        }
	    }
	}
	
	public void setLogDir(String path) { this.logDir = path; }
	public void setSbuildPath(String path) { this.sbuildPath = path; }
	
	/**
	 * Each getter below follows this pattern: a missing or null entry yields an empty string,
	 * never null.
	 */
	public String getLogDir() { 
		if (config.get(ConfigConstant.LOG_DIR)!=null)
			return config.get(ConfigConstant.LOG_DIR).toString(); 
		else 
			return "";
	}
	
	public String getSbuildPath() {
		if (config.get(ConfigConstant.SBUILD_PATH)!=null)
			return config.get(ConfigConstant.SBUILD_PATH).toString();
		else
			return "";
	}
	public String getCompilerName() { 
		if (config.get(ConfigConstant.COMPILER_NAME)!=null)
			return config.get(ConfigConstant.COMPILER_NAME).toString();
		else
			return "";
	}
	public String getParserName() {
		if (config.get(ConfigConstant.PARSER_NAME)!=null)
			return config.get(ConfigConstant.PARSER_NAME).toString();
		else
			return "";
	}
	
	public String getPasswordOfIssuerForCA() {
		if (config.get(ConfigConstant.PASSWD_OF_ISSUER_FOR_CA)!=null)
			return config.get(ConfigConstant.PASSWD_OF_ISSUER_FOR_CA).toString();
		else
			return "";
	}
	
	public String getPasswordOfSubjectForCA() {
		if (config.get(ConfigConstant.PASSWD_OF_SUBJECT_FOR_CA)!=null)
			return config.get(ConfigConstant.PASSWD_OF_SUBJECT_FOR_CA).toString();
		else
			return "";
	}
	
	public String getIssuerForCA() {
		if (config.get(ConfigConstant.ISSUER_FOR_CA)!=null)
			return config.get(ConfigConstant.ISSUER_FOR_CA).toString();
		else
			return "";
	}

	public String getSubjectForCA() {
		if (config.get(ConfigConstant.SUBJECT_FOR_CA)!=null)
			return config.get(ConfigConstant.SUBJECT_FOR_CA).toString();
		else
			return "";
	}
	
	public String getPasswordOfIssuerForDev() {
		if (config.get(ConfigConstant.PASSWD_OF_ISSUER_FOR_DEV)!=null)
			return config.get(ConfigConstant.PASSWD_OF_ISSUER_FOR_DEV).toString();
		else
			return "";
	}
	
	public String getPasswordOfSubjectForDev() {
		if (config.get(ConfigConstant.PASSWD_OF_SUBJECT_FOR_DEV)!=null)
			return config.get(ConfigConstant.PASSWD_OF_SUBJECT_FOR_DEV).toString();
		else
			return "";
	}
	
	public String getIssuerForDev() {
		if (config.get(ConfigConstant.ISSUER_FOR_DEV)!=null)
			return config.get(ConfigConstant.ISSUER_FOR_DEV).toString();
		else
			return "";
	}

	public String getSubjectForDev() {
		if (config.get(ConfigConstant.SUBJECT_FOR_DEV)!=null)
			return config.get(ConfigConstant.SUBJECT_FOR_DEV).toString();
		else
			return "";
	}
	
	public void printConfig() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("log dir: " + getLogDir() + "\n");
		buffer.append("sbuild dir : " + getSbuildPath() + "\n");
		buffer.append("compiler name : " + getCompilerName() + "\n");
		buffer.append("parser name : " + getParserName() + "\n");
		
		System.out.println(buffer.toString());
	}
	
	/**
	 * With no argument it exits with status 0 after the message.
	 */
	public static void main(String[] args) {
		
		if (args.length < 1) {
			System.out.println("config file path should be specified.");
			System.exit(0);
		}
		
		ConfigReader reader = new ConfigReader(args[0]);
		reader.loadConfig();
		System.out.println("Configuration file loading success.");
		reader.printConfig();

	}
}
