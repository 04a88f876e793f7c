package Optimizer.Tool.Output;

import Optimizer.Tool.Tool;
import Optimizer.Util.Txt;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

/**
 * The files a tool's runs left under its working folder.
 */
public class Output {

    Tool tool;

    public Output(Tool tool) {
        this.tool = tool;
    }

    /**
     * The files of that name anywhere under the working folder; empty when the folder is missing.
     */
    public Vector<File> SerachForFileByName(String Name) {
        Vector<File> Found = new Vector<File>();
        Search(new File(tool.GetWorkingPath()), Name, Found);
        return Found;
    }

    public File[] FilesByNameRecursively(String Name) {
        return SerachForFileByName(Name).toArray(new File[0]);
    }

    void Search(File Folder, String Name, Vector<File> Found) {
        File[] Files = Folder.listFiles();
        if (Files == null)
            return;
        for (File file : Files) {
            if (file.isDirectory())
                Search(file, Name, Found);
            else if (file.getName().equals(Name))
                Found.add(file);
        }
    }

    public void SaveLog() throws IOException {
        new Txt().WriteTxtFile(tool.GetWorkingPath() + "/log.txt", tool.GetLog());
    }
}
