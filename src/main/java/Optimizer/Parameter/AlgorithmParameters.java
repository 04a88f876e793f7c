package Optimizer.Parameter;

import java.util.List;

import org.uma.jmetal.operator.CrossoverOperator;
import org.uma.jmetal.operator.MutationOperator;
import org.uma.jmetal.operator.SelectionOperator;
import org.uma.jmetal.operator.impl.crossover.IntegerSBXCrossover;
import org.uma.jmetal.operator.impl.mutation.IntegerPolynomialMutation;
import org.uma.jmetal.operator.impl.selection.BinaryTournamentSelection;
import org.uma.jmetal.solution.IntegerSolution;

/**
 * Settings read when an algorithm is built. PropertiesSetter sets them from config.properties.
 */
public class AlgorithmParameters {
    public static CrossoverOperator<IntegerSolution> Crossover = new IntegerSBXCrossover(0.9, 20.0);
    public static MutationOperator<IntegerSolution> Mutation = new IntegerPolynomialMutation(0.1, 20.0);
    public static SelectionOperator<List<IntegerSolution>, IntegerSolution> Selection = new BinaryTournamentSelection<IntegerSolution>();
    public static int MaxEvaluations = 1000;
    /**
     * A square number, so that MOCell can lay the population out as a grid.
     */
    public static int PopulationSize = 100;
    /**
     * 0 uses every core.
     */
    public static int numberOfCores = 0;
    public static int archiveSize = 100;
}
