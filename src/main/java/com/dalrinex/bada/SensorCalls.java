/*
 * Stores the parsed sensor call rules in file order and reports the first one that a call site
 * matches. setSensorCall appends rather than replaces, since Digester calls it once per
 * sensor_call element.
 */
package com.dalrinex.bada;

import java.util.ArrayList;
import java.util.List;

public class SensorCalls {
	private String version;
	private List<SensorCall> sensorCallList = new ArrayList<SensorCall>();

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
	
	public List<SensorCall> getSensorCall() {
		return sensorCallList;
	}

	public void setSensorCall(SensorCall sensorCall) {
		this.sensorCallList.add(sensorCall);
	}
	
	public String isSensorCall(CallingInfo callingInfo, boolean toXml)
	{
		for(SensorCall sensorCall : this.sensorCallList)
		{
			String result = sensorCall.isSensorCall(callingInfo, toXml);		
		
			if( result != null) return result;
		}
		return null;
	}
}
