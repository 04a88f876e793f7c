package Optimizer.Properties;

import Optimizer.Parameter.AlgorithmParameters;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * Sets the AlgorithmParameters field that each key names. An unknown key throws
 * NoSuchFieldException.
 */
public class PropertiesSetter {

    public void Set(HashMap<String, String> Properties) throws NoSuchFieldException, IllegalAccessException {
        for (String Key : Properties.keySet()) {
            Field field = AlgorithmParameters.class.getField(Key);
            field.set(null, Integer.valueOf(Properties.get(Key).trim()));
        }
    }
}
