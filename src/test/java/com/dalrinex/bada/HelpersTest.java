/*
 * Tests helper classes on their own: certificate reading, manifest parsing and equality, the rule
 * file readers, and the text and version functions of Util. Rule files are read in place from the
 * checked-in SDK folder.
 */
package com.dalrinex.bada;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ps.bada.util.ManifestXmlParser;
import com.ps.bada.util.Util;
import com.ps.bada.util.object.ManifestXml;
import com.ps.bada.util.object.Privilege;

import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.xml.sax.SAXException;

public class HelpersTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	static final String SBUILD = "stubs/sdk/Tools/sbuild/";

	@Test
	public void certificateTextOfAFileThatIsNoCertificateIsEmpty() throws Exception {
		// A private key file and an empty file both give an empty string rather than an exception.
		assertEquals("", FSigning.GetCABase64(SBUILD + "rootCAPriKey.pem"));
		File empty = tmp.newFile("empty.cer");
		assertEquals("", FSigning.GetCABase64(empty.getPath()));
	}

	static Privilege privilege(String name) {
		Privilege p = new Privilege();
		p.setName(name);
		return p;
	}

	@Test
	public void manifestsAreEqualByIdSecretAndPrivilegeNamesInAnyOrder() throws Exception {
		try {
			// An unclosed document makes the parser throw SAXException instead of returning a
			// partial manifest.
			new ManifestXmlParser().parse(new StringReader("<Manifest><Id>broken</Id>"));
			fail();
		} catch (SAXException e) {
		}
		ManifestXml parsed = new ManifestXmlParser().parse("examples/WeatherMap/Info/manifest.xml");
		ManifestXml other = new ManifestXml();
		// With a padded id and a different AppVersion the manifests still compare equal.
		other.setId(" 7wq2k9fx1p ");
		other.setSecret("4E2006F99FEB67EF7C363ECD65CBEEB1");
		other.setAppVersion("9.9.9");
		for (String name : new String[] { "HTTP", "ADDRESSBOOK", "LOCATION" }) {
			other.addPrivilege(privilege(name));
		}
		assertTrue(parsed.equals(other));
		// Equal manifests also hash alike, so the set holds one.
		assertEquals(1, new HashSet<ManifestXml>(Arrays.asList(parsed, other)).size());
		// Renaming one privilege breaks equality: privilege order does not matter, but names do.
		other.getPrivilegeList().get(0).setName("SOCKET");
		assertFalse(parsed.equals(other));
		assertFalse(parsed.equals(new ManifestXml()));
		assertTrue(new ManifestXml().equals(new ManifestXml()));
	}

	@Test
	public void ruleFileReadersReadTheirFilesAndNothingFromAnother() throws Exception {
		assertEquals(1, SuspiciousCallParser.getSuspiciousCalls(SBUILD + "bada_target_function_list.xml").getSuspiciousCall().size());
		assertEquals("libc", VulnerableAPIParser.GetVulnerableAPI(SBUILD + "bada_vulnerable_function_list.xml").getLibName().get(0).getName());
		assertTrue(VulnerableStringParser.GetVulnerableString(SBUILD + "bada_string_list.xml").getVulString().contains(".*password.*"));
		// sensor.xml is none of these three kinds, so each reader returns null; only the sensor
		// reader accepts it.
		assertNull(SuspiciousCallParser.getSuspiciousCalls(SBUILD + "sensor.xml"));
		assertNull(VulnerableAPIParser.GetVulnerableAPI(SBUILD + "sensor.xml"));
		assertNull(VulnerableStringParser.GetVulnerableString(SBUILD + "sensor.xml"));
		assertNotNull(SensorCallParser.getSensorCalls(SBUILD + "sensor.xml"));
	}

	@Test
	public void utilComparesCutsSplitsPadsAndEscapes() {
		// getApiVersion keeps the first two parts, and gives an empty string for text it cannot
		// read.
		assertEquals("1.0", Util.getApiVersion("1.0.1.123"));
		assertEquals("", Util.getApiVersion("1.0@beta"));
		// MAX holds when the second version is above the first and MIN when it is below, with
		// equal versions false for both; EQUALS treats 1.1 and 1.1.0 as different, and NOT_DIFF
		// holds even for "x".
		assertTrue(Util.apiVersionCheck("1.1", "1.3", Util.MAX));
		assertTrue(Util.apiVersionCheck("1.1", "2.0", Util.MAX));
		assertFalse(Util.apiVersionCheck("1.1", "1.1", Util.MAX));
		assertTrue(Util.apiVersionCheck("1.1", "1.0", Util.MIN));
		assertFalse(Util.apiVersionCheck("1.1", "1.1", Util.MIN));
		assertFalse(Util.apiVersionCheck("1.1", "1.1.0", Util.EQUALS));
		assertTrue(Util.apiVersionCheck("1.1", "x", Util.NOT_DIFF));
		// Unlike String.split, the trailing empty field is kept.
		assertArrayEquals(new String[] { "1", "" }, Util.split("1.", "."));
		assertEquals("   ab", Util.lpadString("ab", 5));
		assertEquals("ab   ", Util.rpadString("ab", 5));
		// A text longer than the width keeps its right end.
		assertEquals("def", Util.rpadString("abcdef", 3));
		// Centering puts the odd extra space on the left.
		assertEquals("   ab  ", Util.centString("ab", 7));
		assertEquals("a&lt;b &amp; &#039;c&#039; &quot;&gt;", Util.forXML("a<b & 'c' \">"));
		// makeQuote wraps a path in double quotes unless it already has them, the form
		// RunApiAnalysis.RunCmd splits on.
		assertEquals("\"/a b\"", Util.makeQuote("/a b"));
		assertEquals("\"x\"", Util.makeQuote("\"x\""));
	}
}
