package com.dalrinex.bada;

public class ApiCallInfo {
	/**
	 * Always returns a new three-element array in this fixed order.
	 */
	public static String[] getApiCallInfo(String filename) {
		// fixed sample list; the file name is not read
		String[] apicalls = new String[3];
		apicalls[0] = "Osp::Net::Sockets::Socket::Ioctl";
		apicalls[1] = "Osp::Net::Bluetooth::BluetoothSppService::AcceptConnection";
		apicalls[2] = "zoo";
		return apicalls;
	}
}
