/*
 * Parses a sensor call XML file with Commons Digester into a SensorCalls object holding the API
 * version and one SensorCall per sensor_call element.
 */
package com.dalrinex.bada;

import java.io.File;
import java.io.IOException;

import org.apache.commons.digester.Digester;
import org.xml.sax.SAXException;

public class SensorCallParser {
	/**
	 * @return SensorCalls Object
	 * @param sensorCallFile sensor call xml file
	 * @throws IOException, SAXException
	 * */	
	public static SensorCalls getSensorCalls(String sensorCallFile) throws IOException, SAXException {
		Digester digester = new Digester();
		digester.setValidating(false);

		digester.addObjectCreate("sensor_call_data", SensorCalls.class);
		digester.addBeanPropertySetter("sensor_call_data/apiversion", "version");

		digester.addObjectCreate("sensor_call_data/sensor_call", SensorCall.class);
		digester.addBeanPropertySetter("sensor_call_data/sensor_call/function_sig", "function");
		// Each addCallMethod rule with zero parameters passes the element's body text as a string
		// to the named setter, so arg_idx stays text and is parsed only when matching.
		digester.addCallMethod("sensor_call_data/sensor_call/arg_idx", "setIdx", 0);
		digester.addCallMethod("sensor_call_data/sensor_call/arg_value", "setValue", 0);
		digester.addCallMethod("sensor_call_data/sensor_call/sensor_name", "setSensorName", 0);
		
		digester.addSetNext("sensor_call_data/sensor_call", "setSensorCall");
		
		File input = new File(sensorCallFile);		

		return (SensorCalls) digester.parse(input);
	}	
}
