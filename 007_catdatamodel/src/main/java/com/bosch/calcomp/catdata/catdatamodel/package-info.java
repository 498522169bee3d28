/**
 * All bound elements use this namespace; QUALIFIED extends it to nested elements.
 */
@XmlSchema(namespace = "http://bosch.com/CAT/1.0.0/catIFD_Label", elementFormDefault = XmlNsForm.QUALIFIED)
package com.bosch.calcomp.catdata.catdatamodel;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
