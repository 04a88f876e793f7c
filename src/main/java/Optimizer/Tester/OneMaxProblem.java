/*
 * Scores an integer solution by copying the tool, giving the copy the solution's values, running
 * 30 copies of that copy at once, and reading the number after "Results:" from each run's log.
 * Objective 0 is the sum of those numbers divided by 30. Objectives 1 and 2 are the values of the
 * first two parameters to optimize, and objective 3 is the spread of the absolute numbers around
 * the absolute mean. WorkingDir is only printed and incremented.
 */
package Optimizer.Tester;

import Optimizer.Parameter.Parameter;
import Optimizer.Problem.Problem;
import Optimizer.Runner.MultithreadedRunner;
import Optimizer.Tool.Tool;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Vector;

import org.uma.jmetal.solution.IntegerSolution;

public class OneMaxProblem extends Problem {

    String InitalPath = "";
    public OneMaxProblem(Tool tool) {
        super(tool);
        InitalPath = this.tool.GetWorkingPath();
        // Four objectives, matching the indices 0 to 3 that evaluate fills.
        setNumberOfObjectives(4);
    }

    int WorkingDir = 0;
    @Override
    public void evaluate(IntegerSolution solution) {
        System.out.println("WorkingDir "+WorkingDir);
        Tool OneMax = new Tool(tool);
        OneMax.SetParametersValueBasedOnOptimizationAlgorithm(solution);
        OneMax.SetNoWorkingPath(true);
        try {
            double MeanOfRuns = 0;
            // The divisor stays 30 even when some logs lack "Results:"; for example, 27 results
            // summing to 54 give 1.8, not 2.
            double NumberOfRuns = 30;
            Vector<Tool> tools = new Vector<Tool>();
            for (int i = 0; i < NumberOfRuns; i++) {
                // Each copy is made from OneMax, so every run carries the same solution values.
                tools.add(new Tool(OneMax));
            }

            MultithreadedRunner MT = new MultithreadedRunner(tools);
            MT.Run();
            Vector<Double> num = new Vector<Double>();
            for (int i = 0; i < tools.size(); i++) {
                if (tools.get(i).GetLog().contains("Results:")) {
                    // Takes the text between the first "Results:" and the next one, or the end of
                    // the log; if it does not parse, NumberFormatException leaves evaluate
                    // uncaught.
                    MeanOfRuns += Double.parseDouble(tools.get(i).GetLog().split("Results:")[1].trim());
                    num.add(Math.abs(Double.parseDouble(tools.get(i).GetLog().split("Results:")[1].trim())));
                }
                // Each log is cleared whether or not it held a result.
                tools.get(i).ClearLog();
            }
            solution.setObjective(0, MeanOfRuns / NumberOfRuns);
            solution.setObjective(1,
                    Double.parseDouble(OneMax.GetNeededOptimizeParameters().get(0).GetValue()));
            solution.setObjective(2,
                    Double.parseDouble(OneMax.GetNeededOptimizeParameters().get(1).GetValue()));
            // The mean passed in is the absolute sum divided by 30, to match the absolute values
            // stored in num.
            solution.setObjective(3, getVariance(num, (Math.abs(MeanOfRuns)) / NumberOfRuns));
            WorkingDir++;
            OneMax.ClearLog();

        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Gives the population variance, the squared deviations summed and divided by the count; an
     * empty vector gives 0.0/0 and so NaN.
     */
    double getVariance(Vector<Double> numbers, double mean) {
        System.out.println(numbers.size());
        double temp = 0;
        for (int i = 0; i < numbers.size(); i++) {
            temp += (numbers.get(i) - mean) * (numbers.get(i) - mean);
        }
        return temp / numbers.size();
    }
}
