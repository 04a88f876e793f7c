/*
 * Wraps jMetal's multi-objective random search for an integer problem. init stores it in the
 * inherited algorithm field and bounds it only by the shared evaluation budget. The no-argument
 * constructor builds nothing.
 */
package Optimizer.Algorithms.RandomSearch.MultiObjective;

import Optimizer.Algorithms.OptimizationAlgorithm;
import Optimizer.Parameter.AlgorithmParameters;

import org.uma.jmetal.algorithm.multiobjective.randomsearch.RandomSearchBuilder;
import org.uma.jmetal.problem.IntegerProblem;

public class RandomSearch extends OptimizationAlgorithm {
    public RandomSearch(IntegerProblem Problem) {
        super(Problem);
        init(Problem);
    }

    public RandomSearch() {
    }

    @Override
    public void init(IntegerProblem Problem) {
        // Random search uses no crossover, mutation, selection or population size, so the
        // evaluation count is its only setting.
        algorithm = new RandomSearchBuilder(this.Problem)
                .setMaxEvaluations(AlgorithmParameters.MaxEvaluations)
                .build();
    }
}
