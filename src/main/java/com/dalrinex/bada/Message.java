/*
 * Formats report tables as lists of text lines: a title bar of "=" around the title, the header
 * row, a "-" rule, the data rows and a closing "=" rule, all sized to the summed column widths.
 * Each public method inserts its header at index 0 of the caller's list, which must therefore be
 * mutable and is changed, and passes per-column alignment codes to getMessage.
 */
package com.dalrinex.bada;

import com.ps.bada.util.Util;

import java.util.ArrayList;
import java.util.List;

public class Message {

	public static final String TITLE_PC = " Privilege Check ";
	public static final String TITLE_UPC = " Unused Privilege Check ";
	public static final String TITLE_AVC = " API Version Check ";
	public static final String TITLE_ACC = " API Compatibility Check ";
	public static final String TITLE_IAC = " Internal API Check ";
	public static final String TITLE_SAC = " Sensor API Check ";

	/**
	 * A column's width is its longest cell plus 3: cells "Num", "1" and "12" give 6.
	 */
	private static int getMaxLength(List<String[]> msgList, int ndx) {
		int maxLen = 0;

		for (String[] msg : msgList) {
			if (maxLen < msg[ndx].length()) {
				maxLen = msg[ndx].length();
			}
		}
		return maxLen + 3;
	}

	private static List<String> getMessage(List<String[]> msgList, String title, String[] align) {
		String message = "";
		String dash1 = "";
		String dash2 = "";
		List<String> outMsgList = new ArrayList<String>();

		// A list holding only the header, as when no rows were found, yields an empty list.
		if (msgList != null && msgList.size() > 1) {
			String[] tmp = msgList.get(0);
			int[] maxLen = new int[tmp.length];
			int totLen = 0;
			// Column count comes from the header, so every row needs at least that many cells and
			// align needs one code per column.
			for (int i = 0; i < tmp.length; i++) {
				maxLen[i] = getMaxLength(msgList, i);
				totLen += maxLen[i];
			}

			// c is the 1-based column where the title starts. With totLen 20 and a 10-character
			// title, c=5: four "=", the title, then six "=", for 20 in total. A title as wide as
			// the table starts at column 1.
			int c = Math.max((totLen - title.length()) / 2, 1);
			int x = c;

			for (int i = 0; i < totLen; i++) {
				dash1 += "=";
				dash2 += "-";

				if (i + 1 < c) message += "=";
				if (i > x) message += "=";

				if (i + 1 == c) {
					message += title;
					x = i + title.length() -1;
				}
			}

			outMsgList.add(message);

			message = "";

			for (int i = 0; i < msgList.size(); i++) {
				String[] msg = msgList.get(i);
				for (int j = 0; j < msg.length; j++) {

					// Columns coded "R" go through Util.lpadString with a trailing space, others
					// through Util.rpadString with a leading space, both to the column width.
					if (align[j].equals("R")) {
						message += Util.lpadString(msg[j] + " ", maxLen[j]);
					} else {
						message += Util.rpadString(" " + msg[j], maxLen[j]);
					}
				}
				outMsgList.add(message);

				// The dash rule follows the header row only.
				if (i == 0) {
					outMsgList.add(dash2);
				}
				message = "";
			}
			outMsgList.add(dash1);
		}

		return outMsgList;

	}

	public static List<String> errorMessage(String title, String type, String msg) {
		List<String> msgList = new ArrayList<String>();
		msgList.add(msg);

		return msgList;
	}

	public static List<String> privilegeMessage(List<String[]> msgList) {
		msgList.add(0, new String[] { "Num", "Required Privilege", "Used API", "Line", "File" });

		return getMessage(msgList, TITLE_PC, new String[] { "R", "L", "L", "R", "L" });
	}

	public static List<String> unusedPrivilegeMessage(List<String[]> msgList) {
		msgList.add(0, new String[] { "Num", "Unused Privilege" });

		return getMessage(msgList, TITLE_UPC, new String[] { "R", "L" });
	}

	public static List<String> apiMessage(List<String[]> msgList, String TITLE) {
		msgList.add(0, new String[] { "Num", "API Version", "Used API", "Line", "File" });

		return getMessage(msgList, TITLE, new String[] { "R", "L", "L", "R", "L" });
	}

	public static List<String> sensorMessage(List<String[]> msgList) {
		msgList.add(0, new String[] { "Num", "Sensor", "Used API", "Line", "File" });

		return getMessage(msgList, TITLE_SAC, new String[] { "R", "L", "L", "R", "L" });
	}
}
