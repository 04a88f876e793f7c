/*
 * Builds a jMetal MOCell instance for an integer problem, with the population evaluated on several
 * threads and every setting read from the static AlgorithmParameters. The constructor that takes a
 * problem hands it to the superclass first, so this.Problem is already set when init reads it. The
 * no-argument constructor leaves algorithm unset until init is called.
 */
package Optimizer.Algorithms.Genetic.MultiObjective;

import Optimizer.Algorithms.Genetic.SingleObjective.Genetic;
import Optimizer.Parameter.AlgorithmParameters;

import org.uma.jmetal.algorithm.multiobjective.mocell.MOCellBuilder;
import org.uma.jmetal.problem.IntegerProblem;
import org.uma.jmetal.solution.IntegerSolution;
import org.uma.jmetal.util.archive.impl.CrowdingDistanceArchive;
import org.uma.jmetal.util.evaluator.SolutionListEvaluator;
import org.uma.jmetal.util.evaluator.impl.MultithreadedSolutionListEvaluator;

public class ParallelMOCell extends Genetic {


    public ParallelMOCell(IntegerProblem Problem) {
        super(Problem);
        init(Problem);
    }

    public ParallelMOCell() {
    }

    @Override
    public void init(IntegerProblem Problem) {
        // The evaluator is built from this.Problem rather than the argument, so it depends on the
        // superclass having stored the problem; its thread count is numberOfCores.
        SolutionListEvaluator<IntegerSolution> evaluator = new MultithreadedSolutionListEvaluator<IntegerSolution>(AlgorithmParameters.numberOfCores, this.Problem);
      algorithm =new MOCellBuilder(Problem, AlgorithmParameters.Crossover,
              AlgorithmParameters.Mutation)
              .setSelectionOperator(AlgorithmParameters.Selection)
              .setMaxEvaluations(AlgorithmParameters.MaxEvaluations)
              .setPopulationSize(AlgorithmParameters.PopulationSize)
              .setArchive(new CrowdingDistanceArchive<IntegerSolution>(AlgorithmParameters.archiveSize))
              .setSolutionListEvaluator(evaluator)
              .build()
                      ;

    }


}
