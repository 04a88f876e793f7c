package Optimizer.Algorithms.Genetic.SingleObjective;

import Optimizer.Algorithms.OptimizationAlgorithm;

import org.uma.jmetal.problem.IntegerProblem;

/**
 * The genetic algorithms: ParallelGA, ParallelNSGAII and ParallelMOCell.
 */
public abstract class Genetic extends OptimizationAlgorithm {

    public Genetic(IntegerProblem Problem) {
        super(Problem);
    }

    public Genetic() {
    }
}
