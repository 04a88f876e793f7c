/*
 * Wraps jMetal's ESPEA for integer problems. init builds the algorithm from the crossover,
 * mutation, evaluation budget and population size held statically in AlgorithmParameters, and
 * stores it in the inherited algorithm field. The constructor that takes a problem passes it to
 * the superclass before calling init; the no-argument constructor builds nothing, so init must be
 * called before use.
 */
package Optimizer.Algorithms.ESPEA.MultiObjective;

import Optimizer.Algorithms.OptimizationAlgorithm;
import Optimizer.Parameter.AlgorithmParameters;

import org.uma.jmetal.algorithm.multiobjective.espea.ESPEABuilder;
import org.uma.jmetal.algorithm.multiobjective.espea.util.EnergyArchive;
import org.uma.jmetal.problem.IntegerProblem;
import org.uma.jmetal.solution.IntegerSolution;

public class ESPEA extends OptimizationAlgorithm {
    public ESPEA(IntegerProblem Problem) {
        super(Problem);
        init(Problem);
    }

    public ESPEA() {
    }

    @Override
    public void init(IntegerProblem Problem) {

        // The builder is created raw, so its solution type is not checked against the
        // IntegerSolution declared on the left.
        ESPEABuilder<IntegerSolution> builder = new ESPEABuilder(
                Problem,
                AlgorithmParameters.Crossover,
                AlgorithmParameters.Mutation
        );

        builder.setMaxEvaluations(AlgorithmParameters.MaxEvaluations);
        builder.setPopulationSize(AlgorithmParameters.PopulationSize);
        builder.setReplacementStrategy(EnergyArchive.ReplacementStrategy.WORST_IN_ARCHIVE);

         algorithm = builder.build();


    }
}
