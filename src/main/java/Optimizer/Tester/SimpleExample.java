/*
 * Describes a command that runs a jar with three numeric arguments and a set of 98 two-way
 * options, then prints how many parameters need optimizing and the individual's length. It caps
 * evaluations at 100, runs parallel NSGA-II over SimpleExampleProblem, prints the first solution's
 * variables joined together and reports that solution.
 */
package Optimizer.Tester;

import Optimizer.Algorithms.Genetic.MultiObjective.ParallelNSGAII;
import Optimizer.Example.SimpleExampleProblem;
import Optimizer.Parameter.AlgorithmParameters;
import Optimizer.Parameter.Parameter;
import Optimizer.Parameter.Parameter.ParameterType;
import Optimizer.Parameter.Parameter.ValueType;
import Optimizer.Parameter.Type.ItemGroup;
import Optimizer.Parameter.Type.OptionsSet;
import Optimizer.Tool.Tool;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.uma.jmetal.solution.IntegerSolution;

public class SimpleExample {
	public static void main(String[] args) throws IOException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, ParserConfigurationException, TransformerException {
		Tool SE = new Tool("SimpleExample");
		Vector<Parameter> keywords = new Vector<Parameter>();
		keywords.addElement(new Parameter("java", "-jar", ParameterType.Compulsory,ValueType.File,false));
		// The jar path is given as the name, with an empty value.
		keywords.addElement(new Parameter("/Users/devuser/Downloads/SimpleExample.jar", "", ParameterType.Compulsory,ValueType.File,false));
		// These three entries have an empty name, so only their values, each ranging from 0 to
		// 100, tell them apart.
		keywords.addElement(new Parameter("", "1", ParameterType.Compulsory,ValueType.Number,0,100,true));
		keywords.addElement(new Parameter("", "2", ParameterType.Compulsory,ValueType.Number,0,100,true));
		keywords.addElement(new Parameter("", "1", ParameterType.Compulsory,ValueType.Number,0,100,true));
		OptionsSet os = new OptionsSet();
		// Builds 98 groups, each holding the items "0" and "1".
		for(int i=0;i<98;i++){
			ItemGroup group = new ItemGroup();
			group.add("0");
			group.add("1");
			os.add(group);
		}
		keywords.addElement(new Parameter("", "2", ParameterType.Compulsory,ValueType.SetOfOptions,os,true,true));
		SE.SetKeywords(keywords);
		System.out.println(SE.GetNumberOfNeededOptimizeParameters());
		System.out.println(SE.GetLengthOfInd());
		System.out.println(SE.GetKeywords());

		// This static field is set before ParallelNSGAII is constructed.
		AlgorithmParameters.MaxEvaluations=100;
		ParallelNSGAII EA = new ParallelNSGAII(new SimpleExampleProblem(SE));
		List<IntegerSolution> sol=EA.Run();
		String sols="";
		for(int s=0;s<sol.get(0).getVariables().size();s++){
			// No separator is used, so the variables 3, 10 and 1 print as "3101", the same as 31,
			// 0 and 1.
			sols+=sol.get(0).getVariables().get(s);
		}
		System.out.println(sols);
		SE.Report(sol.get(0));
	}
}
