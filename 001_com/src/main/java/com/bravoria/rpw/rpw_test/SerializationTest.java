/*
 * Writes each visited node to its own file with Java object serialization, so that a node which
 * cannot be serialized shows up as a printed failure. Every visit method except visitStep works
 * the same way. It builds a file name from the shared temp directory, a per-kind prefix, the node
 * name and the shared unique_id counter, writes the node with an ObjectOutputStream, then raises
 * the counter. Failures are reported on standard output and do not stop later visits.
 */
package com.bravoria.rpw.rpw_test;

import com.bravoria.rpw.compositetree.CompositeNode;
import com.bravoria.rpw.elements.visitors.DefaultElementVisitor;
import com.bravoria.rpw.environment.EnvironmentException;
import com.bravoria.rpw.environment.RegistryService;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

/**
 * This class extends DefaultElementVisitor to test the serialization of the
 * element that it visits.
 */
public class SerializationTest  extends DefaultElementVisitor
{
    /**
     * This counter is appended to every file name. It rises by one only after a write and close
     * succeed, so after a failed write the next file reuses the same number.
     */
    int unique_id = 0;
    /**
     * File names are formed by plain concatenation with this prefix, so it needs a path separator
     * at its end for the files to land inside the directory. The default names the current
     * directory.
     */
    String tempDir = ".\\";

    public SerializationTest()
    {
        // this will be just for testing, so we don't need to enforce the
        // environment being set up.  If it is not set up, we just default
        // to the current directory.
        try
        {
            RegistryService theService = RegistryService.getInstance();
            // The default is replaced only when the registry supplies a directory. An
            // EnvironmentException from either call leaves the default in place.
            tempDir = theService.getTempDirectory();
        }
        catch (EnvironmentException e)
        {
        }
    }

    public void visitRole(CompositeNode theWorker)   // visitRole method in the  DefaultElementVisitor
    {
        try
        {
            // For example, with tempDir .\ and unique_id 3, a role named Designer is written to
            // .\WORKER_Designer3.temp; roles take the WORKER_ prefix.
            String fileName = tempDir + "WORKER_" + theWorker.getName() + unique_id + ".temp";
            // FileOutputStream creates the file or truncates it, so an existing file with the same
            // name is overwritten.
            ObjectOutputStream theStream = new ObjectOutputStream(new FileOutputStream(fileName));
            // writeObject throws NotSerializableException, which is an IOException, when the node
            // or any object it reaches is not serializable; that exception lands in the catch
            // below.
            theStream.writeObject(theWorker);
            theStream.close();

            // This line is reached only when both writing and closing succeeded.
            unique_id++;
        }
        catch (IOException ioe)
        {
            // The failure is only printed and not rethrown, so the visit returns normally.
            System.out.println("WORKER_" + theWorker.getName() + " could not be serialized");
        }
    }
    public void visitActivity(CompositeNode theActivity)
    {
        try
        {
            // The same steps as visitRole, with the ACTIVITY_ prefix and the shared counter.
            String fileName = tempDir + "ACTIVITY_" + theActivity.getName() + unique_id + ".temp";
            ObjectOutputStream theStream = new ObjectOutputStream(new FileOutputStream(fileName));
            theStream.writeObject(theActivity);
            theStream.close();

            unique_id++;
        }
        catch (IOException ioe)
        {
            System.out.println("ACTIVITY_" + theActivity.getName() + " could not be serialized");
        }
    }
    public void visitArtifact(CompositeNode theArtifact)
    {
        try
        {
            // Because the counter is shared, two artifacts with the same name still get different
            // files after successful writes, for example ARTIFACT_Plan0 and ARTIFACT_Plan1.
            String fileName = tempDir + "ARTIFACT_" + theArtifact.getName() + unique_id + ".temp";
            ObjectOutputStream theStream = new ObjectOutputStream(new FileOutputStream(fileName));
            theStream.writeObject(theArtifact);
            theStream.close();

            unique_id++;
        }
        catch (IOException ioe)
        {
            System.out.println("ARTIFACT_" + theArtifact.getName() + " could not be serialized");
        }
    }
    public void visitDiscipline(CompositeNode theWorkflow)
    {
        try
        {
            // Disciplines are written under the WORKFLOW_ prefix.
            String fileName = tempDir + "WORKFLOW_" + theWorkflow.getName() + unique_id + ".temp";
            ObjectOutputStream theStream = new ObjectOutputStream(new FileOutputStream(fileName));
            theStream.writeObject(theWorkflow);
            theStream.close();

            unique_id++;
        }
        catch (IOException ioe)
        {
            System.out.println("WORKFLOW_" + theWorkflow.getName() + " could not be serialized");
        }
    }

    public void visitTool(CompositeNode theTool)
    {
        try
        {
            // The same steps, with the TOOL_ prefix.
            String fileName = tempDir + "TOOL_" + theTool.getName() + unique_id + ".temp";
            ObjectOutputStream theStream = new ObjectOutputStream(new FileOutputStream(fileName));
            theStream.writeObject(theTool);
            theStream.close();

            unique_id++;
        }
        catch (IOException ioe)
        {
            System.out.println("TOOL_" + theTool.getName() + " could not be serialized");
        }
    }
    /**
     * Steps are neither written nor counted, so unique_id does not change.
     */
    public void visitStep(CompositeNode theStep)
    {
    }

    public void visitToolmentor(CompositeNode theToolmentor)
    {
        try
        {
            // The same steps, with the TOOLMENTOR_ prefix.
            String fileName = tempDir + "TOOLMENTOR_" + theToolmentor.getName() + unique_id + ".temp";
            ObjectOutputStream theStream = new ObjectOutputStream(new FileOutputStream(fileName));
            theStream.writeObject(theToolmentor);
            theStream.close();

            unique_id++;
        }
        catch (IOException ioe)
        {
            System.out.println("TOOLMENTOR_" + theToolmentor.getName() + " could not be serialized");
        }
    }
        public void visitWorkflowDetail(CompositeNode theWFD)
        {
        try
        {
            // The same steps, with the WORKFLOWDETAIL_ prefix.
            String fileName = tempDir + "WORKFLOWDETAIL_" + theWFD.getName() + unique_id + ".temp";
            ObjectOutputStream theStream = new ObjectOutputStream(new FileOutputStream(fileName));
            theStream.writeObject(theWFD);
            theStream.close();

            unique_id++;
        }
        catch (IOException ioe)
        {
            System.out.println("WORKFLOWDETAIL_" + theWFD.getName() + " could not be serialized");
        }
    }
        public void visitClosure(CompositeNode theClosure)
        {
        try
        {
            // The same steps, with the CLOSURE_ prefix.
            String fileName = tempDir + "CLOSURE_" + theClosure.getName() + unique_id + ".temp";
            ObjectOutputStream theStream = new ObjectOutputStream(new FileOutputStream(fileName));
            theStream.writeObject(theClosure);
            theStream.close();

            unique_id++;
        }
        catch (IOException ioe)
        {
            System.out.println("CLOSURE_" + theClosure.getName() + " could not be serialized");
        }
    }
    public void visitComponent(CompositeNode theComponent)
    {
        try
        {
            // The same steps, with the COMPONENT_ prefix.
            String fileName = tempDir + "COMPONENT_" + theComponent.getName() + unique_id + ".temp";
            ObjectOutputStream theStream = new ObjectOutputStream(new FileOutputStream(fileName));
            theStream.writeObject(theComponent);
            theStream.close();

            unique_id++;
        }
        catch (IOException ioe)
        {
            System.out.println("COMPONENT_" + theComponent.getName() + " could not be serialized");
        }
    }
    public void visitProcess(CompositeNode theProcess)
    {
        try
        {
            // The same steps, with the PROCESS_ prefix.
            String fileName = tempDir + "PROCESS_" + theProcess.getName() + unique_id + ".temp";
            ObjectOutputStream theStream = new ObjectOutputStream(new FileOutputStream(fileName));
            theStream.writeObject(theProcess);
            theStream.close();

            unique_id++;
        }
        catch (IOException ioe)
        {
            System.out.println("PROCESS_" + theProcess.getName() + " could not be serialized");
        }
    }
    public void visitPhase(CompositeNode thePhase)
    {
        try
        {
            // The same steps, with the PHASE_ prefix; as with every other write here, a failure is
            // printed and not counted.
            String fileName = tempDir + "PHASE_" + thePhase.getName() + unique_id + ".temp";
            ObjectOutputStream theStream = new ObjectOutputStream(new FileOutputStream(fileName));
            theStream.writeObject(thePhase);
            theStream.close();

            unique_id++;
        }
        catch (IOException ioe)
        {
            System.out.println("PHASE_" + thePhase.getName() + " could not be serialized");
        }
    }
}
