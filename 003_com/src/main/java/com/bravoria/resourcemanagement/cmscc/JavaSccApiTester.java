/*
 * A console driver that exercises the native source-control bridge in JavaSccApi one call at a
 * time, printing a label before each call and then the result text from errToString
 * (sccGetVersion's number is printed as is). Every call after initialize receives the same
 * one-element context array and the library path. getProjectPath copies the user, project, local
 * path and aux path it gets back into fields, and openProject reads those fields, so
 * getProjectPath must run first. main registers the callback handler, walks the whole sequence
 * from initialize to uninitialize, and closes the project before uninitializing.
 */
package com.bravoria.resourcemanagement.cmscc;

import com.bravoria.resourcemanagement.cmcommands.CommandTypes;

class JavaSccApiTester
{
   /**
    * These four fields are set only by getProjectPath and read by openProject; until
    * getProjectPath runs they are null.
    */
   private String userName;
   private String localPathName;
   private String projectName;
   private String db;

   public void add(int context[], String library, String files[], int flags[], int style)
   {
      int retval = -1;

      System.out.print("> Calling sccAdd...");
      // The file count comes from files.length, and the single style value is wrapped in a
      // one-element array to match the bridge's signature.
      retval = JavaSccApi.sccAdd(context, 0, files.length, files, "Testing from Java and JNI", flags, new int[]{style}, library);
      System.out.println(JavaSccApi.errToString(retval));
   }

    public void checkin(int context[], String library, String files[], int flags, int style)
   {
      int retval = -1;

      System.out.print("> Calling sccCheckin...");
      retval = JavaSccApi.sccCheckin(context, 0, files.length, files, "Testing from Java and JNI", flags, new int[]{style}, library);
      System.out.println(JavaSccApi.errToString(retval));
   }

   public void checkout(int context[], String library, String files[], int flag, int style)
   {
      int retval = -1;

      System.out.print("> Calling sccCheckout...");
      retval = JavaSccApi.sccCheckout(context, 0, files.length, files, "Testing from Java and JNI", flag, new int[]{style}, library);
      System.out.println(JavaSccApi.errToString(retval));
   }

   public void closeProject(int context[], String library)
   {
      int retval = -1;

      System.out.print("> Calling sccCloseProject...");
      retval = JavaSccApi.sccCloseProject(context, library);
      System.out.println(JavaSccApi.errToString(retval));
   }

   /**
    * Returns a one-element array holding the command's options, or {0} when the library reports
    * none.
    */
   public int[] cmdoptions(int context[], String library, int command)
   {
      int retval = -1;
      int[] options = new int[]{0};

      System.out.print("> Calling sccGetCommandOptions (command=" + CommandTypes.getCommandName(command) + ")...");
      // sccGetCommandOptions is called only when this check returns exactly 1; otherwise options
      // stays {0} and the printed text is this check's result.
      retval = JavaSccApi.sccHasCommandOptions(context, 0, command, library);
      if(retval == 1)
      {
         retval = JavaSccApi.sccGetCommandOptions(context, 0, command, options, library);
      }
      System.out.println(JavaSccApi.errToString(retval));
      return options;
   }

   public void diff(int context[], String library, String file)
   {
      int retval = -1;

      System.out.print("> Calling sccDiff...");
      retval = JavaSccApi.sccDiff(context, 0, file, 0, new int[]{0}, library);
      System.out.println(JavaSccApi.errToString(retval));
   }

   public void getProjectPath(int context[], String library, String local) throws java.lang.UnsatisfiedLinkError
   {
      String[] user = new String[]{new String("testuser")};
      String[] projName = new String[]{new String(new char[300])};
      String[] localPath = new String[]{new String(local)};
      String[] auxPath = new String[]{new String(new char[300])};
      int[] pNew = new int[]{0};
      int retval = -1;

      System.out.print("> Calling sccGetProjectPath...");
      retval = JavaSccApi.sccGetProjPath(context, 0, user, projName, localPath, auxPath, false, pNew, library);
      // The returned values are copied into fields here so that openProject can pass them on.
      userName = new String(user[0]);
      localPathName = new String(localPath[0]);
      projectName = new String(projName[0]);
      db = new String(auxPath[0]);

      System.out.println(JavaSccApi.errToString(retval));
      System.out.println("user = " + user[0] + " projName = " + projName[0] + " localPath = " + localPath[0] +
         " auxPath = " + auxPath[0] + " newproj = " + pNew[0]);
   }

   public void getVersion(String library)
   {
      int version = -1;

      System.out.print("> Calling sccGetVersion...");
      version = JavaSccApi.sccGetVersion(library);
      System.out.println(version);
   }

   public void history(int context[], String library, String files[])
   {
      int retval = -1;

      System.out.print("> Calling sccHistory...");
      retval = JavaSccApi.sccHistory(context, 0, files.length, files, 0, new int[]{0}, library);
      System.out.println(JavaSccApi.errToString(retval));
   }

   public void initialize(int context[], String library) throws java.lang.UnsatisfiedLinkError
   {
      String callerName = new String("SCC Api Tester From Java");
      String[] sccName = new String[]{new String(new char[31])};
      int[] sccCaps = new int[]{0};
      String[] auxPath = new String[]{new String(new char[31])};
      int[] checkoutCommentLen = new int[]{0};
      int[] commentLen = new int[]{0};
      int retval = -1;

      System.out.print("> Calling sccInitialize...");
      retval = JavaSccApi.sccInitialize(context, 0, callerName, sccName, sccCaps, auxPath,
         checkoutCommentLen, commentLen, library);
      System.out.println(JavaSccApi.errToString(retval));
      // context[0] is read only after sccInitialize, so any value the call stores there is what
      // gets printed.
      System.out.println("context = " + context[0] + " sccname = " + sccName[0] +
         " scccaps = " + sccCaps[0] + " auxPath = " + auxPath[0] +
         " checkoutlen = " + checkoutCommentLen[0] + " commentLen = " + commentLen[0]);
   }

   public static void main(String[] args)
   {
      JavaSccApiTester tester = new JavaSccApiTester();
      int[] context = new int[]{0};
      String library = "C:\\DevStudio\\Common\\VSS\\win32\\SSSCC.DLL";
      String files[] = new String[]{"C:\\my documents\\Sample Work\\jnitest\\files\\vcaddin.mdl",
         "C:\\my documents\\Sample Work\\jnitest\\files\\version.txt",
         "C:\\my documents\\Sample Work\\jnitest\\files\\config.cfg"};
      int[] options = new int[]{0};

      // The callback handler is registered before the first bridge call.
      JavaSccApi.registerCallbackHandler( JavaSccApi.getDefaultCallbackHandler() );

      tester.initialize(context, library);
      tester.getVersion(library);
      tester.getProjectPath(context, library, "C:\\my documents\\Sample Work\\jnitest\\files");
      tester.openProject(context, library);
      tester.setOption(context, library, 3, 1);
      // sccRunScc is called on the bridge directly, so its result is never printed.
      JavaSccApi.sccRunScc(context, 0, files.length, files, library);
      tester.add(context, library, files, new int[]{0,0}, 0);
      tester.checkout(context, library, files,0,0);
      tester.checkin(context, library, files,0,0);
      tester.history(context, library, files);
      tester.properties(context,library,files[0]);
      tester.properties(context, library, files[1]);
      // The options returned for command 1 become the style of the second checkout below.
      options = tester.cmdoptions(context,library,1);
      tester.checkout(context,library, files,0,options[0]);
      tester.cmdoptions(context, library,4);
      tester.cmdoptions(context,library,2);
      tester.cmdoptions(context,library,0);
      tester.closeProject(context, library);
      tester.uninitialize(context, library);
   }

   /**
    * Uses the user, project, local path and aux path saved by getProjectPath; without that earlier
    * call all four are null.
    */
   public void openProject(int context[], String library) throws java.lang.UnsatisfiedLinkError
   {
      int retval = -1;

      System.out.print("> Calling sccOpenProject...");
      retval = JavaSccApi.sccOpenProject(context, 0, userName,
         projectName, localPathName, db, "Test Project", 0, library);
      System.out.println(JavaSccApi.errToString(retval));
   }

   public void properties(int context[], String library, String file)
   {
      int retval = -1;

      System.out.print("> Calling sccProperties...");
      retval = JavaSccApi.sccProperties(context, 0, file, library);
      System.out.println(JavaSccApi.errToString(retval));
   }

   public void setOption(int context[], String library, int opt, int val)
   {
      int retval = -1;

      System.out.print("> Calling sccSetOption...");
      retval = JavaSccApi.sccSetOption(context, opt, val, library);
      System.out.println(JavaSccApi.errToString(retval));
   }

   public void uninitialize(int context[], String library)
   {
      int retval = -1;

      System.out.print("> Calling sccUninitialize...");
      retval = JavaSccApi.sccUninitialize(context, library);
      System.out.println(JavaSccApi.errToString(retval));
   }
}
