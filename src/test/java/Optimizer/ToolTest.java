/*
 * Exercises Tool: how parameters map onto the genes of an integer solution and back into a command
 * line, how runs collect output and fail, and how MultithreadedRunner gives copies separate
 * folders. It also checks how Output and PropertiesSetter handle absent folders and unknown
 * settings. Each test builds its own Tool, shell tools coming from Inputs.Shell.
 */
package Optimizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import Optimizer.Example.SimpleExampleProblem;
import Optimizer.Parameter.Parameter;
import Optimizer.Parameter.Parameter.ParameterType;
import Optimizer.Parameter.Parameter.ValueType;
import Optimizer.Parameter.Type.ItemGroup;
import Optimizer.Parameter.Type.OptionsSet;
import Optimizer.Properties.PropertiesSetter;
import Optimizer.Runner.MultithreadedRunner;
import Optimizer.Tool.Output.Output;
import Optimizer.Tool.Tool;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

import org.junit.Test;
import org.uma.jmetal.solution.IntegerSolution;

public class ToolTest {

    @Test
    public void LayoutMatchesProblemBounds() {
        OptionsSet os = new OptionsSet();
        for (int i = 0; i < 3; i++) {
            ItemGroup group = new ItemGroup();
            group.add("0");
            group.add("1");
            os.add(group);
        }
        Tool tool = new Tool("Layout");
        Vector<Parameter> keywords = new Vector<Parameter>();
        keywords.add(new Parameter("prog", "", ParameterType.Compulsory, ValueType.File, false));
        keywords.add(new Parameter("-opt", "5", ParameterType.Optional, ValueType.Number, 2, 8, true));
        keywords.add(new Parameter("-flags", "", ParameterType.Compulsory, ValueType.SetOfOptions, os, true, true));
        tool.SetKeywords(keywords);
        // Of the six genes, gene 0 turns -opt on or off, gene 1 is fixed at 1, gene 2 holds -opt's
        // value within 2..8, and genes 3 to 5 pick one item per option group, as the bounds and
        // strings below show.
        assertEquals(2 + 1 + 3, tool.GetLengthOfInd());

        SimpleExampleProblem problem = new SimpleExampleProblem(tool);
        assertEquals(Arrays.asList(0, 1, 2, 0, 0, 0), Arrays.asList(problem.getLowerBound(0), problem.getLowerBound(1),
                problem.getLowerBound(2), problem.getLowerBound(3), problem.getLowerBound(4), problem.getLowerBound(5)));
        assertEquals(Arrays.asList(1, 1, 8, 1, 1, 1), Arrays.asList(problem.getUpperBound(0), problem.getUpperBound(1),
                problem.getUpperBound(2), problem.getUpperBound(3), problem.getUpperBound(4), problem.getUpperBound(5)));

        IntegerSolution solution = problem.createSolution();
        int[] genes = {1, 1, 7, 0, 1, 1};
        for (int i = 0; i < genes.length; i++)
            solution.setVariableValue(i, genes[i]);
        tool.SetParametersValueBasedOnOptimizationAlgorithm(solution);
        // Genes 1,1,7,0,1,1 keep -opt with value 7 and join the three group picks 0,1,1 into 011.
        assertEquals("prog -opt 7 -flags 011", tool.toString());

        // Clearing gene 0 drops both -opt and its value, while -flags stays unchanged.
        solution.setVariableValue(0, 0);
        tool.SetParametersValueBasedOnOptimizationAlgorithm(solution);
        assertEquals("prog -flags 011", tool.toString());
    }

    @Test
    public void CommandLineForms() {
        Tool tool = new Tool("Forms");
        Vector<Parameter> keywords = new Vector<Parameter>();
        // A parameter given a second text prints it between its name and its value, and the range
        // 100..100 allows no other value.
        keywords.add(new Parameter("-buccaneer-keyword", "100", "GAEvaluations", ParameterType.Compulsory, ValueType.Number, 100, 100, false));
        keywords.add(new Parameter("-buccaneer-fast", "", ParameterType.Compulsory, ValueType.String, false));
        // An empty name prints the value alone, and the empty-valued -buccaneer-fast above prints
        // its name alone.
        keywords.add(new Parameter("", "model.pdb", ParameterType.Compulsory, ValueType.File, false));
        tool.SetKeywords(keywords);
        assertEquals("-buccaneer-keyword GAEvaluations 100 -buccaneer-fast model.pdb", tool.toString());
        // Arguments() keeps the second text and the value together as one element, at index 1.
        assertEquals("GAEvaluations 100", keywords.get(0).Arguments().get(1));
    }

    @Test
    public void RunAppendsLogAndErrorLog() throws IOException {
        Tool tool = Inputs.Shell("Logs", "echo one; echo two; echo bad >&2", 0);
        tool.SetNoWorkingPath(true);
        tool.Run();
        tool.Run();
        // Each run appends to the logs rather than replacing them: standard output and standard
        // error are kept apart, lines are joined with newlines, and no newline trails.
        assertEquals("one\ntwo\none\ntwo", tool.GetLog());
        assertEquals("bad\nbad", tool.GetErrorLog());
    }

    @Test(expected = IOException.class)
    public void RunOfMissingProgramThrows() throws IOException {
        Tool tool = new Tool("Missing");
        Vector<Parameter> keywords = new Vector<Parameter>();
        keywords.add(new Parameter("/no/such/program", "", ParameterType.Compulsory, ValueType.File, false));
        tool.SetKeywords(keywords);
        tool.SetNoWorkingPath(true);
        // Starting a program that does not exist must raise IOException rather than return.
        tool.Run();
    }

    @Test
    public void RunnerGivesEachCopyItsOwnFolder() throws Exception {
        Tool tool = Inputs.Shell("Copies", "pwd > where.txt", 0);
        Vector<Tool> tools = new Vector<Tool>();
        tools.add(new Tool(tool));
        tools.add(new Tool(tool));
        // Each copy made with the copy constructor runs pwd, and the runner must place the copies
        // in distinct folders under Runner/<tool name>/, where Output must find the file that was
        // written.
        new MultithreadedRunner(tools, "Runner").Run();
        assertNotEquals(tools.get(0).GetWorkingPath(), tools.get(1).GetWorkingPath());
        for (Tool t : tools) {
            assertTrue(t.GetWorkingPath().startsWith("Runner/Copies/"));
            assertEquals(1, new Output(t).SerachForFileByName("where.txt").size());
        }
    }

    @Test
    public void OutputOfMissingFolderIsEmpty() {
        Output out = new Output(new Tool("NeverRun"));
        // A tool that never ran has no folder, and both searches return empty results instead of
        // failing.
        assertEquals(0, out.SerachForFileByName("buccaneer.pdb").size());
        assertEquals(0, out.FilesByNameRecursively("buccaneer.pdb").length);
    }

    @Test(expected = NoSuchFieldException.class)
    public void UnknownPropertyStops() throws Exception {
        HashMap<String, String> properties = new HashMap<String, String>();
        properties.put("NoSuchSetting", "1");
        // A key that names no setting makes Set throw NoSuchFieldException.
        new PropertiesSetter().Set(properties);
    }
}
