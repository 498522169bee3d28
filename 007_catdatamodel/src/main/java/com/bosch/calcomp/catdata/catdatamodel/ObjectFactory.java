/*
 * Gives JAXB one registry for building each bound type of the model, including the nested list
 * holders of requests, results and PVER. Each no-argument create method returns a fresh empty
 * object, whose lists are created lazily by their getters. The one-argument PVER method wraps an
 * existing PVER in a JAXBElement carrying the shared qualified name, so callers can marshal it as
 * a named element.
 */
package com.bosch.calcomp.catdata.catdatamodel;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    /**
     * Qualified name reused by the element declaration below; its namespace must match the package
     * schema namespace.
     */
    private final static QName _PVER_QNAME = new QName("http://bosch.com/CAT/1.0.0/catIFD_Label", "PVER");

    public ObjectFactory() {
    }

    public AnalysisResult createAnalysisResult() {
        return new AnalysisResult();
    }

    public AnalysisRequest createAnalysisRequest() {
        return new AnalysisRequest();
    }

    public PVER createPVER() {
        return new PVER();
    }

    public LabelIdentifier createLabelIdentifier() {
        return new LabelIdentifier();
    }

    public SDOMIdentifier createSDOMIdentifier() {
        return new SDOMIdentifier();
    }

    public ErrorCodeType createErrorCodeType() {
        return new ErrorCodeType();
    }

    public AnalysisResult.Characteristics createAnalysisResultCharacteristics() {
        return new AnalysisResult.Characteristics();
    }

    public AnalysisResult.Errors createAnalysisResultErrors() {
        return new AnalysisResult.Errors();
    }

    public AnalysisRequest.InputElement createAnalysisRequestInputElement() {
        return new AnalysisRequest.InputElement();
    }

    public AnalysisRequest.ContainerElement createAnalysisRequestContainerElement() {
        return new AnalysisRequest.ContainerElement();
    }

    public AnalysisRequest.OutputSignalReqs createAnalysisRequestOutputSignalReqs() {
        return new AnalysisRequest.OutputSignalReqs();
    }

    public PVER.AnalysisInputs createPVERAnalysisInputs() {
        return new PVER.AnalysisInputs();
    }

    public PVER.AnalysisResults createPVERAnalysisResults() {
        return new PVER.AnalysisResults();
    }

    @XmlElementDecl(namespace = "http://bosch.com/CAT/1.0.0/catIFD_Label", name = "PVER")
    public JAXBElement<PVER> createPVER(PVER value) {
        // A null scope marks this as a global element declaration, not one local to an enclosing
        // type.
        return new JAXBElement<PVER>(_PVER_QNAME, PVER.class, null, value);
    }

}
