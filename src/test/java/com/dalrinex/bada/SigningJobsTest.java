/*
 * Runs signing, hashing and their helpers, each test on a fresh copy of the SDK and the sample
 * app. Each signature in the written XML is checked independently. The certificate and signature
 * are Base64-decoded and verified with SHA256withRSA over the bytes of the files they cover.
 * Failure cases rename or delete SDK programs and keys to drive the error codes. The command-line
 * entry points run in JVMs of their own so their exit status can be read.
 */
package com.dalrinex.bada;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Signing and hashing, on a copy of stubs/sdk and examples/WeatherMap.
 */
public class SigningJobsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	String sdk, app, sbuild;

	@Before
	public void copy() throws Exception {
		String[] dirs = AnalysisJobsTest.copySdkAndApp(tmp);
		sdk = dirs[0];
		app = dirs[1];
		sbuild = sdk + "/Tools/sbuild/";
	}

	/**
	 * Returns the text of an element's nth occurrence, counting from zero, with surrounding
	 * whitespace trimmed; DOTALL lets Base64 text span lines, and a missing occurrence fails the
	 * test with the element name.
	 */
	static String element(String xml, String name, int nth) {
		Matcher m = Pattern.compile("<" + name + ">\\s*(.*?)\\s*</" + name + ">", Pattern.DOTALL).matcher(xml);
		for (int i = 0; i <= nth; i++) {
			assertTrue(name, m.find());
		}
		return m.group(1);
	}

	/**
	 * Concatenates the files' bytes in the order given, which must be the order they were signed
	 * in.
	 */
	static byte[] bytes(String... files) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (String f : files) {
			out.write(Files.readAllBytes(Paths.get(f)));
		}
		return out.toByteArray();
	}

	/**
	 * Decodes the certificate as X.509 and checks the signature with its public key.
	 */
	static boolean verifies(String certBase64, String signBase64, byte[] data) throws Exception {
		X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509")
				.generateCertificate(new ByteArrayInputStream(Base64.getDecoder().decode(certBase64)));
		Signature s = Signature.getInstance("SHA256withRSA");
		s.initVerify(cert);
		s.update(data);
		return s.verify(Base64.getDecoder().decode(signBase64));
	}

	@Test
	public void packageSigningMakesTheCertificatesAndSignsExeManifestAndHash() throws Exception {
		String exe = app + "/Bin/WeatherMap.exe", manifest = app + "/Info/manifest.xml", hash = app + "/Bin/WeatherMap.hash";
		Files.write(Paths.get(hash), "hash data".getBytes());
		// The hash file is written first because package signing signs it too.
		assertEquals(0, FSigning.FSigningPackage(sdk, exe, manifest, hash, app + "/signature.xml"));

		String xml = new String(Files.readAllBytes(Paths.get(app + "/signature.xml")), "UTF-8");
		// Files are listed by their path relative to the app folder, executable before manifest.
		assertTrue(xml.contains("<File>/Bin/WeatherMap.exe</File>\n    <File>/Info/manifest.xml</File>"));
		String dev = element(xml, "certificate", 0);
		// The first certificate is the developer's and the second the CA's, and the two differ.
		assertEquals(FSigning.GetCABase64(sbuild + "badaDev.cer"), dev);
		assertEquals(FSigning.GetCABase64(sbuild + "badaCA.cer"), element(xml, "certificate", 1));
		assertNotEquals(dev, element(xml, "certificate", 1));
		// The Package signature covers the executable followed by the manifest.
		assertTrue(verifies(dev, element(xml, "Package", 0), bytes(exe, manifest)));
		assertTrue(verifies(dev, element(xml, "AppSignature", 0), bytes(hash)));

		// A missing hash file gives -4 and leaves no output file; without the root CA private key
		// the run returns -2.
		assertEquals(-4, FSigning.FSigningPackage(sdk, exe, manifest, app + "/missing.hash", app + "/bad.xml"));
		assertFalse(new File(app + "/bad.xml").exists());
		new File(sbuild + "rootCAPriKey.pem").delete();
		assertEquals(-2, FSigning.FSigningPackage(sdk, exe, manifest, hash, app + "/signature.xml"));
	}

	@Test
	public void analysisResultSigningWritesEightSignatures() throws Exception {
		String[] reports = AnalysisJobsTest.REPORTS;
		for (String report : reports) {
			// Each report holds just its own name, so every signature can be checked against known
			// bytes.
			Files.write(Paths.get(app + "/Info/" + report), report.getBytes());
		}
		// Eight signatures are written: the executable plus the seven reports.
		assertEquals(0, FSigning.SigningAnalysisResultCmd(sdk, app, "WeatherMap.exe", app + "/analysis.xml"));

		String xml = new String(Files.readAllBytes(Paths.get(app + "/analysis.xml")), "UTF-8");
		String dev = element(xml, "certificateDEV", 0);
		assertEquals(FSigning.GetCABase64(sbuild + "badaCA.cer"), element(xml, "certificateCA", 0));
		assertTrue(verifies(dev, element(xml, "Application", 0), bytes(app + "/Bin/WeatherMap.exe")));
		// These element names line up with REPORTS by position.
		String[] names = { "NonPrivCall", "NonOpenCall", "ExternalCall", "VulnerableString", "SuspiciousCall",
				"VulnerableAPICall", "UnusedPrivilege" };
		for (int i = 0; i < names.length; i++) {
			assertTrue(names[i], verifies(dev, element(xml, names[i], 0), reports[i].getBytes()));
		}

		// A missing report makes the call throw IOException instead of returning a code.
		new File(app + "/Info/" + reports[0]).delete();
		try {
			FSigning.SigningAnalysisResultCmd(sdk, app, "WeatherMap.exe", app + "/analysis.xml");
			fail();
		} catch (IOException e) {
		}
	}

	/** The exit status of a command-line main run in a JVM of its own. */
	static int exitStatus(String main, String... args) throws Exception {
		// Uses the running JVM's java binary and class path, so the main class is found and its
		// System.exit cannot end the test JVM.
		List<String> cmd = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), main));
		cmd.addAll(Arrays.asList(args));
		return new ProcessBuilder(cmd).inheritIO().start().waitFor();
	}

	@Test
	public void signingStopsAndFailsWhenItsProgramsCannotRun() throws Exception {
		String exe = app + "/Bin/WeatherMap.exe", manifest = app + "/Info/manifest.xml";
		File genCert = new File(sbuild + "GenCert.exe"), signing = new File(sbuild + "signing.exe");
		// Without GenCert.exe both signing calls return -3, and the FSigning command line exits
		// with status 1.
		genCert.renameTo(new File(sbuild + "GenCert"));
		assertEquals(-3, FSigning.FSigningPackage(sdk, exe, manifest, exe, app + "/signature.xml"));
		assertEquals(-3, FSigning.SigningAnalysisResultCmd(sdk, app, "WeatherMap.exe", app + "/analysis.xml"));
		assertEquals(1, exitStatus("com.dalrinex.bada.FSigning", sdk, exe, manifest, exe, app + "/signature.xml"));

		new File(sbuild + "GenCert").renameTo(genCert);
		// Once GenCert runs again but signing.exe is missing, the result is -4 and no signature
		// file is written.
		signing.renameTo(new File(sbuild + "signing"));
		assertEquals(-4, FSigning.FSigningPackage(sdk, exe, manifest, exe, app + "/signature.xml"));
		assertFalse(new File(app + "/signature.xml").exists());
	}

	@Test
	public void hashFileHasItsHeaderThenOneSha1PerBlock() throws Exception {
		// Two full 4096-byte blocks and a 100-byte tail, filled from a fixed seed so every run
		// sees the same bytes.
		byte[] appData = new byte[4096 * 2 + 100];
		new Random(7).nextBytes(appData);
		Files.write(Paths.get(app + "/app.exe"), appData);
		assertEquals(0, FHashBinary.FHashApplication("7wq2k9fx1p".getBytes(), "01.02.123", "SECRET".getBytes(),
				app + "/app.exe", app + "/app.hash"));

		byte[] hash = Files.readAllBytes(Paths.get(app + "/app.hash"));
		ByteArrayOutputStream expected = new ByteArrayOutputStream();
		// The header is "Hash" followed by the little-endian 32-bit integers 1, 0x46 and 10, where
		// 10 is the length of the id that follows.
		expected.write(new byte[] { 'H', 'a', 's', 'h', 1, 0, 0, 0, 0x46, 0, 0, 0, 10, 0, 0, 0 });
		expected.write("7wq2k9fx1p".getBytes());
		// Then length 4 with the encoded version "123f", and length 6 with the secret.
		expected.write(new byte[] { 4, 0, 0, 0, '1', '2', '3', 'f', 6, 0, 0, 0 });
		expected.write("SECRET".getBytes());
		// Then one SHA-1 digest per 4096-byte block, the last block short: three digests here.
		for (int from = 0; from < appData.length; from += 4096) {
			expected.write(MessageDigest.getInstance("SHA-1").digest(
					Arrays.copyOfRange(appData, from, Math.min(from + 4096, appData.length))));
		}
		assertArrayEquals(expected.toByteArray(), hash);

		try {
			// A version with only two parts throws IllegalArgumentException before any hash file
			// is created.
			FHashBinary.FHashApplication("id".getBytes(), "1.2", "s".getBytes(), app + "/app.exe", app + "/bad.hash");
			fail();
		} catch (IllegalArgumentException e) {
			assertFalse(new File(app + "/bad.hash").exists());
		}
		// A missing input makes the hashing command line exit with status 1.
		assertEquals(1, exitStatus("com.dalrinex.bada.FHashBinary", "id", "1.0.0", "s", app + "/missing.exe", app + "/x.hash"));
	}

	@Test
	public void versionEncodingCoversEachRangeAndRejectsBeyondIt() throws Exception {
		// Each part is written in base 36: 1 and 2 as one digit each and 123 = 3*36+15 as "3f";
		// the largest values, 35, 35 and 1295 = 36*36-1, give "zzzz".
		assertEquals("123f", new String(FEncodeVersion.encodeVersion("01.02.123"), "US-ASCII"));
		assertEquals("0000", new String(FEncodeVersion.encodeVersion("0.0.0"), "US-ASCII"));
		assertEquals("zzzz", new String(FEncodeVersion.encodeVersion("35.35.1295"), "US-ASCII"));
		// Parts beyond those ranges, negative or non-numeric parts, and too few parts are all
		// rejected.
		for (String bad : new String[] { "36.0.0", "-1.0.0", "0.36.0", "0.0.1296", "0.0.-1", "1.2", "a.b.c" }) {
			try {
				FEncodeVersion.encodeVersion(bad);
				fail(bad);
			} catch (IllegalArgumentException e) {
			}
		}
	}

	@Test
	public void configReaderReadsTheKeysAndDerivesTheToolPaths() throws Exception {
		ConfigReader reader = new ConfigReader();
		reader.setConfigByHomeDirectory(sdk);
		// Tool paths are derived from the SDK home's Tools/sbuild folder; the other values come
		// from the SDK's config file.
		assertEquals(sbuild + "edg_bada.exe", reader.getParserName());
		assertEquals(sbuild + "sbuild.log", reader.getLogDir());
		assertEquals(sbuild + "sbuild.exe", reader.getSbuildPath());
		assertEquals("gcc", reader.getCompilerName());
		assertEquals("rootpass", reader.getPasswordOfIssuerForCA());
		// The CA's subject and its password equal the issuer and issuer password used for the
		// developer certificate.
		assertEquals(reader.getPasswordOfSubjectForCA(), reader.getPasswordOfIssuerForDev());
		assertEquals(reader.getSubjectForCA(), reader.getIssuerForDev());

		Files.write(Paths.get(app + "/bad.ini"), "COMPILER_NAME = cc\nno separator\n".getBytes());
		ConfigReader bad = new ConfigReader(app + "/bad.ini");
		// A line without a separator makes loadConfig return false, yet the key read before it
		// keeps its value and keys never set read as "".
		assertFalse(bad.loadConfig());
		assertEquals("cc", bad.getCompilerName());
		assertEquals("", bad.getParserName());
	}

	@Test
	public void fileManagerReportsWhatEachFileOperationDid() throws Exception {
		File a = tmp.newFile("a.txt"), dir = new File(tmp.getRoot(), "d");
		Files.write(a.toPath(), "text".getBytes());
		assertTrue(FileManager.createDir(dir.getPath()));
		assertTrue(FileManager.copyFile(a, new File(dir, "b.txt")));
		assertEquals("text", new String(Files.readAllBytes(new File(dir, "b.txt").toPath())));
		// copyFile returns false when the source does not exist.
		assertFalse(FileManager.copyFile(new File(tmp.getRoot(), "none"), new File(dir, "c.txt")));
		assertTrue(FileManager.renameTo(a.getPath(), tmp.getRoot() + "/renamed.txt"));
		// The second rename fails because the source is gone; moveFile below fails the same way.
		assertFalse(FileManager.renameTo(a.getPath(), tmp.getRoot() + "/again.txt"));
		assertTrue(FileManager.moveFile(tmp.getRoot() + "/renamed.txt", dir.getPath()));
		assertFalse(FileManager.moveFile(tmp.getRoot() + "/renamed.txt", dir.getPath()));
		assertTrue(new File(dir, "renamed.txt").isFile());

		File sub = new File(dir, "sub");
		sub.mkdir();
		Files.write(new File(sub, "x").toPath(), "x".getBytes());
		// deleteDir returns false while a subdirectory still holds a file, succeeds once that file
		// is deleted, and returns false on a folder that no longer exists.
		assertFalse(FileManager.deleteDir(dir.getPath()));
		assertTrue(FileManager.delete(new File(sub, "x").getPath()));
		assertTrue(FileManager.deleteDir(dir.getPath()));
		assertFalse(dir.exists());
		assertFalse(FileManager.deleteDir(dir.getPath()));
	}
}
