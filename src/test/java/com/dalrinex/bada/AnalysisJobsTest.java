/*
 * Runs the analysis entry points end to end, each test on a fresh copy of the SDK folder and the
 * sample app, and checks the XML reports and text tables they produce. The @Before step copies
 * both trees into the JUnit temporary folder and builds the same paths the example program uses.
 * Tests can therefore overwrite rule files, the manifest or the parser without touching the
 * checked-in trees. SigningJobsTest reuses the copy helper and the report list.
 */
package com.dalrinex.bada;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The analysis jobs as the IDE calls them, on copies of stubs/sdk and examples/WeatherMap.
 */
public class AnalysisJobsTest {
	/**
	 * The order matches the seven report arguments of FAnalysisAPI, so REPORTS[i] is the i-th
	 * report; SigningJobsTest relies on the same order to pair each report with its signature
	 * element.
	 */
	static final String[] REPORTS = { "non-priv.xml", "non-open.xml", "external.xml", "vulnerable_string.xml",
			"suspicious_call.xml", "vulnerable_api.xml", "unused-priv.xml" };

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	String sdk, app, sbuild, info, manifest, work;

	/**
	 * Files.walk lists a directory before anything inside it, so each folder exists before its
	 * files are copied; copying a directory creates only an empty one, and COPY_ATTRIBUTES keeps
	 * the executable bit the parser needs.
	 */
	static void copyTree(Path from, Path to) throws Exception {
		try (Stream<Path> paths = Files.walk(from)) {
			for (Path p : (Iterable<Path>) paths::iterator) {
				Files.copy(p, to.resolve(from.relativize(p).toString()), StandardCopyOption.COPY_ATTRIBUTES);
			}
		}
	}

	/** Copies the stand-in SDK and the sample app into the temp folder. */
	static String[] copySdkAndApp(TemporaryFolder tmp) throws Exception {
		File root = tmp.getRoot();
		copyTree(Paths.get("stubs/sdk"), root.toPath().resolve("sdk"));
		copyTree(Paths.get("examples/WeatherMap"), root.toPath().resolve("WeatherMap"));
		return new String[] { new File(root, "sdk").getPath(), new File(root, "WeatherMap").getPath() };
	}

	@Before
	public void copy() throws Exception {
		String[] dirs = copySdkAndApp(tmp);
		sdk = dirs[0];
		app = dirs[1];
		sbuild = sdk + "/Tools/sbuild/";
		info = app + "/Info/";
		manifest = info + "manifest.xml";
		work = app + "/Target-Release";
	}

	/**
	 * Only the API list and the working folder vary, so one test can provoke each error code while
	 * the other arguments stay valid.
	 */
	int analyse(String apiList, String workingDirectory) throws Exception {
		return FAPIAnalysis.FAnalysisAPI(sdk, new ConsoleFProgressMonitor(), "WeatherMap", manifest, apiList,
				sbuild + "privgroup.xml", workingDirectory, info + REPORTS[0], info + REPORTS[1], info + REPORTS[2],
				sbuild + "bada_vulnerable_function_list.xml", sbuild + "bada_string_list.xml",
				sbuild + "bada_target_function_list.xml", info + REPORTS[3], info + REPORTS[4], info + REPORTS[5],
				info + REPORTS[6]);
	}

	String read(String file) throws Exception {
		return new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
	}

	static String joined(List<String> lines) {
		return String.join("\n", lines);
	}

	/**
	 * Counts occurrences by splitting on the quoted text with limit -1, which keeps trailing empty
	 * pieces: "a<x>" splits into "a" and "", giving 1.
	 */
	static int count(String text, String part) {
		return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
	}

	@Test
	public void analysisWritesTheSevenReports() throws Exception {
		assertEquals(0, analyse(sbuild + "functions_func.xml", work));
		for (String report : REPORTS) {
			// Parsing each report fails the test if any report is not well-formed XML.
			DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(info + report));
		}
		String nonPriv = read(info + "non-priv.xml");
		assertEquals(1, count(nonPriv, "<alarm>"));
		assertTrue(nonPriv.contains("<apiname>Osp::Net::Sockets::Socket::Ioctl</apiname>"));
		String nonOpen = read(info + "non-open.xml");
		assertEquals(1, count(nonOpen, "<alarm>"));
		assertTrue(nonOpen.contains("<apiname>strcpy</apiname>"));
		String external = read(info + "external.xml");
		assertEquals(9, count(external, "<ext-function>"));
		assertFalse(external.contains("WeatherClient::Request"));
		assertTrue(read(info + "vulnerable_string.xml").contains("<string_value>user=guest password=guest</string_value>"));
		assertTrue(read(info + "vulnerable_api.xml").contains("<libname>libc</libname>\n    <fun_name>strcpy</fun_name>"));
		// The quotes inside the string argument appear escaped as &quot; in the report.
		assertTrue(read(info + "suspicious_call.xml").contains("<actual_value>L&quot;http://weather.example.com&quot;</actual_value>"));
		String unused = read(info + "unused-priv.xml");
		// Exactly one privilege of the manifest is reported as unused.
		assertEquals(1, count(unused, "<privilege_name>"));
		assertTrue(unused.contains("<privilege_name>ADDRESSBOOK</privilege_name>"));
	}

	@Test
	public void analysisReturnsItsErrorCodes() throws Exception {
		// A missing working folder gives -1 and a missing API list gives -3; the manifest is
		// edited only after these two runs, so both still see API version 1.1.
		assertEquals(-1, analyse(sbuild + "functions_func.xml", app + "/missing"));
		assertEquals(-3, analyse(sbuild + "missing_func.xml", work));
		Files.write(Paths.get(manifest), read(manifest).replace("<APIVersion>1.1<", "<APIVersion>2.0<").getBytes("UTF-8"));
		// Raising the manifest's APIVersion from 1.1 to 2.0 makes the run return -2.
		assertEquals(-2, analyse(sbuild + "functions_func.xml", work));
	}

	@Test
	public void secondAnalysisThroughTheCacheGivesTheSameReports() throws Exception {
		analyse(sbuild + "functions_func.xml", work);
		List<List<String>> first = new ArrayList<List<String>>();
		for (String report : REPORTS) {
			List<String> lines = Files.readAllLines(Paths.get(info + report));
			// Sorting lets the comparison ignore line order and check content only.
			Collections.sort(lines);
			first.add(lines);
		}
		// This run can reuse the parse results the first one stored, and must still produce the
		// same reports.
		analyse(sbuild + "functions_func.xml", work);
		for (int i = 0; i < REPORTS.length; i++) {
			List<String> lines = Files.readAllLines(Paths.get(info + REPORTS[i]));
			Collections.sort(lines);
			assertEquals(REPORTS[i], first.get(i), lines);
		}
	}

	@Test
	public void aFileThatTheParserFailsOnIsSkippedAndParsedAgainNextRun() throws Exception {
		// The parser fails on the second file, once the first has filled the shared temp files.
		File parser = new File(sbuild + "edg_bada.exe");
		// The real parser is moved to parser.py and a shell wrapper takes its name: its first call
		// creates a marker file named after itself and runs the real parser, and any later call
		// finds the marker and exits 1.
		parser.renameTo(new File(sbuild + "parser.py"));
		Files.write(parser.toPath(), ("#!/bin/sh\n[ -e \"$0.ran\" ] && exit 1\ntouch \"$0.ran\"\n"
				+ "exec \"$(dirname \"$0\")/parser.py\" \"$@\"\n").getBytes());
		parser.setExecutable(true);
		// The run still returns 0, so a file the parser fails on is skipped rather than ending the
		// analysis.
		assertEquals(0, analyse(sbuild + "functions_func.xml", work));
		// Renaming parser.py back replaces the wrapper with the real parser.
		new File(sbuild + "parser.py").renameTo(parser);

		// The failed file was not stored as parsed, so this run parses it and the counts equal
		// those of a clean run.
		assertEquals(0, analyse(sbuild + "functions_func.xml", work));
		assertEquals(1, count(read(info + "vulnerable_string.xml"), "<vulnerable_string>"));
		assertEquals(9, count(read(info + "external.xml"), "<ext-function>"));
	}

	@Test
	public void ruleFilesWithNoEntriesFindNothing() throws Exception {
		for (String rules : new String[] { "bada_target_function_list.xml", "bada_vulnerable_function_list.xml",
				"bada_string_list.xml" }) {
			// Each rule file becomes a bare root element with no entries, and privacy.xml likewise
			// below.
			Files.write(Paths.get(sbuild + rules), "<vulnerable_data/>".getBytes());
		}
		Files.write(Paths.get(sbuild + "privacy.xml"), "<PrivacyPrivilege/>".getBytes());
		assertEquals(0, analyse(sbuild + "functions_func.xml", work));
		assertEquals(0, count(read(info + "suspicious_call.xml"), "<suspicious_call>"));
		assertEquals(0, count(read(info + "vulnerable_api.xml"), "<vulnerable_function_call>"));
		assertEquals(0, count(read(info + "vulnerable_string.xml"), "<vulnerable_string>"));
		FAPIAnalysis.FAnalysisApiPrivilegeCheck(sdk, manifest, app + "/application.xml", work);
		// With no privacy rules the first-launch flag stays 0.
		assertTrue(read(app + "/application.xml").contains("<FirstLaunch>0</FirstLaunch>"));
	}

	@Test
	public void privilegeAnalysisTablesViolationsAndUnusedPrivileges() throws Exception {
		String table = joined(FAPIAnalysis.FPrivilegeAnlaysis(sdk, "WeatherMap", manifest, sbuild + "privgroup.xml", work));
		assertTrue(table.contains(" Privilege Check "));
		// The row reads number, required privilege, used API, line and file, in the column layout
		// of Message.privilegeMessage.
		assertTrue(table.matches("(?s).*#1  SOCKET +Osp::Net::Sockets::Socket::Ioctl +12  src/WeatherClient.cpp.*"));
		assertFalse(table.contains("#2"));
		assertTrue(table.matches("(?s).*Unused Privilege.*#1  ADDRESSBOOK.*"));
	}

	@Test
	public void versionCompatibilityAndInternalChecksListTheirCalls() throws Exception {
		String version = joined(FAPIAnalysis.FAnalysisVersionCheck(sdk, manifest, work));
		assertTrue(version.matches("(?s).*#1  1\\.2 +Osp::Locations::LocationProvider::GetLastKnownLocation +16  src/MapForm\\.cpp.*"));
		assertFalse(version.contains("#2"));
		String compatibility = joined(FAPIAnalysis.FAnalysisCompatibilityCheck(sdk, manifest, work));
		assertTrue(compatibility.contains("Osp::Ui::Controls::Form::SetOrientation"));
		assertTrue(compatibility.contains("Osp::Graphics::Canvas::DrawText"));
		// No third row: exactly the two compatibility calls above are listed.
		assertFalse(compatibility.contains("#3"));
		String internal = joined(FAPIAnalysis.FAnalysisInternalCheck(sdk, manifest, work));
		assertTrue(internal.matches("(?s).*#1  1\\.0 +Osp::System::SystemTime::SetCurrentTime.*"));
		assertFalse(internal.contains("#2"));
	}

	@Test
	public void sensorCheckWritesItsReportAndTable() throws Exception {
		assertTrue(FAPIAnalysis.FAnalysisSensorCheck(sdk, work, info + "sensor.xml"));
		String xml = read(info + "sensor.xml");
		DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(info + "sensor.xml"));
		// The expected text fixes the nesting and indentation of each file and line pair.
		assertTrue(xml.contains("<file>src/MapForm.cpp</file>\n        <line>17</line>"));
		String table = joined(FAPIAnalysis.FAnalysisSensorCheck(sdk, work));
		assertTrue(table.matches("(?s).*#1  SENSOR_TYPE_ACCELERATION +Osp::Uix::SensorManager::AddSensorListener +17.*"));
	}

	@Test
	public void apiPrivilegeCheckWritesTheConsentNotice() throws Exception {
		FAPIAnalysis.FAnalysisApiPrivilegeCheck(sdk, manifest, app + "/application.xml", work);
		String xml = read(app + "/application.xml");
		assertTrue(xml.contains("<FirstLaunch>0x7</FirstLaunch>"));
		assertTrue(xml.contains("<EveryLaunch>0x6</EveryLaunch>"));
		assertTrue(xml.contains("<Name>WeatherMap</Name>"));
	}

	@Test
	public void deleteRemovesTheIFileOfADeletedSource() throws Exception {
		// Takes the source file name and removes the .i file of the same base name from the
		// working folder, leaving the others.
		FAPIAnalysis.FAnalysisDelete(work, "WeatherClient.cpp");
		assertFalse(new File(work, "WeatherClient.i").exists());
		assertTrue(new File(work, "MapForm.i").exists());
	}
}
