package Training.Buccaneer;

import Optimizer.Parameter.Parameter;
import Optimizer.Parameter.Parameter.ParameterType;
import Optimizer.Parameter.Parameter.ValueType;
import Optimizer.Problem.Problem;
import Optimizer.Tool.Tool;
import Optimizer.Util.Folder;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.time.Instant;

import org.biojava.nbio.structure.Structure;
import org.biojava.nbio.structure.StructureException;
import org.biojava.nbio.structure.StructureIO;
import org.uma.jmetal.solution.IntegerSolution;

/**
 * Scores one chain selection: the chosen fragment chains are rebuilt with Buccaneer, and the
 * resulting R free is compared with a fixed reference value.
 */
public class BuccaneerTrainingProblemMRRfree extends Problem {

    File Fragments;
    File Deposited;
    double BuccaneerModelRfree;
    private static final long serialVersionUID = 1L;

    public BuccaneerTrainingProblemMRRfree(Tool tool, File Fragments, File Deposited, double BuccaneerModelRfree) {
        super(tool);
        this.Fragments = Fragments;
        this.Deposited = Deposited;
        this.BuccaneerModelRfree = BuccaneerModelRfree;
       
    }

    @Override
    public void evaluate(IntegerSolution solution) {

        Instant start = Instant.now();

        // Each evaluation works on its own Tool built from this.tool, because the keywords and the
        // -pdbin value set below are specific to one solution.
        Tool tool = new Tool(this.tool);
        tool.ClearLog();

        // After this call, -pdbin holds the solution's 0/1 chain-selection string, which SubFrg
        // reads. The -pdbin line after the fixed keywords then replaces it with a file path, so that
        // step must come after SubFrg.
        tool.SetParametersValueBasedOnOptimizationAlgorithm(solution);

        
        tool.SetNoWorkingPath(false);
        tool.CreateWorkingPath();
        // The working path and the Subfragments folder name both append the -mtzin file name. The
        // same expression is rebuilt for the folder, for SubFrg and for -pdbin and must stay
        // identical, or Buccaneer reads a different file.
        tool.SetWorkingPath(tool.GetWorkingPath() + new File(tool.GetKeywordByName("-mtzin").get(0).GetValue()).getName());
        new Folder().CreateFolder(tool.GetWorkingPath() + "Subfragments" + new File(tool.GetKeywordByName("-mtzin").get(0).GetValue()).getName());

        Structure multichain = null;
        try {
            new SubFragments().SubFrg(Fragments,
                    tool.GetKeywordByName("-pdbin").get(0).GetValue(),
                    tool.GetWorkingPath() + "Subfragments" + new File(tool.GetKeywordByName("-mtzin").get(0).GetValue()).getName(),
                    "SubFragments.pdb");

            // This structure is read only to print its chain count. If it throws, the evaluation
            // stops.
            multichain = StructureIO.getStructure("file://" + new File(tool.GetWorkingPath() + "Subfragments" + new File(tool.GetKeywordByName("-mtzin").get(0).GetValue()).getName() + "/SubFragments.pdb").getAbsolutePath());
            System.out.println(multichain.getChains().size());
        } catch (IOException | StructureException e) {
            throw new RuntimeException(e);
        }

        tool.GetKeywords().add(new Parameter("-buccaneer-keyword", "join", ParameterType.Compulsory, ValueType.String, false));
        tool.GetKeywords().add(new Parameter("-buccaneer-keyword", "link", ParameterType.Compulsory, ValueType.String, false));
        tool.GetKeywords().add(new Parameter("-buccaneer-keyword", "sequence", ParameterType.Compulsory, ValueType.String, false));
        tool.GetKeywords().add(new Parameter("-buccaneer-keyword", "correct", ParameterType.Compulsory, ValueType.String, false));
        tool.GetKeywords().add(new Parameter("-buccaneer-keyword", "filter", ParameterType.Compulsory, ValueType.String, false));
        tool.GetKeywords().add(new Parameter("-buccaneer-keyword", "ncsbuild", ParameterType.Compulsory, ValueType.String, false));
        tool.GetKeywords().add(new Parameter("-buccaneer-keyword", "prune", ParameterType.Compulsory, ValueType.String, false));
        tool.GetKeywords().add(new Parameter("-buccaneer-keyword", "rebuild", ParameterType.Compulsory, ValueType.String, false));

        tool.GetKeywordByName("-pdbin").get(0).SetValue(new File(tool.GetWorkingPath() + "Subfragments" + new File(tool.GetKeywordByName("-mtzin").get(0).GetValue()).getName() + "/SubFragments.pdb").getAbsolutePath());
        try {
            tool.Run();
        } catch (IOException e1) {
            throw new UncheckedIOException(e1);
        }
        // If the log contains no "R free", indexing [1] throws ArrayIndexOutOfBoundsException. For
        // example, a line ending "R free   0.312" gives 0.312.
        String log = tool.GetLog();
        // last token on the first "R free" line of the log
        double Rfree = Double.valueOf(log.split("R free")[1].split("\n")[0].substring(log.split("R free")[1].split("\n")[0].lastIndexOf(" ")).trim());

        
        // The log text is already held in a local, so clearing the log and removing the working
        // path here loses nothing needed below.
        try {
            tool.ClearLog();
            tool.RemoveWorkingPath();
            new Folder().RemoveFolder(tool.GetWorkingPath() + "Subfragments" + new File(tool.GetKeywordByName("-mtzin").get(0).GetValue()).getName());
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The objective is negative when the candidate beats the reference. For example, 0.30 -
        // 0.32 = -0.02.
        double obj = Rfree - this.BuccaneerModelRfree;
        System.out.println("Rfree " + Rfree);
        System.out.println("BuccaneerModelRfree " + this.BuccaneerModelRfree);
        System.out.println("obj " + obj);
        solution.setObjective(0, obj);
        Instant end = Instant.now();
        System.out.println(Duration.between(start, end));
    }
}
