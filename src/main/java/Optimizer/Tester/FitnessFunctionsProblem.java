/*
 * Scores a parameter set with one tool run and one castat comparison against a fixed reference
 * model, where the solution also chooses a fitness-function file. evaluate copies the tool,
 * applies the solution, joins the FitnessFunction second-keyword values into a file name, points
 * FitnessFunctionInMathExp at that file, runs in a directory named from the thread and the time,
 * and then compares the output with castat. The objective is negated completeness, which stays 0
 * when no model is built.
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

public class FitnessFunctionsProblem extends Problem {

    public FitnessFunctionsProblem(Tool tool) {
        super(tool);
    }

    int WorkingDir = 0;

    @Override
    public void evaluate(IntegerSolution solution) {
        System.out.println("solution in string "+ solution.getVariableValueString(0));
        // Works on a copy, so evaluations running at once don't set each other's values.
        Tool tool = new Tool(this.tool);
        tool.SetParametersValueBasedOnOptimizationAlgorithm(solution);
        // The values are joined without a separator, so values A and B select FitnessFun/AB.txt,
        // resolved against the process's current directory.
        Vector<Parameter> SecondKeywordValues = tool.GetSecondKeywordByName("FitnessFunction");
        String TxtFileName = "";
        for (int i = 0; i < SecondKeywordValues.size(); i++) {
            TxtFileName = TxtFileName + SecondKeywordValues.get(i).GetValueofSecondKeyword();
        }


        tool.GetSecondKeywordByName("FitnessFunctionInMathExp").get(0).SetValue((new File("FitnessFun")).getAbsolutePath()+"/"+TxtFileName+".txt");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy-HH-mm-ss");
        String dateAsString = simpleDateFormat.format(new Date());
        // The thread name keeps concurrent evaluations apart, and the timestamp, which is to the
        // second, separates successive evaluations on the same thread.
        tool.SetWorkingPath(Thread.currentThread().getName()+"-"+dateAsString);

        // The Output is bound to the copy, so it searches this run's working path.
        Output out = new Output(tool);
        try {
            tool.Run();
            System.out.println( out.SerachForFileByName("buccaneer.pdb").size());
        } catch (IOException e) {
            // A failed run is only printed; the check below then finds no model and leaves
            // completeness at 0.
            e.printStackTrace();
        }
        // When no model is built this stays 0, so the run scores worse than any run with positive
        // completeness.
        double Completeness =  0;
       Tool castat = new Tool("castat"+Thread.currentThread().getName()+"-"+dateAsString);
        Vector<Parameter> keywords = new Vector<Parameter>();
        keywords.addElement(new Parameter("/users/exampleuser/scratch/castat/Debug/castat"
                , "", Parameter.ParameterType.Compulsory, Parameter.ValueType.File, false));
        keywords.addElement(new Parameter("", "/users/exampleuser/scratch/BuccaneerDev/Dataset/DatasetTesting/1vkn-4.0-parrot-noncs.pdb", Parameter.ParameterType.Compulsory, Parameter.ValueType.File, false));
        // castat runs only when the tool produced a buccaneer.pdb.
        if(out.SerachForFileByName("buccaneer.pdb").size()!=0){
            keywords.addElement(new Parameter("", out.SerachForFileByName("buccaneer.pdb").get(0).getAbsolutePath(), Parameter.ParameterType.Compulsory, Parameter.ValueType.File, false));
            castat.SetKeywords(keywords);
            try {
                castat.Run();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // The formula is the same as in the dataset variant: token 5 over token 0 of castat's
            // log, times 100.
            Completeness = (Double.parseDouble(castat.GetLog().split(" ")[5]) * 100) / Double.parseDouble(castat.GetLog().split(" ")[0]);
            System.out.println(castat.GetLog());
        }

        // Negated so that minimising the objective maximises completeness.
        solution.setObjective(0, -1.0 * Completeness);
        System.out.println("WorkingDir " + WorkingDir);
        System.out.println("Completeness " + Completeness);
        System.out.println("Fitness Used " + TxtFileName);
        System.out.println("Paramters " + tool.toString());
        WorkingDir++;
    }
}
