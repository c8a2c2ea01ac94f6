package com.bravoria.rpw.utilities;

/**
 * Progress counter setup and readout: a total set up front, the amount completed so far, a reset
 * to zero, and a display message.
 */
public interface IProgressMonitor 
{
	  /**
	   * Sets the total quantitiy of work
	   * @param totalValue an int value which represents the total quantity of work
	   */
	  public void setTotal(int totalValue);

	  /**
	   * Returns the total quantitiy of work
	   * @return int which represents the total quantity of work
	   */
	  public int getTotal();

	  /**
	   * Returns the actual quantitiy of work completed
	   * @return int which represents the quantity of work completed
	   */
	  public int getActual();

	  /**
	   * Sets the current progress to 0
	   */
	  public void reset();

	  /**
	   * Sets a message
	   * @param theString a String which is the message to display
	   */
	  public void setString(String theString);

}
