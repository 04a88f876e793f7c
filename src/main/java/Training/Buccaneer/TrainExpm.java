/*
 * Runs a Tool configured as buccaneer_pipeline twice on an MTZ and a sequence file, then uses a
 * parallel genetic algorithm to choose which chains of the resulting build.pdb to keep. The first
 * run yields buccaneer.pdb, which becomes the reference model unless a sixth argument names
 * another file. The second run adds find and grow, and its build.pdb is copied into Fragments.
 * After find and grow are removed, a -pdbin option holding one 0/1 group per chain is added, and
 * BuccaneerTrainingProblemExpm scores selections against the deposited PDB. One Tool and its
 * keyword list are shared by every stage, so each run sees what earlier stages added or removed.
 */
package Training.Buccaneer;

import Optimizer.Algorithms.Genetic.SingleObjective.ParallelGA;
import Optimizer.Parameter.AlgorithmParameters;
import Optimizer.Parameter.Parameter;
import Optimizer.Parameter.Type.ItemGroup;
import Optimizer.Parameter.Type.OptionsSet;
import Optimizer.Tool.Output.Output;
import Optimizer.Tool.Tool;
import Optimizer.Util.Folder;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.apache.commons.io.FileUtils;
import org.biojava.nbio.structure.Structure;
import org.biojava.nbio.structure.StructureException;
import org.biojava.nbio.structure.StructureIO;
import org.json.simple.parser.ParseException;
import org.uma.jmetal.solution.IntegerSolution;

public class TrainExpm {

	public static void main(String[] args)
			throws IOException, StructureException, IllegalAccessException, IllegalArgumentException,
			InvocationTargetException, ParserConfigurationException, TransformerException, ParseException {

		// Indexes 0 to 4 are required and index 5 is optional; with fewer than five arguments
		// these reads throw ArrayIndexOutOfBoundsException.
		String mtz = args[0];
		String seq = args[1];
		String pdbinmr = args[2];
		String DepositedPDB = args[3];
		String Json = args[4];
		// Stays empty unless a sixth argument exists, and the blank check below treats empty or
		// whitespace as no override.
		String ModelToEveAgainst = "";
		if (args.length > 5)
			ModelToEveAgainst = args[5];

		Tool tool = new Tool("BuccaneerModel" + new File(mtz).getName());
		Vector<Parameter> keywords = new Vector<>();

		keywords.addElement(new Parameter("buccaneer_pipeline", "", Parameter.ParameterType.Compulsory,
				Parameter.ValueType.File, false));
		keywords.addElement(new Parameter("-mtzin", mtz, Parameter.ParameterType.Compulsory, Parameter.ValueType.File,
				false));
		keywords.addElement(new Parameter("-seqin", seq, Parameter.ParameterType.Compulsory, Parameter.ValueType.File,
				false));
		keywords.addElement(
				new Parameter("-colin-fo", "FP,SIGFP", Parameter.ParameterType.Compulsory, Parameter.ValueType.String,
						false));
		keywords.addElement(new Parameter("-colin-hl", "parrot.ABCD.A,parrot.ABCD.B,parrot.ABCD.C,parrot.ABCD.D",
				Parameter.ParameterType.Compulsory, Parameter.ValueType.String, false));
		keywords.addElement(new Parameter("-colin-free", "FreeR_flag", Parameter.ParameterType.Compulsory,
				Parameter.ValueType.String, false));
		keywords.addElement(new Parameter("-cycles", "1", Parameter.ParameterType.Compulsory,
				Parameter.ValueType.Number, 5, 25, false));

		keywords.addElement(new Parameter("-buccaneer-anisotropy-correction", "", Parameter.ParameterType.Compulsory,
				Parameter.ValueType.String, false));
		keywords.addElement(new Parameter("-buccaneer-fast", "", Parameter.ParameterType.Compulsory,
				Parameter.ValueType.String, false));
		keywords.addElement(new Parameter("-buccaneer-keyword", "1", "cycles", Parameter.ParameterType.Compulsory,
				Parameter.ValueType.String, false));
		
		tool.SetKeywords(keywords);
		// First run, before find and grow are added; indexing [0] on the search result throws if
		// no buccaneer.pdb was produced.
		tool.Run();
		Output outBuccaneerModel = new Output(tool);
		File BuccaneerModel = outBuccaneerModel.FilesByNameRecursively("buccaneer.pdb")[0];
		
		// A non-blank sixth argument replaces the first run's model as the reference given to the
		// training problem, and the program exits with status -1 before the second run if that
		// path does not exist.
		if (ModelToEveAgainst.trim().length() != 0) {
			// the user gave a PDB structure to evaluate the tool against
			BuccaneerModel = new File(ModelToEveAgainst);
			System.out.println("We will use this model to evaluate against  " + BuccaneerModel.getAbsolutePath());
			if (!BuccaneerModel.exists()) {
				System.out.println("Model  not found ");
				System.exit(-1);
			}
		}
	 
		// The renamed tool gets the same keyword vector plus find and grow for the second run.
		tool.SetName("Buccaneer" + new File(mtz).getName());

		keywords.addElement(new Parameter("-buccaneer-keyword", "find", Parameter.ParameterType.Compulsory,
				Parameter.ValueType.String, false));
		keywords.addElement(new Parameter("-buccaneer-keyword", "grow", Parameter.ParameterType.Compulsory,
				Parameter.ValueType.String, false));

		tool.SetKeywords(keywords);
		tool.Run();
		Output out = new Output(tool);

		System.out.println(out.FilesByNameRecursively("build.pdb")[0].getAbsolutePath());
		out.SaveLog();
		new Folder().CreateFolder("Fragments");
		// The fragment copy takes the deposited PDB's file name, e.g. a deposited path
		// /data/1abc.pdb gives Fragments/1abc.pdb.
		FileUtils.copyFile(out.FilesByNameRecursively("build.pdb")[0],
				new File("Fragments/" + new File(DepositedPDB).getName()));
	
		// Removes the first keyword whose value is find, then grow, so later evaluations and the
		// final run use the first run's keywords plus what is added below.
		tool.GetKeywords().remove(tool.GetKeywordByValue("find").get(0));
		tool.GetKeywords().remove(tool.GetKeywordByValue("grow").get(0));


		Structure structure2 = StructureIO.getStructure("file://" + out.FilesByNameRecursively("build.pdb")[0].getAbsolutePath());

		OptionsSet os = new OptionsSet();
		// One ItemGroup with options 0 and 1 per chain, e.g. a three-chain build.pdb gives three
		// groups and 2^3 = 8 possible 0/1 patterns.
		for (int i = 0; i < structure2.getChains().size(); i++) {
			ItemGroup i1 = new ItemGroup();
			i1.add("0");
			i1.add("1");
			os.add(i1);
		}

		Parameter pdbin = new Parameter("-pdbin", "", Parameter.ParameterType.Compulsory,
				Parameter.ValueType.SetOfOptions, os, true, true);
		tool.GetKeywords().add(pdbin);

		// Static GA settings, assigned before ParallelGA is constructed.
		AlgorithmParameters.MaxEvaluations = 10000;
		AlgorithmParameters.PopulationSize = 50;

		File deposited = new File(DepositedPDB);

		// Start Running the Genetic Algorithm
		ParallelGA EA = new ParallelGA(new BuccaneerTrainingProblemExpm(tool,out.FilesByNameRecursively("build.pdb")[0], deposited,BuccaneerModel));
		// Only the first solution in the returned list is reported and used; an empty list would
		// throw on get(0).
		List<IntegerSolution> sol = EA.Run();
	
		tool.Report(sol.get(0));
		// The final stage runs only when that solution's first objective is negative; otherwise
		// the program ends after writing the log and the Fragments copy.
		if (sol.get(0).getObjective(0) < 0) {
			new Folder().CreateFolder("Subfragments");
			new Folder().CreateFolder("Model");
			// Writes the solution into -pdbin, whose value is read here and passed to SubFrg as
			// the chain selection; it must be read before the SetValue below overwrites it with a
			// path.
			tool.SetParametersValueBasedOnOptimizationAlgorithm(sol.get(0));
			System.out.println(
					"sols " + tool.GetKeywordByName("-pdbin").get(0).GetValue());
			System.out.println("build.pdb " + out.FilesByNameRecursively("build.pdb")[0].getAbsolutePath());

			SubFragments SubFrg = new SubFragments();
			// Receives build.pdb, the selection string, the Subfragments folder and the deposited
			// file name; the path later passed to -pdbin is Subfragments/<deposited name>.
			SubFrg.SubFrg(out.FilesByNameRecursively("build.pdb")[0],
					tool.GetKeywordByName("-pdbin").get(0).GetValue(),
					"Subfragments", new File(DepositedPDB).getName());
			structure2 = StructureIO.getStructure(
					"file://" + new File("Subfragments/" + new File(DepositedPDB).getName()).getAbsolutePath());

		
			// With join appended and -pdbin set to the subfragment file, the final run gets that
			// file instead of a selection string.
			tool.GetKeywords().add(new Parameter("-buccaneer-keyword", "join", Parameter.ParameterType.Compulsory,
					Parameter.ValueType.String, false));
			tool.GetKeywordByName("-pdbin").get(0)
					.SetValue(new File(new File("Subfragments/" + new File(DepositedPDB).getName()).getAbsolutePath())
							.getAbsolutePath());

			tool.SetName("Final" + new File(mtz).getName());
			tool.Run();
			Output outfinal = new Output(tool);
			System.out.println(outfinal.FilesByNameRecursively("buccaneer.pdb")[0].getAbsolutePath());

			// The final model lands in Model under the deposited file name, matching the Fragments
			// copy.
			FileUtils.copyFile(outfinal.FilesByNameRecursively("buccaneer.pdb")[0],
					new File("Model/" + new File(DepositedPDB).getName()));
		}
	}
}
