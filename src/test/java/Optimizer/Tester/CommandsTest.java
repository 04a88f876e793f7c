package Optimizer.Tester;

import static Optimizer.Inputs.Capture;
import static Optimizer.Inputs.Case;
import static Optimizer.Inputs.Cryst;
import static Optimizer.Inputs.Model;
import static Optimizer.Inputs.Read;
import static Optimizer.Inputs.Write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import Optimizer.Inputs;
import Optimizer.Parameter.AlgorithmParameters;
import Optimizer.Parameter.Parameter;
import Optimizer.Parameter.Parameter.ParameterType;
import Optimizer.Parameter.Parameter.ValueType;
import Optimizer.Tool.Tool;

import java.io.File;
import java.io.UncheckedIOException;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.uma.jmetal.solution.IntegerSolution;

/**
 * Each command of Optimizer.Tester run on inputs written where it reads them.
 */
public class CommandsTest {

    static final String Testing = "/users/devuser/scratch/BuccaneerDev/Dataset/DatasetTesting";

    /**
     * A fitness file name that holds more than one of the six FitnessFunction values.
     */
    static final Pattern EachFitnessFunction = Pattern.compile("Fitness Used (\\d)\\1*(?!\\1)\\d");

    @Test
    public void TesterScoresCompletenessAgainstReference() throws Exception {
        Write("config.properties", "MaxEvaluations=8\nPopulationSize=4\n");
        Case(Testing, "1vkn-4.0-parrot-noncs", "MKVLAGTTSE");
        // 4 of its 5 residues agree with the model built from the sequence
        Write("/users/exampleuser/scratch/BuccaneerDev/Dataset/DatasetTesting/1vkn-4.0-parrot-noncs.pdb",
                Cryst + Model("A", 1, "MKVLW"));
        String Printed = Capture(() -> Tester.main(new String[0]));
        assertTrue(Printed.contains("Completeness 80.0"));
        assertTrue(Read("Bucc.xml").contains("<Objective Index=\"0\">-80.0</Objective>"));
        assertTrue(Printed.contains("Objective 0 -80.0"));
        assertTrue(EachFitnessFunction.matcher(Printed).find());
    }

    @Test
    public void RFreeOptimizerScoresTheRunsRFree() throws Exception {
        Write("config.properties", "MaxEvaluations=8\nPopulationSize=4\n");
        Case(Testing, "1o6a-3.2-parrot-noncs", "GASPKLIM");
        String Printed = Capture(() -> RFreeOptimizer.main(new String[0]));
        assertTrue(Printed.contains("Rfree 0.25"));
        assertFalse(Printed.contains("Rfree 100"));
        assertTrue(EachFitnessFunction.matcher(Printed).find());
    }

    @Test
    public void TesterBuccParameterAveragesTheCases() throws Exception {
        String Mini = "/users/exampleuser/scratch/BuccaneerDev/Dataset/DatasetMini";
        Case(Mini, "1o6a-1.9-parrot-noncs", "MKVLAGTT");
        Write(Mini + "/1o6a-1.9-parrot-noncs.pdb", Cryst + Model("A", 1, "MKVL"));
        Case(Mini, "2nwv-2.0-parrot-noncs", "GASPKLIM");
        Write(Mini + "/2nwv-2.0-parrot-noncs.pdb", Cryst + Model("A", 1, "GAWW"));
        AlgorithmParameters.MaxEvaluations = 4;
        AlgorithmParameters.PopulationSize = 4;
        String Printed = Capture(() -> TesterBuccParameter.main(new String[0]));
        assertTrue(Printed.contains("Completeness 75.0"));
        assertFalse(Printed.contains("Completeness 100.0"));
    }

    @Test
    public void SimpleExampleTunesTheJar() throws Exception {
        AlgorithmParameters.PopulationSize = 10;
        String Printed = Capture(() -> SimpleExample.main(new String[0]));
        assertTrue(Printed.startsWith("4\n105\n[java -jar, /Users/devuser/Downloads/SimpleExample.jar, 1, 2, 1, 2]"));
        Matcher Best = Pattern.compile("SimpleExample.jar (\\d+) (\\d+) (\\d+) ([01]{98})\nObjective 0 (\\S+)").matcher(Printed);
        assertTrue(Best.find());
        int Ones = Best.group(4).replace("0", "").length();
        double Expected = Integer.parseInt(Best.group(1)) + Integer.parseInt(Best.group(2)) + Integer.parseInt(Best.group(3)) - Ones;
        assertEquals(Expected, Double.parseDouble(Best.group(5)), 0);
        assertTrue(new File("SimpleExample.xml").exists());
    }

    @Test
    public void TestDependentParameterValueRunsEachCase() throws Exception {
        String Data = "/Users/devuser/Desktop/PhDYork/Scripts/ComparisonScript/TestPreparer/data";
        Case(Data, "1abc", "MKVL");
        Case(Data, "2xyz", "GASPKL");
        Write(Data + "/.hidden", "");
        Write(Data + "/README", "cases\n");
        String Printed = Capture(() -> TestDependentParameterValue.main(new String[0]));
        Matcher Models = Pattern.compile("\n(\\d+)\n(/\\S+/buccaneer.pdb)").matcher(Printed);
        Vector<String> Found = new Vector<String>();
        while (Models.find()) {
            assertTrue(Integer.parseInt(Models.group(1)) > 0);
            Found.add(Read(Models.group(2)));
        }
        assertEquals(2, Found.size());
        assertTrue(Found.get(0).contains("MET") != Found.get(1).contains("MET"));
    }

    @Test
    public void SmallCommandsReadTheirFiles() throws Exception {
        String Models = "/Volumes/PhDHardDrive/jcsg1200/noncsWithMissingCasesFasta/";
        Write(Models + "1o6a-4.0-parrot-noncs.pdb", Cryst + Model("A", 1, "MKVLA"));
        Write(Models + "2nwv-4.0-parrot-noncs.pdb", Cryst + Model("B", 2, "KVW"));
        assertEquals("5 3 3 1 1 2 0\n", Capture(() -> testcastat.main(new String[0])));

        Write("/Users/devuser/Downloads/result_1O6A.log", "3 Rad2.5 Overall R factor = 0.30\n Free R factor = 0.40\n"
                + "4 Rad3.0 Overall R factor = 0.20\n Free R factor = 0.30\n");
        assertEquals("3 ,2.5,0.35\n4 ,3.0,0.25\n", Capture(() -> test.main(new String[0])));

        Write("/Users/user/Downloads/1BD9-2.1-parrot-noncs1C.txt", "Cycle 1\n R factor 0.30 R free   0.3521\nR free 0.5\n");
        assertTrue(Capture(() -> Training.Buccaneer.Test.main(new String[0])).endsWith("0.3521\n"));
    }

    @Test
    public void GenOneMaxWritesTheScripts() throws Exception {
        new File("/Users/sampleuser/Downloads/OneMaxScripts").mkdirs();
        new File("/Users/sampleuser/Downloads/OneMaxScripts/all.sh").delete();
        Write("/Users/sampleuser/Downloads/OneMax.sh", "java OneMax Jane run Roe\n");
        GenOneMax.main(new String[0]);
        assertEquals(101, new File("/Users/sampleuser/Downloads/OneMaxScripts").list().length);
        assertEquals("java OneMax 250 run 0\n", Read("/Users/sampleuser/Downloads/OneMaxScripts/OneMax250-0.sh"));
        assertTrue(Read("/Users/sampleuser/Downloads/OneMaxScripts/all.sh").startsWith("sbatch OneMax10-0.sh \nsbatch OneMax20-0.sh"));
    }

    @Test
    public void ShiftRefineProblemSumsFreeR() throws Exception {
        Write("/users/devuser/scratch/BuccaneerDev/noncs/ShiftRefineProblemRRfreeAvg1o6a/release-2/datasets", "ab\n\nabcd\n");
        Tool tool = Inputs.Shell("ShiftRefine", "printf 'Overall R factor = 0.3\\nFree R factor = 0.%s\\nEnd of run\\n' ${#2} > result_$2.log", 0);
        tool.GetKeywords().add(new Parameter("-name", "", ParameterType.Compulsory, ValueType.String, false));
        ShiftRefineProblem problem = new ShiftRefineProblem(tool);
        IntegerSolution solution = problem.createSolution();
        problem.evaluate(solution);
        assertEquals(0.2 + 0.4, solution.getObjective(0), 1e-9);
        new File("/users/devuser/scratch/BuccaneerDev/noncs/ShiftRefineProblemRRfreeAvg1o6a/release-2/datasets").delete();
        assertThrows(UncheckedIOException.class, () -> problem.evaluate(solution));
    }

    @Test
    public void UnreadableSequenceScoresNoCompleteness() throws Exception {
        Tool tool = new Tool("Unreadable");
        Vector<Parameter> keywords = new Vector<Parameter>();
        keywords.add(new Parameter("buccaneer_pipeline", "", ParameterType.Compulsory, ValueType.File, false));
        keywords.add(new Parameter("-mtzin", Testing + "/1vkn-4.0-parrot-noncs.mtz", ParameterType.Compulsory, ValueType.File, false));
        keywords.add(new Parameter("-seqin", "/no/such/sequence.fasta", ParameterType.Compulsory, ValueType.File, false));
        keywords.add(new Parameter("-buccaneer-keyword", "0", "FitnessFunction", ParameterType.Compulsory, ValueType.Number, 0, 6, true));
        keywords.add(new Parameter("-buccaneer-keyword", "0", "FitnessFunctionInMathExp", ParameterType.Compulsory, ValueType.File, false));
        tool.SetKeywords(keywords);
        Case(Testing, "1vkn-4.0-parrot-noncs", "MKVLAGTTSE");
        FitnessFunctionsProblem problem = new FitnessFunctionsProblem(tool);
        IntegerSolution solution = problem.createSolution();
        solution.setVariableValue(1, 5);
        // a thread of its own, since the working folder is named after the thread and the second
        Thread Evaluation = new Thread(() -> problem.evaluate(solution), "Unreadable");
        String Printed = Capture(() -> {
            Evaluation.start();
            Evaluation.join();
        });
        assertTrue(Printed.contains("\n0\n"));
        assertEquals(0, solution.getObjective(0), 0);
        // evaluations that run at once share the tool, so each sets its values on a copy
        assertEquals("0", tool.GetSecondKeywordByName("FitnessFunction").get(0).GetValue());
    }
}
