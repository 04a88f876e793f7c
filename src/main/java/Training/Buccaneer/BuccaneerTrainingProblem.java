/*
 * Scores one set of integer-coded Buccaneer settings by building a model from sub-fragments and
 * comparing it with a deposited structure. evaluate applies the solution to a Tool built from the
 * problem's tool and writes SubFragments.pdb from the Fragments file. It then runs the build with
 * fixed keywords and superposes buccaneer.pdb onto Deposited with csymmatch. Next it runs castat
 * twice, on the superposed model and on BuccaneerModel. The objective is the difference of the
 * sixth space-separated token of the two castat logs. Any run failure aborts the evaluation with
 * an unchecked exception.
 */
package Training.Buccaneer;

import Optimizer.Parameter.Parameter;
import Optimizer.Parameter.Parameter.ParameterType;
import Optimizer.Parameter.Parameter.ValueType;
import Optimizer.Problem.Problem;
import Optimizer.Tool.Output.Output;
import Optimizer.Tool.Tool;
import Optimizer.Util.Folder;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.time.Instant;
import java.util.Vector;

import org.biojava.nbio.structure.Structure;
import org.biojava.nbio.structure.StructureException;
import org.biojava.nbio.structure.StructureIO;
import org.uma.jmetal.solution.IntegerSolution;

public class BuccaneerTrainingProblem extends Problem {
	
	/**
	 * Source structure handed to SubFrg to cut sub-fragments from.
	 */
	File Fragments;
	/**
	 * Superposition target for csymmatch and first input of both castat runs.
	 */
	File Deposited;
	/**
	 * Model scored by castatBucc, whose log token is the first term of the objective.
	 */
	File BuccaneerModel;
	private static final long serialVersionUID = 1L;

	public BuccaneerTrainingProblem(Tool tool,File Fragments,File Deposited,File BuccaneerModel) {
		super(tool);
		this.Fragments = Fragments;
		this.Deposited = Deposited;
		this.BuccaneerModel = BuccaneerModel ;
	}
	
	@Override
	public void evaluate(IntegerSolution solution) {
		//start time
		Instant start = Instant.now();
		Tool tool = new Tool(this.tool);
		tool.SetParametersValueBasedOnOptimizationAlgorithm(solution);
		tool.SetNoWorkingPath(false);
		tool.CreateWorkingPath();
		// The working path gains the -mtzin file name with no separator, so "/work/" and "x.mtz"
		// give "/work/x.mtz". The sub-fragment folder is that path plus "Subfragments" plus the
		// name again: "/work/x.mtzSubfragmentsx.mtz".
		tool.SetWorkingPath(tool.GetWorkingPath() + new File(tool.GetKeywordByName("-mtzin").get(0).GetValue()).getName());
		(new Folder()).CreateFolder(tool.GetWorkingPath() + "Subfragments" + new File(tool.GetKeywordByName("-mtzin").get(0).GetValue()).getName());
		// Create sub-fragments from the fragments file
		 Structure structure2 = null;
		// If sub-fragment creation fails, the evaluation stops.
		try {
			 (new SubFragments()).SubFrg(Fragments, tool.GetKeywordByName("-pdbin").get(0).GetValue(), tool.GetWorkingPath() + "Subfragments" + new File(tool.GetKeywordByName("-mtzin").get(0).GetValue()).getName(),"SubFragments.pdb");
			structure2 = StructureIO.getStructure("file://" + (new File(tool.GetWorkingPath() + "Subfragments" + new File(tool.GetKeywordByName("-mtzin").get(0).GetValue()).getName() + "/SubFragments.pdb").getAbsolutePath()));
			System.out.println(structure2.getChains().size());
		} catch (IOException | StructureException e) {
			throw new RuntimeException(e);
		}
		// add the fixed buccaneer keywords
		tool.GetKeywords().add(new Parameter("-buccaneer-keyword","join",ParameterType.Compulsory,ValueType.String,false));
		tool.GetKeywords().add(new Parameter("-buccaneer-keyword","link",ParameterType.Compulsory,ValueType.String,false));
		tool.GetKeywords().add(new Parameter("-buccaneer-keyword","sequence",ParameterType.Compulsory,ValueType.String,false));
		tool.GetKeywords().add(new Parameter("-buccaneer-keyword","correct",ParameterType.Compulsory,ValueType.String,false));
		tool.GetKeywords().add(new Parameter("-buccaneer-keyword","filter",ParameterType.Compulsory,ValueType.String,false));
		tool.GetKeywords().add(new Parameter("-buccaneer-keyword","ncsbuild",ParameterType.Compulsory,ValueType.String,false));
		tool.GetKeywords().add(new Parameter("-buccaneer-keyword","prune",ParameterType.Compulsory,ValueType.String,false));
		tool.GetKeywords().add(new Parameter("-buccaneer-keyword","rebuild",ParameterType.Compulsory,ValueType.String,false));
		// -pdbin now holds the absolute path of SubFragments.pdb, so the build starts from the
		// sub-fragments instead of the original -pdbin file.
		tool.GetKeywordByName("-pdbin").get(0).SetValue(new File(tool.GetWorkingPath()  + "Subfragments" + new File(tool.GetKeywordByName("-mtzin").get(0).GetValue()).getName()+"/SubFragments.pdb").getAbsolutePath());
		// run build and refine using buccaneer 
		try {
			tool.Run();
		} catch (IOException e1) {
            // Run failure
			throw new UncheckedIOException(e1);
		}
		// collect the tool output
		Output out = new Output(tool);
		// super impose to the deposited structure
		Tool Csymmatch = new Tool("Csymmatch");
		// csymmatch.pdb is written into this folder and is read by the first castat run.
		Csymmatch.SetWorkingPath(tool.GetWorkingPath() + "Csymmatch");
		Vector<Parameter> keywords = new Vector<Parameter>();
		// The executable path is $CCP4/bin/csymmatch, and an unset CCP4 makes it start with
		// "null".
		keywords.addElement(new Parameter(
				System.getenv("CCP4") +"/bin/csymmatch",
				"",
				ParameterType.Compulsory,
				ValueType.File,
				false));
		keywords.addElement(new Parameter(
				"-pdbin-ref",
				Deposited.getAbsolutePath(),
				ParameterType.Compulsory,
				ValueType.File,
				false));
		// Uses the first file named buccaneer.pdb found in the build output, so an empty search
		// result makes get(0) throw.
		keywords.addElement(new Parameter(
				"-pdbin",
				out.SerachForFileByName("buccaneer.pdb").get(0).getAbsolutePath(),
				ParameterType.Compulsory,
				ValueType.File,
				false));
		keywords.addElement(new Parameter(
				"-pdbout",
				new File(Csymmatch.GetWorkingPath() + "/csymmatch.pdb").getAbsolutePath(),
				ParameterType.Compulsory,
				ValueType.File,
				false));
		keywords.addElement(new Parameter(
				"-origin-hand-work",
				"",
				ParameterType.Compulsory,
				ValueType.File,
				false));
		Csymmatch.SetKeywords(keywords);
		Csymmatch.SetNoWorkingPath(false);
		try {
			Csymmatch.Run();
		} catch (IOException e1) {
            // Run failure
			throw new UncheckedIOException(e1);
		}
		// get final castat for buccaneer model
		Tool castat = new Tool("castat");
		keywords = new Vector<Parameter>();
		keywords.addElement(new Parameter(
				"/users/labuser/scratch/castat/Debug/castat",
				"",
				ParameterType.Compulsory,
				ValueType.File,
				false));
		keywords.addElement(new Parameter(
				"",
				Deposited.getAbsolutePath(),
				ParameterType.Compulsory,
				ValueType.File,
				false));
		keywords.addElement(new Parameter(
				"",
				new File(Csymmatch.GetWorkingPath() + "/csymmatch.pdb").getAbsolutePath(),
				ParameterType.Compulsory,
				ValueType.File,
				false));
		castat.SetKeywords(keywords);
		castat.SetNoWorkingPath(true);
		try {
			castat.Run();
			System.out.println(castat.GetLog());
			// Prints the third space-separated token, while the objective reads the sixth.
			System.out.println(castat.GetLog().split(" ")[2]);
		} catch (IOException e1) {
            // Run failure
			throw new UncheckedIOException(e1);
		}
		
			// return castat for a BuccaneerModel	
		Tool castatBucc = new Tool("castat");
		keywords = new Vector<Parameter>();
		keywords.addElement(new Parameter(
				"/users/labuser/scratch/castat/Debug/castat",
				"",
				ParameterType.Compulsory,
				ValueType.File,
				false));
		keywords.addElement(new Parameter(
				"",
				Deposited.getAbsolutePath(),
				ParameterType.Compulsory,
				ValueType.File,
				false));
		keywords.addElement(new Parameter(
				"",
				BuccaneerModel.getAbsolutePath(),
				ParameterType.Compulsory,
				ValueType.File,
				false));
		castatBucc.SetKeywords(keywords);
		castatBucc.SetNoWorkingPath(true);
		try {
			castatBucc.Run();
			System.out.println(castatBucc.GetLog());
			System.out.println(castatBucc.GetLog().split(" ")[5]);
		} catch (IOException e1) {
            // Run failure
			throw new UncheckedIOException(e1);
		}
		try {
			// A cleanup failure is only printed, so the objective is still set.
			tool.RemoveWorkingPath();
			(new Folder()).RemoveFolder(tool.GetWorkingPath() + "Subfragments" + new File(tool.GetKeywordByName("-mtzin").get(0).GetValue()).getName());
			Csymmatch.RemoveWorkingPath();
		} catch (IOException e) {
			
			e.printStackTrace();
		}
		// The objective is token 5 of castatBucc's log minus token 5 of castat's log, split on
		// single spaces: tokens "120" and "135" give -15. A log with fewer than six tokens, or a
		// non-integer token, throws.
		int obj = Integer.valueOf(castatBucc.GetLog().split(" ")[5]) - Integer.valueOf(castat.GetLog().split(" ")[5]);
		System.out.println("obj " + obj);
		solution.setObjective(0,obj);
		Instant end = Instant.now();
		
		System.out.println(Duration.between(start, end));
	}

}
