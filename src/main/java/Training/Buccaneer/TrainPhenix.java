/*
 * Evaluates chain selections of an existing fragment model, given as args[6], against the
 * deposited PDB and a required reference model in args[5], instead of running the tool to build
 * fragments. The keyword setup matches the MR case, including the semet keyword taken from the
 * JSON file. find and grow are added and then removed with no run in between, so the tool carries
 * the base keywords plus -pdbin into the GA. BuccaneerTrainingProblem receives the tool, the
 * args[6] file, the deposited PDB and the reference model, and ParallelGA searches one 0/1 group
 * per chain of args[6]. When the first solution's first objective is negative, the selected chains
 * go to Subfragments and a join run writes buccaneer.pdb, which is copied into Model.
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

public class TrainPhenix {

	public static void main(String[] args)
			throws IOException, StructureException, IllegalAccessException, IllegalArgumentException,
			InvocationTargetException, ParserConfigurationException, TransformerException, ParseException {

		// Indexes 0 to 4 are read here, args[5] is the reference model and args[6] the fragment
		// file; missing arguments throw ArrayIndexOutOfBoundsException unless the model check
		// below exits first.
		String mtz = args[0];
		String seq = args[1];
		String pdbinmr = args[2];
		String DepositedPDB = args[3];
		String Json = args[4];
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
				new Parameter("-pdbin-mr", pdbinmr, Parameter.ParameterType.Compulsory, Parameter.ValueType.File,
						false));
		keywords.addElement(
				new Parameter("-colin-fo", "FP,SIGFP", Parameter.ParameterType.Compulsory, Parameter.ValueType.String,
						false));
		keywords.addElement(new Parameter("-colin-hl", "model.HLA,model.HLB,model.HLC,model.HLD",
				Parameter.ParameterType.Compulsory, Parameter.ValueType.String, false));
		keywords.addElement(new Parameter("-colin-free", "FREE", Parameter.ParameterType.Compulsory,
				Parameter.ValueType.String, false));
		keywords.addElement(new Parameter("-cycles", "1", Parameter.ParameterType.Compulsory,
				Parameter.ValueType.Number, 5, 25, false));

		keywords.addElement(new Parameter("-buccaneer-anisotropy-correction", "", Parameter.ParameterType.Compulsory,
				Parameter.ValueType.String, false));
		keywords.addElement(new Parameter("-buccaneer-fast", "", Parameter.ParameterType.Compulsory,
				Parameter.ValueType.String, false));
		keywords.addElement(new Parameter("-refmac-mlhl", "false", Parameter.ParameterType.Compulsory,
				Parameter.ValueType.String, false));
		keywords.addElement(new Parameter("-buccaneer-keyword", "mr-model-seed", Parameter.ParameterType.Compulsory,
				Parameter.ValueType.String, false));

		keywords.addElement(new Parameter("-buccaneer-keyword", "1", "cycles", Parameter.ParameterType.Compulsory,
				Parameter.ValueType.String, false));

		// Only the exact string true adds the semet keyword. A missing key throws
		// NullPointerException and a non-string value throws ClassCastException.
		if (((String) new JSONReader().JSONToHashMap(Json).get("semet")).equals("true")) {
			keywords.addElement(new Parameter("-buccaneer-build-semet", "", Parameter.ParameterType.Compulsory,
					Parameter.ValueType.String, false));
		}

		// No run follows this call; in main, the tool is run only at the final stage.
		tool.SetKeywords(keywords);
	
		// The program exits with status -1 when no file exists at the args[5] path, before
		// anything is copied.
		File BuccaneerModel = new File(ModelToEveAgainst);
		if (!BuccaneerModel.exists()) {
			System.out.println("Model  not found ");
			System.exit(-1);
		}
		
		tool.SetName("Buccaneer" + new File(mtz).getName());

		keywords.addElement(new Parameter("-buccaneer-keyword", "find", Parameter.ParameterType.Compulsory,
				Parameter.ValueType.String, false));
		keywords.addElement(new Parameter("-buccaneer-keyword", "grow", Parameter.ParameterType.Compulsory,
				Parameter.ValueType.String, false));

		tool.SetKeywords(keywords);
		new Folder().CreateFolder("Fragments");
		// The args[6] file is copied into Fragments under the -pdbin-mr file name, e.g. /in/mr.pdb
		// gives Fragments/mr.pdb.
		FileUtils.copyFile(new File(args[6]), new File(
				"Fragments/" + new File(tool.GetKeywordByName("-pdbin-mr").get(0).GetValue()).getName()));
		// Removes the find and grow keywords added just above, so neither is set for GA
		// evaluations or the final run.
		tool.GetKeywords().remove(tool.GetKeywordByValue("find").get(0));
		tool.GetKeywords().remove(tool.GetKeywordByValue("grow").get(0));

	
		Structure structure2 = StructureIO.getStructure("file://" + new File(args[6]).getAbsolutePath());

		OptionsSet os = new OptionsSet();
		// One ItemGroup with options 0 and 1 per chain of the args[6] structure, e.g. four chains
		// give four groups and 2^4 = 16 possible 0/1 patterns.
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
		AlgorithmParameters.MaxEvaluations = 1000;
		AlgorithmParameters.PopulationSize = 50;

		File deposited = new File(DepositedPDB);

		ParallelGA EA = new ParallelGA(
				new BuccaneerTrainingProblem(tool, new File(args[6]), deposited, BuccaneerModel));
		List<IntegerSolution> sol = EA.Run();
		
		tool.Report(sol.get(0));
		// The final stage runs only when the first solution's first objective is negative;
		// otherwise only the Fragments copy is written.
		if (sol.get(0).getObjective(0) < 0) {
			new Folder().CreateFolder("Subfragments");
			new Folder().CreateFolder("Model");
			// The selection is read from -pdbin and passed to SubFrg before the SetValue below
			// overwrites it with a path.
			tool.SetParametersValueBasedOnOptimizationAlgorithm(sol.get(0));
			System.out.println(
					"sols " + tool.GetKeywordByName("-pdbin").get(0).GetValue());
			System.out.println("build.pdb " + new File(args[6]).getAbsolutePath());

			SubFragments SubFrg = new SubFragments();
			// Receives the args[6] file, the selection, the Subfragments folder and the deposited
			// file name; the path later given to -pdbin is Subfragments/<deposited name>.
			SubFrg.SubFrg(new File(args[6]),
					tool.GetKeywordByName("-pdbin").get(0).GetValue(),
					"Subfragments", new File(DepositedPDB).getName());

			// change the fragments files to selected subfragment
			structure2 = StructureIO.getStructure(
					"file://" + new File("Subfragments/" + new File(DepositedPDB).getName()).getAbsolutePath());

	
			// join is appended and -pdbin is switched to the subfragment path for the final run.
			tool.GetKeywords().add(new Parameter("-buccaneer-keyword", "join", Parameter.ParameterType.Compulsory,
					Parameter.ValueType.String, false));
			tool.GetKeywordByName("-pdbin").get(0)
					.SetValue(new File(new File("Subfragments/" + new File(DepositedPDB).getName()).getAbsolutePath())
							.getAbsolutePath());

			tool.SetName("Final" + new File(mtz).getName());
			// The only tool.Run call in main; indexing [0] on the search result throws if no
			// buccaneer.pdb is produced.
			tool.Run();
			Output outfinal = new Output(tool);
			System.out.println(outfinal.FilesByNameRecursively("buccaneer.pdb")[0].getAbsolutePath());

			// The final model is saved under the -pdbin-mr file name, the same name as the
			// Fragments copy.
			FileUtils.copyFile(outfinal.FilesByNameRecursively("buccaneer.pdb")[0],
					new File("Model/" + new File(tool.GetKeywordByName("-pdbin-mr").get(0).GetValue())
							.getName()));

		}
	}
}
