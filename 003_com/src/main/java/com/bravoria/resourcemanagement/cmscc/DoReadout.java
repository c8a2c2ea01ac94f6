package com.bravoria.resourcemanagement.cmscc;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Vector;

/**
 * This class is a Runnable. So it will be called to run as a separate thread.
 * This class will do readout from BufferedReader bfrd.
 * 
 */


public class DoReadout implements Runnable
{

    /**
     * bfrd is read to its end and then closed by readFromStream; vect collects the lines in order.
     */
    private BufferedReader bfrd = null;
    private Vector         vect = null;

	/**
	 * Constructor inside this class.
     * 
     * This will store the Reader object bfrd 
     * which will be used for reading the stream. And
     * will do some initialization..
     * 
	 * @param bfrd      java.io.BufferedReader
	 */
	public DoReadout(BufferedReader bfrd)
	{
        vect = new Vector();
        this.bfrd = bfrd;
     }


	/**
	 * Body of the run thread.
	 * 
	 */    
    public void run()
    {
        readFromStream();

	}

	/**
	 * This method will read the data from the inputstream.
     * It will read the data and fill up the vector for other
     * threads.
     * 
	 */
    public synchronized void readFromStream()
    {
            // Runs holding this object's monitor, so threads that wait on it are woken by
            // notifyAll only after the reader is exhausted and closed. An IOException stops
            // reading but keeps the lines already read.
            String line = "";
    		try
            {
    			try
                {
    				while ((line = bfrd.readLine()) != null)
                    {
                        if (line == null)
	                        continue;
                    
                        vect.addElement(line);
    				}
                }
                finally
                {
                    bfrd.close();
                }
    		}
    		catch (IOException ioExc)
            {
    			ioExc.printStackTrace();    
    		}

        notifyAll();

    }

	/**
	 * This method is a getter method to get the outputVector.
	 * 
     * @return Vector
	 */
    public Vector getOutputVector()
    {
        // Returns the live vector, which may still be growing while readFromStream runs.
        return vect;
    }

}
