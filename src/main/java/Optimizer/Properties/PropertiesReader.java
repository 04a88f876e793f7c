package Optimizer.Properties;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

public class PropertiesReader {

    public HashMap<String, String> Read(String File) throws IOException {
        Properties properties = new Properties();
        try (InputStream Stream = new FileInputStream(File)) {
            properties.load(Stream);
        }
        HashMap<String, String> Map = new HashMap<String, String>();
        for (String Key : properties.stringPropertyNames())
            Map.put(Key, properties.getProperty(Key));
        return Map;
    }
}
