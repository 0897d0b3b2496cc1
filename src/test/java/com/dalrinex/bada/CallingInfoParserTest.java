/*
 * Feeds the calling-info parser a call file and a definition file, and checks which calls it keeps
 * and which it counts as calls without a definition.
 */
package com.dalrinex.bada;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CallingInfoParserTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private String write(String name, String text) throws Exception {
		File f = tmp.newFile(name);
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return f.getAbsolutePath();
	}

	@Test
	public void keepsCallsWithoutDefinitionDropsBadLinesAndCollapsesEqualOnes() throws Exception {
		String calls = write("call", "Osp::Net::Connect;a.cpp;10;int port\n"
				+ "Osp::Net::Connect;a.cpp;10;int port\n"
				+ "MapForm::Draw;a.cpp;12\n"
				+ "std::vector<int>::push_back;a.cpp;13;int x\n"
				+ "Osp::Net::Close;a.cpp;x14\n");
		String defs = write("def", "MapForm::Draw\n");

		CallingInfoParser parser = new CallingInfoParser("a.i", calls, defs);
		parser.doParse();

		// Of five lines, the repeated Connect collapses into one, and the std::vector call and the
		// line with "x14" are dropped, leaving Connect and Draw.
		assertEquals(2, parser.getCallingInfo().length);
		CallingInfo[] external = parser.getCallingInfoWithoutDefInfo();
		// Draw appears in the definition file, so only Connect is a call without a definition.
		assertEquals(1, external.length);
		assertEquals("Osp::Net::Connect", external[0].getMethodName());
		assertEquals(10, external[0].getLine());
		// The argument text "int port" is split into its type and the name "port".
		assertEquals("port", external[0].getArgumentInfo().getArgumentNames()[0]);
		assertTrue(parser.getDefInfoSet().contains("MapForm::Draw"));
	}
}
