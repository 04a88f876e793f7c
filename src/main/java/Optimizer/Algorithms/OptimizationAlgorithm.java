package Optimizer.Algorithms;

import java.util.ArrayList;
import java.util.List;

import org.uma.jmetal.algorithm.Algorithm;
import org.uma.jmetal.problem.IntegerProblem;
import org.uma.jmetal.solution.IntegerSolution;

/**
 * A jMetal algorithm over an integer problem. Subclasses build it in init.
 */
public abstract class OptimizationAlgorithm {
    public IntegerProblem Problem;
    public Algorithm<?> algorithm;

    public OptimizationAlgorithm(IntegerProblem Problem) {
        this.Problem = Problem;
    }

    public OptimizationAlgorithm() {
    }

    public abstract void init(IntegerProblem Problem);

    /**
     * Runs the algorithm. A single-objective algorithm's one best solution comes back as a list of
     * one.
     */
    @SuppressWarnings("unchecked")
    public List<IntegerSolution> Run() {
        algorithm.run();
        Object Result = algorithm.getResult();
        if (Result instanceof List)
            return (List<IntegerSolution>) Result;
        List<IntegerSolution> Solutions = new ArrayList<IntegerSolution>();
        Solutions.add((IntegerSolution) Result);
        return Solutions;
    }
}
