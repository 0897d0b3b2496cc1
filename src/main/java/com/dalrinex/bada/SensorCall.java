/*
 * Describes one sensor-related function call rule, filled in by SensorCallParser, and tests a
 * parsed call site against it. A call matches when its method name equals function and the
 * argument at the 1-based position idx equals value.
 */
package com.dalrinex.bada;

import com.ps.bada.util.Util;

public class SensorCall 
{
	private String function;
	private String idx;
	private String value;
	private String sensorName;
	
	public String getFunction() {
		return function;
	}
	
	public void setFunction(String function) {
		this.function = function;
	}
	
	public String getIdx() {
		return idx;
	}
	
	public void setIdx(String idx) {
		this.idx = idx;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getSensorName() {
		return sensorName;
	}

	public void setSensorName(String sensorName) {
		this.sensorName = sensorName;
	}
	
	public String isSensorCall(CallingInfo callingInfo, boolean toXml)
	{
		
		if(callingInfo.getMethodName().equals(this.function))
		{
			ArgumentInfo ai = callingInfo.getArgumentInfo();
			if(ai == null) return null;
			
			String[] argNames = callingInfo.getArgumentInfo().getArgumentNames();
			for(int i=0;i<argNames.length;i++)
			{
				
				// idx is 1-based
				if( (i+1) == Integer.parseInt(this.idx))
				{
					// For example idx "2" and value X match only when argNames[1] is X; the loop
					// still visits every argument, but only this position is tested.
					if(argNames[i].equals(this.value))
					{
						// With toXml the match is reported as a sensor_call XML fragment with
						// file, line, enum and function; otherwise only the matched value is
						// returned.
						String result = 
						(toXml) ? 
								"    <sensor_call>\n" +
								"        <file>" + Util.forXML(callingInfo.getFilePath()) + "</file>\n" +		
								"        <line>" + Integer.toString(callingInfo.getLine()) + "</line>\n" +
								"        <sensor_enum>" + Util.forXML(this.value) + "</sensor_enum>\n" +
								"        <function>" + Util.forXML(this.function) + "</function>\n" +
								"    </sensor_call>\n"
								:
								this.value;
						return result;
					}
				}
			}
		}
		
		return null;				
	}

}
