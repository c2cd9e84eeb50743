/*
 * Marks a RiskAgentFactory of T as a verifier extension, adding no members.
 */
package tech.fenmeria.ikrisk.verification.abstraction;

import risk.agent.RiskAgent;
import risk.agent.RiskAgentFactory;

public interface VerifierExtension<T extends RiskAgent> extends RiskAgentFactory<T> {

}
