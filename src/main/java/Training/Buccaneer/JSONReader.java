package Training.Buccaneer;

import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * Reads a JSON options file such as {"semet": "true"}.
 */
public class JSONReader {

    @SuppressWarnings("unchecked")
    public HashMap<String, Object> JSONToHashMap(String Path) throws IOException, ParseException {
        try (FileReader Reader = new FileReader(Path)) {
            return new HashMap<String, Object>((JSONObject) new JSONParser().parse(Reader));
        }
    }
}
