/*
 * Builds a single-objective jMetal genetic algorithm whose population is evaluated on several
 * threads. The builder is kept as a field so that Run can reach its evaluator and shut it down
 * once the inherited run has returned. The constructor that takes a problem stores it through the
 * superclass and then calls init, which reads this.Problem.
 */
package Optimizer.Algorithms.Genetic.SingleObjective;

import Optimizer.Parameter.AlgorithmParameters;

import java.util.List;

import org.uma.jmetal.algorithm.singleobjective.geneticalgorithm.GeneticAlgorithmBuilder;
import org.uma.jmetal.problem.IntegerProblem;
import org.uma.jmetal.solution.IntegerSolution;
import org.uma.jmetal.util.evaluator.impl.MultithreadedSolutionListEvaluator;

public class ParallelGA extends Genetic {

    /**
     * Stays null until init runs, so an instance made with the no-argument constructor needs init
     * before Run.
     */
    GeneticAlgorithmBuilder<IntegerSolution> builder;

    public ParallelGA(IntegerProblem Problem) {
        super(Problem);
        init(Problem);
    }

    public ParallelGA() {
    }

    @Override
    public void init(IntegerProblem Problem) {

        builder = new GeneticAlgorithmBuilder(
                this.Problem,
                AlgorithmParameters.Crossover,
                AlgorithmParameters.Mutation
        )
                .setPopulationSize(AlgorithmParameters.PopulationSize)
                .setMaxEvaluations(AlgorithmParameters.MaxEvaluations)
                .setSelectionOperator(AlgorithmParameters.Selection)
                .setSolutionListEvaluator(new MultithreadedSolutionListEvaluator<IntegerSolution>(AlgorithmParameters.numberOfCores, this.Problem));

        algorithm = builder.build();

    }

    /**
     * The evaluator is shut down once the algorithm has run.
     */
    @Override
    public List<IntegerSolution> Run() {
        // The evaluation threads are needed for the whole run, so they are shut down only after
        // super.Run returns.
        List<IntegerSolution> Solutions = super.Run();
        builder.getEvaluator().shutdown();
        return Solutions;
    }


}
