/*
 * Runs the external castat program once on two fixed structure files and prints its log.
 */
package Optimizer.Tester;

import Optimizer.Parameter.Parameter;
import Optimizer.Parameter.Parameter.ParameterType;
import Optimizer.Parameter.Parameter.ValueType;
import Optimizer.Tool.Tool;

import java.io.IOException;
import java.util.Vector;

public class testcastat {
	public static void main(String[] args) throws IOException{
		
		Tool castat = new Tool("castat");
		Vector<Parameter> keywords /*permanent keywords*/ = new Vector<Parameter>();
		// The executable path is the keyword name with an empty value. The two structure files
		// below are values with empty names.
		keywords.addElement(new Parameter(
				"/Users/devuser/eclipse-workspaceC++Ph/castat2/Debug/castat2",
				"",
				ParameterType.Compulsory,
				ValueType.File,
				false));
		keywords.addElement(new Parameter(
				"",
				"/Volumes/PhDHardDrive/jcsg1200/noncsWithMissingCasesFasta/1o6a-4.0-parrot-noncs.pdb",
				ParameterType.Compulsory,
				ValueType.File,
				false));
		keywords.addElement(new Parameter(
				"",
				"/Volumes/PhDHardDrive/jcsg1200/noncsWithMissingCasesFasta/2nwv-4.0-parrot-noncs.pdb",
				ParameterType.Compulsory,
				ValueType.File,
				false));
		castat.SetKeywords(keywords);
		castat.Run();
		System.out.println(castat.GetLog());
	}

}
