/*
 * Writes one batch script for each i from 10 to 1000 in steps of 10 by substituting into a
 * template script, and then appends the sbatch commands for all of them to all.sh. The inner loop
 * runs once, with r = 0.
 */
package Optimizer.Tester;

import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Paths;

public class GenOneMax {
    public static void main(String[] args) throws IOException {
        String content = new String(Files.readAllBytes(Paths.get("/Users/sampleuser/Downloads/OneMax.sh")));
        String allsb="";
        // This covers (1000 - 10) / 10 + 1 = 100 values of i.
        for (int i = 10; i <= 1000;i = i+10){
            for(int r=0;r<1;r++) {
                // replaceAll matches a regex; the token Jane becomes i and Roe becomes r, so i =
                // 20 writes OneMax20-0.sh.
                String updatedcontent = content.replaceAll("Jane", String.valueOf(i));
                updatedcontent = updatedcontent.replaceAll("Roe", String.valueOf(r));
                try (PrintStream out = new PrintStream(new FileOutputStream("/Users/sampleuser/Downloads/OneMaxScripts/OneMax" + String.valueOf(i) + "-" + String.valueOf(r) + ".sh"))) {
                    out.print(updatedcontent);
                }
                System.out.println("sbatch OneMax" + String.valueOf(i) + "-" + String.valueOf(r) + ".sh");
                allsb=allsb+"sbatch OneMax" + String.valueOf(i) + "-" + String.valueOf(r) + ".sh \n";
            }
        }
        // The writer is opened in append mode, so each run adds another block of commands to
        // all.sh rather than replacing it.
        PrintWriter out = new PrintWriter(new FileWriter("/Users/sampleuser/Downloads/OneMaxScripts/all.sh", true));
        out.println(allsb);
        out.close();
    }


}
