/*
 * Writes progress as text lines to the OutputStream given to setExternalMonitor, which must be set
 * before worked or subTask; each write is flushed immediately.
 */
package com.dalrinex.bada;

import java.io.OutputStream;

public class ConsoleFProgressMonitor implements IFProgressMonitor {

	OutputStream os;
	
	public ConsoleFProgressMonitor() {
	}
	
	public void setExternalMonitor(OutputStream os) {
		this.os = os;
	}
	
	public void worked(int work) throws Exception {
		String s = "PROGRESS: " + Integer.toString(work) + "\n";
		os.write(s.getBytes());
		os.flush();
	}

	public void subTask(String task) throws Exception {
		os.write((task + "\n").getBytes());
		os.flush();
	}
}
