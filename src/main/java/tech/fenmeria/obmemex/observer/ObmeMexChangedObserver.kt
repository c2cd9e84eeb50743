package tech.fenmeria.obmemex.observer

import obmemex.api.EnvironmentListener
import tech.fenmeria.obmemex.environment.IKEnvironment

/** An environment listener that runs [onChanged] whenever the environment is switched. */
class ObmeMexChangedObserver(private val onChanged: () -> Unit) : EnvironmentListener {

    override fun onEnvironmentReady(environment: IKEnvironment) {
    }

    override fun onEnvironmentSwitched(from: IKEnvironment, to: IKEnvironment) {
        onChanged()
    }
}
