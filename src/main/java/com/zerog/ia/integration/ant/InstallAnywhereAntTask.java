/*
 * Runs the InstallAnywhere build executable from Ant on one project file, passing it an XML
 * properties file. The properties file is either one the user names or one generated from the
 * task's attributes and nested configurations. Ant fills the string fields through the setters,
 * then calls execute. execute checks its inputs and finds the executable through IALocator, using
 * the ialocation attribute or else the Ant property "IALocation". It then builds the inherited
 * command line as project file, "-p", properties path, and runs it through ExecTask. While it
 * runs, execute rewrites the project file, output location and work directory fields as absolute
 * paths, and the override flag fills unset platform flags with "false", so the generated XML
 * reflects those changed values.
 */
package com.zerog.ia.integration.ant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.taskdefs.ExecTask;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Extends ExecTask to reuse its command line (cmdl) and its prepareExec/runExec pair. Every build
 * setting is kept as the raw string the user gave, and null means "not set", so the attribute is
 * left out of the generated XML.
 */
public class InstallAnywhereAntTask extends ExecTask
{
    /**
     * Platform build flags stay unparsed strings. Whatever text the user wrote, e.g. "yes", is
     * copied into the XML unchanged.
     */
    private String buildlinuxwithvm;
    private String buildlinuxwithoutvm;
    private String linuxvmpacklocation;
    private String buildHPUXwithvm;
    private String buildHPUXwithoutvm;
    private String HPUXvmpacklocation;
    private String buildAIXwithvm;
    private String buildAIXwithoutvm;
    private String AIXvmpacklocation;
    private String buildSolariswithvm;
    private String buildSolariswithoutvm;
    private String Solarisvmpacklocation;
    private String buildNamedUnixwithvm;
    private String buildNamedUnixwithoutvm;
    private String NamedUnixvmpacklocation;
    private String namedUnixtitle;
    private String buildWindowswithvm;
    private String buildWindowswithoutvm;
    private String buildUnixAll;
    private String Windowsvmpacklocation;
    private String buildMacOSX;
    private String buildPureJava;
    private String unixDefaultUI;
    private String windowsDefaultUI;
    private String buildCDROMInstaller;
    private String buildWebInstaller;
    private String buildMergeModule;
    private String buildReadOnlyMergeModule;
    private String buildOutputLocation;
    private String buildWorkdirLocation;
    private String optimizeCDROMInstaller;
    private String optimizeWebInstaller;
    private String optimizeMergeModule;
    private String installerStdErrRedirect;
    private String installerStdoutRedirect;
    private String installerValidVMList;
    private String installerInitialHeapSize;
    private String installerMaxHeapSize;
    private String autopopulateLabels;
    private String autoCleanComponents;
    /**
     * When set, this file is handed to the executable as is, no XML is generated, and none of the
     * attribute fields are used.
     */
    private String propertiesFile;
    /**
     * Read with Project.toBoolean, so "true", "yes" and "on" turn on the defaulting of every unset
     * platform flag to "false". The raw string is also written to the XML.
     */
    private String overrideAllPlatformSettings;
    private String authenticationMacOSX;
    private String authenticationMacOSXShowGUI;
    private String buildOS400;
    
    //Support for 'AsInvoker' for build scripts
    private boolean asInvoker;

    //Base installer information
    private String ialocation;
    /**
     * Set from File.separator in the constructor.
     */
    private String sep;
    /**
     * Only takes effect when the XML is generated, because printVariables is called from
     * createBuildPropertiesFile alone.
     */
    private boolean debugFlag;
    /**
     * Required. setupProjectFile replaces it with an absolute path before it becomes a
     * command-line argument.
     */
    private String iaProjectFile;

    /**
     * The order matters. Validation runs first, so a missing project fails before any search for
     * the executable. The output location is made absolute before the XML is written, and the
     * executable must be set on cmdl before the arguments that follow it are added.
     */
    public void execute() throws BuildException 
    {
        this.validateParameters();
        
        //Determine InstallAnywhere install location
        String iaExecutable = setupIALocation();
    
        // Replaces iaProjectFile with an absolute path, so the argument does not depend on the JVM
        // working directory.
        setupProjectFile();

        //set the output location if it was user-specified
        if (buildOutputLocation != null)
        {
            File userSpecifiedBuildOutputLocation = new File(buildOutputLocation);
            if (!userSpecifiedBuildOutputLocation.isAbsolute()) 
            {
                // A relative output location is resolved against the build file's directory. For
                // example, "out" in a task defined in /src/proj/build.xml becomes /src/proj/out,
                // and that absolute form is what goes into the XML.
                buildOutputLocation = (new File(getTaskDirectory(), buildOutputLocation)).getAbsolutePath();
            }
        }
    
        // Without asInvoker on Windows Vista, the command becomes "cmd.exe /C <executable>
        // <project> -p <props>", with the executable demoted to the first argument. Otherwise the
        // executable is launched directly.
        if (IALocator.isWindowsVista()&& !asInvoker)
        {
            cmdl.setExecutable("cmd.exe");
            cmdl.createArgument().setValue("/C");
            cmdl.createArgument().setValue(iaExecutable);
        }
        else
        {
            cmdl.setExecutable(iaExecutable);
        }
        
        File buildPropertiesFile;
        
        if (propertiesFile != null)
        {
        	// A user-supplied path is not resolved against the build file directory.
        	// getAbsolutePath below resolves it against the JVM working directory instead.
        	buildPropertiesFile = new File(propertiesFile);
        }
        else
        {
        	buildPropertiesFile = createBuildPropertiesFile();	
        }
        
        this.log("Using Properties set in " + buildPropertiesFile.toString());
        
        // The arguments must come in this order: project file, the "-p" switch, then the absolute
        // properties path.
        cmdl.createArgument().setValue(iaProjectFile);
        cmdl.createArgument().setValue("-p");
        cmdl.createArgument().setValue(buildPropertiesFile.getAbsolutePath());

        // prepareExec builds an Ant Execute from cmdl and runExec runs it. ExecTask's own
        // attributes, such as failonerror, decide how a non-zero exit code is handled.
        runExec(prepareExec());
    }

    /**
     * Called only when overrideAllPlatformSettings is true, and before the attributes are
     * serialized. Every one of the sixteen platform flags that is still null becomes "false", so
     * each one appears in the XML explicitly, and values the user set are kept. VM pack locations,
     * titles and UI settings are left alone. The fields are changed in place, so a later execute
     * on the same task sees "false" rather than null.
     */
    private void overrideBuildVMProperties()
    {
    	// Default every unset platform build flag to "false"
    	buildAIXwithoutvm = getPropertyValue(buildAIXwithoutvm,false);
        buildAIXwithvm = getPropertyValue(buildAIXwithvm,false);
        buildHPUXwithoutvm = getPropertyValue(buildHPUXwithoutvm,false);
        buildHPUXwithvm = getPropertyValue(buildHPUXwithvm,false);
        buildlinuxwithoutvm = getPropertyValue(buildlinuxwithoutvm,false);
        buildlinuxwithvm = getPropertyValue(buildlinuxwithvm,false);
        buildMacOSX = getPropertyValue(buildMacOSX,false);
        buildNamedUnixwithoutvm = getPropertyValue(buildNamedUnixwithoutvm,false);
        buildNamedUnixwithvm = getPropertyValue(buildNamedUnixwithvm,false);
        buildPureJava = getPropertyValue(buildPureJava,false);
        buildSolariswithoutvm = getPropertyValue(buildSolariswithoutvm,false);
        buildSolariswithvm = getPropertyValue(buildSolariswithvm,false);
        buildWindowswithoutvm = getPropertyValue(buildWindowswithoutvm,false);
        buildWindowswithvm = getPropertyValue(buildWindowswithvm,false);
        buildUnixAll = getPropertyValue(buildUnixAll,false);
        buildOS400 = getPropertyValue(buildOS400,false);
        
        
    }
    
    /**
     * Fills in only a missing value. (null, false) gives "false", while ("yes", false) returns
     * "yes" unchanged, with no normalization.
     */
    private String getPropertyValue(String property, boolean defaultValue)
    {
        if (property == null)
        {
            property = defaultValue==true ? "true":"false";
        }
        return property;
    }

    /**
     * Checks only the essentials: the project attribute must be present and must exist, and the
     * work directory, if given, must exist or be creatable. Attributes that are not set are passed
     * through without checks.
     */
    private void validateParameters()
    {
        //      make sure that we have the minimal set of information we need to continue
        if (this.iaProjectFile == null)
        {
            throw new BuildException("iaProjectFile must be specified");   
        }
        // findFile tries the path as given and then relative to the build file's directory, and
        // logs "Could not find" before returning null.
        File iaProjectFileFile = findFile(this.iaProjectFile);
        if (iaProjectFileFile == null)
        {
            throw new BuildException("Could not find the iaProjectFile");      
        }
        
        if (buildWorkdirLocation != null)
        {
            File workDir = new File(buildWorkdirLocation);
            if (!workDir.isAbsolute())
            {
                    // Resolved against the build file's directory, e.g. "work" next to
                    // /src/proj/build.xml becomes /src/proj/work. The field keeps the absolute
                    // form for the XML and the properties file location.
                    buildWorkdirLocation = (new File(getTaskDirectory(), buildWorkdirLocation)).getAbsolutePath();
                workDir = new File(buildWorkdirLocation);
            }
            // mkdirs is tried only when the path is not already a directory. A plain file at that
            // path makes mkdirs fail, which raises the exception.
            if (!workDir.isDirectory() && !workDir.mkdirs())
                    {
                    throw new BuildException("The specified working directory could not be found nor created.");
                }
                }        
    }

    /**
     * The ialocation attribute wins over the Ant property "IALocation". If both are null, null
     * goes to IALocator, and the error message can then read "...found: null".
     */
    private String setupIALocation() throws BuildException
    {
        if (ialocation == null)
        {
            ialocation = this.getProject().getProperty("IALocation");            
        }
        // A null result from IALocator is the only signal that no executable was found.
        String iaExecutable = new IALocator(ialocation, asInvoker, this).getExecutable();
        
        if (iaExecutable == null)
        {
            throw new BuildException("No InstallAnywhere location found: "+ialocation, getLocation());
        }    
        
        return iaExecutable;
    }

    /**
     * Looks the file up again after validateParameters. The braces after the if form a plain
     * block, not an else; the block runs because the throw leaves the method whenever the file is
     * missing.
     */
    private void setupProjectFile() throws BuildException
    {
        /*
            The project file the user specified must exist; resolve it
            to an absolute path.
        */
        File actualFile = findFile(iaProjectFile);
        if ((actualFile == null) || (!actualFile.exists()))
        {
            throw new BuildException("no InstallAnywhere project specified", getLocation());
        }
        {
            // we have a properly formed project file path
            iaProjectFile = actualFile.getAbsolutePath();
        }

    }

    /**
     * The file name is always iabuild.xml, and an existing file of that name is overwritten. With
     * no work directory, the relative name resolves against the JVM working directory, not the
     * build file's directory.
     */
    private File createBuildPropertiesFile() throws BuildException
    {

        /*
            The properties file goes into the working directory if one
            was specified, otherwise into the current directory.
        */
        File propsFile = null;
        if (buildWorkdirLocation == null)
        {
            propsFile  = new File("iabuild.xml");
        }
        else
        {
            propsFile = new File(buildWorkdirLocation, "iabuild.xml");                
        }
    
        if (debugFlag)
        {
            // Runs before createPropertyFile applies the override, so flags the override will
            // default still log as null here.
            printVariables();
        }

        try {
            // Any failure, including parser, transformer and I/O errors, prints a stack trace and
            // becomes one BuildException with a generic message. The original exception is not
            // chained as its cause.
            createPropertyFile(propsFile);
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new BuildException("problem creating build properties for InstallAnywhere, quitting build", getLocation());
        }
        
        
        return propsFile;

    }
        

    /*
    This method is used to create the XML build properties file for InstallAnywhere to use, holding the
    task attributes and the nested build configurations.
    @param filename - file to store properties
    @throws IOException if cannot access file
    @throws ParserConfigurationException if no document builder can be created
    @throws TransformerException if the document cannot be written
    */
    protected void createPropertyFile(File filename) throws IOException, ParserConfigurationException, TransformerException
    {

    // Builds a DOM with a single "build" root: task attributes first, then one child element per
    // nested configuration. It then serializes the DOM to the given file.
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

        DocumentBuilder builder = factory.newDocumentBuilder();

        Document xmldoc = builder.newDocument();

        Element root = xmldoc.createElement("build");
    
        // Must run before saveAttributesToElement, or the defaulted "false" values would not reach
        // the XML.
        if (Project.toBoolean(overrideAllPlatformSettings))
        {
            overrideBuildVMProperties();
        }
        saveAttributesToElement(root);
        
    // Configurations are appended in the order Ant created them. Each getXML gets this same
    // document because DOM only appends nodes owned by the same document.
    Iterator iterator =  buildConfigurations.iterator();


        while (iterator.hasNext())
        {
            InstallAnywhereBuildConfiguration bc = (InstallAnywhereBuildConfiguration) iterator.next();
            root.appendChild(bc.getXML(xmldoc));
        }

        xmldoc.appendChild(root);
        // Creates the file or truncates an existing one.
        FileOutputStream fos = new FileOutputStream(filename);

        TransformerFactory tFactory =
                TransformerFactory.newInstance();
            // A Transformer with no stylesheet is the identity transform, so the DOM is written
            // unchanged in the default XML output form.
            Transformer transformer = tFactory.newTransformer();

    DOMSource source = new DOMSource(xmldoc);
    StreamResult result = new StreamResult(fos);
        transformer.transform(source, result);
        fos.close();
  }

  /**
   * Copies each non-null field to an attribute with a fixed name that differs in case from the
   * field, e.g. installerStdoutRedirect becomes "InstallerStdOutRedirect". An empty string is
   * still written, as an empty attribute. iaProjectFile, ialocation, propertiesFile, asInvoker and
   * debugFlag are never written here.
   */
  private void saveAttributesToElement(Element element)
  {    
    //Save element attributes
    if (buildlinuxwithvm != null)
    {
        element.setAttribute("BuildLinuxWithVM",buildlinuxwithvm);
    }
    if (buildlinuxwithoutvm != null)
    {
        element.setAttribute("BuildLinuxWithoutVM",buildlinuxwithoutvm);
    }
    if (linuxvmpacklocation != null)
    {
        element.setAttribute("LinuxVMpackLocation",linuxvmpacklocation);
    }
    if (buildHPUXwithvm != null)
    {
        element.setAttribute("BuildHPUXWithVM",buildHPUXwithvm);
    }
    if (buildHPUXwithoutvm != null)
    {
        element.setAttribute("BuildHPUXWithoutVM",buildHPUXwithoutvm);
    }
    if (HPUXvmpacklocation != null)
    {
        element.setAttribute("HPUXVMpackLocation",HPUXvmpacklocation);
    }
    if (buildAIXwithvm != null)
    {
        element.setAttribute("BuildAIXWithVM",buildAIXwithvm);
    }
    if (buildAIXwithoutvm != null)
    {
        element.setAttribute("BuildAIXWithoutVM",buildAIXwithoutvm);
    }
    if (AIXvmpacklocation != null)
    {
        element.setAttribute("AIXVMpackLocation",AIXvmpacklocation);
    }
    if (buildSolariswithvm != null)
    {
        element.setAttribute("BuildSolarisWithVM",buildSolariswithvm);
    }
    if (buildSolariswithoutvm != null)
    {
        element.setAttribute("BuildSolarisWithoutVM",buildSolariswithoutvm);
    }
    if (Solarisvmpacklocation != null)
    {
        element.setAttribute("SolarisVMpackLocation",Solarisvmpacklocation);
    }
    if (buildNamedUnixwithvm != null)
    {
        element.setAttribute("BuildNamedUnixWithVM",buildNamedUnixwithvm);
    }
    if (buildNamedUnixwithoutvm != null)
    {
        element.setAttribute("BuildNamedUnixWithoutVM",buildNamedUnixwithoutvm);
    }
    if (NamedUnixvmpacklocation != null)
    {
        element.setAttribute("NamedUnixVMpackLocation",NamedUnixvmpacklocation);
    }
    if (namedUnixtitle != null)
    {
        element.setAttribute("NamedUnixTitle",namedUnixtitle);
    }
    if (buildWindowswithvm != null)
    {
        element.setAttribute("BuildWindowsWithVM",buildWindowswithvm);
    }
    if (buildWindowswithoutvm != null)
    {
        element.setAttribute("BuildWindowsWithoutVM",buildWindowswithoutvm);
    }
    if (Windowsvmpacklocation != null)
    {
        element.setAttribute("WindowsVMpackLocation",Windowsvmpacklocation);
    }
    if (buildUnixAll != null)
    {
        element.setAttribute("BuildUnixAll",buildUnixAll);
    }
    if (buildMacOSX != null)
    {
        element.setAttribute("BuildMacOSX",buildMacOSX);
    }
    if (buildPureJava != null)
    {
        element.setAttribute("BuildPureJava",buildPureJava);
    }
    if (unixDefaultUI != null)
    {
        element.setAttribute("UnixDefaultUI",unixDefaultUI);
    }
    if (windowsDefaultUI != null)
    {
        element.setAttribute("WindowsDefaultUI",windowsDefaultUI);
    }
    if (buildOS400 != null)
    {
        element.setAttribute("BuildOS400",buildOS400);
    }
    if (buildCDROMInstaller != null)
    {
        element.setAttribute("BuildCDROMInstaller",buildCDROMInstaller);
    }
    if (buildWebInstaller != null)
    {
        element.setAttribute("BuildWebInstaller",buildWebInstaller);
    }
    if (buildMergeModule != null)
    {
        element.setAttribute("BuildMergeModule",buildMergeModule);
    }
    if (buildReadOnlyMergeModule != null)
    {
        element.setAttribute("BuildReadOnlyMergeModule",buildReadOnlyMergeModule);
    }
    if (buildOutputLocation != null)
    {
        // Already absolute at this point, because execute resolved it against the build file's
        // directory.
        element.setAttribute("BuildOutputLocation",buildOutputLocation);
    }
    if (buildWorkdirLocation != null)
    {
        // Already absolute, because validateParameters resolved it.
        element.setAttribute("BuildWorkdirLocation",buildWorkdirLocation);
    }
    if (optimizeCDROMInstaller != null)
    {
        element.setAttribute("OptimizeCDROMInstaller",optimizeCDROMInstaller);
    }
    if (optimizeWebInstaller != null)
    {
        element.setAttribute("OptimizeWebInstaller",optimizeWebInstaller);
    }
    if (optimizeMergeModule != null)
    {
        element.setAttribute("OptimizeMergeModule",optimizeMergeModule);
    }
    if (installerStdErrRedirect != null)
    {
        element.setAttribute("InstallerStdErrRedirect",installerStdErrRedirect);
    }
    if (installerStdoutRedirect != null)
    {
        element.setAttribute("InstallerStdOutRedirect",installerStdoutRedirect);
    }
    if (installerValidVMList != null)
    {
        element.setAttribute("InstallerValidVMList",installerValidVMList);
    }
    if (installerInitialHeapSize != null)
    {
        element.setAttribute("InstallerInitialHeapSize",installerInitialHeapSize);
    }
    if (installerMaxHeapSize != null)
    {
        element.setAttribute("InstallerMaxHeapSize",installerMaxHeapSize);
    }
    if (autopopulateLabels != null)
    {
        element.setAttribute("AutoPopulateLabels",autopopulateLabels);
    }
    if (autoCleanComponents != null)
    {
        element.setAttribute("AutoCleanComponents",autoCleanComponents);
    }
    if (overrideAllPlatformSettings != null)
    {
        element.setAttribute("OverrideAllPlatformSettings",overrideAllPlatformSettings);
    }
    if (authenticationMacOSX!=null)
    {
    	element.setAttribute("AuthenticationMacOSX",authenticationMacOSX);
    }
    if (authenticationMacOSXShowGUI!=null)
    {
    	element.setAttribute("AuthenticationMacOSXShowGUI",authenticationMacOSXShowGUI);
    }
}
    

    /*
        All of the following methods are utility methods, used to get and set the attributes.
    */

    public void setDebug(boolean debugFlag)
    {
        // Ant calls these setters by matching attribute names case-insensitively. For boolean
        // setters it converts "true", "yes" or "on" to true.
        this.debugFlag = debugFlag;
    }

    public void setIaProjectFile(String iaProjectFile)
    {
        this.iaProjectFile = iaProjectFile;
    }

    

    public void setIalocation(String ialocation)
    {
        this.ialocation = ialocation;
    }

    public void setBuildLinuxWithVM(String buildlinuxwithvm)
    {
        this.buildlinuxwithvm = buildlinuxwithvm;
    }

    public void setBuildLinuxWithoutVM(String buildlinuxwithoutvm)
    {
        this.buildlinuxwithoutvm = buildlinuxwithoutvm;
    }

    public void setLinuxVMpackLocation(String linuxvmpacklocation)
    {
        this.linuxvmpacklocation = linuxvmpacklocation;
    }

    public void setBuildHPUXWithVM(String buildHPUXwithvm)
    {
        this.buildHPUXwithvm = buildHPUXwithvm;
    }

    public void setBuildHPUXWithoutVM(String buildHPUXwithoutvm)
    {
        this.buildHPUXwithoutvm = buildHPUXwithoutvm;
    }

    public void setHPUXVMpackLocation(String HPUXvmpacklocation)
    {
        this.HPUXvmpacklocation = HPUXvmpacklocation;
    }

    public void setBuildAIXWithVM(String buildAIXwithvm)
    {
        this.buildAIXwithvm = buildAIXwithvm;
    }

    public void setBuildAIXWithoutVM(String buildAIXwithoutvm)
    {
        this.buildAIXwithoutvm = buildAIXwithoutvm;
    }

    public void setAIXVMpackLocation(String AIXvmpacklocation)
    {
        this.AIXvmpacklocation = AIXvmpacklocation;
    }

    public void setBuildSolarisWithVM(String buildSolariswithvm)
    {
        this.buildSolariswithvm = buildSolariswithvm;
    }

    public void setBuildSolarisWithoutVM(String buildSolariswithoutvm)
    {
        this.buildSolariswithoutvm = buildSolariswithoutvm;
    }

    public void setSolarisVMpackLocation(String Solarisvmpacklocation)
    {
        this.Solarisvmpacklocation = Solarisvmpacklocation;
    }

    public void setBuildNamedUnixWithVM(String buildNamedUnixwithvm)
    {
        this.buildNamedUnixwithvm = buildNamedUnixwithvm;
    }

    public void setBuildNamedUnixWithoutVM(String buildNamedUnixwithoutvm)
    {
        this.buildNamedUnixwithoutvm = buildNamedUnixwithoutvm;
    }

    public void setNamedUnixVMpackLocation(String NamedUnixvmpacklocation)
    {
        this.NamedUnixvmpacklocation = NamedUnixvmpacklocation;
    }

    public void setNamedUnixTitle(String namedUnixtitle)
    {
        this.namedUnixtitle = namedUnixtitle;
    }

    public void setBuildWindowsWithVM(String buildWindowswithvm)
    {
        this.buildWindowswithvm = buildWindowswithvm;
    }

    public void setBuildWindowsWithoutVM(String buildWindowswithoutvm)
    {
        this.buildWindowswithoutvm = buildWindowswithoutvm;
    }

    public void setBuildUnixAll(String buildUnixAll)
    {
        this.buildUnixAll = buildUnixAll;
    }

    public void setWindowsVMpackLocation(String Windowsvmpacklocation)
    {
        this.Windowsvmpacklocation = Windowsvmpacklocation;
    }

    public void setBuildMacOSX(String buildMacOSX)
    {
        this.buildMacOSX = buildMacOSX;
    }

    public void setBuildPureJava(String buildPureJava)
    {
        this.buildPureJava = buildPureJava;
    }

    public void setUnixDefaultUI(String unixDefaultUI)
    {
        this.unixDefaultUI = unixDefaultUI;
    }
    
    public void setBuildOS400(String buildOS400)
    {
        this.buildOS400 = buildOS400;
    }

    public void setAsInvoker(boolean asInvoker)
    {
        this.asInvoker = asInvoker;
    }

    /**
     * Only this task's own value is returned. It is what IALocator and the cmd.exe decision in
     * execute use.
     */
    public boolean getAsInvoker() 
    {
        return asInvoker;
    }

    public void setWindowsDefaultUI(String windowsDefaultUI)
    {
        this.windowsDefaultUI = windowsDefaultUI;
    }
    public void setBuildCDROMInstaller(String buildCDROMInstaller)
    {
        this.buildCDROMInstaller = buildCDROMInstaller;
    }
    public void setBuildWebInstaller(String buildWebInstaller)
    {
        this.buildWebInstaller = buildWebInstaller;
    }
    public void setBuildMergeModule(String buildMergeModule)
    {
        this.buildMergeModule = buildMergeModule;
    }

    public void setBuildReadOnlyMergeModule(String buildReadOnlyMergeModule)
    {
        this.buildReadOnlyMergeModule = buildReadOnlyMergeModule;
    }

    public void setBuildOutputLocation(String buildOutputLocation)
    {
        this.buildOutputLocation = buildOutputLocation;
    }

    public void setBuildWorkdirLocation(String buildWorkdirLocation)
    {
        this.buildWorkdirLocation = buildWorkdirLocation;
    }
    public void setOptimizeCDROMInstaller(String optimizeCDROMInstaller)
    {
        this.optimizeCDROMInstaller = optimizeCDROMInstaller;
    }

    public void setOptimizeWebInstaller(String optimizeWebInstaller)
    {
        this.optimizeWebInstaller = optimizeWebInstaller;
    }
    public void setOptimizeMergeModule(String optimizeMergeModule)
    {
        this.optimizeMergeModule = optimizeMergeModule;
    }
    public void setInstallerStdErrRedirect(String installerStdErrRedirect)
    {
        this.installerStdErrRedirect = installerStdErrRedirect;
    }

    public void setInstallerStdOutRedirect(String installerStdoutRedirect)
    {
        this.installerStdoutRedirect = installerStdoutRedirect;
    }

    public void setInstallerValidVMList(String installerValidVMList)
    {
        this.installerValidVMList = installerValidVMList;
    }

    public void setInstallerInitialHeapSize(String installerInitialHeapSize)
    {
        this.installerInitialHeapSize = installerInitialHeapSize;
    }
    public void setInstallerMaxHeapSize(String installerMaxHeapSize)
    {
        this.installerMaxHeapSize = installerMaxHeapSize;
    }
    public void setAutoPopulateLabels(String autopopulateLabels)
    {
        this.autopopulateLabels = autopopulateLabels;
    }
    public void setAutoCleanComponents(String autoCleanComponents)
    {
        this.autoCleanComponents = autoCleanComponents;
    }

    /**
     * If the propertiesFile attribute is set, then a properties file will be used
     * instead of using the other attributes 
     * @param propertiesFile
     */
    public void setPropertiesFile(String propertiesFile)
    {
    	this.propertiesFile = propertiesFile;
    }
    
    public void setOverrideAllPlatformSettings(String overrideAllPlatformSettings)
    {
        this.overrideAllPlatformSettings = overrideAllPlatformSettings;
    }

    protected String getAuthenticationMacOSX() {
		// Serialized as "AuthenticationMacOSX" when not null.
		return authenticationMacOSX;
	}

	protected void setAuthenticationMacOSX(String wantAuthenticationMacOSX) {
		this.authenticationMacOSX = wantAuthenticationMacOSX;
	}

	protected String getAuthenticationMacOSXShowGUI() {
		// Serialized as "AuthenticationMacOSXShowGUI" when not null.
		return authenticationMacOSXShowGUI;
	}

	protected void setAuthenticationMacOSXShowGUI(String wantAuthenticationMacOSXShowGUI) {
		this.authenticationMacOSXShowGUI = wantAuthenticationMacOSXShowGUI;
	}

	/**
    * This method is used to print all the information collected from the ant task so the user can see all of the
    * settings contained within their build file.
    */
    private void printVariables()
    {
    // Logs at Task.log's default information level. Unset fields print as "null", because string
    // concatenation turns null into that word.
    log("ialocation: " + ialocation);
    log("iaProjectFile: " + iaProjectFile);
    log("buildlinuxwithvm: " + buildlinuxwithvm);
    log("buildlinuxwithoutvm: " + buildlinuxwithoutvm);
    log("linuxvmpacklocation: " + linuxvmpacklocation);
    log("buildHPUXwithvm: " + buildHPUXwithvm);
    log("buildHPUXwithoutvm: " + buildHPUXwithoutvm);
    log("HPUXvmpacklocation: " + HPUXvmpacklocation);
    log("buildAIXwithvm: " + buildAIXwithvm);
    log("buildAIXwithoutvm: " + buildAIXwithoutvm);
    log("AIXvmpacklocation: " + AIXvmpacklocation);
    log("buildSolariswithvm: " + buildSolariswithvm);
    log("buildSolariswithoutvm: " + buildSolariswithoutvm);
    log("Solarisvmpacklocation: " + Solarisvmpacklocation);
    log("buildNamedUnixwithvm: " + buildNamedUnixwithvm);
    log("buildNamedUnixwithoutvm: " + buildNamedUnixwithoutvm);
    log("NamedUnixvmpacklocation: " + NamedUnixvmpacklocation);
    log("namedUnixtitle: " + namedUnixtitle);
    log("buildWindowswithvm: " + buildWindowswithvm);
    log("buildWindowswithoutvm: " + buildWindowswithoutvm);
    log("buildUnixAll: " + buildUnixAll);
    log("Windowsvmpacklocation: " + Windowsvmpacklocation);
    log("buildMacOSX: " + buildMacOSX);
    log("buildPureJava: " + buildPureJava);
    log("unixDefaultUI: " + unixDefaultUI);
    log("windowsDefaultUI: " + windowsDefaultUI);
    log("buildCDROMInstaller: " + buildCDROMInstaller);
    log("buildWebInstaller: " + buildWebInstaller);
    log("buildMergeModule: " + buildMergeModule);
    log("buildReadOnlyMergeModule: " + buildReadOnlyMergeModule);
    log("buildOutputLocation: " + buildOutputLocation);
    log("buildWorkdirLocation: " + buildWorkdirLocation);
    log("optimizeCDROMInstaller: " + optimizeCDROMInstaller);
    log("optimizeWebInstaller: " + optimizeWebInstaller);
    log("optimizeMergeModule: " + optimizeMergeModule);
    log("installerStdErrRedirect: " + installerStdErrRedirect);
    log("installerStdoutRedirect: " + installerStdoutRedirect);
    log("installerValidVMList: " + installerValidVMList);
    log("installerInitialHeapSize: " + installerInitialHeapSize);
    log("installerMaxHeapSize: " + installerMaxHeapSize);
    log("autopopulateLabels: " + autopopulateLabels);
    log("autoCleanComponents: " + autoCleanComponents);
    log("overrideAllPlatformSettings: " + overrideAllPlatformSettings);
    log("authenticationMacOSX: " + authenticationMacOSX);
    log("authenticationMacOSXShowGUI: " + authenticationMacOSXShowGUI);
    log("buildOS400:"+buildOS400);
    log("asInvoker:"+asInvoker);
    // Configurations are numbered from 1 in creation order. Each one's log text gets a three-space
    // prefix so it reads as nested under its heading.
    int i = 1;
    Iterator iterator =  buildConfigurations.iterator();

    while (iterator.hasNext())
            { 
              InstallAnywhereBuildConfiguration bc = (InstallAnywhereBuildConfiguration) iterator.next();
        log("configuration : #" + i); 
        log(bc.getLogContents("   "));
              i++;
            }
    }


    /**
    * Helper method used to print data contained within a vector
    */
    private void log(Vector v)
    {
        // null entries are skipped. Each element is cast to String, so any other element type
        // throws ClassCastException.
        Iterator iterator =  v.iterator();

        while (iterator.hasNext())
        {
            String s = (String) iterator.next();
            if (s != null)
            {
                log(s);
            }
        }
    
    }

    /**
    * Helper method used to print data contained within a Properties object
    */
    private void dumpSetProperties(Properties p)
    {
        // Keys come from the Hashtable enumeration, so the order, and with it the printed index,
        // is not the insertion order.
        Enumeration  pn = p.keys();
        String propName = null;
        String propVal = null;
    
    
        int i = 0;
        while (pn.hasMoreElements())
        {   propName = (String) pn.nextElement();
            propVal = p.getProperty(propName);
                this.log("Set Properties[" + i + "]: " + propName + "-" + propVal);
        i++;
        }
    
    }
 
  
     /**
     * Constructor. 
     * Caches the File.separator.
     */
    public InstallAnywhereAntTask()
    {
        // ExecTask's constructor sets up the command line the task fills in during execute.
        super();
        
        this.sep = File.separator;
        
    }

    /**
     * Find the directory containing the task build file or project.
     */
    private File getTaskDirectory() {
        // Relies on the task having a Location with a file name, i.e. the build file that defines
        // the task. Relative output, work directory and project paths are all resolved against its
        // parent.
        return new File(this.getLocation().getFileName()).getParentFile();
    }

    /**
     * Find a file by first looking in its natural location and then 
     * in the directory containing the build file.
     * @param path
     * @return the file found, or null if it does not exist in either place
     */
    public File findFile(String path)
    {
        // A relative path is first resolved against the JVM working directory. Only if nothing
        // exists there is the build file's directory tried.
        File outPath = new File(path);
        
        if (outPath.exists()) 
        {
            return outPath;
        }
        
        outPath = new File(this.getTaskDirectory(), path);
        
        if (outPath.exists()) 
        {
            return outPath;
        }

        this.log("Could not find: " + path);

        // null means the path was found in neither place. Callers turn this into a BuildException.
        return null;
    }

    /**
     * Filled only by createConfiguration and read by createPropertyFile and printVariables. An
     * empty vector just yields a "build" root with attributes only.
     */
    Vector buildConfigurations = new Vector();

    /**
     * Ant calls this for each nested configuration element, then sets that element's attributes on
     * the returned object. Registering it before returning is therefore enough for it to reach the
     * XML.
     */
    public InstallAnywhereBuildConfiguration createConfiguration()
    {
    InstallAnywhereBuildConfiguration bc = new InstallAnywhereBuildConfiguration();
        buildConfigurations.add(bc);
        return bc;
    }

}
