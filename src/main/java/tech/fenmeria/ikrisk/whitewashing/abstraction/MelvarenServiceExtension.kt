package tech.fenmeria.ikrisk.whitewashing.abstraction

import risk.melvaren.model.MelvarenAgent
import risk.melvaren.model.MelvarenAgentFactory

/**
 * Adds no members of its own; it only fixes the agent type T for MelvarenAgentFactory.
 */
interface MelvarenServiceExtension<T : MelvarenAgent> : MelvarenAgentFactory<T>
