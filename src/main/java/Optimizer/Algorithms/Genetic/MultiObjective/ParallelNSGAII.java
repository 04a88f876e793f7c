/*
 * Builds a jMetal NSGA-II instance for an integer problem, with the population evaluated on
 * several threads and every setting taken from the static AlgorithmParameters. The constructor
 * that takes a problem stores it through the superclass before init runs, and init reads
 * this.Problem. The no-argument constructor leaves algorithm unset.
 */
package Optimizer.Algorithms.Genetic.MultiObjective;

import Optimizer.Algorithms.Genetic.SingleObjective.Genetic;
import Optimizer.Parameter.AlgorithmParameters;

import org.uma.jmetal.algorithm.multiobjective.nsgaii.NSGAIIBuilder;
import org.uma.jmetal.problem.IntegerProblem;
import org.uma.jmetal.solution.IntegerSolution;
import org.uma.jmetal.util.evaluator.SolutionListEvaluator;
import org.uma.jmetal.util.evaluator.impl.MultithreadedSolutionListEvaluator;

public class ParallelNSGAII extends Genetic {


    public ParallelNSGAII(IntegerProblem Problem) {
        super(Problem);
        init(Problem);

    }

    @Override
    public void init(IntegerProblem Problem) {
        // The thread count for parallel evaluation comes from numberOfCores, and the problem is
        // the one the superclass stored.
        SolutionListEvaluator<IntegerSolution> evaluator = new MultithreadedSolutionListEvaluator<IntegerSolution>(AlgorithmParameters.numberOfCores, this.Problem);
        // NSGA-II takes the population size as a constructor argument rather than through a
        // setter, unlike the other builders here.
        NSGAIIBuilder<IntegerSolution> builder =
                new NSGAIIBuilder(this.Problem,
                        AlgorithmParameters.Crossover,
                        AlgorithmParameters.Mutation,
                        AlgorithmParameters.PopulationSize)
                        .setSelectionOperator(AlgorithmParameters.Selection)
                        .setMaxEvaluations(AlgorithmParameters.MaxEvaluations)
                        .setSolutionListEvaluator(evaluator);
      algorithm = builder.build();

    }


    public ParallelNSGAII() {
    }
}
