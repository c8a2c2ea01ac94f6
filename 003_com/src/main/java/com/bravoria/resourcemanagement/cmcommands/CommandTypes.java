/*
 * Maps integer command codes to the display names used by the rscm interfaces, so a caller holding
 * only a code can get its label from getCommandName.
 */
package com.bravoria.resourcemanagement.cmcommands;

/**
 * 
 * 
 * This class describes all of the commands available in the rscm interfaces
 */
public class CommandTypes 
{
  /**
   * CMD_NONE is -1 and lies outside the contiguous 0 to 12 range of the real commands, which is
   * why SIZE counts 13 and not 14.
   */
  public static final int CMD_NONE      	= -1;
  public static final int CMD_GET				= 0;
  public static final int CMD_CHECKOUT  	= 1;
  public static final int CMD_CHECKIN   	= 2;
  public static final int CMD_UNCHECKOUT	= 3;
  public static final int CMD_ADD				= 4;
  public static final int CMD_REMOVE		= 5;
  public static final int CMD_DIFF			= 6;
  public static final int CMD_HISTORY		= 7;
  public static final int CMD_RENAME		= 8;
  public static final int CMD_PROPERTIES= 9;
  public static final int CMD_OPTIONS		= 10;
  public static final int CMD_REFRESHSTATUS = 11;
  public static final int CMD_HIJACK = 12;
 
  
  /**
   * This variable describes the number of commands in this enum declaration
   */
  public static final int SIZE = 13;
  
  /**
   * Every case builds a new String, so equal labels from two calls are distinct objects and must
   * be compared with equals. For example getCommandName(7) gives "History", while
   * getCommandName(-1) or getCommandName(13) falls through to default and gives "None".
   */
  public static final String getCommandName( int cmd )
  {
	  switch( cmd )
	  {
		case CMD_GET:
		{
		  return new String( "Get" );
		}
		
		case CMD_CHECKOUT:
		{
		  return new String( "Check Out" );
		}
		
		case CMD_CHECKIN:
		{
		  return new String( "Check In" );
		}
		
		case CMD_UNCHECKOUT:
		{
		  return new String( "Undo Check Out" );
		}
		
		case CMD_ADD:
		{
		  return new String( "Add" );
		}
		
		case CMD_REMOVE:
		{
		  return new String( "Remove" );
		}
		
		case CMD_DIFF:
		{
		  return new String( "Show Differences" );
		}
		
		case CMD_HISTORY:
		{
		  return new String( "History" );
		}
		
		case CMD_RENAME:
		{
		  return new String( "Rename" );
		}
		
		case CMD_PROPERTIES:
		{
		  return new String( "Properties" );
		}

		case CMD_OPTIONS:
		{
		  return new String( "Options" );
		}
    
      case CMD_REFRESHSTATUS:
      {
        return new String( "Refresh Status" );
      }
      case CMD_HIJACK:
      {
    	return new String ("Hijack");
      }

		default:
			return new String( "None" );
	  } 

   }

}
