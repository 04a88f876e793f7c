/*
 * Trains a Buccaneer fragment selection with a genetic algorithm. A first pipeline run seeded from
 * the MR model is aligned to the deposited structure by csymmatch, which gives the reference
 * model; a sixth argument can replace it. A second run adds find and grow, and its build.pdb
 * becomes the fragment set. The GA then searches one on/off flag per chain of that set. If the
 * first returned solution has a negative objective, the picked chains are written out and joined
 * by a final run into Model/.
 */
package Training.Buccaneer;

import Optimizer.Algorithms.Genetic.SingleObjective.ParallelGA;
import Optimizer.Parameter.AlgorithmParameters;
import Optimizer.Parameter.Parameter;
import Optimizer.Parameter.Parameter.ParameterType;
import Optimizer.Parameter.Parameter.ValueType;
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

public class Train {

	public static void main(String[] args)
			throws IOException, StructureException, IllegalAccessException, IllegalArgumentException,
			InvocationTargetException, ParserConfigurationException, TransformerException, ParseException {

		// Arguments 0 to 4 are required, in this order; with fewer, indexing throws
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
		Vector<Parameter> keywords = new Vector<Parameter>();

		// The first keyword carries the program name with an empty value, the same pattern the
		// csymmatch tool uses with its binary path below.
		keywords.addElement(new Parameter("buccaneer_pipeline", "", ParameterType.Compulsory, ValueType.File, false));
		keywords.addElement(new Parameter("-mtzin", mtz, ParameterType.Compulsory, ValueType.File, false));
		keywords.addElement(new Parameter("-seqin", seq, ParameterType.Compulsory, ValueType.File, false));
		keywords.addElement(new Parameter("-pdbin-mr", pdbinmr, ParameterType.Compulsory, ValueType.File, false));

		keywords.addElement(new Parameter("-colin-fo", "FP,SIGFP", ParameterType.Compulsory, ValueType.String, false));
		keywords.addElement(new Parameter("-colin-hl", "model.HLA,model.HLB,model.HLC,model.HLD",
				ParameterType.Compulsory, ValueType.String, false));
		keywords.addElement(new Parameter("-colin-free", "FREE", ParameterType.Compulsory, ValueType.String, false));
		keywords.addElement(new Parameter("-cycles", "1", ParameterType.Compulsory, ValueType.Number, 5, 25, false));
		keywords.addElement(
				new Parameter("-buccaneer-anisotropy-correction", "", ParameterType.Compulsory, ValueType.String, false));
		keywords.addElement(new Parameter("-buccaneer-fast", "", ParameterType.Compulsory, ValueType.String, false));
		keywords.addElement(new Parameter("-refmac-mlhl", "false", ParameterType.Compulsory, ValueType.String, false));
		keywords.addElement(
				new Parameter("-buccaneer-keyword", "mr-model-seed", ParameterType.Compulsory, ValueType.String, false));
		keywords.addElement(
				new Parameter("-buccaneer-keyword", "1", "cycles", ParameterType.Compulsory, ValueType.String, false));

		// The JSON must contain a string value under "semet"; if the key is missing, the cast
		// gives null and equals throws NullPointerException.
		if (((String) new JSONReader().JSONToHashMap(Json).get("semet")).equals("true"))
			keywords.addElement(
					new Parameter("-buccaneer-build-semet", "", ParameterType.Compulsory, ValueType.String, false));
		tool.SetKeywords(keywords);

		// This first run uses the keywords built so far, with no find or grow; its buccaneer.pdb
		// feeds csymmatch.
		tool.Run();

		Output outBuccaneerModel = new Output(tool);

		Tool Csymmatch = new Tool("CsymmatchBuccaneerModel" + new File(mtz).getName());
		Vector<Parameter> keywordsCsymmatch = new Vector<Parameter>();

		// If CCP4 is not set, getenv returns null and the path becomes "null/bin/csymmatch".
		keywordsCsymmatch.addElement(
				new Parameter(System.getenv("CCP4") + "/bin/csymmatch", "", ParameterType.Compulsory, ValueType.File, false));
		keywordsCsymmatch.addElement(new Parameter("-pdbin-ref", DepositedPDB, ParameterType.Compulsory, ValueType.File, false));
		// Takes the first buccaneer.pdb found under the first run's output; if none is found,
		// indexing [0] throws.
		keywordsCsymmatch.addElement(new Parameter("-pdbin",
				outBuccaneerModel.FilesByNameRecursively("buccaneer.pdb")[0].getAbsolutePath(),
				ParameterType.Compulsory, ValueType.File, false));
		keywordsCsymmatch.addElement(new Parameter("-pdbout",
				new File(Csymmatch.GetWorkingPath() + "/csymmatch.pdb").getAbsolutePath(), ParameterType.Compulsory,
				ValueType.File, false));
		keywordsCsymmatch.addElement(
				new Parameter("-origin-hand-work", "", ParameterType.Compulsory, ValueType.File, false));
		Csymmatch.SetKeywords(keywordsCsymmatch);
		Csymmatch.SetNoWorkingPath(false);

		Csymmatch.Run();

		Output outCsymmatch = new Output(Csymmatch);
		File BuccaneerModel = outCsymmatch.FilesByNameRecursively("csymmatch.pdb")[0];

		// A blank or whitespace-only sixth argument keeps the csymmatch model; a path to a missing
		// file ends the program with status -1.
		if (ModelToEveAgainst.trim().length() != 0) {
			BuccaneerModel = new File(ModelToEveAgainst);
			System.out.println("We will use this model to evaluate against  " + BuccaneerModel.getAbsolutePath());
			if (!BuccaneerModel.exists()) {
				System.out.println("Model  not found ");
				System.exit(-1);

			}

		}

		tool.SetName("Buccaneer" + new File(mtz).getName());

		// This is the same vector the first run used, so the second run gets all the first run's
		// keywords plus find and grow.
		keywords.addElement(
				new Parameter("-buccaneer-keyword", "find", ParameterType.Compulsory, ValueType.String, false));
		keywords.addElement(
				new Parameter("-buccaneer-keyword", "grow", ParameterType.Compulsory, ValueType.String, false));

		tool.SetKeywords(keywords);

		tool.Run();

		Output out = new Output(tool);
		System.out.println(out.FilesByNameRecursively("build.pdb")[0].getAbsolutePath());

		out.SaveLog();
		// The fragments are copied to Fragments/ under the MR model's file name.
		new Folder().CreateFolder("Fragments");
		FileUtils.copyFile(out.FilesByNameRecursively("build.pdb")[0], new File(
				"Fragments/" + new File(tool.GetKeywordByName("-pdbin-mr").get(0).GetValue()).getName()));
		// Removing the first keywords whose value is find or grow leaves the GA evaluations and
		// the final run without them.
		tool.GetKeywords().remove(tool.GetKeywordByValue("find").get(0));
		tool.GetKeywords().remove(tool.GetKeywordByValue("grow").get(0));

		Structure multichain = StructureIO
				.getStructure("file://" + out.FilesByNameRecursively("build.pdb")[0].getAbsolutePath());
		OptionsSet os = new OptionsSet();

		// one on/off choice per chain of the built model
		for (int i = 0; i < multichain.getChains().size(); i++) {
			ItemGroup i1 = new ItemGroup();
			i1.add("0");
			i1.add("1");
			os.add(i1);

		}
		// Each GA solution fills this parameter with one flag per chain, in chain order, and
		// SubFrg reads it by index; with three chains and flags 1,0,1, chains 0 and 2 are kept.
		Parameter pdbin = new Parameter("-pdbin", "", ParameterType.Compulsory, ValueType.SetOfOptions, os, true, true);
		tool.GetKeywords().add(pdbin);

		// The evaluation budget and population size are set through static fields before the GA is
		// constructed.
		AlgorithmParameters.MaxEvaluations = 1000;
		AlgorithmParameters.PopulationSize = 50;
		File deposited = new File(DepositedPDB);

		// The problem gets the tool with the new -pdbin choice, the build.pdb fragments, the
		// deposited file and the reference model (the csymmatch output or the sixth argument).
		ParallelGA EA = new ParallelGA(new BuccaneerTrainingProblem(tool, out.FilesByNameRecursively("build.pdb")[0],
				deposited, BuccaneerModel));

		List<IntegerSolution> sol = EA.Run();

		tool.Report(sol.get(0));

		// Only a negative first objective leads to the final build; otherwise nothing is written
		// to Subfragments/ or Model/.
		if (sol.get(0).getObjective(0) < 0) {

			new Folder().CreateFolder("Subfragments");
			new Folder().CreateFolder("Model");
			// This restores the best flag string into -pdbin for SubFrg. The SetValue after join
			// then overwrites it with the subfragment file path.
			tool.SetParametersValueBasedOnOptimizationAlgorithm(sol.get(0));

			System.out.println("sols " + tool.GetKeywordByName("-pdbin").get(0).GetValue());
			System.out.println("build.pdb " + out.FilesByNameRecursively("build.pdb")[0].getAbsolutePath());
			// SubFrg writes Subfragments/<deposited file name>, which is the same path later set
			// as -pdbin for the final run.
			new SubFragments().SubFrg(out.FilesByNameRecursively("build.pdb")[0],
					tool.GetKeywordByName("-pdbin").get(0).GetValue(), "Subfragments", new File(DepositedPDB).getName());
			multichain = StructureIO
					.getStructure("file://" + new File("Subfragments/" + new File(DepositedPDB).getName())
							.getAbsolutePath());

			// join is added only for this final run.
			tool.GetKeywords().add(new Parameter("-buccaneer-keyword", "join", ParameterType.Compulsory,
					ValueType.String, false));
			tool.GetKeywordByName("-pdbin").get(0).SetValue(new File(new File(
					"Subfragments/" + new File(DepositedPDB).getName()).getAbsolutePath()).getAbsolutePath());

			tool.SetName("Final" + new File(mtz).getName());
			tool.Run();
			Output outfinal = new Output(tool);
			System.out.println(outfinal.FilesByNameRecursively("buccaneer.pdb")[0].getAbsolutePath());
			// The final model is copied to Model/ under the MR model's file name, matching the
			// name used in Fragments/.
			FileUtils.copyFile(outfinal.FilesByNameRecursively("buccaneer.pdb")[0], new File(
					"Model/" + new File(tool.GetKeywordByName("-pdbin-mr").get(0).GetValue()).getName()));
		}

	}
}
