/*
 * A JUnit 5 extension that boots an OSGi framework from the assembled installation and reroutes
 * every test method call into the plug-in's class loader. beforeAll calls start, which empties the
 * registry and home folders, builds framework properties from config.ini, launches EclipseStarter
 * on a daemon thread and polls until the plug-in bundle is active and a workbench window exists.
 * The static plugin field is shared by all test classes: once it is set, later start calls return
 * at once, and interceptTestMethod relies on it. WorkbenchDriver.cleanUp runs inside the framework
 * after each test, whether the test passed or failed.
 */
package com.bravoria.clearcase;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Stream;

import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.junit.jupiter.api.extension.BeforeAllCallback;
import org.junit.jupiter.api.extension.ExtensionContext;
import org.junit.jupiter.api.extension.InvocationInterceptor;
import org.junit.jupiter.api.extension.ReflectiveInvocationContext;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * Runs the test methods of the classes it extends inside the Eclipse that the build assembles
 * (target/eclipse), where the ClearCase plug-in runs as the program runs it: the framework and
 * the workbench are started once, with the test classes as a fragment of the plug-in
 * (target/eclipse-tests), and each test method is called on an instance of its class loaded
 * there. JUnit's classes are shared with the framework. The stand-in ClearCase starts with an
 * empty registry, and the home folder of the views it makes empty.
 */
public class EclipseRuntime implements BeforeAllCallback, InvocationInterceptor
{
	/**
	 * Null until start succeeds; afterwards it holds the plug-in bundle for the rest of the JVM.
	 */
	private static Bundle plugin;

	public void beforeAll(ExtensionContext context) throws Exception
	{
		start();
	}

	public void interceptTestMethod(Invocation<Void> invocation, ReflectiveInvocationContext<Method> context,
			ExtensionContext extensionContext) throws Throwable
	{
		// JUnit's own call is skipped; the same method is called instead on the class as the
		// plug-in bundle loads it, whose copy sees the plug-in's classes and the running
		// workbench.
		invocation.skip();
		Method method = context.getExecutable();
		Class<?> inside = plugin.loadClass(method.getDeclaringClass().getName());
		// Looked up by name and parameter types; JUnit's resolved arguments, such as the @TempDir
		// Path, are passed on unchanged, and since they are Java platform types both loaders see
		// the same classes.
		Method test = inside.getDeclaredMethod(method.getName(), method.getParameterTypes());
		test.setAccessible(true);
		// A no-argument constructor is required, and each call gets a fresh instance, as JUnit
		// would make.
		Constructor<?> constructor = inside.getDeclaredConstructor();
		constructor.setAccessible(true);
		try
		{
			test.invoke(constructor.newInstance(), context.getArguments().toArray());
		}
		catch (InvocationTargetException e)
		{
			// Unwrapping makes JUnit report the test's own assertion failure or exception instead
			// of the reflective wrapper.
			throw e.getCause();
		}
		finally
		{
			// Called reflectively so that the framework's copy of WorkbenchDriver runs, not the
			// one on JUnit's class path; because it sits in finally, it also runs after a failure,
			// so the next test starts without leftover windows or projects.
			plugin.loadClass("com.bravoria.clearcase.WorkbenchDriver").getMethod("cleanUp").invoke(null);
		}
	}

	/**
	 * Synchronized together with the null check, so test classes run in parallel start the
	 * framework only once.
	 */
	private static synchronized void start() throws Exception
	{
		if (plugin != null)
			return;
		// Both folders are emptied before the framework starts, so no registry or views from an
		// earlier run carry over; both environment variables must be set, since Paths.get throws
		// on null.
		clear(Paths.get(System.getenv("CLEARCASE_REGISTRY")));
		clear(Paths.get(System.getenv("HOME")));
		Path eclipse = Paths.get(System.getProperty("eclipse.dir"));
		// A fresh temporary area holds the configuration and workspace areas, so neither keeps
		// state between runs.
		Path area = Files.createTempDirectory("clearcase-eclipse");
		Properties ini = new Properties();
		try (InputStream in = Files.newInputStream(eclipse.resolve("configuration/config.ini")))
		{
			ini.load(in);
		}
		// Copied into a Map because setInitialProperties takes a map of strings.
		Map<String, String> properties = new HashMap<>();
		for (String name : ini.stringPropertyNames())
			properties.put(name, ini.getProperty(name));
		Path fragment = eclipse.resolveSibling("eclipse-tests/com.bravoria.clearcase.tests");
		// The test fragment is added to config.ini's bundle list as a reference: URI, so it is
		// installed in place rather than copied.
		properties.put("osgi.bundles", ini.getProperty("osgi.bundles") + ",reference:" + fragment.toUri());
		properties.put("osgi.syspath", eclipse.resolve("plugins").toString());
		properties.put("osgi.install.area", eclipse.toUri().toString());
		properties.put("osgi.configuration.area", area.resolve("configuration").toUri().toString());
		properties.put("osgi.instance.area", area.resolve("workspace").toUri().toString());
		// The application loader as parent, together with boot delegation of JUnit's packages,
		// makes bundles see the same assertion and failure classes that JUnit checks for.
		properties.put("osgi.parentClassloader", "app");
		properties.put("org.osgi.framework.bootdelegation", "org.junit.*,org.opentest4j.*");
		properties.put("eclipse.consoleLog", "true");
		EclipseStarter.setInitialProperties(properties);
		// EclipseStarter.run blocks while the framework runs, so it runs on its own thread; as a
		// daemon, that thread lets the JVM exit when the tests end.
		Thread eclipseThread = new Thread(() -> {
			try
			{
				EclipseStarter.run(new String[] { "-nosplash" }, null);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}, "Eclipse");
		eclipseThread.setDaemon(true);
		eclipseThread.start();
		// Polls every 250 ms for up to 180000 ms, three minutes.
		long end = System.currentTimeMillis() + 180000;
		while (System.currentTimeMillis() < end)
		{
			Thread.sleep(250);
			BundleContext system = EclipseStarter.getSystemBundleContext();
			Bundle bundle = null;
			// The system context is null until the framework is up; the empty array then keeps the
			// loop waiting. If several bundles match, the last one wins.
			for (Bundle b : system == null ? new Bundle[0] : system.getBundles())
				if ("com.bravoria.clearcase".equals(b.getSymbolicName()))
					bundle = b;
			// An active bundle is not enough: isRunning, called on the bundle's own copy of
			// WorkbenchDriver, also requires an open workbench window.
			if (bundle != null && bundle.getState() == Bundle.ACTIVE
					&& Boolean.TRUE.equals(bundle.loadClass("com.bravoria.clearcase.WorkbenchDriver")
							.getMethod("isRunning").invoke(null)))
			{
				plugin = bundle;
				// One cleanUp before any test, so the first test starts from the same reset state
				// as the later ones.
				bundle.loadClass("com.bravoria.clearcase.WorkbenchDriver").getMethod("cleanUp").invoke(null);
				return;
			}
		}
		throw new IllegalStateException("The workbench with the ClearCase plug-in did not start");
	}

	private static void clear(Path folder) throws IOException
	{
		if (!Files.exists(folder))
			return;
		try (Stream<Path> files = Files.walk(folder))
		{
			// In reverse order a child path sorts before its parent, so each file goes before its
			// folder; the folder passed in is deleted too.
			files.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
		}
	}
}
