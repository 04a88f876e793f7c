/*
 * Entry point whose main does nothing when run; its throws clause lists reflection, I/O and XML
 * exceptions, but the body throws none of them.
 */
package Optimizer.Tester;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

public class OneMaxOptmizer {
    public  static void main(String[] args) throws IOException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, ParserConfigurationException, TransformerException, NoSuchFieldException, SecurityException, InstantiationException {
    }}
