/*
 * Scores a parameter set by running the tool on every case in a dataset directory and averaging
 * the completeness percentage that castat reports against each case's reference model. evaluate
 * copies the tool, applies the solution's values, makes one copy per case, runs all the copies
 * through MultithreadedRunner, and then runs castat on each output in turn. The objective is the
 * negated mean, so minimising it maximises completeness. The WorkingDir counter numbers the
 * evaluations and goes into the castat directory names.
 */
package Optimizer.Tester;

import Optimizer.Parameter.Parameter;
import Optimizer.Problem.Problem;
import Optimizer.Runner.MultithreadedRunner;
import Optimizer.Tool.Output.Output;
import Optimizer.Tool.Tool;
import Optimizer.Util.Txt;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.FileAlreadyExistsException;
import java.util.Date;
import java.util.Vector;

import org.apache.commons.io.FilenameUtils;
import org.uma.jmetal.solution.IntegerSolution;

public class BuccParametersProblem extends Problem {
    /**
     * Hides the tool field of Problem; after construction both fields point to the same object.
     */
    Tool tool = null;

    public BuccParametersProblem(Tool tool) {
        super(tool);
        this.tool = tool;
    }

    /**
     * Incremented once per evaluate call, so castat directories from different evaluations get
     * different names.
     */
    int WorkingDir = 0;

    @Override
    public void evaluate(IntegerSolution solution) {
        // Values are applied to a copy, so the stored template keeps its own settings.
        Tool tool = new Tool(this.tool);
        tool.SetParametersValueBasedOnOptimizationAlgorithm(solution);
        File[] Dataset = new File("/users/exampleuser/scratch/BuccaneerDev/Dataset/DatasetMini").listFiles();
        String DePDB = "/users/exampleuser/scratch/BuccaneerDev/Dataset/DatasetMini";
        Vector<Tool> tools = CreateMutipleCopies(tool, Dataset);
        MultithreadedRunner MP =
                new MultithreadedRunner(tools, "BuccParametersProblem");
        try {
            // Every case run must finish before any output is read in the loop below; a failure to
            // run is rethrown unchecked and aborts the evaluation.
            MP.Run();
            System.out.println("Run is Done");
        } catch (FileAlreadyExistsException | InterruptedException e1) {
            throw new RuntimeException(e1);
        }
        double Completeness = 0;

        for (int i = 0; i < tools.size(); i++) {
            // The case name is recovered from the -mtzin path set in CreateMutipleCopies, so a
            // copy pointed at case.mtz gives case, which selects the reference case.pdb.
            String CaseName = FilenameUtils.removeExtension(new File(tools.get(i).GetKeywordByName("-mtzin").get(0).GetValue()).getName());
            System.out.println(CaseName);
            Output out = new Output(tools.get(i));
            try {
                (new Txt()).WriteTxtFile(tools.get(i).GetWorkingPath() + "/" + new Date().toString().trim() + ".txt", tools.get(i).GetLog());
                (new Txt()).WriteTxtFile(tools.get(i).GetWorkingPath() + "/" + new Date().toString().trim() + "Parameters.txt", tools.get(i).toString());

            } catch (IOException e1) {
                // Log-writing failures are only printed, so the scoring still goes ahead.
                e1.printStackTrace();
            }
            // The castat directory name combines the evaluation count and the case index;
            // evaluation 3, case 1 gives castat3-1 under that case's working path.
            Tool castat = new Tool(tools.get(i).GetWorkingPath()+"/castat"+ WorkingDir + "-" + i);
            Vector<Parameter> keywords = new Vector<Parameter>();
            // castat receives three positional arguments in this order: the executable, the
            // reference model, and the built model.
            keywords.addElement(new Parameter("/users/exampleuser/scratch/castat/Debug/castat"
                    , "", Parameter.ParameterType.Compulsory, Parameter.ValueType.File, false));
            keywords.addElement(new Parameter("", DePDB+"/"+CaseName+".pdb", Parameter.ParameterType.Compulsory, Parameter.ValueType.File, false));
            // The first buccaneer.pdb found in this case's output is compared, so the case run
            // must have produced at least one.
            keywords.addElement(new Parameter("", out.SerachForFileByName("buccaneer.pdb").get(0).getAbsolutePath(), Parameter.ParameterType.Compulsory, Parameter.ValueType.File, false));
            castat.SetKeywords(keywords);
            System.out.println(castat.toString());
            try {
                castat.Run();
                System.out.println("Castat is Done");
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            System.out.println("Castat Log " + castat.GetLog());
            System.out.println("Castat Error Log " + castat.GetErrorLog());

            // Each case's completeness is token 5 divided by token 0 of castat's space-split log,
            // times 100; tokens 200 and 150 give 75. The values are summed here and averaged
            // below.
            Completeness = Completeness + (Double.parseDouble(castat.GetLog().split(" ")[5]) * 100) / Double.parseDouble(castat.GetLog().split(" ")[0]);
        }

        // The mean is negated for minimisation: two cases scoring 80 and 60 give an objective of
        // -70.
        solution.setObjective(0, -1.0 *( Completeness/tools.size()));
        System.out.println("WorkingDir " + WorkingDir);
        System.out.println("Completeness " + Completeness/tools.size());
        System.out.println("Paramters " + tool.toString());
        WorkingDir++;
    }

    /**
     * Makes one tool copy per distinct base name in the dataset and points its -mtzin and -seqin
     * at name.mtz and name.fasta beside the file found. A case stored as .mtz, .fasta and .pdb is
     * added once, because later files with the same base name are skipped. Cases follow listFiles
     * order, which is unsorted.
     */
    Vector<Tool> CreateMutipleCopies(Tool tool, File[] Dataset) {
        Vector<Tool> tools = new Vector<>();
        Vector<String> PDBBuilt = new Vector<>();
        for (File file : Dataset) {
            String CaseName = FilenameUtils.removeExtension(file.getName());
            // A hidden dot-file or a file with no extension names no case.
            if (FilenameUtils.indexOfExtension(file.getName()) > 0 && !PDBBuilt.contains(CaseName)) {
                PDBBuilt.add(CaseName);
                Tool t = new Tool(tool);
                t.GetKeywordByName("-mtzin").get(0).SetValue(file.getParent() + "/" + CaseName + ".mtz");
                t.GetKeywordByName("-seqin").get(0).SetValue(file.getParent() + "/" + CaseName + ".fasta");
                tools.add(t);
            }
        }
        return tools;
    }
}
