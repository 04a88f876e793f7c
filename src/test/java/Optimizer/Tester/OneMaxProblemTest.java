/*
 * Checks that OneMaxProblem, run over a shell tool that scores two genes, puts the printed result
 * first among its objectives, then the two chosen values, then zero.
 */
package Optimizer.Tester;

import static org.junit.Assert.assertEquals;

import Optimizer.Inputs;
import Optimizer.Tool.Tool;

import org.junit.Test;
import org.uma.jmetal.solution.IntegerSolution;

public class OneMaxProblemTest {

    @Test
    public void ScoresThirtyRuns() {
        Tool tool = Inputs.Shell("OneMax", "echo Results: $(( $1 * 10 + $2 ))", 2);
        OneMaxProblem problem = new OneMaxProblem(tool);
        IntegerSolution solution = problem.createSolution();
        solution.setVariableValue(2, 4);
        solution.setVariableValue(3, 7);
        problem.evaluate(solution);
        // Genes 2 and 3 are expected to act as $1 and $2, so the printed result is 4 * 10 + 7 =
        // 47.
        assertEquals(47, solution.getObjective(0), 1e-9);
        assertEquals(4, solution.getObjective(1), 0);
        assertEquals(7, solution.getObjective(2), 0);
        assertEquals(0, solution.getObjective(3), 1e-9);
    }
}
