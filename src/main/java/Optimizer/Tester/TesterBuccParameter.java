/*
 * Runs a single-objective parallel genetic search over the settings of a Tool named "Bucc". A
 * vector of Parameter objects holds the pipeline script, the input reflection and sequence files,
 * the column labels and the tunable options. That vector is set on the tool. The tool is then
 * wrapped in a BuccParametersProblem, which ParallelGA evaluates. The same tool object later
 * reports the run's result.
 */
package Optimizer.Tester;

import Optimizer.Algorithms.Genetic.SingleObjective.ParallelGA;
import Optimizer.Parameter.Parameter;
import Optimizer.Parameter.Parameter.ParameterType;
import Optimizer.Parameter.Parameter.ValueType;
import Optimizer.Tool.Tool;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

public class TesterBuccParameter {

	
	public static void main(String[] args) throws IOException, ParserConfigurationException, TransformerException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		
		Tool Bucc = new Tool("Bucc");
    	Vector<Parameter> keywords = new Vector <Parameter>();
    	
    	// The pipeline script is given as the value of a keyword named "python", not as a keyword
    	// name.
    	keywords.addElement(new Parameter(
    			"python",
    			"/opt/apps/easybuild/software/chem/ccp4/7.0.066/ccp4-7.0/share/python/CCP4Dispatchers/buccaneer_pipeline.py",
    			ParameterType.Compulsory,
    			ValueType.File,
    			false));
    	keywords.addElement(new Parameter(
    			"-mtzin",
    			"/users/labuser/scratch/BuccaneerDev/Dataset/DatasetMini/1o6a-1.9-parrot-noncs.mtz",
    			ParameterType.Compulsory,
    			ValueType.File,
    			false));
    	keywords.addElement(new Parameter(
    			"-seqin",
    			"/users/labuser/scratch/BuccaneerDev/Dataset/DatasetMini/1o6a-1.9-parrot-noncs.fasta",
    			ParameterType.Compulsory,
    			ValueType.File,
    			false));
    	keywords.addElement(new Parameter(
    			"-colin-fo",
    			"FP,SIGFP",
    			ParameterType.Compulsory,
    			ValueType.String,
    			false));
    	keywords.addElement(new Parameter(
    			"-colin-hl",
    			"parrot.ABCD.A,parrot.ABCD.B,parrot.ABCD.C,parrot.ABCD.D",
    			ParameterType.Compulsory,
    			ValueType.String,
    			false));
    	keywords.addElement(new Parameter(
    			"-colin-free",
    			"FreeR_flag",
    			ParameterType.Optional,
    			ValueType.String,
    			true));
    	// This is the only keyword here built with two extra numbers, 5 and 25, beside its value
    	// "5".
    	keywords.addElement(new Parameter(
    			"-cycles",
    			"5",
    			ParameterType.Compulsory,
    			ValueType.Number,
    			5,
    			25,
    			true));
    	keywords.addElement(new Parameter(
    			"-buccaneer-keyword",
    			"model-filter",
    			ParameterType.Optional,
    			ValueType.String,
    			true));
    	// The value is the processor count at start-up, so an eight-core host gives "8". It is
    	// passed as a string with the extra argument "jobs". It is a second "-buccaneer-keyword"
    	// entry next to "model-filter", so keyword names may repeat in the list.
    	keywords.addElement(new Parameter(
    			"-buccaneer-keyword",
    			String.valueOf(Runtime.getRuntime().availableProcessors()),
    			"jobs",
    			ParameterType.Compulsory,
    			ValueType.String,
    			true));
    	Bucc.SetKeywords(keywords);
       ParallelGA EA = new ParallelGA(new BuccParametersProblem(Bucc));
      // Only the first solution is reported.
      Bucc.Report(EA.Run().get(0));

    }

}
