/*
 * Finds the InstallAnywhere build program for the running platform. getExecutable tries candidates
 * in a fixed order: the caller's folder, then the default Enterprise and Standard install folders,
 * then the product registry file at its default and fallback paths. The first path that exists on
 * disk wins; if none exists, the result is null. getBuildExecutable turns an install folder into
 * the platform's build program path, for both the caller's folder and a folder read from the
 * registry. Progress is reported through the Ant task at verbose level.
 */
package com.zerog.ia.integration.ant;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;

import com.zerog.ia.installer.IAEditionConstants;

/**
 * The goal of this class is to find InstallAnywhere.
 */
public class IALocator {

	private static final String IAANT_JAR_LOCATION = "resource/build/iaant.jar";
	private static final String LOCATION_ATTRIBUTE = "location=\"";
	private static final String SEP = File.separator;
	private static final String OS_NAME = System.getProperty("os.name");
	private static final String OS_VERSION = System.getProperty("os.version");
	private static final String USER_HOME = System.getProperty("user.home");

	private static final String ENV_PROGRAM_FILES = "ProgramFiles";
	private static final String DEFAULT_PROGRAM_FILES = "C:\\Program Files";
	private static final String APPLICATIONS = "/Applications/";
	/**
	 * Static fields initialise in text order, so this and USER_HOME must stay above the registry
	 * paths that concatenate them; otherwise those paths would start with "null".
	 */
	private static final String PROGRAM_FILES = envDir(ENV_PROGRAM_FILES, DEFAULT_PROGRAM_FILES);
	private static final String WINDOWS_BUILD = "build.exe";
	private static final String WINDOWS_BUILD_AS_INVOKER = "build-as-invoker.exe";
	private static final String MACOSX_BUILD = "build.command";
    private static final String UNIX_BUILD = "build";
    
    private static final String DEFAULT_WINDOWS_REGISTRY_LOCATION = PROGRAM_FILES + "\\Zero G Registry\\.com.zerog.registry.xml";
    private static final String DEFAULT_MACOSX_REGISTRY_LOCATION = "/Library/Preferences/.com.zerog.registry.xml";
	private static final String DEFAULT_UNIX_REGISTRY_LOCATION = "/var/.com.zerog.registry.xml";
	private static final String FALLBACK_WINDOWS_REGISTRY_LOCATION = USER_HOME + "\\.com.zerog.registry.xml";
    private static final String FALLBACK_MACOSX_REGISTRY_LOCATION = USER_HOME + "/Library/Preferences/.com.zerog.registry.xml";
    private static final String FALLBACK_UNIX_REGISTRY_LOCATION = USER_HOME + "/.com.zerog.registry.xml";
    
    /**
     * Returns the variable only when it names an existing directory. An unset variable gives null,
     * and new File(null) throws NullPointerException, which the catch turns into the default.
     */
    private static String envDir(String envVar, String defaultDir) {
    	try {
    		String envDir = System.getenv(envVar);    		
			return new File(envDir).isDirectory() ? envDir : defaultDir;
		} 
    	catch (Throwable exception) {
    		return defaultDir;
		}
    }
	
	private String location;
	/**
	 * When true, a Windows host whose version contains "6." gets the as-invoker program instead of
	 * build.exe; it has no effect on other platforms or on the default install folders.
	 */
	private boolean asInvoker;
	/**
	 * Used only for verbose logging, but log dereferences it, so it must be non-null before any
	 * lookup runs.
	 */
	private Task task;

	public IALocator(String location, boolean asInvoker, Task task) {
		this.location = location;
		this.asInvoker = asInvoker;
		this.task = task;
	}

	private void log(String message) {
		task.log(message, Project.MSG_VERBOSE);
	}

	/**
	 * Each failed candidate is logged by notFound before the next one is tried.
	 */
	public String getExecutable() {		
		String executable = getBuildExecutable(location);
		log("IA executable based on user's specified location: " + executable);
        if (notFound(executable)) {
        	executable = getDefaultExecutableLocation(IAEditionConstants.DEFAULT_INSTALL_DIR_NAME_ENTERPRISE);
        	log("Default IA Enterprise location: " + executable);
        	if (notFound(executable)) {
        		executable = getDefaultExecutableLocation(IAEditionConstants.DEFAULT_INSTALL_DIR_NAME_STANDARD);
        		log("Default IA Standard location: " + executable);
        		if (notFound(executable)) {
        			executable = getExecutableFromRegistry();
        			log("IA location according to product registry: " + executable);
        			if (notFound(executable)) {
        				executable = null;
        			}
        		}
        	}
        }
        if (executable != null) { 
			log("Returning IA Executable: " + executable);
		}
       
		return executable;
	}

	private String getBuildExecutable(String location) {
		if (location == null) {
			return null;
		}
		
		// Appending the separator lets "C:\IA" and "C:\IA\" both become "C:\IA\build.exe" on
		// Windows.
		if (! location.endsWith(SEP)) {
			location = location + SEP;
		}
		
		if (isWindows()) {
            if (asInvoker && isWindowsVista()) {
				return location + WINDOWS_BUILD_AS_INVOKER;
			} else {
				return location + WINDOWS_BUILD;
			}
		}
		else if (isMacOSX()) {
			return location + MACOSX_BUILD;			
		}
		else {
			return location + UNIX_BUILD;			
		}
	}
	
	/**
	 * Looks under Program Files, /Applications or the user's home folder, by platform; asInvoker
	 * is not consulted here.
	 */
	private String getDefaultExecutableLocation(String installDirName) {
		if (isWindows()) {
            return PROGRAM_FILES + "\\" + installDirName + "\\" + WINDOWS_BUILD;
		}
		else if (isMacOSX()) {
			return APPLICATIONS + installDirName + "/" + MACOSX_BUILD;			
		}
		else {
			return USER_HOME + "/" + installDirName + "/" + UNIX_BUILD;			
		}
	}	
	
	private boolean notFound(String executable) {
		// A null path counts as not found but is not logged.
		boolean found = executable != null && new File(executable).exists();
		
		if (! found && executable != null) { log("IA not found at: " + executable); }
			
		return ! found;
	}

	/**
	 * @return Path to "build". If build cannot be found anywhere, then null is returned.
	 */
	private String getExecutableFromRegistry() {
		String defaultRegistryLocation = getDefaultRegistryLocation();
		String fallBackRegistryLocation = getFallBackRegistryLocation();

		// The fallback registry is consulted only when the default one gives null: it is missing,
		// has no product line, or fails to parse.
		if (grabExecutableLocationFromRegistry(defaultRegistryLocation) != null) {
			return grabExecutableLocationFromRegistry(defaultRegistryLocation);
		} else {
			return grabExecutableLocationFromRegistry(fallBackRegistryLocation);
		}
	}
	
	private String getDefaultRegistryLocation() {
		if (isWindows()) {
			return DEFAULT_WINDOWS_REGISTRY_LOCATION;
		}
		else if (isMacOSX()) {
			return DEFAULT_MACOSX_REGISTRY_LOCATION;
		}
		else {
			return DEFAULT_UNIX_REGISTRY_LOCATION;
		}
	}	
	
	private String getFallBackRegistryLocation() {		
		if (isWindows()) {
			return FALLBACK_WINDOWS_REGISTRY_LOCATION;
		}
		else if (isMacOSX()) {
			return FALLBACK_MACOSX_REGISTRY_LOCATION;
		}
		else {
			return FALLBACK_UNIX_REGISTRY_LOCATION;
		}
	}

	public static boolean isMacOSX() {
		return OS_NAME.indexOf("Mac OS X") >= 0;
	}

	public static boolean isWindows() {
		return OS_NAME.toLowerCase().indexOf("win") >= 0;
	}
	
	public static boolean isWindowsVista() {	
		// Substring test on os.version: "6.1" gives true and "10.0" gives false.
		return isWindows() && OS_VERSION.indexOf("6.") >= 0;
	}
	
	public static boolean isLinux() {
		return OS_NAME.toLowerCase().indexOf("lin") >= 0;
	}
	public static boolean isSolaris() {
		return OS_NAME.toLowerCase().indexOf("sol") >= 0;
	}

	/**
	 * Anything that is neither Windows nor Mac OS X counts, so Linux and Solaris both count as
	 * Unix here.
	 */
	public static boolean isUnix() {
		return !isWindows() && !isMacOSX();
	}

	/**
	 * @return Path to "build". If build cannot be found anywhere, then null is returned.
	 */
	private String grabExecutableLocationFromRegistry(String registryLocation) {
		String importantLine = null;

		if (notFound(registryLocation)) {
			return null;
		}

		File registryFile = new File(registryLocation);
		FileReader fr = null;
		BufferedReader br = null;	

		try {
			fr = new FileReader(registryFile);
			br = new BufferedReader(fr);
			String line;

			// Keeps the last matching product line in the file, so a later entry overrides an
			// earlier one.
			while ((line = br.readLine()) != null) {
				if (line.indexOf("<product name=\"" + IAEditionConstants.PRODUCT_NAME) >= 0) {
					importantLine = line;
				}
			}

			if (fr != null) {
				fr.close();
			}

			if (br != null) {
				br.close();
			}

			if (importantLine == null) {
				log("Unable to find InstallAnywhere in registry: " + registryLocation);
				return null;
			}

			// Takes the text between location=" and the next quote. For location="/opt/IA" this
			// gives "/opt/IA", which becomes "/opt/IA/build" on Unix. getExecutable checks
			// afterwards whether it exists.
			int locationStart = importantLine.indexOf(LOCATION_ATTRIBUTE) + LOCATION_ATTRIBUTE.length();
			String iaLocation = importantLine.substring(locationStart, importantLine.indexOf("\"", locationStart));
			return getBuildExecutable(iaLocation);
		} catch (Exception ex) {
			log("Unable to find IA location in registry due to error: " + ex.getMessage());
			ex.printStackTrace();
			log("Important Line: " + importantLine);
			return null;
		}	
	}
}
