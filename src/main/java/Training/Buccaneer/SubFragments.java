/*
 * Builds a PDB file that keeps only the chains of a fragments structure picked by a 0/1 selection
 * string, with the source file's first line as a header. SubFrg loads the structure twice, empties
 * the second copy, copies the flagged chains into it from the first, and writes the result to
 * DirToSaveIn/FileName.
 */
package Training.Buccaneer;

import Optimizer.Util.Folder;
import Optimizer.Util.Txt;

import java.io.File;
import java.io.IOException;

import org.biojava.nbio.structure.Structure;
import org.biojava.nbio.structure.StructureException;
import org.biojava.nbio.structure.StructureIO;

public class SubFragments {

	 void SubFrg(File Fragments, String SeletedFragments, String DirToSaveIn, String FileName) throws IOException, StructureException {
		Structure FragmentsPDB = StructureIO.getStructure("file://" + Fragments.getAbsolutePath());
		Structure SubFragmentsPDB = StructureIO.getStructure("file://" + Fragments.getAbsolutePath());
		String CrystLine = new Txt().readFileAsString(Fragments.getAbsolutePath()).split("\n")[0];
		System.out.println(CrystLine);
		// Clearing the second copy's models leaves it with no chains, so only the chains added
		// below are written; the first copy stays intact as their source.
		SubFragmentsPDB.resetModels();
		System.out.println("FragmentsPDB chains " + FragmentsPDB.getChains().size());
		System.out.println("SubFragmentsPDB chains " + SubFragmentsPDB.getChains().size());
		System.out.println("SeletedFragments " + SeletedFragments.length());
		// keep the chains whose flag in the selection string is '1'
		for (int f = 0; f < SeletedFragments.length(); f++)
			if (SeletedFragments.charAt(f) == '1')
				SubFragmentsPDB.addChain(FragmentsPDB.getChainByIndex(f));
		// An existing file at the target path is deleted first, so every call writes the file
		// fresh.
		if(new File(DirToSaveIn+"/"+FileName).exists())
			new Folder().RemoveFolder(DirToSaveIn+"/"+FileName);
		System.out.println("SubFragmentsPDB chains " +SubFragmentsPDB.size());
		new Txt().WriteTxtFile(DirToSaveIn + "/" + FileName, CrystLine + "\n" + SubFragmentsPDB.toPDB());
	}
}
