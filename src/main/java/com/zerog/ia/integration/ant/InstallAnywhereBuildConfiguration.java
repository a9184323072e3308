/*
 * Collects the target elements nested under the Ant configuration element; each createTarget call
 * adds a new target and returns it for Ant to fill in. getXML wraps the targets' XML in one
 * configuration element in creation order, and getLogContents lists the targets in that same
 * order.
 */
package com.zerog.ia.integration.ant;

import java.util.Iterator;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class InstallAnywhereBuildConfiguration {

	Vector buildTargets= new Vector();
	
	public InstallAnywhereBuildTarget createTarget(){
		InstallAnywhereBuildTarget bt = new InstallAnywhereBuildTarget();
		buildTargets.add(bt);
		return bt;
	}
	
	Element getXML(Document xmldoc){
		Element element = xmldoc.createElementNS(null,"configuration");
		Iterator iterator = buildTargets.iterator();
		while(iterator.hasNext()){
			InstallAnywhereBuildTarget bt = (InstallAnywhereBuildTarget)iterator.next();
			element.appendChild(bt.getXML(xmldoc));
		}
		return element;
	}
	
	public Vector getLogContents(String prefix) {
		Vector logVector = new Vector();
		Iterator iterator = buildTargets.iterator();
		// Targets are numbered from 1, and each target's lines are indented three spaces more than
		// its header.
		int i = 1;
		while (iterator.hasNext()) {
			InstallAnywhereBuildTarget bt = (InstallAnywhereBuildTarget) iterator.next();
			logVector.add(prefix + "target : #" + i);
			logVector.addAll(bt.getLogContents(prefix + "   "));
			i++;
		}
		return logVector;
	}
}
