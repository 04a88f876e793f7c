package Optimizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import Optimizer.Algorithms.ESPEA.MultiObjective.ESPEA;
import Optimizer.Algorithms.Genetic.MultiObjective.ParallelMOCell;
import Optimizer.Algorithms.Genetic.MultiObjective.ParallelNSGAII;
import Optimizer.Algorithms.Genetic.SingleObjective.ParallelGA;
import Optimizer.Algorithms.OptimizationAlgorithm;
import Optimizer.Algorithms.RandomSearch.MultiObjective.RandomSearch;
import Optimizer.Example.SimpleExampleProblem;
import Optimizer.Parameter.AlgorithmParameters;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.uma.jmetal.solution.IntegerSolution;

/**
 * Each algorithm searches over a shell command that prints Results: (a-3)^2 + b.
 */
public class AlgorithmsTest {

    static SimpleExampleProblem Problem() {
        return new SimpleExampleProblem(Inputs.Shell("Square", "echo Results: $(( ($1 - 3) * ($1 - 3) + $2 ))", 2));
    }

    @BeforeClass
    public static void SmallBudget() {
        AlgorithmParameters.MaxEvaluations = 16;
        AlgorithmParameters.PopulationSize = 4;
        AlgorithmParameters.archiveSize = 4;
    }

    static void Check(OptimizationAlgorithm EA) {
        List<IntegerSolution> solutions = EA.Run();
        assertFalse(solutions.isEmpty());
        for (IntegerSolution s : solutions) {
            int a = s.getVariableValue(2), b = s.getVariableValue(3);
            assertEquals((a - 3) * (a - 3) + b, s.getObjective(0), 0);
        }
    }

    @Test
    public void GA() {
        Check(new ParallelGA(Problem()));
    }

    @Test
    public void NSGAII() {
        Check(new ParallelNSGAII(Problem()));
    }

    @Test
    public void MOCell() {
        Check(new ParallelMOCell(Problem()));
    }

    @Test
    public void ESPEA() {
        Check(new ESPEA(Problem()));
    }

    @Test
    public void RandomSearch() {
        Check(new RandomSearch(Problem()));
    }
}
