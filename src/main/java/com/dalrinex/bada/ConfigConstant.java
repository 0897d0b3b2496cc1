/*
 * Names the configuration file and the keys read from it, each key's text being identical to its
 * constant name.
 */
package com.dalrinex.bada;

public interface ConfigConstant {
	public static final String CONFIG_FILE_NAME = "conf.ini";
	
	/*
	 * for CONFIG file 
	 */
	public static final String LOG_DIR = "LOG_DIR";
	public static final String SBUILD_PATH = "SBUILD_PATH";
	public static final String COMPILER_NAME = "COMPILER_NAME";
	public static final String PARSER_NAME = "PARSER_NAME";
	
	/**
	 * Issuer, subject and password keys come in two parallel groups, one suffixed FOR_CA and one
	 * FOR_DEV.
	 */
	public static final String PASSWD_OF_ISSUER_FOR_CA = "PASSWD_OF_ISSUER_FOR_CA";
	public static final String PASSWD_OF_SUBJECT_FOR_CA = "PASSWD_OF_SUBJECT_FOR_CA";
	public static final String ISSUER_FOR_CA = "ISSUER_FOR_CA";
	public static final String SUBJECT_FOR_CA = "SUBJECT_FOR_CA";
	public static final String PASSWD_OF_ISSUER_FOR_DEV = "PASSWD_OF_ISSUER_FOR_DEV";
	public static final String PASSWD_OF_SUBJECT_FOR_DEV = "PASSWD_OF_SUBJECT_FOR_DEV";
	public static final String ISSUER_FOR_DEV = "ISSUER_FOR_DEV";
	public static final String SUBJECT_FOR_DEV = "SUBJECT_FOR_DEV";
}
