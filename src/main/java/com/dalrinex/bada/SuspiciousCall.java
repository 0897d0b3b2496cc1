/*
 * Holds one suspicious call rule, a function signature with a list of argument patterns, and
 * checks call sites against it. Arguments are assembled one field at a time: setIdx starts a fresh
 * SuspiciousArg, setValue fills its pattern, and setNegative completes it and appends it, so the
 * three must come in that order for each argument. A call is reported when its method name equals
 * the part of the signature before the first parenthesis and some argument matches its pattern.
 */
package com.dalrinex.bada;

import com.ps.bada.util.Util;

import java.util.ArrayList;
import java.util.List;

public class SuspiciousCall 
{
	private String function;
	private String functionName;
	private List<SuspiciousArg> suspiciousArgs = new ArrayList<SuspiciousArg>();
	
	// argument being built up by setIdx / setValue / setNegative
	private SuspiciousArg tmpArg;
		
	public void setFunction(String function) {
		this.function = function;
		// For example "Open(String)" gives functionName "Open", and a signature with no
		// parenthesis is used whole.
		int nameEnd = function.indexOf('(');
		if(nameEnd == -1) this.functionName = function;
		else this.functionName = function.substring(0, nameEnd);		
	}
	
	public String getFunction() {
		return function;
	}
	
	public List<SuspiciousArg> getSuspiciousArgs() {
		return suspiciousArgs;
	}
	public void setSuspiciousArgs(SuspiciousArg arg) 
	{
		suspiciousArgs.add(arg);
	}
	
	public void setIdx(String idx)
	{
		tmpArg = new SuspiciousArg();
		tmpArg.setIdx(idx);
	}
	
	public void setValue(String value)
	{
		tmpArg.setValue(value);
	}

	public void setNegative(String negative)
	{
		tmpArg.setNegative(negative);
		setSuspiciousArgs(tmpArg);
	}	
	
	public String isSuspiciousCall(CallingInfo callingInfo)
	{
		if(callingInfo.getMethodName().equals(this.functionName)) 
		{
			ArgumentInfo ai = callingInfo.getArgumentInfo();
			if(ai == null) return null;
			
			String[] argNames = callingInfo.getArgumentInfo().getArgumentNames();
			for(SuspiciousArg sa : suspiciousArgs)
			{
				// Here idx indexes argNames directly, so 0 is the first argument. A rule whose idx
				// is at or past the argument count is skipped.
				int idx = Integer.parseInt(sa.getIdx());				
			
				// The first matching rule in insertion order produces the XML report; arg_value
				// shows the stored .*value.* pattern, not the raw value.
				if(idx < argNames.length && argNames[idx].matches(sa.getValue()))
				{
					String result = 
					"  <suspicious_call>\n" +
					"    <function_sig>" + Util.forXML(function) + "</function_sig>\n" +
					"    <arg_idx>" + sa.getIdx() + "</arg_idx>\n" +
					"    <arg_value>" + Util.forXML(sa.getValue()) + "</arg_value>\n" +
					"    <negative>" + Util.forXML(sa.getNegative()) + "</negative>\n" +
					"    <actual_value>" + Util.forXML(argNames[idx]) + "</actual_value>\n" +
					"    <file>" + Util.forXML(callingInfo.getFilePath()) + "</file>\n" +		
					"    <line>" + Integer.toString(callingInfo.getLine()) + "</line>\n" +
					"  </suspicious_call>\n";
					
					return result;
				}
			}
		}
		
		return null;
	}
}
