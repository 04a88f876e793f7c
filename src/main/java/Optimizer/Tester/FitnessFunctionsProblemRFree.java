/*
 * Scores a parameter set by the R free value the tool writes to its own log, with no castat step.
 * Like the completeness variant, it copies the tool, applies the solution, builds the
 * fitness-function file name from the FitnessFunction second keywords, and runs in a directory
 * named from the thread and the time. The objective is R free itself, which is minimised directly,
 * and it falls back to 100 when no model is produced.
 */
package Optimizer.Tester;

import Optimizer.Parameter.Parameter;
import Optimizer.Problem.Problem;
import Optimizer.Tool.Output.Output;
import Optimizer.Tool.Tool;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import org.uma.jmetal.solution.IntegerSolution;

public class FitnessFunctionsProblemRFree extends Problem {

    public FitnessFunctionsProblemRFree(Tool tool) {
        super(tool);
    }

    int WorkingDir = 0;

    @Override
    public void evaluate(IntegerSolution solution) {

        // The timestamp is computed once, so the log prefixes and the working path share the same
        // value.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy-HH-mm-ss");
        String dateAsString = simpleDateFormat.format(new Date());
        System.out.println(Thread.currentThread().getName() + "-" + dateAsString + "solution in string " + solution.toString());
        // The copy is taken from the tool field inherited from Problem.
        Tool Updatedtool = new Tool(tool);
        Updatedtool.SetParametersValueBasedOnOptimizationAlgorithm(solution);
        Vector<Parameter> SecondKeywordValues = Updatedtool.GetSecondKeywordByName("FitnessFunction");
        String TxtFileName = "";
        System.out.println(Thread.currentThread().getName() + "-" + dateAsString + Updatedtool.toString());
        for (int i = 0; i < SecondKeywordValues.size(); i++) {
            TxtFileName = TxtFileName + SecondKeywordValues.get(i).GetValueofSecondKeyword();
        }
        System.out.println(Thread.currentThread().getName() + "-" + dateAsString + Updatedtool.toString());

        Updatedtool.GetSecondKeywordByName("FitnessFunctionInMathExp").get(0).SetValue((new File("FitnessFun")).getAbsolutePath() + "/" + TxtFileName + ".txt");
        Updatedtool.SetWorkingPath(Thread.currentThread().getName() + "-" + dateAsString);

        Output out = new Output(Updatedtool);
        try {
            Updatedtool.Run();
            System.out.println(out.SerachForFileByName("buccaneer.pdb").size());
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Stays 100 when no buccaneer.pdb is found, which gives failed runs a fixed high
        // objective.
        double Rfree = 100;
        if (out.SerachForFileByName("buccaneer.pdb").size() != 0) {
            // last token on the first "R free" line of the log
            String log = Updatedtool.GetLog();
            // For a log line such as "R free   0.25 0.31", the text after the first "R free" up to
            // the newline is cut at its last space and trimmed, giving 0.31.
            Rfree = Double.valueOf(log.split("R free")[1].split("\n")[0].substring(log.split("R free")[1].split("\n")[0].lastIndexOf(" ")).trim());
        }



        solution.setObjective(0, Rfree);
        System.out.println("WorkingDir " + WorkingDir);
        System.out.println("Rfree " + Rfree);
        System.out.println("Fitness Used " + TxtFileName);
        WorkingDir++;
    }
}
