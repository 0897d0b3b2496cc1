package com.dalrinex.bada;

import com.ps.bada.util.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the SDK's external programs: the parser for FAPIAnalysis, and GenCert and signing for
 * FSigning.
 */
public class RunApiAnalysis {

	/**
	 * Runs a command line and waits for it. Arguments are separated by spaces; an argument in
	 * double quotes, as Util.makeQuote writes it, stays one argument and loses its quotes. The
	 * program's output goes to this process's output. Returns the program's exit code.
	 */
	public static int RunCmd(String cmd) throws IOException, InterruptedException {
		List<String> args = new ArrayList<String>();
		StringBuilder arg = new StringBuilder();
		boolean inQuote = false;
		boolean inArg = false;
		
		for (char c : cmd.toCharArray()) {
			if (c == '"') {
				inQuote = !inQuote;
				inArg = true;
			}
			else if (c == ' ' && !inQuote) {
				if (inArg) {
					args.add(arg.toString());
					arg.setLength(0);
					inArg = false;
				}
			}
			else {
				arg.append(c);
				inArg = true;
			}
		}
		if (inArg) {
			args.add(arg.toString());
		}
		
		ProcessBuilder pb = new ProcessBuilder(args);
		pb.redirectOutput(ProcessBuilder.Redirect.INHERIT);
		pb.redirectError(ProcessBuilder.Redirect.INHERIT);
		
		return pb.start().waitFor();
	}

	/**
	 * Runs the parser on one preprocessed file, which writes the def, call and string info files.
	 * Throws when the parser cannot be run or exits with a nonzero code.
	 */
	public static void RunApiAnalyer(String parser, String iFile, String defFile, String callFile, String stringFile) throws IOException, InterruptedException {
		String cmd = Util.makeQuote(parser) + " " + Util.makeQuote(iFile) + " " + Util.makeQuote(defFile)
				+ " " + Util.makeQuote(callFile) + " " + Util.makeQuote(stringFile);
		
		int ret = RunCmd(cmd);
		if (ret != 0) {
			throw new IOException(parser + " exited with " + ret);
		}
	}
}
