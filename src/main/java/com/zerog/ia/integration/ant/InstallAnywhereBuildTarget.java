/*
 * Holds one nested build target: an optional platform attribute plus at most one each of the
 * outputDir, buildWithVM, buildWithNoVM and bundledVM text elements. Ant calls the matching create
 * method when it meets a nested element, then passes that element's body to addText on the
 * returned object. getXML turns the collected values into a target element whose present children
 * follow that fixed order. getLogContents reports the same values as indented text lines.
 */
package com.zerog.ia.integration.ant;

import java.util.Vector;

import org.apache.tools.ant.BuildException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class InstallAnywhereBuildTarget {
	
	// =========
	// = Nesting classes
	// =========
	
	public class NestedTextElement {
		
		String text;
		boolean isBoolean = false;
		
		public NestedTextElement(){}
		
		public NestedTextElement(boolean isBoolean){
			this.isBoolean = isBoolean;		
		}
		
		/**
		 * Each call replaces the stored text rather than appending to it.
		 */
		public void addText(String text){
			// Boolean elements store the text as Boolean parses it. "TRUE" becomes "true", and any
			// value not equal to true ignoring case, such as "yes", becomes "false".
			if(this.isBoolean){
				this.text = new Boolean(text.trim()).toString();
			}
			else{
				this.text = text.trim();
			}
		}
		
		public String getText(){
			return this.text;
		}
		
		public String toString(){
			return getText();
		}
	}
	
	// =========
	// = Create methods
	// =========
	
	public NestedTextElement createOutputDir(){
		// Each of the four create methods allows one occurrence per target. A second nested
		// element of the same kind fails the build with BuildException.
		if (outputDir == null) {
		    outputDir = new NestedTextElement();
		} else {
		    throw new BuildException("target element does not support multiple OutputDir elements");		    
		}
	    return outputDir;		
	}
	
	public NestedTextElement createBuildWithNoVM(){
		if (buildWithNoVM == null) {
		    buildWithNoVM = new NestedTextElement(true);
		} else {
		    throw new BuildException("target element does not support multiple BuildWithNoVM elements");		    
		}
	    return buildWithNoVM;		
	}
		
	public NestedTextElement createBuildWithVM(){
		if (buildWithVM == null) {
		    buildWithVM = new NestedTextElement(true);
		} else {
		    throw new BuildException("target element does not support multiple BuildWithVM elements");		    
		}
	    return buildWithVM;		
	}
	
	public NestedTextElement createBundledVM(){
		if (bundledVM == null) {
		    bundledVM = new NestedTextElement();
		} else {
		    throw new BuildException("target element does not support multiple BundledVM elements");		    
		}
	    return bundledVM;		
	}
	
	// =========
	// = Accessors
	// =========
	
	NestedTextElement outputDir;
	NestedTextElement buildWithVM;
	NestedTextElement buildWithNoVM;
	NestedTextElement bundledVM;
	String platform;
	
	
	public final static String PLATFORM_TAG = "platform";
	public final static String TARGET_TAG = "target";	
	public final static String OUTPUT_DIR_ELEMENT_TAG = "outputDir";
	public final static String BUILD_WITH_VM_ELEMENT_TAG = "buildWithVM";
	public final static String BUILD_WITH_NOVM_ELEMENT_TAG = "buildWithNoVM";	
	public final static String BUNDLE_VM_ELEMENT_TAG = "bundledVM";
	
	
	public void setPlatform(String platform){
		this.platform = platform.trim();
	}
	
	// =========
	// = XML Building
	// =========
	
	public Element getXML(Document xmldoc){
		// The platform attribute is written only after setPlatform has been called, since the
		// field stays null otherwise.
		Element element = xmldoc.createElementNS(null, TARGET_TAG);
		if (this.platform != null) {
			element.setAttributeNS(null, PLATFORM_TAG, this.platform);
		}

		appendChildElements(xmldoc, element,
				OUTPUT_DIR_ELEMENT_TAG, this.outputDir);
		appendChildElements(xmldoc, element,
				BUILD_WITH_VM_ELEMENT_TAG, this.buildWithVM);
		appendChildElements(xmldoc, element,
				BUILD_WITH_NOVM_ELEMENT_TAG, this.buildWithNoVM);
		appendChildElements(xmldoc, element,
				BUNDLE_VM_ELEMENT_TAG, this.bundledVM);
		return element;
	}

	/**
	 * A child is added only for an element that was declared, so an absent element leaves no empty
	 * tag.
	 */
	private void appendChildElements(Document xmldoc, Element element,
			String elementName, NestedTextElement nestedTextElement) {
		if (nestedTextElement != null) {
			Element childElement = xmldoc.createElementNS(null, elementName);
			childElement.appendChild(xmldoc.createTextNode(nestedTextElement.getText()));
			element.appendChild(childElement);
		}
	}
	
	public Vector getLogContents(String prefix) {
	    Vector logVect = new Vector();
	    // An absent element, or one that received no text, prints as null.
	    logVect.add(prefix + "type: " + platform);
	    logVect.add(prefix + "outputDir: " + outputDir);
	    logVect.add(prefix + "buildWithVM: " + buildWithVM);
	    logVect.add(prefix + "buildWithNoVM: " + buildWithNoVM);
	    logVect.add(prefix + "bundledVM: " + bundledVM);	    
	    return logVect;
	}
}
