package tech.fenmeria.fenronia.model;

/**
 * This device's number as the one-click login SDK reports it: the masked number, the carrier
 * ("CMCC", "CUCC", "CTCC") and the carrier's protocol that the user agrees to.
 */
public class FenroNiaPhoneModel {
    public String number;
    public String telecom;
    public String protocolName;
    public String protocolUrl;
}
