/*
 * Parses a saved log's R free value the same way the training evaluation does, and prints it
 * twice: first as the raw untrimmed text, then as a double.
 */
package Training.Buccaneer;

import Optimizer.Util.Txt;

import java.io.IOException;

public class Test {

	
	public static void main(String[] args) throws IOException {

		String log = new Txt().readFileAsString("/Users/user/Downloads/1BD9-2.1-parrot-noncs1C.txt");
		
		System.out.println(log.split("R free")[1].split("\n")[0].substring(log.split("R free")[1].split("\n")[0].lastIndexOf(" ")));
		double Rfree = Double.valueOf(log.split("R free")[1].split("\n")[0].substring(log.split("R free")[1].split("\n")[0].lastIndexOf(" ")).trim());
		System.out.println(Rfree);
	}

}
