package Optimizer.Util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.FileUtils;

public class Txt {

    public String readFileAsString(String Path) throws IOException {
        return FileUtils.readFileToString(new File(Path), StandardCharsets.UTF_8);
    }

    public void WriteTxtFile(String Path, String Text) throws IOException {
        FileUtils.writeStringToFile(new File(Path), Text, StandardCharsets.UTF_8);
    }
}
