/*
 * Runs the training entry points Train, TrainMRRfree and TrainPhenix on small files written before
 * each test, then checks what they print and the models they leave in Model and Fragments. One
 * test starts Train in its own JVM to read its exit status. The last test evaluates
 * BuccaneerTrainingProblemExpm directly. Inputs runs before every test, clearing the output
 * folders and rewriting each input under TrainData.
 */
package Training.Buccaneer;

import static Optimizer.Inputs.Capture;
import static Optimizer.Inputs.Cryst;
import static Optimizer.Inputs.Model;
import static Optimizer.Inputs.Read;
import static Optimizer.Inputs.Write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Optimizer.Parameter.Parameter;
import Optimizer.Parameter.Type.ItemGroup;
import Optimizer.Parameter.Type.OptionsSet;
import Optimizer.Tool.Tool;

import java.io.File;
import java.util.Vector;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.uma.jmetal.solution.IntegerSolution;

/**
 * The training commands on a sequence, an MR model whose chains A and B agree with it and whose
 * chain C does not, the deposited model and a poorer model that holds chain A alone.
 */
public class TrainTest {

    /**
     * Eighteen residues: chains A and B of mr.pdb match residues 1-6 and 7-12, while chain C's
     * tryptophans do not match 13-18.
     */
    static final String Sequence = "MKVLAGTTSEGASPKLIM";
    /**
     * Absolute path of TrainData ending in a slash, so file names are appended directly.
     */
    static final String Data = new File("TrainData").getAbsolutePath() + "/";

    @Before
    public void Inputs() throws Exception {
        // The output folders are relative to the working directory and are removed first, so files
        // left by an earlier test cannot satisfy the checks.
        for (String Folder : new String[] {"Fragments", "Subfragments", "Model"})
            FileUtils.deleteDirectory(new File(Folder));
        Write(Data + "data.mtz", "reflections\n");
        Write(Data + "seq.fasta", ">t\n" + Sequence + "\n");
        Write(Data + "deposited.pdb", Cryst + Model("A", 1, Sequence));
        Write(Data + "mr.pdb", Cryst + Model("A", 1, "MKVLAG") + "TER\n" + Model("B", 7, "TTSEGA") + "TER\n"
                + Model("C", 13, "WWWWWW") + "TER\nEND\n");
        Write(Data + "poor.pdb", Cryst + Model("A", 1, "MKVLAG"));
        // The semet option is expected to surface as -buccaneer-build-semet in Train's printed
        // command.
        Write(Data + "options.json", "{\"semet\": \"true\"}");
    }

    static String[] Arguments(String... More) {
        // The five fixed inputs come first in this order and extra paths follow, so
        // Arguments(poor) gives six elements ending with poor.pdb.
        String[] Given = {Data + "data.mtz", Data + "seq.fasta", Data + "mr.pdb", Data + "deposited.pdb", Data + "options.json"};
        String[] All = new String[Given.length + More.length];
        System.arraycopy(Given, 0, All, 0, Given.length);
        System.arraycopy(More, 0, All, Given.length, More.length);
        return All;
    }

    static void AssertModelKeepsAgreeingChains(String Name) throws Exception {
        String Built = Read("Model/" + Name);
        // MET A   1 and THR B   7 are the first residues of the two chains that agree with the
        // sequence.
        assertTrue(Built.contains("MET A   1") && Built.contains("THR B   7"));
        assertTrue(new File("Fragments/" + Name).exists());
    }

    @Test
    public void TrainBuildsModelFromChosenChains() throws Exception {
        // Capture returns what the call prints, which the checks below search.
        String Printed = Capture(() -> Train.main(Arguments(Data + "poor.pdb")));
        assertTrue(Printed.contains("-buccaneer-build-semet"));
        assertTrue(Printed.contains("Objective 0 -6.0"));
        AssertModelKeepsAgreeingChains("mr.pdb");
    }

    @Test
    public void TrainMRRfreeDropsDisagreeingChain() throws Exception {
        Capture(() -> TrainMRRfree.main(Arguments()));
        AssertModelKeepsAgreeingChains("mr.pdb");
        // No TRP means chain C, the only chain with tryptophan, was left out.
        assertFalse(Read("Model/mr.pdb").contains("TRP"));
    }

    @Test
    public void TrainPhenixSearchesGivenFragments() throws Exception {
        String Printed = Capture(() -> TrainPhenix.main(Arguments(Data + "poor.pdb", Data + "mr.pdb")));
        assertTrue(Printed.contains("Objective 0 -6.0"));
        AssertModelKeepsAgreeingChains("mr.pdb");
    }

    @Test
    public void MissingModelStopsTrain() throws Exception {
        Vector<String> Command = new Vector<String>();
        // Train runs in a separate JVM on the same class path so that its exit status can be read.
        Command.add(System.getProperty("java.home") + "/bin/java");
        Command.add("-cp");
        Command.add(System.getProperty("java.class.path"));
        Command.add("Training.Buccaneer.Train");
        for (String Argument : Arguments(Data + "missing.pdb"))
            Command.add(Argument);
        // Standard error is merged into the output, and all output is read before waitFor so the
        // child cannot stall on a full pipe.
        Process Run = new ProcessBuilder(Command).redirectErrorStream(true).start();
        String Printed = new String(Run.getInputStream().readAllBytes());
        assertEquals(255, Run.waitFor());
        // The message is matched exactly as printed, double space included.
        assertTrue(Printed.contains("Model  not found"));
    }

    /**
     * TrainExpm's own budget is 10000 evaluations: its problem is run here with the tool that
     * TrainExpm builds, once with chain A chosen and once with no chain chosen.
     */
    @Test
    public void ExpmScoresSelections() throws Exception {
        Write(Data + "expm.pdb", Cryst + Model("A", 1, Sequence));
        Tool tool = new Tool("ExpmBuccaneer");
        Vector<Parameter> keywords = new Vector<>();
        keywords.add(new Parameter("buccaneer_pipeline", "", Parameter.ParameterType.Compulsory, Parameter.ValueType.File, false));
        keywords.add(new Parameter("-mtzin", Data + "data.mtz", Parameter.ParameterType.Compulsory, Parameter.ValueType.File, false));
        keywords.add(new Parameter("-seqin", Data + "seq.fasta", Parameter.ParameterType.Compulsory, Parameter.ValueType.File, false));
        OptionsSet os = new OptionsSet();
        ItemGroup i1 = new ItemGroup();
        i1.add("0");
        i1.add("1");
        os.add(i1);
        // One option group of 0 and 1 for -pdbin, and gene 1 picks its item.
        keywords.add(new Parameter("-pdbin", "", Parameter.ParameterType.Compulsory, Parameter.ValueType.SetOfOptions, os, true, true));
        tool.SetKeywords(keywords);
        BuccaneerTrainingProblemExpm problem = new BuccaneerTrainingProblemExpm(tool, new File(Data + "expm.pdb"),
                new File(Data + "deposited.pdb"), new File(Data + "poor.pdb"));
        IntegerSolution solution = problem.createSolution();
        solution.setVariableValue(1, 1);
        Capture(() -> problem.evaluate(solution));
        // With chain A chosen the score is 6 - 18 = -12, where 18 is also the residue count of
        // expm.pdb's chain A; with nothing chosen it stays 6.
        assertEquals(6 - 18, solution.getObjective(0), 0);
        solution.setVariableValue(1, 0);
        Capture(() -> problem.evaluate(solution));
        assertEquals(6, solution.getObjective(0), 0);
        // Evaluation writes the selection back into the tool, so -pdbin's value is empty after the
        // empty selection.
        assertEquals("", tool.GetKeywordByName("-pdbin").get(0).GetValue());
    }
}
