package com.zerog.ia.integration.ant;

import java.util.Vector;

import org.apache.tools.ant.BuildException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class InstallAnywhereBuildTarget {
	
	// =========
	// = Nesting classes
	// =========
	
	public class NextedTextElement {
		
		String text;
		boolean isBoolean = false;
		
		public NextedTextElement(){}
		
		public NextedTextElement(boolean isBoolean){
			this.isBoolean = isBoolean;		
		}
		
		public void addText(String text){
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
	
	public NextedTextElement createOutputDir(){
		if (outputDir == null) {
		    outputDir = new NextedTextElement();
		} else {
		    throw new BuildException("target element does not support multiple OutputDir elements");		    
		}
	    return outputDir;		
	}
	
	public NextedTextElement createBuildWithNoVM(){
		if (buildWithNoVM == null) {
		    buildWithNoVM = new NextedTextElement(true);
		} else {
		    throw new BuildException("target element does not support multiple BuildWithNoVM elements");		    
		}
	    return buildWithNoVM;		
	}
		
	public NextedTextElement createBuildWithVM(){
		if (buildWithVM == null) {
		    buildWithVM = new NextedTextElement(true);
		} else {
		    throw new BuildException("target element does not support multiple BuildWithVM elements");		    
		}
	    return buildWithVM;		
	}
	
	public NextedTextElement createBundledVM(){
		if (bundledVM == null) {
		    bundledVM = new NextedTextElement();
		} else {
		    throw new BuildException("target element does not support multiple BundledVM elements");		    
		}
	    return bundledVM;		
	}
	
	// =========
	// = Accessors
	// =========
	
	NextedTextElement outputDir;
	NextedTextElement buildWithVM;
	NextedTextElement buildWithNoVM;
	NextedTextElement bundledVM;
	String platform;
	
	
	public final static String PLATFORM_TAG = "platform";
	public final static String TARGET_TAG = "target";	
	public final static String OUTPUT_DIR_ELEMENT_TAG = "outputDir";
	public final static String BUILD_WITH_VM_ELEMENT_TAG = "buildWithVM";
	public final static String BUILD_WITH_NOVM_ELEMENT_TAG = "buildWithNoVM";	
	public final static String BUNDLE_VM_ELEMENT_TAG = "bundledVM";
	
	
	public void setPlatform(String type){
		this.platform = type.trim();
	}
	
	// =========
	// = XML Building
	// =========
	
	public Element getXML(Document xmldoc){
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

	private void appendChildElements(Document xmldoc, Element element,
			String elementName, NextedTextElement nextedTextElement) {
		if (nextedTextElement != null) {
			Element outputDirElement = xmldoc.createElementNS(null, elementName);
			outputDirElement.appendChild(xmldoc.createTextNode(nextedTextElement.getText()));
			element.appendChild(outputDirElement);
		}
	}
	
	public Vector getLogContents(String prefix) {
	    Vector logVect = new Vector();
	    logVect.add(prefix + "type: " + platform);
	    logVect.add(prefix + "outputDir: " + outputDir);
	    logVect.add(prefix + "buildWithVM: " + buildWithVM);
	    logVect.add(prefix + "buildWithNoVM: " + buildWithNoVM);
	    logVect.add(prefix + "bundledVM: " + bundledVM);	    
	    return logVect;
	}
}
