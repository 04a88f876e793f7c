package Optimizer.Runner;

import Optimizer.Tool.Tool;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.util.Vector;

/**
 * Runs tools at once, each on its own thread and, unless it has no working path, in a new working
 * folder of its own.
 */
public class MultithreadedRunner {

    Vector<Tool> tools;
    String Name = "";

    public MultithreadedRunner(Vector<Tool> tools) {
        this.tools = tools;
    }

    public MultithreadedRunner(Vector<Tool> tools, String Name) {
        this.tools = tools;
        this.Name = Name;
    }

    /**
     * Returns when every tool has finished.
     */
    public void Run() throws FileAlreadyExistsException, InterruptedException {
        Vector<Thread> Threads = new Vector<Thread>();
        for (int i = 0; i < tools.size(); i++) {
            Tool tool = tools.get(i);
            if (!tool.GetNoWorkingPath()) {
                if (Name.length() != 0)
                    tool.SetWorkingPath(Name + "/" + tool.GetWorkingPath());
                tool.CreateWorkingPath();
                try {
                    new File(tool.GetWorkingPath()).getParentFile().mkdirs();
                    Files.createDirectory(new File(tool.GetWorkingPath()).toPath());
                } catch (FileAlreadyExistsException e) {
                    throw e;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            Thread thread = new Thread(() -> {
                try {
                    tool.Run();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            });
            thread.start();
            Threads.add(thread);
        }
        for (int i = 0; i < Threads.size(); i++)
            Threads.get(i).join();
    }
}
