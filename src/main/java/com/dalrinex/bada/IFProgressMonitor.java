package com.dalrinex.bada;

/**
 * Both methods declare Exception, so callers must handle failures raised by the monitor.
 */
public interface IFProgressMonitor {
	/**
	 * The progress monitor increments the amount of work done by the  amount specified.
	 * 
	 * @param work unsigned work done to add
	 */
	public void worked(int work) throws Exception;
	
	/**
	 * Notifies that a subtask of the main task is beginning. Subtasks are optional; the main task might not have subtasks.
	 * 
	 * @param name  the name (or description) of the subtask
	 */
	public void subTask(String name) throws Exception;
	
}
