/*
 * Runs a Tool configured as buccaneer_pipeline with an MR model given as -pdbin-mr, reads an R
 * free value from the first run's log, then runs again with find and grow to get build.pdb. A
 * semet keyword is added only when the JSON file marks it. The chains of build.pdb become a -pdbin
 * option with one 0/1 group each, and a ParallelGA over BuccaneerTrainingProblemMRRfree chooses a
 * selection. It receives build.pdb, the deposited PDB and that R free value. When the first
 * solution's first objective is negative, the selected chains are written to Subfragments, a final
 * run with join is made, and its buccaneer.pdb is copied into Model. One Tool and its keyword list
 * carry state across all stages.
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

public class TrainMRRfree {

	public static void main(String[] args)
			throws IOException, StructureException, IllegalAccessException, IllegalArgumentException,
			InvocationTargetException, ParserConfigurationException, TransformerException, ParseException {

		// Indexes 0 to 4 are required; with fewer than five arguments these reads throw
		// ArrayIndexOutOfBoundsException.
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
		// The MR model path also names the copies in Fragments and Model, e.g. -pdbin-mr
		// /in/mr.pdb gives Fragments/mr.pdb and Model/mr.pdb.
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

		// Only the exact string true adds the semet keyword. A missing key makes equals throw
		// NullPointerException, and a non-string value makes the cast throw ClassCastException.
		if (((String) new JSONReader().JSONToHashMap(Json).get("semet")).equals("true")) {
			keywords.addElement(new Parameter("-buccaneer-build-semet", "", Parameter.ParameterType.Compulsory,
					Parameter.ValueType.String, false));
		}

		tool.SetKeywords(keywords);
		// First run, before find and grow are added; its log supplies the R free value passed to
		// the training problem.
		tool.Run();
		String log = tool.GetLog();
		// Takes the text after the first occurrence of R free, keeps its first line, and parses
		// the token after that line's last space, e.g. R free   0.4321 gives 0.4321. A log without
		// R free throws ArrayIndexOutOfBoundsException, and a trailing space leaves an empty token
		// that Double.valueOf rejects.
		double RfreeBucc = Double.valueOf(log.split("R free")[1].split("\n")[0]
				.substring(log.split("R free")[1].split("\n")[0].lastIndexOf(" ")).trim());

		tool.SetName("Buccaneer" + new File(mtz).getName());

		// find and grow are appended to the same vector, which is set again for the second run
		// whose build.pdb feeds the GA.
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
		FileUtils.copyFile(out.FilesByNameRecursively("build.pdb")[0], new File(
				"Fragments/" + new File(tool.GetKeywordByName("-pdbin-mr").get(0).GetValue()).getName()));
		// Drops the first find and the first grow keyword, so GA evaluations and the final run use
		// the first run's keywords plus -pdbin and join.
		tool.GetKeywords().remove(tool.GetKeywordByValue("find").get(0));
		tool.GetKeywords().remove(tool.GetKeywordByValue("grow").get(0));

	
		Structure structure2 = StructureIO.getStructure("file://" + out.FilesByNameRecursively("build.pdb")[0].getAbsolutePath());

		OptionsSet os = new OptionsSet();
		// One ItemGroup with options 0 and 1 per chain, e.g. two chains give two groups and 2^2 =
		// 4 possible 0/1 patterns.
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

		// Start Running the Genetic Algorithm
		tool.ClearLog();
		// R free was parsed before the log was cleared on the line above, so those two steps
		// cannot be swapped.
		ParallelGA EA = new ParallelGA(new BuccaneerTrainingProblemMRRfree(tool,
				out.FilesByNameRecursively("build.pdb")[0], deposited, RfreeBucc));
		List<IntegerSolution> sol = EA.Run();
	
		tool.Report(sol.get(0));
		// The final stage runs only when the first solution's first objective is negative;
		// otherwise only the log and the Fragments copy exist.
		if (sol.get(0).getObjective(0) < 0) {
			new Folder().CreateFolder("Subfragments");
			new Folder().CreateFolder("Model");
			// The selection is read from -pdbin and handed to SubFrg before the SetValue below
			// replaces it with a file path.
			tool.SetParametersValueBasedOnOptimizationAlgorithm(sol.get(0));
			System.out.println(
					"sols " + tool.GetKeywordByName("-pdbin").get(0).GetValue());
			System.out.println("build.pdb " + out.FilesByNameRecursively("build.pdb")[0].getAbsolutePath());

			SubFragments SubFrg = new SubFragments();
			// Receives build.pdb, the selection, the Subfragments folder and the deposited file
			// name; the path later given to -pdbin is Subfragments/<deposited name>.
			SubFrg.SubFrg(out.FilesByNameRecursively("build.pdb")[0],
					tool.GetKeywordByName("-pdbin").get(0).GetValue(),
					"Subfragments", new File(DepositedPDB).getName());
			structure2 = StructureIO.getStructure(
					"file://" + new File("Subfragments/" + new File(DepositedPDB).getName()).getAbsolutePath());

		
			// join is appended and -pdbin now holds the subfragment path, so the final run gets
			// that file instead of a selection string.
			tool.GetKeywords().add(new Parameter("-buccaneer-keyword", "join", Parameter.ParameterType.Compulsory,
					Parameter.ValueType.String, false));
			tool.GetKeywordByName("-pdbin").get(0)
					.SetValue(new File(new File("Subfragments/" + new File(DepositedPDB).getName()).getAbsolutePath())
							.getAbsolutePath());

			tool.SetName("Final" + new File(mtz).getName());
			tool.Run();
			Output outfinal = new Output(tool);
			System.out.println(outfinal.FilesByNameRecursively("buccaneer.pdb")[0].getAbsolutePath());

			// The final copy uses the MR model's file name, while the subfragment file uses the
			// deposited PDB's name.
			FileUtils.copyFile(outfinal.FilesByNameRecursively("buccaneer.pdb")[0],
					new File("Model/" + new File(tool.GetKeywordByName("-pdbin-mr").get(0).GetValue())
							.getName()));

		}
	}
}
