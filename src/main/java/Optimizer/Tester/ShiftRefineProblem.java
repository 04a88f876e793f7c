/*
 * Scores a solution by giving a copy of the tool the solution's values and making one further copy
 * per non-blank line of a dataset list, with "-name" set to that line. It runs all the copies at
 * once, then reads each run's result_<name>.log and sums the last "Overall R factor" and the last
 * "Free R factor" values. Objective 0 is the summed free R factor.
 */
package Optimizer.Tester;

import Optimizer.Problem.Problem;
import Optimizer.Runner.MultithreadedRunner;
import Optimizer.Tool.Output.Output;
import Optimizer.Tool.Tool;
import Optimizer.Util.Txt;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.FileAlreadyExistsException;
import java.util.Vector;

import org.uma.jmetal.solution.IntegerSolution;

public class ShiftRefineProblem extends Problem{

    public ShiftRefineProblem(Tool tool) {
        super(tool);
    }
    /**
     * Static, so it is shared by every instance; it is only printed.
     */
    static int countInd=0;
    @Override
    public void evaluate(IntegerSolution solution) {
        System.out.println("individual "+countInd);
        countInd++;
        // A copy, so evaluations running at once don't set each other's values.
        Tool tool = new Tool(this.tool);
        tool.SetParametersValueBasedOnOptimizationAlgorithm(solution);
        String PDBIDs="";
        try {
            PDBIDs=new Txt().readFileAsString("/users/devuser/scratch/BuccaneerDev/noncs/ShiftRefineProblemRRfreeAvg1o6a/release-2/datasets");
        } catch (IOException e) {
            // Without the list no dataset runs, so the evaluation stops rather than scoring 0.
            throw new UncheckedIOException(e);
        }

        // Blank lines of the list are skipped.
        String [] PDB = PDBIDs.split("\n");

        Vector<Tool> tools=new Vector<>();
        System.out.println("PDB "+PDB.length);
        for(int i=0;i<PDB.length;i++){
            if(PDB[i].trim().length()!=0){
                Tool t=new Tool(tool);
                // Each tool needs a "-name" keyword, because get(0) on an empty result throws.
                t.GetKeywordByName("-name").get(0).SetValue(PDB[i]);
                tools.add(t);
            }
        }

        MultithreadedRunner MR=new MultithreadedRunner(tools,"ShiftRefineProblem");
        try {
            // A FileAlreadyExistsException or an interrupt is only printed, and the logs are still
            // read afterwards.
            MR.Run();
        } catch (FileAlreadyExistsException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        double R=0;
        double Rfree=0;
        for(int i=0;i<tools.size();i++){
            Output out=new Output(tools.get(i));
            try {
                // Only the first file that matches result_<name>.log in this tool's output is
                // read.
                String Results= new Txt().readFileAsString(out.SerachForFileByName("result_"+tools.get(i).GetKeywordByName("-name").get(0).GetValue()+".log").get(0).getAbsolutePath());
                // For example, "Overall R factor = 0.25\n" splits at '=' to " 0.25\n", then at the
                // line break, and trims to 0.25; if the phrase is absent, lastIndexOf gives -1 and
                // substring throws.
                R+=Double.valueOf(Results.substring(Results.lastIndexOf("Overall R factor")).split("=")[1].split("\n")[0].trim());
                // Reads the text after the last "Free R factor" and its '=' up to the line break.
                Rfree+=Double.valueOf(Results.substring(Results.lastIndexOf("Free R factor")).split("=")[1].split("\n")[0].trim());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        // A sum, not a mean: free R values of 0.30, 0.28 and 0.32 give 0.90.
        solution.setObjective(0,Rfree);
    }
}
