/*
 * Turns a Tool's optimisable parameters into a jMetal integer problem with one objective and one
 * variable per position given by GetLengthOfInd. Bounds are gathered in two passes over the tool's
 * parameters and then set as the lower and upper limits. Subclasses supply evaluate and read the
 * stored tool.
 */
package Optimizer.Problem;

import Optimizer.Tool.Tool;

import java.util.ArrayList;
import java.util.List;

import org.uma.jmetal.problem.impl.AbstractIntegerProblem;

public abstract class Problem extends AbstractIntegerProblem {

    public Tool tool = null;

    public Problem(Tool tool) {
        setNumberOfVariables(tool.GetLengthOfInd());
        // A single objective: every subclass shown writes objective 0 only.
        setNumberOfObjectives(1);
        setName("Optimizing Parameters");
        // The argument is only an initial capacity, so both lists start empty and are filled in
        // order below.
        List<Integer> lowerLimit = new ArrayList<Integer>(getNumberOfVariables());
        List<Integer> upperLimit = new ArrayList<Integer>(getNumberOfVariables());
        // The first pass adds one entry per parameter, taken from that parameter's own type
        // bounds.
        for (int i = 0; i < tool.GetNumberOfNeededOptimizeParameters(); i++) {
            lowerLimit.add(tool.GetNeededOptimizeParameters().get(i).GetLowerBoundParameterType());
            upperLimit.add(tool.GetNeededOptimizeParameters().get(i).GetUpperBoundParameterType());
        }

           int Parameter = 0;
        // The second pass appends each parameter's lists of bounds in order, and Parameter
        // advances in step with i. For example, two parameters whose lower-bound lists hold 2 and
        // 3 values give 2 + 2 + 3 = 7 lower-limit entries in total.
        for (int i = 0; i < tool.GetNumberOfNeededOptimizeParameters(); i++) {
            for (int l = 0 ; l < tool.GetNeededOptimizeParameters().get(Parameter).LowerBound().size(); l++) {
                lowerLimit.add(tool.GetNeededOptimizeParameters().get(Parameter).LowerBound().get(l));
            }
            for (int u = 0;u< tool.GetNeededOptimizeParameters().get(Parameter).UpperBound().size();u++) {
                upperLimit.add(tool.GetNeededOptimizeParameters().get(Parameter).UpperBound().get(u));
            }
            Parameter++;
        }

        setLowerLimit(lowerLimit);
        setUpperLimit(upperLimit);
        // The tool is stored last; nothing above reads the field, because the constructor uses its
        // argument.
        this.tool=tool;
    }

}
