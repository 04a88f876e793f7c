package Optimizer.Tool;

import Optimizer.Parameter.Parameter;
import Optimizer.Util.Folder;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.UUID;
import java.util.Vector;
import java.util.function.Predicate;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.uma.jmetal.solution.IntegerSolution;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * An outside program with its keywords. It runs in its working folder, a path relative to the
 * current folder that starts as the tool's name.
 */
public class Tool {

    String Name = "";
    String WorkingPath = "";
    boolean NoWorkingPath = false;
    Vector<Parameter> Keywords = new Vector<Parameter>();
    String Log = "";
    String ErrorLog = "";

    public Tool(String Name) {
        this.Name = Name;
        this.WorkingPath = Name;
    }

    /**
     * A deep copy: the copy's keyword list and entries are its own.
     */
    public Tool(Tool Other) {
        this.Name = Other.Name;
        this.WorkingPath = Other.WorkingPath;
        this.NoWorkingPath = Other.NoWorkingPath;
        this.Log = Other.Log;
        this.ErrorLog = Other.ErrorLog;
        for (int i = 0; i < Other.Keywords.size(); i++)
            this.Keywords.add(new Parameter(Other.Keywords.get(i)));
    }

    public void SetKeywords(Vector<Parameter> Keywords) {
        this.Keywords = Keywords;
    }

    public Vector<Parameter> GetKeywords() {
        return Keywords;
    }

    public Vector<Parameter> GetKeywordByName(String Name) {
        return Find(p -> p.GetKeyword().equals(Name));
    }

    public Vector<Parameter> GetSecondKeywordByName(String Name) {
        return Find(p -> p.GetSecondKeyword().equals(Name));
    }

    public Vector<Parameter> GetKeywordByValue(String Value) {
        return Find(p -> p.GetValue().equals(Value));
    }

    public Vector<Parameter> GetNeededOptimizeParameters() {
        return Find(p -> p.NeedOptimize());
    }

    Vector<Parameter> Find(Predicate<Parameter> Match) {
        Vector<Parameter> Found = new Vector<Parameter>();
        for (int i = 0; i < Keywords.size(); i++)
            if (Match.test(Keywords.get(i)))
                Found.add(Keywords.get(i));
        return Found;
    }

    public int GetNumberOfNeededOptimizeParameters() {
        return GetNeededOptimizeParameters().size();
    }

    /**
     * One presence gene per entry to optimise, then the value genes of each entry in turn.
     */
    public int GetLengthOfInd() {
        Vector<Parameter> Needed = GetNeededOptimizeParameters();
        int Length = Needed.size();
        for (int i = 0; i < Needed.size(); i++)
            Length += Needed.get(i).LowerBound().size();
        return Length;
    }

    /**
     * The inverse of Problem's layout: variable i is entry i's presence gene, and the value genes
     * of entry 0, entry 1 and so on follow all the presence genes.
     */
    public void SetParametersValueBasedOnOptimizationAlgorithm(IntegerSolution solution) {
        Vector<Parameter> Needed = GetNeededOptimizeParameters();
        int Gene = Needed.size();
        for (int i = 0; i < Needed.size(); i++) {
            Needed.get(i).SetValueFromGenes(solution.getVariableValue(i), solution.getVariables(), Gene);
            Gene += Needed.get(i).LowerBound().size();
        }
    }

    Vector<String> CommandLine() {
        Vector<String> Command = new Vector<String>();
        for (int i = 0; i < Keywords.size(); i++)
            if (Keywords.get(i).IsPresent())
                Command.addAll(Keywords.get(i).Arguments());
        return Command;
    }

    /**
     * Runs the program in the working folder (or the current one after SetNoWorkingPath(true)) and
     * waits for it. Its output is appended to the log and its error output to the error log.
     */
    public void Run() throws IOException {
        ProcessBuilder Builder = new ProcessBuilder(CommandLine());
        if (!NoWorkingPath) {
            new Folder().CreateFolder(WorkingPath);
            Builder.directory(new File(WorkingPath));
        }
        Process process = Builder.start();
        Vector<String> Errors = new Vector<String>();
        Thread ErrorReader = new Thread(() -> Errors.addAll(ReadLines(process.getErrorStream())));
        ErrorReader.start();
        Vector<String> Lines = ReadLines(process.getInputStream());
        try {
            ErrorReader.join();
            process.waitFor();
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        Log = Append(Log, Lines);
        ErrorLog = Append(ErrorLog, Errors);
    }

    static Vector<String> ReadLines(InputStream Stream) {
        Vector<String> Lines = new Vector<String>();
        try (BufferedReader Reader = new BufferedReader(new InputStreamReader(Stream))) {
            String Line;
            while ((Line = Reader.readLine()) != null)
                Lines.add(Line);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return Lines;
    }

    static String Append(String Text, Vector<String> Lines) {
        for (int i = 0; i < Lines.size(); i++)
            Text = Text.length() == 0 ? Lines.get(i) : Text + "\n" + Lines.get(i);
        return Text;
    }

    public String GetLog() {
        return Log;
    }

    public String GetErrorLog() {
        return ErrorLog;
    }

    public void ClearLog() {
        Log = "";
        ErrorLog = "";
    }

    public String GetWorkingPath() {
        return WorkingPath;
    }

    public void SetWorkingPath(String WorkingPath) {
        this.WorkingPath = WorkingPath;
    }

    public void SetNoWorkingPath(boolean NoWorkingPath) {
        this.NoWorkingPath = NoWorkingPath;
    }

    public boolean GetNoWorkingPath() {
        return NoWorkingPath;
    }

    /**
     * Moves the working path to a folder of its own under the current one, which no other run
     * uses.
     */
    public void CreateWorkingPath() {
        WorkingPath = WorkingPath + "/" + UUID.randomUUID();
    }

    public void RemoveWorkingPath() throws IOException {
        new Folder().RemoveFolder(WorkingPath);
    }

    public void SetName(String Name) {
        this.Name = Name;
        this.WorkingPath = Name;
    }

    /**
     * Sets the values from the solution, prints the command line and the objectives, and writes
     * them to <name>.xml.
     */
    public void Report(IntegerSolution solution) throws ParserConfigurationException, TransformerException {
        SetParametersValueBasedOnOptimizationAlgorithm(solution);
        String CommandLine = toString();
        System.out.println(CommandLine);
        Document Report = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element Root = Report.createElement("Report");
        Root.setAttribute("Tool", Name);
        Report.appendChild(Root);
        Element Command = Report.createElement("CommandLine");
        Command.setTextContent(CommandLine);
        Root.appendChild(Command);
        for (int i = 0; i < solution.getNumberOfObjectives(); i++) {
            System.out.println("Objective " + i + " " + solution.getObjective(i));
            Element Objective = Report.createElement("Objective");
            Objective.setAttribute("Index", String.valueOf(i));
            Objective.setTextContent(String.valueOf(solution.getObjective(i)));
            Root.appendChild(Objective);
        }
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        transformer.transform(new DOMSource(Report), new StreamResult(new File(Name + ".xml")));
    }

    @Override
    public String toString() {
        return String.join(" ", CommandLine());
    }
}
