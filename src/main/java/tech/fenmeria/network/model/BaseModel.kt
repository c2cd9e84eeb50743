package tech.fenmeria.network.model

import java.io.Serializable

/**
 * The payload of a call that answers with no data of its own: the envelope's dm_error and error_msg tell the result.
 */
open class BaseModel : Serializable
