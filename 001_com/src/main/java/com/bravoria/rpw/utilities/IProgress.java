package com.bravoria.rpw.utilities;

/**
 * Single-step progress: each increment() call advances the completed work by one unit.
 */
public interface IProgress
{
	  /**
	   * Increments the current progress
	   */
	  public void increment();

}
