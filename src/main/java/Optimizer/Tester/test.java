/*
 * Reads a log file and prints, for each matching line pair, the text before "Rad", the first token
 * after "Rad", and the mean of the overall and free R factors as comma-separated values.
 */
package Optimizer.Tester;

import Optimizer.Util.Txt;

import java.io.IOException;

public class test {

	public static void main(String[] args) throws ClassNotFoundException, InstantiationException, IllegalAccessException, IOException {
		 String Results = new Txt().readFileAsString("/Users/devuser/Downloads/result_1O6A.log");
		 String[] lines = Results.split("\n");
		 // Steps by two because each result spans two lines, and a matching last line makes
		 // lines[i+1] throw. Example: R = 0.30 and free R = 0.34 print 0.32.
		 for(int i = 0; i < lines.length; i = i+2){
			 if(lines[i].contains("Rad")){
			 String Cycle = lines[i].split("Rad")[0];	 
			 String Rad = lines[i].split("Rad")[1].split(" ")[0];
			 String R =  lines[i].substring(lines[i].indexOf("Overall R factor")).split("=")[1];
			 String Rfree = lines[i+1].substring(lines[i+1].lastIndexOf("Free R factor")).split("=")[1];
			 System.out.println(Cycle+","+Rad+","+(Double.parseDouble(R.trim()) + Double.parseDouble(Rfree.trim()))/2);
			 }
		 }

	}

}
