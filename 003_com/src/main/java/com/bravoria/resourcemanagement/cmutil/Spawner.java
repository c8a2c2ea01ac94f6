/*
 * Runs external commands through Runtime.exec, with each constructor starting one process and
 * finishing its work before returning, so a Spawner object keeps no state of its own. The
 * constructors differ in taking a command array or a single string, a working directory or not,
 * and whether they wait; the waiting ones drain stdout and stderr on DoReadout threads so the
 * child is not held up by a full pipe. Output reaches the caller only through a Vector passed in,
 * and any Throwable is caught and logged (or printed) rather than thrown, so a failed command
 * shows up to the caller as missing output.
 */
package com.bravoria.resourcemanagement.cmutil;

import com.bravoria.clearcase.ClearCasePlugin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 * Process spawner
 */
public class Spawner
{
    /*
    * Reads all lines of a stream into a vector, so that stdout and stderr of
    * a spawned process can be drained on separate threads.
    */
    private class DoReadout implements Runnable {
        /**
         * Stream reader owned by this DoReadout; readFromStream closes it once the stream ends or
         * fails.
         */
        private BufferedReader bfrd = null;
        /**
         * Lines in the order read; filled on the reader thread and read by the spawning code only
         * after that thread has finished.
         */
        private Vector vect = null;
        public DoReadout(BufferedReader bfrd){
            vect = new Vector();
            this.bfrd = bfrd;
        }
        public void run() {
            readFromStream();
        }
        /**
         * Reads until readLine returns null at end of stream and closes the reader in every case;
         * an IOException ends reading and keeps the lines gathered so far. It is synchronized
         * because notifyAll must be called while holding this object's monitor.
         */
        public synchronized void readFromStream(){
            String line = "";
            try {
                try {
                    while((line = bfrd.readLine() ) != null) {
                        if(line==null)
                            continue;
                        vect.addElement(line);
                    }
                } finally {
                    // Ensure the reader is closed.
                    bfrd.close();
                }
            } catch (IOException ioExc) {
                ioExc.printStackTrace();
            }
            notifyAll();
        }
        public Vector getOutputVector(){
            return vect;
        }
    }
    /**
     * Runs the command array and appends its stdout lines, in order, to result; stderr lines are
     * not added but traced along with the command joined by spaces, e.g. {"tool", "arg"} gives
     * "Command: tool arg " with a trailing space.
     */
    public Spawner(String[] cmd, String[] envp, Vector result) {
        Runtime runtimeEnv = Runtime.getRuntime();
        try {
            // 0th element of the cmd has to be the command
            Process theProcess = runtimeEnv.exec(cmd, envp);
            
            BufferedReader d = new BufferedReader( new InputStreamReader( theProcess.getInputStream() ) );
            BufferedReader e = new BufferedReader( new InputStreamReader( theProcess.getErrorStream() ) );
            // read stdout and stderr on separate threads
            DoReadout stdo = new DoReadout(d);
            DoReadout stde = new DoReadout(e);
            Thread stdout = new Thread(stdo);
            Thread stderr = new Thread(stde);
            
            // Both readers start before any waiting, so neither pipe can fill up while the other
            // is being read.
            stderr.start();
            stdout.start();
            // wait until the stdout reader has finished
            synchronized (stdout) {
                // A terminating Thread calls notifyAll on itself, which ends this wait; the
                // isAlive loop also covers the thread finishing before wait is reached and
                // spurious wakeups.
                while (stdout.isAlive())
                    stdout.wait();	// gives up the lock on "stdout"
            }
            // Waits for the exit only after stdout has been read to its end.
            theProcess.waitFor();
            
            Vector outVector = stdo.getOutputVector();
            Vector errOutVector = stde.getOutputVector();
            // Appends to what the caller's vector already holds; a null result throws here and is
            // caught and logged below.
            result.addAll(outVector);
            if(errOutVector.size() != 0) {
                String crud = "";
                for (int ii = 0; ii < cmd.length; ii++)
                    crud += cmd[ii] + (" ");
                ClearCasePlugin.logTraceOptional("Spawner::Spawner: Command stderr output:"+errOutVector.toString()+" Command: "+crud,0,false,null);
            }
        } catch (Throwable e) {
            // Any failure, including exec failing to start the program, is logged and the
            // constructor returns normally with nothing added to result.
            String command = "";
            for (int i=0; i<cmd.length; i++)
                command += cmd[i] + (" ");
            ClearCasePlugin.logError("Spawner::Spawner: Exception occured:\nCommand: "+command+e.getMessage(),e);
        }
    }
    /**
     * With wait set, drains both streams on background threads whose lines are discarded and
     * blocks until the process exits; otherwise returns as soon as the process has started.
     */
    public Spawner(String[] cmd, String[] envp, boolean wait) {
        Runtime runtimeEnv = Runtime.getRuntime();
        try {
            // 0th element of the cmd has to be the command
            Process theProcess = runtimeEnv.exec(cmd, envp);
            if(wait) {
                new Thread(new DoReadout(new BufferedReader(new InputStreamReader(theProcess.getInputStream())))).start();
                new Thread(new DoReadout(new BufferedReader(new InputStreamReader(theProcess.getErrorStream())))).start();
                theProcess.waitFor();
            }
        } catch (Throwable e) {
            ClearCasePlugin.logError("Spawner::Spawner: Exception occured:" + e.getMessage(), e);
            
        }
    }
    
    
    /**
     * Runs the command array in the given working directory; when waiting it blocks on the exit
     * without reading the process's output streams.
     */
    public Spawner(String[] cmd, String[] envp, File file, boolean wait) {
        Runtime runtimeEnv = Runtime.getRuntime();
        try {
            // 0th element of the cmd has to be the command
            Process theProcess = runtimeEnv.exec(cmd, envp,file);
            if(wait) {
                theProcess.waitFor();
            }
        } catch (Throwable e) {
            ClearCasePlugin.logError("Spawner::Spawner: Exception occured:" + e.getMessage(), e);
            
        }
    }
    /**
     * Uses the fire-and-forget string form with a null envp, so the child inherits this process's
     * environment.
     */
    public Spawner(String cmd) {
        this(cmd, null);
    }
    
    
    
    /**
     * Runs the command and closes its output streams without reading them.
     */
    public Spawner(String cmd, String[] envp) {
        Runtime runtimeEnv = Runtime.getRuntime();
        try {
            Process theProcess = runtimeEnv.exec(cmd, envp);
            InputStream errorStr = theProcess.getErrorStream();
            InputStream stdoutStr = theProcess.getInputStream();
            // Both streams are closed right after start and nothing waits for the process, so its
            // output is never read.
            errorStr.close();
            stdoutStr.close();
        } catch (Throwable e) {
            ClearCasePlugin.logError("Spawner::Spawner: Exception occured:" + e.getMessage(), e);
            
        }
    }
    
    
    /**
     * Runs the command in the specified directory without waiting for it;
     * no exit value or output is returned.
     */
    public Spawner(String cmd, String[] envp, File dir){
        Runtime runtimeEnv = Runtime.getRuntime();
        try {
            runtimeEnv.exec(cmd, envp, dir);
            
        } catch (Throwable e) {
            ClearCasePlugin.logError("Spawner::Spawner: Exception occured:" + e.getMessage(), e);
            
        }
    }
    /**
     * Single-string counterpart of the waiting array form, run in dir, which also logs an error on
     * a non-zero exit status; the status itself is not returned.
     */
    public Spawner(String cmd, String[] envp, File dir, boolean wait) {
        Runtime runtimeEnv = Runtime.getRuntime();
        try {
            Process theProcess = runtimeEnv.exec(cmd, envp, dir);
            if(wait) {
                new Thread(new DoReadout(new BufferedReader(new InputStreamReader(theProcess.getInputStream())))).start();
                new Thread(new DoReadout(new BufferedReader(new InputStreamReader(theProcess.getErrorStream())))).start();
                theProcess.waitFor();
                if(theProcess.exitValue()!=0) {
                    ClearCasePlugin.logError("Spawner::Spawner: spawned process returned non-zero exit status",null);
                }
            }
        }catch (Throwable e) {
            ClearCasePlugin.logError("Spawner::Spawner: Exception occured:" + e.getMessage(), e);
            
        }
    }
    /**
     * Single-string counterpart of the stdout-collecting constructor: stdout lines go to result,
     * stderr lines are read but dropped, and failures are printed to standard error instead of
     * being logged.
     */
    public Spawner(String cmd, String[] envp, Vector result) {
        Runtime runtimeEnv = Runtime.getRuntime();
        try {
            Process theProcess = runtimeEnv.exec(cmd, envp);
            
            BufferedReader d = new BufferedReader( new InputStreamReader( theProcess.getInputStream() ) );
            BufferedReader e = new BufferedReader( new InputStreamReader( theProcess.getErrorStream() ) );
            
            // read stdout and stderr on separate threads
            DoReadout stdo = new DoReadout(d);
            DoReadout stde = new DoReadout(e);
            Thread stdout = new Thread(stdo);
            Thread stderr = new Thread(stde);
            
            stderr.start();
            stdout.start();
            // wait until the stdout reader has finished
            synchronized (stdout) {
                while (stdout.isAlive())
                    stdout.wait();	// gives up the lock on "stdout"
            }
            theProcess.waitFor();
            
            Vector outVector = stdo.getOutputVector();
            result.addAll(outVector);
        } catch (Throwable e) {
            e.printStackTrace();
            
        }
    }
    /**
     * Single-string waiting form without a directory; drains both streams while waiting and logs a
     * non-zero exit status.
     */
    public Spawner(String cmd, String[] envp, boolean wait) {
        Runtime runtimeEnv = Runtime.getRuntime();
        try {
            Process theProcess = runtimeEnv.exec(cmd, envp);
            if(wait) {
                new Thread(new DoReadout(new BufferedReader(new InputStreamReader(theProcess.getInputStream())))).start();
                new Thread(new DoReadout(new BufferedReader(new InputStreamReader(theProcess.getErrorStream())))).start();
                theProcess.waitFor();
                if(theProcess.exitValue()!=0) {
                    ClearCasePlugin.logError("Spawner::Spawner: process exited with non-zero exit status",null);
                }
            }
        } catch (Throwable e) {
            ClearCasePlugin.logError("Spawner::Spawner: Exception occured:" + e.getMessage(), e);
            
        }
    }
    
    public Spawner(String cmd, boolean hide) {
    }
    
    
    /**
     * example method invocation
     */
    public static void main(String[] args) {
        // Runs a sample executable with one path argument and prints each captured stdout line,
        // which is only possible after the process has exited.
        Vector t = new Vector();
        String filePath = "D:\\user test\\New Folder\\New Folder\\New Folder\\New Folder\\New Folder\\checkview.exe" ;
        String projectPath = "D:\\views\\user_NonUCM_view1\\userNonUCMVOB\\projecttest";
        
        String[] cmd = {filePath,projectPath};
        
        new Spawner(cmd,null,t);
        System.out.println("success");
        for(int i=0; i<t.size(); i++) {
            System.out.println((String)t.elementAt(i));
        }
    }
}
