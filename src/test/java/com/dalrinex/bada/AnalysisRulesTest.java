/*
 * Unit tests for the matching rules, hex launch flags, ambiguity filtering, table layout, file
 * name filters and the parse cache, each on small hand-built objects, with a JUnit temporary
 * folder for the cache test.
 */
package com.dalrinex.bada;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ps.bada.util.Util;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The rules the analysis jobs rest on.
 */
public class AnalysisRulesTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	static CallingInfo call(String name, String args) {
		CallingInfo ci = new CallingInfo();
		ci.setMethodName(name);
		ci.setFilePath("a.cpp");
		ci.setLine(3);
		ci.setArgs(args);
		return ci;
	}

	@Test
	public void suspiciousCallMatchesItsZeroBasedArgumentAsARegex() {
		SuspiciousCall sc = new SuspiciousCall();
		// The rule names the function with its parameter list, yet it matches a call named just
		// Open.
		sc.setFunction("Open(const char*, int)");
		sc.setIdx("1");
		sc.setValue("0x[0-9]+");
		sc.setNegative("raw mode");
		// Index 1 counts from zero, so it selects "O_0x40", and the pattern need only match part
		// of it; in the second call that argument is "mode", the third call has only one argument,
		// and Close is another function.
		assertNotNull(sc.isSuspiciousCall(call("Open", "expr path, expr O_0x40")));
		assertNull(sc.isSuspiciousCall(call("Open", "expr 0x40, expr mode")));
		assertNull(sc.isSuspiciousCall(call("Open", "expr path")));
		assertNull(sc.isSuspiciousCall(call("Close", "expr path, expr 0x40")));
	}

	@Test
	public void sensorCallMatchesItsOneBasedArgumentExactly() {
		SensorCall sc = new SensorCall();
		sc.setFunction("Listen");
		// Here index 1 counts from one and the argument must equal the value: the first call's
		// first argument matches, while "SENSOR_GPS_2" does not.
		sc.setIdx("1");
		sc.setValue("SENSOR_GPS");
		assertEquals("SENSOR_GPS", sc.isSensorCall(call("Listen", "expr SENSOR_GPS, expr 5"), false));
		assertNull(sc.isSensorCall(call("Listen", "expr 5, expr SENSOR_GPS"), false));
		assertNull(sc.isSensorCall(call("Listen", "expr SENSOR_GPS_2"), false));
	}

	@Test
	public void privilegeCallReadsHexAndMethodCheck() {
		PrivilegeCall pc = new PrivilegeCall();
		pc.setFirstLaunch("0x1A");
		pc.setEveryLaunch("10");
		// A value with the 0x prefix reads as hex: 0x1A with 0x1 added gives 0x1B; the cases for
		// "10" and "0C0" fix how text without the prefix is read.
		assertEquals("0x1B", PrivilegeCall.getHex(pc.addFirstLaunch(0x1)));
		assertEquals("0", PrivilegeCall.getHex(pc.addEveryLaunch(0x4)));
		pc.setEveryLaunch("0C0");
		assertEquals(0xC0, pc.addEveryLaunch(0));
		// Several spellings of an on value are accepted; "0" turns the check off.
		for (String on : new String[] { "1", "On", "TRUE" }) {
			pc.setMethodCheck(on);
			assertTrue(pc.isMethodOnlyCheck());
		}
		pc.setMethodCheck("0");
		assertFalse(pc.isMethodOnlyCheck());
	}

	/**
	 * Takes alternating function names and ambiguity flags, giving each function since-version 1.0
	 * before adding it.
	 */
	static Function function(String cls, String... nameAmbiguous) {
		Function f = new Function();
		f.setCurrClassName(cls);
		for (int i = 0; i < nameAmbiguous.length; i += 2) {
			f.setCurrFuncSince("1.0");
			f.setCurrAmbiguous(nameAmbiguous[i + 1]);
			f.addVersionMap(nameAmbiguous[i]);
		}
		return f;
	}

	@Test
	public void ambiguityRemovalKeepsTheOtherFunctionsAndDropsEmptiedClasses() {
		Function f = function("A<T>", "x", "YES", "y", "NO", "z", "yes");
		// With true, functions flagged YES are removed in either letter case, so only y is left,
		// and the template parameter is dropped from the class name, giving "A::y".
		assertTrue(f.ambiguousFunctionRemove(true));
		assertEquals(Arrays.asList("A::y"), f.getFunctionList("1.0", Util.NOT_DIFF));

		FunctionList list = new FunctionList();
		list.addFunctionList(function("B", "p", "NO"));
		list.addFunctionList(function("C", "q", "YES", "r", "NO"));
		// With false, functions flagged NO are removed: B loses its only function and is dropped
		// from the returned list, while C keeps q.
		List<Function> kept = list.setAmbiguousFunction(false);
		assertEquals(1, kept.size());
		assertEquals(Arrays.asList("C::q"), kept.get(0).getFunctionList("1.0", Util.NOT_DIFF));
	}

	@Test
	public void messageTablesAlignTheirColumnsUnderACenteredTitle() {
		List<String[]> rows = new ArrayList<String[]>();
		rows.add(new String[] { "#1", "LOCATION", "Get", "7", "a.cpp" });
		List<String> table = Message.privilegeMessage(rows);
		assertEquals(5, table.size());
		// The title is centered in a line of 53 characters, as wide as the rule lines; the number
		// and line columns are right-aligned and the others left-aligned.
		assertEquals("================= Privilege Check ===================", table.get(0));
		assertEquals("  Num  Required Privilege   Used API    Line  File   ", table.get(1));
		assertEquals("   #1  LOCATION             Get            7  a.cpp  ", table.get(3));
		assertTrue(table.get(2).matches("-{53}") && table.get(4).matches("={53}"));
		// An empty row list produces no table at all, not even a header.
		assertTrue(Message.unusedPrivilegeMessage(new ArrayList<String[]>()).isEmpty());
	}

	@Test
	public void filenameFilterTakesSuffixPrefixAndContainsPatterns() {
		// "*.i" tests a suffix, "Map*" a prefix and "*Form*" a substring; "Map*.i" rejects
		// MapForm.i, null accepts every name, and a pattern without a star needs the exact name.
		assertTrue(new FilenameFilterSuffix("*.i").accept(null, "MapForm.i"));
		assertFalse(new FilenameFilterSuffix("*.i").accept(null, "MapForm.ii"));
		assertTrue(new FilenameFilterSuffix("Map*").accept(null, "MapForm.i"));
		assertFalse(new FilenameFilterSuffix("Map*").accept(null, "AMapForm.i"));
		assertTrue(new FilenameFilterSuffix("*Form*").accept(null, "MapForm.i"));
		assertFalse(new FilenameFilterSuffix("Map*.i").accept(null, "MapForm.i"));
		assertTrue(new FilenameFilterSuffix(null).accept(null, "any"));
		assertTrue(new FilenameFilterSuffix("a.i").accept(null, "a.i"));
	}

	@Test
	public void iObjectParsesAFileAgainOnceItChangesAndForgetsDeletedFiles() throws Exception {
		File dir = tmp.getRoot();
		File iFile = new File(dir, "a.i");
		Files.write(iFile.toPath(), "int a;".getBytes());
		IObject iObject = new IObject(dir.getPath());
		// A file never seen needs parsing; after it is recorded and written, a fresh IObject on
		// the same folder reads the stored state.
		assertTrue(iObject.isParseRun(iFile));
		iObject.setIMap(iFile);
		iObject.setCallingInfoParser(iFile, new CallingInfoParser());
		assertTrue(iObject.write());

		IObject cached = new IObject(dir.getPath());
		assertFalse(cached.isParseRun(iFile));
		assertNotNull(cached.getCallingInfoParser(iFile));
		// Changing the file's content makes it need parsing again.
		Files.write(iFile.toPath(), "int b;".getBytes());
		assertTrue(cached.isParseRun(iFile));

		iFile.delete();
		// Once the file is deleted, a new IObject no longer returns a parser for it.
		assertNull(new IObject(dir.getPath()).getCallingInfoParser(iFile));
	}
}
