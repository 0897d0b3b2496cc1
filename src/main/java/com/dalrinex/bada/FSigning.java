/*
 * Signs either an application package or a set of analysis result files with an external signing
 * program, and writes the Base64 signatures and the CA and developer certificate bodies into a
 * small XML signature file. Both signing paths first build paths under the home directory's
 * Tools\sbuild folder and require the root private key. If either certificate is missing, they
 * generate the CA certificate first and then the developer certificate with GenCert, because the
 * developer certificate is issued with the CA key. Each signing run writes into one temporary
 * file, which is read back and Base64-encoded right after the run succeeds. The main method picks
 * the package path or, with -analysis_result, the analysis result path.
 */
package com.dalrinex.bada;

import com.ps.bada.util.Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import org.apache.commons.codec.binary.Base64;

public class FSigning {

	/**
	 * Writes the package signature XML. Only the two file names are escaped with Util.forXML; the
	 * certificate and signature texts are written as given, each on its own line. The developer
	 * certificate comes before the CA certificate, and as FSigningPackage passes them, Package
	 * holds the exe-and-manifest signature and AppSignature the hash signature. The writer is
	 * closed in finally, and a write exception still propagates to the caller.
	 */
	static void writeSignature(String encodedTextExe,String encodedTextHash, String encodedTextCA, String encodedTextDev,
			                      String signatureFile, String file1, String file2) throws IOException
	{
		FileWriter fw = null;

		try{

			fw = new FileWriter(signatureFile);

			fw.write("<?xml version=\"1.0\"?>\n");
			fw.write("<Signature>\n");
			fw.write("  <FileList>\n");
			fw.write("    <File>"+ Util.forXML(file1)+"</File>\n");
			fw.write("    <File>"+ Util.forXML(file2)+"</File>\n");
			fw.write("  </FileList>\n");

			fw.write("  <certificateChain>\n");
			fw.write("    <certificate>\n");
			fw.write(encodedTextDev);
			fw.write("\n");
			fw.write("    </certificate>\n");
			fw.write("    <certificate>\n");
			fw.write(encodedTextCA);
			fw.write("\n");
			fw.write("    </certificate>\n");
			fw.write("  </certificateChain>\n");

			fw.write("  <SignValue>\n");
			fw.write("    <Package>\n");
			fw.write(encodedTextExe);
			fw.write("\n");
			fw.write("    </Package>\n");
			fw.write("    <AppSignature>\n");
			fw.write(encodedTextHash);
			fw.write("\n");
			fw.write("    </AppSignature>\n");
			fw.write("  </SignValue>\n");
			fw.write("</Signature>\n");
		}
		finally {
		    if (fw != null)
			    fw.close();
		 }
	}

	/**
	 * Sizes the buffer from File.length at the time of the call, cast to int, and fills it with a
	 * single read call.
	 */
	static byte[] ReadFile(String path) throws IOException
	{

		FileInputStream inBinaryStream = new FileInputStream(path);


		File f = new File(path);
		long size = f.length();

		byte[] content = new byte[(int) size];

		inBinaryStream.read(content, 0, (int) size);

		inBinaryStream.close();

		return content;

	}

	/**
	 * PEM 인증서 파일에서 BEGIN/END 줄 사이의 Base64 본문을 한 줄로 이어 리턴한다.
	 * @param caFile
	 * @return
	 */
	public static String GetCABase64(String caFile)
	{
		BufferedReader br = null;

		String CAString = "";

		try {
			   br = new BufferedReader(new FileReader(caFile));

			   String line = br.readLine();

			   // The first line must be exactly the PEM begin marker. A leading blank line,
			   // another label or an empty file (readLine gives null, so equals throws) ends in
			   // the catch below and yields the text joined so far.
			   if(!line.equals("-----BEGIN CERTIFICATE-----"))
			   {
				   throw new IOException("Invalid certfile"+caFile);
			   }

			   // Body lines are joined without line breaks until the end marker, giving the
			   // one-line Base64 form used in the XML; if there is no end marker, every remaining
			   // line is joined.
			   while((line=br.readLine())!=null)
			   {
				   if(line.equals("-----END CERTIFICATE-----"))
				   {
				      break;
				   }
				   CAString+=line;
			   }
		   }
		   catch(Exception e)
		   {
			   // Errors are printed and not rethrown, so callers get an empty string instead of an
			   // exception when the certificate cannot be read.
			   e.printStackTrace();
		   }
		   finally
		   {
			   try{
				  if(br != null) br.close();
			     }
			     catch(Exception e1)
			     {

			     }
		   }

		   return CAString;
	}

	/**
	 * Writes the CA and then the developer certificate, then one element per result file in a
	 * fixed order, each signature on a line indented by six spaces and written unescaped. The only
	 * return is 0; write errors propagate as IOException after the writer is closed.
	 */
	public static int WriteAnalysisResultSign(AnalysisResultSignData arsd,String signatureFile) throws IOException
	{

		FileWriter fw = null;

		try
		{

			fw = new FileWriter(signatureFile);

			fw.write("<?xml version=\"1.0\"?>\n");
			fw.write("<Signature>\n");

			fw.write("  <certificateChain>\n");

			fw.write("    <certificateCA>\n");
			fw.write(arsd.getCertCA());
			fw.write("\n");
			fw.write("    </certificateCA>\n");

			fw.write("    <certificateDEV>\n");
			fw.write(arsd.getCertDEV());
			fw.write("\n");
			fw.write("    </certificateDEV>\n");

			fw.write("  </certificateChain>\n");

			fw.write("  <SignValue>\n");

			fw.write("    <Application>\n");
			fw.write("      "+arsd.getAppFileSign()+"\n");
			fw.write("    </Application>\n");

			fw.write("    <ExternalCall>\n");
			fw.write("      "+arsd.getExternalFileSign()+"\n");
			fw.write("    </ExternalCall>\n");

			fw.write("    <NonOpenCall>\n");
			fw.write("      "+arsd.getNonOpenFileSign()+"\n");
			fw.write("    </NonOpenCall>\n");

			fw.write("    <NonPrivCall>\n");
			fw.write("      "+arsd.getNonPrivFileSign()+"\n");
			fw.write("    </NonPrivCall>\n");


			fw.write("    <SuspiciousCall>\n");
			fw.write("      "+arsd.getSusCallFileSign()+"\n");
			fw.write("    </SuspiciousCall>\n");


			fw.write("    <VulnerableAPICall>\n");
			fw.write("      "+arsd.getVulApiFileSign()+"\n");
			fw.write("    </VulnerableAPICall>\n");


			fw.write("    <VulnerableString>\n");
			fw.write("      "+arsd.getVulStringFileSign()+"\n");
			fw.write("    </VulnerableString>\n");

			fw.write("    <UnusedPrivilege>\n");
			fw.write("      "+arsd.getUnusedPrivFileSign()+"\n");
			fw.write("    </UnusedPrivilege>\n");

			fw.write("  </SignValue>\n");
			fw.write("</Signature>\n");
		}
		finally
		{
			if(fw != null)
				fw.close();
		}

		return 0;
	}

	/**
	 * 분석 결과 파일들을 각각 서명하고 그 서명을 analysisResultFile 의 서명 파일에 기록한다.
	 * @param badaSDKHome
	 * @param analysisResultFile
	 * @return
	 * @throws IOException
	 */
	public static int FSigningAnalysisResult(String badaSDKHome, AnalysisResultFile analysisResultFile) throws IOException {
	    // Return codes: -2 when the root private key is missing, -3 when the CA certificate cannot
	    // be generated, -4 when the developer certificate cannot be generated, 0 otherwise. A
	    // failed signing run throws IOException.
	    if (badaSDKHome == null) {
	        throw new IllegalArgumentException("BADA_SDK_HOME is null");
	    }

	    // A trailing separator lets the folder names below be appended directly; with a backslash
	    // separator, C:\sdk becomes C:\sdk\ and the sbuild folder C:\sdk\Tools\sbuild\.
	    String canonicalHomeDir = badaSDKHome;
	    if (!badaSDKHome.endsWith(File.separator)) {
	        canonicalHomeDir = badaSDKHome + File.separator;
	    }
	    // ConfigReader supplies the issuer, subject and password values for both GenCert commands,
	    // and the developer key password used for every signing run.
	    ConfigReader configReader = new ConfigReader();
	    configReader.setConfigByHomeDirectory(canonicalHomeDir);

	    String sbuildHomeDir = canonicalHomeDir + "Tools" + File.separator + "sbuild" + File.separator;
	    String RootPriKeyPath = sbuildHomeDir + "rootCAPriKey.pem";

	    String CACertFilePath = sbuildHomeDir + "badaCA.cer";
	    String CAKeyFilePath = sbuildHomeDir + "badaCaPriKey.pem";

	    String DevCAFilePath = sbuildHomeDir + "badaDev.cer";
	    String DevKeyFilePath = sbuildHomeDir + "badaDevPriKey.pem";

	    String signingPgm = Util.makeQuote(sbuildHomeDir + "signing.exe");
	    String GenCertPath = sbuildHomeDir + "GenCert.exe";

	    // The root private key is never generated here; without it nothing can be issued, so the
	    // method returns -2 before running any command.
	    File rootPriKeyFile = new File(RootPriKeyPath);
	    if (!rootPriKeyFile.exists()) {
	        return -2;
	    }

	    // Only the certificate file's existence is checked; if it exists, GenCert is not run and
	    // the CA key path is used as it stands.
	    File caFile = new File(CACertFilePath);
	    if (!caFile.exists()) {

	        String GenCertCmd = Util.makeQuote(GenCertPath) + " " + "-casign" + " " + "-passwordin" + " " + configReader.getPasswordOfIssuerForCA() + " " + "-passwordout" + " " + configReader.getPasswordOfSubjectForCA() + " " + "-issuer" + " " + configReader.getIssuerForCA() + " "
	            + "-subject" + " " + configReader.getSubjectForCA() + " " + "-keyin" + " " + Util.makeQuote(RootPriKeyPath) + " " + "-keyout" + " " + Util.makeQuote(CAKeyFilePath) + " " + "-file" + " " + Util.makeQuote(CACertFilePath);

	        try {
	            int ret = RunApiAnalysis.RunCmd(GenCertCmd);
	            if (ret != 0) {
	                return -3;
	            }
	        } catch (Exception e) {
	            e.printStackTrace();
	            return -3;
	        }
	    }

	    // This step passes the CA key as -keyin, so it has to follow the CA step above.
	    File devFile = new File(DevCAFilePath);
	    if (!devFile.exists()) {

	        String GenCertCmd = Util.makeQuote(GenCertPath) + " " + "-casign" + " " + "-passwordin" + " " + configReader.getPasswordOfIssuerForDev() + " " + "-passwordout" + " " + configReader.getPasswordOfSubjectForDev() + " " + "-issuer" + " " + configReader.getIssuerForDev() + " " + "-subject"
	            + " " + configReader.getSubjectForDev() + " " + "-keyin" + " " + Util.makeQuote(CAKeyFilePath) + " " + "-keyout" + " " + Util.makeQuote(DevKeyFilePath) + " " + "-file" + " " + Util.makeQuote(DevCAFilePath);

	        try {
	            int ret = RunApiAnalysis.RunCmd(GenCertCmd);
	            if (ret != 0) {
	                return -4;
	            }
	        } catch (Exception e) {
	            e.printStackTrace();
	            return -4;
	        }
	    }

	    File tmpSignFile;
	    try {
	        // One temporary file receives every signature in turn. If it cannot be created, the
	        // fixed path c:\tmp.sign is used instead.
	        tmpSignFile = File.createTempFile("sbuild_sign", "info");
	    } catch (Exception e) {
	        tmpSignFile = new File("c:\\tmp.sign");
	    }

	    String signFile = tmpSignFile.getAbsolutePath();
	    String password = configReader.getPasswordOfSubjectForDev();

	    AnalysisResultSignData arsd = new AnalysisResultSignData();

	    // Application File to sign
	    arsd.setAppFileSign(getSigning(signingPgm, DevKeyFilePath, password, analysisResultFile.getAppFile(), signFile));

	    // External File to sign
	    arsd.setExternalFileSign(getSigning(signingPgm, DevKeyFilePath, password, analysisResultFile.getExternalFile(), signFile));

	    // Non-open File to sign
	    arsd.setNonOpenFileSign(getSigning(signingPgm, DevKeyFilePath, password, analysisResultFile.getNonOpenFile(), signFile));

	    // Non private file to sign
	    arsd.setNonPrivFileSign(getSigning(signingPgm, DevKeyFilePath, password, analysisResultFile.getNonPriFile(), signFile));

	    // Suspicious call file to sign
	    arsd.setSusCallFileSign(getSigning(signingPgm, DevKeyFilePath, password, analysisResultFile.getSusCallFile(), signFile));

	    // Vulnerable API call file to sign
	    arsd.setVulApiFileSign(getSigning(signingPgm, DevKeyFilePath, password, analysisResultFile.getVulApiFile(), signFile));

	    // Vulnerable String file to sign
	    arsd.setVulStringFileSign(getSigning(signingPgm, DevKeyFilePath, password, analysisResultFile.getVulStringFile(), signFile));

	    // Unused-priv file to sign
	    arsd.setUnusedPrivFileSign(getSigning(signingPgm, DevKeyFilePath, password, analysisResultFile.getUnusedPrivFile(), signFile));
	    // Deleted after all eight signings. Because getSigning reads each signature right after
	    // its own run, one file can serve all of them.
	    tmpSignFile.delete();

	    // The certificate bodies are read after signing; GetCABase64 gives an empty string for a
	    // file it cannot read, and that empty text is what gets written.
	    arsd.setCertCA(GetCABase64(CACertFilePath));
	    arsd.setCertDEV(GetCABase64(DevCAFilePath));

	    // The returned status is not checked, since its only return value is 0.
	    WriteAnalysisResultSign(arsd, analysisResultFile.getAnalysisResultSignFile());

	    return 0;
	}

	/**
	 * 서명 프로그램으로 fileName 을 서명하고, signFile 에 생성된 서명을 Base64 로 리턴한다.
	 * 서명 프로그램이 실패 코드를 리턴하거나 실행되지 않으면 IOException 을 던진다.
	 * @param signingPgm
	 * @param keyFilePath
	 * @param password
	 * @param fileName
	 * @param signFile
	 * @return
	 * @throws IOException 
	 */
	private static String getSigning(String signingPgm, String keyFilePath, String password, String fileName, String signFile) throws IOException {
		// Command form: program, key file, password, output signature file, file to sign. The
		// paths are quoted and the password is not, so it has to be a single token without spaces.
		String cmd = Util.makeQuote(signingPgm) + " " + Util.makeQuote(keyFilePath) + " " + password + " " + Util.makeQuote(signFile) + " " + Util.makeQuote(fileName);
		try {
	        // A failed run throws, since signFile would still hold the previous file's signature.
	        int ret = RunApiAnalysis.RunCmd(cmd);
	        if (ret != 0) {
	            throw new IOException(signingPgm + " exited with " + ret);
	        }
	    } catch (InterruptedException e) {
	        // Interruption is wrapped so callers only need to handle IOException.
	        throw new IOException(e);
	    }

		byte[] sign = ReadFile(signFile);

		// encodeBase64 without chunking gives one line with no line breaks, so each value fits on
		// one line of the XML.
		String encodedText = new String(Base64.encodeBase64(sign));
		System.out.println(encodedText);
		return encodedText;
    }

	/**
	 * exe file 경로에서 두 단계 위 디렉터리의 manifest.xml 경로를 리턴한다.
	 * @param exeFilePath
	 * @return
	 */
	private static String getManifestFileInfoFromExeFilePath(String exeFilePath) {
        File exeFile = new File(exeFilePath);
        File parentDir = exeFile.getParentFile();
        // For C:\pkg\Bin\app.exe the parent is Bin and its parent C:\pkg, giving
        // C:\pkg\manifest.xml; the backslash is appended as text, not File.separator.
        String manifestFilePath = parentDir.getParentFile().getAbsolutePath() + "\\manifest.xml";

        return manifestFilePath;
    }

	/**
	 * @param badaSDKHome : SDK 설치 Path
	 * @param exeFilePath : EXE 파일 Path
	 * @param manifestFilePath : MANIFEST.XML 파일이 있는 Path
	 * @param hashFilePath : 서명할 해시 파일 Path
	 * @param signatureFilePath : 서명 파일이 만들어지는 Path
	 * @throws IOException 
	 */
	public static int FSigningPackage(String badaSDKHome, String exeFilePath, String manifestFilePath, String hashFilePath,String signatureFilePath) throws IOException
	{
		if (badaSDKHome == null) {
		    throw new IllegalArgumentException("BADA_SDK_HOME is null");
		}

		// Home normalisation, the sbuild layout and certificate generation follow
		// FSigningAnalysisResult, with the same -2, -3 and -4 return codes.
		String canonicalHomeDir = badaSDKHome;
		 if (!badaSDKHome.endsWith(File.separator)) {
		        canonicalHomeDir = badaSDKHome + File.separator;
		    }
		ConfigReader configReader = new ConfigReader();
		configReader.setConfigByHomeDirectory(canonicalHomeDir);

		String sbuildHomeDir = canonicalHomeDir + "Tools" + File.separator + "sbuild" + File.separator;		
		String RootPriKeyPath = sbuildHomeDir + "rootCAPriKey.pem";

		String CACertFilePath = sbuildHomeDir + "badaCA.cer";
		String CAKeyFilePath = sbuildHomeDir + "badaCaPriKey.pem";

		String DevCAFilePath = sbuildHomeDir + "badaDev.cer";
		String DevKeyFilePath = sbuildHomeDir + "badaDevPriKey.pem";

		// Here the program path is kept unquoted and is quoted where each command is built.
		String signingPgm = sbuildHomeDir + "signing.exe";
		String GenCertPath = sbuildHomeDir + "GenCert.exe";


		File rootPriKeyFile = new File(RootPriKeyPath);
		if (!rootPriKeyFile.exists()) {
		    return -2;
		}
		File caFile = new File(CACertFilePath);
		if (!caFile.exists()) {
            String GenCertCmd = Util.makeQuote(GenCertPath) + " " + "-casign" + " " +
                    "-passwordin" +" "+ configReader.getPasswordOfIssuerForCA()   + " "
                    +"-passwordout" + " "+ configReader.getPasswordOfSubjectForCA() + " "
                    +"-issuer" + " "+ configReader.getIssuerForCA()  + " "
                    +"-subject" + " "+ configReader.getSubjectForCA() + " "
                    +"-keyin" + " "+ Util.makeQuote(RootPriKeyPath) + " "
                    +"-keyout" + " " + Util.makeQuote(CAKeyFilePath) + " "
                    +"-file"  + " "+  Util.makeQuote(CACertFilePath);

            try {
                int ret = RunApiAnalysis.RunCmd(GenCertCmd);
                if(ret !=0 ){
                    return -3;
                }
            } catch (Exception e) {
            	e.printStackTrace();
            	return -3;
            }
		}

		File devFile = new File(DevCAFilePath);
		if (!devFile.exists()) {
		    String GenCertCmd = Util.makeQuote(GenCertPath) + " " + "-casign" + " " +
		            "-passwordin" +" "+ configReader.getPasswordOfIssuerForDev()  + " "
		            + "-passwordout" + " "+ configReader.getPasswordOfSubjectForDev() + " "
		            + "-issuer" + " "+ configReader.getIssuerForDev() + " "
		            + "-subject" + " "+ configReader.getSubjectForDev()+ " "
		            + "-keyin" + " "+ Util.makeQuote(CAKeyFilePath)       + " "
		            + "-keyout" + " "+ Util.makeQuote(DevKeyFilePath)          + " "
		            + "-file"  + " "+ Util.makeQuote(DevCAFilePath);

		    try {
		        int ret = RunApiAnalysis.RunCmd(GenCertCmd);
		        if(ret !=0 ){
		            return -4;
		        }
		    } catch (Exception e) {
		        e.printStackTrace();
		        return -4;
		    }
		}

		// This check comes after certificate generation, so missing certificates are still created
		// before a null manifest path throws.
		if(manifestFilePath == null) {
		    throw new IllegalArgumentException("manifestFilePath is null");
		}

		// Unlike the analysis result path, a failure to create the temporary file propagates as
		// IOException, with no fallback path.
		File tmpSignFile = File.createTempFile("sbuild_sign","info");
		String exeSignFile = tmpSignFile.getAbsolutePath();
		// The first run signs the exe and the manifest together into the temporary file.
		String cmd = Util.makeQuote(signingPgm) + " " + Util.makeQuote(DevKeyFilePath) 
				+ " " + configReader.getPasswordOfSubjectForDev() + " "
				+ Util.makeQuote(exeSignFile) + " " + Util.makeQuote(exeFilePath) + " "
				+ Util.makeQuote(manifestFilePath);

		try {
		    int ret = RunApiAnalysis.RunCmd(cmd);
		    if(ret != 0){
		        // A failure to sign the exe or the hash returns -4, the same code as a failed
		        // developer certificate generation.
		        return -4;
		    }
		} catch (Exception e) {
		    e.printStackTrace();
		    return -4;
		}

		byte[] sign = null;
		
		try {
		    sign = ReadFile(exeSignFile);
		} catch (Exception e) {
		    e.printStackTrace();
		}

		// This exe signature has to be encoded now, because the next run writes the hash signature
		// into the same temporary file.
		String encodedText = new String(Base64.encodeBase64(sign));
		System.out.println(encodedText);
		cmd = Util.makeQuote(signingPgm)+" "+Util.makeQuote(DevKeyFilePath) + " "
		              + configReader.getPasswordOfSubjectForDev() + " "
		              + Util.makeQuote(exeSignFile) + " " + Util.makeQuote(hashFilePath);

		// A failed hash signing returns before the file, which still holds the exe signature, is
		// read again.
		try {
		    if (RunApiAnalysis.RunCmd(cmd) != 0) {
		        return -4;
		    }
		} catch (Exception e) {
		    e.printStackTrace();
		    return -4;
		}
		
		sign = null;
		try {
		    // Reading the same file again now gives the hash signature.
		    sign = ReadFile(exeSignFile);
		} catch (Exception e) {
		    e.printStackTrace();
		}
		// The temporary file is deleted once both signatures are held in memory.
		tmpSignFile.delete();
		String encodedTextHash = new String(Base64.encodeBase64(sign));
		System.out.println(encodedTextHash);


		// The developer and CA certificate bodies are extracted the same way as in GetCABase64,
		// but here a wrong first line or a read error propagates to the caller instead of giving
		// an empty string.
		BufferedReader br = null;

		String DevCertString = "";

		try {
		    br = new BufferedReader(new FileReader(DevCAFilePath));
		    String line = br.readLine();

		    if (!line.equals("-----BEGIN CERTIFICATE-----")) {
		        throw new IOException("Invalid certfile" + DevCAFilePath);
		    }

		    while ((line = br.readLine()) != null) {
		        if (line.equals("-----END CERTIFICATE-----")) {
		            break;
		        }
		        DevCertString += line;
		    }
		} finally {
		    try {
		        if (br != null) {
		            br.close();
		        }
		    } catch (Exception e1) {}
		}

		// Both certificate bodies and both signatures are also printed to standard output.
		System.out.println(DevCertString);


		String CACertString = "";
		br = null;

		try
		{
			br = new BufferedReader(new FileReader(CACertFilePath));

			String line = br.readLine();

			if(!line.equals("-----BEGIN CERTIFICATE-----"))
			{
				throw new IOException("Invalid certfile"+CACertFilePath);
			}

			while((line=br.readLine())!=null)
			{
				if(line.equals("-----END CERTIFICATE-----"))
				{
					break;
				}
				CACertString += line;
			}
		} finally { // 항상 실행
			    try{
			        if(br != null) br.close();
			    } catch(Exception e1) {
			    }
		}

		// Only the exe's file name is kept. C:\out\Bin\App.exe is listed as /Bin/App.exe, and the
		// manifest is always listed as /Info/manifest.xml, whatever manifest path was given.
		File appFile = new File(exeFilePath);
		String appUnderBin = "/Bin/"+appFile.getName();
		String manifestUnderInfo = "/Info/manifest.xml";
		writeSignature(encodedText,encodedTextHash, CACertString, DevCertString,signatureFilePath, appUnderBin, manifestUnderInfo);	
		
		return 0;
	}

	public static int SigningAnalysisResultCmd(String sdkHome, String dir, String appName, String signFile) throws IOException{

		AnalysisResultFile ars = new AnalysisResultFile();

		// Expects the package layout dir\Bin\appName with the result files under dir\Info\, and
		// returns the status code from FSigningAnalysisResult.
		String appFile = dir+File.separator+"Bin"+File.separator+appName;
		String infoDir = dir+File.separator+"Info"+File.separator;
		String externalFile = infoDir+"external.xml";
		String nonOpenFile = infoDir+"non-open.xml";
		String nonPrivFile = infoDir+"non-priv.xml";
		String susCallFile = infoDir+"suspicious_call.xml";
		String vulApiFile = infoDir+"vulnerable_api.xml";
		String vulStringFile = infoDir+"vulnerable_string.xml";
		String unusedPrivFile = infoDir+"unused-priv.xml";

		ars.setAnalysisResultSignFile(signFile);
		ars.setAppFile(appFile);
		ars.setExternalFile(externalFile);
		ars.setNonOpenFile(nonOpenFile);
		ars.setNonPriFile(nonPrivFile);
		ars.setSusCallFile(susCallFile);
		ars.setVulApiFile(vulApiFile);
		ars.setVulStringFile(vulStringFile);
		ars.setUnusedPrivFile(unusedPrivFile);

		return FSigningAnalysisResult(sdkHome, ars);
    }

	/**
	 * arguments
	 * badaSDKHome exeFilePath manifestFilePath hashFilePath signatureFilePath
	 * 또는
	 * -analysis_result sdkHome dir appName signFile
	 * @param args
	 */
	public static void main(String[] args)
    {
	    // ret starts at -1, so an exception leaves it nonzero and leads to System.exit(1); only a
	    // returned 0 ends without an explicit exit call.
	    int ret = -1;
	    try {
            // Fewer than five arguments cause ArrayIndexOutOfBoundsException, which is caught and
            // printed like every other error. Any failure exits with status 1.
            if (!args[0].equals("-analysis_result")) {
                ret = FSigningPackage(args[0], args[1], args[2], args[3], args[4]);
            } else {
                ret = SigningAnalysisResultCmd(args[1], args[2], args[3], args[4]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (ret != 0) {
            System.exit(1);
        }
    }

}
