/*
 * Builds a Buccaneer pipeline tool, then makes one copy for each distinct base name in a data
 * directory, with -mtzin and -seqin pointing at <name>.mtz and <name>.fasta there. It runs all the
 * copies at once. Afterwards it prints each tool, its log length and the path of the first
 * buccaneer.pdb found in its output.
 */
package Optimizer.Tester;

import Optimizer.Parameter.Parameter;
import Optimizer.Parameter.Parameter.ParameterType;
import Optimizer.Parameter.Parameter.ValueType;
import Optimizer.Runner.MultithreadedRunner;
import Optimizer.Tool.Output.Output;
import Optimizer.Tool.Tool;

import java.io.File;
import java.nio.file.FileAlreadyExistsException;
import java.util.Vector;

import org.apache.commons.io.FilenameUtils;

public class TestDependentParameterValue {
    public static void main(String[] args) throws FileAlreadyExistsException, InterruptedException {
        Tool Bucc = new Tool("Bucc");
        Vector<Parameter> keywords = new Vector<Parameter>();
        keywords.addElement(new Parameter("python",
                "/Applications/ccp4-7.0/share/python/CCP4Dispatchers/buccaneer_pipeline.py",
                ParameterType.Compulsory, ValueType.File, false));
        keywords.addElement(new Parameter("-mtzin",
                "/users/devuser/scratch/BuccaneerDev/Dataset/DatasetMini/1o6a-1.9-parrot-noncs.mtz",
                ParameterType.Compulsory, ValueType.File, false));
        keywords.addElement(new Parameter("-seqin",
                "/users/devuser/scratch/BuccaneerDev/Dataset/DatasetMini/1o6a-1.9-parrot-noncs.fasta",
                ParameterType.Compulsory, ValueType.File, false));
        keywords.addElement(new Parameter("-colin-fo", "FP,SIGFP", ParameterType.Compulsory, ValueType.String, false));
        keywords.addElement(new Parameter("-colin-hl", "parrot.ABCD.A,parrot.ABCD.B,parrot.ABCD.C,parrot.ABCD.D",
                ParameterType.Compulsory, ValueType.String, false));
        // Unlike the other entries, "-colin-free" is optional and has true as its last argument.
        keywords.addElement(
                new Parameter("-colin-free", "FreeR_flag", ParameterType.Optional, ValueType.String, true));
        // Cycles are held at one by equal bounds, with true as the last argument here.
        keywords.addElement(new Parameter("-cycles", "1", ParameterType.Compulsory, ValueType.Number, 1, 1, true));

        keywords.addElement(
                new Parameter("-buccaneer-keyword", "model-filter", ParameterType.Optional, ValueType.String, true));

        Bucc.SetKeywords(keywords);

        // listFiles returns null when the path is not a readable directory, and the loop below
        // would then throw NullPointerException.
        File[] Dataset = new File(
                "/Users/devuser/Desktop/PhDYork/Scripts/ComparisonScript/TestPreparer/data").listFiles();
        Vector<String> PDBBuilt = new Vector<String>();
        Vector<Tool> tools = new Vector<Tool>();
        for (File file : Dataset) {
            // "1o6a.mtz" becomes "1o6a". A hidden dot-file or a file with no extension names no
            // case and is passed over.
            String CaseName = FilenameUtils.removeExtension(file.getName());
            // PDBBuilt lets "1o6a.mtz" and "1o6a.fasta" produce only one tool for "1o6a".
            if (FilenameUtils.indexOfExtension(file.getName()) > 0 && !PDBBuilt.contains(CaseName)) {
                PDBBuilt.add(CaseName);
                Tool t = new Tool(Bucc);
                // Both paths come from the case name, whichever file was found, so a directory
                // holding only "1o6a.fasta" still gives an .mtz path that may not exist.
                t.GetKeywordByName("-mtzin").get(0).SetValue(file.getParent() + "/" + CaseName + ".mtz");
                t.GetKeywordByName("-seqin").get(0).SetValue(file.getParent() + "/" + CaseName + ".fasta");
                // Reads the -mtzin value back and strips its extension, which prints the case name
                // just set.
                String CaseName1 = FilenameUtils.removeExtension(new File(t.GetKeywordByName("-mtzin").get(0).GetValue()).getName());
                System.out.println("CaseName1 " + CaseName1);
                tools.add(t);
            }
        }
        MultithreadedRunner MP = new MultithreadedRunner(tools);
        // Run can throw FileAlreadyExistsException or InterruptedException, and main passes both
        // up.
        MP.Run();
        System.out.println("Running is done");
        for (int i = 0; i < tools.size(); i++) {
            System.out.println(tools.get(i).toString());
            System.out.println(tools.get(i).GetLog().length());
            Output out = new Output(tools.get(i));
            // Only the first buccaneer.pdb match is printed.
            System.out.println(out.SerachForFileByName("buccaneer.pdb").get(0).getAbsolutePath());

        }
    }
}
