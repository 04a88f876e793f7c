/*
 * Scores one set of integer-coded Buccaneer settings by building a model from sub-fragments and
 * comparing it directly with a deposited structure. evaluate applies the solution to a Tool built
 * from the problem's tool and writes SubFragments.pdb from the Fragments file. It then runs the
 * build with fixed keywords. castat is run twice against Deposited, once with buccaneer.pdb and
 * once with BuccaneerModel. The objective is the second log's sixth space-separated token minus
 * the first's. Run failures abort the evaluation with unchecked exceptions.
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

public class BuccaneerTrainingProblemExpm extends Problem {
	
	/**
	 * Source structure handed to SubFrg to cut sub-fragments from.
	 */
	File Fragments;
	/**
	 * Reference structure passed as the first castat input in both runs.
	 */
	File Deposited;
	/**
	 * Model scored by castatBucc, whose log token is the first term of the objective.
	 */
	File BuccaneerModel;
	private static final long serialVersionUID = 1L;

	public BuccaneerTrainingProblemExpm(Tool tool,File Fragments,File Deposited,File BuccaneerModel) {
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
		// Appends the -mtzin file name with no separator, so "/work/" and "x.mtz" give
		// "/work/x.mtz". The sub-fragment folder becomes "/work/x.mtzSubfragmentsx.mtz".
		tool.SetWorkingPath(tool.GetWorkingPath() + new File(tool.GetKeywordByName("-mtzin").get(0).GetValue()).getName());
		(new Folder()).CreateFolder(tool.GetWorkingPath() + "Subfragments" + new File(tool.GetKeywordByName("-mtzin").get(0).GetValue()).getName());
		// Create sub-fragments from the fragments file
		 Structure structure2 = null;
		// A failure here stops the evaluation.
		try {
			 (new SubFragments()).SubFrg(Fragments, tool.GetKeywordByName("-pdbin").get(0).GetValue(), tool.GetWorkingPath() + "Subfragments" + new File(tool.GetKeywordByName("-mtzin").get(0).GetValue()).getName(),"SubFragments.pdb");
			// SubFrg reads the original -pdbin value before it is replaced with the sub-fragment
			// file, so that order must hold. Only the parsed chain count is used, for printing.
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
		// Points -pdbin at SubFragments.pdb, so the build starts from the sub-fragments.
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
	
		// get final castat for buccaneer model
		Tool castat = new Tool("castat");
		Vector<Parameter> keywords = new Vector<Parameter>();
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
		// Takes the first buccaneer.pdb found in the build output, so an empty search result makes
		// get(0) throw.
		keywords.addElement(new Parameter(
				"",
				out.SerachForFileByName("buccaneer.pdb").get(0).getAbsolutePath(),
				ParameterType.Compulsory,
				ValueType.File,
				false));
		castat.SetKeywords(keywords);
		castat.SetNoWorkingPath(true);
		try {
			castat.Run();
			System.out.println(castat.GetLog());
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
		} catch (IOException e) {
			
			e.printStackTrace();
		}
		// With sixth tokens "120" from castatBucc and "135" from castat, the objective is -15.
		// Fewer than six tokens or a non-integer token throws.
		int obj = Integer.valueOf(castatBucc.GetLog().split(" ")[5]) - Integer.valueOf(castat.GetLog().split(" ")[5]);
		System.out.println("obj " + obj);
		solution.setObjective(0,obj);
		Instant end = Instant.now();
		
		System.out.println(Duration.between(start, end));
	}

}
