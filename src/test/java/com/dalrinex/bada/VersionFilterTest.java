/*
 * Tests three parsers against small XML rule files that a setup method writes to a temporary
 * folder before each test. Each file nests classes, with a fixed since of 1.0, around functions
 * carrying since and ambiguous attributes. Each parser returns a set of "Class::Function" names
 * for a given version string.
 */
package com.dalrinex.bada;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class VersionFilterTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private String functions, internal, compatibility;

	/**
	 * Writes the text as UTF-8 to a new file in the rule's folder, which JUnit clears after each
	 * test, and returns the absolute path the parsers take.
	 */
	private String write(String name, String text) throws Exception {
		File f = tmp.newFile(name);
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return f.getAbsolutePath();
	}

	private static String cls(String name, String functions) {
		return "<class since=\"1.0\"><name>" + name + "</name>" + functions + "</class>";
	}

	private static String fn(String name, String since, String ambiguous) {
		return "<function since=\"" + since + "\" ambiguous=\"" + ambiguous + "\">" + name + "</function>";
	}

	@Before
	public void rules() throws Exception {
		functions = write("functions_func.xml", "<functions_func>"
				+ cls("Osp::App", fn("Old", "1.0", "NO") + fn("New", "2.0", "NO") + fn("Odd", "1.0", "YES"))
				+ "</functions_func>");
		internal = write("internal_func.xml", "<internal_func>"
				+ cls("Osp::Priv", fn("Hidden", "2.0", "NO")) + "</internal_func>");
		compatibility = write("compatibility.xml", "<compatibility_func>"
				+ cls("Osp::Compat", fn("Gone", "1.0", "NO") + fn("Later", "2.0", "NO")) + "</compatibility_func>");
	}

	@Test
	public void versionCheckListsOnlyNewerApis() throws Exception {
		// At version 1.0, Old and Odd (since 1.0) are left out, while New and Hidden (since 2.0)
		// are expected.
		assertEquals(new HashSet<String>(Arrays.asList("Osp::App::New", "Osp::Priv::Hidden")),
				FunctionParser.getFunctionList(functions, internal, "1.0"));
	}

	@Test
	public void compatibilityCheckListsOlderCompatibilityAndAmbiguousApis() throws Exception {
		// At version 2.0, Gone (since 1.0) and the ambiguous Odd are expected, while Later (since
		// 2.0) is not.
		assertEquals(new HashSet<String>(Arrays.asList("Osp::Compat::Gone", "Osp::App::Odd")),
				CompatibilityParser.getFunctionList(functions, internal, compatibility, "2.0"));
	}

	@Test
	public void internalCheckListsEveryInternalApi() throws Exception {
		// Hidden is expected at version 3.0 even though its since is 2.0.
		assertEquals(new HashSet<String>(Arrays.asList("Osp::Priv::Hidden")),
				InternalParser.getFunctionList(internal, "3.0"));
	}
}
