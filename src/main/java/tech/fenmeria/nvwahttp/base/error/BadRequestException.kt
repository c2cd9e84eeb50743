package tech.fenmeria.nvwahttp.base.error

/**
 * A request that can't be built from its parameters (no @ApiRequest, or no URL for its key).
 */
class BadRequestException(message: String) : Exception(message)
