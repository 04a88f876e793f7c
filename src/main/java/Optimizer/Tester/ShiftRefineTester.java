/*
 * Holds an entry point whose main declares many checked exceptions but has an empty body, so
 * running it does nothing.
 */
package Optimizer.Tester;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

public class ShiftRefineTester {
	public static void main(String[] args) throws IOException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, ParserConfigurationException, TransformerException, NoSuchFieldException, SecurityException, InstantiationException {
	}
}
