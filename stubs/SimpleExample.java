// Stand-in for SimpleExample.jar, the program that Optimizer.Tester.SimpleExample tunes.
// java -jar SimpleExample.jar A B C FLAGS prints "Results: " A + B + C less the number of 1s in FLAGS.
public class SimpleExample {
    public static void main(String[] args) {
        int ones = 0;
        for (char c : args[3].toCharArray())
            if (c == '1')
                ones++;
        System.out.println("Results: " + (Integer.parseInt(args[0]) + Integer.parseInt(args[1]) + Integer.parseInt(args[2]) - ones));
    }
}
