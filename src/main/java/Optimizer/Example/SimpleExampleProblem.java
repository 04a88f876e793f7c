package Optimizer.Example;

import Optimizer.Problem.Problem;
import Optimizer.Tool.Tool;

import java.io.IOException;

import org.uma.jmetal.solution.IntegerSolution;

/**
 * Runs a copy of the tool with the solution's values. Objective 0 is the number after "Results:"
 * in its log.
 */
public class SimpleExampleProblem extends Problem {

    public SimpleExampleProblem(Tool tool) {
        super(tool);
    }

    @Override
    public void evaluate(IntegerSolution solution) {
        Tool Example = new Tool(tool);
        Example.SetParametersValueBasedOnOptimizationAlgorithm(solution);
        Example.SetNoWorkingPath(true);
        Example.ClearLog();
        try {
            Example.Run();
        } catch (IOException e) {
            e.printStackTrace();
        }
        solution.setObjective(0, Double.parseDouble(Example.GetLog().split("Results:")[1].trim()));
    }
}
