package Optimizer.Util;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class Folder {

    /**
     * Creates the folder with its parents.
     */
    public void CreateFolder(String Path) {
        new File(Path).mkdirs();
    }

    /**
     * Removes a folder with its contents, or one file.
     */
    public void RemoveFolder(String Path) throws IOException {
        if (new File(Path).exists())
            FileUtils.forceDelete(new File(Path));
    }
}
