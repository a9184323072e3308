/*
 * Exercises an Ant task end to end by loading build.xml from the test classpath into a fresh Ant
 * Project, running one target and checking the captured log and the iabuild.xml the task wrote.
 * run sets the shared buildDir that buildElement reads, so each test must call run before it
 * parses any output. Before every test the user home is emptied, so the locating tests see only
 * what installStandIn or the registry test puts there.
 */
package com.zerog.ia.integration.ant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Comparator;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.DefaultLogger;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.junit.Before;
import org.junit.Test;
import org.w3c.dom.Element;

/**
 * Runs the task inside Ant, from src/test/resources/build.xml, against the
 * InstallAnywhere stand-in in stubs/InstallAnywhere.
 */
public class InstallAnywhereAntTaskTest {

	/**
	 * Read from the "stubs" system property, which must be set: new File(null) throws
	 * NullPointerException when the class loads.
	 */
	private static final File STUBS = new File(System.getProperty("stubs"));
	/**
	 * clearUserHome deletes this whole tree, including the directory itself, before each test.
	 */
	private static final File HOME = new File(System.getProperty("user.home"));

	/**
	 * Null until run is first called; resolved output paths in the assertions are relative to it.
	 */
	private File buildDir;

	@Before
	public void clearUserHome() throws Exception {
		if (HOME.exists()) {
			// Reverse order puts children before their parents, because File.delete cannot remove
			// a non-empty directory.
			Files.walk(HOME.toPath()).sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
		}
	}

	/** Runs a target of the test build file and returns what Ant logged, down to verbose. */
	private String run(String target, String iaLocation) throws Exception {
		// new File(URI) requires a file: URI, so build.xml must sit on disk rather than inside a
		// jar.
		File buildFile = new File(getClass().getResource("/build.xml").toURI());
		buildDir = buildFile.getParentFile();
		// Output and error streams share one buffer, so a single string holds every message,
		// errors included.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DefaultLogger logger = new DefaultLogger();
		logger.setOutputPrintStream(new PrintStream(out, true));
		logger.setErrorPrintStream(new PrintStream(out, true));
		// Verbose level is needed because the task's command-line and debug messages would
		// otherwise be filtered out.
		logger.setMessageOutputLevel(Project.MSG_VERBOSE);
		Project project = new Project();
		project.addBuildListener(logger);
		project.init();
		project.setBaseDir(buildDir); // as Ant's launcher does; surefire's "basedir" system property would win
		// User properties cannot be overridden by property tasks in build.xml.
		project.setUserProperty("stubs", STUBS.getAbsolutePath());
		// With null, IALocation stays unset and the task must find the program through user home
		// instead.
		if (iaLocation != null) {
			project.setUserProperty("IALocation", iaLocation);
		}
		ProjectHelper.configureProject(project, buildFile);
		// A failing target throws BuildException straight to the caller, which assertBuildFails
		// relies on.
		project.executeTarget(target);
		return out.toString("UTF-8");
	}

	private void assertBuildFails(String target, String message) {
		// The exception message doubles as the assertion message, so a mismatch shows the real
		// text.
		BuildException e = assertThrows(BuildException.class, () -> run(target, null));
		assertTrue(e.getMessage(), e.getMessage().contains(message));
	}

	private Element buildElement(String workDir) throws Exception {
		// The work directory is resolved against buildDir, so run must have been called first.
		File file = new File(buildDir, workDir + "/iabuild.xml");
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
	}

	private static String childText(Element element, String name) {
		// Takes the first match in document order at any depth; a missing element gives a
		// NullPointerException.
		return element.getElementsByTagName(name).item(0).getTextContent();
	}

	private static File installStandIn(File dir) throws Exception {
		File build = new File(dir, "build");
		dir.mkdirs();
		// Throws if the target exists, which clearUserHome prevents; COPY_ATTRIBUTES keeps the
		// file's permissions.
		Files.copy(new File(STUBS, "build").toPath(), build.toPath(), StandardCopyOption.COPY_ATTRIBUTES);
		return build;
	}

	@Test
	public void writesBuildPropertiesAndRunsInstallAnywhereOnThem() throws Exception {
		String log = run("write", null);
		Element build = buildElement("work");
		assertEquals("true", build.getAttribute("BuildLinuxWithVM"));
		assertEquals(new File(buildDir, "out").getAbsolutePath(), build.getAttribute("BuildOutputLocation"));
		Element target = (Element) build.getElementsByTagName("target").item(0);
		assertEquals("windows", target.getAttribute("platform"));
		assertEquals("out/windows", childText(target, "outputDir"));
		assertEquals("true", childText(target, "buildWithVM"));
		assertEquals("true", childText(target, "buildWithNoVM"));
		assertEquals("win.vm", childText(target, "bundledVM"));
		// The expected command line is the program, the project file, then -p and the written
		// properties file.
		assertTrue(log, log.contains("InstallAnywhere stand-in: " + new File(STUBS, "build") + " "
				+ new File(buildDir, "project.iap_xml") + " -p " + new File(buildDir, "work/iabuild.xml")));
		// Lower-case setting dumps appear only from the debug target, as the last test shows.
		assertFalse(log, log.contains("buildlinuxwithvm:"));
	}

	@Test
	public void handsOnAGivenPropertiesFileInsteadOfWritingOne() throws Exception {
		String log = run("given", null);
		assertTrue(log, log.contains(" -p " + new File(buildDir, "given.xml")));
		assertTrue(log, log.contains("<build BuildPureJava=\"true\"/>"));
		// Passing an existing file means nothing is written to the work directory.
		assertFalse(new File(buildDir, "work-given/iabuild.xml").exists());
	}

	@Test
	public void overrideAllPlatformSettingsWritesEveryUnsetPlatformFalse() throws Exception {
		run("write", null);
		// Without overriding, an unset platform is omitted entirely rather than written as false.
		assertFalse(buildElement("work").hasAttribute("BuildMacOSX"));
		run("override", null);
		Element build = buildElement("work");
		assertEquals("true", build.getAttribute("BuildLinuxWithVM"));
		String[] unset = { "BuildLinuxWithoutVM", "BuildHPUXWithVM", "BuildHPUXWithoutVM", "BuildAIXWithVM",
				"BuildAIXWithoutVM", "BuildSolarisWithVM", "BuildSolarisWithoutVM", "BuildNamedUnixWithVM",
				"BuildNamedUnixWithoutVM", "BuildWindowsWithVM", "BuildWindowsWithoutVM", "BuildUnixAll",
				"BuildMacOSX", "BuildPureJava", "BuildOS400" };
		for (String flag : unset) {
			assertEquals(flag, "false", build.getAttribute(flag));
		}
	}

	@Test
	public void findsInstallAnywhereThroughTheIALocationProperty() throws Exception {
		String log = run("locate", STUBS.getAbsolutePath());
		assertTrue(log, log.contains("InstallAnywhere stand-in: " + new File(STUBS, "build") + " "));
	}

	@Test
	public void findsInstallAnywhereInItsDefaultFolderUnderUserHome() throws Exception {
		File build = installStandIn(new File(HOME, "InstallAnywhere 2010 Enterprise"));
		String log = run("locate", null);
		assertTrue(log, log.contains("InstallAnywhere stand-in: " + build + " "));
	}

	@Test
	public void findsInstallAnywhereThroughTheProductRegistryUnderUserHome() throws Exception {
		File build = installStandIn(new File(HOME, "IA"));
		// The registry's location is the directory holding the build program, not the program
		// itself.
		String registry = "<registry>\n\t<product name=\"InstallAnywhere 2010 Enterprise\" location=\""
				+ build.getParent() + "\">\n\t</product>\n</registry>\n";
		Files.write(new File(HOME, ".com.zerog.registry.xml").toPath(), registry.getBytes("UTF-8"));
		String log = run("locate", null);
		assertTrue(log, log.contains("InstallAnywhere stand-in: " + build + " "));
	}

	@Test
	public void failsWhenInstallAnywhereIsFoundNowhere() {
		// User home is empty and no IALocation is passed, so every lookup fails.
		assertBuildFails("locate", "No InstallAnywhere location found");
	}

	@Test
	public void failsOnAMissingProjectFileOrARepeatedNestedElement() {
		assertBuildFails("no-project-file", "iaProjectFile must be specified");
		assertBuildFails("missing-project-file", "Could not find the iaProjectFile");
		assertBuildFails("two-output-dirs", "target element does not support multiple OutputDir elements");
	}

	@Test
	public void debugLogsEverySettingAndEachConfigurationAndTarget() throws Exception {
		String log = run("debug", null);
		assertTrue(log, log.contains("buildlinuxwithvm: true"));
		// An unset setting is logged as null, unlike the false written under override.
		assertTrue(log, log.contains("buildMacOSX: null"));
		assertTrue(log, log.contains("configuration : #1"));
		assertTrue(log, log.contains("   target : #1"));
		assertTrue(log, log.contains("      type: linux"));
		assertTrue(log, log.contains("      bundledVM: linux.vm"));
	}
}
