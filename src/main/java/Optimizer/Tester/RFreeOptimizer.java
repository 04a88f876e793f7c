/*
 * Describes one Buccaneer pipeline run as an ordered keyword list and applies settings from
 * config.properties. It then runs a single-objective parallel GA over FitnessFunctionsProblemRFree
 * built on that tool and reports the first solution the run returns. The six FitnessFunction
 * weights are the only entries here whose last argument is true.
 */
package Optimizer.Tester;

import Optimizer.Algorithms.Genetic.SingleObjective.ParallelGA;
import Optimizer.Parameter.Parameter;
import Optimizer.Parameter.Parameter.ParameterType;
import Optimizer.Parameter.Parameter.ValueType;
import Optimizer.Properties.PropertiesReader;
import Optimizer.Properties.PropertiesSetter;
import Optimizer.Tool.Tool;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

public class RFreeOptimizer {
	public static void main(String[] args) throws IOException, ParserConfigurationException, TransformerException,
			IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchFieldException,
			SecurityException, InstantiationException {
		Tool Bucc = new Tool("Bucc");
		Vector<Parameter> keywords = new Vector<Parameter>();
		// The vector keeps the addElement order, so the interpreter and the pipeline script come
		// first, followed by the input files for the same dataset.
		keywords.addElement(new Parameter("python",
				"/users/devuser/scratch/BuccaneerDev/7.0.066/ccp4-7.0/share/python/CCP4Dispatchers/buccaneer_pipeline.py",
				ParameterType.Compulsory, ValueType.File, false));
		keywords.addElement(new Parameter("-mtzin",
				"/users/devuser/scratch/BuccaneerDev/Dataset/DatasetTesting/1o6a-3.2-parrot-noncs.mtz",
				ParameterType.Compulsory, ValueType.File, false));
		keywords.addElement(new Parameter("-seqin",
				"/users/devuser/scratch/BuccaneerDev/Dataset/DatasetTesting/1o6a-3.2-parrot-noncs.fasta",
				ParameterType.Compulsory, ValueType.File, false));
		keywords.addElement(new Parameter("-colin-fo", "FP,SIGFP", ParameterType.Compulsory, ValueType.String, false));
		keywords.addElement(new Parameter("-colin-hl", "parrot.ABCD.A,parrot.ABCD.B,parrot.ABCD.C,parrot.ABCD.D",
				ParameterType.Compulsory, ValueType.String, false));
		// Equal bounds of 1 and 1 hold cycles at one.
		keywords.addElement(new Parameter("-cycles", "1", ParameterType.Compulsory, ValueType.Number,1,1,false));

		// The keyword name "-buccaneer-keyword" repeats across many entries, so the entries are
		// told apart by their value and third argument, not by name.
		keywords.addElement(new Parameter("-buccaneer-keyword", "GAForFragmentsSelection", ParameterType.Compulsory,
				ValueType.String, false));

		// Default 100 with both bounds 100, as in the Tester entry point.
		keywords.addElement(new Parameter("-buccaneer-keyword", "100", "GAEvaluations", ParameterType.Compulsory,
				ValueType.Number, 100, 100,false));
		// The population size is held at 20 by equal bounds, in the same way as the evaluations.
		keywords.addElement(new Parameter("-buccaneer-keyword", "20", "GAPopulationSize", ParameterType.Compulsory,
				ValueType.Number, 20, 20,false));


		// Each of the six weights can range from 0 to 6.
		keywords.addElement(new Parameter("-buccaneer-keyword", "ResiduesUniquely", "FitnessFunction",
				ParameterType.Compulsory, ValueType.Number, 0, 6,true));
		keywords.addElement(new Parameter("-buccaneer-keyword", "ResiduesSequenced", "FitnessFunction",
				ParameterType.Compulsory, ValueType.Number, 0, 6,true));
		keywords.addElement(new Parameter("-buccaneer-keyword", "LongerFragments", "FitnessFunction",
				ParameterType.Compulsory, ValueType.Number, 0, 6,true));
		keywords.addElement(new Parameter("-buccaneer-keyword", "NumberOfChains", "FitnessFunction",
				ParameterType.Compulsory, ValueType.Number, 0, 6,true));
		keywords.addElement(new Parameter("-buccaneer-keyword", "NumberOfFragments", "FitnessFunction",
				ParameterType.Compulsory, ValueType.Number, 0, 6,true));
		keywords.addElement(new Parameter("-buccaneer-keyword", "NumberOfResidues", "FitnessFunction",
				ParameterType.Compulsory, ValueType.Number, 0, 6,true));

		// Default "0", given the File value type and false as its last argument.
		keywords.addElement(new Parameter("-buccaneer-keyword", "0", "FitnessFunctionInMathExp",
				ParameterType.Compulsory, ValueType.File, false));

		Bucc.SetKeywords(keywords);

		// The properties are read and applied before ParallelGA is constructed, so anything
		// PropertiesSetter sets is in place when the algorithm is built.
		HashMap<String, String> properties = new PropertiesReader().Read("config.properties");
		new PropertiesSetter().Set(properties);
		ParallelGA EA = new ParallelGA(new FitnessFunctionsProblemRFree(Bucc));
		// Only the first element of what Run returns is reported.
		Bucc.Report(EA.Run().get(0));
	}
}
