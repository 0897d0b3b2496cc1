/*
 * Caches per-file analysis results between runs, keyed by bare file name, together with a SHA
 * digest of each file's contents. The constructor loads the cache from temp/IObject.f under the
 * working directory through Java serialization and drops entries for files no longer present
 * there; write stores the five maps back through IObjectData. isParseRun compares a file's current
 * digest with the one recorded by setIMap, so setIMap must run after a file is analysed for later
 * runs to skip it. Because keys are names, files with the same name in different folders share one
 * entry.
 */
package com.dalrinex.bada;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class IObject {
	/**
	 * Maps file name to the digest recorded by setIMap; the other four maps use the same name
	 * keys.
	 */
	private HashMap<String, byte[]> iMap = null;
	private HashMap<String, CallingInfoParser> callingInfoParser = null;
	private HashMap<String, List<String>> detectedSuspiciousCalls = null;
	private HashMap<String, List<CallingInfo>> calledVulApis = null;
	private HashMap<String, List<StringInfo>> stringInfo = null;
	
	private String workingFile = null;
	
	public CallingInfoParser getCallingInfoParser(File iFile) {
		return callingInfoParser.get(iFile.getName());
	}

	public List<String> getDetectedSuspiciousCalls(File iFile) {
		return detectedSuspiciousCalls.get(iFile.getName());
	}

	public List<CallingInfo> getCalledVulApis(File iFile) {
		return calledVulApis.get(iFile.getName());
	}
	
	public List<StringInfo> getStringInfo(File iFile) {
		return stringInfo.get(iFile.getName());
	}

	public void setIMap(File iFile) throws IOException {
		iMap.put(iFile.getName(), getIFileSHA(iFile));
		System.out.println(">>> IObject create : " + iFile.getName());
	}

	public void setCallingInfoParser(File iFile, CallingInfoParser callingInfoParser) {
		this.callingInfoParser.put(iFile.getName(), callingInfoParser);
	}

	public void setDetectedSuspiciousCalls(File iFile, List<String> detectedSuspiciousCalls) {
		this.detectedSuspiciousCalls.put(iFile.getName(), detectedSuspiciousCalls);
	}

	public void setCalledVulApis(File iFile, List<CallingInfo> calledVulApis) {
		this.calledVulApis.put(iFile.getName(), calledVulApis);
	}
	
	public void setStringInfo(File iFile, StringInfoParser stringInfoParser) {
		this.stringInfo.put(iFile.getName(), stringInfoParser.getStringInfo());
	}

	@SuppressWarnings("unchecked")
	public IObject(String workingDirectory){
		// Creates the temp folder on first use; the cache file name is fixed, so every IObject on
		// the same working directory shares one file.
		File workPath = new File(workingDirectory + File.separator + "temp");
		
		if(!workPath.isDirectory()) workPath.mkdir();
		
		workingFile = workPath.getAbsolutePath() + File.separator + "IObject.f";
		
		// read gives null when the file is absent or cannot be deserialized, which starts an empty
		// cache.
		IObjectData iObjectData = (IObjectData) read(workingFile);
		 
		
		if(iObjectData == null){
			iMap = new HashMap<String, byte[]>();
			callingInfoParser = new HashMap<String, CallingInfoParser>();
			detectedSuspiciousCalls = new HashMap<String, List<String>>();
			calledVulApis = new HashMap<String, List<CallingInfo>>();
			stringInfo = new HashMap<String, List<StringInfo>>();
		}else{
			iMap = iObjectData.iMap;
			callingInfoParser = iObjectData.callingInfoParser;
			detectedSuspiciousCalls = iObjectData.detectedSuspiciousCalls;
			calledVulApis = iObjectData.calledVulApis;
			stringInfo = iObjectData.stringInfo;
			
			// iterate over the original keys while removing from a copy
			HashMap<String, byte[]> tempMap = (HashMap<String, byte[]>)iMap.clone();
			
			// Removing keys from iMap while its key iterator runs would throw
			// ConcurrentModificationException; the other maps are not being iterated, so they are
			// edited directly.
			for (Iterator<String> iterator = iMap.keySet().iterator(); iterator.hasNext();) {
				String iFilename = iterator.next();
		
				// An entry survives only if a regular file of that name sits directly in the
				// working directory.
				File obj = new File(workingDirectory + File.separator + iFilename);
				if (obj.isFile()) continue;
				
				System.out.println(">>> IObject remove : " + iFilename);
				
				tempMap.remove(iFilename);
				callingInfoParser.remove(iFilename);
				detectedSuspiciousCalls.remove(iFilename);
				calledVulApis.remove(iFilename);
				stringInfo.remove(iFilename);
			}
			
			iMap = tempMap;
		}
	}
	
	public boolean isParseRun(File iFile) throws IOException {
		byte[] bytes = iMap.get(iFile.getName());
		// True for a file never recorded or whose contents changed since setIMap stored its
		// digest.
		return bytes == null || !Arrays.equals(bytes, getIFileSHA(iFile));
	}
	
	public boolean isCallingInfoRun(File iFile) {
		List<String> detectedSuspiciousCalls = getDetectedSuspiciousCalls(iFile);
		List<CallingInfo> calledVulApis = getCalledVulApis(iFile);
		
		// True when either result list is missing or empty, so both must hold at least one element
		// for the step to be skipped.
		return detectedSuspiciousCalls == null || detectedSuspiciousCalls.size() <= 0 ||
		calledVulApis == null || calledVulApis.size() <= 0;
	}
	
	private Object read(String path) {
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		Object oReturn = null;
		
		try{
			fis = new FileInputStream(path);
			ois = new ObjectInputStream(fis);
			oReturn = ois.readObject();
		}catch(FileNotFoundException fnfe){
			oReturn = null;
		}catch(Exception e){
			oReturn = null;
			e.printStackTrace();
		}finally{
			if(fis != null) try{fis.close();}catch(Exception e){}
			if(ois != null) try{ois.close();}catch(Exception e){}
		}
		
		return oReturn;
	}	
	/**
	 * Returns false, after printing the stack trace, if the file cannot be opened or any stored
	 * value fails to serialize; the maps themselves are not changed.
	 */
	public boolean write() {
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		
		IObjectData iObjectData = new IObjectData();
		iObjectData.iMap = iMap;
		iObjectData.callingInfoParser = callingInfoParser;
		iObjectData.detectedSuspiciousCalls = detectedSuspiciousCalls;
		iObjectData.calledVulApis = calledVulApis;
		iObjectData.stringInfo = stringInfo;
		
		try{
			fos = new FileOutputStream(workingFile);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(iObjectData);
			oos.flush();
		}catch(Exception e){
			
			e.printStackTrace();
			return false;
		}finally{
			if(oos != null) try{oos.close();}catch(Exception e){}
			if(fos != null) try{fos.close();}catch(Exception e){}
		}
		return true;
	}
	
	private byte[] getIFileSHA(File iFile) throws IOException {
		FileInputStream in = null;
		
		try {
			// Streams the file in 8192-byte chunks so large files need not fit in memory; null is
			// returned only if the SHA algorithm is unavailable.
			MessageDigest md = MessageDigest.getInstance("SHA");
			byte[] buffer=new byte[8192];
			int length;
			in = new FileInputStream(iFile.getAbsolutePath());
			
			while ((length=in.read(buffer)) != -1){
				md.update(buffer,0,length);
			}
			
			return md.digest();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}finally{
			if(in != null) try {in.close();}catch(Exception e){}
		}
		return null;
	}
	
	private byte[] getIFileSHAOrg(File iFile) throws IOException {
		byte[] byteFile = fileReadBytes(iFile.getAbsolutePath());

		try {
			MessageDigest md = MessageDigest.getInstance("SHA");
			md.update(byteFile);
			return md.digest();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	private byte[] fileReadBytes(String path) throws IOException{
		FileInputStream fi = null;
		
		try {
			fi = new FileInputStream(path);
			byte[] bytes = new byte[fi.available()];
			fi.read(bytes);
			fi.close();			
			return bytes;
		}finally{
			if(fi != null) try {fi.close();}catch(Exception e){}
		}
	}
}
