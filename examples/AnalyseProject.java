/*
 * Runs every analysis entry point once on an SDK folder and a built app, given as the two program
 * arguments, and prints each table and return code. Rule files come from the SDK's Tools/sbuild
 * folder, the manifest and the written reports sit in the app's Info folder, and the preprocessed
 * sources are read from Target-Release.
 */
import com.dalrinex.bada.ConsoleFProgressMonitor;
import com.dalrinex.bada.FAPIAnalysis;

import java.io.File;
import java.util.List;

/**
 * Does the IDE's part after a build: runs the analysis calls on a built app and prints what they
 * return. The reports go into the app's Info folder, under the names that FSigning signs.
 *
 * java -cp "target/classes:target/dependency/*" examples/AnalyseProject.java SDK APP
 */
public class AnalyseProject {

	private static void print(List<String> lines) {
		for (String line : lines) {
			System.out.println(line);
		}
	}

	public static void main(String[] args) throws Exception {
		String sdk = args[0];
		String app = args[1];
		String sbuild = sdk + File.separator + "Tools" + File.separator + "sbuild" + File.separator;
		String info = app + File.separator + "Info" + File.separator;
		String manifest = info + "manifest.xml";
		String work = app + File.separator + "Target-Release";

		ConsoleFProgressMonitor monitor = new ConsoleFProgressMonitor();
		// Progress messages go to standard output as well.
		monitor.setExternalMonitor(System.out);

		// The tests expect 0 when all seven reports are written, -1 for a missing working folder,
		// -2 for an unsupported manifest API version and -3 for a missing API list.
		int ret = FAPIAnalysis.FAnalysisAPI(sdk, monitor, "WeatherMap", manifest,
				sbuild + "functions_func.xml", sbuild + "privgroup.xml", work,
				info + "non-priv.xml", info + "non-open.xml", info + "external.xml",
				sbuild + "bada_vulnerable_function_list.xml", sbuild + "bada_string_list.xml",
				sbuild + "bada_target_function_list.xml",
				info + "vulnerable_string.xml", info + "suspicious_call.xml",
				info + "vulnerable_api.xml", info + "unused-priv.xml");
		System.out.println("FAnalysisAPI: " + ret);

		print(FAPIAnalysis.FPrivilegeAnlaysis(sdk, "WeatherMap", manifest, sbuild + "privgroup.xml", work));
		print(FAPIAnalysis.FAnalysisVersionCheck(sdk, manifest, work));
		print(FAPIAnalysis.FAnalysisCompatibilityCheck(sdk, manifest, work));
		print(FAPIAnalysis.FAnalysisInternalCheck(sdk, manifest, work));
		// This overload returns the table; the three-argument one below writes sensor_call.xml
		// instead and returns whether it did.
		print(FAPIAnalysis.FAnalysisSensorCheck(sdk, work));
		System.out.println("sensor report written: "
				+ FAPIAnalysis.FAnalysisSensorCheck(sdk, work, info + "sensor_call.xml"));

		// Writes the FirstLaunch and EveryLaunch flags and the app name into application.xml.
		FAPIAnalysis.FAnalysisApiPrivilegeCheck(sdk, manifest, app + File.separator + "application.xml", work);
		System.out.println("consent notice updated: " + app + File.separator + "application.xml");
	}
}
